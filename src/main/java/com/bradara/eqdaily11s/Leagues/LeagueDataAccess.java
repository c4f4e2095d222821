/*
 * Builds league request URLs, posts league changes and parses league responses into the model
 * classes. Each URL builder joins the service base URL, /api/league/, the stored guid, a path and
 * query, and finally the cache buster. Most parsing methods take response text fetched elsewhere.
 * parseCelebrityDataList, parseMappingCelebrityDataList and updateGameDayforPlayer fetch it
 * themselves and wait for the reply. Post methods build a JSON body, send it with the session
 * cookie and return the raw response, or "" on any exception. Two pieces of state are shared:
 * addnRemoveCelebArray, filled by AddExpertsAdapter and read by postAddOnlyExperts, and
 * playerGameDayInfo, which holds fetched data only after updateGameDayforPlayer has run.
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.SharedPreferences;

import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every league request of the app: the user's leagues, the public league cards, a league's
 * leaderboard, members and experts, and the create / join / exit / expert / member posts. The
 * league URLs carry the user's guid from the app preferences; reads are sent with the session
 * cookie and carry the time cache key so a change made by the user shows on the next read.
 */
public class LeagueDataAccess {
    /**
     * Created once when the class loads, and every caller shares this instance.
     * addnRemoveCelebArray, leagueWhich and playerGameDayInfo therefore last for the life of the
     * process.
     */
    private static LeagueDataAccess ourInstance = new LeagueDataAccess();

    /**
     * Experts ticked in the create-league experts popup. Cleared before a new league is created.
     */
    public ArrayList<CelebrityData> addnRemoveCelebArray = new ArrayList<>();

    // "private" shows the user's own leagues, "public" the overall and country leagues
    private String leagueWhich = "private";

    /**
     * Holds the game days of the member last fetched by updateGameDayforPlayer. Until that runs,
     * it is a new PlayerGameDayInfo with nothing read from the server.
     */
    private PlayerGameDayInfo playerGameDayInfo = new PlayerGameDayInfo();

    public static LeagueDataAccess getInstance() {
        return ourInstance;
    }

    private LeagueDataAccess() {
    }

    /**
     * Returns the live selection list, not a copy. Clearing it or adding to it changes what
     * AddExpertsAdapter shows and what postAddOnlyExperts sends.
     */
    public ArrayList<CelebrityData> getAddnRemoveCelebArray() {
        return addnRemoveCelebArray;
    }

    /**
     * The value is only stored here; nothing in this class reads it except getLeagueWhich.
     */
    public void setLeagueWhich(String leagueWhich) {
        this.leagueWhich = leagueWhich;
    }

    public String getLeagueWhich() {
        return leagueWhich;
    }

    private SharedPreferences getPref() {
        return GlobalApplication.getInstance().getAppPreferences();
    }

    /**
     * Returns "" when no guid is stored, which gives a base URL ending in "/api/league/".
     */
    private String getGuid() {
        return getPref().getString("guid", "");
    }

    /**
     * Every league path hangs off this base, for example {service}/api/league/{guid}/leagues.
     */
    private String getLeagueBaseUrl() {
        return GlobalApplication.getInstance().getServicebaseurl() + "/api/league/" + getGuid();
    }

    /**
     * Starts with &, so it must follow a query that already has ?. Every URL builder here appends
     * it last.
     */
    private String getBuster() {
        return "&buster=" + GlobalApplication.getInstance().getTimeCacheKey();
    }

    /**
     * Page pageNo (1-based) of the leagues the user belongs to.
     */
    public String getUserLeaguesURl(int pageNo) {
        // Ten leagues per page, and vOptType is always 1.
        return getLeagueBaseUrl() + "/leagues?vOptType=1&vPageNo=" + pageNo + "&vPageChunk=10" + getBuster();
    }

    /**
     * Response {"Data":[{"LeagueId","LeagueName","LeagueCode","TotalMembers","Notation","ShareLoad",
     * "IsUserAdmin","IsPublic","TotalLeagues","TotalTransfers","TotalSubstitutions","Members":[...]}]}.
     * Members are the league's top rows shown on the card. Never returns null.
     */
    public ArrayList<MyLeageueDataInfo> parseMyUserLeagues(String response) {
        // Rows are added as they are parsed, so an exception part way through returns the leagues
        // read before it rather than nothing.
        ArrayList<MyLeageueDataInfo> leagues = new ArrayList<>();
        try {
            JSONArray dataArray = JsonUtils.optJsonArray(JsonUtils.createJsonObject(response), "Data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject leagueObj = JsonUtils.optJsonObjectAtIndex(dataArray, i);
                if (leagueObj == null) {
                    continue;
                }
                MyLeageueDataInfo league = new MyLeageueDataInfo();
                league.isType = "data";
                league.LeagueId = JsonUtils.optString(leagueObj, "LeagueId");
                league.LeagueName = JsonUtils.optString(leagueObj, "LeagueName");
                league.LeagueCode = JsonUtils.optString(leagueObj, "LeagueCode");
                // TotalMembers is normalised first: " 12 " becomes "12", and "" or "abc" becomes
                // "0".
                league.TotalMembers = numberOrZero(JsonUtils.optString(leagueObj, "TotalMembers"));
                league.Notation = JsonUtils.optString(leagueObj, "Notation");
                // An empty Notation is replaced with the short count; for example, TotalMembers
                // "2500" gives "2.5K".
                if (league.Notation.equalsIgnoreCase("")) {
                    league.Notation = formatCount(league.TotalMembers);
                }
                league.ShareLoad = JsonUtils.optString(leagueObj, "ShareLoad");
                league.IsUserAdmin = JsonUtils.optBoolean(leagueObj, "IsUserAdmin");
                league.IsPublic = JsonUtils.optBoolean(leagueObj, "IsPublic");
                league.TotalLeagues = JsonUtils.optString(leagueObj, "TotalLeagues");
                league.TotalTransfers = JsonUtils.optString(leagueObj, "TotalTransfers");
                league.TotalSubstitutions = JsonUtils.optString(leagueObj, "TotalSubstitutions");
                // Uses parseMembers, the same row reader that parseLeagueMember and
                // parseMappingCelebrityDataList use.
                league.membersInfoArrayList = parseMembers(JsonUtils.optJsonArray(leagueObj, "Members"));
                leagues.add(league);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return leagues;
    }

    /**
     * Overall leaderboard, first page, overall points of the current game day and phase.
     */
    public String getGlobalRestUrl() {
        // Phase and game day come from the app preferences, "" when unset. The rest builders take
        // the phase id before the game day id, and the self builders take the game day id before
        // the phase id, so keep each call's argument order as it is.
        return new PublicLeaderBoardDataAccess().getGlobalRestURL("1", getPref().getString("dailyPhaseId", ""),
                getPref().getString("dailyGamedayId", ""), "1");
    }

    public String getGlobalSelfUrl() {
        return new PublicLeaderBoardDataAccess().getGlobalSelfURL(getGuid(), "1",
                getPref().getString("dailyGamedayId", ""), getPref().getString("dailyPhaseId", ""));
    }

    /**
     * Country leaderboards also read dailyCountryId from the preferences, "" when unset.
     */
    public String getCountryRestUrl() {
        return new PublicLeaderBoardDataAccess().getCountryRestURL(getPref().getString("dailyCountryId", ""), "1",
                getPref().getString("dailyPhaseId", ""), getPref().getString("dailyGamedayId", ""), "1");
    }

    public String getCountrySelfUrl() {
        return new PublicLeaderBoardDataAccess().getCountrySelfURL(getGuid(), getPref().getString("dailyCountryId", ""), "1",
                getPref().getString("dailyGamedayId", ""), getPref().getString("dailyPhaseId", ""));
    }

    /**
     * Turns leaderboard rows ({"Data":[{"GUID","FullName","TeamName","Rank","OverallPoints","Trend",
     * "TotalMember","MemberInfo",...}]}) into the member rows of a public league card. Never null.
     */
    public ArrayList<MyLeageueDataInfo.MembersInfo> parseGlobalLeagues(String response) {
        ArrayList<MyLeageueDataInfo.MembersInfo> members = new ArrayList<>();
        try {
            JSONArray dataArray = JsonUtils.optJsonArray(JsonUtils.createJsonObject(response), "Data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject rowObj = JsonUtils.optJsonObjectAtIndex(dataArray, i);
                if (rowObj == null) {
                    continue;
                }
                MyLeageueDataInfo.MembersInfo member = new MyLeageueDataInfo.MembersInfo();
                member.GUID = JsonUtils.optString(rowObj, "GUID");
                // Leaderboard keys map onto member fields, FullName to UserName and OverallPoints
                // to Points. These rows therefore fill the same MembersInfo fields as private
                // league rows.
                member.UserName = JsonUtils.optString(rowObj, "FullName");
                member.TeamName = JsonUtils.optString(rowObj, "TeamName");
                member.Rank = JsonUtils.optString(rowObj, "Rank");
                member.Points = JsonUtils.optString(rowObj, "OverallPoints");
                member.Trend = JsonUtils.optString(rowObj, "Trend");
                member.MemberInfo = JsonUtils.optString(rowObj, "MemberInfo");
                // The key here is TotalMember (singular), unlike TotalMembers in league rows. The
                // value is normalised and then shortened; for example, "12000" gives "12K".
                member.TotalMembers = numberOrZero(JsonUtils.optString(rowObj, "TotalMember"));
                member.NotationmemberInfo = formatCount(member.TotalMembers);
                members.add(member);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return members;
    }

    /**
     * One page (25 rows) of a private league's leaderboard. optType "1" overall, "2" game day,
     * "3" phase.
     */
    public String getViewLeaderBoardURl(String leagueId, int pageNo, String gamedayId, String optType, String phaseId) {
        return getLeagueBaseUrl() + "/" + leagueId + "/leaderboard?vOptType=" + optType + "&vGamedayId=" + gamedayId
                + "&vPhaseId=" + phaseId + "&vPageChunk=25&vPageNo=" + pageNo + getBuster();
    }

    /**
     * Response {"Data":{"TotalMembers":n,"Rest":[rows],"Self":[rows]}} where rows carry the
     * leaderboard keys plus IsAdmin. Rest rows are the page asked for, Self rows the user's own
     * block. Both lists are never null.
     */
    public ViewLeaderboardDataInfo parseViewLeaderBoard(String response, int pageNo) {
        // If the Rest rows throw, the Self rows are never parsed and stay empty. Fields set before
        // the failure keep their values.
        ViewLeaderboardDataInfo info = new ViewLeaderboardDataInfo();
        info.restPlayerArrayList = new ArrayList<>();
        info.selfPlayerArrayList = new ArrayList<>();
        try {
            JSONObject dataObj = JsonUtils.optJsonObject(JsonUtils.createJsonObject(response), "Data");
            info.LeagueId = JsonUtils.optString(dataObj, "LeagueId");
            info.GamedayId = JsonUtils.optString(dataObj, "GamedayId");
            info.GamedayNo = JsonUtils.optString(dataObj, "GamedayNo");
            // TotalMembers is read as an int here, unlike the string counts in the other parsers.
            info.TotalMembers = JsonUtils.optInt(dataObj, "TotalMembers");
            info.restPlayerArrayList = parseLeaderBoardRows(JsonUtils.optJsonArray(dataObj, "Rest"),
                    ViewLeaderBoardsActivity.PLAYER_REST);
            info.selfPlayerArrayList = parseLeaderBoardRows(JsonUtils.optJsonArray(dataObj, "Self"),
                    ViewLeaderBoardsActivity.PLAYER_SELF);
            // pageNo is used only in this log line.
            System.out.println("leaderboard page " + pageNo + " rows " + info.restPlayerArrayList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * There is no try here, so an exception passes to the caller's catch and the rows of this call
     * are lost. Each row is tagged with type, so it keeps which array it came from.
     */
    private ArrayList<ViewLeaderboardDataInfo.Player> parseLeaderBoardRows(JSONArray rows, int type) {
        ArrayList<ViewLeaderboardDataInfo.Player> players = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject rowObj = JsonUtils.optJsonObjectAtIndex(rows, i);
            if (rowObj == null) {
                continue;
            }
            ViewLeaderboardDataInfo.Player player = new ViewLeaderboardDataInfo.Player();
            player.GamedayNo = JsonUtils.optString(rowObj, "GamedayNo");
            player.GamedayId = JsonUtils.optString(rowObj, "GamedayId");
            player.TotalMember = JsonUtils.optString(rowObj, "TotalMember");
            // RankNo is normalised to digits, or "0" when missing or not an integer. Rank keeps
            // the server text as is.
            player.RankNo = numberOrZero(JsonUtils.optString(rowObj, "RankNo"));
            player.Rank = JsonUtils.optString(rowObj, "Rank");
            player.TeamName = JsonUtils.optString(rowObj, "TeamName");
            player.MemberInfo = JsonUtils.optString(rowObj, "MemberInfo");
            player.GUID = JsonUtils.optString(rowObj, "GUID");
            player.FullName = JsonUtils.optString(rowObj, "FullName");
            player.SocialId = JsonUtils.optString(rowObj, "SocialId");
            player.ClientId = JsonUtils.optString(rowObj, "ClientId");
            player.GamedayPoints = JsonUtils.optString(rowObj, "GamedayPoints");
            player.PhasePoints = JsonUtils.optString(rowObj, "PhasePoints");
            player.OverallPoints = JsonUtils.optString(rowObj, "OverallPoints");
            player.Trend = JsonUtils.optString(rowObj, "Trend");
            player.IsAdmin = JsonUtils.optString(rowObj, "IsAdmin");
            player.IsCeleb = JsonUtils.optBoolean(rowObj, "IsCeleb");
            player.type = type;
            players.add(player);
        }
        return players;
    }

    /**
     * Page pageNo of a league's members, filtered by search (already URL-encoded, may be "").
     */
    public String getLeagueMembersUrl(String leagueId, int pageNo, String search) {
        // Ten members per page. search is placed in the query exactly as passed.
        return getLeagueBaseUrl() + "/" + leagueId + "/members?vPageNo=" + pageNo + "&vPageChunk=10&vSearch=" + search
                + getBuster();
    }

    /**
     * Response {"Data":[{"TotalMembers","GUID","UserName","TeamName","IsAdmin","IsLocked","MemberInfo",
     * "LeagueId","Rank","Points"}]}. TotalMembers is the server total of the (searched) list.
     */
    public ArrayList<MyLeageueDataInfo.MembersInfo> parseLeagueMember(String response) {
        // If the response cannot be read, the empty list made here is returned. A partial parse is
        // lost, because the result of parseMembers is assigned only when it finishes.
        ArrayList<MyLeageueDataInfo.MembersInfo> members = new ArrayList<>();
        try {
            members = parseMembers(JsonUtils.optJsonArray(JsonUtils.createJsonObject(response), "Data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return members;
    }

    /**
     * Shared reader for member rows. Each value is read by key through JsonUtils, and null entries
     * in the array are skipped instead of stopping the loop.
     */
    private ArrayList<MyLeageueDataInfo.MembersInfo> parseMembers(JSONArray rows) {
        ArrayList<MyLeageueDataInfo.MembersInfo> members = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject rowObj = JsonUtils.optJsonObjectAtIndex(rows, i);
            if (rowObj == null) {
                continue;
            }
            MyLeageueDataInfo.MembersInfo member = new MyLeageueDataInfo.MembersInfo();
            member.LeagueId = JsonUtils.optString(rowObj, "LeagueId");
            member.MemberInfo = JsonUtils.optString(rowObj, "MemberInfo");
            member.GUID = JsonUtils.optString(rowObj, "GUID");
            member.UserName = JsonUtils.optString(rowObj, "UserName");
            member.TeamName = JsonUtils.optString(rowObj, "TeamName");
            member.IsLocked = JsonUtils.optString(rowObj, "IsLocked");
            member.IsAdmin = JsonUtils.optBoolean(rowObj, "IsAdmin");
            member.Points = JsonUtils.optString(rowObj, "Points");
            member.Rank = JsonUtils.optString(rowObj, "Rank");
            member.Trend = JsonUtils.optString(rowObj, "Trend");
            // Each row gets its own short count; for example, "1000" gives "1K".
            member.TotalMembers = numberOrZero(JsonUtils.optString(rowObj, "TotalMembers"));
            member.NotationmemberInfo = formatCount(member.TotalMembers);
            members.add(member);
        }
        return members;
    }

    /**
     * Fetches the experts (celebrities) feed and returns its rows. Never null.
     */
    public ArrayList<CelebrityData> parseCelebrityDataList() {
        ArrayList<CelebrityData> celebrities = new ArrayList<>();
        try {
            // The feed is fetched in English, without the session cookie, on the calling thread,
            // which waits for the response.
            String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/feed/celebrities?language=en";
            String response = new HandleJson(url).fetchJSON();
            JSONArray dataArray = JsonUtils.optJsonArray(JsonUtils.createJsonObject(response), "Data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject celebObj = JsonUtils.optJsonObjectAtIndex(dataArray, i);
                if (celebObj == null) {
                    continue;
                }
                CelebrityData celebrityData = new CelebrityData();
                celebrityData.GUID = JsonUtils.optString(celebObj, "GUID");
                celebrityData.UserName = JsonUtils.optString(celebObj, "UserName");
                celebrityData.CelebDesc = JsonUtils.optString(celebObj, "CelebDesc");
                celebrityData.ProfilePicURL = JsonUtils.optString(celebObj, "ProfilePicURL");
                celebrities.add(celebrityData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return celebrities;
    }

    /**
     * Experts mapped to a league.
     */
    public String getCelebrityMappingListUrl(String leagueId) {
        // vOptType is always 1, and the usual cache buster is appended.
        return getLeagueBaseUrl() + "/" + leagueId + "/experts?vOptType=1" + getBuster();
    }

    /**
     * Fetches the mapping at url: {"Data":[{"GUID","IsLocked"}]}, IsLocked "0" meaning the expert is
     * in the league and can be removed. Never null.
     */
    public ArrayList<MyLeageueDataInfo.MembersInfo> parseMappingCelebrityDataList(String url) {
        ArrayList<MyLeageueDataInfo.MembersInfo> mapping = new ArrayList<>();
        try {
            // Sent with the session cookie. Any failure, including a parse error, returns the
            // empty list made above.
            String response = new HandleJson(url).fetchJsonWithCookie();
            mapping = parseMembers(JsonUtils.optJsonArray(JsonUtils.createJsonObject(response), "Data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapping;
    }

    /**
     * mode 0 creates a league named nameOrCode, mode 1 joins the league whose code is nameOrCode.
     * Response {"Data":{"RetVal","LeagueName","LeagueCode","LeagueId","ShareLoad"}}.
     */
    public String createLeague(String nameOrCode, int mode) {
        try {
            JSONObject body = new JSONObject();
            String url;
            // Only mode 0 creates a league; every other value, not just 1, joins one.
            if (mode == 0) {
                url = getLeagueBaseUrl() + "/create";
                body.put("LeagueName", nameOrCode);
            } else {
                url = getLeagueBaseUrl() + "/join";
                body.put("LeagueCode", nameOrCode);
            }
            // Both requests also send the stored user name ("" when unset) and vOptType 1.
            body.put("UserName", getPref().getString("mpsuserName", ""));
            body.put("vOptType", 1);
            return new HandleJson().postJsonwithCookie(url, body);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception returns "", so callers must treat an empty response as a failed
            // request.
            return "";
        }
    }

    /**
     * Adds every ticked expert to the new league. Response {"Meta":{"RetVal":"1"}}.
     */
    public String postAddOnlyExperts(String leagueId) {
        try {
            JSONArray guids = new JSONArray();
            // Sends the selection as it stands when this method is called, so the popup's ticks
            // must be final by then. An empty selection posts an empty ExpertGUIDs array.
            for (int i = 0; i < addnRemoveCelebArray.size(); i++) {
                guids.put(addnRemoveCelebArray.get(i).GUID);
            }
            JSONObject body = new JSONObject();
            body.put("LeagueId", leagueId);
            body.put("ExpertGUIDs", guids);
            return new HandleJson().postJsonwithCookie(getLeagueBaseUrl() + "/" + leagueId + "/experts/add", body);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Adds (isAdd) or removes one expert of a league. Response {"Meta":{"RetVal":"1"}}.
     */
    public String postAddOrRemoveExpert(String leagueId, String celebGuid, boolean isAdd) {
        try {
            JSONArray guids = new JSONArray();
            guids.put(celebGuid);
            JSONObject body = new JSONObject();
            body.put("LeagueId", leagueId);
            body.put("ExpertGUIDs", guids);
            // Add and remove send the same body; only the path differs, ending in /experts/add or
            // /experts/remove.
            return new HandleJson().postJsonwithCookie(getLeagueBaseUrl() + "/" + leagueId
                    + (isAdd ? "/experts/add" : "/experts/remove"), body);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The admin removes one member from the league. Response {"Meta":{"RetVal":"1"}}.
     */
    public String postRemoveMember(String leagueId, String leagueCode, String leagueName, String memberGuid) {
        try {
            JSONObject body = new JSONObject();
            body.put("LeagueId", leagueId);
            body.put("LeagueCode", leagueCode);
            body.put("LeagueName", leagueName);
            body.put("MemberGUID", memberGuid);
            // Returns "" on any exception, like the other posts.
            return new HandleJson().postJsonwithCookie(getLeagueBaseUrl() + "/" + leagueId + "/members/remove", body);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * mode "1" deletes the league (admin as its only member), "2" leaves it.
     * Response {"Meta":{"RetVal":"1","LeagueId"}}.
     */
    public String postExitLeague(String leagueId, String mode) {
        try {
            JSONObject body = new JSONObject();
            body.put("LeagueId", leagueId);
            body.put("Mode", mode);
            // "1" in any letter case deletes the league, and any other non-null mode leaves it.
            // Mode is also sent in the body.
            String action = mode.equalsIgnoreCase("1") ? "/delete" : "/leave";
            return new HandleJson().postJsonwithCookie(getLeagueBaseUrl() + "/" + leagueId + action, body);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Fetches the game days another member played: {"Data":{"Classic":[{"GamedayId","Points",
     * "IsWildCard"}],"Daily":[...]}}, kept for getPlayerGameDayInfo. Points keeps the text "null"
     * for a JSON null.
     */
    public void updateGameDayforPlayer(String memberInfo) {
        // A new object is built and assigned at the end even when fetching or parsing fails. A
        // failed call therefore leaves empty lists, not the previous member's game days.
        PlayerGameDayInfo info = new PlayerGameDayInfo();
        info.classicData = new ArrayList<>();
        info.dailyData = new ArrayList<>();
        try {
            // memberInfo is placed straight into the path, as /api/user/{memberInfo}/gamedays.
            String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/user/" + memberInfo
                    + "/gamedays?vOptType=1" + getBuster();
            String response = new HandleJson(url).fetchJsonWithCookie();
            JSONObject dataObj = JsonUtils.optJsonObject(JsonUtils.createJsonObject(response), "Data");
            JSONArray classicArray = JsonUtils.optJsonArray(dataObj, "Classic");
            for (int i = 0; i < classicArray.length(); i++) {
                JSONObject dayObj = JsonUtils.optJsonObjectAtIndex(classicArray, i);
                if (dayObj == null) {
                    continue;
                }
                PlayerGameDayInfo.Classic classic = new PlayerGameDayInfo.Classic();
                classic.GamedayId = JsonUtils.optString(dayObj, "GamedayId");
                // Reads the value with org.json directly, so a missing Points key gives "".
                classic.Points = dayObj.optString("Points", "");
                classic.IsWildCard = JsonUtils.optString(dayObj, "IsWildCard");
                info.classicData.add(classic);
            }
            // The Daily array is read only if the Classic loop finished; an exception in Classic
            // leaves dailyData empty.
            JSONArray dailyArray = JsonUtils.optJsonArray(dataObj, "Daily");
            for (int i = 0; i < dailyArray.length(); i++) {
                JSONObject dayObj = JsonUtils.optJsonObjectAtIndex(dailyArray, i);
                if (dayObj == null) {
                    continue;
                }
                PlayerGameDayInfo.Daily daily = new PlayerGameDayInfo.Daily();
                daily.GamedayId = JsonUtils.optString(dayObj, "GamedayId");
                daily.Points = dayObj.optString("Points", "");
                daily.IsWildCard = JsonUtils.optString(dayObj, "IsWildCard");
                info.dailyData.add(daily);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerGameDayInfo = info;
    }

    public PlayerGameDayInfo getPlayerGameDayInfo() {
        return playerGameDayInfo;
    }

    /**
     * Parses the trimmed text as an integer; for example, "007" gives "7". null, "", "12.5" or a
     * value beyond the int range, such as "3000000000", gives "0".
     */
    private static String numberOrZero(String value) {
        try {
            return String.valueOf(Integer.parseInt(value.trim()));
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Short count for display: 950 stays "950", 1200 becomes "1.2K", 3400000 becomes "3.4M".
     */
    static String formatCount(String count) {
        // A null or non-integer count is returned unchanged; for example, "1.2K" stays "1.2K".
        // Values below 1000, negatives included, are printed in full.
        long value;
        try {
            value = Long.parseLong(count.trim());
        } catch (Exception e) {
            return count;
        }
        if (value < 1000) {
            return String.valueOf(value);
        }
        String[] units = {"K", "M", "B"};
        double scaled = value;
        int unit = -1;
        // Divides by 1000 until the value is below 1000 or B, the last unit, is reached. For
        // example, 5000000000000 stops at 5000 and reads "5000B".
        while (scaled >= 1000 && unit < units.length - 1) {
            scaled = scaled / 1000;
            unit++;
        }
        // Truncates to one decimal instead of rounding: 1999 gives 1.999, floor(19.99)/10 = 1.9,
        // so the result is "1.9K". Locale.US keeps the dot as the decimal mark.
        String text = String.format(java.util.Locale.US, "%.1f", Math.floor(scaled * 10) / 10);
        // A whole result drops its ".0", so 1000 reads "1K", not "1.0K".
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + units[unit];
    }
}
