package com.bradara.eqdaily11s.login;

import java.util.ArrayList;

/**
 * A user's daily squad for one gameday as the team feed gives it: the players, the overall points
 * and rank, and the challenge record.
 */
public class UserSquadInfo {

    public ArrayList<UsersPlayerInfo> usersPlayerInfoArrayList = new ArrayList<>();
    /**
     * Overall points as text, "-" when the feed has none.
     */
    public String oVPoints = "-";
    public String oVRank = "-";
    public Challenges challenges = new Challenges();

    /**
     * One player of the squad. skill is "1" (goalkeeper) to "4" (forward); isCaptain is "1" for
     * the captain.
     */
    public static class UsersPlayerInfo {
        public String id = "";
        public String skill = "";
        public String isCaptain = "0";
        public String points = "";
        public String teamId = "";
        public String webName = "";
        public String webNameAlt = "";
    }

    /**
     * Challenge results of the gameday and overall, as counts in text.
     */
    public static class Challenges {
        public String GamedayWins = "0";
        public String GamedayTies = "0";
        public String GamedayLosses = "0";
        public String GamedayActiveChallenges = "0";
        public String OverallWins = "0";
        public String OverallTies = "0";
        public String OverallLosses = "0";
    }
}
