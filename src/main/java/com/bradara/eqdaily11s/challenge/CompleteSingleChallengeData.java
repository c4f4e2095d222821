/*
 * Holds the full data for one challenge: the players picked by each side, and a summary of the
 * game day, the two teams' points and the status. Unlike ChallengeInfo, the status and points here
 * are kept as strings, so any comparison needs them parsed first.
 */
package com.bradara.eqdaily11s.challenge;

import java.util.ArrayList;

public class CompleteSingleChallengeData {
    PlayerInfoSingleChallenge playerInfoSingleChallenge;
    DetailsSingleChallenge singleChallenge;

    /**
     * One picked player, with their own team and country and the opposing team they face in the Vs
     * fields; points are kept as text.
     */
    public static class Player {
        String CountryCode;
        String Id;
        boolean IsCaptain;
        String Points;
        String Surname;
        String TeamId;
        String TeamName;
        String VsCountryCode;
        String VsTeamId;
        String VsTeamName;
        String WebName;
        String WebNameAlt;

    }

    /**
     * The two sides' picked players, kept as separate lists for the opponent and the user.
     */
    public static class PlayerInfoSingleChallenge {
        ArrayList<Player> opponentsPlayer;
        ArrayList<Player> userPlayers;
    }

    public static class DetailsSingleChallenge {
        String Gamedate;
        String GamedayId;
        String GamedayNo;
        String OpponentName1;
        String OpponentPoints;
        String OpponentTeamName1;
        String UserChallengeStatus;
        String UserPoints;
        boolean isCelebrity;

    }


}
