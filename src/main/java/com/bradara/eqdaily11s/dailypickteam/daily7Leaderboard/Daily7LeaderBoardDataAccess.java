package com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard;

import com.bradara.eqdaily11s.Leagues.ViewLeaderboardDataInfo;
import com.bradara.eqdaily11s.common.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one page of the challenges leaderboard. One response carries both lists:
 * {"Data":{"Rest":[row...],"Self":[row...]}}, each row with the keys of the public leaderboard
 * rows (GamedayNo, GamedayId, TotalMember, RankNo, Rank, TeamName, MemberInfo, GUID, FullName,
 * SocialId, ClientId, GamedayPoints, PhasePoints, OverallPoints, Trend, IsCeleb).
 */
public class Daily7LeaderBoardDataAccess {

    public static final int PLAYER_REST = 1002;
    public static final int PLAYER_SELF = 1003;

    public Daily7LeaderBoardDataAccess() {
    }

    /**
     * Never returns null: both lists are created even when the response holds no rows.
     * TotalMembers comes from the first row's TotalMember (rest rows first, then self rows), so
     * every page carries the total the caller compares its list size with.
     */
    public ViewLeaderboardDataInfo parseChallengesLeaderBoardData(String response, int pageNumber) {
        ViewLeaderboardDataInfo data = new ViewLeaderboardDataInfo();
        data.restPlayerArrayList = new ArrayList<>();
        data.selfPlayerArrayList = new ArrayList<>();

        JSONObject mainObject = JsonUtils.createJsonObject(response);
        JSONObject dataObject = JsonUtils.optJsonObject(mainObject, "Data");

        data.restPlayerArrayList.addAll(getPlayerList(JsonUtils.optJsonArray(dataObject, "Rest"), PLAYER_REST));
        data.selfPlayerArrayList.addAll(getPlayerList(JsonUtils.optJsonArray(dataObject, "Self"), PLAYER_SELF));

        ViewLeaderboardDataInfo.Player first = null;
        if (!data.restPlayerArrayList.isEmpty()) {
            first = data.restPlayerArrayList.get(0);
        } else if (!data.selfPlayerArrayList.isEmpty()) {
            first = data.selfPlayerArrayList.get(0);
        }
        if (first != null) {
            data.GamedayId = first.GamedayId;
            data.GamedayNo = first.GamedayNo;
            try {
                data.TotalMembers = Integer.parseInt(first.TotalMember);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    private ArrayList<ViewLeaderboardDataInfo.Player> getPlayerList(JSONArray rows, int playerType) {
        ArrayList<ViewLeaderboardDataInfo.Player> playerArrayList = new ArrayList<>();
        if (rows == null) {
            return playerArrayList;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = JsonUtils.optJsonObjectAtIndex(rows, i);
            if (row == null) {
                continue;
            }
            ViewLeaderboardDataInfo.Player player = new ViewLeaderboardDataInfo.Player();
            player.GamedayNo = row.optString("GamedayNo");
            player.GamedayId = row.optString("GamedayId");
            player.TotalMember = row.optString("TotalMember");
            player.RankNo = row.optString("RankNo");
            player.Rank = row.optString("Rank");
            player.TeamName = row.optString("TeamName");
            player.MemberInfo = row.optString("MemberInfo");
            player.GUID = row.optString("GUID");
            player.FullName = row.optString("FullName");
            player.SocialId = row.optString("SocialId");
            player.ClientId = row.optString("ClientId");
            player.GamedayPoints = row.optString("GamedayPoints");
            player.PhasePoints = row.optString("PhasePoints");
            player.OverallPoints = row.optString("OverallPoints");
            player.Trend = row.optString("Trend");
            player.IsCeleb = row.optBoolean("IsCeleb");
            player.type = playerType;
            playerArrayList.add(player);
        }
        return playerArrayList;
    }
}
