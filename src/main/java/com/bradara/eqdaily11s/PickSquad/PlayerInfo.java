/*
 * Holds one player's data in public fields that start as "" rather than null, so reads never meet
 * a missing value. The accessors only read and write those fields, and many fields have no
 * accessor and are read or written directly. Because the state lives in public instance fields,
 * DataAccessPlayerInfo.getTempPlayerInfo can copy a player by walking them. The nested
 * UpcomingMatches holds one coming fixture between the player's team and an opponent.
 */
package com.bradara.eqdaily11s.PickSquad;

import java.util.ArrayList;

/**
 * One player of the player feed, with the fields named like its JSON keys, plus the selection
 * state of the pick screens ("true"/"false" strings) and the slot state isRemoved.
 */
public class PlayerInfo {
    /**
     * Capitalised, as are Name, Surname, CountryCode and the Barometer, CurrGameday and status
     * fields below; getId and setId wrap it.
     */
    public String Id = "";
    public String Name = "";
    public String webName = "";
    public String webNameAlt = "";
    public String Surname = "";
    public String teamId = "";
    public String teamName = "";
    public String teamWebName = "";
    public String teamShortCode = "";
    public String skill = "";
    public String skillDesc = "";
    /**
     * Kept as text; nothing in this class parses it, so any numeric use is left to the reader.
     */
    public String value = "";
    public String isActive = "";
    /**
     * Separate from PlayerStatus; the status icon is driven by PlayerStatus, not by this field.
     */
    public String availStatus = "";
    public String selectionPer = "";
    public String roundId = "";
    public String gamedayId = "";
    /**
     * points and totalPoints, like the match statistics after them, are strings; an unset
     * statistic reads as "", not "0".
     */
    public String points = "";
    public String totalPoints = "";
    public String minutes = "";
    public String redCard = "";
    public String yellowCard = "";
    public String goalScored = "";
    public String goalByPenalty = "";
    public String goalAssist = "";
    public String cleanSheet = "";
    public String goalConceded = "";
    public String ownGoal = "";
    public String penaltySaved = "";
    public String penaltyMissed = "";
    public String shotSaved = "";
    public String recoveredBalls = "";
    /**
     * A string flag, not a boolean; setIsCaptain stores whatever text it is given.
     */
    public String isCaptain = "";
    /**
     * Text as well; setBenchPosition does no range check.
     */
    public String benchPosition = "";
    public String CountryCode = "";
    public String BarometerRank = "";
    public String BarometerPoints = "";
    public String BarometerSlope = "";
    public String CurrGamedayPoints = "";
    public String CurrGamedayId = "";
    public String CurrGamedayNo = "";
    public String HasPlayedCurrGameday = "";
    /**
     * DataAccessPlayerInfo.setPlayerStatsIndicator reads this field through getPlayerStatus and
     * maps I, D, E and S in any case to an icon; every other value shows none.
     */
    public String PlayerStatus = "";
    public String MatchAttendance = "";
    public String TrainingPerformance = "";
    public String InjuryType = "";
    /**
     * Compared by its text, so "true" and "false" must be written exactly as the pick screens
     * expect.
     */
    public String isPlayerSelected = "";
    public String isbanner = "";
    public String isSeeAll = "";
    /**
     * The only boolean field, starting false; getTempPlayerInfo carries it over to copies like the
     * string fields.
     */
    public boolean isRemoved = false;
    /**
     * Starts as an empty list, so it is non-null unless something assigns null. getTempPlayerInfo
     * gives each copy its own list.
     */
    public ArrayList<UpcomingMatches> upcomingListArrayList = new ArrayList<>();

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getWebNameAlt() {
        return webNameAlt;
    }

    public String getSurname() {
        return Surname;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamWebName() {
        return teamWebName;
    }

    public String getTeamShortCode() {
        return teamShortCode;
    }

    public void setTeamShortCode(String teamShortCode) {
        this.teamShortCode = teamShortCode;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getSkillDesc() {
        return skillDesc;
    }

    public String getValue() {
        return value;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getSelectionPer() {
        return selectionPer;
    }

    public String getPoints() {
        return points;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getRedCard() {
        return redCard;
    }

    public String getYellowCard() {
        return yellowCard;
    }

    public String getGoalScored() {
        return goalScored;
    }

    public String getGoalByPenalty() {
        return goalByPenalty;
    }

    public String getGoalAssist() {
        return goalAssist;
    }

    public String getCleanSheet() {
        return cleanSheet;
    }

    public String getPenaltySaved() {
        return penaltySaved;
    }

    public String getPenaltyMissed() {
        return penaltyMissed;
    }

    public String getIsCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(String isCaptain) {
        this.isCaptain = isCaptain;
    }

    public String getBenchPosition() {
        return benchPosition;
    }

    public void setBenchPosition(String benchPosition) {
        this.benchPosition = benchPosition;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    public String getBarometerRank() {
        return BarometerRank;
    }

    public String getBarometerSlope() {
        return BarometerSlope;
    }

    public String getCurrGamedayPoints() {
        return CurrGamedayPoints;
    }

    public String getHasPlayedCurrGameday() {
        return HasPlayedCurrGameday;
    }

    public String getPlayerStatus() {
        return PlayerStatus;
    }

    public String getMatchAttendance() {
        return MatchAttendance;
    }

    public String getTrainingPerformance() {
        return TrainingPerformance;
    }

    public String getInjuryType() {
        return InjuryType;
    }

    public String getIsPlayerSelected() {
        return isPlayerSelected;
    }

    public void setIsPlayerSelected(String isPlayerSelected) {
        this.isPlayerSelected = isPlayerSelected;
    }

    /**
     * Minutes played, as given in the feed's "minutes".
     */
    public String getMinutesPlayed() {
        return minutes;
    }

    public ArrayList<UpcomingMatches> getUpcomingListArrayList() {
        return upcomingListArrayList;
    }

    /**
     * One upcoming match of the player's team (UpComingMatchesList entry).
     */
    public static class UpcomingMatches {
        /**
         * teamId, teamShortCode and countryCode describe the player's own side; the vs fields
         * describe the opponent.
         */
        public String teamId = "";
        /**
         * Has a setter but no getter in this class, so it is read through the public field.
         */
        public String matchDate = "";
        public String teamShortCode = "";
        public String countryCode = "";
        /**
         * Like matchDate, vsTeamId and vsTeamShortCode have setters but are read only through
         * their public fields.
         */
        public String vsTeamId = "";
        public String vsTeamShortCode = "";
        public String vsCountryCode = "";

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setMatchDate(String matchDate) {
            this.matchDate = matchDate;
        }

        public String getTeamShortCode() {
            return teamShortCode;
        }

        public void setTeamShortCode(String teamShortCode) {
            this.teamShortCode = teamShortCode;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setVsTeamId(String vsTeamId) {
            this.vsTeamId = vsTeamId;
        }

        public void setVsTeamShortCode(String vsTeamShortCode) {
            this.vsTeamShortCode = vsTeamShortCode;
        }

        public String getVsCountryCode() {
            return vsCountryCode;
        }

        public void setVsCountryCode(String vsCountryCode) {
            this.vsCountryCode = vsCountryCode;
        }
    }
}
