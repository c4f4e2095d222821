package com.bradara.eqdaily11s.PickSquad;

import java.util.ArrayList;

/**
 * One player of the player feed, with the fields named like its JSON keys, plus the selection
 * state of the pick screens ("true"/"false" strings) and the slot state isRemoved.
 */
public class PlayerInfo {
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
    public String value = "";
    public String isActive = "";
    public String availStatus = "";
    public String selectionPer = "";
    public String roundId = "";
    public String gamedayId = "";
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
    public String isCaptain = "";
    public String benchPosition = "";
    public String CountryCode = "";
    public String BarometerRank = "";
    public String BarometerPoints = "";
    public String BarometerSlope = "";
    public String CurrGamedayPoints = "";
    public String CurrGamedayId = "";
    public String CurrGamedayNo = "";
    public String HasPlayedCurrGameday = "";
    public String PlayerStatus = "";
    public String MatchAttendance = "";
    public String TrainingPerformance = "";
    public String InjuryType = "";
    public String isPlayerSelected = "";
    public String isbanner = "";
    public String isSeeAll = "";
    public boolean isRemoved = false;
    public ArrayList<UpcomingMatches> upcomingListArrayList = new ArrayList<>();

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getWebName() {
        return webName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getWebNameAlt() {
        return webNameAlt;
    }

    public void setWebNameAlt(String webNameAlt) {
        this.webNameAlt = webNameAlt;
    }

    public String getSurname() {
        return Surname;
    }

    public void setSurname(String Surname) {
        this.Surname = Surname;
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

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamWebName() {
        return teamWebName;
    }

    public void setTeamWebName(String teamWebName) {
        this.teamWebName = teamWebName;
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

    public void setSkillDesc(String skillDesc) {
        this.skillDesc = skillDesc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getAvailStatus() {
        return availStatus;
    }

    public void setAvailStatus(String availStatus) {
        this.availStatus = availStatus;
    }

    public String getSelectionPer() {
        return selectionPer;
    }

    public void setSelectionPer(String selectionPer) {
        this.selectionPer = selectionPer;
    }

    public String getRoundId() {
        return roundId;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public String getGamedayId() {
        return gamedayId;
    }

    public void setGamedayId(String gamedayId) {
        this.gamedayId = gamedayId;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getRedCard() {
        return redCard;
    }

    public void setRedCard(String redCard) {
        this.redCard = redCard;
    }

    public String getYellowCard() {
        return yellowCard;
    }

    public void setYellowCard(String yellowCard) {
        this.yellowCard = yellowCard;
    }

    public String getGoalScored() {
        return goalScored;
    }

    public void setGoalScored(String goalScored) {
        this.goalScored = goalScored;
    }

    public String getGoalByPenalty() {
        return goalByPenalty;
    }

    public void setGoalByPenalty(String goalByPenalty) {
        this.goalByPenalty = goalByPenalty;
    }

    public String getGoalAssist() {
        return goalAssist;
    }

    public void setGoalAssist(String goalAssist) {
        this.goalAssist = goalAssist;
    }

    public String getCleanSheet() {
        return cleanSheet;
    }

    public void setCleanSheet(String cleanSheet) {
        this.cleanSheet = cleanSheet;
    }

    public String getGoalConceded() {
        return goalConceded;
    }

    public void setGoalConceded(String goalConceded) {
        this.goalConceded = goalConceded;
    }

    public String getOwnGoal() {
        return ownGoal;
    }

    public void setOwnGoal(String ownGoal) {
        this.ownGoal = ownGoal;
    }

    public String getPenaltySaved() {
        return penaltySaved;
    }

    public void setPenaltySaved(String penaltySaved) {
        this.penaltySaved = penaltySaved;
    }

    public String getPenaltyMissed() {
        return penaltyMissed;
    }

    public void setPenaltyMissed(String penaltyMissed) {
        this.penaltyMissed = penaltyMissed;
    }

    public String getShotSaved() {
        return shotSaved;
    }

    public void setShotSaved(String shotSaved) {
        this.shotSaved = shotSaved;
    }

    public String getRecoveredBalls() {
        return recoveredBalls;
    }

    public void setRecoveredBalls(String recoveredBalls) {
        this.recoveredBalls = recoveredBalls;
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

    public void setBarometerRank(String BarometerRank) {
        this.BarometerRank = BarometerRank;
    }

    public String getBarometerPoints() {
        return BarometerPoints;
    }

    public void setBarometerPoints(String BarometerPoints) {
        this.BarometerPoints = BarometerPoints;
    }

    public String getBarometerSlope() {
        return BarometerSlope;
    }

    public void setBarometerSlope(String BarometerSlope) {
        this.BarometerSlope = BarometerSlope;
    }

    public String getCurrGamedayPoints() {
        return CurrGamedayPoints;
    }

    public void setCurrGamedayPoints(String CurrGamedayPoints) {
        this.CurrGamedayPoints = CurrGamedayPoints;
    }

    public String getCurrGamedayId() {
        return CurrGamedayId;
    }

    public void setCurrGamedayId(String CurrGamedayId) {
        this.CurrGamedayId = CurrGamedayId;
    }

    public String getCurrGamedayNo() {
        return CurrGamedayNo;
    }

    public void setCurrGamedayNo(String CurrGamedayNo) {
        this.CurrGamedayNo = CurrGamedayNo;
    }

    public String getHasPlayedCurrGameday() {
        return HasPlayedCurrGameday;
    }

    public void setHasPlayedCurrGameday(String HasPlayedCurrGameday) {
        this.HasPlayedCurrGameday = HasPlayedCurrGameday;
    }

    public String getPlayerStatus() {
        return PlayerStatus;
    }

    public void setPlayerStatus(String PlayerStatus) {
        this.PlayerStatus = PlayerStatus;
    }

    public String getMatchAttendance() {
        return MatchAttendance;
    }

    public void setMatchAttendance(String MatchAttendance) {
        this.MatchAttendance = MatchAttendance;
    }

    public String getTrainingPerformance() {
        return TrainingPerformance;
    }

    public void setTrainingPerformance(String TrainingPerformance) {
        this.TrainingPerformance = TrainingPerformance;
    }

    public String getInjuryType() {
        return InjuryType;
    }

    public void setInjuryType(String InjuryType) {
        this.InjuryType = InjuryType;
    }

    public String getIsPlayerSelected() {
        return isPlayerSelected;
    }

    public void setIsPlayerSelected(String isPlayerSelected) {
        this.isPlayerSelected = isPlayerSelected;
    }

    public String getIsbanner() {
        return isbanner;
    }

    public void setIsbanner(String isbanner) {
        this.isbanner = isbanner;
    }

    public String getIsSeeAll() {
        return isSeeAll;
    }

    public void setIsSeeAll(String isSeeAll) {
        this.isSeeAll = isSeeAll;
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

    public void setUpcomingListArrayList(ArrayList<UpcomingMatches> upcomingListArrayList) {
        this.upcomingListArrayList = upcomingListArrayList;
    }

    /**
     * One upcoming match of the player's team (UpComingMatchesList entry).
     */
    public static class UpcomingMatches {
        public String teamId = "";
        public String matchDate = "";
        public String teamShortCode = "";
        public String countryCode = "";
        public String vsTeamId = "";
        public String vsTeamShortCode = "";
        public String vsCountryCode = "";

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public String getMatchDate() {
            return matchDate;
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

        public String getVsTeamId() {
            return vsTeamId;
        }

        public void setVsTeamId(String vsTeamId) {
            this.vsTeamId = vsTeamId;
        }

        public String getVsTeamShortCode() {
            return vsTeamShortCode;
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
