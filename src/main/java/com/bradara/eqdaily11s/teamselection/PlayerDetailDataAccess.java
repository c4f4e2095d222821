/*
 * Fetches two kinds of player data from the game service and keeps the latest parsed result in one
 * process-wide instance for screens to read. updateDailyPlayerDetail builds a PlayerDetailInfo
 * from a player's gameday stats, gameday points and fixtures, and also groups the fixtures by
 * match status. updateLivePlayerDetails builds one entry per running match, with each player's
 * live statistics and points keyed by player id. Both parse into new objects and store them only
 * after the whole reply has been read, so a failed fetch leaves the previous data in place.
 */
package com.bradara.eqdaily11s.teamselection;

import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.common.GlobalApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Player detail (per-gameday stats and points, fixtures with their stats and points) and the live
 * points of the running matches. Both are fetched off the main thread by the callers and kept
 * here until the next fetch.
 *
 * Player detail: GET {servicebaseurl}/api/gameplay/player/{playerId}?gamedayId=..&language=..&vOptType=1
 * {"Meta":{"RetVal":"1"},"Data":{"Id","TourId","Skill","GamedayStats":[..],"GamedayPoints":[..],
 * "Fixtures":[{"fixtures":{..},"stats":{..},"points":{..}}]}}
 *
 * Live points: GET {servicebaseurl}/api/gameplay/livepoints?gamedayId=..&vOptType=1
 * {"Meta":{"RetVal":"1"},"Data":[{"MatchId","Status","HomeTeamId","HomeTeamName","HomeTeamScore",
 * "AwayTeamId","AwayTeamName","AwayTeamScore","WinReasonDesc","WinReasonStatus","WinTeamId",
 * "Players":[{"PlayerId","Statistic":{..},"Points":{..}}]}]}
 */
public class PlayerDetailDataAccess {
    /**
     * The instance is created when the class loads, so getInstance never returns null.
     */
    private static PlayerDetailDataAccess ourInstance = new PlayerDetailDataAccess();

    /**
     * Stays null until the first successful updateDailyPlayerDetail, so callers that read it
     * earlier get null.
     */
    private PlayerDetailInfo playerDetailInfo;
    /**
     * Replaced as a whole on each successful detail fetch and never merged with the fixtures of
     * the previous player.
     */
    private HashMap<String, ArrayList<PlayerFixturesInfo>> playerfixtureMap = new HashMap<>();
    private ArrayList<PlayerLivePointsInfo> livePlayerDetails = new ArrayList<>();

    public static PlayerDetailDataAccess getInstance() {
        return ourInstance;
    }

    private PlayerDetailDataAccess() {
    }

    public PlayerDetailInfo getPlayerDetailInfo() {
        return playerDetailInfo;
    }

    /**
     * Fixtures of the last fetched player grouped by MatchStatus: "0" upcoming, "1" live,
     * "2" played.
     */
    public HashMap<String, ArrayList<PlayerFixturesInfo>> getPlayerfixtureMap() {
        return playerfixtureMap;
    }

    public ArrayList<PlayerLivePointsInfo> getLivePlayerDetails() {
        return livePlayerDetails;
    }

    /**
     * Blocking; call it off the main thread. Returns true when the detail was read.
     */
    public boolean updateDailyPlayerDetail(String playerId, String gamedayId) {
        String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/gameplay/player/" + playerId
                + "?gamedayId=" + gamedayId + "&language=" + GlobalApplication.LANGUAGE + "&vOptType=1";
        try {
            String response = new HandleJson(url).fetchJSON();
            // An empty reply is a failure and changes nothing.
            if (response == null || response.equalsIgnoreCase("")) {
                return false;
            }
            JSONObject root = new JSONObject(response);
            JSONObject meta = root.optJSONObject("Meta");
            // A missing Meta object is not treated as a failure; only a Meta whose RetVal is not
            // "1" stops the parse. Example: a reply {"Data":{...}} with no Meta is parsed, while
            // {"Meta":{"RetVal":"0"}} returns false.
            if (meta != null && !meta.optString("RetVal").equalsIgnoreCase("1")) {
                return false;
            }
            JSONObject data = root.optJSONObject("Data");
            if (data == null) {
                return false;
            }
            // The new info is built entirely in locals and stored only at the end, so an exception
            // halfway through keeps the last good detail.
            PlayerDetailInfo info = new PlayerDetailInfo();
            info.Id = data.optString("Id");
            info.TourId = data.optString("TourId");
            info.Skill = data.optString("Skill");

            info.gamedaystatsList = new ArrayList<>();
            JSONArray stats = data.optJSONArray("GamedayStats");
            if (stats != null) {
                for (int i = 0; i < stats.length(); i++) {
                    PlayerDetailInfo.GameDayStats stat = new PlayerDetailInfo.GameDayStats();
                    // optJSONObject gives null for an entry that is not an object, and fill then
                    // sets every String field of that entry to "".
                    fill(stat, stats.optJSONObject(i));
                    // Every entry stores the total length of GamedayStats, so with three entries
                    // each one has size 3.
                    stat.size = stats.length();
                    info.gamedaystatsList.add(stat);
                }
            }

            info.gamedaypointList = new ArrayList<>();
            JSONArray points = data.optJSONArray("GamedayPoints");
            if (points != null) {
                for (int i = 0; i < points.length(); i++) {
                    PlayerDetailInfo.GameDayPoints point = new PlayerDetailInfo.GameDayPoints();
                    fill(point, points.optJSONObject(i));
                    info.gamedaypointList.add(point);
                }
            }

            info.playerFixturesInfosList = new ArrayList<>();
            HashMap<String, ArrayList<PlayerFixturesInfo>> fixtureMap = new HashMap<>();
            JSONArray fixtures = data.optJSONArray("Fixtures");
            if (fixtures != null) {
                for (int i = 0; i < fixtures.length(); i++) {
                    JSONObject fixtureObject = fixtures.optJSONObject(i);
                    // Fixtures entries that are not objects are skipped. In GamedayStats and
                    // GamedayPoints such entries still become entries with every field set to "".
                    if (fixtureObject == null) {
                        continue;
                    }
                    PlayerFixturesInfo fixturesInfo = new PlayerFixturesInfo();
                    fixturesInfo.fixtures = new PlayerFixturesInfo.PlayerFixtures();
                    // A missing "fixtures", "stats" or "points" sub-object still yields a holder
                    // whose String fields are all "".
                    fill(fixturesInfo.fixtures, fixtureObject.optJSONObject("fixtures"));
                    fixturesInfo.stats = new PlayerFixturesInfo.PlayerStats();
                    fill(fixturesInfo.stats, fixtureObject.optJSONObject("stats"));
                    fixturesInfo.points = new PlayerFixturesInfo.PlayerPoints();
                    fill(fixturesInfo.points, fixtureObject.optJSONObject("points"));
                    info.playerFixturesInfosList.add(fixturesInfo);

                    // fill never leaves MatchStatus null, so a fixture without a status is grouped
                    // under the key "".
                    String status = fixturesInfo.fixtures.MatchStatus;
                    // The first fixture of a status creates its list and later ones append in
                    // reply order. Example: statuses "2", "2", "0" give {"2":[first, second],
                    // "0":[third]}.
                    if (fixtureMap.get(status) == null) {
                        fixtureMap.put(status, new ArrayList<PlayerFixturesInfo>());
                    }
                    fixtureMap.get(status).add(fixturesInfo);
                }
            }
            // The display list is the same list object as playerFixturesInfosList, so a change to
            // one shows in the other.
            info.playerfixturesDisplayList = info.playerFixturesInfosList;

            // Both fields are set together only after a full parse, so the detail and its grouped
            // fixtures always come from the same fetch.
            playerDetailInfo = info;
            playerfixtureMap = fixtureMap;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Blocking; call it off the main thread. Reads the live points of the current daily gameday.
     * The previous list is kept when the fetch fails.
     */
    public void updateLivePlayerDetails() {
        // The gameday comes from the saved "dailyGamedayId" preference; when it is absent the
        // request carries an empty gamedayId.
        String gamedayId = GlobalApplication.getInstance().getAppPreferences().getString("dailyGamedayId", "");
        String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/gameplay/livepoints?gamedayId="
                + gamedayId + "&vOptType=1";
        try {
            String response = new HandleJson(url).fetchJSON();
            if (response == null || response.equalsIgnoreCase("")) {
                return;
            }
            JSONObject root = new JSONObject(response);
            // Unlike the detail fetch, Meta is not checked here; the reply is used whenever Data
            // is an array.
            JSONArray data = root.optJSONArray("Data");
            if (data == null) {
                return;
            }
            ArrayList<PlayerLivePointsInfo> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject match = data.optJSONObject(i);
                if (match == null) {
                    continue;
                }
                PlayerLivePointsInfo info = new PlayerLivePointsInfo();
                info.MatchId = match.optString("MatchId");
                info.Status = match.optString("Status");
                info.hometeamId = match.optString("HomeTeamId");
                info.hometeamName = match.optString("HomeTeamName");
                info.hometeamScore = match.optString("HomeTeamScore");
                info.awayteamId = match.optString("AwayTeamId");
                info.awayteamName = match.optString("AwayTeamName");
                info.awayteamScore = match.optString("AwayTeamScore");
                info.WinReasonDesc = match.optString("WinReasonDesc");
                info.WinReasonStatus = match.optString("WinReasonStatus");
                info.WinTeamId = match.optString("WinTeamId");
                // Players are keyed by PlayerId: a later entry with the same id replaces the
                // earlier one, and a player without an id is stored under "".
                info.playerLiveStatsNPointsInfoHashMap = new HashMap<>();
                JSONArray players = match.optJSONArray("Players");
                if (players != null) {
                    for (int j = 0; j < players.length(); j++) {
                        JSONObject player = players.optJSONObject(j);
                        if (player == null) {
                            continue;
                        }
                        PlayerLiveStatsNPointsInfo statsNPoints = new PlayerLiveStatsNPointsInfo();
                        statsNPoints.playerStatistic = new PlayerLiveStatsNPointsInfo.PlayerStatistic();
                        fill(statsNPoints.playerStatistic, player.optJSONObject("Statistic"));
                        statsNPoints.playerPoints = new PlayerLiveStatsNPointsInfo.PlayerPoints();
                        fill(statsNPoints.playerPoints, player.optJSONObject("Points"));
                        // Each player entry carries its match's Status, so it can be read without
                        // looking up the match.
                        statsNPoints.matchStatus = info.Status;
                        info.playerLiveStatsNPointsInfoHashMap.put(player.optString("PlayerId"), statsNPoints);
                    }
                }
                list.add(info);
            }
            // The new list replaces the old one only after every match has been parsed; a caller
            // that already holds the old list keeps it unchanged.
            livePlayerDetails = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every public String field of the holder from the JSON key of the same name ("" when
     * absent), so no field is left null.
     */
    private static void fill(Object holder, JSONObject json) {
        // getFields returns only public fields, inherited ones included; fields of other types and
        // static fields are left untouched. Example: with a public String field Goals and JSON
        // {"Goals":2}, optString stores "2".
        for (Field field : holder.getClass().getFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                try {
                    field.set(holder, json == null ? "" : json.optString(field.getName()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
