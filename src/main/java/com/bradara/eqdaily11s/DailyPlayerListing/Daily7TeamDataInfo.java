package com.bradara.eqdaily11s.DailyPlayerListing;

/**
 * One entry of the team filter of the daily player listing. teamId "-999" stands for all teams.
 */
public class Daily7TeamDataInfo {
    public String teamId;
    public String teamName;
    public String teamWebName;
    public String teamShortCode;
    public String CountryCode;

    public String getTeamId() {
        return teamId;
    }

    public String getCountryCode() {
        return CountryCode;
    }
}
