/*
 * Holds one match's live state as strings (teams, scores, status and win reason), plus a map from
 * string keys to live stats and points entries.
 */
package com.bradara.eqdaily11s.teamselection;

import java.util.HashMap;

public class PlayerLivePointsInfo {

    public String MatchId;
    public String Status;
    public String hometeamId;
    public String hometeamName;
    public String hometeamScore;

    public String awayteamId;
    public String awayteamName;
    public String awayteamScore;

    public String WinReasonDesc ;
    public String WinReasonStatus ;
    public String WinTeamId;

    public HashMap<String,PlayerLiveStatsNPointsInfo> playerLiveStatsNPointsInfoHashMap;


}
