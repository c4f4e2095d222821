/*
 * Plain holder for one team's short code, name and id.
 */
package com.bradara.eqdaily11s.dailypickteam;

public class DailyPlayingTeamsInfo {
    public String teamShortCode;
    public String teamName;
    public String teamId;
}
