/*
 * Runs the daily game's points screen inside the sliding-menu base. onCreate wires the views and
 * translations, then starts MaintainancePointAsync, which checks the app-mode endpoint. That check
 * either routes to MaintainenceActivity or builds the matchday strip from stored preferences and
 * starts GetDailyTeamAsyncTask. The team task hands its parsed squad to showDailyMyPointsData,
 * which fills eleven pitch slots and the challenge totals. Tapping a slot opens createPlayerPopup,
 * whose PlayerDetailAsync feeds setMyPointsFixturesData, and the share button offers a Facebook
 * link share or a server-side Twitter post. The gamedayid field is shared state: the team fetch
 * sets it, and the popup, the detail request and both share URLs read it.
 */
package com.bradara.eqdaily11s.dailymanageTeam;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.picasso.Picasso;
import com.tealium.library.Tealium;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.challenge.ActivityChallengesLanding;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.MaintainenceActivity;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceParser;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.login.UserInfoDataAccess;
import com.bradara.eqdaily11s.login.UserSquadInfo;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;
import com.bradara.eqdaily11s.squadcreation.CustomPlayerView;
import com.bradara.eqdaily11s.teamselection.CustomHorizontalMatchDays;
import com.bradara.eqdaily11s.teamselection.MyPointsMdInfo;
import com.bradara.eqdaily11s.teamselection.PlayerDetailDataAccess;
import com.bradara.eqdaily11s.teamselection.PlayerDetailInfo;
import com.bradara.eqdaily11s.teamselection.PlayerFixturesInfo;
import com.bradara.eqdaily11s.teamselection.PlayerPointsAdapter;
import com.bradara.eqdaily11s.teamselection.PlayerRecentFixturesAdapter;
import com.bradara.eqdaily11s.teamselection.PointsDistributionInfo;
import com.bradara.eqdaily11s.teamselection.UpcomingFixturesDataAccess;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnUnReadCountAvail so that onResume can register this activity as the unread-count
 * listener and unReadCount can update the notification badge text.
 */
public class DailyMyPointsActivity extends CustomSlidingMenuActivity implements OnUnReadCountAvail {

    /**
     * The team fetch for the selected matchday, created in MaintainancePointAsync.onPostExecute.
     * onPause cancels it while it is running, nulls it and dismisses the progress dialog that its
     * onPreExecute showed.
     */
    GetDailyTeamAsyncTask getDailyTeamAsyncTask;
    private TextView txt_noti;

    ListView lv_recent_list, lv_nonLoggedList,lv_player_stats_points;
    CustomHorizontalMatchDays hz_daily_matchdays;
    TextView tv_match_date, txt_teamA, txt_scoresA, txt_scoresB, txt_match_time, txt_match_status, txt_teamB;
    ImageView img_teamA, img_teamB;
    TextView tv_total_points_Value, tv_overall_rank_value,tv_last_md_info;
    LinearLayout lin_points_banner, lin_md_points_ind, lin_player_points_info, lin_my_team_default, lin_below_points_match,lin_player_training_detail;
    LinearLayout lin_recent_empty_view, empty_view;
    LinearLayout lly_scoreCard_prematch, lly_scoreCard;
    LinearLayout lin_time_left_layout, lin_challenge_count;
    private RelativeLayout rly_noti;
    /**
     * The eleven pitch slots, filled by set11Players in order from number 1 to 11. Each slot's tag
     * holds either the "<id>p<skill>" string that playerClick parses, or "-1" for an empty slot.
     */
    private CustomEqPlayerView custom_first, custom_second, custom_third, custom_fourth, custom_fifth, custom_sixth, custom_seventh, custom_eight, custom_nine, custom_ten, custom_eleven;
    LinearLayout lly_manageChallBtn;
    RelativeLayout rel_challenge_friend, rel_manage_team, rel_share;
    private TextView tv_header_txt;
    ProgressDialog progress;
    TextView tv_total_points_title, tv_overall_rank_title;
    TextView tvOverAllWinsValue, tvOverAllWinsTitle, tvOverAllTiesValue, tvOverAllTiesTitle, tvOverAllLossesValue, tvOverAllLossTitle;
    TextView tvViewPointsOverAllChallenges, tv_challenges_date;
    LinearLayout llOverAllChallengesViewPoints;
    CallbackManager callbackManager;
    /**
     * Holds the value returned by inflate in onCreate. Because attachToRoot is true there, this is
     * the content_container frame itself, not the root of daily_mypoints_activity.
     */
    View container;
    /**
     * A null value means the app-mode check is not started or was cancelled. onResume starts a new
     * check only when this is null, so a check that has already finished is not repeated on every
     * resume.
     */
    DailyMyPointsActivity.MaintainancePointAsync maintainancePointAsync;
    /**
     * Maps translation keys to display text. It is loaded in onCreate after initialise and before
     * setStaticTranslations, and every label, toast and popup text on this screen reads it.
     */
    HashMap<String, String> transMap;
    private TwitterAuthClient mTwitterAuthClient;
    /**
     * This activity typed as the listener interface; onResume passes it to setUnreadCountListener.
     */
    OnUnReadCountAvail inst;
    private ArrayList<String> permissions;
    boolean isPopupClickAvailable = false;
    String timeLefttxt = "";
    ImageView img_first_status, img_second_status, img_third_status, img_fourth_status, img_fifth_status, img_sixth_status, img_seventh_status,img_upcoming_fixtures;
    /**
     * The matchday currently shown. It starts from the "dailyGamedayId" preference, defaulting to
     * empty, and is overwritten by GetDailyTeamAsyncTask and by showDailyMyPointsData. The share
     * URLs, the popup header, the player detail request and the fixture matching in
     * setMyPointsFixturesData all read it.
     */
    String gamedayid = "";
    String memberInfo = "";
    String playerName = "", teamName = "";
    ImageView img_menu;
    /**
     * Attached to img_menu only after the app-mode check reports value "0", so the menu button
     * does nothing until team loading has started.
     */
    private View.OnClickListener menuClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleMenuButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity's onCreate runs first; content_container is looked up after it, and
        // the points layout is inflated into that frame.
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_container);
        container = LayoutInflater.from(this).inflate(R.layout.daily_mypoints_activity, frameLayout, true);

        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.addPlayer_notification_bar));
        }
        // The Facebook SDK is initialised here, before any ShareDialog is created in shareFbImage.
        FacebookSdk.sdkInitialize(getApplicationContext());
        permissions = new ArrayList<String>();

        callbackManager = CallbackManager.Factory.create();
        mTwitterAuthClient = new TwitterAuthClient();
        inst = this;
        // One ProgressDialog serves the whole activity. GetDailyTeamAsyncTask shows it, and every
        // outcome of that task, as well as onPause, dismisses it.
        progress = new ProgressDialog(DailyMyPointsActivity.this);
        gamedayid = GlobalApplication.getInstance().getAppPreferences().getString("dailyGamedayId", "");
        // initialise must run before setStaticTranslations and setClickListeners, because both of
        // those dereference the view fields it assigns.
        initialise();
        transMap = TranslationsParser.getSingelton(DailyMyPointsActivity.this).getTranslations();

        setStaticTranslations();
        setClickListeners();
        // The challenge count block is hidden on this screen whatever data later arrives.
        lin_challenge_count.setVisibility(View.GONE);

        // Starts the load chain. The team for a matchday is requested only after this check
        // returns RetVal "1" with Data value "0".
        maintainancePointAsync = new MaintainancePointAsync();
        maintainancePointAsync.execute();
    }

    /**
     * Only tasks whose status is RUNNING are cancelled; a task still PENDING is left alone.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the field after cancelling lets the next onResume start a fresh app-mode check.
        if (maintainancePointAsync != null && maintainancePointAsync.getStatus() == AsyncTask.Status.RUNNING) {
            maintainancePointAsync.cancel(true);
            maintainancePointAsync = null;
        }
        // Cancelling the team fetch also nulls maintainancePointAsync. The next onResume then
        // reruns the whole chain, from the app-mode check to the team fetch, instead of leaving
        // the screen half loaded.
        if (getDailyTeamAsyncTask != null && getDailyTeamAsyncTask.getStatus() == AsyncTask.Status.RUNNING){
            getDailyTeamAsyncTask.cancel(true);
            getDailyTeamAsyncTask = null;
            maintainancePointAsync = null;
            // The progress dialog was shown in the team task's onPreExecute, and a cancelled task
            // never reaches onPostExecute to dismiss it. It is therefore dismissed here.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }
    }

    /**
     * A public method whose only effect is to call finish on this activity.
     */
    public void finishActivity(){

        finish();

    }

    /**
     * Requests the app mode from the service and decides whether this screen shows maintenance or
     * loads data. It is an inner class, so onPostExecute works directly with the activity's fields
     * and starts other activities from it.
     */
    public class MaintainancePointAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The endpoint is the service base URL plus a fixed app-mode path. fetchJSON1's string
            // result is checked for null and empty in onPostExecute.
            String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/offline/appmode/v2";
            HandleJson handleJson = new HandleJson(url);
            String response = handleJson.fetchJSON1();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty response skips parsing and goes to the else branch, which opens the
            // maintenance page with pageInd "1" and no time extra.
            if (s != null && !s.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject != null) {
                        // Any exception in this block, including a Meta or Data object that is
                        // missing and then dereferenced, lands in the catch below and opens the
                        // maintenance page.
                        JSONObject metaObject = jsonObject.optJSONObject("Meta");
                        String retValStr = metaObject.optString("RetVal");
                        // When RetVal is not "1", nothing at all happens. There is no navigation
                        // and no team fetch, so the screen keeps only its static labels.
                        if (retValStr.equalsIgnoreCase("1")) {
                            JSONObject dataObject = jsonObject.optJSONObject("Data");

                            String valueStr = dataObject.optString("value");
                            String timeStr = dataObject.optString("time");

                            // Values "1" and "2" both open MaintainenceActivity with pageInd set
                            // to that value and the server's time string, then finish this screen.
                            // Any value other than "0", "1" or "2" does nothing.
                            if (valueStr.equalsIgnoreCase("1")) {

                                Intent intent = new Intent(DailyMyPointsActivity.this, MaintainenceActivity.class);
                                intent.putExtra("pageInd", "1");
                                intent.putExtra("time", timeStr);
                                startActivity(intent);
                                finish();
                            } else if (valueStr.equalsIgnoreCase("2")) {
                                Intent intent = new Intent(DailyMyPointsActivity.this, MaintainenceActivity.class);
                                intent.putExtra("pageInd", "2");
                                intent.putExtra("time", timeStr);
                                startActivity(intent);
                                finish();
                            } else if (valueStr.equalsIgnoreCase("0")) {
                                // Builds the matchday strip from two comma-separated preferences
                                // read in parallel, where entry i of the gamedays list pairs with
                                // entry i of the points list. For example, gamedays "3,4,5" with
                                // points "10,22,7" give (3,10), (4,22) and (5,7).
                                ArrayList<MyPointsMdInfo> mdValueList = new ArrayList<>();
                                mdValueList.clear();
                                final SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                                String usergamedays = pref.getString(GlobalApplication.DAILY_USER_GAMEDAYS, "");
                                String usergamedaypoints = pref.getString(GlobalApplication.DAILY_USER_GAMEDAY_POINTS, "");
                                String[] usergamedaysList = null;
                                // A gamedays value without a comma leaves usergamedaysList null,
                                // and the single-value branches below handle that case.
                                if (usergamedays.contains(",")) {
                                    usergamedaysList = usergamedays.split(",");
                                }

                                if (usergamedaypoints.contains(",")) {
                                    String[] usergamedaypointsList = usergamedaypoints.split(",");
                                    // The loop runs over the points array's length and indexes the
                                    // gamedays array with the same i, so the two preferences must
                                    // line up entry for entry.
                                    for (int i = 0; i < usergamedaypointsList.length; i++) {
                                        MyPointsMdInfo myPointsMdInfo = new MyPointsMdInfo();
                                        myPointsMdInfo.mdValue = usergamedaysList[i];
                                        myPointsMdInfo.md_scored_Points = usergamedaypointsList[i];
                                        mdValueList.add(myPointsMdInfo);
                                    }
                                } else {
                                    // Here the points preference holds one value. With gamedays
                                    // "5" and points "12" the single entry is (5,12). With
                                    // gamedays "3,4" and points "9" the entry is (3,9), taking the
                                    // first gameday. An empty points preference leaves the list
                                    // empty.
                                    if (usergamedaypoints.length() > 0) {
                                        if (usergamedaysList == null) {

                                            MyPointsMdInfo myPointsMdInfo = new MyPointsMdInfo();
                                            myPointsMdInfo.mdValue = usergamedays;
                                            myPointsMdInfo.md_scored_Points = usergamedaypoints;
                                            mdValueList.add(myPointsMdInfo);


                                        } else {
                                            MyPointsMdInfo myPointsMdInfo = new MyPointsMdInfo();
                                            myPointsMdInfo.mdValue = usergamedaysList[0];
                                            myPointsMdInfo.md_scored_Points = usergamedaypoints;
                                            mdValueList.add(myPointsMdInfo);

                                        }
                                    }
                                }

                                // The horizontal matchday strip receives the built list, which may
                                // be empty, along with this activity.
                                hz_daily_matchdays.setData(mdValueList, DailyMyPointsActivity.this, "");

                                // Load the team of the latest matchday, or of the stored gamedays when none is listed
                                if (mdValueList.size() > 0) {
                                    getDailyTeamAsyncTask = new GetDailyTeamAsyncTask();
                                    // The last entry is the newest stored matchday; with the
                                    // example above, gameday "5" is fetched.
                                    getDailyTeamAsyncTask.execute(mdValueList.get(mdValueList.size() - 1).mdValue);
                                } else {
                                    getDailyTeamAsyncTask = new GetDailyTeamAsyncTask();
                                    // The raw preference string is passed here, and it may be
                                    // empty when nothing has been stored.
                                    getDailyTeamAsyncTask.execute(usergamedays);
                                }
                                img_menu.setOnClickListener(menuClick);
                                // The ad banner is set up in lin_points_banner only on the
                                // data-loading path, never on a maintenance redirect.
                                Utils.setUpAdds(lin_points_banner, DailyMyPointsActivity.this);

                            }

                        }
                    }
                } catch (Exception e) {
                    // Parse failures and missing objects both end on the maintenance page with
                    // pageInd "1" and no time extra, and this screen finishes.
                    e.printStackTrace();
                    Intent internalIntent = new Intent(DailyMyPointsActivity.this, MaintainenceActivity.class);
                    internalIntent.putExtra("pageInd", "1");
                    startActivity(internalIntent);
                    finish();
                }
            } else {
                Intent intent = new Intent(DailyMyPointsActivity.this, MaintainenceActivity.class);
                intent.putExtra("pageInd", "1");
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends one Tealium view event with a fixed view name each time the screen resumes.
        Map<String, String> track = new HashMap<>(1);
        track.put("view", "daily11s My Points");
        Tealium.getInstance("tealium_main").trackView(null, track);


        // setUnreadCountListener is called on a freshly constructed HomePageDailySevenActivity,
        // with this activity as the listener, so that unReadCount can be called back.
        HomePageDailySevenActivity homePageDailySevenActivity = new HomePageDailySevenActivity();
        homePageDailySevenActivity.setUnreadCountListener(inst);

        // The check is restarted only if onPause cancelled it, or if it was never created; see the
        // field comment.
        if (maintainancePointAsync == null) {
            maintainancePointAsync = new MaintainancePointAsync();
            maintainancePointAsync.execute();
        }
    }

    /**
     * Every pitch slot shares playerClick, which tells the slots apart by their tags rather than
     * by their view ids.
     */
    private void setClickListeners() {
        llOverAllChallengesViewPoints.setOnClickListener(buttonClick);
        custom_first.setOnClickListener(playerClick);
        custom_second.setOnClickListener(playerClick);
        custom_third.setOnClickListener(playerClick);
        custom_fourth.setOnClickListener(playerClick);
        custom_fifth.setOnClickListener(playerClick);
        custom_sixth.setOnClickListener(playerClick);
        custom_seventh.setOnClickListener(playerClick);
        custom_eight.setOnClickListener(playerClick);
        custom_nine.setOnClickListener(playerClick);
        custom_ten.setOnClickListener(playerClick);
        custom_eleven.setOnClickListener(playerClick);


        // The notification area gets a listener that opens InAppNotificationActivity, but it is
        // hidden right after, so it cannot be tapped while hidden.
        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(DailyMyPointsActivity.this, InAppNotificationActivity.class);
                startActivity(i);
            }
        });
        rly_noti.setVisibility(View.GONE);

        rel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sharePOPup();
            }
        });


    }
    /**
     * Shows a full-screen translucent dialog, dimmed behind to 0.8, sized to 90% of the screen
     * width and the full height. For example, a screen 1080 px wide gives a width of 972. Each
     * share button starts its share and then dismisses the dialog.
     */
    public void sharePOPup() {

        final Dialog dialog = new Dialog(DailyMyPointsActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_share_popup);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = (int) (displayMetrics.widthPixels * 0.90);
        int height = (int) (displayMetrics.heightPixels);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.getWindow().setTitle("");

        ImageView img_share_close = (ImageView) dialog.findViewById(R.id.img_share_close);
        ImageView img_FBShare = (ImageView) dialog.findViewById(R.id.img_FBShare);
        ImageView img_TweetShare = (ImageView) dialog.findViewById(R.id.img_TweetShare);
        TextView txt_share_my_team = (TextView) dialog.findViewById(R.id.txt_share_my_team);
        // The heading comes from the "shareTeamVia" translation.
        txt_share_my_team.setText(transMap.get("shareTeamVia"));

        img_FBShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareFbImage();
                dialog.dismiss();
            }
        });

        img_TweetShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTweetImage();
                dialog.dismiss();
            }
        });

        img_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Shares a link to the team page through the Facebook ShareDialog. First it requests the
     * server's generate URL in the background, then it opens the dialog with the image URL. Both
     * URLs use the guid, the "dailyPhaseId" preference, the current gamedayid and the app
     * language.
     */
    private void shareFbImage() {
        String guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
        String phaseID = GlobalApplication.getInstance().getAppPreferences().getString("dailyPhaseId", "");
        String lang = GlobalApplication.LANGUAGE;
        String teamName = GlobalApplication.getInstance().getAppPreferences().getString("teamName", "");

        // Both URLs carry the same guid, phase, gameday, fixed "1" and language segments, and
        // differ only in their prefix and final path segment. gamedayid is read when this method
        // runs, so the share reflects the matchday loaded last.
        final String finalUrl = GlobalApplication.getInstance().getServicebaseurl() + "/api/share/" + guid + "/" + phaseID + "/" + gamedayid + "/1/" + lang + "/generate";
        final String finalImgurl = GlobalApplication.getInstance().getServicebaseurl() + "/api/share/user/" + guid + "/" + phaseID + "/" + gamedayid + "/1/" + lang + "/androidfantasy";
        final String finalDesc = transMap.get("myPointsDesc");

            // The link shared is the manage-team page of the daily game, under the site base URL
            // for the current language.
            final String finalLinkUrl =  GlobalApplication.getInstance().getBaseurl() + "/" + lang + "/daily11s/manage-team";
        // The share image is generated on the server before the Facebook dialog opens
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... voids) {

                HandleJson handleJson = new HandleJson(finalUrl);
                // The request is sent with the stored cookie. doInBackground returns null whatever
                // the response, so onPostExecute opens the dialog once the request has finished,
                // without looking at its outcome.
                String result = handleJson.fetchJsonWithCookie();
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(finalLinkUrl))

                        .setImageUrl(Uri.parse(finalImgurl))
                        .setContentDescription(finalDesc)
                        .build();
                ShareDialog shareDialog = new ShareDialog(DailyMyPointsActivity.this);
                // With AUTOMATIC mode the SDK picks how to present the share on this device.
                shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);

            }
        }.execute();


    }

    /**
     * Posts through the service rather than on the device. TwitterAuthClient.authorize signs the
     * user in, and its result comes back through onActivityResult, which forwards to
     * mTwitterAuthClient. On success, the session token and its secret go to the server post
     * endpoint.
     */
    private void shareTweetImage() {

        mTwitterAuthClient.authorize(DailyMyPointsActivity.this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                // The token's secret is sent under the query parameter named verifier, next to the
                // token itself.
                String token = result.data.getAuthToken().token;
                String verifier = result.data.getAuthToken().secret;

                new AsyncTask<String, Void, String>() {

                    @Override
                    protected String doInBackground(String... voids) {

                        String guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
                        String phaseID = GlobalApplication.getInstance().getAppPreferences().getString("dailyPhaseId", "");
                        String lang = GlobalApplication.LANGUAGE;
                        // The query carries the phase, the current gamedayid, a fixed platform
                        // value of 2, the token pair and the language, and the request is sent
                        // with the stored cookie.
                        String finalUrl = GlobalApplication.getInstance().getServicebaseurl() + "/api/share/user/" + guid + "/app/post?phaseId=" + phaseID + "&gamedayId=" + gamedayid + "&platform=2&token=" + token + "&verifier=" + verifier + "&lang=" + lang;

                        HandleJson handleJson = new HandleJson(finalUrl);
                        String result = handleJson.fetchJsonWithCookie();
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        try {
                            JSONObject rootObject = new JSONObject(s);
                            JSONObject MetaObject = rootObject.optJSONObject("Meta");
                            String RetVal = MetaObject.optString("RetVal");
                            // Only a RetVal of exactly "0" counts as failure. Any other value,
                            // including an empty one, shows the success toast.
                            if ("0".equalsIgnoreCase(RetVal)) {
                                Toast.makeText(DailyMyPointsActivity.this, transMap.get("postunsuccessful"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DailyMyPointsActivity.this, transMap.get("postsuccessful"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DailyMyPointsActivity.this, transMap.get("postunsuccessful"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            }

            @Override
            public void failure(TwitterException e) {
                e.printStackTrace();
                Toast.makeText(DailyMyPointsActivity.this, transMap.get("postunsuccessful"), Toast.LENGTH_SHORT).show();
            }
        });

    }



    /**
     * Slots with a null tag or the tag "-1" are empty and ignored. Filled slots carry a tag such
     * as "1234p3", which splits into id "1234" and skill "3" for the lookup.
     */
    private View.OnClickListener playerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if ((view != null) && (view.getTag() != null) && !view.getTag().toString().equals("-1")) {

                // Tag holds "<playerId>p<skill>"
                String position = view.getTag().toString();

                String ifPlayer = position.split("p")[0];
                String playerPostionList = position.split("p")[1];
                // positionList is never changed from 0, so every popup and its PlayerDetailAsync
                // receive position 0.
                int positionList = 0;
                if (!ifPlayer.equalsIgnoreCase("") && !playerPostionList.equalsIgnoreCase("")) {
                    // The lookup takes the skill first and the id second, the same argument order
                    // plotEqTeam uses. A null result opens no popup.
                    PlayerInfo playerInfo = Utils.getDailyPlayerInfoFromList(playerPostionList, ifPlayer);
                    if (playerInfo != null) {
                        createPlayerPopup(playerInfo, positionList, (CustomEqPlayerView) view);
                    }
                }
            }
        }
    };

    /**
     * Only llOverAllChallengesViewPoints uses this listener; it opens the challenges landing page.
     */
    private View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {

                case R.id.llOverAllChallengesViewPoints:
                    intent = new Intent(DailyMyPointsActivity.this, ActivityChallengesLanding.class);
                    startActivity(intent);

                    break;
            }
        }
    };

    /**
     * Sets the labels that do not depend on loaded data. It needs transMap and the fields from
     * initialise, which is why onCreate calls it after both.
     */
    private void setStaticTranslations() {

        tvOverAllWinsTitle.setText(transMap.get("wins"));
        tvOverAllTiesTitle.setText(transMap.get("ties"));
        tvOverAllLossTitle.setText(transMap.get("losses"));
        tv_header_txt.setText(transMap.get("myPoints"));
        tv_total_points_title.setText(transMap.get("totalPoints"));
        tv_overall_rank_title.setText(transMap.get("overallRank"));
        tvViewPointsOverAllChallenges.setText(transMap.get("viewChallenges"));

    }

    /**
     * Looks up the screen's views and fixes their initial visibility and fonts. hz_daily_matchdays
     * is found through container and the rest through the activity, but both searches cover the
     * same hierarchy under content_container.
     */
    private void initialise() {


        hz_daily_matchdays = (CustomHorizontalMatchDays) container.findViewById(R.id.hz_daily_matchdays);
        lin_points_banner = (LinearLayout) findViewById(R.id.lin_points_banner);
        lin_challenge_count = (LinearLayout) findViewById(R.id.lin_challenge_count);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        rly_noti = (RelativeLayout) findViewById(R.id.rly_noti);
        txt_noti = (TextView) findViewById(R.id.txt_noti);
        img_first_status = (ImageView) findViewById(R.id.img_first_status);
        img_second_status = (ImageView) findViewById(R.id.img_second_status);
        img_third_status = (ImageView) findViewById(R.id.img_third_status);
        img_fourth_status = (ImageView) findViewById(R.id.img_fourth_status);
        img_fifth_status = (ImageView) findViewById(R.id.img_fifth_status);
        img_sixth_status = (ImageView) findViewById(R.id.img_sixth_status);
        img_seventh_status = (ImageView) findViewById(R.id.img_seventh_status);
        lin_time_left_layout = (LinearLayout) findViewById(R.id.lin_time_left_layout);
        img_upcoming_fixtures = (ImageView) findViewById(R.id.img_upcoming_fixtures);


        llOverAllChallengesViewPoints = (LinearLayout) findViewById(R.id.llOverAllChallengesViewPoints);

        tvOverAllWinsValue = (TextView) findViewById(R.id.tvOverAllWinsValue);
        tvOverAllWinsTitle = (TextView) findViewById(R.id.tvOverAllWinsTitle);
        tvOverAllTiesValue = (TextView) findViewById(R.id.tvOverAllTiesValue);
        tvOverAllTiesTitle = (TextView) findViewById(R.id.tvOverAllTiesTitle);
        tvOverAllLossesValue = (TextView) findViewById(R.id.tvOverAllLossesValue);
        tvOverAllLossTitle = (TextView) findViewById(R.id.tvOverAllLossTitle);

        tv_challenges_date = (TextView) findViewById(R.id.tv_challenges_date);
        tv_total_points_title = (TextView) findViewById(R.id.tv_total_points_title);
        tv_total_points_Value = (TextView) findViewById(R.id.tv_total_points_Value);
        tv_overall_rank_title = (TextView) findViewById(R.id.tv_overall_rank_title);
        tv_overall_rank_value = (TextView) findViewById(R.id.tv_overall_rank_value);

        tv_header_txt = (TextView) findViewById(R.id.tv_header_txt);
        tvViewPointsOverAllChallenges = (TextView) findViewById(R.id.tvViewPointsOverAllChallenges);


        custom_first = (CustomEqPlayerView) findViewById(R.id.custom_first);
        custom_second = (CustomEqPlayerView) findViewById(R.id.custom_second);
        custom_third = (CustomEqPlayerView) findViewById(R.id.custom_third);
        custom_fourth = (CustomEqPlayerView) findViewById(R.id.custom_fourth);
        custom_fifth = (CustomEqPlayerView) findViewById(R.id.custom_fifth);
        custom_sixth = (CustomEqPlayerView) findViewById(R.id.custom_sixth);
        custom_seventh = (CustomEqPlayerView) findViewById(R.id.custom_seventh);
        custom_eight = (CustomEqPlayerView) findViewById(R.id.custom_eight);
        custom_nine = (CustomEqPlayerView) findViewById(R.id.custom_nine);
        custom_ten = (CustomEqPlayerView) findViewById(R.id.custom_ten);
        custom_eleven = (CustomEqPlayerView) findViewById(R.id.custom_eleven);

        rel_challenge_friend = (RelativeLayout) findViewById(R.id.rel_challenge_friend);
        rel_manage_team = (RelativeLayout) findViewById(R.id.rel_manage_team);
        rel_share = (RelativeLayout) findViewById(R.id.rel_share);
        lly_manageChallBtn = (LinearLayout) findViewById(R.id.lly_manageChallBtn);
        lin_time_left_layout = (LinearLayout) findViewById(R.id.lin_time_left_layout);
        // Of the action buttons, only share stays visible here; challenge friend, manage team,
        // their row and the time-left block are all hidden.
        rel_challenge_friend.setVisibility(View.GONE);
        rel_manage_team.setVisibility(View.GONE);
        lly_manageChallBtn.setVisibility(View.GONE);
        rel_share.setVisibility(View.VISIBLE);
        lin_time_left_layout.setVisibility(View.GONE);

        FontTypeSingleton instance = FontTypeSingleton.getInstance(DailyMyPointsActivity.this);

        // Values use the bold face and their titles the regular face, so each number stands out
        // from its label.
        tvOverAllWinsValue.setTypeface(instance.getBoldTypeface());
        tvOverAllWinsTitle.setTypeface(instance.getRegularTypeface());
        tvOverAllTiesValue.setTypeface(instance.getBoldTypeface());
        tvOverAllTiesTitle.setTypeface(instance.getRegularTypeface());
        tvOverAllLossesValue.setTypeface(instance.getBoldTypeface());
        tvOverAllLossTitle.setTypeface(instance.getRegularTypeface());


        tv_challenges_date.setTypeface(instance.getMedium());
        tv_total_points_title.setTypeface(instance.getMedium());
        tv_total_points_Value.setTypeface(instance.getMedium());
        tv_overall_rank_title.setTypeface(instance.getMedium());
        tv_overall_rank_value.setTypeface(instance.getMedium());
        tv_header_txt.setTypeface(instance.getMedium());
        tvViewPointsOverAllChallenges.setTypeface(instance.getRegularTypeface());



    }


    /**
     * A count of "0" hides the badge, and any other string is shown as given. count must not be
     * null, because equalsIgnoreCase is called on it.
     */
    @Override
    public void unReadCount(String count) {
        if (count.equalsIgnoreCase("0")) {
            txt_noti.setVisibility(View.GONE);

        } else {
            txt_noti.setVisibility(View.VISIBLE);
            txt_noti.setText(count);
        }
    }

    /**
     * Called on the UI thread by GetDailyTeamAsyncTask. gamedayid is set before plotting, so a
     * popup opened afterwards asks for details of this matchday.
     */
    public void showDailyMyPointsData(UserSquadInfo userSquadInfo, String gamedayId) {
        gamedayid = gamedayId;
        plotEqTeam(userSquadInfo);
        plotChallenges(userSquadInfo,gamedayId);


    }

    /**
     * Everything here, including total points and overall rank, is guarded by the challenges
     * object. A squad without challenges leaves all five values unchanged.
     */
    private void plotChallenges(UserSquadInfo userSquadInfo, String gamedayid) {
        if (userSquadInfo.challenges != null){
            tvOverAllWinsValue.setText(userSquadInfo.challenges.GamedayWins);
            tvOverAllTiesValue.setText(userSquadInfo.challenges.GamedayTies);
            tvOverAllLossesValue.setText(userSquadInfo.challenges.GamedayLosses);
            tv_total_points_Value.setText(userSquadInfo.oVPoints);
            tv_overall_rank_value.setText(userSquadInfo.oVRank);

            String md_points_str = Utils.getDailyDateForParticularMd(gamedayid);
            // The "{{DATE}}" placeholder in the "challengessummary" translation is replaced with
            // Utils' date text for this matchday.
            String summryTxt = transMap.get("challengessummary").replace("{{DATE}}",md_points_str);

            tv_challenges_date.setText(summryTxt);




        }
    }

    /**
     * Fills the eleven slots in list order. With 9 players, slots 1 to 9 show players, while slots
     * 10 and 11 are cleared and tagged "-1". A null squad or an empty player list skips every
     * slot, so the previous team stays on the pitch.
     */
    private void plotEqTeam(UserSquadInfo userSquadInfo) {
        UserSquadInfo.UsersPlayerInfo usersPlayerInfo = null;
        PlayerInfo playerInfo;
        for (int i = 0; i < 11; i++) {

            if (userSquadInfo != null && userSquadInfo.usersPlayerInfoArrayList != null) {
                if (userSquadInfo.usersPlayerInfoArrayList.size() > 0) {

                    // Indexes past the end of the list clear the slot instead of reading out of
                    // range.
                    if (i < userSquadInfo.usersPlayerInfoArrayList.size()) {
                        usersPlayerInfo = userSquadInfo.usersPlayerInfoArrayList.get(i);
                        playerInfo = Utils.getDailyPlayerInfoFromList((userSquadInfo.usersPlayerInfoArrayList.get(i)).skill, (userSquadInfo.usersPlayerInfoArrayList.get(i)).id);
                    } else {
                        usersPlayerInfo = null;
                        playerInfo = null;
                    }

                    set11Players(i + 1, playerInfo, usersPlayerInfo);

                }
            }
        }

    }

    /**
     * Maps a number from 1 to 11 to its slot and passes index number minus 1 to setMyPointsData.
     * Numbers outside 1 to 11 match no case and change nothing.
     */
    public void set11Players(int number, PlayerInfo playerInfo, UserSquadInfo.UsersPlayerInfo usersPlayerInfo) {
        {

            switch (number) {
                case 1:
                    if (usersPlayerInfo != null) {
                        // The slot receives its previous tag before the new one is written, so
                        // setMyPointsData sees what the slot showed before.
                        custom_first.setMyPointsData(playerInfo, 0, custom_first.getTag(), usersPlayerInfo);
                        // This tag is the "<id>p<skill>" string that playerClick splits to find
                        // the player again.
                        custom_first.setTag(usersPlayerInfo.id + "p" + usersPlayerInfo.skill);
                    } else {
                        // Clears the slot's player display and tags it "-1", so playerClick
                        // ignores taps on it.
                        custom_first.onPlayerRemoved("");
                        custom_first.setTag("-1");
                    }

                    break;
                case 2:
                    if (usersPlayerInfo != null) {
                        custom_second.setMyPointsData(playerInfo, 1, custom_second.getTag(), usersPlayerInfo);
                        custom_second.setTag(usersPlayerInfo.id + "p" + usersPlayerInfo.skill);
                    } else {
                        custom_second.onPlayerRemoved("");
                        custom_second.setTag("-1");
                    }

                    break;
                case 3:

                    if (usersPlayerInfo != null) {
                        custom_third.setMyPointsData(playerInfo, 2, custom_third.getTag(), usersPlayerInfo);
                        custom_third.setTag(usersPlayerInfo.id + "p" + usersPlayerInfo.skill);
                    } else {
                        custom_third.onPlayerRemoved("");
                        custom_third.setTag("-1");
                    }

                    break;
                case 4:

                    if (usersPlayerInfo != null) {
                        custom_fourth.setMyPointsData(playerInfo, 3, custom_fourth.getTag(), usersPlayerInfo);
                        custom_fourth.setTag(usersPlayerInfo.id + "p" + usersPlayerInfo.skill);
                    } else {
                        custom_fourth.onPlayerRemoved("");
                        custom_fourth.setTag("-1");
                    }

                    break;
                case 5:

                    if (usersPlayerInfo != null) {
                        custom_fifth.setMyPointsData(playerInfo, 4, custom_fifth.getTag(), usersPlayerInfo);
                        custom_fifth.setTag(usersPlayerInfo.id + "p" + usersPlayerInfo.skill);
                    } else {
                        custom_fifth.onPlayerRemoved("");
                        custom_fifth.setTag("-1");
                    }

                    break;
                case 6:

                    if (usersPlayerInfo != null) {
                        custom_sixth.setMyPointsData(playerInfo, 5, custom_sixth.getTag(), usersPlayerInfo);
                        custom_sixth.setTag(usersPlayerInfo.id + "p" + usersPlayerInfo.skill);
                    } else {
                        custom_sixth.onPlayerRemoved("");
                        custom_sixth.setTag("-1");
                    }

                    break;
                case 7:

                    if (usersPlayerInfo != null) {
                        custom_seventh.setMyPointsData(playerInfo, 6, custom_seventh.getTag(), usersPlayerInfo);
                        custom_seventh.setTag(usersPlayerInfo.id + "p" + usersPlayerInfo.skill);
                    } else {
                        custom_seventh.onPlayerRemoved("");
                        custom_seventh.setTag("-1");
                    }

                    break;
                case 8:

                    if (usersPlayerInfo != null) {
                        custom_eight.setMyPointsData(playerInfo, 7, custom_eight.getTag(), usersPlayerInfo);
                        custom_eight.setTag(usersPlayerInfo.id + "p" + usersPlayerInfo.skill);
                    } else {
                        custom_eight.onPlayerRemoved("");
                        custom_eight.setTag("-1");
                    }

                    break;
                case 9:

                    if (usersPlayerInfo != null) {
                        custom_nine.setMyPointsData(playerInfo, 8, custom_nine.getTag(), usersPlayerInfo);
                        custom_nine.setTag(usersPlayerInfo.id + "p" + usersPlayerInfo.skill);
                    } else {
                        custom_nine.onPlayerRemoved("");
                        custom_nine.setTag("-1");
                    }

                    break;
                case 10:

                    if (usersPlayerInfo != null) {
                        custom_ten.setMyPointsData(playerInfo, 9, custom_ten.getTag(), usersPlayerInfo);
                        custom_ten.setTag(usersPlayerInfo.id + "p" + usersPlayerInfo.skill);
                    } else {
                        custom_ten.onPlayerRemoved("");
                        custom_ten.setTag("-1");
                    }

                    break;
                case 11:
                    if (usersPlayerInfo != null) {
                        custom_eleven.setMyPointsData(playerInfo, 10, custom_eleven.getTag(), usersPlayerInfo);
                        custom_eleven.setTag(usersPlayerInfo.id + "p" + usersPlayerInfo.skill);
                    } else {
                        custom_eleven.onPlayerRemoved("");
                        custom_eleven.setTag("-1");
                    }


                    break;
            }
        }

    }

    /**
     * Shows the country flag and name, hides the close layout and the player image, and shows the
     * captain marker only when isCaptain is "1".
     */
    public void onPlayerAdd(ImageView playerCountry, LinearLayout playerCloseLayout, ImageView playerImage, TextView playerName, String isCaptain, ImageView playerCaptain) {
        playerCountry.setVisibility(View.VISIBLE);
        playerCloseLayout.setVisibility(View.GONE);
        playerName.setVisibility(View.VISIBLE);
        playerImage.setVisibility(View.GONE);

        if (isCaptain.equalsIgnoreCase("1")) {
            playerCaptain.setVisibility(View.VISIBLE);

        } else {
            playerCaptain.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and shows the player details dialog. It also assigns several activity fields, such as
     * lin_player_points_info, lv_recent_list, lv_nonLoggedList, the score-card views and
     * tv_last_md_info, to views inside this dialog. setMyPointsFixturesData later writes through
     * those fields, so detail results always land in the dialog opened last.
     */
    public void createPlayerPopup(final PlayerInfo playerInfo, int position, CustomEqPlayerView clickView) {
        final UpcomingFixturesDataAccess.GAMETYPE isGameType = UpcomingFixturesDataAccess.getInstance().isGameType;
        final Dialog dialog = new Dialog(DailyMyPointsActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        isPopupClickAvailable = false;
        dialog.setContentView(R.layout.activity_new_player_pop);
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // The dialog spans the full screen width and 75% of its height; a screen 1920 px tall
        // gives a height of 1440.
        int height = (int) (displayMetrics.heightPixels * .75);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.getWindow().setTitle("");

        final RelativeLayout rel_popup = (RelativeLayout) dialog.findViewById(R.id.rel_popup);

        LinearLayout lin_middle_info_layout = (LinearLayout) dialog.findViewById(R.id.lin_middle_info_layout);
        final LinearLayout lin_popup_btns = (LinearLayout) dialog.findViewById(R.id.lin_popup_btns);
        final LinearLayout lin_player_md_details = (LinearLayout) dialog.findViewById(R.id.lin_player_md_details);
        final LinearLayout lin_player_fixture_details = (LinearLayout) dialog.findViewById(R.id.lin_player_fixture_details);
        LinearLayout lin_remove_player = (LinearLayout) dialog.findViewById(R.id.lin_remove_player);
        LinearLayout lin_add_player = (LinearLayout) dialog.findViewById(R.id.lin_add_player);
        LinearLayout lin_substitute = (LinearLayout) dialog.findViewById(R.id.lin_substitute);
        LinearLayout lin_make_captain = (LinearLayout) dialog.findViewById(R.id.lin_make_captain);
        lin_player_training_detail =  (LinearLayout) dialog.findViewById(R.id.lin_player_training_detail);
        LinearLayout lin_popup_close = (LinearLayout) dialog.findViewById(R.id.lin_popup_close);
        lin_md_points_ind = (LinearLayout) dialog.findViewById(R.id.lin_md_points_ind);

        LinearLayout lin_rank_container = (LinearLayout) dialog.findViewById(R.id.lin_rank_container);
        LinearLayout lin_selectedby_container = (LinearLayout) dialog.findViewById(R.id.lin_selectedby_container);
        LinearLayout lin_totalpts_container = (LinearLayout) dialog.findViewById(R.id.lin_totalpts_container);
        LinearLayout lin_price_container = (LinearLayout) dialog.findViewById(R.id.lin_price_container);
        View view_rank = (View) dialog.findViewById(R.id.view_rank);
        View view_left_price = (View) dialog.findViewById(R.id.view_left_price);


        TextView tv_popupPlayerName = (TextView) dialog.findViewById(R.id.tv_popupPlayerName);
        TextView tv_popupPlayerPosition = (TextView) dialog.findViewById(R.id.tv_popupPlayerPosition);
        TextView tv_player_health_details = (TextView) dialog.findViewById(R.id.tv_player_health_details);
        TextView tv_playerAttribute = (TextView) dialog.findViewById(R.id.tv_playerAttribute);
        TextView tv_viewProfile = (TextView) dialog.findViewById(R.id.tv_viewProfile);

        TextView tv_popupPlayerRankLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerRankLabel);
        TextView tv_selected_by_title = (TextView) dialog.findViewById(R.id.tv_selected_by_title);
        TextView tv_popupPlayerTpLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerTpLabel);
        TextView tv_popupPlayerPriceLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerPriceLabel);

        TextView tv_selected_by_value = (TextView) dialog.findViewById(R.id.tv_selected_by_value);
        TextView tv_popupPlayerTp = (TextView) dialog.findViewById(R.id.tv_popupPlayerTp);
        TextView tv_popupPlayerPrice = (TextView) dialog.findViewById(R.id.tv_popupPlayerPrice);


        ImageView img_popupCancelBtn = (ImageView) dialog.findViewById(R.id.img_popupCancelBtn);
        TextView tv_popupPlayerRank = (TextView) dialog.findViewById(R.id.tv_popupPlayerRank);
        TextView tv_player_training_title = (TextView) dialog.findViewById(R.id.tv_player_training_title);
        TextView tv_player_training_Value = (TextView) dialog.findViewById(R.id.tv_player_training_Value);
        tv_last_md_info = (TextView) dialog.findViewById(R.id.tv_last_md_info);
        TextView tv_latest_md_value = (TextView) dialog.findViewById(R.id.tv_latest_md_value);

        TextView tv_popupRemovelBtn = (TextView) dialog.findViewById(R.id.tv_popupRemovelBtn);
        TextView tv_popupmakeCaptainlBtn = (TextView) dialog.findViewById(R.id.tv_popupmakeCaptainlBtn);
        TextView tv_popupSubstitutelBtn = (TextView) dialog.findViewById(R.id.tv_popupSubstitutelBtn);
        TextView tv_addPlayer_btn = (TextView) dialog.findViewById(R.id.tv_addPlayer_btn);
        TextView tv_last_list_info = (TextView) dialog.findViewById(R.id.tv_last_list_info);

        TextView tv_recent_performance_txt = (TextView) dialog.findViewById(R.id.tv_recent_performance_txt);
        TextView tv_upcoming_fixtures_txt = (TextView) dialog.findViewById(R.id.tv_upcoming_fixtures_txt);


        final TextView tv_footer_txt = (TextView) dialog.findViewById(R.id.tv_footer_txt);
        final LinearLayout lin_popupRotate = (LinearLayout) dialog.findViewById(R.id.lin_popupRotate);
        ImageView img_rank_arrow_down = (ImageView) dialog.findViewById(R.id.img_rank_arrow_down);


        ImageView img_popupPlayer = (ImageView) dialog.findViewById(R.id.img_popupPlayer);
        ImageView img_popupCountry = (ImageView) dialog.findViewById(R.id.img_popupCountry);

        lin_my_team_default = (LinearLayout) dialog.findViewById(R.id.lin_my_team_default);
        lin_player_points_info = (LinearLayout) dialog.findViewById(R.id.lin_player_points_info);
        LinearLayout lin_injury_type = (LinearLayout) dialog.findViewById(R.id.lin_injury_type);
        ImageView img_avail_indicator = (ImageView) dialog.findViewById(R.id.img_avail_indicator);
        lv_nonLoggedList = (ListView) dialog.findViewById(R.id.lv_nonLoggedList);
        lv_recent_list = (ListView) dialog.findViewById(R.id.lv_recent_list);
        lin_recent_empty_view = (LinearLayout) dialog.findViewById(R.id.lin_recent_empty_view);
        empty_view = (LinearLayout) dialog.findViewById(R.id.empty_view);

        RelativeLayout rel_upcoming_fix = (RelativeLayout) dialog.findViewById(R.id.rel_upcoming_fix);
        RelativeLayout rel_recent_fix = (RelativeLayout) dialog.findViewById(R.id.rel_recent_fix);

        TextView tv_country_title = (TextView) dialog.findViewById(R.id.tv_country_title);
        TextView tv_country = (TextView) dialog.findViewById(R.id.tv_country);

        lin_below_points_match = (LinearLayout) dialog.findViewById(R.id.lin_below_points_match);
        RelativeLayout rel_group = (RelativeLayout) dialog.findViewById(R.id.rel_group);
        lly_scoreCard = (LinearLayout) dialog.findViewById(R.id.lly_scoreCard);
        lly_scoreCard_prematch = (LinearLayout) dialog.findViewById(R.id.lly_scoreCard_prematch);

        tv_match_date = (TextView) dialog.findViewById(R.id.tv_match_date);
        TextView tv_stage_value = (TextView) dialog.findViewById(R.id.tv_stage_value);
        TextView txt_group = (TextView) dialog.findViewById(R.id.txt_group);
        TextView txt_group_no = (TextView) dialog.findViewById(R.id.txt_group_no);
        txt_teamA = (TextView) dialog.findViewById(R.id.txt_teamA);
        img_teamA = (ImageView) dialog.findViewById(R.id.img_teamA);


        txt_scoresA = (TextView) dialog.findViewById(R.id.txt_scoresA);

        txt_scoresB = (TextView) dialog.findViewById(R.id.txt_scoresB);

        txt_match_time = (TextView) dialog.findViewById(R.id.txt_match_time);
        txt_match_status = (TextView) dialog.findViewById(R.id.txt_match_status);

        img_teamB = (ImageView) dialog.findViewById(R.id.img_teamB);
        txt_teamB = (TextView) dialog.findViewById(R.id.txt_teamB);

        // Only remove is set visible here, but lin_popup_btns, which holds the buttons, is hidden
        // further down, so no action button appears on this screen.
        lin_substitute.setVisibility(View.GONE);
        lin_add_player.setVisibility(View.GONE);
        lin_remove_player.setVisibility(View.VISIBLE);


        //if captain layout makes visible
        if (playerInfo != null && playerInfo.getIsCaptain().equalsIgnoreCase("0")) {
            // A captain flag of "0" shows the make-captain layout and "1" hides it; any other
            // value leaves the layout's default.
            lin_make_captain.setVisibility(View.VISIBLE);
        } else if (playerInfo != null && playerInfo.getIsCaptain().equalsIgnoreCase("1")) {
            lin_make_captain.setVisibility(View.GONE);
        }

        lv_player_stats_points = (ListView) dialog.findViewById(R.id.lv_player_stats_points);
        TextView tv_player_points_dstrbn_txt = (TextView) dialog.findViewById(R.id.tv_player_points_dstrbn_txt);

        FontTypeSingleton instance = FontTypeSingleton.getInstance(DailyMyPointsActivity.this);

        tv_popupPlayerName.setTypeface(instance.getBoldTypeface());
        tv_popupPlayerPosition.setTypeface(instance.getMedium());
        tv_player_health_details.setTypeface(instance.getMedium());
        tv_playerAttribute.setTypeface(instance.getMedium());
        tv_viewProfile.setTypeface(instance.getMedium());
        tv_popupPlayerRankLabel.setTypeface(instance.getBbookTypeFace());
        tv_selected_by_title.setTypeface(instance.getBbookTypeFace());
        tv_popupPlayerTpLabel.setTypeface(instance.getBbookTypeFace());
        tv_popupPlayerPriceLabel.setTypeface(instance.getBbookTypeFace());
        tv_selected_by_value.setTypeface(instance.getRegularTypeface());
        tv_popupPlayerTp.setTypeface(instance.getRegularTypeface());
        tv_popupPlayerPrice.setTypeface(instance.getRegularTypeface());
        tv_popupPlayerRank.setTypeface(instance.getRegularTypeface());
        tv_player_training_title.setTypeface(instance.getRegularTypeface());
        tv_player_training_Value.setTypeface(instance.getRegularTypeface());
        tv_last_md_info.setTypeface(instance.getMedium());
        tv_latest_md_value.setTypeface(instance.getMedium());
        tv_popupRemovelBtn.setTypeface(instance.getRegularTypeface());
        tv_popupmakeCaptainlBtn.setTypeface(instance.getRegularTypeface());
        tv_popupSubstitutelBtn.setTypeface(instance.getRegularTypeface());
        tv_addPlayer_btn.setTypeface(instance.getRegularTypeface());
        tv_footer_txt.setTypeface(instance.getMedium());
        tv_player_points_dstrbn_txt.setTypeface(instance.getBbookTypeFace());
        tv_last_list_info.setTypeface(instance.getMedium());

        tv_country_title.setTypeface(instance.getRegularTypeface());
        tv_country.setTypeface(instance.getRegularTypeface());

        tv_match_date.setTypeface(instance.getRegularTypeface());
        tv_stage_value.setTypeface(instance.getRegularTypeface());
        txt_group.setTypeface(instance.getRegularTypeface());
        txt_group_no.setTypeface(instance.getRegularTypeface());
        txt_teamA.setTypeface(instance.getMedium());
        txt_scoresA.setTypeface(instance.getMedium());
        txt_scoresB.setTypeface(instance.getMedium());
        txt_match_time.setTypeface(instance.getRegularTypeface());
        txt_match_status.setTypeface(instance.getRegularTypeface());
        txt_teamB.setTypeface(instance.getMedium());


        // The points heading is the matchday's date text followed by the translated word for
        // points.
        String points_str = Utils.getDailyDateForParticularMd(gamedayid);
        String playerPoints = points_str + " " + transMap.get("points");
        tv_player_points_dstrbn_txt.setText(playerPoints);

        // The popup opens on its matchday-details face; the rotate handler swaps to the fixtures
        // face and back.
        lin_player_md_details.setVisibility(View.VISIBLE);
        lin_player_fixture_details.setVisibility(View.GONE);


        // The profile text is parsed as HTML, and only when that translation key exists.
        if ((transMap.get("ViewPlayerProfile") != null)) {
            tv_viewProfile.setText(Html.fromHtml(transMap.get("ViewPlayerProfile")));
        }

        tv_popupPlayerRankLabel.setText(transMap.get("rank"));
        tv_selected_by_title.setText(transMap.get("selectedBy"));
        tv_popupPlayerTpLabel.setText(transMap.get("totalpts"));
        tv_popupPlayerPriceLabel.setText(transMap.get("price"));
        tv_player_training_title.setText(transMap.get("trainingupdatetitle"));
        tv_popupRemovelBtn.setText(transMap.get("RemovePlayer"));
        tv_popupmakeCaptainlBtn.setText(transMap.get("MakeCaptain"));
        tv_popupSubstitutelBtn.setText(transMap.get("SubstitutePlayer"));
        tv_addPlayer_btn.setText(transMap.get("AddPlayer"));
        tv_footer_txt.setText(transMap.get("viewpointssummary"));
        tv_last_list_info.setText(transMap.get("nomatchesplayed"));
        tv_recent_performance_txt.setText(transMap.get("recentperformances"));
        tv_upcoming_fixtures_txt.setText(transMap.get("upcomingFixtures"));

        // The label is the "leaderboardCountry" translation with its first letter capitalised,
        // followed by ": ".
        tv_country_title.setText(Utils.makeFirstLetterCaps(transMap.get("leaderboardCountry")) + ": ");

        if (playerInfo != null) {
            String countryId = playerInfo.getTeamId();
            // The country name comes from the team map keyed by the player's team id. When the map
            // or its entry is missing, tv_country keeps its layout text.
            if ((CountryResidenceParser.getSingelton(DailyMyPointsActivity.this).gethMapTeam() != null) && (CountryResidenceParser.getSingelton(DailyMyPointsActivity.this).gethMapTeam().get(countryId) != null)) {
                String countryName = (CountryResidenceParser.getSingelton(DailyMyPointsActivity.this).gethMapTeam().get(countryId)).webName;
                tv_country.setText(countryName);
            }

        }



        // The training row becomes INVISIBLE, which keeps its space, only when both attendance and
        // performance are empty. Otherwise it shows performance, a dot, then attendance; values
        // "A" and "B" show "A.B".
        if (playerInfo.getMatchAttendance().equalsIgnoreCase("") && playerInfo.getTrainingPerformance().equalsIgnoreCase("") ){

            lin_player_training_detail.setVisibility(View.INVISIBLE);
        }else {
            lin_player_training_detail.setVisibility(View.VISIBLE);
            tv_player_training_Value.setText(playerInfo.getTrainingPerformance() + "." + playerInfo.getMatchAttendance());

        }

        tv_playerAttribute.setText("");


        // The injury row shows only for a type that is non-null, non-empty and not the literal
        // string "null", and the availability icon is set from the player in that case.
        if (playerInfo.getInjuryType() != null && !playerInfo.getInjuryType().equalsIgnoreCase("null") && !playerInfo.getInjuryType().equalsIgnoreCase("")) {
            lin_injury_type.setVisibility(View.VISIBLE);
            DataAccessPlayerInfo.getInstance().setPlayerStatsIndicator(playerInfo, img_avail_indicator);
            tv_player_health_details.setText(playerInfo.getInjuryType().equalsIgnoreCase("null") ? "" : playerInfo.getInjuryType());
        } else {
            lin_injury_type.setVisibility(View.GONE);
        }
        //Set player Image from URL

        String configplayerUrl = GlobalApplication.getInstance().getPlayerImageUrl();
        String playerUrl = configplayerUrl + "/" + playerInfo.getId() + ".jpg ";
        // The player photo is looked up by player id under the configured image URL, and
        // default_player is used both while it loads and on error.
        Picasso.with(DailyMyPointsActivity.this)
                .load(playerUrl)
                .placeholder(R.drawable.default_player)
                .error(R.drawable.default_player)
                .noFade()
                .into(img_popupPlayer);

        //Set FlagImage from URL

        String baseUrl = GlobalApplication.getInstance().getBaseurl();


        // The flag image is looked up by team id under the site's flags path, and default_flag is
        // used while it loads and on error.
        String countryImageUrl = baseUrl + "/images/flags/" + playerInfo.getTeamId() + ".png ";
        Picasso.with(DailyMyPointsActivity.this)
                .load(countryImageUrl)
                .placeholder(R.drawable.default_flag)
                .error(R.drawable.default_flag)
                .into(img_popupCountry);


        tv_popupPlayerName.setText(playerInfo.getWebNameAlt());


        // Skills "1" to "4" map to the translated goalkeeper, defender, midfielder and forward
        // labels. Any other skill falls back to the player's own skill description.
        if (playerInfo.getSkill().equalsIgnoreCase("1")) {
            tv_popupPlayerPosition.setText(transMap.get("goalkeeper"));
        } else if (playerInfo.getSkill().equalsIgnoreCase("2")) {
            tv_popupPlayerPosition.setText(transMap.get("defender"));
        } else if (playerInfo.getSkill().equalsIgnoreCase("3")) {
            tv_popupPlayerPosition.setText(transMap.get("midfielder"));
        } else if (playerInfo.getSkill().equalsIgnoreCase("4")) {
            tv_popupPlayerPosition.setText(transMap.get("forward"));
        } else {
            tv_popupPlayerPosition.setText(playerInfo.getSkillDesc());
        }

        // The value is wrapped as euros in millions, so "7.5" becomes "€7.5m". The price container
        // is hidden a few lines below all the same.
        tv_popupPlayerPrice.setText("€" + playerInfo.getValue() + "m");
        tv_popupPlayerTp.setText(playerInfo.getTotalPoints());

        // An empty selection percentage stays empty; any other value gets a "%" suffix, so "12.3"
        // shows as "12.3%".
        tv_selected_by_value.setText(playerInfo.getSelectionPer().equalsIgnoreCase("") ? playerInfo.getSelectionPer() : playerInfo.getSelectionPer() + "%");


        // The rank block is hidden when the barometer rank is the string "null" or "1000".
        // Otherwise the arrow follows the sign of the slope: 0 gives equalto, "3" gives arrow_up
        // and "-2" gives arrow_dwn.
        if (!(playerInfo.getBarometerRank().equalsIgnoreCase("null")||(playerInfo.getBarometerRank().equalsIgnoreCase("1000")))) {
            lin_rank_container.setVisibility(View.VISIBLE);
            view_rank.setVisibility(View.VISIBLE);
            img_rank_arrow_down.setVisibility(View.VISIBLE);
            try {
                int rank_slope = Integer.parseInt(playerInfo.getBarometerSlope());
                if (rank_slope == 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.equalto);
                } else if (rank_slope > 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_up);
                } else if (rank_slope < 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_dwn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            lin_rank_container.setVisibility(View.GONE);
            view_rank.setVisibility(View.GONE);

        }

        view_left_price.setVisibility(View.GONE);
        lin_price_container.setVisibility(View.GONE);
        // A rank of "null" is shown as empty text instead of the literal word.
        tv_popupPlayerRank.setText(playerInfo.getBarometerRank().equalsIgnoreCase("null") ? "" : playerInfo.getBarometerRank());


        lin_popup_btns.setVisibility(View.GONE);


        // Cleared here, this text is set again only by setMyPointsFixturesData, when the player
        // has no matchday stats.
        tv_last_md_info.setText("");

        // The detail request runs while the dialog is shown, and its result fills the points and
        // fixture views through the fields assigned above.
        PlayerDetailAsync playerDetailAsync = new PlayerDetailAsync();
        playerDetailAsync.execute(playerInfo, Integer.valueOf(position));



        // The rotate control plays flip_out on the popup. When that ends, it swaps the details and
        // fixtures faces and their footer text, then plays flip_in. The footer starts as
        // "viewpointssummary", reads "viewSummary" after the first flip and "viewFixturesnPoints"
        // after flipping back.
        lin_popupRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation anim = AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.flip_out);
                final Animation animationReverse = AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.flip_in);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Whichever face is visible is hidden and the other shown. If neither is
                        // visible, nothing changes and only flip_in plays.
                        if (lin_player_md_details.getVisibility() == View.VISIBLE) {
                            lin_player_md_details.setVisibility(View.GONE);
                            lin_player_fixture_details.setVisibility(View.VISIBLE);
                            tv_footer_txt.setText(transMap.get("viewSummary"));

                        } else if (lin_player_fixture_details.getVisibility() == View.VISIBLE) {
                            lin_player_md_details.setVisibility(View.VISIBLE);
                            lin_player_fixture_details.setVisibility(View.GONE);
                            tv_footer_txt.setText(transMap.get("viewFixturesnPoints"));
                        }

                        animationReverse.setStartOffset(0);
                        rel_popup.startAnimation(animationReverse);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                anim.setStartOffset(0);
                rel_popup.startAnimation(anim);


                animationReverse.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        lin_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPopupClickAvailable is reset to false both here and when the popup opens.
                isPopupClickAvailable = false;
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Loads the player's matchday details in the background. params[0] is the PlayerInfo and
     * params[1] the position, and the data is read back through the PlayerDetailDataAccess
     * singleton in onPostExecute.
     */
    public class PlayerDetailAsync extends AsyncTask<Object, Void, Boolean> {
        PlayerInfo playerInfo = null;
        String ifPlayer;
        String playerPositionList;
        boolean playerDetailInfo = false;
        CustomPlayerView playerView;
        private WeakReference<DailyMyPointsActivity> dailyMyPointsActivityWeakReference;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The weak reference is taken on the UI thread before the work starts, so
            // doInBackground can check whether the activity is finishing.
            dailyMyPointsActivityWeakReference = new WeakReference<DailyMyPointsActivity>(DailyMyPointsActivity.this);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            if (params.length > 0) {
                playerInfo = (PlayerInfo) params[0];
                playerPositionList = String.valueOf(params[1]);
                // The request is skipped when the activity is gone or finishing. playerDetailInfo
                // then stays false, and the popup keeps its default state.
                if (dailyMyPointsActivityWeakReference.get() != null && !dailyMyPointsActivityWeakReference.get().isFinishing()) {
                    // The request uses the player's id and the gamedayid in force when the task
                    // runs, and it returns whether the singleton now holds fresh details.
                    playerDetailInfo = PlayerDetailDataAccess.getInstance().updateDailyPlayerDetail(playerInfo.getId(), gamedayid);
                }
            }
            return playerDetailInfo;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            if (s) {
                // The details come from the singleton that updateDailyPlayerDetail filled, not
                // from this task's own fields.
                PlayerDetailInfo playerDetailInfo = PlayerDetailDataAccess.getInstance().getPlayerDetailInfo();
                setMyPointsFixturesData(playerDetailInfo);
            }
        }
    }

    /**
     * Fills the open popup from the singleton's data. The points section shows only when the
     * player has matchday stats; the upcoming and recent lists are filled separately, each with
     * its own empty view.
     */
    public void setMyPointsFixturesData(PlayerDetailInfo playerDetailInfo) {
        // Fixture map keys: "2" = recent/matchday fixtures, "0" = upcoming fixtures
        HashMap<String, ArrayList<PlayerFixturesInfo>> hMap = PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();
        if (playerDetailInfo != null  && playerDetailInfo.gamedaystatsList != null && playerDetailInfo.gamedaystatsList.size()>0) {
            // With stats, the points block replaces both the default block and the training row.
            lin_player_points_info.setVisibility(View.VISIBLE);
            lin_my_team_default.setVisibility(View.GONE);
            lin_player_training_detail.setVisibility(View.GONE);
            lin_below_points_match.setVisibility(View.VISIBLE);

            ArrayList<PointsDistributionInfo> pointsDistributionInfoArrayList = Utils.playerPointsPopupFixtures(playerDetailInfo,transMap);
            if (pointsDistributionInfoArrayList != null) {

                if (hMap.get("2") != null && hMap.get("2").size() > 0) {
                    PlayerFixturesInfo playerMDPointsInfo = null;

                    // Picks the recent fixture whose GamedayId equals the current gamedayid. If
                    // several match, the last one in the list wins, and if none match, the first
                    // fixture is used.
                    for (int i = 0; i < hMap.get("2").size(); i++) {
                        if (hMap.get("2").get(i).fixtures.GamedayId.equalsIgnoreCase(gamedayid)) {
                            playerMDPointsInfo = hMap.get("2").get(i);
                        }
                    }
                    if (playerMDPointsInfo == null){
                        playerMDPointsInfo =hMap.get("2").get(0);
                    }

                    String baseUrlpoints = GlobalApplication.getInstance().getBaseurl();

                    if (playerMDPointsInfo.fixtures.HomeTeamId != null) {

                        String imgteamAUrl = baseUrlpoints + "/images/flags/" + playerMDPointsInfo.fixtures.HomeTeamId + ".png";


                        Picasso.with(DailyMyPointsActivity.this)
                                .load(imgteamAUrl)
                                .placeholder(R.drawable.default_flag)
                                .into(img_teamA);
                    }

                    // Empty home and away team codes are shown as "TBC"; the flags load only when
                    // the team id is not null.
                    txt_teamA.setText(playerMDPointsInfo.fixtures.HomeTeamCode.equalsIgnoreCase("") ? "TBC" : playerMDPointsInfo.fixtures.HomeTeamCode);

                    if (playerMDPointsInfo.fixtures.AwayTeamId != null) {

                        String imgteamBUrl = baseUrlpoints + "/images/flags/" + playerMDPointsInfo.fixtures.AwayTeamId + ".png";


                        Picasso.with(DailyMyPointsActivity.this)
                                .load(imgteamBUrl)
                                .placeholder(R.drawable.default_flag)
                                .into(img_teamB);
                    }


                    txt_teamB.setText(playerMDPointsInfo.fixtures.AwayTeamCode.equalsIgnoreCase("") ? "TBC" : playerMDPointsInfo.fixtures.AwayTeamCode);
                    Date date ;
                    String formattedDate = "";
                    try {

                        // Converts the fixture's "MM/dd/yyyy hh:mm:ss" text into day, short month
                        // name and year, using the device's default locale. If parsing fails, the
                        // exception is only logged and the date text is empty.
                        DateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
                        DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
                        date = originalFormat.parse(playerMDPointsInfo.fixtures.DateTime);
                        formattedDate = targetFormat.format(date);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }

                    tv_match_date.setText(formattedDate);

                    // The played-match score card is shown and the pre-match card hidden, and both
                    // teams' scores are copied as strings.
                    lly_scoreCard_prematch.setVisibility(View.GONE);

                    lly_scoreCard.setVisibility(View.VISIBLE);

                    txt_scoresA.setText(playerMDPointsInfo.fixtures.HomeTeamScore);
                    txt_scoresB.setText(playerMDPointsInfo.fixtures.AwayTeamScore);

                }
                // The points breakdown list always gets its adapter when the distribution list is
                // not null, even if no recent fixture was found for the score card.
                PlayerPointsAdapter playerPointsAdapter = new PlayerPointsAdapter(DailyMyPointsActivity.this, playerDetailInfo, pointsDistributionInfoArrayList);
                lv_player_stats_points.setAdapter(playerPointsAdapter);
            }

        } else {
            // Without stats, the default block shows the "nomatchesplayed" text and the matchday
            // points indicator is hidden. The training row keeps the state createPlayerPopup gave
            // it.
            lin_player_points_info.setVisibility(View.GONE);
            lin_my_team_default.setVisibility(View.VISIBLE);
            tv_last_md_info.setText(transMap.get("nomatchesplayed"));
            lin_md_points_ind.setVisibility(View.GONE);
        }

        // Key "0" holds the upcoming fixtures. A null or empty list hides the list view and shows
        // empty_view instead.
        if (hMap != null && hMap.get("0") != null && hMap.get("0").size() > 0) {

            ArrayList<PlayerFixturesInfo> playerUpcomingFixtureInfoArrayList = hMap.get("0");

            PlayerUpcomingFixturesAdapter playerUpcomingFixturesAdapter = new PlayerUpcomingFixturesAdapter(DailyMyPointsActivity.this, playerDetailInfo, playerUpcomingFixtureInfoArrayList);
            lv_nonLoggedList.setAdapter(playerUpcomingFixturesAdapter);
            lv_nonLoggedList.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);


        } else {
            lv_nonLoggedList.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            lv_nonLoggedList.setEmptyView(empty_view);
        }

        // Key "2" holds the recent fixtures. Each one gets its own points breakdown from Utils,
        // and the list's height is then set from its children.
        HashMap<String, ArrayList<PlayerFixturesInfo>> hMap1 = PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();
        if (hMap1 != null &&  hMap1.get("2") != null && hMap1.get("2").size() > 0) {


            HashMap<String, ArrayList<PointsDistributionInfo>> recentFixturesPointsMap = Utils.playerPointsRecentPopupFixtures(hMap1.get("2"),transMap);
            ArrayList<PlayerFixturesInfo> playerRecentFixturesInfoArrayList = hMap1.get("2");

            PlayerRecentFixturesAdapter playerRecentFixturesAdapter = new PlayerRecentFixturesAdapter(DailyMyPointsActivity.this, playerDetailInfo, recentFixturesPointsMap, playerRecentFixturesInfoArrayList);
            lv_recent_list.setAdapter(playerRecentFixturesAdapter);
            Utils.setListViewHeightBasedOnChildren_challengesList1(lv_recent_list);
            lv_recent_list.setVisibility(View.VISIBLE);


            lin_recent_empty_view.setVisibility(View.GONE);

        } else {
            // Without recent fixtures, lin_recent_empty_view takes the list's place and is also
            // registered as its empty view.
            lv_recent_list.setVisibility(View.GONE);
            lin_recent_empty_view.setVisibility(View.VISIBLE);
            lv_recent_list.setEmptyView(lin_recent_empty_view);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so that the Twitter authorize call started in shareTweetImage
        // can deliver its callback.
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fetches the user's daily team for one matchday and hands it to showDailyMyPointsData. The
     * progress dialog is shown in onPreExecute, and every path through onPostExecute that gets
     * past the response check dismisses it.
     */
    public class GetDailyTeamAsyncTask extends AsyncTask<String, Void, String> {
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        String dailygamedayId;

        public GetDailyTeamAsyncTask() {
            final SharedPreferences pref = this.pref;
            // The constructor reads the stored "dailyGamedayId", but doInBackground replaces it
            // with the matchday passed to execute.
            dailygamedayId = pref.getString("dailyGamedayId","");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is made non-cancellable and given a transparent background. Its content
            // is set after show(), because the dialog installs its own layout when it is first
            // shown and an earlier call would be overwritten.
            progress.show();
            progress.setCancelable(false);
            progress.setContentView(R.layout.custom_progress_bar);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        }

        @Override
        protected String doInBackground(String... params) {

            // A new global cache key, taken from the current time in milliseconds, is stored
            // before each team request.
            GlobalApplication.getInstance().setTimeCacheKey(System.currentTimeMillis()+"");

            dailygamedayId = params[0];
            // gamedayid is written here on the worker thread. showDailyMyPointsData writes the
            // same value again on the UI thread.
            gamedayid = dailygamedayId;
            String phaseId = pref.getString("dailyPhaseId", "");
            // The request passes the matchday, a fixed "1" and the "dailyPhaseId" preference.
            String response = UserInfoDataAccess.getUserInfoDataAccess().getUserDailyTeamDetails(dailygamedayId, "1",phaseId);


            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The response must not be null, because equalsIgnoreCase is called on it; an empty
            // response only dismisses the progress dialog.
            if (!s.equalsIgnoreCase("")) {
                try {
                    JSONObject rootObject = new JSONObject(s);
                    if (rootObject != null) {
                        rootObject.optString("Data");

                        JSONObject metaObject = rootObject.optJSONObject("Meta");
                        String Success = metaObject.optString("Success");
                        String RetVal = metaObject.optString("RetVal");

                        // Only RetVal "1" parses the squad and plots it. Any other value dismisses
                        // the dialog and leaves the pitch unchanged.
                        if (RetVal.equalsIgnoreCase("1")) {

                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }




                            // The squad is parsed from the full response string, not from the
                            // already parsed root object.
                            UserSquadInfo myPointsUserSquadInfo = UserInfoDataAccess.getUserInfoDataAccess().getMyPointsUserSquadInfo(s);

                            showDailyMyPointsData(myPointsUserSquadInfo, gamedayid);

                        }else {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }

                        }

                    }
                } catch (Exception e) {
                    // A parse or plotting failure is logged and the dialog dismissed, so the
                    // screen stays usable without team data.
                    e.printStackTrace();
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                }
            } else if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }
    }
}
