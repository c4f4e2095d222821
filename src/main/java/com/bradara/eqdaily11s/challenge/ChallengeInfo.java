/*
 * Models a challenge summary: a code, a game day and totals, plus a list of single challenges.
 * Each single challenge pairs two PlayerInfo records with a status and a celebrity flag, and
 * AdapterChallenges uses these to place the current user and pick the outcome.
 */
package com.bradara.eqdaily11s.challenge;

import java.util.ArrayList;

public class ChallengeInfo {
    String Code;
    String GamedayId;
    ArrayList<SingleChallenge> challengeArrayList;
    int TotalChallenges;
    int TotalLosses;
    int TotalTies;
    int TotalWins;


    static class SingleChallenge {
        String GamedayId;
        boolean isCelebrity;
        PlayerInfo opponentInfo;
        PlayerInfo userInfo;
        /**
         * AdapterChallenges reads 1 as won, 2 as lost and 0 as tie, and decides any other value by
         * comparing UserPoints.
         */
        public int UserChallengeStatus;

    }

    static class PlayerInfo {
        public String UserGUID;
        public String UserInfo;
        public String UserName;
        public String UserTeamName;
        /**
         * Starts at 0, so a player whose points are never set compares and shows as 0.
         */
        public int UserPoints=0;

    }
}
