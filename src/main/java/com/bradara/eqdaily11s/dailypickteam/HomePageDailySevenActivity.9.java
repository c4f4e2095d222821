package com.bradara.eqdaily11s.dailypickteam;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.JsonUtils;
import com.bradara.eqdaily11s.login.UserInfoDataAccess;
import com.bradara.eqdaily11s.squadcreation.CustomPlayerView;
import com.bradara.eqdaily11s.teamselection.PlayerDetailDataAccess;
import com.bradara.eqdaily11s.teamselection.PlayerDetailInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Daily game home screen. Every task below reads its fields on a background thread or updates its
 * views in onPostExecute on the main thread.
 */
public class HomePageDailySevenActivity extends CustomSlidingMenuActivity {
    boolean isTeamDataAvailable = false;
    boolean isTeamDataAvailablePre = false;
    String dailygamedayId;
    RelativeLayout rly_pbar;
    RelativeLayout rly_pbarDialog;
    HomePageDailySevenActivity activityInst;

    SharedPreferences pref;

    /**
     * Stays false until the first challenge page arrives. ChallengesListAsync uses it to choose
     * between building the adapter and appending to it.
     */
    boolean isPopupClickAvailable = false;
    /**
     * Must be created before ChallengesListAsync finishes. Each page is appended, so results build
     * up across calls.
     */
    ArrayList<ChallengersInfo> challengersList;
    ChallengersAdapter challengersAdapter;
    Dialog dialog;
    ListView lv_challengers_list;
    String dailyPhaseId;

    /********************************************************************************************************************/

    public class GetDailyTeamAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Shadows the activity's pref field within this task.
         */
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();

        @Override
        protected String doInBackground(String... params) {

            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());

            String response = UserInfoDataAccess.getUserInfoDataAccess().getUserDailyTeamDetails(dailygamedayId, "2", dailyPhaseId);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hidden before parsing, so the spinner goes away even when the response is empty or
            // fails to parse.
            rly_pbar.setVisibility(View.GONE);
            if (!s.equalsIgnoreCase("")) {
                try {

                    JSONObject confirmObject = new JSONObject(s);
                    if (confirmObject != null) {

                        confirmObject.optString("Data");
                        // If Meta is missing, the next line throws inside the try. The catch below
                        // swallows it and nothing on screen is refreshed.
                        JSONObject metaObject = confirmObject.optJSONObject("Meta");
                        metaObject.optString("Success");
                        String retVal = metaObject.optString("RetVal");
                        // Only a RetVal of "1" refreshes the cards. The squad is stored only when
                        // one of the team flags is set, but the point card and live points refresh
                        // either way.
                        if (retVal.equalsIgnoreCase("1")) {
                            if (isTeamDataAvailablePre || isTeamDataAvailable) {
                                UserInfoDataAccess.getUserInfoDataAccess().updateDailyUserSquadInfo(s);
                            }
                            setPointCardData();
                            setLivePlayerPoints();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /********************************************************************************************************************/

    class AsyncDailySevenFixt extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            DailySevenUpcomingFixtDataAccess.getInstance().parseD7UpcominFix();
            DailySevenUpcomingFixtDataAccess.getInstance().setMdGd();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // onPostExecute runs only after both data-access calls in doInBackground have
            // returned.
            setScenarios();
            showCards();

            // An intent with no extras skips all notification and deep-link navigation.
            if (getIntent().getExtras() != null) {
                if (getIntent().getBooleanExtra("isFromNotification", false)) {
                    String eventId = getIntent().getStringExtra("EventId");
                    System.out.println("EventIdHome" + eventId);
                    fromNotificationNavigation(eventId);
                } else {
                    boolean isFromDeepLinking = getIntent().getBooleanExtra("isFromDeepLink", false);
                    // This checks the singleton's deep-link state, not the intent extra read
                    // above. With no saved daily team name it opens team creation and returns
                    // before any deep link is handled.
                    if (DailyPlayerListDataAccessPlayerInfo.getInstance().isFromDeepLinking()) {

                        // No daily team yet: send the user to team creation first
                        if (pref.getString("dailyTeamName", "").equalsIgnoreCase("")) {

                            Intent intent = new Intent(HomePageDailySevenActivity.this, EQPickTeamActivity.class);
                            startActivity(intent);
                            return;
                        }
                    }
                    if(isFromDeepLinking){
                        String deeplinkString =  getIntent().getStringExtra("deeplinkString");
                        // A missing or empty deep-link string leaves the user on this screen.
                        if(deeplinkString!=null && !deeplinkString.isEmpty()){
                            navigateDeepLink(isFromDeepLinking, deeplinkString);
                        }
                    }
                }
            }
        }
    }

    /********************************************************************************************************************/
    class ChallengesListAsync extends AsyncTask<Integer, Void, String> {

        @Override
        protected String doInBackground(Integer... params) {
            // params[0] is required. Calling execute() with no argument fails on this array
            // access.
            DailySevenUpcomingFixtDataAccess.getInstance().updateChallengeList("1", dailygamedayId, 5, 5, params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            rly_pbarDialog.setVisibility(View.GONE);
            if (!isPopupClickAvailable) {
                isPopupClickAvailable = true;
                ArrayList<ChallengersInfo> challengersInfosList = new ArrayList<>();
                challengersInfosList.clear();
                challengersInfosList.addAll(DailySevenUpcomingFixtDataAccess.getInstance().getChallengersInfosList());
                challengersList.addAll(challengersInfosList);
                challengersAdapter = new ChallengersAdapter(activityInst, challengersList, dialog);
                lv_challengers_list.setAdapter(challengersAdapter);
            } else {
                // Later pages are appended to the list already bound to the adapter, so notifying
                // it is enough to show them.
                ArrayList<ChallengersInfo> challengersInfosList = DailySevenUpcomingFixtDataAccess.getInstance().getChallengersInfosList();
                challengersList.addAll(challengersInfosList);
                if (challengersAdapter != null) {
                    challengersAdapter.notifyDataSetChanged();
                } else {
                    challengersAdapter = new ChallengersAdapter(activityInst, challengersList, dialog);
                    lv_challengers_list.setAdapter(challengersAdapter);
                }
            }
        }
    }

    /********************************************************************************************************************/

    private class CreateAChallengeAsync extends AsyncTask<Void, Void, String> {

        ProgressDialog progress1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress1 = new ProgressDialog(HomePageDailySevenActivity.this);
            progress1.show();
            // The custom layout is set after show() because the dialog builds its default content
            // when first shown, and that would replace an earlier setContentView.
            progress1.setCancelable(false);
            progress1.setContentView(R.layout.custom_progress_bar);
            progress1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        protected String doInBackground(Void... params) {
            String responseString;
            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
            String GUID = pref.getString("guid", "");
            // An empty stored guid gives "/api/challenge//create".
            String landingURL = GlobalApplication.getInstance().getServicebaseurl() + "/api/challenge/" + GUID + "/create";

            try {
                JSONObject jsonObj = new JSONObject();
                // The gameday id comes from preferences, not from the dailygamedayId field. The
                // body is {"GamedayId": <id>, "Code": ""}.
                jsonObj.put("GamedayId", pref.getString("dailyGamedayId", ""));
                jsonObj.put("Code", "");

                URL url = new URL(landingURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                // Redirects are not followed, so a 3xx reply is read as the response itself.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("charset", "utf-8");
                connection.setUseCaches(false);
                // Both cookies are joined with ';'. Missing values leave empty parts, e.g. ";"
                // when neither is stored.
                connection.setRequestProperty("Cookie", pref.getString("EQ_FAN", "") + ";" + pref.getString("SEQ_FAN", ""));
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(String.valueOf(jsonObj));
                wr.flush();
                wr.close();

                InputStream inputStream;
                // get stream
                inputStream = connection.getInputStream();

                InputStreamReader streamReader = new InputStreamReader(inputStream);

                BufferedReader br = new BufferedReader(streamReader);
                // Only the first line of the body is read, so the reply must be single-line JSON.
                responseString = br.readLine();

                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                responseString = "";
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (progress1.isShowing()) {
                progress1.dismiss();
            }
            JSONObject responseObject = JsonUtils.createJsonObject(response);
            JSONObject dataJsonObject = JsonUtils.optJsonObject(responseObject, "Data");
            String code = JsonUtils.optString(dataJsonObject, "Code");
            String shareLoad = JsonUtils.optString(dataJsonObject, "ShareLoad");
            // The stored code and share text change only when a code was found. Otherwise the
            // previous values stay.
            if (code != null) {
                SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("CHALLENGE_CODE_PREF", code);
                editor.putString("CHALLENGE_SHARE_LAOD", shareLoad);
                editor.commit();
            }

            // The dialog opens whether or not the request succeeded.
            showLeaguenChallengeDialog();
        }
    }

    /********************************************************************************************************************/


    public enum D7GameType {
        PRE_DEADLINE,
        LIVE,
        CROSSED_DEADLINE,
        POST_GAME,
        AFTER_POINT_CALCULATION,
        PRE_LIVE_SCENARIO,
    }


    public class PlayerDetailAsync extends AsyncTask<Object, Void, Boolean> {

        CustomPlayerView playerView;
        boolean playerDetailInfo = false;
        PlayerInfo playerInfo = null;
        String playerPositionList;
        String ifPlayer;
        private WeakReference<HomePageDailySevenActivity> homePageDailySevenActivityWeakReference;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... params) {

            // With no params nothing is fetched, false is returned, and no popup appears. When
            // params are given, both params[0] and params[1] are required.
            if (params.length > 0) {
                playerInfo = (PlayerInfo) params[0];
                playerPositionList = String.valueOf(params[1]);
                playerDetailInfo = PlayerDetailDataAccess.getInstance().updateDailyPlayerDetail(playerInfo.getId(), dailygamedayId);
            }
            return playerDetailInfo;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            if (s == true) {
                homePageDailySevenActivityWeakReference = new WeakReference<HomePageDailySevenActivity>(HomePageDailySevenActivity.this);
                PlayerDetailInfo playerDetailInfo = PlayerDetailDataAccess.getInstance().getPlayerDetailInfo();
                // The check that matters is isFinishing. The popup is skipped once the activity is
                // closing.
                if (homePageDailySevenActivityWeakReference.get() == null || homePageDailySevenActivityWeakReference.get().isFinishing()) {
                    return;
                }
                setLivePopupFixtures(playerDetailInfo, playerInfo);
            }
        }

    }


}
