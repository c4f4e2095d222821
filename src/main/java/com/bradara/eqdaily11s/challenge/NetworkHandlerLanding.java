/*
 * Runs the challenge screen's network calls on AsyncTasks and hands the results back to
 * ActivityChallengesLanding on the UI thread. Each start method cancels a still-running task of
 * the same kind, creates a fresh task and executes it, and onPause cancels every running one. GET
 * tasks build insights or celebrity URLs from the screen's GUID and game day, then parse the JSON
 * into ChallengeInfo or CelebsChallengesData. POST tasks create or accept a challenge with a JSON
 * body and the stored cookies. A successful create or accept resets the shared challenge cache
 * key, so the next insights or celebrity-stats URL carries a new buster value.
 */
package com.bradara.eqdaily11s.challenge;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.JsonUtils;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkHandlerLanding {
    
    public NetworkHandlerLanding(ActivityChallengesLanding activityChallengesLanding) {
        this.activityChallengesLanding = activityChallengesLanding;
    }
    
    /**
     * The owning screen. Every task reads its GUID, currentChallengesGameDay and preferences and
     * reports back through its methods, so it must stay set for the life of this handler.
     */
    ActivityChallengesLanding activityChallengesLanding;
    /**
     * The latest task of each kind, kept so a new start call or onPause can cancel it. These stay
     * null until the first start call and are cleared only when a running task is cancelled.
     */
    LandingAsync landingAsync;
    CreateAChallengeAsync createAChallengeAsync;
    AcceptAsync acceptAsync;
    ChallengesAsyncOptType_2 challengesAsyncOptType_2;
    
    /**
     * Cancels each task, including the two celebrity tasks, only when its status is RUNNING; a
     * PENDING task is left alone and still executes. cancel(true) interrupts the worker thread,
     * and AsyncTask then calls onCancelled instead of onPostExecute, so no result reaches the
     * paused screen.
     */
    void onPause()
    {
        try {
            if (landingAsync != null
                && landingAsync.getStatus() == AsyncTask.Status.RUNNING) {
                landingAsync.cancel(true);
                landingAsync = null;
            }
            if (createAChallengeAsync != null
                && createAChallengeAsync.getStatus() == AsyncTask.Status.RUNNING) {
                createAChallengeAsync.cancel(true);
                createAChallengeAsync = null;
            }
            if (acceptAsync != null
                && acceptAsync.getStatus() == AsyncTask.Status.RUNNING) {
                acceptAsync.cancel(true);
                acceptAsync = null;
            }
            if (challengesAsyncOptType_2 != null
                    && challengesAsyncOptType_2.getStatus() == AsyncTask.Status.RUNNING) {
                challengesAsyncOptType_2.cancel(true);
                challengesAsyncOptType_2 = null;
            }
            if (celebsAsync != null
                    && celebsAsync.getStatus() == AsyncTask.Status.RUNNING) {
                celebsAsync.cancel(true);
                celebsAsync = null;
            }
            if (celebsAcceptAsync != null
                    && celebsAcceptAsync.getStatus() == AsyncTask.Status.RUNNING) {
                celebsAcceptAsync.cancel(true);
                celebsAcceptAsync = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An AsyncTask instance can execute only once, so each start builds a new LandingAsync. A
     * running one is cancelled first so only the latest request delivers its result.
     */
    void startLandingAsync() {
        if (landingAsync != null
            && landingAsync.getStatus() == AsyncTask.Status.RUNNING) {
            landingAsync.cancel(true);
            landingAsync = null;
        }
        landingAsync = new LandingAsync();
        landingAsync.execute();
    }

    /**
     * Fetches the first insights page and reports the parsed result through
     * onLandingAsyncFinished.
     */
    private class LandingAsync extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // result falls back to "" on any exception, which onPostExecute treats the same as an
            // empty body.
            String result;
            try {
                // Always requests page 1 of the vOptType=1 insights with 25 rows. The buster value
                // from getTimeCacheKeyChallenges changes after a create or accept succeeds, so the
                // URL then differs from earlier ones.
                String landingURL = GlobalApplication
                    .getInstance()
                    .getServicebaseurl()
                    + "/api/challenge/"
                    + activityChallengesLanding.GUID
                    + "/insights?vOptType=1&vGamedayId="
                    + activityChallengesLanding.currentChallengesGameDay.gameDayID
                    + "&vPageOneChunk=25"
                    + "&vPageChunk=25"
                    + "&vPageNo=1&buster=" + GlobalApplication.getInstance().getTimeCacheKeyChallenges();
                // The insights call goes through fetchJsonWithCookie, while the celebrity list
                // further down uses plain fetchJSON.
                result = new HandleJson(landingURL).fetchJsonWithCookie();
                System.out.print("" + result);
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
            return result;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // A null or empty body, including the "" set after a failure, hides the screen's
            // layouts and passes null to the activity; otherwise the parsed ChallengeInfo is
            // passed.
            if (response != null && !response.isEmpty()) {
                ChallengeInfo challengeInfo = parseInsightsData(response);
                activityChallengesLanding.onLandingAsyncFinished(challengeInfo);
            } else {
                activityChallengesLanding.hideAllLayouts();;
                activityChallengesLanding.onLandingAsyncFinished(null);
            }
        }
    }

    /**
     * Builds a ChallengeInfo from the Data object: the challenge's GamedayId and Code, the Summary
     * win/tie/loss counts, TotalChallenges and one SingleChallenge per Insight entry. It runs on
     * the UI thread from onPostExecute of both insights tasks and also writes preferences as a
     * side effect.
     */
    private ChallengeInfo parseInsightsData(String response) {
        ChallengeInfo challengeInfo = new ChallengeInfo();
        JSONObject rootJson = JsonUtils.createJsonObject(response);
        JSONObject Data = JsonUtils.optJsonObject(rootJson, "Data");
        JSONObject Challenge = JsonUtils.optJsonObject(Data, "Challenge");

        challengeInfo.GamedayId = JsonUtils.optString(Challenge, "GamedayId");
        challengeInfo.Code = JsonUtils.optString(Challenge, "Code");

        SharedPreferences.Editor editor = activityChallengesLanding.preferences.edit();
        // When the server's Code differs from the stored CHALLENGE_CODE_PREF, the saved
        // CHALLENGE_SHARE_LAOD is dropped so a share load tied to the old code is not reused. For
        // example, stored "AB12" and received "CD34" removes it, while receiving "AB12" again
        // keeps it.
        if (!challengeInfo.Code.equals(activityChallengesLanding.preferences.getString("CHALLENGE_CODE_PREF", ""))) editor.remove("CHALLENGE_SHARE_LAOD");
        editor.putString("CHALLENGE_CODE_PREF", challengeInfo.Code);
        // commit writes synchronously, so the new code is already in preferences before the
        // activity receives the result.
        editor.commit();

        JSONObject Summary = JsonUtils.optJsonObject(Data, "Summary");
        challengeInfo.TotalWins = JsonUtils.optInt(Summary, "TotalWins");
        challengeInfo.TotalTies = JsonUtils.optInt(Summary, "TotalTies");
        challengeInfo.TotalLosses = JsonUtils.optInt(Summary, "TotalLosses");

        challengeInfo.TotalChallenges = JsonUtils.optInt(Data, "TotalChallenges");

        challengeInfo.challengeArrayList = new ArrayList<>();
        JSONArray InsightArray = JsonUtils.optJsonArray(Data, "Insight");
        // Entries keep server order. Each becomes a SingleChallenge with separate user and
        // opponent PlayerInfo objects, filled from the User* and Opponent* keys.
        for(int i=0; i<InsightArray.length(); i++){
            JSONObject jsonObject = JsonUtils.optJsonObjectAtIndex(InsightArray, i);

            ChallengeInfo.SingleChallenge singleChallenge = new ChallengeInfo.SingleChallenge();
            // The game day comes from the screen's current game day, not from the entry, so every
            // row in one result shares the requested gameDayID.
            singleChallenge.GamedayId = activityChallengesLanding.currentChallengesGameDay.gameDayID;
            singleChallenge.userInfo = new ChallengeInfo.PlayerInfo();
            singleChallenge.opponentInfo = new ChallengeInfo.PlayerInfo();

            singleChallenge.userInfo.UserInfo = JsonUtils.optString(jsonObject, "UserInfo");
            singleChallenge.userInfo.UserTeamName = JsonUtils.optString(jsonObject, "UserTeamName");
            singleChallenge.userInfo.UserName = JsonUtils.optString(jsonObject, "UserName");
            // Points arrive as strings. If one is missing or not an integer, parseInt throws, the
            // trace is printed and the points field keeps the value PlayerInfo starts with. One
            // bad entry therefore does not stop the loop.
            try{
                singleChallenge.userInfo.UserPoints = Integer.parseInt(JsonUtils.optString(jsonObject, "UserPoints"));
            } catch (Exception e){
                e.printStackTrace();
            }
            singleChallenge.userInfo.UserGUID = JsonUtils.optString(jsonObject, "UserGUID");
            singleChallenge.UserChallengeStatus = JsonUtils.optInt(jsonObject, "UserChallengeStatus");
            singleChallenge.opponentInfo.UserInfo = JsonUtils.optString(jsonObject, "OpponentInfo");
            singleChallenge.opponentInfo.UserTeamName = JsonUtils.optString(jsonObject, "OpponentTeamName");
            singleChallenge.opponentInfo.UserName = JsonUtils.optString(jsonObject, "OpponentName");
            try{
                singleChallenge.opponentInfo.UserPoints = Integer.parseInt(JsonUtils.optString(jsonObject, "OpponentPoints"));
            }catch (Exception e){
                e.printStackTrace();
            }
            singleChallenge.opponentInfo.UserGUID = JsonUtils.optString(jsonObject, "OpponentGUID");
            // Only the string "1" (case ignored) marks a celebrity challenge; "0", "true" or any
            // other value gives false.
            singleChallenge.isCelebrity = JsonUtils.optString(jsonObject, "IsCelebrity").equalsIgnoreCase("1")?true:false;
            challengeInfo.challengeArrayList.add(singleChallenge);
        }
        return challengeInfo;
    }
    
    /**
     * Posts a request for a new challenge and stores the returned code and share load before
     * asking the screen to show the create dialog.
     */
    private class CreateAChallengeAsync extends AsyncTask<Void,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override protected String doInBackground(Void... params) {
            // The create endpoint is a fixed path under the user's GUID and carries no query
            // string or buster.
            String landingURL = GlobalApplication
                .getInstance()
                .getServicebaseurl()
                + "/api/challenge/"
                + activityChallengesLanding.GUID
                + "/create";
            String result;
            try {
                JSONObject jsonObj = new JSONObject();
                // The game day comes from the dailyGamedayId preference rather than
                // currentChallengesGameDay. Code is sent empty, and the code used afterwards is
                // the one read from the reply.
                jsonObj.put("GamedayId", activityChallengesLanding.preferences.getString("dailyGamedayId", ""));
                jsonObj.put("Code", "");

                URL url = new URL(landingURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                // Redirects are not followed, so the reply from this exact URL is what gets read.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("charset", "utf-8");
                connection.setUseCaches(false);
                // The two stored cookie values are joined with ";" into one Cookie header. A
                // missing one contributes an empty string, so only EQ_FAN being set yields its
                // value followed by ";".
                connection.setRequestProperty("Cookie", activityChallengesLanding.preferences.getString("EQ_FAN", "")+";"+activityChallengesLanding.preferences.getString("SEQ_FAN", ""));
                //send the POST out
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                // writeBytes writes only the low byte of each char, so the body is sent intact
                // only while the JSON is ASCII.
                wr.writeBytes(String.valueOf(jsonObj));
                wr.flush();
                // Closing the output stream ends the request body before the reply is read.
                wr.close();
                //read the response
                // Only the first line of the body is read, so the JSON reply must arrive on a
                // single line to parse.
                result = HandleJson.readFirstLine(connection);
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
            return result;
        }

        @Override protected void onPostExecute(String response) {
            super.onPostExecute(response);
            JSONObject rootObject = JsonUtils.createJsonObject(response);
            JSONObject dataObject = JsonUtils.optJsonObject(rootObject, "Data");
            String challengeCode = JsonUtils.optString(dataObject, "Code");
            String shareLoad = JsonUtils.optString(dataObject, "ShareLoad");
            // Preferences and the cache key change only when a code was read. The create dialog is
            // shown in every case, including after a failed request.
            if (challengeCode != null) {
                // A new buster value makes the next insights and celebrity-stats URLs differ from
                // those already requested.
                GlobalApplication.getInstance().setTimeCacheKeyChallenges(
                    "" + System.currentTimeMillis());
                SharedPreferences.Editor editor =
                    activityChallengesLanding.preferences.edit();
                editor.putString("CHALLENGE_CODE_PREF", challengeCode);
                // Stores the share load together with the code; parseInsightsData keeps this pair
                // as long as later responses carry the same code.
                editor.putString("CHALLENGE_SHARE_LAOD", shareLoad);

                editor.commit();
            }
            activityChallengesLanding.showCreateAChallengeDialog();
        }
    }

    /**
     * Same cancel-and-replace pattern as startLandingAsync.
     */
    void startCreateChallengeAsync() {
        if (createAChallengeAsync != null
            && createAChallengeAsync.getStatus() == AsyncTask.Status.RUNNING) {
            createAChallengeAsync.cancel(true);
            createAChallengeAsync = null;
        }
        createAChallengeAsync = new CreateAChallengeAsync();
        createAChallengeAsync.execute();
    }

    /**
     * Posts a challenge code to accept and reports the outcome to the listener passed along with
     * it.
     */
    private class AcceptAsync extends AsyncTask<Object,Void,String>  {


        /**
         * Set in doInBackground from params[1] and read in onPostExecute, which AsyncTask runs
         * after doInBackground, so the UI thread sees the assigned listener.
         */
        OnAcceptResponseListener onAcceptResponseListener;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override protected String doInBackground(Object... params) {
            String landingURL = GlobalApplication.getInstance().getServicebaseurl()
                + "/api/challenge/"
                + activityChallengesLanding.GUID
                + "/accept";
            String result;
            try {
                // Parameters are positional: params[0] must be the code String and params[1] the
                // listener, matching how startAcceptAsync passes them. A wrong type throws
                // ClassCastException, which is caught below.
                String challengeCode = (String) params[0];
                // The code is URL-encoded before it goes into the JSON body, so a code with spaces
                // or symbols is sent in encoded form; for example, "A B" becomes "A+B".
                challengeCode = URLEncoder.encode(challengeCode, "UTF-8");
                onAcceptResponseListener = (OnAcceptResponseListener) params[1];

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("GamedayId", activityChallengesLanding.preferences.getString("dailyGamedayId", ""));
                jsonObj.put("Code", challengeCode);

                URL url = new URL(landingURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("charset", "utf-8");
                connection.setUseCaches(false);
                connection.setRequestProperty("Cookie", activityChallengesLanding.preferences.getString("EQ_FAN", "")+";"+activityChallengesLanding.preferences.getString("SEQ_FAN", ""));
                //send the POST out
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(String.valueOf(jsonObj));
                wr.flush();
                wr.close();
                //read the response
                result = HandleJson.readFirstLine(connection);
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
            return result;
        }

        @Override protected void onPostExecute(String response) {
            super.onPostExecute(response);

            HashMap<String, String> transMap =
                TranslationsParser.getSingelton(activityChallengesLanding)
                    .getTranslations();
            final JSONObject root = JsonUtils.createJsonObject(response);
            // Meta.RetVal is the server's status. "1" means success, and each other listed value
            // selects a translated failure message.
            String meta = JsonUtils.optString(JsonUtils.optJsonObject(root, "Meta"), "RetVal");
            String teamName = JsonUtils.optString(JsonUtils.optJsonObject(root, "Data"), "TeamName");
            // On success the cache key is refreshed so the next insights fetch uses a new URL, and
            // the team name read from Data.TeamName goes to onAcceptSuccess.
            if (meta.equalsIgnoreCase("1")) {
                GlobalApplication.getInstance().setTimeCacheKeyChallenges(
                    "" + System.currentTimeMillis());

                onAcceptResponseListener.onAcceptSuccess(teamName);
            } else if (meta.equalsIgnoreCase("3")) {
                onAcceptResponseListener.onAcceptFailure(transMap.get("challengesOnAccepetResponseInvalidChallenge"));

            } else if (meta.equalsIgnoreCase("5")) {
                onAcceptResponseListener.onAcceptFailure(transMap.get("challengesOnAccepetResponseAlreadyAccepted"));

            }
            else if (meta.equalsIgnoreCase("6")) {
                onAcceptResponseListener.onAcceptFailure(transMap.get("codeNotAccepted"));

            }
            else if (meta.equalsIgnoreCase("-1")) {
                onAcceptResponseListener.onAcceptFailure(transMap.get("dbError"));

            } else if (meta.equalsIgnoreCase("111")) {
                // "111" is handled only here, not in CelebsAcceptAsync.
                onAcceptResponseListener.onAcceptFailure(transMap.get("pleaseuseleaguecode"));

            } else {
                // Any RetVal not listed gets the same dbError message as "-1".
                onAcceptResponseListener.onAcceptFailure(transMap.get("dbError"));

            }
        }
    }

    /**
     * The argument order matters because AcceptAsync reads them back by index.
     */
    void startAcceptAsync(String challengeCode, OnAcceptResponseListener onAcceptResponseListener) {
        if (acceptAsync != null
            && acceptAsync.getStatus() == AsyncTask.Status.RUNNING) {
            acceptAsync.cancel(true);
            acceptAsync = null;
        }
        acceptAsync = new AcceptAsync();
        acceptAsync.execute(challengeCode, onAcceptResponseListener);
    }

    /**
     * Loads the next page of vOptType=2 insights for the current game day. The page is parsed by
     * the same parseInsightsData and passed to OnChallengesAsyncOptType_2Finished.
     */
    public class ChallengesAsyncOptType_2
            extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Starts as "", so a failure returns an empty body rather than null.
            String response = "";
            try {
                System.out.println("currentChallengesGameDay : "+
                        activityChallengesLanding.currentChallengesGameDay.gameDayID
                        + activityChallengesLanding.currentChallengesGameDay.month
                        + activityChallengesLanding.currentChallengesGameDay.date
                );
                // pageNumber is advanced on the worker thread before the URL is built. If it is 1,
                // this call asks for vPageNo=2 and the next call for 3. The increment is kept
                // whether or not the request succeeds.
                activityChallengesLanding.currentChallengesGameDay.pageNumber++;
                String landingURL = GlobalApplication.getInstance().getServicebaseurl()
                        + "/api/challenge/"
                        + activityChallengesLanding.GUID
                        + "/insights?vOptType=2&vGamedayId="
                        + activityChallengesLanding.currentChallengesGameDay.gameDayID
                        + "&vPageOneChunk=25"
                        + "&vPageChunk=25"
                        + "&vPageNo="+ activityChallengesLanding.currentChallengesGameDay.pageNumber
                        + "&buster=" + GlobalApplication.getInstance().getTimeCacheKeyChallenges();
                response = new HandleJson(landingURL).fetchJsonWithCookie();
                System.out.print("" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Mirrors LandingAsync: a null or empty body hides the layouts and reports null.
            if (response == null || response.isEmpty()) {
                activityChallengesLanding.hideAllLayouts();;
                activityChallengesLanding.OnChallengesAsyncOptType_2Finished(null);
            } else{
                // Parsing a later page also rewrites CHALLENGE_CODE_PREF through
                // parseInsightsData.
                ChallengeInfo challengeInfo = parseInsightsData(response);
                activityChallengesLanding.OnChallengesAsyncOptType_2Finished(challengeInfo);
            }
        }
    }

    /**
     * Cancels a running page load before starting another. Two quick calls still advance
     * pageNumber twice if the first task had already incremented it.
     */
    void startChallengesAsyncOptType_2() {
        if (challengesAsyncOptType_2 != null
                && challengesAsyncOptType_2.getStatus() == AsyncTask.Status.RUNNING) {
            challengesAsyncOptType_2.cancel(true);
            challengesAsyncOptType_2 = null;
        }
        challengesAsyncOptType_2 = new ChallengesAsyncOptType_2();
        challengesAsyncOptType_2.execute();
    }
    /**
     * The celebrity tasks, started the same way as the tasks above and also cancelled in onPause.
     */
    CelebsAsync celebsAsync;
    CelebsAcceptAsync celebsAcceptAsync;

    /**
     * Same cancel-and-replace pattern as the other start methods.
     */
    void startCelebsAsync() {
        if (celebsAsync != null
                && celebsAsync.getStatus() == AsyncTask.Status.RUNNING) {
            celebsAsync.cancel(true);
            celebsAsync = null;
        }
        celebsAsync = new CelebsAsync();
        celebsAsync.execute();
    }
    /**
     * Passes the code and callback positionally, for CelebsAcceptAsync to read back as params[0]
     * and params[1].
     */
    void startCelebsAcceptAsync(String challengeCode, ActivityChallengesLanding.callBackInterface callBackInterface) {
        if (celebsAcceptAsync != null
                && celebsAcceptAsync.getStatus() == AsyncTask.Status.RUNNING) {
            celebsAcceptAsync.cancel(true);
            celebsAcceptAsync = null;
        }
        celebsAcceptAsync = new CelebsAcceptAsync();
        celebsAcceptAsync.execute(challengeCode, callBackInterface);
    }


    /**
     * Fetches the celebrity list and the GUIDs of celebrities already challenged, then flags
     * matching entries before handing the list to the screen.
     */
    public class CelebsAsync extends AsyncTask<Void, Void, CelebsChallengesData> {
        @Override
        protected void onPreExecute() {
            // Shows the loader on the UI thread before the two requests start.
            activityChallengesLanding.showGlobalLoader();
            super.onPreExecute();
        }

        @Override protected CelebsChallengesData doInBackground(Void... params) {
            String celebsListingURL = GlobalApplication.getInstance().getServicebaseurl()
                    + "/api/feed/celebrities?language=en";
            // The celebrity feed is requested with fetchJSON, without the cookie, and with a fixed
            // language=en.
            String response = new HandleJson(celebsListingURL).fetchJSON();
            // Parsing happens on the worker thread here, unlike the insights tasks, which parse in
            // onPostExecute.
            CelebsChallengesData celebsChallengesData = parseCelebsChalengeData(response);


            // The stats URL carries the shared buster, so it changes after an accept succeeds.
            String celebsChallengesStatsURL = GlobalApplication.getInstance().getServicebaseurl()
                    + "/api/challenge/"
                    + activityChallengesLanding.GUID
                    + "/celebs-challenged?vOptType=1&buster="
                    +GlobalApplication.getInstance().getTimeCacheKeyChallenges() ;
            String celebsChallengesResponse = new HandleJson(celebsChallengesStatsURL).fetchJsonWithCookie();
            ArrayList<String> guids = parsecelebsChallengesResponse(celebsChallengesResponse);

            // mark celebrities the user has already challenged
            for (int j = 0; j < celebsChallengesData.celebsChallenges.size(); j++) {
                CelebsChallengesData.CelebsChallenge celebsChallenge = celebsChallengesData.celebsChallenges.get(j);
                // Each celebrity is checked against the returned GUIDs, case ignored, stopping at
                // the first match. For example, GUIDs ["ab","cd"] flag a celebrity with GUID "AB"
                // and leave one with "ef" unflagged. The cost grows with the number of celebrities
                // times the number of GUIDs.
                for(int i=0; i<guids.size(); i++){
                    String guid = guids.get(i);
                    if(guid.equalsIgnoreCase(celebsChallenge.GUID)){
                        celebsChallenge.isChallengeAccepted = true;
                        break;
                    }
                }
            }
            System.out.print("");
            return celebsChallengesData;
        }

        @Override
        protected void onPostExecute(CelebsChallengesData celebsChallengesData) {
            super.onPostExecute(celebsChallengesData);
            // The activity receives the list with isChallengeAccepted already set on challenged
            // celebrities.
            activityChallengesLanding.onCelebsAsyncCompleted(celebsChallengesData);
        }
    }

    /**
     * Reads Data as an array of celebrity objects and copies five string fields of each into a
     * CelebsChallenge, keeping server order. isChallengeAccepted is left for CelebsAsync to set.
     */
    private CelebsChallengesData parseCelebsChalengeData(String response) {
        CelebsChallengesData celebsChallengesData = new CelebsChallengesData();
        celebsChallengesData.celebsChallenges = new ArrayList<>();
        JSONObject rootObject = JsonUtils.createJsonObject(response);
        JSONArray challengesArray = JsonUtils.optJsonArray(rootObject, "Data");
        for(int i=0; i<challengesArray.length(); i++){
            CelebsChallengesData.CelebsChallenge celebsChallenge = new CelebsChallengesData.CelebsChallenge();
            JSONObject jsonObject = JsonUtils.optJsonObjectAtIndex(challengesArray, i);
            celebsChallenge.UserName = JsonUtils.optString(jsonObject, "UserName");
            celebsChallenge.GUID = JsonUtils.optString(jsonObject, "GUID");
            celebsChallenge.CelebDesc = JsonUtils.optString(jsonObject, "CelebDesc");
            celebsChallenge.ProfilePicURL = JsonUtils.optString(jsonObject, "ProfilePicURL");
            celebsChallenge.ChallengeCode = JsonUtils.optString(jsonObject, "ChallengeCode");
            celebsChallengesData.celebsChallenges.add(celebsChallenge);
        }
        return celebsChallengesData;
    }
    /**
     * Here Data is an array of plain strings, each a celebrity GUID, read in order into the list.
     */
    private ArrayList<String> parsecelebsChallengesResponse(String celebsChallengesResponse) {
        ArrayList<String> guids = new ArrayList<>();
        JSONObject rootObject = JsonUtils.createJsonObject(celebsChallengesResponse);
        JSONArray guidsJsonArray = JsonUtils.optJsonArray(rootObject, "Data");
        for(int i=0; i<guidsJsonArray.length(); i++){
            String guid = JsonUtils.optJsonStringAtIndex(guidsJsonArray, i);
            guids.add(guid);
        }
        return guids;
    }


    /**
     * Like AcceptAsync, but it reports to the screen's callBackInterface, reads the team name
     * differently and treats RetVal "5" as success.
     */
    private class CelebsAcceptAsync extends AsyncTask<Object,Void,String>  {


        ActivityChallengesLanding.callBackInterface callBackInterface;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override protected String doInBackground(Object... params) {
            String landingURL = GlobalApplication.getInstance().getServicebaseurl()
                    + "/api/challenge/"
                    + activityChallengesLanding.GUID
                    + "/accept";
            String result;
            try {
                String challengeCode = (String) params[0];
                // Unlike AcceptAsync, the callback is taken before the code is encoded, so it is
                // already set if encoding throws and onPostExecute runs with "".
                callBackInterface = (ActivityChallengesLanding.callBackInterface) params[1];
                challengeCode = URLEncoder.encode(challengeCode, "UTF-8");
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("GamedayId", activityChallengesLanding.preferences.getString("dailyGamedayId", ""));
                jsonObj.put("Code", challengeCode);

                URL url = new URL(landingURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("charset", "utf-8");
                connection.setUseCaches(false);
                connection.setRequestProperty("Cookie", activityChallengesLanding.preferences.getString("EQ_FAN", "")+";"+activityChallengesLanding.preferences.getString("SEQ_FAN", ""));
                //send the POST out
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(String.valueOf(jsonObj));
                wr.flush();
                wr.close();
                //read the response
                result = HandleJson.readFirstLine(connection);
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
            return result;
        }

        @Override protected void onPostExecute(String response) {
            super.onPostExecute(response);

            HashMap<String, String> transMap =
                    TranslationsParser.getSingelton(activityChallengesLanding)
                            .getTranslations();
            final JSONObject root = JsonUtils.createJsonObject(response);
            String meta = JsonUtils.optString(JsonUtils.optJsonObject(root, "Meta"), "RetVal");
            // Data is read as a string directly off the root, whereas AcceptAsync reads TeamName
            // inside a Data object.
            String teamName = JsonUtils.optString(root, "Data");
            if (meta.equalsIgnoreCase("1")) {
                GlobalApplication.getInstance().setTimeCacheKeyChallenges(
                        "" + System.currentTimeMillis());
                callBackInterface.onSuccess(teamName);
            } else if (meta.equalsIgnoreCase("3")) {
                callBackInterface.onFailure(transMap.get("challengesOnAccepetResponseInvalidChallenge"));

            } else if (meta.equalsIgnoreCase("5")) {
                // RetVal "5" goes to onSuccess with the already-accepted message as its argument,
                // so onSuccess receives either a team name or this message.
                callBackInterface.onSuccess(transMap.get("challengesOnAccepetResponseAlreadyAccepted"));
            }
            else if (meta.equalsIgnoreCase("6")) {
                callBackInterface.onFailure(transMap.get("codeNotAccepted"));

            }
            else if (meta.equalsIgnoreCase("-1")) {
                callBackInterface.onFailure(transMap.get("dbError"));
            } else {
                // "111" has no branch here and falls to dbError like any other unlisted value.
                callBackInterface.onFailure(transMap.get("dbError"));

            }
        }
    }
}
