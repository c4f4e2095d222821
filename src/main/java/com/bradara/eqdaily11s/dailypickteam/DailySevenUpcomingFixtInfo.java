/*
 * Holds one fixture row from the fixtures feed, with every id, score, date and flag kept as a
 * String. parseD7UpcominFix fills it through the setters, while DailySevenUpcomingFixtDataAccess
 * reads the public fields directly when it filters fixtures and derives state. Both paths must
 * therefore keep working on the same fields.
 */
package com.bradara.eqdaily11s.dailypickteam;

/**
 * Declares no constructor, so every field is null until a setter or a direct assignment fills it.
 */
public class DailySevenUpcomingFixtInfo {
    public String MatchId;
    /**
     * Compared case-insensitively to group fixtures by gameday, and copied into liveGameDayId for
     * the first live gameday.
     */
    public String GamedayId;
    /**
     * Used as the key of hMapMatchDayPoints, so fixtures that share this value overwrite one
     * another there.
     */
    public String Gameday;
    public String GameDate;
    /**
     * The parser sets none of CupId, SeasonId and TourId, so on parsed rows these three stay null
     * unless a caller sets them.
     */
    public String CupId;
    public String SeasonId;
    public String TourId;
    /**
     * Used as the key of hMapPhaseDayPoints, where a later fixture with the same value replaces an
     * earlier one.
     */
    public String PhaseId;
    /**
     * When both this flag and GDIsCurrent are "1", setMdGd marks the gameday as live. Both flags
     * are also compared with the preference snapshot in resfreshFixtForStatusChangedDaily.
     */
    public String GDIsLocked;
    public String GDIsCurrent;
    public String MatchIsCurrent;
    public String MatchIsLocked;
    public String LockedDateTime;
    public String MatchDate;
    public String MatchTime;
    public String DateTime;
    public String MatchMinute;
    /**
     * HomeTeamId, HomeTeamName and HomeTeamCode are copied into a DailyPlayingTeamsInfo by
     * getPlayingTeamList; the away fields below are copied the same way.
     */
    public String HomeTeamId;
    public String HomeTeamScore;
    public String HomeTeamName;
    public String HomeTeamCode;
    public String HomeTeamCountryCode;
    public String AwayTeamId;
    public String AwayTeamScore;
    public String AwayTeamName;
    public String AwayTeamCode;
    public String AwayTeamCountryCode;
    public String Matchday;
    public String Group;
    public String Round;
    public String SessionId;
    public String VenueId;
    public String VenueName;
    public String CountryCode;
    /**
     * A value of "2" puts the fixture into both points maps, sets isDailyPointsAvailable and turns
     * isPublicLeagueAvailable to "yes".
     */
    public String GameIsCurrent;
    public String GameIsLocked;
    public String GameNo;
    /**
     * Text flag, not a boolean: getLiveFixt keeps the row only when it equals "1", ignoring case.
     */
    public String IsLive;
    public String MatchStatus;
    public String Deadline;
    public String IsActiveForNewUser;


    /**
     * Each getter and setter maps one to one onto a public field. No setter validates, so any
     * string, including an empty one, is stored as given.
     */
    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getMatchId() {
        return MatchId;
    }

    public void setMatchId(String matchId) {
        MatchId = matchId;
    }

    public String getGamedayId() {
        return GamedayId;
    }

    public void setGamedayId(String gamedayId) {
        GamedayId = gamedayId;
    }

    public String getGameday() {
        return Gameday;
    }

    public void setGameday(String gameday) {
        Gameday = gameday;
    }

    public String getGameDate() {
        return GameDate;
    }

    public void setGameDate(String gameDate) {
        GameDate = gameDate;
    }

    public String getTourId() {
        return TourId;
    }

    public void setTourId(String tourId) {
        TourId = tourId;
    }

    public String getPhaseId() {
        return PhaseId;
    }

    public void setPhaseId(String phaseId) {
        PhaseId = phaseId;
    }

    public String getGDIsLocked() {
        return GDIsLocked;
    }

    public void setGDIsLocked(String GDIsLocked) {
        this.GDIsLocked = GDIsLocked;
    }

    public String getGDIsCurrent() {
        return GDIsCurrent;
    }

    public void setGDIsCurrent(String GDIsCurrent) {
        this.GDIsCurrent = GDIsCurrent;
    }

    public String getMatchIsCurrent() {
        return MatchIsCurrent;
    }

    public void setMatchIsCurrent(String matchIsCurrent) {
        MatchIsCurrent = matchIsCurrent;
    }

    public String getMatchIsLocked() {
        return MatchIsLocked;
    }

    public void setMatchIsLocked(String matchIsLocked) {
        MatchIsLocked = matchIsLocked;
    }

    public String getLockedDateTime() {
        return LockedDateTime;
    }

    public void setLockedDateTime(String lockedDateTime) {
        LockedDateTime = lockedDateTime;
    }

    public String getCupId() {
        return CupId;
    }

    public void setCupId(String cupId) {
        CupId = cupId;
    }

    public String getSeasonId() {
        return SeasonId;
    }

    public void setSeasonId(String seasonId) {
        SeasonId = seasonId;
    }

    public String getMatchDate() {
        return MatchDate;
    }

    public void setMatchDate(String matchDate) {
        MatchDate = matchDate;
    }

    public String getMatchTime() {
        return MatchTime;
    }

    public void setMatchTime(String matchTime) {
        MatchTime = matchTime;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getMatchMinute() {
        return MatchMinute;
    }

    public void setMatchMinute(String matchMinute) {
        MatchMinute = matchMinute;
    }

    public String getHomeTeamId() {
        return HomeTeamId;
    }

    public void setHomeTeamId(String homeTeamId) {
        HomeTeamId = homeTeamId;
    }

    public String getHomeTeamScore() {
        return HomeTeamScore;
    }

    public void setHomeTeamScore(String homeTeamScore) {
        HomeTeamScore = homeTeamScore;
    }

    public String getHomeTeamName() {
        return HomeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        HomeTeamName = homeTeamName;
    }

    public String getHomeTeamCode() {
        return HomeTeamCode;
    }

    public void setHomeTeamCode(String homeTeamCode) {
        HomeTeamCode = homeTeamCode;
    }

    public String getHomeTeamCountryCode() {
        return HomeTeamCountryCode;
    }

    public void setHomeTeamCountryCode(String homeTeamCountryCode) {
        HomeTeamCountryCode = homeTeamCountryCode;
    }

    public String getAwayTeamId() {
        return AwayTeamId;
    }

    public void setAwayTeamId(String awayTeamId) {
        AwayTeamId = awayTeamId;
    }

    public String getAwayTeamScore() {
        return AwayTeamScore;
    }

    public void setAwayTeamScore(String awayTeamScore) {
        AwayTeamScore = awayTeamScore;
    }

    public String getAwayTeamName() {
        return AwayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        AwayTeamName = awayTeamName;
    }

    public String getAwayTeamCode() {
        return AwayTeamCode;
    }

    public void setAwayTeamCode(String awayTeamCode) {
        AwayTeamCode = awayTeamCode;
    }

    public String getMatchday() {
        return Matchday;
    }

    public void setMatchday(String matchday) {
        Matchday = matchday;
    }

    public String getGroup() {
        return Group;
    }

    public void setGroup(String group) {
        Group = group;
    }

    public String getAwayTeamCountryCode() {
        return AwayTeamCountryCode;
    }

    public void setAwayTeamCountryCode(String awayTeamCountryCode) {
        AwayTeamCountryCode = awayTeamCountryCode;
    }

    public String getRound() {
        return Round;
    }

    public void setRound(String round) {
        Round = round;
    }

    public String getVenueId() {
        return VenueId;
    }

    public void setVenueId(String venueId) {
        VenueId = venueId;
    }

    public String getVenueName() {
        return VenueName;
    }

    public void setVenueName(String venueName) {
        VenueName = venueName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getGameIsCurrent() {
        return GameIsCurrent;
    }

    public void setGameIsCurrent(String gameIsCurrent) {
        GameIsCurrent = gameIsCurrent;
    }

    public String getGameIsLocked() {
        return GameIsLocked;
    }

    public void setGameIsLocked(String gameIsLocked) {
        GameIsLocked = gameIsLocked;
    }

    public String getGameNo() {
        return GameNo;
    }

    public void setGameNo(String gameNo) {
        GameNo = gameNo;
    }

    public String getIsLive() {
        return IsLive;
    }

    /**
     * Takes a String and sets only this row's flag. It does not touch
     * DailySevenUpcomingFixtDataAccess.setIsLive, which takes a boolean for the shared live state.
     */
    public void setIsLive(String isLive) {
        IsLive = isLive;
    }

    public String getMatchStatus() {
        return MatchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        MatchStatus = matchStatus;
    }

    public String getDeadline() {
        return Deadline;
    }

    public void setDeadline(String deadline) {
        Deadline = deadline;
    }

    public String getIsActiveForNewUser() {
        return IsActiveForNewUser;
    }

    public void setIsActiveForNewUser(String isActiveForNewUser) {
        IsActiveForNewUser = isActiveForNewUser;
    }
}
