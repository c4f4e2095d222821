/*
 * Holds a leaderboard result: league and gameday ids, a member total, and separate self and rest
 * Player lists. Player is one row as filled by PublicLeaderBoardDataAccess.getPlayerList, and
 * every field is a string except IsCeleb and type.
 */
package com.bradara.eqdaily11s.Leagues;

import java.util.ArrayList;

public class ViewLeaderboardDataInfo {

    public String LeagueId;
    public String GamedayId;
    public String GamedayNo;
    public int TotalMembers;
    public ArrayList<Player> selfPlayerArrayList;
    public ArrayList <Player>restPlayerArrayList;

    public static class Player {
        public String GamedayNo;
        public String GamedayId;
        public String TotalMember;
        public String RankNo;
        public String Rank;
        public String TeamName;
        public String MemberInfo;
        public String GUID;
        public String FullName;
        public String SocialId;
        public String ClientId;
        public String GamedayPoints;
        public String PhasePoints;
        public String OverallPoints;
        public String Trend;
        /**
         * getPlayerList does not fill this field.
         */
        public String IsAdmin;
        public boolean IsCeleb;
        public int  type; // 1001 for ellipsis, 1002 for rest and 1003 for self
    }

}
