/*
 * Groups full per-challenge records with the opponent's name and team, and the win, loss and tie
 * totals, which are stored as strings.
 */
package com.bradara.eqdaily11s.challenge;

import java.util.ArrayList;

public class ChallengeDetailsData {
    ArrayList<CompleteSingleChallengeData> completeSingleChallengeDatas;
    String OpponentName;
    String OpponentTeamName;
    String TotalLosses;
    String TotalTies;
    String TotalWins;
    String gameDayID;
}
