/*
 * Data holder for one challenger entry: a row number and total-user count, plus nested Insights
 * with user and opponent names, points, GUIDs, info strings and challenge status, all held as
 * strings.
 */
package com.bradara.eqdaily11s.dailypickteam;

public class ChallengersInfo
{
	public static class Insights
	{
		public String UserGUID;

		public String UserTeamName;

		public String OpponentName;

		public String OpponentPoints;

		public String OpponentGUID;

		public String UserChallengeStatus;

		public String UserPoints;

		public String OpponentInfo;

		public String UserInfo;

		public String OpponentTeamName;

		public String UserName;
	}

	public String TotalUsers;

	public Insights insights;

	public String RowNo;
}
