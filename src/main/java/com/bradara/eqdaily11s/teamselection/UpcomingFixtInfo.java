package com.bradara.eqdaily11s.teamselection;

/**
 * One classic-game fixture. Dates use the feed's formats: MatchDate "MM/dd/yyyy",
 * Deadline and DateTime "MM/dd/yyyy hh:mm:ss aaa". A header entry (isHeader) only carries the
 * MatchDate of the rows below it.
 */
public class UpcomingFixtInfo {
    public boolean isHeader = false;
    public String MatchId;
    public String GamedayId;
    public String Gameday;
    public String MatchDate;
    public String MatchTime;
    public String DateTime;
    public String HomeTeamId;
    public String HomeTeamCode;
    public String HomeTeamName;
    public String HomeTeamScore;
    public String AwayTeamId;
    public String AwayTeamCode;
    public String AwayTeamName;
    public String AwayTeamScore;
    public String Round;
    public String Group;
    public String MatchStatus;
    public String IsLive;
    public String Deadline;

    public String getDeadline() {
        return Deadline;
    }
}
