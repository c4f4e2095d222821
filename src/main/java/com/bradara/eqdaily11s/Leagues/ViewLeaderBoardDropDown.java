/*
 * Holds one leaderboard dropdown choice: an MdOrPhaseId value, a date, and an isPhase string that
 * defaults to "0".
 */
package com.bradara.eqdaily11s.Leagues;

public class ViewLeaderBoardDropDown {

	public String MdOrPhaseId;
	public String date;

	
	public String getMdOrPhaseId() {
		return MdOrPhaseId;
	}

	public void setMdOrPhaseId(String mdOrPhaseId) {
		MdOrPhaseId = mdOrPhaseId;
	}
	
	public String getIsPhase() {
		return isPhase;
	}

	public void setIsPhase(String isPhase) {
		this.isPhase = isPhase;
	}

	public String isPhase = "0";
}
