/*
 * Plain data holders for one player's detail: identifiers, skill, and lists of per-gameday stats,
 * per-gameday points and fixture entries, with every match figure kept as a string. The nested
 * GameDayStats and GameDayPoints types cover the same scoring categories, and only GameDayPoints
 * adds player identity and a total.
 */
package com.bradara.eqdaily11s.teamselection;

import java.util.ArrayList;

public class PlayerDetailInfo {

    public String Id;
    public String TourId;
    public String Skill;
    /**
     * Each entry is one gameday's raw counts, so it lines up with the matching entry in
     * gamedaypointList through GamedayId and MatchId.
     */
    public ArrayList<GameDayStats> gamedaystatsList;
    public ArrayList<GameDayPoints> gamedaypointList;
    public ArrayList<PlayerFixturesInfo> playerFixturesInfosList;
    /**
     * Holds PlayerFixturesInfo entries like playerFixturesInfosList, as a second list kept
     * separately.
     */
    public ArrayList<PlayerFixturesInfo> playerfixturesDisplayList;


    public static class GameDayPoints {
        public String GamedayId;
        public String MatchId;
        public String PlayerId;
        public String PlayerName;
        public String PlayerPos;

        public String OnField;

        public String GoalScored;
        public String Assist;

        public String GoalsCon;
        public String CleanSheet;

        public String GoalsSaved;
        public String PenaltySave;

        public String PenaltyEarned;
        public String PenaltyCon;
        public String PenaltyMiss;

        public String YellowCard;
        public String RedCard;
        public String OwnGoals;

        public String TotalPoints;



    }


    public static class GameDayStats {
        public String GamedayId;
        public String MatchId;

        /**
         * This is the only numeric field in these holders; every other figure stays a string and
         * must be parsed before any arithmetic.
         */
        public int size;

        public String OnField;

        public String GoalScored;
        public String Assist;

        public String GoalsCon;
        public String CleanSheet;

        public String GoalsSaved;
        public String PenaltySave;

        public String PenaltyEarned;
        public String PenaltyCon;
        public String PenaltyMiss;

        public String YellowCard;
        public String RedCard;
        public String OwnGoals;


    }
}
