/*
 * Shows the head-to-head challenge history against one opponent, with win, tie and loss totals and
 * one expandable group per challenge. onCreate sets up the views with translated text and custom
 * fonts, reads the opponent, gameday and mode extras, and starts an app-mode check. Only when that
 * check returns value "0" is NetworkHandlerChallengeDetails asked for the details. The downloaded
 * details land in listDataHeader and listDataChild, the same list and map the adapter reads, so
 * the public callbacks change them in place and then notify the adapter. onPause pauses the
 * handler and cancels a running check, and onResume resumes the handler and restarts the check
 * only if it was cancelled.
 */
package com.bradara.eqdaily11s.challenge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.MaintainenceActivity;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtDataAccess;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;
import com.bradara.eqdaily11s.teamselection.PlayerLivePointsInfo;
import com.bradara.eqdaily11s.teamselection.PlayerLiveStatsNPointsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implementing OnUnReadCountAvail lets this activity receive unread notification counts in
 * unReadCount, which drives the badge on the notification button.
 */
public class ActivityChallengeDetail extends AppCompatActivity implements OnUnReadCountAvail {

    Context context;
    private TextView tv_headertxt;
    /**
     * Read from the "guid" preference in onCreate; it is the empty string when nothing is stored.
     */
    String GUID = "";
    LinearLayout llProgressBar;
    /**
     * Null means no check has started or a running one was cancelled by stopMaintenenceAsync;
     * onResume uses this to decide whether to start a new check.
     */
    MaintainancePointAsync maintainancePointAsync;
    TextView tvChallengesWinsTitle;
    TextView tvChallengesWinsValue;
    TextView tvChallengesTiesTitle;
    TextView tvChallengesTiesValue;
    TextView tvChallengesLossesTitle;
    TextView tvChallengesLossesValue;
    LinearLayout ll_container_my_challenges_summary;
    TextView tvMyChallengesSummaryTitleMyUser;
    TextView tvMyChallengesSummaryTitleVsText;
    TextView tvMyChallengesSummaryTitleOpponentUser;
    ExpandableListView expListView;
    AdapterChallengesExpandableList listAdapter;
    /**
     * The list and the map are the same instances handed to the adapter in onCreate, so they must
     * be changed in place and never reassigned, or the adapter would keep showing the old data.
     */
    List<CompleteSingleChallengeData.DetailsSingleChallenge> listDataHeader;
    /**
     * Keyed by the header objects held in listDataHeader, so a child is found only through the
     * same DetailsSingleChallenge instance that was added to the list.
     */
    HashMap<CompleteSingleChallengeData.DetailsSingleChallenge, CompleteSingleChallengeData.PlayerInfoSingleChallenge> listDataChild;
    NetworkHandlerChallengeDetails networkHandlerChallengeDetails;
    LinearLayout llNoChallengesData;
    TextView tvNoChallengesLine1;
    TextView tvNoChallengesLine2;
    /**
     * Only ever set to true, never reset here, so once a live challenge is found the live score
     * handler is started on every later details download.
     */
    boolean isLiveChallengeFound;
    /**
     * Saved from the intent extras so the details request can be sent after the asynchronous
     * app-mode check has finished.
     */
    String prevOpponentUserInfo;
    String prevGamedayId;
    boolean isFromView;

    private RelativeLayout rly_noti;
    private TextView txt_noti;
    SharedPreferences preferences;

    /**
     * Keeps this activity as the listener that onResume registers for unread counts.
     */
    OnUnReadCountAvail inst;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_activity_challenge_detail);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat
                    .getColor(this, R.color.addPlayer_notification_bar));
        }

        preferences = GlobalApplication.getInstance().getAppPreferences();
        GUID = preferences.getString("guid", "");

        inst = this;
        context = this;

        rly_noti = (RelativeLayout) findViewById(R.id.rly_noti);
        txt_noti = (TextView) findViewById(R.id.txt_noti);

        tvMyChallengesSummaryTitleMyUser = (TextView) findViewById(R.id.tvMyChallengesSummaryTitleMyUser);
        tvMyChallengesSummaryTitleVsText = (TextView) findViewById(R.id.tvMyChallengesSummaryTitleVsText);
        tvMyChallengesSummaryTitleOpponentUser = (TextView) findViewById(R.id.tvMyChallengesSummaryTitleOpponentUser);
        tvMyChallengesSummaryTitleMyUser.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        tvMyChallengesSummaryTitleVsText.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvMyChallengesSummaryTitleOpponentUser.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());

        HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
        tv_headertxt = (TextView) findViewById(R.id.tv_headertxt);
        tv_headertxt.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tv_headertxt.setText(transMap.get("challenges"));

        // transMap.get returns null for a missing key, and calling toUpperCase on null would
        // throw; catching the exception leaves the "vs" label without text instead of crashing
        // onCreate.
        try {
            tvMyChallengesSummaryTitleVsText.setText(transMap.get("vs").toUpperCase());
        }catch (Exception e){
            e.printStackTrace();
        }

        llProgressBar = (LinearLayout)findViewById(R.id.llProgressBar);
        RelativeLayout rel_menuBtn = (RelativeLayout) findViewById(R.id.rel_menuBtn);
        rel_menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityChallengeDetail.this.finish();
            }
        });
        tvChallengesWinsTitle = (TextView) findViewById(R.id.tvChallengesWinsTitle);
        tvChallengesWinsValue = (TextView) findViewById(R.id.tvChallengesWinsValue);
        tvChallengesTiesTitle = (TextView) findViewById(R.id.tvChallengesTiesTitle);
        tvChallengesTiesValue = (TextView) findViewById(R.id.tvChallengesTiesValue);
        tvChallengesLossesTitle = (TextView) findViewById(R.id.tvChallengesLossesTitle);
        tvChallengesLossesValue = (TextView) findViewById(R.id.tvChallengesLossesValue);
        tvChallengesWinsTitle.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvChallengesWinsValue.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        tvChallengesTiesTitle.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvChallengesTiesValue.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        tvChallengesLossesTitle.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvChallengesLossesValue.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        tvChallengesWinsTitle.setText(transMap.get("wins"));
        tvChallengesTiesTitle.setText(transMap.get("ties"));
        tvChallengesLossesTitle.setText(transMap.get("losses"));

        ll_container_my_challenges_summary = (LinearLayout) findViewById(R.id.ll_container_my_challenges_summary);
        // The summary stays hidden until a download with at least one challenge fills it.
        ll_container_my_challenges_summary.setVisibility(View.GONE);
        // getExtras returns null when the intent carries no extras, which would make the next
        // lines throw, so the activity must be started with extras; a missing key gives a null
        // string or false.
        Bundle bundle = getIntent().getExtras();
        prevOpponentUserInfo = bundle.getString("opponentUserInfo");
        prevGamedayId = bundle.getString("GamedayId");
        isFromView = bundle.getBoolean("isFromView");
        boolean isFromFragmentChallenges = bundle.getBoolean("isFromFragmentChallenges");
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        networkHandlerChallengeDetails = new NetworkHandlerChallengeDetails(this);
        listAdapter = new AdapterChallengesExpandableList(this, listDataHeader, listDataChild, expListView, this, isFromFragmentChallenges);
        expListView.setAdapter(listAdapter);
        expListView.setGroupIndicator(null);
        expListView.setDividerHeight(0);
        llNoChallengesData = (LinearLayout) findViewById(R.id.llNoChallengesData);
        llNoChallengesData.setVisibility(View.GONE);
        tvNoChallengesLine1 = (TextView) findViewById(R.id.tvNoChallengesLine1);
        tvNoChallengesLine2 = (TextView) findViewById(R.id.tvNoChallengesLine2);
        // The first line is always hidden, and the {{BR}} placeholder in the translation becomes
        // an HTML line break, so Html.fromHtml renders the message on two lines.
        try {
            tvNoChallengesLine1.setVisibility(View.GONE);
            String ahoyStr = transMap.get("ahoyChallengers");
            if (ahoyStr != null) {
                ahoyStr = ahoyStr.replace("{{BR}}","<br>");
            }
            tvNoChallengesLine2.setText(Html.fromHtml(ahoyStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvNoChallengesLine1.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        tvNoChallengesLine2.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        // Group headers are not collapsible by the user
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the click as handled, so the list skips its default expand
                // or collapse and groups change only through the expandGroup and collapseGroup
                // calls in this class.
                return true;
            }
        });


        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityChallengeDetail.this, InAppNotificationActivity.class);
                startActivity(intent);
            }
        });
        // The loader stays up while the app-mode check runs; onPostExecute hides it and shows it
        // again only if the details are requested.
        showLoader();
        startMaintenenceAsync();
    }

    /**
     * An AsyncTask instance can be executed only once, so a fresh one is always created; a running
     * check is cancelled first, so at most one running check is tracked by the field.
     */
    void startMaintenenceAsync() {
        if (maintainancePointAsync != null && maintainancePointAsync.getStatus() == MaintainancePointAsync.Status.RUNNING) {
            maintainancePointAsync.cancel(true);
            maintainancePointAsync = null;
        }
        maintainancePointAsync = new MaintainancePointAsync();
        maintainancePointAsync.execute();
    }

    /**
     * Only a running task is cancelled and the field cleared. A finished task stays in the field,
     * so onResume does not repeat a check that already completed.
     */
    void stopMaintenenceAsync() {
        if (maintainancePointAsync != null && maintainancePointAsync.getStatus() == MaintainancePointAsync.Status.RUNNING) {
            maintainancePointAsync.cancel(true);
            maintainancePointAsync = null;
        }
    }

    void showLoader() {
        llProgressBar.setVisibility(View.VISIBLE);
    }

    void hideLoader() {
        llProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both background sources are paused together so neither delivers results while the
        // activity is not in front.
        networkHandlerChallengeDetails.onPause();
        stopMaintenenceAsync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The maintenance check is restarted here only when onPause cancelled it before it
        // finished (stopMaintenenceAsync leaves the field null).
        networkHandlerChallengeDetails.onResume();
        if (maintainancePointAsync == null) startMaintenenceAsync();

        HomePageDailySevenActivity homePageDailySevenActivity = new HomePageDailySevenActivity();
        homePageDailySevenActivity.setUnreadCountListener(inst);

    }

    /**
     * Shows the empty panel and stops when the download holds no challenges. Otherwise it fills
     * the opponent title, the three totals and the list, then expands the group whose gameday
     * matches the requested one. A live score handler is started only in view mode when some
     * challenge's gameday equals the current live gameday.
     */
    public void onHeadToHeadChallengeDetailsDownloaded(ChallengeDetailsData challengeDetailsData) {
        HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
        // Stays empty if reading the opponent name throws, so the opponent title is then set to an
        // empty string.
        String str = "";
        try {
            str = challengeDetailsData.OpponentName;
        }catch (Exception e){
            e.printStackTrace();
        }
        llNoChallengesData.setVisibility(View.GONE);
        if (challengeDetailsData.completeSingleChallengeDatas.isEmpty()) {
            llNoChallengesData.setVisibility(View.VISIBLE);
            hideLoader();
        } else {
            // Fill the teams summary
            try {
                tvMyChallengesSummaryTitleMyUser.setText(transMap.get("you").toUpperCase());
            }catch (Exception e){
                e.printStackTrace();
            }
            tvMyChallengesSummaryTitleOpponentUser.setText(str);
            tvChallengesWinsValue.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(challengeDetailsData.TotalWins));
            tvChallengesTiesValue.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(challengeDetailsData.TotalTies));
            tvChallengesLossesValue.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(challengeDetailsData.TotalLosses));
            try {
                // The list and map are not cleared first, so every call appends the downloaded
                // challenges after any already shown.
                fillTheList(challengeDetailsData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ll_container_my_challenges_summary.setVisibility(View.VISIBLE);
            expListView.setVisibility(View.VISIBLE);
            hideLoader();
            try {
                // Expand the challenge of the requested gameday
                for (int index = 0; index < listDataHeader.size(); index++) {
                    CompleteSingleChallengeData.DetailsSingleChallenge detailsSingleChallenge = listDataHeader.get(index);
                    // Only the first match is expanded and scrolled to. If a GamedayId is null,
                    // equalsIgnoreCase throws, the catch below skips the rest of the block, and
                    // the live check is skipped too.
                    if (detailsSingleChallenge.GamedayId.equalsIgnoreCase(challengeDetailsData.gameDayID)) {
                        expListView.expandGroup(index);
                        expListView.setSelection(index);
                        break;
                    }
                }
                // The live gameday id comes from the shared upcoming-fixture data, so the live
                // flag depends on that data having been loaded elsewhere.
                String liveGameDay = DailySevenUpcomingFixtDataAccess.getInstance().liveGameDayId;
                for (int index = 0; index < listDataHeader.size(); index++) {
                    CompleteSingleChallengeData.DetailsSingleChallenge detailsSingleChallenge = listDataHeader.get(index);
                    if (isFromView && detailsSingleChallenge.GamedayId.equalsIgnoreCase(liveGameDay)) {
                        isLiveChallengeFound = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Once started, the live points are applied by onLiveDataDownloaded, which updates the
            // challenge whose gameday equals the live gameday id.
            if (isLiveChallengeFound) {
                networkHandlerChallengeDetails.startLiveScoreHandler();
            }
        }
    }

    /**
     * Pairs the header and the player info of each downloaded challenge, then refreshes the
     * adapter. Header index i matches response index i only when listDataHeader starts empty,
     * because get(index) counts from the start of the list and not from the first new entry.
     */
    private void fillTheList(ChallengeDetailsData challengeDetailsData) {
        for (int index = 0; index < challengeDetailsData.completeSingleChallengeDatas.size(); index++) {
            CompleteSingleChallengeData completeSingleChallengeData = challengeDetailsData.completeSingleChallengeDatas.get(index);
            listDataHeader.add(completeSingleChallengeData.singleChallenge);
            listDataChild.put(listDataHeader.get(index), completeSingleChallengeData.playerInfoSingleChallenge);
        }
        try {
            (listAdapter).notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the player info of one group after a per-challenge download, then leaves only that
     * group open and scrolls to it. For example, "2" swaps the child of the third header and
     * expands the third group. A non-numeric or out-of-range position throws, is caught, and
     * leaves the list unchanged, but the loader is still hidden.
     */
    public void onHeadToHeadChallengeDetailsDownloaded_optTyp2_2(ChallengeDetailsData challengeDetailsData, CompleteSingleChallengeData.PlayerInfoSingleChallenge playerInfoSingleChallenge, String groupPosition) {
        System.out.print("");
        try {
            int groupPositionInt = Integer.parseInt(groupPosition);
            listDataChild.put(listDataHeader.get(Integer.parseInt(groupPosition)), playerInfoSingleChallenge);
            // Every group is collapsed first so that only the refreshed group ends up open.
            for (int index = 0; index < listDataHeader.size(); index++) {
                expListView.collapseGroup(index);
            }
            try {
                (listAdapter).notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            expListView.expandGroup(groupPositionInt);
            expListView.expandGroup(Integer.parseInt(groupPosition));
            expListView.setSelection(groupPositionInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideLoader();
    }

    /**
     * Finds the first map key whose gameday equals the live gameday id; HashMap order is
     * unspecified, but the loop breaks after that key. Each player of either side is looked up by
     * Id in the live info maps, and the first map holding the player supplies the points. A
     * captain's points are doubled, so TotalPoints "7" becomes 14. A value that does not parse
     * counts as 0 but still overwrites the player's Points. A player found in no map keeps its old
     * Points and adds nothing to the team total.
     */
    public void onLiveDataDownloaded(ArrayList<PlayerLivePointsInfo> playerLivePointsInfos) {
        // update the live points of both teams in the model classes,
        // then notify the expandable list view
        try {
            String liveGameDayId = DailySevenUpcomingFixtDataAccess.getInstance().liveGameDayId;
            for (CompleteSingleChallengeData.DetailsSingleChallenge detailsSingleChallenge : listDataChild.keySet()) {

                int userPoints = 0, opponentsPoints = 0;
                if (detailsSingleChallenge.GamedayId.equalsIgnoreCase(liveGameDayId)) {
                    CompleteSingleChallengeData.PlayerInfoSingleChallenge playerInfoSingleChallenge = listDataChild.get(detailsSingleChallenge);
                    for (int playerInd = 0; playerInd < playerInfoSingleChallenge.userPlayers.size(); playerInd++) {
                        CompleteSingleChallengeData.Player player = playerInfoSingleChallenge.userPlayers.get(playerInd);
                        for (int livePlayerInd = 0; livePlayerInd < playerLivePointsInfos.size(); livePlayerInd++) {
                            PlayerLivePointsInfo playerLivePointsInfo = playerLivePointsInfos.get(livePlayerInd);
                            PlayerLiveStatsNPointsInfo playerLiveStatsNPointsInfo = playerLivePointsInfo.playerLiveStatsNPointsInfoHashMap.get(player.Id);
                            if (playerLiveStatsNPointsInfo == null) {
                                continue;
                            }
                            int pts = 0;
                            try {
                                pts = Integer.parseInt(playerLiveStatsNPointsInfo.playerPoints.TotalPoints);
                                if (player.IsCaptain) {
                                    pts = pts * 2;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            player.Points = "" + pts;
                            userPoints += pts;
                            break;
                        }
                    }
                    for (int playerInd = 0; playerInd < playerInfoSingleChallenge.opponentsPlayer.size(); playerInd++) {
                        CompleteSingleChallengeData.Player player = playerInfoSingleChallenge.opponentsPlayer.get(playerInd);
                        for (int livePlayerInd = 0; livePlayerInd < playerLivePointsInfos.size(); livePlayerInd++) {
                            PlayerLivePointsInfo playerLivePointsInfo = playerLivePointsInfos.get(livePlayerInd);
                            PlayerLiveStatsNPointsInfo playerLiveStatsNPointsInfo = playerLivePointsInfo.playerLiveStatsNPointsInfoHashMap.get(player.Id);
                            if (playerLiveStatsNPointsInfo == null) {
                                continue;
                            }
                            int pts = 0;
                            try {
                                pts = Integer.parseInt(playerLiveStatsNPointsInfo.playerPoints.TotalPoints);
                                if (player.IsCaptain) {
                                    pts = pts * 2;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            player.Points = "" + pts;
                            opponentsPoints += pts;
                            break;
                        }
                    }
                    // The header totals are replaced with the sums of the matched players only, so
                    // with one captain at 7 and one player at 3, UserPoints becomes "17".
                    detailsSingleChallenge.UserPoints = "" + userPoints;
                    detailsSingleChallenge.OpponentPoints = "" + opponentsPoints;
                    break;
                }
                System.out.print("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            (listAdapter).notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideLoader();
    }

    @Override
    public void unReadCount(String count) {
        // Only the exact string "0" hides the badge, and any other value is shown as given; a null
        // count would throw at equalsIgnoreCase.
        if(count.equalsIgnoreCase("0")){
            txt_noti.setVisibility(View.GONE);
        }else{
            txt_noti.setVisibility(View.VISIBLE);
            txt_noti.setText(count);
        }
    }

    // Checks the app mode before loading the challenge details
    public class MaintainancePointAsync extends AsyncTask <String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds the app-mode URL from the configured service base URL and passes whatever string
         * fetchJSON1 returns unchanged to onPostExecute.
         */
        @Override
        protected String doInBackground(String... strings) {
            String url="";
            String responseJson=null;
            url= GlobalApplication.getInstance().getServicebaseurl() + "/api/offline/appmode/v2";
            HandleJson handleJson=new HandleJson(url);
            responseJson=handleJson.fetchJSON1();

            return responseJson;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The loader is hidden before the response is checked, so every outcome except value
            // "0" leaves it hidden.
            hideLoader();
            // A null or empty response is handled like maintenance mode "1", but without a time
            // extra.
            if (s != null && !s.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObject = null;
                    JSONObject jsonObjMeta = null;
                    JSONObject jsonObjData = null;
                    jsonObject = new JSONObject(s);
                    if (jsonObject != null) {
                        jsonObjMeta = jsonObject.optJSONObject("Meta");
                        // Nothing happens unless Meta.RetVal is "1", and then the details are
                        // never requested. A missing Meta or Data object gives null from
                        // optJSONObject, and the exception that follows is caught with the same
                        // result.
                        if (jsonObjMeta.optString("RetVal").equalsIgnoreCase("1")) {
                            jsonObjData = jsonObject.optJSONObject("Data");
                            String value = jsonObjData.optString("value");
                            String time = jsonObjData.optString("time");

                            // Values "1" and "2" open the maintenance screen with that page index
                            // and the server time, then close this activity. Any value other than
                            // "0", "1" or "2" does nothing.
                            if (value.equalsIgnoreCase("1")) {
                                Intent intent = new Intent(ActivityChallengeDetail.this, MaintainenceActivity.class);
                                intent.putExtra("pageInd", "1");
                                intent.putExtra("time", time);
                                context.startActivity(intent);
                                ActivityChallengeDetail.this.finish();
                            } else if (value.equalsIgnoreCase("2")) {
                                Intent intent = new Intent(ActivityChallengeDetail.this, MaintainenceActivity.class);
                                intent.putExtra("pageInd", "2");
                                intent.putExtra("time", time);
                                context.startActivity(intent);
                                ActivityChallengeDetail.this.finish();

                            } else if (value.equalsIgnoreCase("0")) {

                                // Only this branch requests the challenge details, using the
                                // extras saved in onCreate, and the loader is shown again while
                                // they download.
                                showLoader();
                                networkHandlerChallengeDetails.startChallengesDetailsAsync(prevOpponentUserInfo, prevGamedayId, isFromView);
                            }
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            } else {
                Intent intent = new Intent(ActivityChallengeDetail.this, MaintainenceActivity.class);
                intent.putExtra("pageInd", "1");
                startActivity(intent);
                ActivityChallengeDetail.this.finish();
            }
        }
    }
}
