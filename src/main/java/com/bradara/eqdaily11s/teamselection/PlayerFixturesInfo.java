/*
 * Groups one match for a player into three parts: raw stats, the points earned for each category,
 * and the fixture details. Every value is a string. PlayerRecentFixturesAdapter reads the fixture
 * part to build a row and uses its MatchId to look up that match's points breakdown.
 */
package com.bradara.eqdaily11s.teamselection;

public class PlayerFixturesInfo {

    /**
     * Raw per-category counts for this match.
     */
    public PlayerStats stats;
    /**
     * Points earned for the same categories, plus TotalPoints.
     */
    public PlayerPoints points;
    /**
     * Schedule, team and status details that PlayerRecentFixturesAdapter renders; getView
     * dereferences it without a null check.
     */
    public PlayerFixtures fixtures;

    public static  class PlayerStats{

        public String MatchId;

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

    /**
     * Carries the PlayerStats categories plus player id, name, position and TotalPoints, all as
     * strings.
     */
    public static  class PlayerPoints{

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

    /**
     * Fixture fields copied as strings, including flags such as IsLive and the lock fields, so
     * callers compare text and do not test booleans.
     */
    public static class PlayerFixtures{

        public String header;
        public String TourId;
        public String MatchId;
        /**
         * Shown as the kick-off time in the adapter's status "0" branch.
         */
        public String MatchTime;
        public String MatchDate;
        /**
         * The adapter parses this with the pattern MM/dd/yyyy hh:mm:ss; text in any other shape
         * leaves the date label empty.
         */
        public String DateTime;
        public String VenueId;
        public String VenueName;
        public String IsLive;
        /**
         * PlayerRecentFixturesAdapter compares this against "0", "1" and "2", ignoring case, and
         * fills a row only when it equals "2".
         */
        public String MatchStatus;
        public String MatchMinute;
        /**
         * Used as the file name of the home flag image; when null, no image is loaded.
         */
        public String HomeTeamId;
        public String HomeTeamCode;
        public String HomeTeamName;
        public String HomeTeamScore;
        public String CupId;
        public String SeasonId;
        public String AwayTeamId;
        public String AwayTeamScore;
        public String AwayTeamCode;
        public String AwayTeamCountryCode;
        public String AwayTeamName;
        public String HomeTeamCountryCode;
        public String PhaseId;
        /**
         * setUpComingFixturesTitle maps the codes GF, RD, QF, SF and FN to stage labels.
         */
        public String Round;
        /**
         * The adapter shows the second space-separated word, so "Group B" shows "B"; empty, "null"
         * or a single word hides the group panel.
         */
        public String Group;
        public String GameNo;
        public String MatchIsLocked;
        public String MatchIsCurrent;
        public String GameIsLocked;
        public String GameIsCurrent;
        public String Gameday;
        public String GamedayId;
        public String Matchday;
        public String GDIsLocked;
        public String GDIsCurrent;
        public String LockedDateTime;
        public String GameDate;
        public String Deadline;
        public String SessionId;
        public String CountryCode;

    }


}
