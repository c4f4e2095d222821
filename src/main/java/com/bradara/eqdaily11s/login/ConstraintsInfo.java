/*
 * Every field is a public String with no methods, including those named for ranks, points,
 * balances and limits, so callers must parse any value they use as a number.
 */
package com.bradara.eqdaily11s.login;

/**
 * This is the model for all the constraints like game day, deadline etc.
 */
public class ConstraintsInfo {

    public String PhaseId;
    public String Deadline;
    public String GamedayId;
    public String MDCompId;
    public String GDCompId;
    public String UserTeamPlayerList;
    public String IsSubAccounted;
    public String PHRank;
    public String GDRank;
    public String OVRank;
    public String PHPoints;
    public String GDPoints;
    public String OVPoints;
    public String GDTrend;
    public String PHTrend;
    public String OVTrend;
    public String Balance;
    public String TeamValue;
    public String MaxTeamValue;
    public String MaxTeamPlayers;
    public String SubsAllowed;
    public String ActiveTour;
    public String DailyDeadline;
    public String DailyPhaseId;
    public String DailyGamedayId;
    public String DailyIsLocked;
    public String DailyIsCurrent;
    public String SubsPending;
    public String ISWildcard;
}
