/*
 * Holds one transfer: incoming and outgoing player ids with their skills.
 */
package com.bradara.eqdaily11s.dailymanageTeam;

public class DailyTransferInfo {

    public String inPlayerId;
    public String inPlayerSkill;
    public String outPlayerId;
    public String outPlayerSkill;
}
