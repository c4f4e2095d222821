package com.bradara.eqdaily11s.challenge;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.JsonUtils;
import com.bradara.eqdaily11s.teamselection.PlayerDetailDataAccess;
import com.bradara.eqdaily11s.teamselection.PlayerLivePointsInfo;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Starts the head-to-head detail screen's network tasks and hands their parsed results back to the
 * activity on the main thread. It keeps one task of each kind; starting a kind again cancels its
 * running instance. Tasks cancelled by onPause are started again by onResume with the same
 * arguments, and the live points loop is stopped and restarted the same way.
 */
public class NetworkHandlerChallengeDetails {

    /**
     * Live points are polled every 30 seconds, as on the home screen.
     */
    static final int LIVE_REFRESH_MS = 30000;

    public NetworkHandlerChallengeDetails(ActivityChallengeDetail activityChallengeDetail) {
        this.activityChallengeDetail = activityChallengeDetail;
    }

    ActivityChallengeDetail activityChallengeDetail;
    ChallengesDetailsAsync challengesDetailsAsync;
    ChallengesDetailsAsyncOptType_2 challengesDetailsAsyncOptType_2;
    LiveScoreAsync liveScoreAsync;
    Handler handlerLive;
    Runnable liveRunnable;
    /**
     * True from startLiveScoreHandler until the matches are over; onResume restarts the loop only
     * while it is set.
     */
    boolean isLiveScoreRunning;
    // Requests cancelled by onPause, started again by onResume.
    boolean isDetailsPending;
    boolean isDetailsOptType2Pending;

    void onPause() {
        try {
            if (challengesDetailsAsync != null
                    && challengesDetailsAsync.getStatus() == AsyncTask.Status.RUNNING) {
                challengesDetailsAsync.cancel(true);
                isDetailsPending = true;
            }
            if (challengesDetailsAsyncOptType_2 != null
                    && challengesDetailsAsyncOptType_2.getStatus() == AsyncTask.Status.RUNNING) {
                challengesDetailsAsyncOptType_2.cancel(true);
                isDetailsOptType2Pending = true;
            }
            if (handlerLive != null) {
                handlerLive.removeCallbacks(liveRunnable);
            }
            if (liveScoreAsync != null
                    && liveScoreAsync.getStatus() == AsyncTask.Status.RUNNING) {
                liveScoreAsync.cancel(true);
                liveScoreAsync = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, including the first one before any data: it does nothing unless
     * onPause cancelled a request or stopped a running live loop.
     */
    void onResume() {
        try {
            if (isDetailsPending) {
                isDetailsPending = false;
                ChallengesDetailsAsync cancelled = challengesDetailsAsync;
                startChallengesDetailsAsync(cancelled.opponentUserInfo, cancelled.gamedayId, cancelled.isFromView);
            }
            if (isDetailsOptType2Pending) {
                isDetailsOptType2Pending = false;
                ChallengesDetailsAsyncOptType_2 cancelled = challengesDetailsAsyncOptType_2;
                startChallengesDetailsAsync_optType_2(cancelled.opponentUserInfo, cancelled.gamedayId,
                        cancelled.playerInfoSingleChallenge, cancelled.groupPosition);
            }
            if (isLiveScoreRunning && handlerLive != null) {
                handlerLive.removeCallbacks(liveRunnable);
                handlerLive.post(liveRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the head-to-head summary against one opponent: totals, one entry per challenged
     * gameday and the two line-ups of one gameday. gamedayId "0" asks for the latest gameday; when
     * opened from a View button (isFromView) that is the current daily gameday, the one whose live
     * points can be refreshed.
     */
    void startChallengesDetailsAsync(String opponentUserInfo, String gamedayId, boolean isFromView) {
        if (challengesDetailsAsync != null
                && challengesDetailsAsync.getStatus() == AsyncTask.Status.RUNNING) {
            challengesDetailsAsync.cancel(true);
            challengesDetailsAsync = null;
        }
        isDetailsPending = false;
        challengesDetailsAsync = new ChallengesDetailsAsync(opponentUserInfo, gamedayId, isFromView);
        challengesDetailsAsync.execute();
    }

    /**
     * Loads the two line-ups of one challenged gameday into playerInfoSingleChallenge, for the
     * group at groupPosition.
     */
    void startChallengesDetailsAsync_optType_2(String opponentUserInfo, String gamedayId,
                                               CompleteSingleChallengeData.PlayerInfoSingleChallenge playerInfoSingleChallenge,
                                               int groupPosition) {
        if (challengesDetailsAsyncOptType_2 != null
                && challengesDetailsAsyncOptType_2.getStatus() == AsyncTask.Status.RUNNING) {
            challengesDetailsAsyncOptType_2.cancel(true);
            challengesDetailsAsyncOptType_2 = null;
        }
        isDetailsOptType2Pending = false;
        challengesDetailsAsyncOptType_2 = new ChallengesDetailsAsyncOptType_2(opponentUserInfo, gamedayId,
                playerInfoSingleChallenge, groupPosition);
        challengesDetailsAsyncOptType_2.execute();
    }

    /**
     * Starts refreshing live points: once at once, then every 30 seconds until no match of the
     * live gameday is still running (status "3"), or until onPause.
     */
    void startLiveScoreHandler() {
        if (handlerLive == null) {
            handlerLive = new Handler(Looper.getMainLooper());
            liveRunnable = new Runnable() {
                @Override
                public void run() {
                    startLiveScoreAsync();
                    handlerLive.postDelayed(this, LIVE_REFRESH_MS);
                }
            };
        }
        isLiveScoreRunning = true;
        handlerLive.removeCallbacks(liveRunnable);
        handlerLive.post(liveRunnable);
    }

    private void stopLiveScoreHandler() {
        isLiveScoreRunning = false;
        if (handlerLive != null) {
            handlerLive.removeCallbacks(liveRunnable);
        }
    }

    private void startLiveScoreAsync() {
        if (liveScoreAsync != null
                && liveScoreAsync.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        liveScoreAsync = new LiveScoreAsync();
        liveScoreAsync.execute();
    }

    private String getDetailsUrl(String optType, String opponentUserInfo, String gamedayId) throws Exception {
        return GlobalApplication.getInstance().getServicebaseurl()
                + "/api/challenge/"
                + activityChallengeDetail.GUID
                + "/details?vOptType=" + optType
                + "&vOpponentInfo=" + URLEncoder.encode(opponentUserInfo == null ? "" : opponentUserInfo, "UTF-8")
                + "&vGamedayId=" + URLEncoder.encode(gamedayId == null ? "" : gamedayId, "UTF-8")
                + "&buster=" + GlobalApplication.getInstance().getTimeCacheKeyChallenges();
    }

    private class ChallengesDetailsAsync extends AsyncTask<Void, Void, String> {
        String opponentUserInfo;
        String gamedayId;
        boolean isFromView;
        String requestGamedayId;

        ChallengesDetailsAsync(String opponentUserInfo, String gamedayId, boolean isFromView) {
            this.opponentUserInfo = opponentUserInfo;
            this.gamedayId = gamedayId;
            this.isFromView = isFromView;
            requestGamedayId = gamedayId;
            // "0" or nothing from a View button means the current daily gameday.
            if (isFromView && (gamedayId == null || gamedayId.trim().isEmpty() || gamedayId.equals("0"))) {
                SharedPreferences preferences = activityChallengeDetail.preferences;
                String dailyGamedayId = preferences.getString("dailyGamedayId", "");
                if (!dailyGamedayId.isEmpty()) {
                    requestGamedayId = dailyGamedayId;
                }
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String result;
            try {
                String detailsURL = getDetailsUrl("1", opponentUserInfo, requestGamedayId);
                result = new HandleJson(detailsURL).fetchJsonWithCookie();
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A failed request gives an empty list, so the screen shows its empty state instead
            // of a loader that never goes away.
            ChallengeDetailsData challengeDetailsData = parseChallengeDetails(response, requestGamedayId);
            activityChallengeDetail.onHeadToHeadChallengeDetailsDownloaded(challengeDetailsData);
        }
    }

    private class ChallengesDetailsAsyncOptType_2 extends AsyncTask<Void, Void, String> {
        String opponentUserInfo;
        String gamedayId;
        CompleteSingleChallengeData.PlayerInfoSingleChallenge playerInfoSingleChallenge;
        int groupPosition;

        ChallengesDetailsAsyncOptType_2(String opponentUserInfo, String gamedayId,
                                        CompleteSingleChallengeData.PlayerInfoSingleChallenge playerInfoSingleChallenge,
                                        int groupPosition) {
            this.opponentUserInfo = opponentUserInfo;
            this.gamedayId = gamedayId;
            this.playerInfoSingleChallenge = playerInfoSingleChallenge;
            this.groupPosition = groupPosition;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result;
            try {
                String detailsURL = getDetailsUrl("2", opponentUserInfo, gamedayId);
                result = new HandleJson(detailsURL).fetchJsonWithCookie();
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            JSONObject data = JsonUtils.optJsonObject(JsonUtils.createJsonObject(response), "Data");
            if (data == null) {
                // No line-ups: a group position that is not a number makes the activity skip the
                // update and only hide its loader, so "View teams" can be tapped again.
                activityChallengeDetail.onHeadToHeadChallengeDetailsDownloaded_optTyp2_2(null, null, "");
                return;
            }
            ChallengeDetailsData challengeDetailsData = parseChallengeDetails(response, gamedayId);
            playerInfoSingleChallenge.userPlayers = parsePlayers(JsonUtils.optJsonArray(data, "UserPlayers"));
            playerInfoSingleChallenge.opponentsPlayer = parsePlayers(JsonUtils.optJsonArray(data, "OpponentPlayers"));
            activityChallengeDetail.onHeadToHeadChallengeDetailsDownloaded_optTyp2_2(challengeDetailsData,
                    playerInfoSingleChallenge, "" + groupPosition);
        }
    }

    private class LiveScoreAsync extends AsyncTask<Void, Void, ArrayList<PlayerLivePointsInfo>> {
        @Override
        protected ArrayList<PlayerLivePointsInfo> doInBackground(Void... params) {
            try {
                PlayerDetailDataAccess.getInstance().updateLivePlayerDetails();
                return PlayerDetailDataAccess.getInstance().getLivePlayerDetails();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<PlayerLivePointsInfo> playerLivePointsInfos) {
            super.onPostExecute(playerLivePointsInfos);
            // Nothing received: keep polling and leave the shown points as they are.
            if (playerLivePointsInfos == null || playerLivePointsInfos.isEmpty()) {
                return;
            }
            activityChallengeDetail.onLiveDataDownloaded(playerLivePointsInfos);
            // Matches with status "3" are still running; when none is left the points are final
            // and polling ends.
            boolean isAnyMatchLive = false;
            for (PlayerLivePointsInfo playerLivePointsInfo : playerLivePointsInfos) {
                if ("3".equalsIgnoreCase(playerLivePointsInfo.Status)) {
                    isAnyMatchLive = true;
                    break;
                }
            }
            if (!isAnyMatchLive) {
                stopLiveScoreHandler();
            }
        }
    }

    /**
     * Reply of /details (both opt types):
     * Data: OpponentName, OpponentTeamName, TotalWins, TotalTies, TotalLosses, GamedayId (the
     * gameday of the line-ups), Challenges[] {Gamedate "MM/dd/yyyy hh:mm:ss aaa", GamedayId,
     * GamedayNo, OpponentName, OpponentTeamName, OpponentPoints, UserPoints, UserChallengeStatus,
     * IsCelebrity}, UserPlayers[] and OpponentPlayers[] {Id, TeamId, TeamName, CountryCode,
     * VsCountryCode, VsTeamId, VsTeamName, Surname, WebName, WebNameAlt, IsCaptain, Points}.
     * The line-ups are attached to the challenge of that gameday only; the others are loaded
     * through opt type 2 when their "View teams" is tapped.
     */
    private ChallengeDetailsData parseChallengeDetails(String response, String requestedGamedayId) {
        ChallengeDetailsData challengeDetailsData = new ChallengeDetailsData();
        challengeDetailsData.completeSingleChallengeDatas = new ArrayList<>();
        JSONObject data = JsonUtils.optJsonObject(JsonUtils.createJsonObject(response), "Data");
        challengeDetailsData.OpponentName = JsonUtils.optString(data, "OpponentName");
        challengeDetailsData.OpponentTeamName = JsonUtils.optString(data, "OpponentTeamName");
        challengeDetailsData.TotalWins = JsonUtils.optString(data, "TotalWins");
        challengeDetailsData.TotalTies = JsonUtils.optString(data, "TotalTies");
        challengeDetailsData.TotalLosses = JsonUtils.optString(data, "TotalLosses");
        String gameDayID = JsonUtils.optString(data, "GamedayId");
        challengeDetailsData.gameDayID = gameDayID.isEmpty() ? requestedGamedayId : gameDayID;
        if (challengeDetailsData.gameDayID == null) {
            challengeDetailsData.gameDayID = "";
        }

        CompleteSingleChallengeData.PlayerInfoSingleChallenge lineUps = null;
        JSONArray userPlayers = JsonUtils.optJsonArray(data, "UserPlayers");
        JSONArray opponentPlayers = JsonUtils.optJsonArray(data, "OpponentPlayers");
        if (userPlayers.length() > 0 || opponentPlayers.length() > 0) {
            lineUps = new CompleteSingleChallengeData.PlayerInfoSingleChallenge();
            lineUps.userPlayers = parsePlayers(userPlayers);
            lineUps.opponentsPlayer = parsePlayers(opponentPlayers);
        }

        JSONArray challenges = JsonUtils.optJsonArray(data, "Challenges");
        for (int i = 0; i < challenges.length(); i++) {
            JSONObject jsonObject = JsonUtils.optJsonObjectAtIndex(challenges, i);
            CompleteSingleChallengeData completeSingleChallengeData = new CompleteSingleChallengeData();
            CompleteSingleChallengeData.DetailsSingleChallenge singleChallenge = new CompleteSingleChallengeData.DetailsSingleChallenge();
            singleChallenge.Gamedate = JsonUtils.optString(jsonObject, "Gamedate");
            singleChallenge.GamedayId = JsonUtils.optString(jsonObject, "GamedayId");
            singleChallenge.GamedayNo = JsonUtils.optString(jsonObject, "GamedayNo");
            singleChallenge.OpponentName1 = JsonUtils.optString(jsonObject, "OpponentName");
            singleChallenge.OpponentTeamName1 = JsonUtils.optString(jsonObject, "OpponentTeamName");
            singleChallenge.OpponentPoints = JsonUtils.optString(jsonObject, "OpponentPoints");
            singleChallenge.UserPoints = JsonUtils.optString(jsonObject, "UserPoints");
            singleChallenge.UserChallengeStatus = JsonUtils.optString(jsonObject, "UserChallengeStatus");
            singleChallenge.isCelebrity = JsonUtils.optString(jsonObject, "IsCelebrity").equalsIgnoreCase("1");
            completeSingleChallengeData.singleChallenge = singleChallenge;
            if (lineUps != null && singleChallenge.GamedayId.equalsIgnoreCase(challengeDetailsData.gameDayID)) {
                completeSingleChallengeData.playerInfoSingleChallenge = lineUps;
            }
            challengeDetailsData.completeSingleChallengeDatas.add(completeSingleChallengeData);
        }
        return challengeDetailsData;
    }

    /**
     * Players keep the order of the array, so the n-th player of each side share a row.
     */
    private ArrayList<CompleteSingleChallengeData.Player> parsePlayers(JSONArray playersArray) {
        ArrayList<CompleteSingleChallengeData.Player> players = new ArrayList<>();
        for (int i = 0; i < playersArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.optJsonObjectAtIndex(playersArray, i);
            CompleteSingleChallengeData.Player player = new CompleteSingleChallengeData.Player();
            player.Id = JsonUtils.optString(jsonObject, "Id");
            player.TeamId = JsonUtils.optString(jsonObject, "TeamId");
            player.TeamName = JsonUtils.optString(jsonObject, "TeamName");
            player.CountryCode = JsonUtils.optString(jsonObject, "CountryCode");
            player.VsCountryCode = JsonUtils.optString(jsonObject, "VsCountryCode");
            player.VsTeamId = JsonUtils.optString(jsonObject, "VsTeamId");
            player.VsTeamName = JsonUtils.optString(jsonObject, "VsTeamName");
            player.Surname = JsonUtils.optString(jsonObject, "Surname");
            player.WebName = JsonUtils.optString(jsonObject, "WebName");
            player.WebNameAlt = JsonUtils.optString(jsonObject, "WebNameAlt");
            String isCaptain = JsonUtils.optString(jsonObject, "IsCaptain");
            player.IsCaptain = isCaptain.equalsIgnoreCase("1") || isCaptain.equalsIgnoreCase("true");
            player.Points = JsonUtils.optString(jsonObject, "Points");
            players.add(player);
        }
        return players;
    }
}
