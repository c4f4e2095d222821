/*
 * Drives the daily game's home screen: after onCreate binds views and translations,
 * AsyncDailySevenFixt parses fixtures in the background, then setScenarios derives isD7GameType
 * from the current gameday's flags and showCards picks a card builder by login state and by
 * whether the stored user gamedays include the current one. Builders toggle cards and start
 * fetches, chiefly GetDailyTeamAsyncTask, whose result feeds setPointCardData and
 * setLivePlayerPoints to fill eleven player slots and totals. Two main-thread Handler loops share
 * the state: notification polling every 15 seconds until onDestroy, and a 30 second live refresh
 * that onPause stops and that ends once no live player has status "3".
 */
package com.bradara.eqdaily11s.dailypickteam;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.Leagues.LeagueHomeCheckActivity;
import com.bradara.eqdaily11s.Leagues.LeagueHomeInTourActivity;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.StaticPages.DailyPrizesActivity;
import com.bradara.eqdaily11s.StaticPages.DailyRulesNFaqActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.challenge.ActivityChallengesLanding;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.JsonUtils;
import com.bradara.eqdaily11s.common.ResidenceInfo;
import com.bradara.eqdaily11s.common.TeamInfo;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceParser;
import com.bradara.eqdaily11s.dailymanageTeam.CustomEqPlayerView;
import com.bradara.eqdaily11s.dailymanageTeam.DailyMyPointsActivity;
import com.bradara.eqdaily11s.dailymanageTeam.EQManageTeamActivity;
import com.bradara.eqdaily11s.dailymanageTeam.PlayerUpcomingFixturesAdapter;
import com.bradara.eqdaily11s.login.GetStartedActivity;
import com.bradara.eqdaily11s.login.UserInfoDataAccess;
import com.bradara.eqdaily11s.login.UserSquadInfo;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.notification.InAppNotificationDataInfo;
import com.bradara.eqdaily11s.notification.NotificationDataAccess;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;
import com.bradara.eqdaily11s.squadcreation.CustomPlayerView;
import com.bradara.eqdaily11s.squadcreation.TeamFilterDataAccess;
import com.bradara.eqdaily11s.squadcreation.TeamFilterInfo;
import com.bradara.eqdaily11s.teamselection.PlayerDetailDataAccess;
import com.bradara.eqdaily11s.teamselection.PlayerDetailInfo;
import com.bradara.eqdaily11s.teamselection.PlayerFixturesInfo;
import com.bradara.eqdaily11s.teamselection.PlayerLivePointsInfo;
import com.bradara.eqdaily11s.teamselection.PlayerPointsAdapter;
import com.bradara.eqdaily11s.teamselection.PlayerRecentFixturesAdapter;
import com.bradara.eqdaily11s.teamselection.PointsDistributionInfo;
import com.bradara.eqdaily11s.teamselection.UpcomingFixturesDataAccess;
import com.squareup.picasso.Picasso;
import com.tealium.library.Tealium;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home activity of the daily game, hosted inside the sliding-menu frame of its parent class.
 * Nearly all of its state lives in fields that the card builders, the background tasks and the
 * dialogs read and write on the main thread, so the order in which those run decides what the user
 * sees.
 */
public class HomePageDailySevenActivity extends CustomSlidingMenuActivity {

    /**
     * Root of the home layout, inflated straight into the parent's content frame; init resolves
     * most views through it rather than through the activity.
     */
    private View container;
    /**
     * The eleven player slot views. set11Players fills slot n from the squad's nth player and
     * stores "<id>p<skill>" or "-1" in the tag, which playerClick later parses to find the tapped
     * player.
     */
    private CustomEqPlayerView custom_first, custom_second, custom_third, custom_fourth, custom_fifth, custom_sixth, custom_seventh, custom_eight, custom_nine, custom_ten, custom_eleven;

    ImageView img_teamA, img_teamB, img_menuOrBack_icon;
    /**
     * Status icons bound in init through the activity's own view tree rather than through
     * container.
     */
    ImageView img_first_status, img_second_status, img_third_status, img_fourth_status, img_fifth_status, img_sixth_status, img_seventh_status;
    /**
     * Labels of the home cards; setStaticTrans gives the static ones their text from transMap, and
     * the card builders fill the dynamic ones.
     */
    TextView txt_headerText, txt_teamA, txt_teamB, txt_second_header, txt_Cd_gameday,
            txt_scoresA, txt_scoresB, txt_kick_off, txt_missedDeadline, txt_match_status, txt_match_time,
            txt_missedDeadlineDesc, txt_end_tour, txt_prizes, txt_prizes_header, txt_thanks, txt_view_detail,
            txt_remindMe, tv_active_title, tv_eq_active_challenge_count, tv_pick_your_7, tv_txt_rules, tv_match_date, tv_picked_side,
            tv_time_left, tv_time_hrs, tv_time_mins, tv_hrs_title, tv_mins_title, tv_last_md_info,
            tv_eq_live_title, txt_Oops, tv_live_title, tv_challenge_a_friend, tv_manage_team,
            txt_welcomBack, tvTeamsPlayingOnDesc, tvHeaderStaticTeamsPlayingOn, tv_today_game_txt;

    /**
     * lin_below_points_match, lin_player_points_info and lin_md_points_ind belong to the player
     * dialog and are rebound every time createPlayerPopup runs, so after a popup closes they still
     * point at its views; lly_gamercard_end_tour is the end-of-tour home card.
     */
    LinearLayout lin_below_points_match, lin_player_points_info, lin_md_points_ind,
            lly_gamercard_end_tour;
    private LinearLayout lin_rules;
    /**
     * Rebound by each player popup; setLivePopupFixtures hides it when live points exist for the
     * player.
     */
    LinearLayout lin_player_training_detail;

    /**
     * This and the two empty views below belong to the player dialog; setLivePopupFixtures toggles
     * them against the points panel and the fixture lists.
     */
    LinearLayout lin_my_team_default;
    LinearLayout empty_view;
    LinearLayout lin_recent_empty_view;
    RelativeLayout rel_challenge_friend;
    RelativeLayout rel_manage_team;

    /**
     * Translation strings keyed by name, loaded once in onCreate. Calls that chain replace,
     * toLowerCase or toUpperCase onto a lookup need that key present, which is why some lookups
     * are checked for null first.
     */
    HashMap<String, String> transMap;
    ArrayList<ResidenceInfo> residenceInfosList;

    /**
     * Dialog of the challengers list. It is a field, unlike the other popups, because
     * dismissDialog and ChallengersAdapter, built in ChallengesListAsync, need to reach it after
     * createChallengesPopup returns.
     */
    Dialog dialog;

    /*New Home Page views*/
    LinearLayout dailySevenBannerAdv;
    /**
     * Cards of the new home layout; the card builders make each one visible per game state, and
     * none of them is hidden again within the shown code once shown.
     */
    LinearLayout dailySevenTeamsPlayingOnCard;
    LinearLayout dailySevenPickYourSideCard;
    LinearLayout dailySevenPerformanceSoFarCard;
    LinearLayout dailySevenWinExcitingPrizesCard;
    GridView gridTeamsPlaying;
    TextView tvOverAllChallenges, tvOverAllWinsTitle, tvOverAllWinsValue,
            tvOverAllLossTitle, tvOverAllLossesValue, tvOverAllTiesTitle, tvTitleTotalPoints,
            tvOverAllTiesValue, tvValueTotalPoints, tvValueChallengesWon, tvTitleOverAllPoints,
            tvTitleOverAllPointsAfterGame, tvValueTotalPointsAfterGame, tvTitleTotalPointsAfterGame,
            tvValueOverAllRank;
    TextView tvTimeLeftPickYourSide, tvPickYourSevenBtnText, tvPointsInGameDate, tvPointsInGameSummary,
            tvURPerformanceString, tvPointsAfterGameDate, tvViewPointsYourPerformance, tvViewPointsOverAllChallenges;
    TextView tvTotalPointsInGameTitle, tvTotalPointsInGameValue, tvTotalChallengeInGameTitle, tvTotalChallengeInGameValue;

    LinearLayout dailySevenUserPointsInGameCard, dailySevenUserPointsAfterGameCard;
    LinearLayout llOverAllChallengesViewPoints, llViewPointsYourPerformance;
    /**
     * rly_pbarDialog is the spinner inside the challengers dialog, hidden when a page arrives;
     * rly_pbar is the page spinner, hidden at the end of each card builder and when the team fetch
     * returns.
     */
    RelativeLayout rly_pbarDialog, rly_pbar;
    /**
     * Application-wide preferences read for login (user_id, guid), the stored gameday and phase,
     * the team name, the tour flag and the cookie values sent with requests.
     */
    SharedPreferences pref;

    /**
     * Card shown when the current gameday's deadline has passed without a team; its list lists the
     * next gameday's fixtures.
     */
    RelativeLayout lly_crossedDeadline;
    LinearLayout lly_crossedDeadlineFixtures;
    ListView lv_CD_fixtures;
    /**
     * Notification bell and unread-count badge; the 15 second poll updates the badge, and tapping
     * the bell opens the notification list.
     */
    private RelativeLayout rly_noti;
    private TextView txt_noti;

    /**
     * Buttons of the after-game points card, routed by buttonClick to the points and challenges
     * screens.
     */
    LinearLayout afterGameViewPointsButton, afterGameViewChallengesButton;

    /*Challenges popup list*/
    ListView lv_challengers_list;
    /**
     * Challengers accumulated across pages for the open dialog. Each ChallengesListAsync appends a
     * page; closing or dismissing the dialog clears it together with the shared list in
     * DailySevenUpcomingFixtDataAccess and resets pageNumber.
     */
    ArrayList<ChallengersInfo> challengersList;
    ChallengersAdapter challengersAdapter;

    LinearLayout dailyTeamCard, lly_scoreCard, lly_scoreCard_prematch;
    LinearLayout lin_live_indicator;
    ListView lv_nonLoggedList, lv_recent_list;
    View view_active_challenge_count;

    /**
     * Always this activity; kept so the inner ChallengesListAsync can hand it to
     * ChallengersAdapter.
     */
    HomePageDailySevenActivity activityInst;

    /**
     * liveRunnable and handlerLive form the 30 second live refresh; handlerLive is nulled in
     * onPause so onResume knows to rebuild the loop.
     */
    Runnable liveRunnable;
    /**
     * handlerNoti and notitimerRunnable form the 15 second notification poll, removed in
     * onDestroy.
     */
    Handler handlerLive, handlerNoti;
    Runnable notitimerRunnable;

    /**
     * totalItemCount at which the challengers list last asked for a page, so repeated onScroll
     * callbacks at the same bottom position start only one load.
     */
    private int preLast;
    private ProgressDialog progress;

    /**
     * Game states of the current gameday. setScenarios sets PRE_DEADLINE, LIVE, CROSSED_DEADLINE
     * and AFTER_POINT_CALCULATION from fixture flags, setPreLiveScenario sets PRE_LIVE_SCENARIO
     * when the home card reports status "1", and the live refreshes switch to POST_GAME once no
     * player is still playing.
     */
    public enum D7GameType { PRE_DEADLINE, LIVE, CROSSED_DEADLINE,POST_GAME,AFTER_POINT_CALCULATION,PRE_LIVE_SCENARIO}

    /**
     * Set by showCards; a logged-in user gets the menu from the header icon, anyone else gets back
     * navigation.
     */
    boolean isLoggedInOrNot = false;
    /**
     * Starts at PRE_DEADLINE, so onResume only starts the live refresh once something sets this to
     * LIVE, or to PRE_LIVE_SCENARIO for a user with a team on that gameday.
     */
    public D7GameType isD7GameType = D7GameType.PRE_DEADLINE;
    /**
     * Id of the gameday after the current one and the date of its first fixture, set when the
     * deadline has passed without a team, so the missed-deadline card can show what opens next;
     * for a current gameday "12" this holds "13".
     */
    String crossedGameDay = "";
    String crossedGameDate = "";
    /**
     * Reset to true at each live refresh and cleared when any player still has status "3"; staying
     * true moves the screen to POST_GAME.
     */
    boolean isPostMatch = true;
    /**
     * Either flag makes GetDailyTeamAsyncTask store the fetched squad through
     * updateDailyUserSquadInfo before redrawing; with both false the redraw uses whatever squad
     * was cached before.
     */
    boolean isTeamDataAvailable = false;
    boolean isTeamDataAvailablePre = false;
    /**
     * True once the user's team is on a live gameday; onResume needs it to restart the
     * PRE_LIVE_SCENARIO refresh, and setLivePlayerPoints uses it to load the live fixtures.
     */
    boolean isTeamCardLiveFixtAval = false;
    /**
     * Busy flag shared by the player popup and the challengers popup: opening one sets it, closing
     * or dismissing clears it. While it is true playerClick ignores taps, live refreshes push new
     * points into the open popup, and ChallengesListAsync treats a result as a later page rather
     * than the first.
     */
    boolean isPopupClickAvailable=false;

    //livescenario
    ArrayList<PlayerLivePointsInfo> livePointsTeam;
    /**
     * Backing list of playerPointsAdapter1. It is created by setLivePopupFixtures, so
     * notifyAdapter has nothing to update until a popup has shown live points.
     */
    ArrayList<PointsDistributionInfo> liveplayerPointsArrayList;

    /**
     * Values of the home card response read by setPreLiveScenario; preLiveDate also dates the
     * after-game card in setHomeCardPoints.
     */
    String preLiveDate, preLiveStatus, preLiveGameday, preLivePhaseId, deadline;

    /**
     * Running live total for the user's team, accumulated through calculateLivePoints and shown by
     * plotEqTeam, which also adds it to the overall points while live.
     */
    int livePoints = 0;
    ListView lv_player_stats_points;

    //AfterPointCalculation
    String dailygamedayId, dailyPhaseId, gameDate;

    PlayerPointsAdapter playerPointsAdapter1;
    /**
     * The team fetch in flight, if any; setUserRelatedData cancels a running one before starting
     * the next, and onPause cancels it.
     */
    GetDailyTeamAsyncTask getDailyTeamAsyncTask;

    /**
     * Static, so the listener and the last unread count outlive this instance; a listener
     * registered later is told the last known count at once.
     */
    static OnUnReadCountAvail onUnReadCountAvail;
    static String tempUnReadCount = "";

    CreateAChallengeAsync createAChallengeAsync;
    ChallengesListAsync challengesListAsync;

    /**
     * Last challengers page requested. It is incremented before each request and reset to 0 when
     * the dialog closes, so every opening starts at page 1 and the first scroll to the bottom asks
     * for page 2.
     */
    int pageNumber = 0;
    /**
     * Lets the challengers list skip its first onScroll callback, which fires on layout rather
     * than on a user scroll; it is reset only in onCreate, so later dialogs in the same activity
     * do not skip it.
     */
    boolean isChallengeFirstTime = false;
    /**
     * challengeCount is the active-challenge count as text, set by challengeCountDisplay; "0"
     * keeps the count link from opening the list. playerId is the player shown in the popup, used
     * by notifyAdapter to rebuild that player's points.
     */
    String challengeCount = "0", playerId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_container);
        container = LayoutInflater.from(this).inflate(R.layout.activity_home_daily_seven, frameLayout, true);

        // setStatusBarColor exists only from Lollipop onward, so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }
        livePoints = 0;
        activityInst = this;
        isChallengeFirstTime = false;
        // The stored gameday and phase seed every later fetch until setPreLiveScenario switches
        // them.
        pref = GlobalApplication.getInstance().getAppPreferences();
        dailygamedayId = pref.getString("dailyGamedayId", "");
        dailyPhaseId = pref.getString("dailyPhaseId", "");
        challengersList = new ArrayList<>();
        // A task object exists before the first dialog opens, so the status checks in
        // createChallengesPopup have something to read.
        challengesListAsync = new ChallengesListAsync();
        // init must run before setClickListeners and setTypeFacess, which dereference the fields
        // it binds; transMap must be loaded before setStaticTrans reads it.
        init();
        setClickListeners();
        setTypeFacess();
        transMap = TranslationsParser.getSingelton(HomePageDailySevenActivity.this).getTranslations();
        setStaticTrans();
        residenceInfosList = new ArrayList<>();
        // Fixture parsing runs off the main thread; setScenarios, showCards and intent navigation
        // wait for its onPostExecute.
        AsyncDailySevenFixt asyncDailySevenFixt = new AsyncDailySevenFixt();
        asyncDailySevenFixt.execute();

        // The flag is cleared before the popup opens so the popup appears once per flag set, not
        // again on the next creation of this screen.
        if(DailyPlayerListDataAccessPlayerInfo.getInstance().isAccountHasUserName()){
            DailyPlayerListDataAccessPlayerInfo.getInstance().setIsAccountHasUserName(false);
            accountHasUserNamePopup();
        }

        // Polls the in-app notifications every 15 seconds
        handlerNoti = new Handler();
        // Each run requests the unread count and reposts itself 15 seconds later; the chain
        // continues until onDestroy removes the callbacks.
        notitimerRunnable = new Runnable() {
            public void run() {
                String url = NotificationDataAccess.getInstance().getInAppNotificationUrl();
                volleyJsonObjectRequest(url, HomePageDailySevenActivity.this);
                handlerNoti.postDelayed(this, 15000);
            }
        };

        // Polling starts only when a daily team name is stored; without one both the badge and the
        // bell are hidden.
        if(!pref.getString("dailyTeamName", "").equalsIgnoreCase("")) {
            handlerNoti.post(notitimerRunnable);
            txt_noti.setVisibility(View.VISIBLE);
        }else{
            txt_noti.setVisibility(View.GONE);
            rly_noti.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //tealiumTag
        Map<String, String> data = new HashMap<>(1);
        data.put("view", "daily11's Home");
        Tealium.getInstance("tealium_main").trackView(null, data);

        // After onPause has nulled handlerLive this rebuilds the 30 second loop; the null check
        // keeps a loop started by setScenarios or setPreLiveScenario from being doubled.
        // PRE_LIVE_SCENARIO only restarts when the user's team was on the live gameday.
        if(isD7GameType != null) {
            if (isD7GameType == D7GameType.LIVE || (isD7GameType == D7GameType.PRE_LIVE_SCENARIO && isTeamCardLiveFixtAval)) {
                if (handlerLive == null) {
                    handlerLive = new Handler();
                    liveRunnable = new Runnable() {
                        public void run() {
                            // The state is read on each tick, so the loop follows a switch between
                            // the two live modes; a switch to POST_GAME removes the callbacks
                            // inside the refresh itself.
                            if (isD7GameType == D7GameType.PRE_LIVE_SCENARIO)
                                setPreLiveRefreshScenario();
                            else
                                setLiveScenario();
                            handlerLive.postDelayed(this, 30000);
                        }
                    };
                    handlerLive.post(liveRunnable);
                }
            }
        }

    }

    /**
     * Routes every card button through buttonClick and every player slot through playerClick, both
     * dispatching on the view.
     */
    private void setClickListeners() {
        tv_pick_your_7.setOnClickListener(buttonClick);
        rel_challenge_friend.setOnClickListener(buttonClick);
        rel_manage_team.setOnClickListener(buttonClick);
        llOverAllChallengesViewPoints.setOnClickListener(buttonClick);
        llViewPointsYourPerformance.setOnClickListener(buttonClick);
        afterGameViewPointsButton.setOnClickListener(buttonClick);
        afterGameViewChallengesButton.setOnClickListener(buttonClick);
        tv_eq_active_challenge_count.setOnClickListener(buttonClick);
        txt_view_detail.setOnClickListener(buttonClick);

        dailySevenWinExcitingPrizesCard.setOnClickListener(buttonClick);

        lin_rules.setOnClickListener(buttonClick);

        custom_fifth.setOnClickListener(playerClick);
        custom_sixth.setOnClickListener(playerClick);
        custom_seventh.setOnClickListener(playerClick);
        custom_first.setOnClickListener(playerClick);
        custom_second.setOnClickListener(playerClick);
        custom_third.setOnClickListener(playerClick);
        custom_fourth.setOnClickListener(playerClick);
        custom_eight.setOnClickListener(playerClick);
        custom_nine.setOnClickListener(playerClick);
        custom_ten.setOnClickListener(playerClick);
        custom_eleven.setOnClickListener(playerClick);

        // The header icon is the menu toggle for logged-in users and a back button otherwise,
        // decided by the isLoggedInOrNot value left by the last showCards.
        img_menuOrBack_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoggedInOrNot)
                    toggleMenuButton();
                else
                    onBackPressed();

            }
        });

        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageDailySevenActivity.this, InAppNotificationActivity.class);
                startActivity(intent);
            }
        });
    }

    private View.OnClickListener playerClick = new View.OnClickListener() {
        // Player details open only while the gameday is live, since the popup is built around live
        // points.
        public void onClick(View v) {
            if(isD7GameType == D7GameType.LIVE || isD7GameType == D7GameType.PRE_LIVE_SCENARIO) {
                // The tag holds "<playerId>p<skillId>"
                String tag = v.getTag().toString();
                // Splits the slot tag: "123p2" gives player "123" and skill "2", which together
                // look up the player in the daily list.
                String playerId = tag.split("p")[0];
                String skillId = tag.split("p")[1];
                // The popup position is fixed at 0 here and only reaches PlayerDetailAsync as a
                // string.
                String position = "0";

                PlayerInfo playerInfo = Utils.getDailyPlayerInfoFromList(skillId, playerId);
                if(playerInfo != null){
                    // The busy flag keeps a second tap from opening another popup while one is
                    // open; the popup's close and dismiss handlers reset it.
                    if(!isPopupClickAvailable){
                        isPopupClickAvailable = true;
                        createPlayerPopup(playerInfo, Integer.parseInt(position), (CustomEqPlayerView) v);
                    }
                }
            }
        }
    };

    private View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the view id; the points buttons pass "userInd" = "user" so the points
            // screen opens for the current user.
            switch (v.getId()) {
                case R.id.tv_pick_your_7:
                    Intent dailypickIntent = new Intent(HomePageDailySevenActivity.this,EQPickTeamActivity.class);
                    startActivity(dailypickIntent);
                    break;
                case R.id.rel_manage_team:
                    Intent dailymanageIntent = new Intent(HomePageDailySevenActivity.this,EQManageTeamActivity.class);
                    startActivity(dailymanageIntent);
                    break;
                case R.id.llViewPointsYourPerformance:
                case R.id.afterGameViewPointsButton:
                    Intent dailyPointsIntent = new Intent(HomePageDailySevenActivity.this,DailyMyPointsActivity.class);
                    dailyPointsIntent.putExtra("userInd","user");
                    startActivity(dailyPointsIntent);
                    break;
                case R.id.llOverAllChallengesViewPoints:
                case R.id.afterGameViewChallengesButton:
                    Intent challenges = new Intent(HomePageDailySevenActivity.this, ActivityChallengesLanding.class);
                    startActivity(challenges);
                    break;
                case R.id.txt_view_detail:
                    Intent mypointsIntent = new Intent(HomePageDailySevenActivity.this,DailyMyPointsActivity.class);
                    mypointsIntent.putExtra("userInd","user");
                    startActivity(mypointsIntent);
                    break;
                case R.id.rel_challenge_friend:
                    handleChallengeAFriend();
                    break;

                case R.id.lin_rules:
                    Intent rulesIntent = new Intent(HomePageDailySevenActivity.this,DailyRulesNFaqActivity.class);
                    startActivity(rulesIntent);
                    break;

                case R.id.dailySevenWinExcitingPrizesCard:
                    Intent prizeIntent = new Intent(HomePageDailySevenActivity.this, DailyPrizesActivity.class);
                    startActivity(prizeIntent);
                    break;
                // Opens the challengers list only when challengeCountDisplay recorded a non-zero
                // active count.
                case R.id.tv_eq_active_challenge_count:
                    if(!challengeCount.equalsIgnoreCase("0"))
                        createChallengesPopup();
                    break;
            }
        }
    };


    /**
     * Binds the home views from container, sets up the banner and then the team card; it must run
     * before anything reads these fields.
     */
    private void init() {
        rly_pbar = (RelativeLayout) container.findViewById(R.id.rly_pbar);
        txt_noti = (TextView) container.findViewById(R.id.txt_noti);
        rly_noti = (RelativeLayout) container.findViewById(R.id.rly_noti);

        txt_headerText = (TextView) container.findViewById(R.id.txt_headerText);
        img_menuOrBack_icon = (ImageView) container.findViewById(R.id.img_menuOrBack_icon);
        txt_welcomBack = (TextView) container.findViewById(R.id.txt_welcomBack);
        dailyTeamCard = container.findViewById(R.id.dailyTeamCard);
        dailySevenUserPointsAfterGameCard = container.findViewById(R.id.dailySevenUserPointsAfterGameCard);
        dailySevenPickYourSideCard = container.findViewById(R.id.dailySevenPickYourSideCard);
        dailySevenUserPointsInGameCard = container.findViewById(R.id.dailySevenUserPointsInGameCard);
        dailySevenBannerAdv = container.findViewById(R.id.dailySevenBannerAdv);
        // The banner container is handed to Utils for its ad setup as soon as it is bound.
        Utils.setUpAdds(dailySevenBannerAdv, HomePageDailySevenActivity.this);
        dailySevenTeamsPlayingOnCard = container.findViewById(R.id.dailySevenTeamsPlayingOnCard);
        dailySevenPerformanceSoFarCard = container.findViewById(R.id.dailySevenPerformanceSoFarCard);
        dailySevenWinExcitingPrizesCard = container.findViewById(R.id.dailySevenWinExcitingPrizesCard);

        // gamer cards labels
        lly_crossedDeadline = (RelativeLayout) container.findViewById(R.id.lly_crossedDeadline);
        lly_crossedDeadlineFixtures = (LinearLayout) container.findViewById(R.id.lly_crossedDeadlineFixtures);
        lly_gamercard_end_tour = (LinearLayout) container.findViewById(R.id.lly_gamercard_end_tour);

        txt_Cd_gameday = (TextView) container.findViewById(R.id.txt_Cd_gameday);
        tv_time_left = (TextView) container.findViewById(R.id.tv_eq_time_left);
        txt_Oops = (TextView) container.findViewById(R.id.txt_Oops);
        txt_missedDeadline = (TextView) container.findViewById(R.id.txt_missedDeadline);
        txt_missedDeadlineDesc = (TextView) container.findViewById(R.id.txt_missedDeadlineDesc);
        txt_remindMe = (TextView) container.findViewById(R.id.txt_remindMe);

        tvPointsAfterGameDate = (TextView) container.findViewById(R.id.tvPointsAfterGameDate);
        tvValueTotalPointsAfterGame = (TextView) container.findViewById(R.id.tvValueTotalPointsAfterGame);
        tvTitleTotalPointsAfterGame = (TextView) container.findViewById(R.id.tvTitleTotalPointsAfterGame);
        tvValueChallengesWon = (TextView) container.findViewById(R.id.tvValueChallengesWon);
        txt_view_detail = (TextView) container.findViewById(R.id.txt_view_detail);
        tvTitleOverAllPointsAfterGame = (TextView) container.findViewById(R.id.tvTitleOverAllPointsAfterGame);
        afterGameViewPointsButton = (LinearLayout) container.findViewById(R.id.afterGameViewPointsButton);
        afterGameViewChallengesButton = (LinearLayout) container.findViewById(R.id.afterGameViewChallengesButton);

        tv_live_title = (TextView) container.findViewById(R.id.tv_live_title);
        tv_active_title = (TextView) container.findViewById(R.id.tv_active_title);
        tvPointsInGameDate = (TextView) container.findViewById(R.id.tvPointsInGameDate);
        tvTotalPointsInGameValue = (TextView) container.findViewById(R.id.tvTotalPointsInGameValue);
        tvTotalPointsInGameTitle = (TextView) container.findViewById(R.id.tvTotalPointsInGameTitle);
        tvTotalChallengeInGameValue = (TextView) container.findViewById(R.id.tvTotalChallengeInGameValue);
        tvTotalChallengeInGameTitle = (TextView) container.findViewById(R.id.tvTotalChallengeInGameTitle);
        tvPointsInGameSummary = (TextView) container.findViewById(R.id.tvPointsInGameSummary);

        txt_end_tour = (TextView) container.findViewById(R.id.txt_end_tour);
        txt_thanks = (TextView) container.findViewById(R.id.txt_stay_tuned);

        tv_time_hrs = (TextView) container.findViewById(R.id.tv_time_hrs);
        tv_time_mins = (TextView) container.findViewById(R.id.tv_time_mins);
        txt_kick_off = (TextView) container.findViewById(R.id.txt_kick_off);
        tv_pick_your_7 = (TextView) container.findViewById(R.id.tv_pick_your_7);
        tv_picked_side = (TextView) container.findViewById(R.id.tv_picked_side);
        tv_today_game_txt = (TextView) container.findViewById(R.id.tv_today_game_txt);
        tv_hrs_title = (TextView) container.findViewById(R.id.tv_hrs_title);
        tv_mins_title = (TextView) container.findViewById(R.id.tv_mins_title);

        tvHeaderStaticTeamsPlayingOn = (TextView) container.findViewById(R.id.tvHeaderStaticTeamsPlayingOn);
        gridTeamsPlaying = (GridView) container.findViewById(R.id.gridTeamsPlaying);
        tvTeamsPlayingOnDesc = (TextView) container.findViewById(R.id.tvTeamsPlayingOnDesc);

        // performance views
        tv_eq_active_challenge_count = (TextView) container.findViewById(R.id.tv_eq_active_challenge_count);
        view_active_challenge_count = (View) container.findViewById(R.id.view_active_challenge_count);

        tvURPerformanceString = (TextView) container.findViewById(R.id.tvURPerformanceString);
        tvValueTotalPoints = (TextView) container.findViewById(R.id.tvValueTotalPoints);
        tvTitleTotalPoints = (TextView) container.findViewById(R.id.tvTitleTotalPoints);
        tvValueOverAllRank = (TextView) container.findViewById(R.id.tvValueOverAllRank);
        tvTitleOverAllPoints = (TextView) container.findViewById(R.id.tvTitleOverAllPoints);
        tvViewPointsYourPerformance = (TextView) container.findViewById(R.id.tvViewPointsYourPerformance);
        tvOverAllWinsValue = (TextView) container.findViewById(R.id.tvOverAllWinsValue);
        tvOverAllWinsTitle = (TextView) container.findViewById(R.id.tvOverAllWinsTitle);
        tvOverAllTiesValue = (TextView) container.findViewById(R.id.tvOverAllTiesValue);
        tvOverAllTiesTitle = (TextView) container.findViewById(R.id.tvOverAllTiesTitle);
        tvOverAllLossesValue = (TextView) container.findViewById(R.id.tvOverAllLossesValue);
        tvOverAllLossTitle = (TextView) container.findViewById(R.id.tvOverAllLossTitle);
        tvViewPointsOverAllChallenges = (TextView) container.findViewById(R.id.tvViewPointsOverAllChallenges);
        tvOverAllChallenges = (TextView) container.findViewById(R.id.tvOverAllChallenges);
        llOverAllChallengesViewPoints = (LinearLayout) container.findViewById(R.id.llOverAllChallengesViewPoints);
        llViewPointsYourPerformance = (LinearLayout) container.findViewById(R.id.llViewPointsYourPerformance);

        // These icons are looked up through the activity rather than container.
        img_first_status = (ImageView) findViewById(R.id.img_first_status);
        img_second_status= (ImageView) findViewById(R.id.img_second_status);
        img_third_status = (ImageView)  findViewById(R.id.img_third_status);
        img_fourth_status = (ImageView)  findViewById(R.id.img_fourth_status);
        img_fifth_status = (ImageView)  findViewById(R.id.img_fifth_status);
        img_sixth_status = (ImageView)  findViewById(R.id.img_sixth_status);
        img_seventh_status = (ImageView)  findViewById(R.id.img_seventh_status);

        txt_prizes_header = (TextView) container.findViewById(R.id.txt_prizes_header);
        txt_second_header = (TextView) container.findViewById(R.id.txt_second_header);
        lv_CD_fixtures = (ListView) container.findViewById(R.id.lv_CD_fixtures);

        //Todays' rules
        lin_rules = (LinearLayout) container.findViewById(R.id.lin_rules);
        tv_txt_rules = (TextView) container.findViewById(R.id.tv_txt_rules);
        // The team card views are bound last; initTeamCard also styles them, so it needs the
        // end-of-tour and rules views bound above.
        initTeamCard();
    }

    private void initTeamCard() {
        // Rebinds the six overall-record views to the same ids through the activity tree; their
        // bold and regular typefaces set here are later replaced by setTypeFacess, which runs
        // after init.
        tvOverAllWinsValue = (TextView) findViewById(R.id.tvOverAllWinsValue);
        tvOverAllWinsTitle = (TextView) findViewById(R.id.tvOverAllWinsTitle);
        tvOverAllTiesValue = (TextView) findViewById(R.id.tvOverAllTiesValue);
        tvOverAllTiesTitle = (TextView) findViewById(R.id.tvOverAllTiesTitle);
        tvOverAllLossesValue = (TextView) findViewById(R.id.tvOverAllLossesValue);
        tvOverAllLossTitle = (TextView) findViewById(R.id.tvOverAllLossTitle);
        // The eleven slots are resolved in slot order; set11Players maps slot numbers 1 to 11 onto
        // these fields.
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

        tv_challenge_a_friend = (TextView) findViewById(R.id.tv_challenge_friend);
        tv_manage_team = (TextView) findViewById(R.id.tv_manage_team);
        tv_eq_live_title = (TextView) findViewById(R.id.tv_eq_live_title);

        rel_challenge_friend = (RelativeLayout) findViewById(R.id.rel_challenge_friend);
        rel_manage_team = (RelativeLayout) findViewById(R.id.rel_manage_team);

        lin_live_indicator = (LinearLayout) findViewById(R.id.lin_live_indicator);

        // Gives the challenge button its yellow circle and white label as the starting look.
        rel_challenge_friend.setBackgroundResource(R.drawable.dailypick_yellow_circle);
        tv_challenge_a_friend.setTextColor(ContextCompat.getColor(this, R.color.white_color));


        //text views
        FontTypeSingleton singleton = FontTypeSingleton.getInstance(HomePageDailySevenActivity.this);
        tv_challenge_a_friend.setTypeface(singleton.getMedium());
        tv_manage_team.setTypeface(singleton.getMedium());
        tv_eq_live_title.setTypeface(singleton.getMedium());

        tvOverAllWinsValue.setTypeface(singleton.getBoldTypeface());
        tvOverAllWinsTitle.setTypeface(singleton.getRegularTypeface());
        tvOverAllTiesValue.setTypeface(singleton.getBoldTypeface());
        tvOverAllTiesTitle.setTypeface(singleton.getRegularTypeface());
        tvOverAllLossesValue.setTypeface(singleton.getBoldTypeface());
        tvOverAllLossTitle.setTypeface(singleton.getRegularTypeface());
        txt_end_tour.setTypeface(singleton.getMedium());
        txt_thanks.setTypeface(singleton.getBoldTypeface());

        // rules
        tv_txt_rules.setTypeface(singleton.getRegularTypeface());
    }

    /**
     * Applies fonts to the home labels; it runs after initTeamCard, so its choices for the shared
     * overall-record views are the ones that remain.
     */
    private void setTypeFacess() {
        txt_headerText.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_welcomBack.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        // gamer cards labels
        tv_time_left.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_Cd_gameday.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_Oops.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        txt_missedDeadline.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_missedDeadlineDesc.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());

        tvValueTotalPointsAfterGame.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvValueChallengesWon.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTitleTotalPointsAfterGame.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvTitleOverAllPointsAfterGame.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_view_detail.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvPointsAfterGameDate.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        tvPointsInGameDate.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tv_live_title.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tv_active_title.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvTotalPointsInGameValue.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTotalChallengeInGameValue.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTotalPointsInGameTitle.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvTotalChallengeInGameTitle.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvPointsInGameSummary.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());


        tvHeaderStaticTeamsPlayingOn.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTeamsPlayingOnDesc.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());

        tvURPerformanceString.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvValueTotalPoints.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTitleTotalPoints.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvValueOverAllRank.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvTitleOverAllPoints.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvViewPointsYourPerformance.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvOverAllWinsValue.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvOverAllWinsTitle.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvOverAllTiesValue.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvOverAllTiesTitle.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvOverAllLossesValue.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvOverAllLossTitle.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvViewPointsOverAllChallenges.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvOverAllChallenges.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());


        txt_prizes_header.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        txt_second_header.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        // gamer card static labels
        FontTypeSingleton singleton = FontTypeSingleton.getInstance(HomePageDailySevenActivity.this);
        tv_time_hrs.setTypeface(singleton.getMedium());
        tv_time_mins.setTypeface(singleton.getMedium());
        txt_kick_off.setTypeface(singleton.getBbookTypeFace());
        tv_pick_your_7.setTypeface(singleton.getRegularTypeface());
        tv_picked_side.setTypeface(singleton.getBoldTypeface());
        tv_today_game_txt.setTypeface(singleton.getMedium());
        tv_hrs_title.setTypeface(singleton.getBbookTypeFace());
        tv_mins_title.setTypeface(singleton.getBbookTypeFace());

        // performance so far set TypeFaces
        tv_eq_active_challenge_count.setTypeface(singleton.getRegularTypeface());
    }

    /**
     * Fills the static labels from transMap; null checks guard only the lookups that chain a
     * method, and other missing keys leave empty text.
     */
    private void setStaticTrans() {
        txt_headerText.setText(transMap.get("dailyTitle"));
        tv_txt_rules.setText(transMap.get("checkRules"));
        tv_hrs_title.setText(transMap.get("hrs"));
        if (transMap.get("mins") != null)
            tv_mins_title.setText(transMap.get("mins").toLowerCase());
        txt_welcomBack.setText(transMap.get("welcomebcktodaily7s"));
        txt_Oops.setText(transMap.get("oops"));
        txt_missedDeadline.setText(transMap.get("missedDeadline"));
        txt_remindMe.setText(transMap.get("remindMe"));
        tvTitleTotalPointsAfterGame.setText(transMap.get("points"));
        tvTitleOverAllPointsAfterGame.setText(transMap.get("challenges"));
        txt_view_detail.setText(transMap.get("viewDetails"));
        tv_eq_live_title.setText(transMap.get("live"));
        tvTotalPointsInGameTitle.setText(transMap.get("points"));
        tv_active_title.setText(transMap.get("active"));
        tvTotalChallengeInGameTitle.setText(transMap.get("challenges"));
        tv_picked_side.setText(transMap.get("pickyourside"));
        tv_pick_your_7.setText(transMap.get("pickyour7"));
        txt_kick_off.setText(transMap.get("tokickoff"));
        tvTeamsPlayingOnDesc.setText(transMap.get("teamsPlayingOnDesc"));
        tvURPerformanceString.setText(transMap.get("yourPerfomanceSofor"));
        tvTitleTotalPoints.setText(transMap.get("totalPoints"));
        tvTitleOverAllPoints.setText(transMap.get("overallRank"));
        tvViewPointsYourPerformance.setText(transMap.get("viewPoints"));
        tvOverAllChallenges.setText(transMap.get("overallchallenges"));
        tvOverAllWinsTitle.setText(transMap.get("wins"));
        tvOverAllTiesTitle.setText(transMap.get("ties"));
        tvOverAllLossTitle.setText(transMap.get("losses"));
        tvViewPointsOverAllChallenges.setText(transMap.get("viewChallenges"));
        // The "{{BR}}" marker becomes an HTML break rendered by Html.fromHtml here, but a plain
        // newline for the manage-team label below, which is set as plain text.
        txt_prizes_header.setText(Html.fromHtml(transMap.get("winExictingPrizes").replace("{{BR}}", "<br>")));
        if (transMap.get("menu_prizes") != null)
            txt_second_header.setText(transMap.get("menu_prizes"));
        txt_end_tour.setText(transMap.get("breakTime"));
        txt_thanks.setText(transMap.get("stayTuned"));
        tv_challenge_a_friend.setText(transMap.get("challengeafriend"));
        tv_manage_team.setText(transMap.get("manageTeam").replace("{{BR}}", "\n"));

        tv_eq_live_title.setText(transMap.get("live"));
    }

    /**
     * Chooses the card builder: no user_id or guid means not logged in; otherwise the comma list
     * DAILY_USER_GAMEDAYS is split and checked for an exact element equal to dailygamedayId, so
     * "10,12" matches "12" but not "2". Each live refresh calls this again, so the builders must
     * be safe to repeat.
     */
    public void showCards() {
        {
            img_menuOrBack_icon.setVisibility(View.VISIBLE);
            if (pref.getString("user_id", "").equalsIgnoreCase("") || pref.getString("guid", "").equalsIgnoreCase("")) {
                showCardsNotLoggedIn();
                isLoggedInOrNot = false;
            } else if (Arrays.asList(GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").split(",")).contains(dailygamedayId)) {
                showCardsLoggedInWithTeam();
                isLoggedInOrNot = true;
            } else {
                showCardsLoggedInWithoutTeam();
                isLoggedInOrNot = true;
            }
        }

    }

    /**
     * Cards for a visitor; only PRE_DEADLINE and CROSSED_DEADLINE build cards here, other states
     * just drop the spinner. An activeTour of "0" means the tour has ended; the default "1" treats
     * a missing value as active.
     */
    public void showCardsNotLoggedIn() { // user is not logged in
        img_menuOrBack_icon.setBackgroundResource(R.drawable.back_btn);

        if (!pref.getString("activeTour", "1").equalsIgnoreCase("0")) {
            switch (isD7GameType) {
                case PRE_DEADLINE:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    dailySevenPickYourSideCard.setVisibility(View.VISIBLE);
                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                    dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
                    lin_rules.setVisibility(View.VISIBLE);

                    setTeamPlayingTodayData();
                    // With a day count other than "" or "00" the countdown shows days, e.g. "02"
                    // with the days and kick-off labels; otherwise it shows hours and minutes.
                    Utils.MyCustomDate mydate = setKickOff(deadline);
                    if (mydate != null) {
                        if (!mydate.day.equalsIgnoreCase("") && !mydate.day.equalsIgnoreCase("00")) {
                            tv_time_hrs.setText(mydate.day);
                            tv_hrs_title.setText(transMap.get("days") + " " + transMap.get("tokickoff"));
                            tv_time_mins.setVisibility(View.GONE);
                            tv_mins_title.setVisibility(View.GONE);
                            txt_kick_off.setVisibility(View.GONE);
                        } else {
                            tv_time_hrs.setText(mydate.hours);
                            tv_time_mins.setText(mydate.min.toLowerCase());
                        }
                    }

                    break;
                case CROSSED_DEADLINE:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    lly_crossedDeadline.setVisibility(View.VISIBLE);
                    dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
                    lin_rules.setVisibility(View.VISIBLE);
                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                    setTeamPlayingTodayData();
                    setCrossDeadlineFixtures();
                    // Dates arrive as "MM/dd/yyyy hh:mm:ss aaa" and are reformatted to a
                    // day-and-month string for the missed-deadline text and to a full weekday date
                    // for the fixture header.
                    String oopsDate = Utils.getTimeinRequiredFormat(crossedGameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                    // Both the date and the next-opening text are substituted into the translated
                    // template, so "missedDeadlineDesc" and "opensAtDate" must exist.
                    txt_missedDeadlineDesc.setText(transMap.get("missedDeadlineDesc").replace("{{date}}", oopsDate).replace("{{opensAtDate}}", transMap.get("opensAtDate")));
                    String dateCrossFixt = Utils.getTimeinRequiredFormat(crossedGameDate, "MM/dd/yyyy hh:mm:ss aaa", "EEEE dd MMMM yyyy");
                    txt_Cd_gameday.setText(dateCrossFixt);
                    break;
            }
        } else {
            lly_gamercard_end_tour.setVisibility(View.VISIBLE);
            dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
            lin_rules.setVisibility(View.VISIBLE);

        }
        rly_pbar.setVisibility(View.GONE);
    }

    /**
     * Cards for a logged-in user with no team on the current gameday. PRE_DEADLINE defers to the
     * server through setPreLiveScenario; AFTER_POINT_CALCULATION has no case here.
     */
    public void showCardsLoggedInWithoutTeam() { // logged in, no team for the current gameday
        if (!pref.getString("activeTour", "1").equalsIgnoreCase("0")) {
            switch (isD7GameType) {
                case PRE_DEADLINE:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    setPreLiveScenario();
                    break;
                case CROSSED_DEADLINE:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    lly_crossedDeadline.setVisibility(View.VISIBLE);
                    dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
                    lin_rules.setVisibility(View.VISIBLE);
                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                    setTeamPlayingTodayData();
                    setCrossDeadlineFixtures();
                    // Marks the squad fetch below as one whose result is stored before the point
                    // card is redrawn.
                    isTeamDataAvailable = true;
                    String dateCrossFixt = Utils.getTimeinRequiredFormat(crossedGameDate, "MM/dd/yyyy hh:mm:ss aaa", "EEEE dd MMMM yyyy");
                    txt_Cd_gameday.setText(dateCrossFixt);
                    String oopsDateC = Utils.getTimeinRequiredFormat(crossedGameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                    txt_missedDeadlineDesc.setText(transMap.get("missedDeadlineDesc").replace("{{date}}", oopsDateC).replace("{{opensAtDate}}", transMap.get("opensAtDate")));
                    setUserRelatedData();

                    break;
                // Live without a team shows the missed-deadline card along with the teams playing,
                // dated from gameDate.
                case LIVE:
                    tv_time_left.setVisibility(View.GONE);
                    lin_live_indicator.setVisibility(View.VISIBLE);
                    lly_crossedDeadline.setVisibility(View.VISIBLE);
                    dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
                    lin_rules.setVisibility(View.VISIBLE);
                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                    setTeamPlayingTodayData();
                    setUserRelatedData();
                    String oopsDate = Utils.getTimeinRequiredFormat(gameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                    txt_missedDeadlineDesc.setText(transMap.get("missedDeadlineDesc").replace("{{date}}", oopsDate).replace("{{opensAtDate}}", transMap.get("opensAtDate")));
                    break;
                case POST_GAME:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    setPostGamePointCard();
                    break;

            }
        } else {
            lly_gamercard_end_tour.setVisibility(View.VISIBLE);
            dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
            lin_rules.setVisibility(View.VISIBLE);
            isTeamDataAvailable = true;
            setUserRelatedData();
        }
        rly_pbar.setVisibility(View.GONE);
    }

    /**
     * Cards for a logged-in user with a team on the current gameday; every active-tour state also
     * gets the prizes and rules cards, and an ended tour goes to setEotScenario.
     */
    public void showCardsLoggedInWithTeam() { // logged in with a team for the current gameday
        if (!pref.getString("activeTour", "1").equalsIgnoreCase("0")) {

            switch (isD7GameType) {
                case PRE_DEADLINE:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    setPreLiveScenario();
                    break;
                case LIVE:
                    tv_time_left.setVisibility(View.GONE);
                    lin_live_indicator.setVisibility(View.VISIBLE);
                    // Marks the team card as live so onResume can restart the refresh after a
                    // pause.
                    isTeamCardLiveFixtAval = true;
                    dailyTeamCard.setVisibility(View.VISIBLE);
                    dailySevenUserPointsInGameCard.setVisibility(View.VISIBLE);
                    setLivePointCard();
                    // Each 30 second tick calls showCards again; the flag stays true after the
                    // first fetch, so later ticks redraw from the cached squad instead of
                    // refetching it.
                    if (!isTeamDataAvailable) {
                        isTeamDataAvailable = true;
                        setUserRelatedData();
                    }
                    setLivePlayerPoints();

                    String preDate = Utils.getTimeinRequiredFormat(gameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                    tvPointsInGameDate.setText(preDate);
                    // The provisional-points text takes the day-and-month form of gameDate in
                    // place of "{{date}}".
                    tvPointsInGameSummary.setText(transMap.get("provisionalPoints").replace("{{date}}", preDate));
                    break;
                case CROSSED_DEADLINE:
                    lly_crossedDeadline.setVisibility(View.VISIBLE);
                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                    setTeamPlayingTodayData();
                    setUserRelatedData();

                    String oopsDate = Utils.getTimeinRequiredFormat(gameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                    txt_missedDeadlineDesc.setText(transMap.get("missedDeadlineDesc").replace("{{date}}", oopsDate).replace("{{opensAtDate}}", transMap.get("opensAtDate")));
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    break;
                case POST_GAME:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    tv_time_left.setText(transMap.get("matchEnded"));
                    setPostGamePointCard();
                    setUserRelatedData();
                    break;
                case AFTER_POINT_CALCULATION:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    dailySevenUserPointsAfterGameCard.setVisibility(View.VISIBLE);
                    // Repeats the gamedays membership check: with the gameday in the list the
                    // finished team card is shown without its manage and challenge buttons;
                    // otherwise the pick-your-side card is shown.
                    if (Arrays.asList(GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").split(",")).contains(dailygamedayId)) {
                        dailyTeamCard.setVisibility(View.VISIBLE);
                        isTeamDataAvailable = true;
                        rel_manage_team.setVisibility(View.GONE);
                        rel_challenge_friend.setVisibility(View.GONE);
                        setUserRelatedData();
                        dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                        setTeamPlayingTodayData();
                        String dateCrossFixt1 = Utils.getTimeinRequiredFormat(gameDate, "MM/dd/yyyy hh:mm:ss aaa", "EEEE dd MMMM yyyy");
                        txt_Cd_gameday.setText(dateCrossFixt1);
                        String date = Utils.getTimeinRequiredFormat(gameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                        tvPointsAfterGameDate.setText(date);

                    } else {
                        dailySevenPickYourSideCard.setVisibility(View.VISIBLE);
                        dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                        setTeamPlayingTodayData();
                    }
                    break;
            }
            dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
            lin_rules.setVisibility(View.VISIBLE);
        } else {
            setEotScenario();
        }
        rly_pbar.setVisibility(View.GONE);
    }

    /**
     * Derives isD7GameType from the first fixture of the current gameday, while gameDate and
     * deadline are overwritten by every fixture and end with the last one's values. An empty list
     * leaves the state at its PRE_DEADLINE start and both values unset.
     */
    public void setScenarios() {
        ArrayList<DailySevenUpcomingFixtInfo> fixturesArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(dailygamedayId);
        // dailygamedayId must be numeric: "12" makes the next gameday "13", whose fixtures give
        // the crossed-deadline date.
        int nextGamDay = Integer.parseInt(dailygamedayId) + 1;
        ArrayList<DailySevenUpcomingFixtInfo> nextfixturesArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(nextGamDay + "");
        boolean iSFirstTime = false;
        for (int i = 0; i < fixturesArrayList.size(); i++) {
            DailySevenUpcomingFixtInfo data = fixturesArrayList.get(i);
            gameDate = data.GameDate;
            deadline = data.Deadline;

            // Only the first fixture decides the state; the flag stops later fixtures from
            // changing it.
            if (!iSFirstTime) {
                // Flag pairs: current "1" and unlocked "0" is pre-deadline; current "1" and locked
                // "1" is live with a team or crossed deadline without one; current "2" and locked
                // "1" is after point calculation with a team or crossed deadline without one.
                // Other pairs keep the existing state.
                if (data.GDIsCurrent.equalsIgnoreCase("1") && data.GDIsLocked.equalsIgnoreCase("0")) {
                    isD7GameType = D7GameType.PRE_DEADLINE;
                } else if (data.GDIsCurrent.equalsIgnoreCase("1") && data.GDIsLocked.equalsIgnoreCase("1")) {
                    if (Arrays.asList(GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").split(",")).contains(dailygamedayId)) {
                        isD7GameType = D7GameType.LIVE;
                        // Starts the live refresh right away; because handlerLive is then
                        // non-null, onResume does not start a second loop.
                        handlerLive = new Handler();
                        // refresh live points every 30 seconds
                        liveRunnable = new Runnable() {
                            @Override
                            public void run() {
                                setLiveScenario();
                                handlerLive.postDelayed(this, 30000);
                            }
                        };
                        handlerLive.post(liveRunnable);
                    } else {
                        isD7GameType = D7GameType.CROSSED_DEADLINE;
                        try {
                            int gameDay = Integer.parseInt(dailygamedayId) + 1;
                            crossedGameDay = gameDay + "";
                            // With no fixtures listed for the next gameday, crossedGameDate keeps
                            // its previous value, empty at first.
                            if (nextfixturesArrayList != null && nextfixturesArrayList.size() > 0) {
                                crossedGameDate = nextfixturesArrayList.get(0).GameDate;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (data.GDIsCurrent.equalsIgnoreCase("2") && data.GDIsLocked.equalsIgnoreCase("1")) {
                    // This check reads the stored gameday id from preferences directly rather than
                    // dailygamedayId, which can differ after setPreLiveScenario.
                    if (Arrays.asList(GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").split(",")).contains(pref.getString("dailyGamedayId", ""))) {
                        isD7GameType = D7GameType.AFTER_POINT_CALCULATION;
                    } else {
                        isD7GameType = D7GameType.CROSSED_DEADLINE;
                        try {
                            int gameDay = Integer.parseInt(dailygamedayId) + 1;
                            crossedGameDay = gameDay + "";
                            if (nextfixturesArrayList != null && nextfixturesArrayList.size() > 0) {
                                crossedGameDate = nextfixturesArrayList.get(0).GameDate;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                iSFirstTime = true;
            }
        }
    }

    /**
     * One live tick: reloads live player details in the background, then on the main thread
     * updates an open popup and either redraws the live cards or, when no player has status "3",
     * moves to POST_GAME, stops the loop and redraws. A null or empty result changes nothing and
     * the loop keeps running.
     */
    private void setLiveScenario() {
        new AsyncTask<String, Void, String>() {

            String response = "";


            @Override
            protected String doInBackground(String... params) {

                PlayerDetailDataAccess.getInstance().updateLivePlayerDetails();
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                isPostMatch = true;
                ArrayList<PlayerLivePointsInfo> playerLivePointsInfoArrayList = PlayerDetailDataAccess.getInstance().getLivePlayerDetails();
                // Only an open player popup has adapters to refresh.
                if (isPopupClickAvailable)
                    notifyAdapter(playerLivePointsInfoArrayList);

                if (playerLivePointsInfoArrayList != null && playerLivePointsInfoArrayList.size() > 0) {
                    // a player with status "3" means matches are still running
                    for (int i = 0; i < playerLivePointsInfoArrayList.size(); i++) {
                        if (playerLivePointsInfoArrayList.get(i).Status.equalsIgnoreCase("3")) {
                            isPostMatch = false;
                            showCards();
                            break;
                        }
                    }
                    if (isPostMatch) {
                        isD7GameType = D7GameType.POST_GAME;
                        if (handlerLive != null) handlerLive.removeCallbacks(liveRunnable);
                        showCards();
                    }
                }
            }
        }.execute();
    }

    /**
     * The PRE_LIVE_SCENARIO tick: same status test as setLiveScenario, but while matches run it
     * redraws only the player slots through setLivePlayerPoints instead of rebuilding every card.
     */
    private void setPreLiveRefreshScenario() {

        new AsyncTask<String, Void, String>() {

            String response = "";

            @Override
            protected String doInBackground(String... params) {

                PlayerDetailDataAccess.getInstance()
                        .updateLivePlayerDetails();
                return null;
            }

            @Override
            protected void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);

                rly_pbar.setVisibility(View.GONE);

                isPostMatch = true;
                ArrayList<PlayerLivePointsInfo> playerLivePointsInfoArrayList = PlayerDetailDataAccess.getInstance().getLivePlayerDetails();

                if (isPopupClickAvailable)
                    notifyAdapter(playerLivePointsInfoArrayList);

                if (playerLivePointsInfoArrayList != null && playerLivePointsInfoArrayList.size() > 0) {
                    for (int i = 0; i < playerLivePointsInfoArrayList.size(); i++) {
                        if (playerLivePointsInfoArrayList.get(i).Status.equalsIgnoreCase("3")) {
                            isPostMatch = false;
                            setLivePlayerPoints();
                            break;
                        }
                    }
                    // no player has status "3" any more: stop refreshing and show the post game cards
                    if (isPostMatch) {
                        isD7GameType = D7GameType.POST_GAME;
                        if (handlerLive != null) handlerLive.removeCallbacks(liveRunnable);
                        showCards();
                    }

                    return;
                }
            }
        }.execute();
    }

    /**
     * Asks the server for the home card state and branches on its Status: "1" live, "2" past the
     * deadline, "0" before it. Parsing runs in onPostExecute, so any exception, including a
     * missing Data object, falls back to setPredeadline, as does a null response.
     */
    private void setPreLiveScenario() {

        new AsyncTask<String, Void, String>() {

            String response = "";

            @Override
            protected String doInBackground(String... params) {

                String url = DailySevenUpcomingFixtDataAccess.getInstance().getHomeCardUrl();
                response = new HandleJson(url).fetchJsonWithCookie();
                return null;
            }

            @Override
            protected void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);

                if (response != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        JSONObject resObj = jsonObject.optJSONObject("Data");
                        preLiveStatus = resObj.optString("Status");
                        preLiveGameday = resObj.optString("GamedayId");
                        preLivePhaseId = resObj.optString("PhaseId");
                        preLiveDate = resObj.optString("GameDate");
                        // Live: the user's team either is on the live gameday, giving live points
                        // and a refresh loop, or is not, giving the pre-deadline cards.
                        if (preLiveStatus.equalsIgnoreCase("1")) {
                            // live
                            isD7GameType = D7GameType.PRE_LIVE_SCENARIO;
                            // first validate user has played on this game day or not
                            if (Arrays.asList(GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").split(","))
                                    .contains(preLiveGameday)) {

                                isTeamCardLiveFixtAval = true;

                                // The countdown is computed even while live; setTimeLeft fills the
                                // time-left line from it.
                                Utils.MyCustomDate timeDiff = setKickOff(deadline);
                                setTimeLeft(timeDiff, tv_time_left);


                                setLivePointCard();
                                dailySevenUserPointsInGameCard.setVisibility(View.VISIBLE);

                                // The ids are switched to the live gameday before
                                // setUserRelatedData so the squad fetched is the one for the live
                                // matches.
                                dailygamedayId = preLiveGameday;
                                dailyPhaseId = preLivePhaseId;
                                // for getting selected teams
                                isTeamDataAvailablePre = true;

                                setUserRelatedData();

                                // Starts the PRE_LIVE refresh, first tick at once and then every
                                // 30 seconds, until the refresh finds no player with status "3" or
                                // onPause stops it.
                                handlerLive = new Handler();
                                liveRunnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        setPreLiveRefreshScenario();
                                        // refresh the live points every 30 seconds
                                        handlerLive.postDelayed(this, 30000);
                                    }
                                };
                                handlerLive.post(liveRunnable);
                                String preDate = Utils.getTimeinRequiredFormat(preLiveDate,
                                        "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                                tvPointsInGameDate.setText(preDate);
                                tvPointsInGameSummary.setText(transMap.get("provisionalPoints").replace("{{date}}", preDate));
                                // check whether the user has also played on the stored daily game day
                                if (Arrays.asList(GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").split(","))
                                        .contains(GlobalApplication.getInstance().getAppPreferences().getString("dailyGamedayId", ""))) {


                                    //for crossed deadline
                                    dailyTeamCard.setVisibility(View.VISIBLE);
                                    crossedGameDay = pref.getString("dailyGamedayId", "");


                                    // now show all teams which are playing on the day
                                    // from gameday id fixtures are fetched then team playing are fetched
                                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                                    setTeamPlayingTodayData();

                                    String dateCrossFixt = Utils.getTimeinRequiredFormat(gameDate,
                                            "MM/dd/yyyy hh:mm:ss aaa", "EEEE dd MMMM yyyy");
                                    txt_Cd_gameday.setText(dateCrossFixt);
                                    dailygamedayId = pref.getString("dailyGamedayId", "");
                                    dailyPhaseId = pref.getString("dailyPhaseId", "");
                                    setUserRelatedData();
                                    isTeamDataAvailablePre = true;


                                } else {
                                    // he has not played on current day, show countdown as we did in pre live
                                    // on pick your team

                                    Utils.MyCustomDate kickOffTime = setKickOff(deadline);

                                    if (kickOffTime != null) {

                                        // Same countdown choice as setPredeadline: hours and
                                        // minutes for a day count of "" or "00", otherwise days
                                        // only.
                                        if (kickOffTime.day.equalsIgnoreCase("") || kickOffTime.day.equalsIgnoreCase("00")) {
                                            tv_time_hrs.setText(kickOffTime.hours);
                                            tv_time_mins.setText(kickOffTime.min.toLowerCase());
                                        } else {
                                            tv_time_hrs.setText(kickOffTime.day);
                                            tv_hrs_title.setText(" " + transMap.get("days") + " " + transMap.get("tokickoff"));
                                            tv_time_mins.setVisibility(View.GONE);
                                            tv_mins_title.setVisibility(View.GONE);
                                            txt_kick_off.setVisibility(View.GONE);
                                        }
                                    }
                                    dailySevenPickYourSideCard.setVisibility(View.VISIBLE);
                                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                                    dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
                                    lin_rules.setVisibility(View.VISIBLE);
                                    // The ids go back to the stored gameday so the teams playing
                                    // and the point card refer to it.
                                    dailygamedayId = pref.getString("dailyGamedayId", "");
                                    dailyPhaseId = pref.getString("dailyPhaseId", "");
                                    setTeamPlayingTodayData();
                                    setPointCardData();
                                }

                                // user has played on the live game day, so fetch the live points
                                setLivePlayerPoints();

                            } else {
                                // he has not played on current day, show countdown as we did in pre live
                                setPredeadline();
                            }

                            rly_pbar.setVisibility(View.GONE);

                        } else if (preLiveStatus.equalsIgnoreCase("2")) {
                            // post deadline, so show deadline card data
                            setHomeCardPoints();
                            setPredeadline();

                        } else if (preLiveStatus.equalsIgnoreCase("0")) {
                            // pre deadline
                            setPredeadline();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // on any exception, show pre deadline
                        setPredeadline();

                    }

                } else {
                    // no response, show pre deadline
                    setPredeadline();
                    return;
                }
            }
        }.execute();
    }

    /**
     * End-of-tour cards; the squad is still fetched and stored so the point card can be drawn.
     */
    private void setEotScenario() {
        lly_gamercard_end_tour.setVisibility(View.VISIBLE);
        dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
        lin_rules.setVisibility(View.VISIBLE);
        isTeamDataAvailable = true;
        setUserRelatedData();
    }

    /**
     * Shows the after-game card and fills it from the gameday points endpoint for dailygamedayId;
     * any parse failure, such as a missing Table, leaves the card's previous values.
     */
    private void setHomeCardPoints() {
        dailySevenUserPointsAfterGameCard.setVisibility(View.VISIBLE);
        new AsyncTask<String, Void, String>() {

            String response = "";

            @Override
            protected String doInBackground(String... params) {

                String url = DailySevenUpcomingFixtDataAccess.getInstance().getHomeCardPointsUrl(dailygamedayId);
                response = new HandleJson(url).fetchJsonWithCookie();
                return null;
            }

            @Override
            protected void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);

                try {
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject resObj = jsonObject.optJSONObject("Data");
                        JSONArray jsonArray = resObj.optJSONArray("Table");
                        String gdPoint = "";
                        // Only the first row of Data.Table is read; a field holding the text
                        // "null" is shown as "-".
                        JSONObject challengeObj = jsonArray.optJSONObject(0);
                        if (challengeObj.optString("GD_POINTS").equalsIgnoreCase("null"))
                            gdPoint = "-";
                        else
                            gdPoint = challengeObj.optString("GD_POINTS");

                        String activeChallenges = challengeObj.optString("CH_GD_ACTIVE_CHALLENGES");
                        String challengesWon = "-";

                        if (challengeObj.optString("CH_GD_TOTAL_WINS").equalsIgnoreCase("null"))
                            challengesWon = "-";
                        else
                            challengesWon = challengeObj.optString("CH_GD_TOTAL_WINS");


                        String preDate = Utils.getTimeinRequiredFormat(preLiveDate,
                                "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                        tvPointsAfterGameDate.setText(preDate);
                        tvValueTotalPointsAfterGame.setText(gdPoint);
                        // Shown as won over active, e.g. 3 wins of 5 active challenges gives
                        // "3/5".
                        tvValueChallengesWon.setText(challengesWon + "/" + activeChallenges);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    /**
     * Shows the countdown to the deadline, then either the returning-player cards, when
     * DAILY_USER_GAMEDAYS contains dailygamedayId, or the pick-your-side cards. Both paths fetch
     * the squad and set a flag so GetDailyTeamAsyncTask stores it.
     */
    public void setPredeadline() {

        Utils.MyCustomDate timeDiff = setKickOff(deadline);

        if (timeDiff != null) {

            if (timeDiff.day.equalsIgnoreCase("") || timeDiff.day.equalsIgnoreCase("00")) {
                tv_time_hrs.setText(timeDiff.hours);
                tv_time_mins.setText(timeDiff.min.toLowerCase());
            } else {
                tv_time_hrs.setText(timeDiff.day);
                tv_hrs_title.setText(transMap.get("days") + " " + transMap.get("tokickoff"));

                tv_time_mins.setVisibility(View.GONE);
                tv_mins_title.setVisibility(View.GONE);
                txt_kick_off.setVisibility(View.GONE);
            }

        }

        // now check if user has already played from current game day then show past game card also
        if (Arrays.asList(GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").split(","))
                .contains(dailygamedayId)) {

            isTeamDataAvailable = true;
            txt_welcomBack.setVisibility(View.VISIBLE);
            dailyTeamCard.setVisibility(View.VISIBLE);
            String dateCrossFixt = Utils.getTimeinRequiredFormat(gameDate,
                    "MM/dd/yyyy hh:mm:ss aaa", "EEEE dd MMMM yyyy");
            txt_Cd_gameday.setText(dateCrossFixt);

            dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
            // for teams playing on
            setTeamPlayingTodayData();

            setUserRelatedData();

            // The time-left line needs a countdown; setKickOff returns null when the dates cannot
            // be parsed.
            if (timeDiff != null)
                setTimeLeft(timeDiff, tv_time_left);

        } else {


            dailySevenPickYourSideCard.setVisibility(View.VISIBLE);
            dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
            dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
            lin_rules.setVisibility(View.VISIBLE);

            setTeamPlayingTodayData();
            isTeamDataAvailablePre = true;
            setUserRelatedData();
        }


        rly_pbar.setVisibility(View.GONE);
    }

    /**
     * Builds the one-line countdown text. Day "00" with hours "05" and minutes "30" gives "05" +
     * hrs + ", 30" + mins-to-kick-off from transMap; any other day value, e.g. "02", gives only
     * the days text. timeDiff must not be null.
     */
    public void setTimeLeft(Utils.MyCustomDate timeDiff, TextView tv_timeleft) {
        String daysLeft = "",
                timeLefttxt = "";

        if (timeDiff.day.equalsIgnoreCase("00")) {
            daysLeft = "";
        } else
            daysLeft = timeDiff.day + " " + transMap.get("daystokickoff");


        if (daysLeft.equalsIgnoreCase("")) {
            timeLefttxt = timeDiff.hours + " " + transMap.get("hrs")
                    + ", " + timeDiff.min + " " + transMap.get("minstokickoff");
        } else
            timeLefttxt = daysLeft;


        tv_timeleft.setVisibility(View.VISIBLE);
        tv_timeleft.setText(timeLefttxt);
    }

    /**
     * Called on each live tick while a popup is open: rebuilds the points of the popup's player
     * from the fresh details and updates the list in place, or creates the adapter if none exists;
     * it does nothing until setLivePopupFixtures has created liveplayerPointsArrayList.
     */
    private void notifyAdapter(ArrayList<PlayerLivePointsInfo> playerLivePointsInfoArrayList) {

        if (playerLivePointsInfoArrayList != null && playerLivePointsInfoArrayList.size() > 0 && liveplayerPointsArrayList != null) {

            // livePointsTeam is refilled in place, so a list that setLivePlayerPoints replaced
            // earlier is not the one updated here.
            livePointsTeam.clear();
            livePointsTeam.addAll(playerLivePointsInfoArrayList);
            ArrayList<PointsDistributionInfo> liveplayerPointsList = Utils.playerLivePointsPopupFixtures(livePointsTeam,
                    transMap, playerId);
            if (liveplayerPointsArrayList != null)
                liveplayerPointsArrayList.clear();
            if (liveplayerPointsList != null && playerPointsAdapter1 != null) {
                liveplayerPointsArrayList.addAll(liveplayerPointsList);
                playerPointsAdapter1.notifyDataSetChanged();
            } else if (liveplayerPointsList != null && playerPointsAdapter1 == null) {
                liveplayerPointsArrayList.addAll(liveplayerPointsList);
                playerPointsAdapter1 = new PlayerPointsAdapter(HomePageDailySevenActivity.this, null, liveplayerPointsArrayList);
                lv_player_stats_points.setAdapter(playerPointsAdapter1);
            }
        }
    }

    /**
     * Lists the fixtures of crossedGameDay in the missed-deadline card, sizing the list from its
     * rows through Utils.
     */
    private void setCrossDeadlineFixtures() {
        ArrayList<DailySevenUpcomingFixtInfo> d7UpFixtInfoArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(crossedGameDay);
        AdapterDailyUpcomingFixtures adapterDailyUpcomingFixtures = new AdapterDailyUpcomingFixtures(this, d7UpFixtInfoArrayList);
        lv_CD_fixtures.setAdapter(adapterDailyUpcomingFixtures);
        Utils.setListViewHeightBasedOnChildren(lv_CD_fixtures);
    }

    /**
     * Fills the teams-playing grid: after a crossed deadline from the next gameday's fixtures and
     * date, otherwise from the current ones. Exceptions, such as a missing "teamsPlayingOn"
     * translation, are printed and leave the grid as it was.
     */
    private void setTeamPlayingTodayData() {


        try {

            String dateCrossFixt;
            ArrayList<DailySevenUpcomingFixtInfo> d7UpFixtInfoArrayList;
            if (isD7GameType == D7GameType.CROSSED_DEADLINE) {
                dateCrossFixt = Utils.getTimeinRequiredFormat(crossedGameDate,
                        "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");

                d7UpFixtInfoArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(crossedGameDay);
            } else {
                dateCrossFixt = Utils.getTimeinRequiredFormat(gameDate,
                        "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");

                d7UpFixtInfoArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(dailygamedayId);
            }
            String teampalyingon = transMap.get("teamsPlayingOn").replace("{{date}}", dateCrossFixt);
            tvHeaderStaticTeamsPlayingOn.setText(teampalyingon);


            ArrayList<DailyPlayingTeamsInfo> playingTeamlist = DailySevenUpcomingFixtDataAccess.getInstance().getPlayingTeamList(d7UpFixtInfoArrayList);
            DailySevencountryAdapter countryResidenceAdapter = new DailySevencountryAdapter(this, playingTeamlist);
            gridTeamsPlaying.setAdapter(countryResidenceAdapter);
            Utils.setListViewHeightBasedOnChildrenforGridView(gridTeamsPlaying, playingTeamlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh team fetch, cancelling one still running; an AsyncTask instance runs only
     * once, so each call needs a new task object.
     */
    private void setUserRelatedData() {

        if (getDailyTeamAsyncTask != null && getDailyTeamAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            getDailyTeamAsyncTask.cancel(true);
            getDailyTeamAsyncTask = null;

        }
        getDailyTeamAsyncTask = new GetDailyTeamAsyncTask();
        getDailyTeamAsyncTask.execute();

    }

    /**
     * Live look of the point card: live and active labels shown, manage and challenge buttons
     * hidden since the team is locked.
     */
    private void setLivePointCard() {
        tv_live_title.setVisibility(View.VISIBLE);
        tv_active_title.setVisibility(View.VISIBLE);
        rel_manage_team.setVisibility(View.GONE);
        rel_challenge_friend.setVisibility(View.GONE);
    }

    private void setPostGamePointCard() {

        tv_live_title.setVisibility(View.GONE);
        tv_active_title.setVisibility(View.GONE);
    }

    /**
     * Fills the performance and point cards from the cached daily squad. The performance card
     * shows only when DAILY_USER_GAMEDAY_POINTS holds text; a null squad throws inside the try and
     * leaves the values untouched.
     */
    public void setPointCardData() {
        try {
            UserSquadInfo userData = UserInfoDataAccess.getUserInfoDataAccess().getDailyUserSquadInfo();

            if (pref.getString(GlobalApplication.DAILY_USER_GAMEDAY_POINTS, "").length() > 0) {
                dailySevenPerformanceSoFarCard.setVisibility(View.VISIBLE);
            } else {
                dailySevenPerformanceSoFarCard.setVisibility(View.GONE);
            }

            if (userData.challenges != null) {

                tvValueTotalPoints.setText(userData.oVPoints);
                tvValueOverAllRank.setText(userData.oVRank);
                tvOverAllWinsValue.setText(userData.challenges.OverallWins);
                tvOverAllTiesValue.setText(userData.challenges.OverallTies);
                tvOverAllLossesValue.setText(userData.challenges.OverallLosses);
                tvTotalChallengeInGameValue.setText(userData.challenges.GamedayActiveChallenges);

                tvValueTotalPointsAfterGame.setText(userData.oVPoints);
                // The challenges field of the after-game card takes the gameday's active count
                // here, whereas setHomeCardPoints writes a won/active pair.
                tvValueChallengesWon.setText(userData.challenges.GamedayActiveChallenges);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setLiveFixt(ArrayList<DailySevenUpcomingFixtInfo> dailyLiveFixtList) {


        String baseurl = GlobalApplication.getInstance().getBaseurl();
        if (dailyLiveFixtList.size() == 1) {


        } else if (dailyLiveFixtList.size() >= 2) {

        } else if (dailyLiveFixtList.size() == 0) {

        }


    }

    /**
     * Plots the cached squad against the latest live details: copies the details into a fresh
     * livePointsTeam, lets DailyPlayerListDataAccessPlayerInfo process the squad, then draws the
     * eleven slots and totals.
     */
    private void setLivePlayerPoints() {

        UserSquadInfo userData = UserInfoDataAccess.getUserInfoDataAccess().getDailyUserSquadInfo();

        ArrayList<PlayerLivePointsInfo> templivePointsTeam = PlayerDetailDataAccess.getInstance().getLivePlayerDetails();
        livePointsTeam = new ArrayList<>();
        livePointsTeam.clear();
        if (templivePointsTeam != null) {
            for (int i = 0; i < templivePointsTeam.size(); i++) {

                String status = "1";
                if (templivePointsTeam.get(i).Status.equalsIgnoreCase("3")) {
                    status = "3";
                }


                if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1")) {
                    livePointsTeam.add(templivePointsTeam.get(i));
                }

            }
        }


        // The daily list is updated from the squad before plotting, since set11Players looks
        // players up in that list.
        DailyPlayerListDataAccessPlayerInfo.getInstance().manageDaily7List(userData);

        plotEqTeam(userData, livePointsTeam);

        // Live fixtures are loaded only when the user's team card is live.
        if (isTeamCardLiveFixtAval) {
            ArrayList<DailySevenUpcomingFixtInfo> dailyLiveFixtList = DailySevenUpcomingFixtDataAccess.getInstance().getLiveFixt(dailygamedayId);
            setLiveFixt(dailyLiveFixtList);

        }

    }

    /**
     * Draws the slots and the points totals for a squad. Slot n gets the squad's nth player looked
     * up by skill and id, and slots past the squad's size are cleared; an empty or missing player
     * list leaves every slot untouched.
     */
    private void plotEqTeam(UserSquadInfo dailySquadInfo, ArrayList<PlayerLivePointsInfo> livePointsTeam) {

        // Updates the active-challenge link before the slots are drawn.
        challengeCountDisplay(dailySquadInfo.challenges);

        for (int i = 0; i < 11; i++) {

            PlayerInfo playerInfo = null;

            if (dailySquadInfo != null && dailySquadInfo.usersPlayerInfoArrayList != null && dailySquadInfo.usersPlayerInfoArrayList.size() > 0) {
                if (i < dailySquadInfo.usersPlayerInfoArrayList.size()) {
                    playerInfo = Utils.getDailyPlayerInfoFromList(dailySquadInfo.usersPlayerInfoArrayList.get(i).skill, dailySquadInfo.usersPlayerInfoArrayList.get(i).id);

                }

                set11Players(i + 1, playerInfo, livePointsTeam);
            }
        }


        tvTotalPointsInGameValue.setText(livePoints + "");

        // While live the overall total adds the live points: oVPoints "120" with 15 live points
        // shows "135"; "-" counts as 0, and a non-numeric value leaves the total at 0.
        if (isD7GameType == D7GameType.LIVE || isD7GameType == D7GameType.PRE_LIVE_SCENARIO) {
            if (dailySquadInfo != null) {
                int total = 0;

                if (dailySquadInfo.oVPoints != null && dailySquadInfo.oVPoints.equalsIgnoreCase("-")) {
                    total = livePoints + 0;
                } else {
                    try {
                        total = Integer.parseInt(dailySquadInfo.oVPoints) + livePoints;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvValueTotalPoints.setText(total + "");
                tvTotalPointsInGameValue.setText(livePoints + "");
            } else {

                tvValueTotalPoints.setText(dailySquadInfo.oVPoints);

            }
        }


    }

    // Slot tags are "<id>p<skill>" for a placed player and "-1" for an empty slot.
    public void set11Players(int i, PlayerInfo playerInfo, ArrayList<PlayerLivePointsInfo> livePointsTeam) {
        // Slot n uses field n and index n-1; the tag from the previous pass is handed to
        // setHomePageData before it is overwritten, and a player not marked selected leaves the
        // slot unchanged.
        switch (i) {
            case 1:
                if (playerInfo != null) {

                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_first.setHomePageData(playerInfo, 0, custom_first.getTag(), livePointsTeam);
                        custom_first.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }

                } else {
                    custom_first.onPlayerRemoved("");
                    custom_first.setTag("-1");
                }
                break;

            case 2:
                if (playerInfo != null) {

                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_second.setHomePageData(playerInfo, 1, custom_second.getTag(), livePointsTeam);
                        custom_second.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }

                } else {
                    custom_second.onPlayerRemoved("");
                    custom_second.setTag("-1");
                }
                break;
            case 3:
                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_third.setHomePageData(playerInfo, 2, custom_third.getTag(), livePointsTeam);
                        custom_third.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_third.onPlayerRemoved("");
                    custom_third.setTag("-1");
                }
                break;
            case 4:
                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_fourth.setHomePageData(playerInfo, 3, custom_fourth.getTag(), livePointsTeam);
                        custom_fourth.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_fourth.onPlayerRemoved("");
                    custom_fourth.setTag("-1");
                }
                break;
            case 5:

                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_fifth.setHomePageData(playerInfo, 4, custom_fifth.getTag(), livePointsTeam);
                        custom_fifth.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_fifth.onPlayerRemoved("");
                    custom_fifth.setTag("-1");
                }
                break;
            case 6:
                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_sixth.setHomePageData(playerInfo, 5, custom_sixth.getTag(), livePointsTeam);
                        custom_sixth.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_sixth.onPlayerRemoved("");
                    custom_sixth.setTag("-1");
                }
                break;
            case 7:
                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_seventh.setHomePageData(playerInfo, 6, custom_seventh.getTag(), livePointsTeam);
                        custom_seventh.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_seventh.onPlayerRemoved("");
                    custom_seventh.setTag("-1");
                }
                break;
            case 8:
                if (playerInfo != null) {

                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {

                        custom_eight.setHomePageData(playerInfo, 7, custom_eight.getTag(), livePointsTeam);
                        custom_eight.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_eight.onPlayerRemoved("");
                    custom_eight.setTag("-1");
                }
                break;
            case 9:
                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_nine.setHomePageData(playerInfo, 8, custom_nine.getTag(), livePointsTeam);
                        custom_nine.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_nine.onPlayerRemoved("");
                    custom_nine.setTag("-1");
                }
                break;
            case 10:
                if (playerInfo != null) {

                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_ten.setHomePageData(playerInfo, 9, custom_ten.getTag(), livePointsTeam);
                        custom_ten.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_ten.onPlayerRemoved("");
                    custom_ten.setTag("-1");
                }
                break;
            case 11:
                if (playerInfo != null) {

                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_eleven.setHomePageData(playerInfo, 10, custom_eleven.getTag(), livePointsTeam);
                        custom_eleven.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_eleven.onPlayerRemoved("");
                    custom_eleven.setTag("-1");
                }
                break;
        }
    }

    /**
     * Adds one player's live points to the running total, restarting from 0 when isFirstTime is
     * set: calls of 5 with true then 3 with false leave 8.
     */
    public void calculateLivePoints(int playerLivePoints, boolean isFirstTime) {
        if (isFirstTime) {
            livePoints = 0;
        }
        livePoints = livePoints + playerLivePoints;

    }

    /**
     * Shows a filled slot: flag and name visible, add and close controls hidden, captain badge
     * only for isCaptain "1".
     */
    public void onPlayerAdd(ImageView img_country, LinearLayout img_close, ImageView img_add, TextView tv_player_name, String isCaptain,
                            ImageView img_captain) {

        img_country.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
        tv_player_name.setVisibility(View.VISIBLE);
        img_add.setVisibility(View.GONE);
        if (isCaptain.equalsIgnoreCase("1")) {
            img_captain.setVisibility(View.VISIBLE);
        } else {
            img_captain.setVisibility(View.GONE);
        }

    }

    
    /**
     * Builds and shows the player details dialog at full width and three quarters of the screen
     * height, fills it from playerInfo, then starts PlayerDetailAsync, whose result fills the live
     * points and fixture lists through setLivePopupFixtures.
     */
    public void createPlayerPopup(PlayerInfo playerInfo,int position,CustomEqPlayerView customView) {
        
        UpcomingFixturesDataAccess.GAMETYPE isGameType = UpcomingFixturesDataAccess.getInstance().isGameType;
        
        final Dialog dialog =  new Dialog(HomePageDailySevenActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount=0.80f;
        // For setting View

        dialog.setContentView(R.layout.activity_new_player_pop);
        dialog.setCanceledOnTouchOutside(true);

        // Remembered so notifyAdapter can rebuild this player's live points on each refresh.
        playerId=playerInfo.getId();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth =  metrics.widthPixels;
        int screenHeight = (int) (metrics.heightPixels * 0.75);
        dialog.getWindow().setLayout(screenWidth, screenHeight);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.getWindow().setTitle("");

        RelativeLayout rel_popup = (RelativeLayout)dialog.findViewById(R.id.rel_popup);
        LinearLayout lin_middle_info_layout = (LinearLayout) dialog.findViewById(R.id.lin_middle_info_layout);
        LinearLayout lin_popup_btns = (LinearLayout) dialog.findViewById(R.id.lin_popup_btns);
        LinearLayout lin_player_md_details = (LinearLayout) dialog.findViewById(R.id.lin_player_md_details);
        LinearLayout lin_player_fixture_details = (LinearLayout) dialog.findViewById(R.id.lin_player_fixture_details);
        LinearLayout lin_remove_player = (LinearLayout) dialog.findViewById(R.id.lin_remove_player);
        LinearLayout lin_add_player = (LinearLayout) dialog.findViewById(R.id.lin_add_player);
        LinearLayout lin_substitute= (LinearLayout) dialog.findViewById(R.id.lin_substitute);
        LinearLayout lin_make_captain = (LinearLayout) dialog.findViewById(R.id.lin_make_captain);
        // These views are stored in fields because setLivePopupFixtures and notifyAdapter fill
        // them after the detail fetch returns.
        lin_player_training_detail = (LinearLayout) dialog.findViewById(R.id.lin_player_training_detail);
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
        final TextView tv_selected_by_value = (TextView) dialog.findViewById(R.id.tv_selected_by_value);
        final TextView tv_popupPlayerTp = (TextView) dialog.findViewById(R.id.tv_popupPlayerTp);
        TextView tv_popupPlayerPrice = (TextView) dialog.findViewById(R.id.tv_popupPlayerPrice);
        ImageView img_popupCancelBtn = (ImageView) dialog.findViewById(R.id.img_popupCancelBtn);
        final TextView tv_popupPlayerRank = (TextView) dialog.findViewById(R.id.tv_popupPlayerRank);

        TextView tv_player_training_title =(TextView) dialog.findViewById(R.id.tv_player_training_title);
        TextView tv_player_training_Value =(TextView) dialog.findViewById(R.id.tv_player_training_Value);
        tv_last_md_info = (TextView) dialog.findViewById(R.id.tv_last_md_info);
        TextView tv_latest_md_value = (TextView) dialog.findViewById(R.id.tv_latest_md_value);

        TextView tv_popupRemovelBtn = (TextView) dialog.findViewById(R.id.tv_popupRemovelBtn);
        TextView tv_popupmakeCaptainlBtn = (TextView) dialog.findViewById(R.id.tv_popupmakeCaptainlBtn);
        TextView tv_popupSubstitutelBtn = (TextView) dialog.findViewById(R.id.tv_popupSubstitutelBtn);
        TextView tv_addPlayer_btn = (TextView) dialog.findViewById(R.id.tv_addPlayer_btn);

        TextView tv_recent_performance_txt = (TextView)dialog.findViewById(R.id.tv_recent_performance_txt);
        TextView tv_upcoming_fixtures_txt = (TextView)dialog.findViewById(R.id.tv_upcoming_fixtures_txt);
        TextView tv_footer_txt = (TextView)dialog.findViewById(R.id.tv_footer_txt);
        LinearLayout lin_popupRotate = (LinearLayout) dialog.findViewById(R.id.lin_popupRotate);
        final ImageView img_rank_arrow_down = (ImageView) dialog.findViewById(R.id.img_rank_arrow_down);

        ImageView img_popupPlayer = (ImageView) dialog.findViewById(R.id.img_popupPlayer);
        ImageView img_popupCountry = (ImageView) dialog.findViewById(R.id.img_popupCountry);

        lin_my_team_default = (LinearLayout) dialog.findViewById(R.id.lin_my_team_default);
        lin_player_points_info = (LinearLayout) dialog.findViewById(R.id.lin_player_points_info);

        TextView tv_country_title = (TextView) dialog.findViewById(R.id.tv_country_title);
        final TextView tv_country = (TextView) dialog.findViewById(R.id.tv_country);

        LinearLayout lin_injury_type = (LinearLayout)dialog.findViewById(R.id.lin_injury_type);

        final ImageView img_avail_indicator = (ImageView)dialog.findViewById(R.id.img_avail_indicator);

        lv_nonLoggedList = (ListView)dialog.findViewById(R.id.lv_nonLoggedList);

        lv_recent_list = (ListView)dialog.findViewById(R.id.lv_recent_list);
        lin_recent_empty_view =(LinearLayout) dialog.findViewById(R.id.lin_recent_empty_view);
        empty_view = (LinearLayout) dialog.findViewById(R.id.empty_view);

        RelativeLayout rel_upcoming_fix = (RelativeLayout)dialog.findViewById(R.id.rel_upcoming_fix);

        RelativeLayout rel_recent_fix = (RelativeLayout)dialog.findViewById(R.id.rel_recent_fix);

        lin_below_points_match = (LinearLayout) dialog.findViewById(R.id.lin_below_points_match);

        RelativeLayout rel_group = (RelativeLayout)dialog.findViewById(R.id.rel_group);
        lly_scoreCard = (LinearLayout)dialog.findViewById(R.id.lly_scoreCard);
        lly_scoreCard_prematch = (LinearLayout)dialog.findViewById(R.id.lly_scoreCard_prematch);
        tv_match_date = (TextView)dialog.findViewById(R.id.tv_match_date);
        TextView tv_stage_value = (TextView)dialog.findViewById(R.id.tv_stage_value);
        TextView txt_group = (TextView)dialog.findViewById(R.id.txt_group);
        TextView txt_group_no = (TextView)dialog.findViewById(R.id.txt_group_no);
        txt_teamA = (TextView)dialog.findViewById(R.id.txt_teamA);
        img_teamA = (ImageView)dialog.findViewById(R.id.img_teamA);
        txt_scoresA = (TextView)dialog.findViewById(R.id.txt_scoresA);
        txt_scoresB = (TextView)dialog.findViewById(R.id.txt_scoresB);
        txt_match_time = (TextView)dialog.findViewById(R.id.txt_match_time);
        txt_match_status = (TextView)dialog.findViewById(R.id.txt_match_status);
        img_teamB = (ImageView)dialog.findViewById(R.id.img_teamB);
        txt_teamB = (TextView)dialog.findViewById(R.id.txt_teamB);

        lin_substitute.setVisibility(View.GONE);
        lin_add_player.setVisibility(View.GONE);
        lin_remove_player.setVisibility(View.VISIBLE);

        // The captain choice depends on isCaptain, but both actions are hidden again further down,
        // so neither shows in this dialog.
        if(playerInfo.getIsCaptain().equalsIgnoreCase("0")){
            lin_make_captain.setVisibility(View.VISIBLE);
        }else if(playerInfo.getIsCaptain().equalsIgnoreCase("1")){
            lin_make_captain.setVisibility(View.GONE);
        }

        //Points Distribution ListView
        lv_player_stats_points = (ListView) dialog.findViewById(R.id.lv_player_stats_points);

        TextView tv_player_points_dstrbn_txt = (TextView)dialog.findViewById(R.id.tv_player_points_dstrbn_txt);

        FontTypeSingleton fts = FontTypeSingleton.getInstance(this);

        tv_popupPlayerName.setTypeface(fts.getBoldTypeface());

        tv_popupPlayerPosition.setTypeface(fts.getMedium());
        tv_player_health_details.setTypeface(fts.getMedium());
        tv_playerAttribute.setTypeface(fts.getMedium());
        tv_viewProfile.setTypeface(fts.getMedium());
        tv_popupPlayerRankLabel.setTypeface(fts.getBbookTypeFace());
        tv_selected_by_title.setTypeface(fts.getBbookTypeFace());
        tv_popupPlayerTpLabel.setTypeface(fts.getBbookTypeFace());
        tv_popupPlayerPriceLabel.setTypeface(fts.getBbookTypeFace());
        tv_selected_by_value.setTypeface(fts.getRegularTypeface());
        tv_popupPlayerTp.setTypeface(fts.getRegularTypeface());
        tv_popupPlayerPrice.setTypeface(fts.getRegularTypeface());
        tv_popupPlayerRank.setTypeface(fts.getRegularTypeface());

        tv_player_training_title.setTypeface(fts.getRegularTypeface());
        tv_player_training_Value.setTypeface(fts.getRegularTypeface());
        tv_last_md_info.setTypeface(fts.getMedium());
        tv_latest_md_value.setTypeface(fts.getMedium());

        tv_popupRemovelBtn.setTypeface(fts.getRegularTypeface());
        tv_popupmakeCaptainlBtn.setTypeface(fts.getRegularTypeface());
        tv_popupSubstitutelBtn.setTypeface(fts.getRegularTypeface());
        tv_addPlayer_btn.setTypeface(fts.getRegularTypeface());

        tv_footer_txt.setTypeface(fts.getMedium());
        tv_player_points_dstrbn_txt.setTypeface(fts.getBbookTypeFace());
        tv_country_title.setTypeface(fts.getRegularTypeface());
        tv_country.setTypeface(fts.getRegularTypeface());

        tv_match_date.setTypeface(fts.getRegularTypeface());
        tv_stage_value.setTypeface(fts.getRegularTypeface());
        txt_group.setTypeface(fts.getRegularTypeface());
        txt_group_no.setTypeface(fts.getRegularTypeface());
        txt_teamA.setTypeface(fts.getMedium());
        txt_scoresA.setTypeface(fts.getMedium());
        txt_scoresB.setTypeface(fts.getMedium());
        txt_match_time.setTypeface(fts.getRegularTypeface());
        txt_match_status.setTypeface(fts.getRegularTypeface());
        txt_teamB.setTypeface(fts.getMedium());

        if(transMap.get("ViewPlayerProfile")!=null){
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
        tv_recent_performance_txt.setText(transMap.get("recentperformances"));
        tv_upcoming_fixtures_txt.setText(transMap.get("upcomingFixtures"));
        tv_country_title.setText(Utils.makeFirstLetterCaps(transMap.get("leaderboardCountry"))+": ");

        if(playerInfo!=null){
            String countryId = playerInfo.getTeamId();
            String countryName;

            if(CountryResidenceParser.getSingelton(this).gethMapTeam()!=null 
                    && CountryResidenceParser.getSingelton(this).gethMapTeam().get(countryId)!=null){
                countryName = ((TeamInfo) CountryResidenceParser.getSingelton(this).gethMapTeam().get(countryId)).webName; 
                tv_country.setText(countryName);
            }
        }

        lin_remove_player.setVisibility(View.GONE);
        lin_make_captain.setVisibility(View.GONE);

        // With no attendance or training text the training row is made invisible rather than gone,
        // keeping its space in the layout.
        if(playerInfo.getMatchAttendance().equalsIgnoreCase("")  && playerInfo.getTrainingPerformance().equalsIgnoreCase("")){
            lin_player_training_detail.setVisibility(View.INVISIBLE);
        }else{
            lin_player_training_detail.setVisibility(View.VISIBLE);
            tv_player_training_Value.setText(playerInfo.getTrainingPerformance()+"."+playerInfo.getMatchAttendance());
        }

        // The injury row shows only for a non-empty value other than the text "null", with its
        // icon chosen by DataAccessPlayerInfo.
        if(playerInfo.getInjuryType()!=null && !playerInfo.getInjuryType().equalsIgnoreCase("null")){
            if(!playerInfo.getInjuryType().equalsIgnoreCase("")){
                lin_injury_type.setVisibility(View.VISIBLE);

                DataAccessPlayerInfo.getInstance().setPlayerStatsIndicator(playerInfo, img_avail_indicator);
                tv_player_health_details.setText(playerInfo.getInjuryType().equalsIgnoreCase("null")? "" : playerInfo.getInjuryType());
            }else{
                lin_injury_type.setVisibility(View.GONE);
            }	
        }else{
            lin_injury_type.setVisibility(View.GONE);
        }


        String configplayerUrl = GlobalApplication.getInstance().getPlayerImageUrl();
        String playerUrl = configplayerUrl + "/" + playerInfo.getId()+".jpg ";

        Picasso.with(this)
        .load(playerUrl)
        .placeholder(R.drawable.default_player)
        .error(R.drawable.default_player)
        .noFade()
        .into(img_popupPlayer);

        String baseUrl = GlobalApplication.getInstance().getBaseurl();
        String countryImageUrl = baseUrl +"/images/flags/" + playerInfo.getTeamId()+".png ";

        Picasso.with(this)
        .load(countryImageUrl)
        .placeholder(R.drawable.default_flag)
        .error(R.drawable.default_flag)
        .into(img_popupCountry);


        tv_popupPlayerName.setText(playerInfo.getWebNameAlt());

        // Skills "1" to "4" map to the goalkeeper, defender, midfielder and forward labels; any
        // other value shows the player's own skill description.
        if(playerInfo.getSkill().equalsIgnoreCase("1")){
            tv_popupPlayerPosition.setText(transMap.get("goalkeeper"));
        }else if(playerInfo.getSkill().equalsIgnoreCase("2")){
            tv_popupPlayerPosition.setText(transMap.get("defender"));
        }else if(playerInfo.getSkill().equalsIgnoreCase("3")){
            tv_popupPlayerPosition.setText(transMap.get("midfielder"));
        }else if(playerInfo.getSkill().equalsIgnoreCase("4")){
            tv_popupPlayerPosition.setText(transMap.get("forward"));
        }else{
            tv_popupPlayerPosition.setText(playerInfo.getSkillDesc());
        }
        // Price text such as value "7.5" becomes "€7.5m", though the price container is hidden
        // below.
        tv_popupPlayerPrice.setText("\u20AC"+playerInfo.getValue()+"m");
        tv_popupPlayerTp.setText(playerInfo.getTotalPoints());
        // A selection share of "12.3" becomes "12.3%", and an empty one stays empty.
        tv_selected_by_value.setText(playerInfo.getSelectionPer().equalsIgnoreCase("")? playerInfo.getSelectionPer():playerInfo.getSelectionPer()+"%");

        // The rank row shows unless the rank is the text "null" or "1000"; the slope's sign picks
        // the arrow, and a non-numeric slope is printed and leaves the arrow's background unset.
        if(!playerInfo.getBarometerRank().equalsIgnoreCase("null") &&
                !playerInfo.getBarometerRank().equalsIgnoreCase("1000")){
            lin_rank_container.setVisibility(View.VISIBLE); 
            view_rank.setVisibility(View.VISIBLE);

            img_rank_arrow_down.setVisibility(View.VISIBLE);
            try{
                int baroSlope = Integer.parseInt(playerInfo.getBarometerSlope());
                if(baroSlope == 0){
                    img_rank_arrow_down.setBackgroundResource(R.drawable.equalto);
                }else if(baroSlope > 0){
                    img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_up);
                }else if(baroSlope < 0){
                    img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_dwn);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            lin_rank_container.setVisibility(View.GONE);
            view_rank.setVisibility(View.GONE);
        }
        view_left_price.setVisibility(View.GONE);
        lin_price_container.setVisibility(View.GONE);

        tv_popupPlayerRank.setText(playerInfo.getBarometerRank().equalsIgnoreCase("null")? "" : playerInfo.getBarometerRank());

        lin_player_points_info.setVisibility(View.VISIBLE);
        lin_my_team_default.setVisibility(View.GONE);


        // The detail fetch runs in the background; the fixture lists and live points appear only
        // when it succeeds.
        PlayerDetailAsync playerDetailAsync = new PlayerDetailAsync();
        playerDetailAsync.execute(playerInfo,position);

        rel_upcoming_fix.setVisibility(View.GONE);

        // "0" shows the no-matches text, "1" shows the latest gameday points; any other value
        // leaves the defaults.
        if(playerInfo.getHasPlayedCurrGameday().equalsIgnoreCase("0")){
            tv_last_md_info.setText(transMap.get("nomatchesplayed"));
            lin_md_points_ind.setVisibility(View.GONE);
        }else if(playerInfo.getHasPlayedCurrGameday().equalsIgnoreCase("1")){
            tv_last_md_info.setText(transMap.get("latestmatchdaypoints"));
            lin_md_points_ind.setVisibility(View.VISIBLE);
            tv_latest_md_value.setText(playerInfo.getCurrGamedayPoints());
        }

        // Flips the popup between the matchday details and the fixture details
        lin_popupRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the popup: the out animation plays, its end swaps the visible panel and
                // footer text, then the in animation plays on the same container.
                final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip_out);
                final Animation animation1 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip_in);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(lin_player_md_details.getVisibility() == View.VISIBLE){
                            lin_player_md_details.setVisibility(View.GONE);
                            lin_player_fixture_details.setVisibility(View.VISIBLE);
                            tv_footer_txt.setText(transMap.get("viewSummary"));
                        }else if(lin_player_fixture_details.getVisibility() == View.VISIBLE){
                            lin_player_md_details.setVisibility(View.VISIBLE);
                            lin_player_fixture_details.setVisibility(View.GONE);
                            tv_footer_txt.setText(transMap.get("viewFixturesnPoints"));
                        }
                        animation1.setStartOffset(0);
                        rel_popup.startAnimation(animation1);
                    }
                });
                animation.setStartOffset(0);
                rel_popup.startAnimation(animation);

                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
            }
        });

        // Close and dismiss both clear the busy flag, since the dialog can also end by back press
        // or an outside touch.
        lin_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPopupClickAvailable=false;
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPopupClickAvailable=false;
            }
        });

        dialog.show();

    }

    /**
     * Fills the popup once details arrive. It picks the last livePointsTeam entry whose map holds
     * this player; with one it shows that match's teams, scores and a fresh points list, otherwise
     * the no-matches panel. Fixture lists come from the map under key "0" for upcoming and "2" for
     * recent.
     */
    public void setLivePopupFixtures(PlayerDetailInfo playerDetaiInfo, PlayerInfo playerInfo) {
        PlayerLivePointsInfo playerLiveinfo = null;
        if (livePointsTeam != null) {
            for (int i = 0; i < livePointsTeam.size(); i++) {
                if (livePointsTeam.get(i).playerLiveStatsNPointsInfoHashMap.get(playerInfo.getId()) != null) {
                    playerLiveinfo = livePointsTeam.get(i);
                }
            }

            if (playerLiveinfo != null) {
                ArrayList<PointsDistributionInfo> livePointsList = Utils.playerLivePointsPopupFixtures(livePointsTeam,
                        transMap, playerInfo.getId());
                // This new list becomes the one notifyAdapter refreshes on later ticks.
                liveplayerPointsArrayList = new ArrayList<PointsDistributionInfo>();
                liveplayerPointsArrayList.clear();

                lin_player_training_detail.setVisibility(View.GONE);
                lin_below_points_match.setVisibility(View.VISIBLE);

                if (livePointsList != null) {
                    String baseUrlpoints = GlobalApplication.getInstance().getBaseurl();
                    if (playerLiveinfo.hometeamId != null) {
                        //Load Team A Logo
                        String imgteamAUrl = baseUrlpoints + "/images/flags/" + playerLiveinfo.hometeamId + ".png";
                        Picasso.with(this).load(imgteamAUrl).placeholder(R.drawable.default_flag).into(img_teamA);
                    }
                    if (CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam() != null) {
                        if (CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam().get(playerLiveinfo.hometeamId) != null) {
                            String hometeamid = ((TeamInfo) CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam().get(playerLiveinfo.hometeamId)).webName;
                            // A team found with an empty name shows "TBC".
                            txt_teamA.setText((hometeamid.equalsIgnoreCase("") ? "TBC" : hometeamid));
                        }
                    }
                    if (playerLiveinfo.awayteamId != null) {
                        //Load Team B Logo
                        String imgteamBUrl = baseUrlpoints + "/images/flags/" + playerLiveinfo.awayteamId + ".png";
                        Picasso.with(this).load(imgteamBUrl).placeholder(R.drawable.default_flag).into(img_teamB);
                    }
                    if (CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam() != null) {
                        if (CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam().get(playerLiveinfo.awayteamId) != null) {
                            String awayteamid = ((TeamInfo) CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam().get(playerLiveinfo.awayteamId)).webName;
                            txt_teamB.setText((awayteamid.equalsIgnoreCase("") ? "TBC" : awayteamid));
                        }
                    }

                    lly_scoreCard_prematch.setVisibility(View.GONE);
                    lly_scoreCard.setVisibility(View.VISIBLE);

                    txt_scoresA.setText(playerLiveinfo.hometeamScore);
                    txt_scoresB.setText(playerLiveinfo.awayteamScore);
                    liveplayerPointsArrayList.addAll(livePointsList);

                    playerPointsAdapter1 = new PlayerPointsAdapter(this,
                            playerDetaiInfo, liveplayerPointsArrayList);
                    ((ListView) lv_player_stats_points).setAdapter(playerPointsAdapter1);

                }
            } else {
                lin_player_points_info.setVisibility(View.GONE);
                lin_my_team_default.setVisibility(View.VISIBLE);
                tv_last_md_info.setText(transMap.get("nomatchesplayed"));
                lin_md_points_ind.setVisibility(View.GONE);
            }
        }

        HashMap<String, ArrayList<PlayerFixturesInfo>> playerFixturesInfos = PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();

        //Upcoming Fixtures
        if (playerFixturesInfos != null) {
            // Missing, null or empty upcoming lists all show the empty view.
            if (playerFixturesInfos.get(("0")) != null) {
                if (playerFixturesInfos.get(("0")).size() > 0) {
                    ArrayList<PlayerFixturesInfo> upfixtures = playerFixturesInfos.get("0");

                    PlayerUpcomingFixturesAdapter playerFixturesAdapter = new PlayerUpcomingFixturesAdapter(this, playerDetaiInfo,
                            upfixtures);
                    lv_nonLoggedList.setAdapter(playerFixturesAdapter);
                    lv_nonLoggedList.setVisibility(View.VISIBLE);

                    empty_view.setVisibility(View.GONE);
                } else {
                    lv_nonLoggedList.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                    lv_nonLoggedList.setEmptyView(empty_view);
                }
            } else {
                lv_nonLoggedList.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
                lv_nonLoggedList.setEmptyView(empty_view);
            }
        } else {
            lv_nonLoggedList.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            lv_nonLoggedList.setEmptyView(empty_view);
        }

        //Recent Fixtures
        PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();

        // The recent list gets per-match point breakdowns from Utils and is sized from its rows;
        // missing or empty data shows its empty view.
        if (playerFixturesInfos != null) {
            if (playerFixturesInfos.get(("2")) != null) {
                if (playerFixturesInfos.get(("2")).size() > 0) {

                    HashMap<String, ArrayList<PointsDistributionInfo>> pointsHashMap = Utils.playerPointsRecentPopupFixtures(playerFixturesInfos.get("2"),
                            transMap);

                    ArrayList<PlayerFixturesInfo> recentfixtures = playerFixturesInfos.get("2");

                    PlayerRecentFixturesAdapter playerFixturesAdapter = new PlayerRecentFixturesAdapter(this, playerDetaiInfo,
                            pointsHashMap, recentfixtures);
                    lv_recent_list.setAdapter(playerFixturesAdapter);

                    Utils.setListViewHeightBasedOnChildren(lv_recent_list);

                    lv_recent_list.setVisibility(View.VISIBLE);
                    lin_recent_empty_view.setVisibility(View.GONE);
                } else {
                    lv_recent_list.setVisibility(View.GONE);
                    lin_recent_empty_view.setVisibility(View.VISIBLE);
                    lv_recent_list.setEmptyView(lin_recent_empty_view);
                }
            } else {
                lv_recent_list.setVisibility(View.GONE);
                lin_recent_empty_view.setVisibility(View.VISIBLE);
                lv_recent_list.setEmptyView(lin_recent_empty_view);
            }
        } else {
            lv_recent_list.setVisibility(View.GONE);
            lin_recent_empty_view.setVisibility(View.VISIBLE);
            lv_recent_list.setEmptyView(lin_recent_empty_view);
        }
    }

    /**
     * Returns the time left from the server clock to the deadline as day, hour and minute parts
     * from Utils, or null when either date cannot be handled; callers use the parts, not the
     * string built here.
     */
    public Utils.MyCustomDate setKickOff(String deadline_date) {
        String countdownstring = "";
        try {
            String todaysDate = Utils.convertIntoDeadlineTimeFormat(GlobalApplication.getInstance().getServerTime(), "MM/dd/yyyy hh:mm:ss aaa");
            String endDate = deadline_date;
            Utils.MyCustomDate remainingTime = Utils.getRemainingTime(todaysDate, endDate);
            String days = remainingTime.day.equalsIgnoreCase("00")
                    ? "" : remainingTime.day + " days";
            countdownstring = days
                    + remainingTime.hours + " "
                    + transMap.get("hrs") + ","
                    + remainingTime.min + " "
                    + transMap.get("minstokickoff");
            return remainingTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the challengers dialog and requests the first page; the list requests further pages as
     * the user reaches the bottom, and closing the dialog resets the pages and the shared list.
     */
    public void createChallengesPopup() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.80f;
        dialog.setContentView(R.layout.popup_challenges_list);
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = (int) (dm.heightPixels * 0.75);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");

        rly_pbarDialog = (RelativeLayout) dialog.findViewById(R.id.rly_pbarDialog);
        TextView tv_challenges_count = (TextView) dialog.findViewById(R.id.tv_challenges_count);
        tv_challenges_count.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        RelativeLayout rly_close = (RelativeLayout) dialog.findViewById(R.id.rly_close);
        lv_challengers_list = (ListView) dialog.findViewById(R.id.lv_challengers_list);

        // A load still running from an earlier dialog is cancelled so its result does not land in
        // this one.
        if (challengesListAsync != null) {
            if (challengesListAsync.getStatus() == AsyncTask.Status.RUNNING) {
                challengesListAsync.cancel(true);
                challengesListAsync = null;
            }
        }
        // pageNumber is 0 after a close, so this requests page 1.
        pageNumber = pageNumber + 1;
        challengesListAsync = new ChallengesListAsync();
        challengesListAsync.execute(pageNumber);

        lv_challengers_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The first scroll callback comes from the initial layout and is skipped
                if (isChallengeFirstTime) {
                    final int lastItem = firstVisibleItem + visibleItemCount;

                    // Loads the next page when the last row is visible: rows 0 to 4 of 5 give
                    // lastItem 5 equal to the total, and with preLast not 5 page 2 is requested
                    // and preLast becomes 5, so further callbacks at that position do nothing.
                    if (lastItem == totalItemCount) {
                        if (preLast != lastItem) {

                            // A page is requested only when no load is running, keeping pages from
                            // being fetched out of order.
                            if (challengesListAsync == null
                                    || challengesListAsync.getStatus() != AsyncTask.Status.RUNNING) {
                                if (challengesListAsync != null) {
                                    challengesListAsync.cancel(true);
                                    challengesListAsync = null;
                                }

                                pageNumber = pageNumber + 1;
                                challengesListAsync = new ChallengesListAsync();
                                challengesListAsync.execute(pageNumber);
                            }
                            preLast = lastItem;
                        }
                    }
                } else {
                    isChallengeFirstTime = true;
                }

            }
        });
        // The translated text takes the active count in place of "{{COUNT}}".
        tv_challenges_count.setText(transMap.get("popupchalllengecount").replace("{{COUNT}}", challengeCount));

        dialog.show();

        rly_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPopupClickAvailable = false;
                DailySevenUpcomingFixtDataAccess.getInstance().getChallengersInfosList().clear();
                challengersList.clear();
                pageNumber = 0;
                dialog.dismiss();
            }
        });

        // Dismissal also cancels a running page load, so a late result does not append to the
        // cleared list.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPopupClickAvailable = false;
                DailySevenUpcomingFixtDataAccess.getInstance().getChallengersInfosList().clear();
                challengersList.clear();
                pageNumber = 0;
                if (challengesListAsync != null) {
                    if (challengesListAsync.getStatus() == AsyncTask.Status.RUNNING) {
                        challengesListAsync.cancel(true);
                        challengesListAsync = null;
                    }
                }

            }
        });


    }

    /**
     * Closes the challengers dialog and cancels a running page load; both the dialog and the task
     * must exist when this is called.
     */
    public void dismissDialog() {
        dialog.dismiss();
        if (challengesListAsync.getStatus() == AsyncTask.Status.RUNNING) {
            challengesListAsync.cancel(true);
            challengesListAsync = null;
        }
    }

    /**
     * Linear search of the team filter list for the id, returning its country code or "" when no
     * team matches.
     */
    public String getCountryShortName(String userCountryId) {
        String shortName = "";
        for (int i = 0; i < TeamFilterDataAccess.getInstance().getTeamFilterDialog().size(); i++) {
            String countryId = ((TeamFilterInfo) TeamFilterDataAccess.getInstance().getTeamFilterDialog().get(i)).id;
            if (userCountryId.equalsIgnoreCase(countryId)) {
                shortName = ((TeamFilterInfo) TeamFilterDataAccess.getInstance().getTeamFilterDialog().get(i)).countryCode;
                return shortName;
            }
        }
        return shortName;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getDailyTeamAsyncTask != null) {
            getDailyTeamAsyncTask.cancel(true);
            getDailyTeamAsyncTask = null;
        }
        if (handlerLive != null) {
            handlerLive.removeCallbacks(liveRunnable);
            handlerLive = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerNoti != null) {
            handlerNoti.removeCallbacks(notitimerRunnable);
        }
    }

    @Override
    public void onBackPressed() {
        if (pref.getString("user_id", "").equalsIgnoreCase("")) {

            Intent goBackIntent = new Intent(HomePageDailySevenActivity.this, GetStartedActivity.class);
            startActivity(goBackIntent);
            finish();
        } else {

            String title = transMap.get("exit");
            String message = transMap.get("douwantoexit");
            Utils.showLogoutDialog(HomePageDailySevenActivity.this, title, message);
        }
    }

    /**
     * Without a stored challenge code the code is created on the server first, and
     * CreateAChallengeAsync shows the choice dialog when done; with one the choice dialog opens at
     * once.
     */
    private void handleChallengeAFriend() {
        String challengeCode = GlobalApplication.getInstance().getAppPreferences()
                .getString("CHALLENGE_CODE_PREF", "");

        if (challengeCode == null || challengeCode.isEmpty()) {
            startAsync();
        } else {
            showLeaguenChallengeDialog();
        }
    }

    /**
     * Cancels a create request still running before starting a new one.
     */
    private void startAsync() {
        if (createAChallengeAsync != null) {
            if (createAChallengeAsync.getStatus() == AsyncTask.Status.RUNNING) {
                createAChallengeAsync.cancel(true);
                createAChallengeAsync = null;
            }
        }
        createAChallengeAsync = new CreateAChallengeAsync();
        createAChallengeAsync.execute();
    }

    /**
     * Choice dialog at 90 percent height that only closes through its buttons: head to head leads
     * to the create-challenge dialog, leagues to LeagueHomeCheckActivity.
     */
    public void showLeaguenChallengeDialog() {
        final Dialog dialog = new Dialog(HomePageDailySevenActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.80f;
        dialog.setContentView(R.layout.home_league_and_challenge_popup);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = (int) (dm.heightPixels * 0.90);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        LinearLayout llViewClose = (LinearLayout) dialog
                .findViewById(R.id.llViewClose);

        TextView txt_challengeaFrd = (TextView) dialog
                .findViewById(R.id.txt_challengeaFrd);
        TextView txt_head_to_head = (TextView) dialog
                .findViewById(R.id.txt_head_to_head);
        TextView txt_head_to_head_desc = (TextView) dialog
                .findViewById(R.id.txt_head_to_head_desc);
        TextView txt_leagues = (TextView) dialog
                .findViewById(R.id.txt_leagues);
        TextView txt_leagues_desc = (TextView) dialog
                .findViewById(R.id.txt_leagues_desc);

        txt_challengeaFrd.setText(transMap.get("challengeafriend"));
        txt_head_to_head.setText(transMap.get("headtohead"));
        txt_head_to_head_desc.setText(transMap.get("playwithyourfriend"));
        txt_leagues.setText(transMap.get("leagues"));
        txt_leagues_desc.setText(transMap.get("createnjoin"));

        txt_head_to_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showCreateAChallengeDialog();
            }
        });

        txt_leagues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent createLeagueIntent = new Intent(HomePageDailySevenActivity.this, LeagueHomeCheckActivity.class);
                startActivity(createLeagueIntent);
            }
        });

        llViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the stored challenge code and its link with copy and share actions; the code and share
     * load come from preferences written by CreateAChallengeAsync.
     */
    public void showCreateAChallengeDialog(){


        final HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;

        dialog.setContentView(R.layout.challenges_pop_up_create_challenge);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = (int) (metrics.heightPixels * .90);

        dialog.getWindow().setLayout(screenWidth, screenHeight);//Controlling width and height.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");

        TextView txt_title_create_challenge = (TextView) dialog.findViewById(R.id.txt_title_create_challenge);
        final TextView txt_challenge_link = (TextView) dialog.findViewById(R.id.txt_challenge_link);
        final TextView txt_create_challenge_info = (TextView) dialog.findViewById(R.id.txt_create_challenge_info);
        TextView txt_create_challenge_link = (TextView) dialog.findViewById(R.id.txt_create_challenge_link);

        TextView txt_leaguecode_label = (TextView) dialog.findViewById(R.id.txt_leaguecode_label);
        final TextView txt_challengecode = (TextView) dialog.findViewById(R.id.txt_challengecode);

        LinearLayout lly_copy = (LinearLayout) dialog.findViewById(R.id.lly_copy);
        LinearLayout lly_copy_link = (LinearLayout) dialog.findViewById(R.id.lly_copy_link);
        TextView txt_copy = (TextView) dialog.findViewById(R.id.txt_copy);
        TextView txt_copy_link = (TextView) dialog.findViewById(R.id.txt_copy_link);
        TextView txt_share = (TextView) dialog.findViewById(R.id.txt_share);

        TextView txt_create_challenge_note = (TextView) dialog.findViewById(R.id.txt_create_challenge_note);
        TextView txt_done = (TextView) dialog.findViewById(R.id.txt_done);

        LinearLayout llViewClose = (LinearLayout)dialog.findViewById(R.id.llViewClose);


        txt_title_create_challenge.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_create_challenge_info.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_create_challenge_link.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_leaguecode_label.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_challengecode.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_copy.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        txt_copy_link.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        txt_leaguecode_label.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());

        txt_share.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_create_challenge_note.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_done.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());

        txt_title_create_challenge.setText(transMap.get("challengesCreatechallenge"));
        txt_create_challenge_info.setText(transMap.get("challengesSendCodeFriendDesc"));
        txt_create_challenge_link.setText(transMap.get("challengefriendurldesc"));
        txt_leaguecode_label.setText(transMap.get("challengesChallengecode"));
        txt_copy.setText(transMap.get("copy"));
        txt_share.setText(transMap.get("challengesShare").toUpperCase());
        txt_done.setText(transMap.get("done").toUpperCase());
        txt_create_challenge_note.setText(transMap.get("Challengenote"));

        // The share icon is drawn at half its intrinsic width on both sides, to the right of the
        // label.
        Drawable img = getResources().getDrawable( R.drawable.share );
        int heightWidth = (int) (img.getIntrinsicWidth() * .5);
        img.setBounds( 0, 0, heightWidth, heightWidth);
        txt_share.setCompoundDrawables( null, null, img, null );

        final SharedPreferences sharedPreferences = GlobalApplication.getInstance().getAppPreferences();
        String challengecode = sharedPreferences.getString("CHALLENGE_CODE_PREF", "");
        final String challengeshareLoad = sharedPreferences.getString("CHALLENGE_SHARE_LAOD", "");

        txt_challengecode.setText(challengecode+"");
        String baseurl = GlobalApplication.getInstance().getBaseurl();
        // The link is the base URL plus the accept path with the stored share load as the
        // challengecode parameter.
        txt_challenge_link.setText(baseurl+"/en/challenges/accept?challengecode="+challengeshareLoad);

        lly_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(txt_challengecode.getText());

                Toast.makeText(HomePageDailySevenActivity.this, transMap.get("copied"), Toast.LENGTH_SHORT).show();
            }
        });

        lly_copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(txt_challenge_link.getText());
                Toast.makeText(HomePageDailySevenActivity.this,transMap.get("copied"), Toast.LENGTH_SHORT).show();
            }
        });


        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String link = txt_challenge_link.getText().toString();
                // The share text fills "{{LINK}}" and "{{LEAGUE_CODE}}" in the translated message
                // with the shown link and code.
                String sharetext = (transMap.get("challengeShareMessage")).replace("{{LINK}}", link).replace("{{LEAGUE_CODE}}",txt_challengecode.getText());
                shareText(sharetext);
            }
        });

        llViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends plain text through the system chooser so the user picks the app to share with.
     */
    public void shareText(String str){

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setAction(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, str);
        startActivity(Intent.createChooser(shareIntent, "Share with....."));

    }

    /**
     * Tells the user the team was saved and that the account already has a user name;
     * DataAccessPlayerInfo's step-2 popup flag is cleared as it opens.
     */
    public void accountHasUserNamePopup() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_step2_complete_popup);
        dialog.setCanceledOnTouchOutside(false);


        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = (int) (metrics.heightPixels * .70);


        dialog.getWindow().setLayout(screenWidth, screenHeight);//Controlling width and height.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");

        DataAccessPlayerInfo.getInstance().setStep2Popup(false);


        TextView tv_team_saved = (TextView)dialog.findViewById(R.id.tv_team_saved);
        TextView tv_note = (TextView)dialog.findViewById(R.id.tv_note);
        TextView tv_step2done_btn = (TextView)dialog.findViewById(R.id.tv_step2done_btn);

        FontTypeSingleton singleton = FontTypeSingleton.getInstance(this);
        tv_team_saved.setTypeface(singleton.getMedium());
        tv_note.setTypeface(singleton.getMedium());
        tv_step2done_btn.setTypeface(singleton.getMedium());

        if(transMap.get("teamsaved")!=null)
            tv_team_saved.setText(Html.fromHtml(transMap.get("teamsaved")));
        if(transMap.get("hasusernamedesc")!=null)
        tv_note.setText(Html.fromHtml(transMap.get("hasusernamedesc")));
        tv_step2done_btn.setText(transMap.get("transGotit"));

        tv_step2done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Status icon for a player: inactive "0" shows eliminated for "e" and not-active otherwise; an
     * active player shows injured "i", doubtful "d", eliminated "e" or suspended "s", and any
     * other status hides the icon.
     */
    public void setPlayerStatsIndicator( PlayerInfo m_playerinfo,ImageView img_injuryInd){

        if (m_playerinfo != null) {
            img_injuryInd.setVisibility(View.VISIBLE);

            String playerStatus = m_playerinfo.getPlayerStatus();
            if (m_playerinfo.getIsActive().equalsIgnoreCase("0")) {

                if (playerStatus.equalsIgnoreCase("e")) {
                    img_injuryInd.setBackgroundResource(R.drawable.eliminated);
                } else {
                    img_injuryInd.setBackgroundResource(R.drawable.not_active);
                }
            } else {
                if (playerStatus.equalsIgnoreCase("i")) {
                    img_injuryInd.setBackgroundResource(R.drawable.injured);
                } else if (playerStatus.equalsIgnoreCase("d")) {
                    img_injuryInd.setBackgroundResource(R.drawable.doubtful);
                } else if (playerStatus.equalsIgnoreCase("e")) {
                    img_injuryInd.setBackgroundResource(R.drawable.eliminated);
                } else if (playerStatus.equalsIgnoreCase("s")) {
                    img_injuryInd.setBackgroundResource(R.drawable.suspended);
                } else {
                    img_injuryInd.setVisibility(View.GONE);
                }
            }
        } else {
            img_injuryInd.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the screen a deep link points to: the payload after "=" is hex decoded by Utils and
     * split on "##". A challenge link opens the challenges landing screen and a league link the
     * league screen, each with the item id and user name; the pending deep link state is cleared
     * before leaving.
     */
    public void navigateDeepLink(boolean isFromDeepLinkingTemp,String deeplinkStringTemp){
        final boolean isFromDeepLinking = isFromDeepLinkingTemp;
        if (isFromDeepLinkingTemp
                ) {
            if (deeplinkStringTemp != null
                     && !deeplinkStringTemp.isEmpty()) {

                if (deeplinkStringTemp
                        .contains("challengecode")) {

                    // Payload after "=" is hex encoded: userName##itemID##extra
                    String hexdeeplinkData = deeplinkStringTemp.split("=")[1];

                    String deepLinkData = (Utils
                            .hexToString(hexdeeplinkData));
                    String userName = deepLinkData.split("##")[0];

                    final String itemID = deepLinkData
                            .split("##")[1];
                    final String itemExtra = deepLinkData
                            .split("##")[2];

                    DailyPlayerListDataAccessPlayerInfo
                            .getInstance()
                            .setFromDeepLinking(false);
                    DailyPlayerListDataAccessPlayerInfo
                            .getInstance().setDeepLinkString(
                            "");

                    Intent incomingIntent = new Intent(
                            HomePageDailySevenActivity.this,
                            ActivityChallengesLanding.class);

                    incomingIntent.putExtra("isFromDeepLink",
                            isFromDeepLinking);
                    incomingIntent.putExtra("deeplinkString",
                            itemID);
                    incomingIntent.putExtra("userName", userName);
                    startActivity(incomingIntent);
                }
                else if (deeplinkStringTemp
                        .contains("leaguecode")) {

                    // Payload after "=" is hex encoded: userName##title##type##leagueCode
                    String hexdeeplinkData = deeplinkStringTemp.split("=")[1];
                    String deepLinkData = (Utils
                            .hexToString(hexdeeplinkData));
                    String userName = deepLinkData.split("##")[0];
                    String leagueTitle = deepLinkData
                            .split("##")[1];
                    String leagueType = deepLinkData
                            .split("##")[2];
                    String itemID = deepLinkData
                            .split("##")[3];



                    DailyPlayerListDataAccessPlayerInfo
                            .getInstance()
                            .setFromDeepLinking(false);
                    DailyPlayerListDataAccessPlayerInfo
                            .getInstance().setDeepLinkString(
                            "");

                    Intent incomingIntent = new Intent(
                            HomePageDailySevenActivity.this,
                            LeagueHomeInTourActivity.class);

                    incomingIntent.putExtra("isFromDeepLink",
                            isFromDeepLinking);
                    incomingIntent.putExtra("deeplinkString",
                            itemID);
                    incomingIntent.putExtra("userName", userName);
                    startActivity(incomingIntent);

                }
            }
        }
    }

    /**
     * Returns the index of occurrence n+1 of c, or -1 if there are fewer: for "a,b,c", ',' and n 1
     * the first comma is at 1, one loop step finds the next at 3, so 3 is returned.
     */
    public int nthOccurrence(String str, char c, int n) {
        int pos = str.indexOf(c, 0);
        while (n-- > 0 && pos != -1)
            pos = str.indexOf(c, pos+1);
        return pos;
    }

    /**
     * Shows the active-challenge link for a non-zero count, filling "{{active}}" in its text; a
     * "0" count or missing challenges hide it and its divider.
     */
    public void challengeCountDisplay(UserSquadInfo.Challenges challenges){

        if(challenges!=null){
            challengeCount = challenges.GamedayActiveChallenges;
            if(!challengeCount.equalsIgnoreCase("0")){
                tv_eq_active_challenge_count.setText(transMap.get("activeChallenges").replace("{{active}}",challengeCount));
                tv_eq_active_challenge_count.setVisibility(View.VISIBLE);
                view_active_challenge_count.setVisibility(View.VISIBLE);
            }else{
                tv_eq_active_challenge_count.setVisibility(View.GONE);
                view_active_challenge_count.setVisibility(View.GONE);
            }
        }else{
            tv_eq_active_challenge_count.setVisibility(View.GONE);
            view_active_challenge_count.setVisibility(View.GONE);

        }
    }

    /**
     * Registers the listener and gives it the last known count at once, so it need not wait for
     * the next poll.
     */
    public void setUnreadCountListener(OnUnReadCountAvail inst){
        onUnReadCountAvail = inst;
        if(onUnReadCountAvail!=null){
            onUnReadCountAvail.unReadCount(tempUnReadCount);
        }
    }

    /**
     * Requests the unread notification count through NotificationDataAccess's queue with the
     * stored cookies. "0" hides the badge, any other count shows it, and the listener receives the
     * count; errors are ignored and the next poll tries again 15 seconds later.
     */
    public void volleyJsonObjectRequest(String url,Context context) {

        String REQUEST_TAG = "inapp_noti";
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("Notification Responses");
                        InAppNotificationDataInfo inappNotificationInfo = NotificationDataAccess.getInstance()
                                .parseInAppInfo(response);
                        if(inappNotificationInfo!=null) {


                            if("0".equalsIgnoreCase(inappNotificationInfo.UnReadCount)){
                                txt_noti.setVisibility(View.GONE);
                                txt_noti.setText(inappNotificationInfo.UnReadCount);
                            }else{
                                txt_noti.setVisibility(View.VISIBLE);
                                txt_noti.setText(inappNotificationInfo.UnReadCount);
                            }

                        } else{
                            txt_noti.setVisibility(View.GONE);
                        }

                        if(onUnReadCountAvail!=null && inappNotificationInfo!=null) {
                            tempUnReadCount = inappNotificationInfo.UnReadCount;
                            onUnReadCountAvail.unReadCount(tempUnReadCount);

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // The cookie header joins the EQ_FAN and SEQ_FAN values with ";".
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences pref = HomePageDailySevenActivity.this.pref;
                GlobalApplication.getInstance();
                String eqFan = pref.getString("EQ_FAN", "");
                SharedPreferences prefs = HomePageDailySevenActivity.this.pref;
                GlobalApplication.getInstance();
                String seqFan = prefs.getString("SEQ_FAN", "");
                String cookie = eqFan+";" + seqFan;

                params.put("Cookie", cookie);
                return params;

            }
        };
        NotificationDataAccess.getInstance().addToRequestQueue(
                jsonObjectReq, REQUEST_TAG,  this);
    }

    /**
     * Ids "1" to "5" open screens with CLEAR_TOP|SINGLE_TOP, which reuses an existing
     * instance on the back stack. Every other id does nothing, and a null id throws.
     */
    public void fromNotificationNavigation(String nofficationEventID){

        NotificationDataAccess.getInstance();
        if(nofficationEventID.equalsIgnoreCase("1")){
            Intent i = new Intent(HomePageDailySevenActivity.this, EQPickTeamActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }else if(nofficationEventID.equalsIgnoreCase("2")){
            Intent i = new Intent(HomePageDailySevenActivity.this, DailyMyPointsActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The "tab" extra asks the points screen to open on its mypoints tab.
            i.putExtra("tab", "mypoints");
            startActivity(i);
        }else if(nofficationEventID.equalsIgnoreCase("3")){
            Intent i = new Intent(HomePageDailySevenActivity.this, ActivityChallengesLanding.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }else if(nofficationEventID.equalsIgnoreCase("4")){
            Intent i = new Intent(HomePageDailySevenActivity.this, EQManageTeamActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }else if(nofficationEventID.equalsIgnoreCase("5")){
            Intent i = new Intent(HomePageDailySevenActivity.this, LeagueHomeCheckActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
    }

    /********************************************************************************************************************/

    public class GetDailyTeamAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Preferences held by the task itself; the fetch reads the activity's gameday fields
         * instead.
         */
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();

        @Override
        protected String doInBackground(String... params) {

            // A new time cache key is stamped from the current clock just before the fetch.
            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());

            // The team is fetched for the gameday and phase the activity holds when the task runs,
            // which setPreLiveScenario may have switched.
            String response = UserInfoDataAccess.getUserInfoDataAccess().getUserDailyTeamDetails(dailygamedayId, "2", dailyPhaseId);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            rly_pbar.setVisibility(View.GONE);
            // An empty response leaves the cards unchanged, though the spinner is already hidden.
            if (!s.equalsIgnoreCase("")) {
                try {

                    JSONObject confirmObject = new JSONObject(s);
                    if (confirmObject != null) {

                        confirmObject.optString("Data");
                        JSONObject metaObject = confirmObject.optJSONObject("Meta");
                        metaObject.optString("Success");
                        String retVal = metaObject.optString("RetVal");
                        // RetVal "1" marks success; the squad is stored only when a card builder
                        // set one of the two flags, and the point card and player slots are
                        // redrawn in either case.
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
            // Parsing and the gameday setup run off the main thread, since setScenarios reads
            // their results.
            DailySevenUpcomingFixtDataAccess.getInstance().parseD7UpcominFix();
            DailySevenUpcomingFixtDataAccess.getInstance().setMdGd();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // setScenarios must run first, because showCards picks its cards from the state it
            // sets.
            setScenarios();
            showCards();

            if (getIntent().getExtras() != null) {
                // A launch from a notification routes by EventId and skips deep-link handling.
                if (getIntent().getBooleanExtra("isFromNotification", false)) {
                    String eventId = getIntent().getStringExtra("EventId");
                    System.out.println("EventIdHome" + eventId);
                    fromNotificationNavigation(eventId);
                } else {
                    boolean isFromDeepLinking = getIntent().getBooleanExtra("isFromDeepLink", false);
                    // A pending deep link without a stored team name sends the user to team
                    // creation first, leaving the deep link for later.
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
            // Requests the given page of the current gameday's challengers; the result is read
            // from the shared list in onPostExecute.
            DailySevenUpcomingFixtDataAccess.getInstance().updateChallengeList("1", dailygamedayId, 5, 5, params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            rly_pbarDialog.setVisibility(View.GONE);
            // The first page sets the busy flag and creates the adapter; later pages, with the
            // flag already set, append and notify.
            if (!isPopupClickAvailable) {
                isPopupClickAvailable = true;
                ArrayList<ChallengersInfo> challengersInfosList = new ArrayList<>();
                challengersInfosList.clear();
                challengersInfosList.addAll(DailySevenUpcomingFixtDataAccess.getInstance().getChallengersInfosList());
                challengersList.addAll(challengersInfosList);
                challengersAdapter = new ChallengersAdapter(activityInst, challengersList, dialog);
                lv_challengers_list.setAdapter(challengersAdapter);
            } else {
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
            // A non-cancellable progress dialog with a custom layout on a transparent background
            // covers the screen while the code is created.
            progress1 = new ProgressDialog(HomePageDailySevenActivity.this);
            progress1.show();
            progress1.setCancelable(false);
            progress1.setContentView(R.layout.custom_progress_bar);
            progress1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        protected String doInBackground(Void... params) {
            String responseString;
            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
            String GUID = pref.getString("guid", "");
            // The create call posts the stored gameday and an empty Code as JSON to the user's
            // guid path, with the stored cookies and redirects not followed; only the first
            // response line is read.
            String landingURL = GlobalApplication.getInstance().getServicebaseurl() + "/api/challenge/" + GUID + "/create";

            HttpURLConnection connection = null;
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("GamedayId", pref.getString("dailyGamedayId", ""));
                jsonObj.put("Code", "");

                URL url = new URL(landingURL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("charset", "utf-8");
                connection.setUseCaches(false);
                connection.setRequestProperty("Cookie", pref.getString("EQ_FAN", "") + ";" + pref.getString("SEQ_FAN", ""));
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(String.valueOf(jsonObj));
                wr.flush();
                wr.close();

                responseString = HandleJson.readFirstLine(connection);

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure yields an empty response.
                responseString = "";
            } finally {
                // Also reached when the request body could not be written.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (progress1.isShowing()) {
                progress1.dismiss();
            }
            // A returned Code and ShareLoad are stored for the create-challenge dialog; the choice
            // dialog opens afterwards whatever the outcome.
            JSONObject responseObject = JsonUtils.createJsonObject(response);
            JSONObject dataJsonObject = JsonUtils.optJsonObject(responseObject, "Data");
            String code = JsonUtils.optString(dataJsonObject, "Code");
            String shareLoad = JsonUtils.optString(dataJsonObject, "ShareLoad");
            if (code != null) {
                SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("CHALLENGE_CODE_PREF", code);
                editor.putString("CHALLENGE_SHARE_LAOD", shareLoad);
                editor.commit();
            }

            showLeaguenChallengeDialog();
        }
    }

    /**
     * Fetches the detail of the popup's player for the current gameday and, on success, fills the
     * popup through setLivePopupFixtures.
     */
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

            // Expects the PlayerInfo first and the position second; the position is kept only as
            // text.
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
            // The popup is filled only after a successful fetch and only while the activity is not
            // finishing, since its views belong to this activity.
            if (s == true) {
                homePageDailySevenActivityWeakReference = new WeakReference<HomePageDailySevenActivity>(HomePageDailySevenActivity.this);
                PlayerDetailInfo playerDetailInfo = PlayerDetailDataAccess.getInstance().getPlayerDetailInfo();
                if (homePageDailySevenActivityWeakReference.get() == null || homePageDailySevenActivityWeakReference.get().isFinishing()) {
                    return;
                }
                setLivePopupFixtures(playerDetailInfo, playerInfo);
            }
        }

    }
}
