/*
 * Holds one entry of a league list: league fields kept as strings, a type tag that separates
 * league cards from banner rows, and the league's member rows as MembersInfo. Adapters read the
 * public fields directly as well as through getters and setters that only return or store them.
 */
package com.bradara.eqdaily11s.Leagues;

import java.util.ArrayList;

/**
 * Class stores the data of all My Leagues data information.
 */
public class MyLeageueDataInfo {
    /**
     * Either a league id or one of the special values global and country, which the list adapter
     * routes to the public leaderboard.
     */
    public String LeagueId;
    public String LeagueName;
    public String LeagueCode;
    /**
     * Member count as text; LeaguesInTourAdapter parses it with Integer.parseInt to choose
     * singular or plural wording, so it needs to hold digits.
     */
    public String TotalMembers;
    public String TotalTransfers;
    public String TotalSubstitutions;
    /**
     * Text shown as the member count when the list is in private mode.
     */
    public String Notation;
    public String ShareLoad;
    public boolean IsUserAdmin;
    public boolean IsPublic;
    public String TotalLeagues;

    /**
     * Row kind read by LeaguesInTourAdapter: data for a league card, banner for a sponsor row, and
     * anything else is treated as a league card.
     */
    public String isType;

    /**
     * Starts as an empty list, so a league with no members can be sized without a null check; its
     * first four entries fill the card's member slots, and the setter stores the given list
     * itself.
     */
    ArrayList<MembersInfo> membersInfoArrayList=new ArrayList<MembersInfo>();

    public String getLeagueId() {
        return LeagueId;
    }

    public void setLeagueId(String leagueId) {
        LeagueId = leagueId;
    }

    public String getLeagueName() {
        return LeagueName;
    }

    public void setLeagueName(String leagueName) {
        LeagueName = leagueName;
    }

    public String getLeagueCode() {
        return LeagueCode;
    }

    public void setLeagueCode(String leagueCode) {
        LeagueCode = leagueCode;
    }

    public String getTotalMembers() {
        return TotalMembers;
    }

    public void setTotalMembers(String totalMembers) {
        TotalMembers = totalMembers;
    }

    public String getTotalTransfers() {
        return TotalTransfers;
    }

    public void setTotalTransfers(String totalTransfers) {
        TotalTransfers = totalTransfers;
    }

    public String getTotalSubstitutions() {
        return TotalSubstitutions;
    }

    public void setTotalSubstitutions(String totalSubstitutions) {
        TotalSubstitutions = totalSubstitutions;
    }

    public boolean isUserAdmin() {
        return IsUserAdmin;
    }

    public void setIsUserAdmin(boolean isUserAdmin) {
        IsUserAdmin = isUserAdmin;
    }

    public boolean isPublic() {
        return IsPublic;
    }

    public void setIsPublic(boolean isPublic) {
        IsPublic = isPublic;
    }

    public String getTotalLeagues() {
        return TotalLeagues;
    }

    public void setTotalLeagues(String totalLeagues) {
        TotalLeagues = totalLeagues;
    }

    public ArrayList<MembersInfo> getMembersInfoArrayList() {
        return membersInfoArrayList;
    }

    public void setMembersInfoArrayList(ArrayList<MembersInfo> membersInfoArrayList) {
        this.membersInfoArrayList = membersInfoArrayList;
    }

    public String getIsType() {
        return isType;
    }

    public void setIsType(String isType) {
        this.isType = isType;
    }

    public String getNotation() {
        return Notation;
    }

    public void setNotation(String notation) {
        Notation = notation;
    }

    public String getShareLoad() {
        return ShareLoad;
    }

    public void setShareLoad(String shareLoad) {
        ShareLoad = shareLoad;
    }

    /**
     * One member row of a league; in public mode the first entry's TotalMembers and
     * NotationmemberInfo also supply the league's member count.
     */
    public static class MembersInfo {
        public String LeagueId;
        public String MemberInfo;
        public String GUID;
        public String UserName;
        public String TeamName;
        public String IsLocked;
        public boolean IsAdmin;
        public String Points;
        public String Rank;
        /**
         * Parsed as an integer in public mode, where a value above 1 selects the plural members
         * wording.
         */
        public String TotalMembers;
        public String Trend;
        public String NotationmemberInfo;
        /**
         * Selection and membership flags are kept as strings and default to the string 0.
         */
        public String isSelected="0";
        public String isAlreadyMember="0";


        public String getLeagueId() {
            return LeagueId;
        }

        public void setLeagueId(String leagueId) {
            LeagueId = leagueId;
        }

        public String getMemberInfo() {
            return MemberInfo;
        }

        public void setMemberInfo(String memberInfo) {
            MemberInfo = memberInfo;
        }

        public String getGUID() {
            return GUID;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getTeamName() {
            return TeamName;
        }

        public void setTeamName(String teamName) {
            TeamName = teamName;
        }

        public String getIsLocked() {
            return IsLocked;
        }

        public void setIsLocked(String isLocked) {
            IsLocked = isLocked;
        }

        public boolean isAdmin() {
            return IsAdmin;
        }

        public void setIsAdmin(boolean isAdmin) {
            IsAdmin = isAdmin;
        }

        public String getPoints() {
            return Points;
        }

        public void setPoints(String points) {
            Points = points;
        }

        public String getRank() {
            return Rank;
        }

        public void setRank(String rank) {
            Rank = rank;
        }

        public String getTrend() {
            return Trend;
        }

        public void setTrend(String trend) {
            Trend = trend;
        }

        public String getTotalMembers() {
            return TotalMembers;
        }

        public void setTotalMembers(String totalMembers) {
            TotalMembers = totalMembers;
        }

        public String getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(String isSelected) {
            this.isSelected = isSelected;
        }

        public String getIsAlreadyMember() {
            return isAlreadyMember;
        }

        public void setIsAlreadyMember(String isAlreadyMember) {
            this.isAlreadyMember = isAlreadyMember;
        }
    }

}
