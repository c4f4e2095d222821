/*
 * Plain holder for a list of celebrity challenge entries, each describing one celebrity user and
 * whether their challenge was accepted.
 */
package com.bradara.eqdaily11s.challenge;

import java.util.ArrayList;

public class CelebsChallengesData {
    ArrayList<CelebsChallenge> celebsChallenges;


    public static class CelebsChallenge {
        String ChallengeCode;
        String CelebDesc;
        String GUID;
        boolean isChallengeAccepted;
        String ProfilePicURL;
        String UserName;
    }

}
