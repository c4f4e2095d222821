package com.bradara.eqdaily11s.login;

import android.content.SharedPreferences;

import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.JsonUtils;
import com.bradara.eqdaily11s.dailymanageTeam.DailyTransferInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's session and teams on the game server. It is the one writer of the preferences the
 * screens read for the signed-in user: guid, the EQ_FAN/SEQ_FAN session cookies, dailyTeamName,
 * dailyCountryId, the user's gamedays and their points, and, from the active-gameday feed,
 * dailyGamedayId, dailyPhaseId, the daily deadline and gameday flags, activeTour and the
 * per-club player limit.
 *
 * Server calls (all answer {"Meta":{"Success":..,"RetVal":".."},"Data":..}):
 * - active gameday: GET {servicebaseurl}/api/gameplay/activegameday?vOptType=1&vSocialId={user_id}&vClientId=1,
 *   Data = {PhaseId, GamedayId, ..., DailyGamedayId, DailyPhaseId, DailyDeadline, DailyIsLocked,
 *   DailyIsCurrent, ActiveTour, MaxTeamPlayers} (the ConstraintsInfo field names).
 * - session: POST {servicebaseurl}/api/user/login {"SocialId","EmailId","ClientId":"1","PlatformId":"3"},
 *   Data = {GUID, TeamName, CountryId, UserGamedays "3,4", UserGamedayPoints "12,30", EQ_FAN, SEQ_FAN};
 *   the cookies come as Set-Cookie headers (or, failing that, as the Data values).
 * - daily team: GET {servicebaseurl}/api/daily/user/{guid}/team?gamedayId=&phaseId=&vOptType=&buster=
 *   (with the cookie), Data = {TeamName, OVPoints, OVRank, Challenges{GamedayWins, GamedayTies,
 *   GamedayLosses, GamedayActiveChallenges, OverallWins, OverallTies, OverallLosses},
 *   Players[{Id, Skill, IsCaptain, Points, TeamId, WebName, WebNameAlt}]}.
 * - another user's daily team: GET {servicebaseurl}/api/daily/user/{memberInfo}/team?gamedayId=&vOptType=1&buster=.
 * - submit daily team: POST {servicebaseurl}/api/daily/user/{guid}/team; RetVal 1/6 saved, 26 name
 *   taken, 2 deadline passed.
 * - save daily transfers: POST {servicebaseurl}/api/daily/user/{guid}/transfers; RetVal 1 saved,
 *   2 deadline passed.
 * - classic team: GET {servicebaseurl}/api/user/{guid}/team?gamedayId=&vOptType=1&buster=,
 *   Data = {TeamName, MatchdayCompositionId, Players[{Id, Skill, IsCaptain, BenchPosition}]}.
 * - save classic team: POST {servicebaseurl}/api/gameplay/user/{guid}/team?vOptType=1 with
 *   {GamedayId, TeamName, CountryId, CaptainId, MatchdayCompositionId, Players[{Id, Skill,
 *   IsCaptain, BenchPosition}]}; RetVal 1 saved, 26 name taken, 2 deadline passed.
 */
public class UserInfoDataAccess {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static UserInfoDataAccess userInfoDataAccess;

    private UserSquadInfo dailyUserSquadInfo = new UserSquadInfo();

    private UserInfoDataAccess() {
    }

    public static synchronized UserInfoDataAccess getUserInfoDataAccess() {
        if (userInfoDataAccess == null) {
            userInfoDataAccess = new UserInfoDataAccess();
        }
        return userInfoDataAccess;
    }

    /**
     * Reads the active gameday and stores the daily gameday, phase, deadline and flags; null on
     * failure.
     */
    public ConstraintsInfo parseContraintsInfo() {
        SharedPreferences pref = getPreferences();
        String url = getServiceBaseUrl() + "/api/gameplay/activegameday?vOptType=1&vSocialId="
                + pref.getString("user_id", "") + "&vClientId=1";
        String response = new HandleJson(url).fetchJSON();
        JSONObject data = getData(response);
        if (data == null) {
            return null;
        }
        ConstraintsInfo constraintsInfo = new ConstraintsInfo();
        for (Field field : ConstraintsInfo.class.getFields()) {
            if (field.getType() == String.class) {
                try {
                    field.set(constraintsInfo, data.isNull(field.getName()) ? "" : data.optString(field.getName(), ""));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("dailyGamedayId", constraintsInfo.DailyGamedayId);
        editor.putString("dailyPhaseId", constraintsInfo.DailyPhaseId);
        editor.putString(GlobalApplication.DAILY_DEADLINE, constraintsInfo.DailyDeadline);
        editor.putString(GlobalApplication.DAILY_GD_IS_CURRENT, constraintsInfo.DailyIsCurrent);
        editor.putString(GlobalApplication.DAILY_GD_IS_LOCKED, constraintsInfo.DailyIsLocked);
        editor.putString("activeTour", constraintsInfo.ActiveTour.equalsIgnoreCase("") ? "1" : constraintsInfo.ActiveTour);
        editor.putString(GlobalApplication.MAX_PLAYERS_TEAM, constraintsInfo.MaxTeamPlayers);
        editor.putString("maxTeamValue", constraintsInfo.MaxTeamValue);
        editor.commit();
        return constraintsInfo;
    }

    /**
     * Opens the user's session. On RetVal "1" it stores guid, the session cookies, the daily team
     * name, the country and the user's gamedays with their points. Returns the response, null
     * when the server could not be read.
     */
    public String getUserCookieDetails(String email, String userId) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("SocialId", userId);
            body.put("EmailId", email);
            body.put("ClientId", "1");
            body.put("PlatformId", "3");
            connection = (HttpURLConnection) new URL(getServiceBaseUrl() + "/api/user/login").openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            String response = readBody(connection.getInputStream());
            JSONObject root = new JSONObject(response);
            JSONObject meta = root.optJSONObject("Meta");
            if (meta != null && meta.optString("RetVal").equalsIgnoreCase("1")) {
                JSONObject data = firstObject(root.opt("Data"));
                if (data == null) {
                    data = new JSONObject();
                }
                String eqFan = getCookie(connection.getHeaderFields(), "EQ_FAN", data);
                String seqFan = getCookie(connection.getHeaderFields(), "SEQ_FAN", data);
                SharedPreferences.Editor editor = getPreferences().edit();
                editor.putString("guid", JsonUtils.optString(data, "GUID"));
                editor.putString("EQ_FAN", eqFan);
                editor.putString("SEQ_FAN", seqFan);
                editor.putString("dailyTeamName", JsonUtils.optString(data, "TeamName"));
                editor.putString("dailyCountryId", JsonUtils.optString(data, "CountryId"));
                editor.putString(GlobalApplication.DAILY_USER_GAMEDAYS, JsonUtils.optString(data, "UserGamedays"));
                editor.putString(GlobalApplication.DAILY_USER_GAMEDAY_POINTS, JsonUtils.optString(data, "UserGamedayPoints"));
                editor.commit();
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The user's classic team of the gameday; null on failure.
     */
    public String getUserDetails(String gamedayId) {
        String url = getServiceBaseUrl() + "/api/user/" + getPreferences().getString("guid", "")
                + "/team?gamedayId=" + gamedayId + "&vOptType=1&buster=" + GlobalApplication.getInstance().getTimeCacheKey();
        String response = new HandleJson(url).fetchJsonWithCookie();
        return response.equalsIgnoreCase("") ? null : response;
    }

    /**
     * Stores the classic team (playing XI, substitutes, captain and formation) in
     * DataAccessPlayerInfo; false when the response holds no team.
     */
    public boolean updateUserSquadInfo(String response) {
        JSONObject data = getData(response);
        if (data == null) {
            return false;
        }
        JSONArray players = data.optJSONArray("Players");
        if (players == null) {
            return false;
        }
        DataAccessPlayerInfo access = DataAccessPlayerInfo.getInstance();
        access.getGteamPlayingXIArrayList().clear();
        access.getgTeamSubsArrayList().clear();
        access.getG15SelectedPlayerArrayList().clear();
        access.resetSquadMapState();
        access.setCaptainIdwithSkillId("");
        for (int i = 0; i < players.length(); i++) {
            JSONObject player = players.optJSONObject(i);
            if (player == null) {
                continue;
            }
            // Names, team and price come from the player feed when it lists the player.
            PlayerInfo feedPlayer = Utils.getDailyPlayerInfoFromList(JsonUtils.optString(player, "Skill"), JsonUtils.optString(player, "Id"));
            PlayerInfo info = feedPlayer == null ? new PlayerInfo() : access.getTempPlayerInfo(feedPlayer);
            info.setId(JsonUtils.optString(player, "Id"));
            info.setSkill(JsonUtils.optString(player, "Skill"));
            info.setIsCaptain(JsonUtils.optString(player, "IsCaptain"));
            info.setBenchPosition(JsonUtils.optString(player, "BenchPosition"));
            info.setIsPlayerSelected("true");
            String bench = info.getBenchPosition();
            if (bench.equalsIgnoreCase("") || bench.equalsIgnoreCase("0")) {
                access.getGteamPlayingXIArrayList().add(info);
            } else {
                access.getgTeamSubsArrayList().add(info);
            }
            access.getG15SelectedPlayerArrayList().add(info);
            if (access.getG15SelectedPlayerHashMap().get(info.getSkill()) != null) {
                access.getG15SelectedPlayerHashMap().get(info.getSkill()).add(info);
            }
            if (info.getIsCaptain().equalsIgnoreCase("1")) {
                access.setCaptainIdwithSkillId(info.getId() + "_" + info.getSkill());
            }
        }
        access.setMatchDayCompositionId(JsonUtils.optString(data, "MatchdayCompositionId"));
        return true;
    }

    /**
     * Saves the classic team held in DataAccessPlayerInfo (eleven, bench, captain, formation)
     * under the name; the response, null on failure.
     */
    public String submitYourTeam(String teamName, String countryId) {
        try {
            DataAccessPlayerInfo access = DataAccessPlayerInfo.getInstance();
            SharedPreferences pref = getPreferences();
            String captain = access.getCaptainIdwithSkillId();
            JSONObject body = new JSONObject();
            body.put("GamedayId", pref.getString("dailyGamedayId", ""));
            body.put("TeamName", teamName == null ? "" : teamName);
            body.put("CountryId", countryId == null ? "" : countryId);
            body.put("CaptainId", captain.contains("_") ? captain.substring(0, captain.indexOf("_")) : captain);
            body.put("MatchdayCompositionId", access.getMatchDayCompositionId());
            JSONArray players = new JSONArray();
            ArrayList<PlayerInfo> squad = new ArrayList<>(access.getGteamPlayingXIArrayList());
            squad.addAll(access.getgTeamSubsArrayList());
            for (PlayerInfo player : squad) {
                JSONObject item = new JSONObject();
                item.put("Id", player.getId());
                item.put("Skill", player.getSkill());
                item.put("IsCaptain", captain.equalsIgnoreCase(player.getId() + "_" + player.getSkill()) ? "1" : "0");
                item.put("BenchPosition", access.getgTeamSubsArrayList().contains(player) ? player.benchPosition : "0");
                players.put(item);
            }
            body.put("Players", players);
            String response = new HandleJson().postJsonwithCookie(getServiceBaseUrl() + "/api/gameplay/user/"
                    + pref.getString("guid", "") + "/team?vOptType=1", body);
            return response.equalsIgnoreCase("") ? null : response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The user's daily team of the gameday (optType "1" the team, "2" with points); "" on
     * failure.
     */
    public String getUserDailyTeamDetails(String gamedayId, String optType, String phaseId) {
        String url = getServiceBaseUrl() + "/api/daily/user/" + getPreferences().getString("guid", "")
                + "/team?gamedayId=" + gamedayId + "&phaseId=" + phaseId + "&vOptType=" + optType
                + "&buster=" + GlobalApplication.getInstance().getTimeCacheKey();
        return new HandleJson(url).fetchJsonWithCookie();
    }

    /**
     * Another user's daily team of the gameday; "" on failure.
     */
    public String getOtherUserDetails(String memberInfo, String gamedayId) {
        String url = getServiceBaseUrl() + "/api/daily/user/" + memberInfo + "/team?gamedayId=" + gamedayId
                + "&vOptType=1&buster=" + GlobalApplication.getInstance().getTimeCacheKey();
        return new HandleJson(url).fetchJsonWithCookie();
    }

    /**
     * Keeps the daily squad of the response as the user's squad; false when it holds none.
     */
    public boolean updateDailyUserSquadInfo(String response) {
        UserSquadInfo squadInfo = parseSquad(response);
        if (squadInfo == null) {
            return false;
        }
        dailyUserSquadInfo = squadInfo;
        return true;
    }

    /**
     * The squad kept by updateDailyUserSquadInfo, empty before (the home screen draws it at once).
     */
    public UserSquadInfo getDailyUserSquadInfo() {
        return dailyUserSquadInfo;
    }

    /**
     * The squad of the response, without keeping it; empty when it holds none.
     */
    public UserSquadInfo getMyPointsUserSquadInfo(String response) {
        UserSquadInfo squadInfo = parseSquad(response);
        return squadInfo == null ? new UserSquadInfo() : squadInfo;
    }

    /**
     * Submits the picked daily team under the name; the response, null on failure.
     */
    public String submitYourDailyTeam(String teamName) {
        try {
            DailyPlayerListDataAccessPlayerInfo daily = DailyPlayerListDataAccessPlayerInfo.getInstance();
            SharedPreferences pref = getPreferences();
            JSONObject body = new JSONObject();
            body.put("GUID", pref.getString("guid", ""));
            body.put("GamedayId", pref.getString("dailyGamedayId", ""));
            body.put("PhaseId", pref.getString("dailyPhaseId", ""));
            body.put("TeamName", teamName == null ? "" : teamName);
            body.put("CaptainId", daily.getDailyselectedCaptain());
            body.put("CountryId", daily.getDailyCountryOfResidence());
            body.put("IsNewsletter", daily.getDailyNewsLetterSelected());
            body.put("IsPromotion", daily.getDailyMcdPromotionSelected());
            body.put("PlatformId", "3");
            body.put("Players", selectedPlayers(daily.getG11SelectedPlayerArrayList()));
            String response = new HandleJson().postJsonwithCookie(getServiceBaseUrl() + "/api/daily/user/"
                    + pref.getString("guid", "") + "/team", body);
            return response.equalsIgnoreCase("") ? null : response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the changes made on the manage-team screen (transfers and captain); the response, null
     * on failure.
     */
    public String submitDailyTeamonManagement() {
        try {
            DailyPlayerListDataAccessPlayerInfo daily = DailyPlayerListDataAccessPlayerInfo.getInstance();
            SharedPreferences pref = getPreferences();
            JSONObject body = new JSONObject();
            body.put("GUID", pref.getString("guid", ""));
            body.put("GamedayId", pref.getString("dailyGamedayId", ""));
            body.put("PhaseId", pref.getString("dailyPhaseId", ""));
            body.put("CaptainId", daily.getDailyselectedCaptain());
            body.put("PlatformId", "3");
            body.put("Players", selectedPlayers(daily.getG11SelectedPlayerArrayList()));
            JSONArray transfers = new JSONArray();
            ArrayList<DailyTransferInfo> transferList = daily.getDailytransferList();
            if (transferList != null) {
                for (DailyTransferInfo transfer : transferList) {
                    JSONObject item = new JSONObject();
                    item.put("InPlayerId", transfer.inPlayerId);
                    item.put("InSkill", transfer.inPlayerSkill);
                    item.put("OutPlayerId", transfer.outPlayerId);
                    item.put("OutSkill", transfer.outPlayerSkill);
                    transfers.put(item);
                }
            }
            body.put("Transfers", transfers);
            String response = new HandleJson().postJsonwithCookie(getServiceBaseUrl() + "/api/daily/user/"
                    + pref.getString("guid", "") + "/transfers", body);
            return response.equalsIgnoreCase("") ? null : response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONArray selectedPlayers(ArrayList<PlayerInfo> players) throws Exception {
        JSONArray array = new JSONArray();
        if (players != null) {
            for (PlayerInfo player : players) {
                if (player == null || player.isRemoved) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("Id", player.getId());
                item.put("Skill", player.getSkill());
                array.put(item);
            }
        }
        return array;
    }

    private static UserSquadInfo parseSquad(String response) {
        JSONObject data = getData(response);
        if (data == null) {
            return null;
        }
        JSONArray players = data.optJSONArray("Players");
        if (players == null) {
            return null;
        }
        UserSquadInfo squadInfo = new UserSquadInfo();
        for (int i = 0; i < players.length(); i++) {
            JSONObject player = players.optJSONObject(i);
            if (player == null) {
                continue;
            }
            UserSquadInfo.UsersPlayerInfo info = new UserSquadInfo.UsersPlayerInfo();
            info.id = JsonUtils.optString(player, "Id");
            info.skill = JsonUtils.optString(player, "Skill");
            info.isCaptain = JsonUtils.optString(player, "IsCaptain").equalsIgnoreCase("1")
                    || JsonUtils.optString(player, "IsCaptain").equalsIgnoreCase("true") ? "1" : "0";
            info.points = JsonUtils.optString(player, "Points");
            info.teamId = JsonUtils.optString(player, "TeamId");
            info.webName = JsonUtils.optString(player, "WebName");
            info.webNameAlt = JsonUtils.optString(player, "WebNameAlt");
            squadInfo.usersPlayerInfoArrayList.add(info);
        }
        String ovPoints = JsonUtils.optString(data, "OVPoints");
        squadInfo.oVPoints = ovPoints.equalsIgnoreCase("") ? "-" : ovPoints;
        String ovRank = JsonUtils.optString(data, "OVRank");
        squadInfo.oVRank = ovRank.equalsIgnoreCase("") ? "-" : ovRank;
        JSONObject challenges = data.optJSONObject("Challenges");
        if (challenges != null) {
            squadInfo.challenges.GamedayWins = count(challenges, "GamedayWins");
            squadInfo.challenges.GamedayTies = count(challenges, "GamedayTies");
            squadInfo.challenges.GamedayLosses = count(challenges, "GamedayLosses");
            squadInfo.challenges.GamedayActiveChallenges = count(challenges, "GamedayActiveChallenges");
            squadInfo.challenges.OverallWins = count(challenges, "OverallWins");
            squadInfo.challenges.OverallTies = count(challenges, "OverallTies");
            squadInfo.challenges.OverallLosses = count(challenges, "OverallLosses");
        }
        return squadInfo;
    }

    /**
     * Data of a RetVal "1" response (the first element when Data is an array); null otherwise.
     */
    private static JSONObject getData(String response) {
        if (response == null || response.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(response);
            JSONObject meta = root.optJSONObject("Meta");
            if (meta == null || !meta.optString("RetVal").equalsIgnoreCase("1")) {
                return null;
            }
            return firstObject(root.opt("Data"));
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject firstObject(Object data) {
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        }
        if (data instanceof JSONArray) {
            return ((JSONArray) data).optJSONObject(0);
        }
        return null;
    }

    /**
     * The "name=value" of the named cookie from the Set-Cookie headers, else from the Data value
     * (prefixed with "name=" when it lacks it); "" when neither has it.
     */
    private static String getCookie(Map<String, List<String>> headers, String name, JSONObject data) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie")) {
                    continue;
                }
                for (String value : header.getValue()) {
                    String pair = value.split(";")[0].trim();
                    if (pair.startsWith(name + "=")) {
                        return pair;
                    }
                }
            }
        }
        String value = JsonUtils.optString(data, name);
        if (value.equalsIgnoreCase("")) {
            return "";
        }
        return value.startsWith(name + "=") ? value : name + "=" + value;
    }

    private static String count(JSONObject object, String key) {
        String value = JsonUtils.optString(object, key);
        return value.equalsIgnoreCase("") ? "0" : value;
    }

    private static String readBody(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static SharedPreferences getPreferences() {
        return GlobalApplication.getInstance().getAppPreferences();
    }

    private static String getServiceBaseUrl() {
        return GlobalApplication.getInstance().getServicebaseurl();
    }
}
