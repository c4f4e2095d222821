/*
 * Wraps a list of single challenges, the same type that AdapterChallenges displays.
 */
package com.bradara.eqdaily11s.challenge;

import java.util.ArrayList;

public class ChallengeData {
    ArrayList<ChallengeInfo.SingleChallenge> challengeInfos;
}
