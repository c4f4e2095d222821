/*
 * Pairs a player's live raw statistics for a match with the points earned for each category, plus
 * a match status string. PlayerLivePointsInfo holds these in its map.
 */
package com.bradara.eqdaily11s.teamselection;

public class PlayerLiveStatsNPointsInfo {

    public PlayerStatistic playerStatistic;
    public PlayerPoints playerPoints;
    public String matchStatus;


    /**
     * Raw counts per category for one player in one match, each kept as a string.
     */
    public static class PlayerStatistic {
        public String MatchId;
        public String PlayerId;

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


    /**
     * Covers the same categories as PlayerStatistic but holds points. It adds gameday, name,
     * position and TotalPoints, so the two are joined through MatchId and PlayerId.
     */
    public static class PlayerPoints{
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

}
