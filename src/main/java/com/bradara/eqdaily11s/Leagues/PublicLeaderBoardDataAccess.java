/*
 * Builds leaderboard request URLs and turns leaderboard JSON responses into Player lists. Every
 * URL starts from the service base URL held by GlobalApplication. The self URLs put a user GUID in
 * the path and end in /rank, while the leaders URLs ask for one page of rows, 25 at a time. Both
 * public parse methods go through getPlayerList, which reads each element of the top-level "Data"
 * array. They differ only in the type tag stamped on each Player: 1002 for rest rows and 1003 for
 * self rows, which ViewLeaderBoardAdapter later compares when it recycles views.
 */
package com.bradara.eqdaily11s.Leagues;

import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicLeaderBoardDataAccess {

    /**
     * Self URL methods take gameday before phase, the reverse of the Rest URL methods, so call
     * sites must follow each signature. Example: userguid "g", countryId "7", vOptType "1",
     * vGamedayId "5", vPhaseId "2" gives base +
     * "/api/leaderboard/g/7/rank?vOptType=1&vGamedayId=5&vPhaseId=2".
     */
    public String getCountrySelfURL(String userguid, String countryId, String vOptType, String vGamedayId, String vPhaseId) {
        return GlobalApplication.getInstance().getServicebaseurl() + "/api/leaderboard/" + userguid + "/" + countryId + "/rank?vOptType=" + vOptType + "&vGamedayId=" + vGamedayId + "&vPhaseId=" + vPhaseId;
    }


    /**
     * Both vPageChunk and vPageOneChunk are fixed at 25, so only vPageNo changes from one page
     * request to the next.
     */
    public String getCountryRestURL(String countryId, String vOptType, String vPhaseId, String vGamedayId, String vPageNo) {


        return GlobalApplication.getInstance().getServicebaseurl() + "/api/leaderboard/" + countryId + "/leaders?vOptType=" + vOptType +
                "&vPhaseId=" + vPhaseId +
                "&vGamedayId=" + vGamedayId + "&vPageChunk=25" + "&vPageNo=" + vPageNo + "&vPageOneChunk=25";

    }

    /**
     * Builds the same query as getCountryRestURL, with "club/" and the club id in place of the
     * country id.
     */
    public String getClubRestURL(String clubId, String vOptType, String vPhaseId, String vGamedayId, String vPageNo) {

        return GlobalApplication.getInstance().getServicebaseurl() + "/api/leaderboard/club/" + clubId + "/leaders?vOptType=" + vOptType +
                "&vPhaseId=" + vPhaseId +
                "&vGamedayId=" + vGamedayId + "&vPageChunk=25" + "&vPageNo=" + vPageNo + "&vPageOneChunk=25";

    }

    public String getClubSelfURL(String guid, String clubId, String optType, String gamedayId, String phaseId) {
        return GlobalApplication.getInstance().getServicebaseurl() + "/api/leaderboard/" + guid + "/club/" + clubId + "/rank?vOptType=" + optType + "&vGamedayId=" + gamedayId + "&vPhaseId=" + phaseId;
    }

    /**
     * Global variant: no country or club segment, so only the userguid comes before /rank.
     */
    public String getGlobalSelfURL(String userguid, String vOptType, String vGamedayId, String vPhaseId) {

        return GlobalApplication.getInstance().getServicebaseurl() + "/api/leaderboard/" + userguid + "/rank?vOptType=" + vOptType + "&vGamedayId=" + vGamedayId + "&vPhaseId=" + vPhaseId;
    }


    /**
     * Example: vOptType "1", vPhaseId "2", vGamedayId "5", vPageNo "3" gives base +
     * "/api/leaderboard/leaders?vOptType=1&vPhaseId=2&vGamedayId=5&vPageChunk=25&vPageNo=3&vPageOneChunk=25".
     */
    public String getGlobalRestURL(String vOptType, String vPhaseId, String vGamedayId, String vPageNo) {

        return GlobalApplication.getInstance().getServicebaseurl() + "/api/leaderboard/leaders?vOptType=" + vOptType +
                "&vPhaseId=" + vPhaseId +
                "&vGamedayId=" + vGamedayId + "&vPageChunk=25" + "&vPageNo=" + vPageNo + "&vPageOneChunk=25";

    }

    public ArrayList<ViewLeaderboardDataInfo.Player> parseAndGetRestPlayerList(String response) {

        ArrayList<ViewLeaderboardDataInfo.Player> restPlayerArrayList = new ArrayList<>();

        // Any exception from parsing, such as malformed JSON, is printed and the empty list above
        // is returned. Rows parsed before the failure are lost, because the assignment never
        // completes.
        try {
            restPlayerArrayList = getPlayerList(response, 1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return restPlayerArrayList;

    }

    public ArrayList<ViewLeaderboardDataInfo.Player> parseAndGetSelfArray(String response) {
        ArrayList<ViewLeaderboardDataInfo.Player> selfPlayerArrayList = new ArrayList<>();
        try {
            // Tags rows 1003 so the adapter treats them as self rows; failures are handled as in
            // parseAndGetRestPlayerList.
            selfPlayerArrayList = getPlayerList(response, 1003);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selfPlayerArrayList;
    }



    /**
     * Makes one Player per element of the "Data" array, copying each field as JsonUtils reads it
     * and tagging every row with playerType. IsAdmin is not filled here.
     */
    private ArrayList<ViewLeaderboardDataInfo.Player> getPlayerList(String response, int playerType) {

        ArrayList<ViewLeaderboardDataInfo.Player> selfPlayerArrayList = new ArrayList<>();
        JSONObject selfResponse = JsonUtils.createJsonObject(response);

        JSONArray selfDataArray = JsonUtils.optJsonArray(selfResponse, "Data");
        for (int i = 0; i < selfDataArray.length(); i++) {
            JSONObject selfObj = JsonUtils.optJsonObjectAtIndex(selfDataArray, i);
            ViewLeaderboardDataInfo.Player player = new ViewLeaderboardDataInfo.Player();
            player.GamedayNo = JsonUtils.optString(selfObj, "GamedayNo");
            player.GamedayId = JsonUtils.optString(selfObj, "GamedayId");
            player.TotalMember = JsonUtils.optString(selfObj, "TotalMember");
            player.RankNo = JsonUtils.optString(selfObj, "RankNo");
            player.Rank = JsonUtils.optString(selfObj, "Rank");
            player.TeamName = JsonUtils.optString(selfObj, "TeamName");
            player.MemberInfo = JsonUtils.optString(selfObj, "MemberInfo");
            player.GUID = JsonUtils.optString(selfObj, "GUID");
            player.FullName = JsonUtils.optString(selfObj, "FullName");
            player.SocialId = JsonUtils.optString(selfObj, "SocialId");
            player.ClientId = JsonUtils.optString(selfObj, "ClientId");
            player.GamedayPoints = JsonUtils.optString(selfObj, "GamedayPoints");
            player.PhasePoints = JsonUtils.optString(selfObj, "PhasePoints");
            player.OverallPoints = JsonUtils.optString(selfObj, "OverallPoints");
            player.Trend = JsonUtils.optString(selfObj, "Trend");
            player.IsCeleb = JsonUtils.optBoolean(selfObj, "IsCeleb");
            player.type = playerType;
            selfPlayerArrayList.add(player);
        }
        return selfPlayerArrayList;

    }


}
