/*
 * Runs the challenges landing screen, which has a head-to-head tab and a challenges leaderboard
 * tab inside the sliding-menu shell. On create it builds the views and game-day strip from
 * preferences and starts the first leaderboard page. It then runs a maintenance check, and only a
 * "0" app-mode value starts the landing request through NetworkHandlerLanding; that handler calls
 * back into onLandingAsyncFinished, which in turn starts the celebrity request answered by
 * onCelebsAsyncCompleted. Picking a game day or scrolling to the bottom appends further challenge
 * pages to challengeList. Accept requests report back through the OnAcceptResponseListener
 * methods, and the leaderboard pages are merged into playersList by the inner ChallengesAsync.
 */
package com.bradara.eqdaily11s.challenge;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.Leagues.MatchDayComaparator;
import com.bradara.eqdaily11s.Leagues.OnEllipsisClickListener;
import com.bradara.eqdaily11s.Leagues.ViewLeaderBoardAdapter;
import com.bradara.eqdaily11s.Leagues.ViewLeaderBoardDropDown;
import com.bradara.eqdaily11s.Leagues.ViewLeaderboardDataInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.InteractiveScrollView;
import com.bradara.eqdaily11s.common.MaintainenceActivity;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtDataAccess;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtInfo;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard.Daily7LeaderBoardDataAccess;
import com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard.MDSpinnerAdapterDaily;
import com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard.NoDefaultSpinner;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides the accept callbacks, the screen listens for the scroll view reaching its bottom
 * (challenge paging), unread notification counts (badge), leaderboard ellipsis taps (next
 * leaderboard page) and spinner selections.
 */
public class ActivityChallengesLanding extends CustomSlidingMenuActivity implements OnAcceptResponseListener, InteractiveScrollView.OnBottomReachedListener, OnUnReadCountAvail, OnEllipsisClickListener, AdapterView.OnItemSelectedListener {
    /***
     * LANDING INIT VARS
     */
    public static final String CHALLENGE_CODE_PREF = "CHALLENGE_CODE_PREF";
    /**
     * The stored key is the string value, not the constant's name, so changing the string would
     * leave values already saved under the old key unread.
     */
    public static final String CHALLENGE_SHARE_LOAD = "CHALLENGE_SHARE_LAOD";
    public static final String ACCEPT_RESPONSE_SUCCESS = "1";
    public static final String ACCEPT_RESPONSE_FAILED = "2";
    public static final String ACCEPT_RESPONSE_INVALID_CHALLENGE = "3";
    public static final String ACCEPT_RESPONSE_ALREADY_ACCEPTED_CHALLENGE = "5";
    public static final String ACCEPT_RESPONSE_NOT_A_CHALLENGECODE = "111";
    public static final String ACCEPT_RESPONSE_DB_ERROR = "-1";
    public static final String ACCEPT_RESPONSE_INVALID_ACCEPTOR_USER = "6";
    /**
     * Type marker for the placeholder row that separates the main leaderboard block from the
     * user's own rows; such rows are stripped and re-added on every leaderboard page rebuild.
     */
    public static final int PLAYER_ELLIPSIS = 1001;
    Context context;
    RelativeLayout rel_headtohead, rel_leaderboard;
    LinearLayout lin_headtohead, lin_leaderboard;
    TextView tv_headtohead, tv_leaderboard;
    private ListView lv_viewLeaderBoards_challenges;
    LinearLayout lly_banner;
    private RelativeLayout lly_MdSpinner;
    View v_headtohead, v_leaderboard, container;
    private NoDefaultSpinner spinner_mdpoints;
    private ViewLeaderBoardAdapter viewLeaderBoardAdapter;
    private String phaseId;
    private String gamedayId;
    /**
     * Backing list of viewLeaderBoardAdapter, which is built with this same instance, so it is
     * cleared and appended in place rather than replaced.
     */
    ArrayList<ViewLeaderboardDataInfo.Player> playersList;
    ArrayList<ViewLeaderboardDataInfo.Player> selfPlayerList;
    Daily7LeaderBoardDataAccess daily7LeaderBoardDataAccess;
    ArrayList<ViewLeaderBoardDropDown> phaseArrayList, mdArrayList, dropArrayList;
    /**
     * Leaderboard scope sent as vOptType: the spinner sets "2" for a matchday entry, "3" for a
     * phase entry and "1" for the overall entry.
     */
    String optType = "1";
    /**
     * Leaderboard page counter; it is reset to 0 for a new start and incremented before every
     * request, so the first request asks for page 1.
     */
    int pageNumber = 0;
    /**
     * Becomes true once a loaded rank equals the rank of the user's first own row, and then stays
     * true across later pages until the spinner selection resets it.
     */
    boolean isRestPlayerEncounteredInSelfGVar = false;
    /**
     * False until the first spinner callback, which lets that callback pass without clearing the
     * list or issuing a second request on top of the one started in setupLeaderBoard.
     */
    boolean leaderboardFirstTime = false;
    private TextView txt_noti, txt_Rank_tab, txt_Name_tab, txt_sortby_tab;
    LinearLayout llProgressBar;
    RelativeLayout rlleaderBoardChallengesProgressBar;
    SharedPreferences preferences;
    String GUID = "";
    private String userName;
    HashMap<String, String> transMap;
    MaintainancePointAsync maintainancePointAsync;
    /*******************************************************************/
    NetworkHandlerLanding networkHandler;
    AdapterChallenges adapterChallenges;
    HorizontalScrollView hsvGameDaysContainer;
    ArrayList<ChallengesGameDay> gameDates;
    ArrayList<ChallengeInfo.SingleChallenge> challengeList;
    ListView lstChallenges;
    /**
     * The selected game day, compared by reference in the tile click handler so that tapping the
     * current tile again does nothing.
     */
    ChallengesGameDay currentChallengesGameDay;
    LinearLayout llMatchDaysContainer, ll_container_challenges_all_user, ll_container_my_challenges_summary, llCelebsChallengesContainer;
    ChallengesAsync challengesAsync;
    LinearLayout llCreateAChallenge;
    LinearLayout llAcceptAChallenge;
    TextView tvChallengesWinsTitle, tvChallengesWinsValue, tvChallengesTiesTitle, tvChallengesTiesValue, tvChallengesLossesTitle, tvChallengesLossesValue, tvMyChallengesSummaryTitle, tvNoChallengesLine1, tvNoChallengesLine2;
    InteractiveScrollView scrollView;
    TextView txt_errormessage;
    EditText edttxt_challenge_code;
    ImageView imgLeft, imgRight, imgRedArrow;
    LinearLayout llProgressBarForDialog;
    Dialog acceptChallengeDialog;
    /**
     * Total challenge count from the latest response; onBottomReached asks for more only while
     * challengeList holds fewer items than this.
     */
    int TotalChallenges;
    float device_width;
    LinearLayout llCreateAcceptButtonsContainer;
    LinearLayout llMatchDaysLayout, llNoChallengesData;
    String deeplinkChallengeCode;
    boolean isFromDeepLinking;
    /**
     * One-shot flag for the first horizontal scroll event, which jumps the game-day strip to its
     * right end.
     */
    boolean isFirstTime = true;
    OnUnReadCountAvail inst;
    /**
     * Guards against repeated bottom-reached requests: it is cleared when a page request starts
     * and set again in OnChallengesAsyncOptType_2Finished.
     */
    boolean isBottomReachedForFirstTime = true;
    private RelativeLayout rly_noti;

    /***
     * END
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflating with attachToRoot true returns the root, so container is contentContainer
        // itself and every later container lookup searches the whole inflated layout.
        super.onCreate(savedInstanceState);
        FrameLayout contentContainer = findViewById(R.id.content_container);
        container = LayoutInflater.from(this).inflate(R.layout.activity_challenges_landing, contentContainer, true);
        // Setting the status bar colour needs API 21, so older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }

        // Translations must be loaded before init(), which sets the leaderboard column headers
        // from transMap.
        transMap = TranslationsParser.getSingelton(this.context).getTranslations();
            /**
             * Leader board init.
             */
            init();
        // Preferences are read here because setupLeaderBoard, called two lines later, reads the
        // default game day and phase ids from them.
        preferences = GlobalApplication.getInstance().getAppPreferences();
        // The stored guid becomes part of the leaderboard request path; an empty default yields a
        // path with an empty user segment.
        GUID = preferences.getString("guid", "");
            inst = this;
        setListeners();
        // Also issues the first leaderboard request, before the maintenance check has run.
        setupLeaderBoard();
        // Assigned after setListeners; the leaderboard tab click uses scrollView, but only when
        // tapped, by which time this line has run.
        scrollView = container.findViewById(R.id.scrollView);
        scrollView.setOnBottomReachedListener(this);
        context = this;
        llCelebsChallengesContainer = container.findViewById(R.id.llCelebsChallengesContainer);
        rly_noti =container.findViewById(R.id.rly_noti);
        txt_noti =container.findViewById(R.id.txt_noti);
        HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
        TextView tv_headertxt =container.findViewById(R.id.tv_headertxt);
        tv_headertxt.setText(transMap.get("challenges").toUpperCase());
        tv_headertxt.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        TextView tvTopHeader =container.findViewById(R.id.tvTopHeader);
        tvTopHeader.setText(transMap.get("challengesLandingHeader"));
        tvTopHeader.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        TextView tvCreateChallenge =container.findViewById(R.id.tvCreateChallenge);
        tvCreateChallenge.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        TextView tvAcceptChallenge =container.findViewById(R.id.tvAcceptChallenge);
        tvAcceptChallenge.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvCreateChallenge.setText(transMap.get("challengesCreatechallenge"));
        tvAcceptChallenge.setText(transMap.get("challengesAcceptchallenge"));

        tv_headtohead.setText(transMap.get("headtohead"));
        tv_leaderboard.setText(transMap.get("leaderboard"));
        llNoChallengesData=container.findViewById(R.id.llNoChallengesData);
        llNoChallengesData.setVisibility(View.GONE);
        tvNoChallengesLine1=findViewById(R.id.tvNoChallengesLine1);
        tvNoChallengesLine2=findViewById(R.id.tvNoChallengesLine2);
        tvNoChallengesLine1.setVisibility(View.GONE);
        tvNoChallengesLine1.setText(transMap.get("noChallenges").toUpperCase());
        llCreateAcceptButtonsContainer=container.findViewById(R.id.rlCreateAcceptButtonsContainer);
        // An activeTour value of "0" hides the create and accept buttons; when the key is absent
        // the default "1" keeps them visible.
        if (preferences.getString("activeTour", "1").equalsIgnoreCase("0")) {
            llCreateAcceptButtonsContainer.setVisibility(View.GONE);
        }
        String ahoyStr = transMap.get("ahoyChallengers");
        if (ahoyStr != null) {
            // The {{BR}} placeholder becomes an HTML break so that Html.fromHtml below renders the
            // message on two lines.
            ahoyStr = ahoyStr.replace("{{BR}}", "<br>");
        }
        tvNoChallengesLine2.setText(Html.fromHtml(ahoyStr));
        tvNoChallengesLine1.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        tvNoChallengesLine2.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        ll_container_my_challenges_summary=container.findViewById(R.id.ll_container_my_challenges_summary);
        ll_container_my_challenges_summary.setVisibility(View.GONE);
        llMatchDaysContainer=container.findViewById(R.id.llMatchDaysContainer);
        ll_container_challenges_all_user =container.findViewById(R.id.ll_container_challenges_all_user);
        LinearLayout llAdvt = container.findViewById(R.id.llAdvt);
        Utils.setUpAdds(llAdvt, this);
        tvMyChallengesSummaryTitle=container.findViewById(R.id.tvMyChallengesSummaryTitle);
        tvMyChallengesSummaryTitle.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        tvMyChallengesSummaryTitle.setText(transMap.get("challengesMychallengessummary").toUpperCase());
        tvChallengesWinsTitle=container.findViewById(R.id.tvChallengesWinsTitle);




        tvChallengesWinsValue=container.findViewById(R.id.tvChallengesWinsValue);
        tvChallengesTiesTitle=container.findViewById(R.id.tvChallengesTiesTitle);
        tvChallengesTiesValue=container.findViewById(R.id.tvChallengesTiesValue);
        tvChallengesLossesTitle=container.findViewById(R.id.tvChallengesLossesTitle);
        tvChallengesLossesValue=container.findViewById(R.id.tvChallengesLossesValue);

        tvChallengesWinsTitle.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvChallengesWinsValue.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        tvChallengesTiesTitle.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvChallengesTiesValue.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        tvChallengesLossesTitle.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tvChallengesLossesValue.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());

        tvChallengesWinsTitle.setText(transMap.get("wins").toUpperCase());
        tvChallengesTiesTitle.setText(transMap.get("ties").toUpperCase());
        tvChallengesLossesTitle.setText(transMap.get("losses").toUpperCase());
        llMatchDaysLayout=container.findViewById(R.id.llMatchDaysLayout);
        llProgressBar=container.findViewById(R.id.llProgressBar);
        RelativeLayout rel_menuBtn = container.findViewById(R.id.rel_menuBtn);
        rel_menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenuButton();
            }
        });
        // challengeList is shared with AdapterChallenges, so later page loads add to this list and
        // call notifyDataSetChanged instead of building a new adapter.
        challengeList = new ArrayList<>();
        adapterChallenges = new AdapterChallenges(this, challengeList);
        lstChallenges=container.findViewById(R.id.lstChallenges);

        lstChallenges.setAdapter(adapterChallenges);
        lstChallenges.setDividerHeight(0);
        lstChallenges.setFocusable(false);
        // Recomputes the list height from its rows; this is repeated after every change to
        // challengeList so that all rows show inside the outer scroll view.
        Utils.setListViewHeightBasedOnChildren_challengesList(lstChallenges);
        networkHandler = new NetworkHandlerLanding(this);
        llCreateAChallenge=container.findViewById(R.id.llCreateAChallenge);
        llCreateAChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String challengeCode = preferences.getString(CHALLENGE_CODE_PREF, "");
                String shareLoad = preferences.getString(CHALLENGE_SHARE_LOAD, "");
                // Both the challenge code and the share load must be present to build the dialog's
                // code and link, so either one missing triggers a fetch under the global loader.
                if (challengeCode == null || challengeCode.isEmpty() || shareLoad == null || shareLoad.isEmpty()) {
                    showGlobalLoader();
                    networkHandler.startCreateChallengeAsync();
                } else {
                    showCreateAChallengeDialog();
                }
            }
        });
        llAcceptAChallenge=container.findViewById(R.id.llAcceptAChallenge);
        llAcceptAChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAcceptAChallengeDialog();
            }
        });
        imgLeft=container.findViewById(R.id.imgLeft);
        imgRight=container.findViewById(R.id.imgRight);
        hsvGameDaysContainer=container.findViewById(R.id.hsvGameDaysContainer);
        // An exception while building the strip is only logged, so the screen still loads,
        // possibly with fewer or no game-day tiles.
        try {
            setUpGameDaysContainer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //deeplinking data
        isFromDeepLinking = getIntent().getBooleanExtra("isFromDeepLink", false);
        deeplinkChallengeCode = getIntent().getStringExtra("deeplinkString");
        userName = getIntent().getStringExtra("userName");
        // The maintenance result decides whether the landing request starts at all; see
        // MaintainancePointAsync.onPostExecute.
        startMaintenenceAsync();
        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityChallengesLanding.this, InAppNotificationActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up the tab and leaderboard views through the activity, which relies on the challenges
     * layout already having been inflated in onCreate.
     */
    private void init() {
        rel_headtohead = findViewById(R.id.rel_headtohead);
        rel_leaderboard = findViewById(R.id.rel_leaderboard);
        lin_headtohead = findViewById(R.id.lin_headtohead);
        lin_leaderboard = findViewById(R.id.lin_leaderboard);
        tv_headtohead = findViewById(R.id.tv_headtohead);
        tv_leaderboard = findViewById(R.id.tv_leaderboard);
        v_headtohead = findViewById(R.id.v_headtohead);
        v_leaderboard = findViewById(R.id.v_leaderboard);
        lly_banner = findViewById(R.id.lly_banner);
        lly_MdSpinner = findViewById(R.id.lly_MdSpinner);
        //VIEW LEADERBOARD INIT
        lv_viewLeaderBoards_challenges =findViewById(R.id.lv_viewLeaderBoards_challenges);

        lv_viewLeaderBoards_challenges.setDividerHeight(0);
        spinner_mdpoints=findViewById(R.id.spinner_mdpoints);

        // The activity's own onItemSelected does nothing visible; the selection handling is in the
        // listener set in setupLeaderBoard.
        spinner_mdpoints.setOnItemSelectedEvenIfUnchangedListener(this);
        txt_Rank_tab=findViewById(R.id.txt_Rank_tab);
        txt_Name_tab=findViewById(R.id.txt_Name_tab);
        txt_sortby_tab=findViewById(R.id.txt_sortby_tab);
        txt_Rank_tab.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
        txt_Name_tab.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
        txt_sortby_tab.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
        txt_Rank_tab.setText(transMap.get("rank"));
        txt_Name_tab.setText(transMap.get("name"));
        txt_sortby_tab.setText(transMap.get("sortBy"));
        rlleaderBoardChallengesProgressBar = findViewById(R.id.rlleaderBoardChallengesProgressBar);
    }

    /**
     * Chooses the starting scope (overall, using the daily ids stored in preferences), fills the
     * scope spinner, wires its selection handling, builds the leaderboard adapter and starts page
     * 1.
     */
    public void setupLeaderBoard() {

        /**
         * Get game day and phase id.
         */
        gamedayId = preferences.getString("dailyGamedayId", "");
        phaseId = preferences.getString("dailyPhaseId", "");

        selfPlayerList = new ArrayList<>();
        daily7LeaderBoardDataAccess = new Daily7LeaderBoardDataAccess();

        // Must run before the spinner adapter is created, because that adapter is handed
        // dropArrayList.
        setDropDownData();

        MDSpinnerAdapterDaily adapter = new MDSpinnerAdapterDaily(ActivityChallengesLanding.this, dropArrayList);
        spinner_mdpoints.setAdapter(adapter);

        Utils.setUpAdds(lly_banner, this);

        spinner_mdpoints.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Every selection after the first clears the loaded rows and the page counter,
                    // maps the entry to its scope and ids, then reloads from page 1.
                    if (leaderboardFirstTime) {
                        pageNumber = 0;
                        playersList.clear();
                        isRestPlayerEncounteredInSelfGVar = false;

                        // The entry's isPhase string picks the scope. "0" takes the game day and
                        // phase ids from the matchday map entry keyed by MdOrPhaseId, "1" takes
                        // them from the phase map, and "2", the overall entry at index 0, restores
                        // the daily ids from preferences.
                        if (dropArrayList.get(position).isPhase.equalsIgnoreCase("0")) {
                            optType = "2";
                            viewLeaderBoardAdapter.setOptType(optType);
                            gamedayId = ((DailySevenUpcomingFixtInfo) DailySevenUpcomingFixtDataAccess.getInstance().gethMapMatchDayPoints().get(dropArrayList.get(position).MdOrPhaseId)).getGamedayId();
                            phaseId = ((DailySevenUpcomingFixtInfo) DailySevenUpcomingFixtDataAccess.getInstance().gethMapMatchDayPoints().get(dropArrayList.get(position).MdOrPhaseId)).getPhaseId();

                        } else if (dropArrayList.get(position).isPhase.equalsIgnoreCase("1")) {

                            optType = "3";
                            viewLeaderBoardAdapter.setOptType(optType);
                            DailySevenUpcomingFixtInfo dailySevenUpcomingFixtInfo =
                                    (DailySevenUpcomingFixtInfo) DailySevenUpcomingFixtDataAccess.getInstance().gethMapPhaseDayPoints().get(dropArrayList.get(position).MdOrPhaseId);
                            gamedayId = dailySevenUpcomingFixtInfo.getGamedayId();
                            phaseId = ((DailySevenUpcomingFixtInfo) DailySevenUpcomingFixtDataAccess.getInstance().gethMapPhaseDayPoints().get(dropArrayList.get(position).MdOrPhaseId)).getPhaseId();

                        } else if (dropArrayList.get(position).isPhase.equalsIgnoreCase("2")) {
                            optType = "1";
                            viewLeaderBoardAdapter.setOptType(optType);
                            gamedayId = preferences.getString("dailyGamedayId", "");
                            phaseId = preferences.getString("dailyPhaseId", "");

                        }

                        /**
                         * Call leaderBoardAsync.
                         */
                        startLeaderBoardAsync(true);
                    }
                    leaderboardFirstTime = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    viewLeaderBoardAdapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(lv_viewLeaderBoards_challenges);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Without daily points the sort label and scope spinner are made invisible but still take
        // their space in the layout.
        if (!DailySevenUpcomingFixtDataAccess.getInstance().isDailyPointsAvailable){
            txt_sortby_tab.setVisibility(View.INVISIBLE);
            lly_MdSpinner.setVisibility(View.INVISIBLE);
        }



        // Created after the listener is attached; the listener's first callback skips
        // playersList.clear(), so this order does not reach a null list on the first selection.
        playersList = new ArrayList<>();
        // Passing this as a listener routes the adapter's ellipsis taps to onEllipsisClick, which
        // loads the next page.
        viewLeaderBoardAdapter = new ViewLeaderBoardAdapter(this, this, playersList, optType, false, true);
        lv_viewLeaderBoards_challenges.setAdapter(viewLeaderBoardAdapter);
        Utils.setListViewHeightBasedOnChildren(lv_viewLeaderBoards_challenges);
        // true resets the page counter, so this first request asks for page 1.
        startLeaderBoardAsync(true);
    }

    /**
     * Sets up the drop down values for both matchdays and phases.
     */
    private void setDropDownData() {
        // dropArrayList ends up as the overall entry at index 0 followed by the matchday entries
        // in MatchDayComaparator order.
        dropArrayList = new ArrayList<ViewLeaderBoardDropDown>();
        mdArrayList = new ArrayList<ViewLeaderBoardDropDown>();
        phaseArrayList = new ArrayList<ViewLeaderBoardDropDown>();

        ViewLeaderBoardDropDown leaderboardDataInfo = null;

        HashMap<String, DailySevenUpcomingFixtInfo> matchDayPointsHM = DailySevenUpcomingFixtDataAccess.getInstance().gethMapMatchDayPoints();

            // Each matchday key becomes an entry marked "0", with a display date taken from Utils
            // for that key.
            for (String keys : matchDayPointsHM.keySet()) {
                leaderboardDataInfo = new ViewLeaderBoardDropDown();
                leaderboardDataInfo.isPhase = "0";
                leaderboardDataInfo.MdOrPhaseId = keys;
                String date = Utils.getDailyDateForParticularMd(leaderboardDataInfo.MdOrPhaseId);
                leaderboardDataInfo.date = date;
                mdArrayList.add(leaderboardDataInfo);
            }
            Collections.sort(mdArrayList, new MatchDayComaparator());

            HashMap<String, DailySevenUpcomingFixtInfo> phaseDayPointsHM = DailySevenUpcomingFixtDataAccess.getInstance().gethMapPhaseDayPoints();
            // Phase entries are marked "1" and sorted with the same comparator.
            for (String keys : phaseDayPointsHM.keySet()) {
                leaderboardDataInfo = new ViewLeaderBoardDropDown();
                leaderboardDataInfo.isPhase = "1";
                leaderboardDataInfo.MdOrPhaseId = keys;
                phaseArrayList.add(leaderboardDataInfo);
            }
            Collections.sort(phaseArrayList, new MatchDayComaparator());

            ViewLeaderBoardDropDown leaderboardDataInfo1 = new ViewLeaderBoardDropDown();
            leaderboardDataInfo1.isPhase = "2";
            // The overall entry's isPhase "2" is what the spinner handler maps to scope "1" with
            // the daily ids.
            leaderboardDataInfo1.MdOrPhaseId = "1";
            dropArrayList.add(0, leaderboardDataInfo1);
            dropArrayList.addAll(mdArrayList);

            System.out.println("");



    }
    /***
     * Leaderboard set up end
     */


    void startLeaderBoardAsync(boolean isNewStart) {

        if (isNewStart) {
            resetLeaderBoardList();
        }
        startChallengeAsync();

    }

    private void resetLeaderBoardList() {
        pageNumber = 0;
    }

    /**
     * A still-running earlier request is cancelled so that only the newest one rebuilds
     * playersList; the page counter is advanced before that, so the new request uses the next page
     * number.
     */
    private void startChallengeAsync() {
        pageNumber++;
        if (challengesAsync != null && challengesAsync.getStatus() == AsyncTask.Status.RUNNING) {
            challengesAsync.cancel(true);
            challengesAsync = null;
        }
        challengesAsync = new ChallengesAsync();
        challengesAsync.execute();
    }


    private void setListeners() {

        // The two tabs swap both their underline views and their content containers; nothing is
        // reloaded on a switch.
        rel_headtohead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_headtohead.setVisibility(View.VISIBLE);
                v_leaderboard.setVisibility(View.GONE);
                lin_headtohead.setVisibility(View.VISIBLE);
                lin_leaderboard.setVisibility(View.GONE);
            }
        });


        rel_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_headtohead.setVisibility(View.GONE);
                v_leaderboard.setVisibility(View.VISIBLE);
                lin_headtohead.setVisibility(View.GONE);
                lin_leaderboard.setVisibility(View.VISIBLE);
                // Both calls bring the outer scroll view back to the top so the leaderboard starts
                // from its first row.
                scrollView.fullScroll(View.FOCUS_UP);
                scrollView.smoothScrollTo(0,0);

            }
        });

    }

    /**
     * Cancels a running maintenance check before starting a new one, so at most one result reaches
     * onPostExecute.
     */
    void startMaintenenceAsync() {

        if (maintainancePointAsync != null && maintainancePointAsync.getStatus() == AsyncTask.Status.RUNNING) {
            maintainancePointAsync.cancel(true);
            maintainancePointAsync = null;
        }

        maintainancePointAsync = new MaintainancePointAsync();
        maintainancePointAsync.execute();

    }
    /**
     * Called from onDestroy so that a late result cannot start MaintainenceActivity or the landing
     * request after the screen is gone.
     */
    void stopMaintenenceAsync(){

        if (maintainancePointAsync != null && maintainancePointAsync.getStatus() == AsyncTask.Status.RUNNING) {
            maintainancePointAsync.cancel(true);
            maintainancePointAsync = null;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity to setUnreadCountListener on every resume; unReadCount below then
        // updates the notification badge.
        HomePageDailySevenActivity homePageDailySevenActivity=new HomePageDailySevenActivity();
        homePageDailySevenActivity.setUnreadCountListener(inst);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the maintenance check and pauses the network handler's requests when the activity
        // is destroyed.
        stopMaintenenceAsync();
        networkHandler.onPause();
    }

    /**
     * Returns the display width in pixels; the game-day strip uses half of it to centre the
     * selected tile.
     */
    public int getDeviveWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }

    /**
     * Builds one tile per game day from two comma-separated preference lists that are paired by
     * index, then preselects the last day.
     */
    void setUpGameDaysContainer() {
        device_width = getDeviveWidth(this);
        gameDates = new ArrayList<>();

        String dailyGameDays = preferences.getString(GlobalApplication.DAILY_USER_GAMEDAYS, "");
        String dailyGameDaysPoints = preferences.getString(GlobalApplication.DAILY_USER_GAMEDAY_POINTS, "");
        List<String> gamedaysList;
        List<String> gamedaysPointsList;
        if (dailyGameDays == null || dailyGameDays.trim().isEmpty()) {
            gamedaysList = new ArrayList<>();
        } else {
            // For example, a stored "12,13,14" becomes three game day ids; an empty or blank value
            // gives an empty list and so no tiles.
            gamedaysList = Arrays.asList(dailyGameDays.split(","));
        }
        if (dailyGameDaysPoints == null || dailyGameDaysPoints.trim().isEmpty()) {
            gamedaysPointsList = new ArrayList<>();
        } else {
            gamedaysPointsList = Arrays.asList(dailyGameDaysPoints.split(","));
        }
        // The loop length comes from the points list, and the id at the same index is paired with
        // it.
        for (int i = 0; i < gamedaysPointsList.size(); i++) {
            ChallengesGameDay challengesGameDay = new ChallengesGameDay();
            String gamedayPoints = gamedaysPointsList.get(i);//gameday points
            String gameDayID = gamedaysList.get(i);//gamedayID
            String date_month = Utils.getDailyDateForParticularMd(gameDayID);
            // The date string is expected as day and month separated by a space; without a space
            // the index 1 access throws inside the try and that day is skipped.
            String[] date_month_array = date_month.split(" ");
            String date, month;
            try {
                date = date_month_array[0];
                month = date_month_array[1];
                challengesGameDay.date = date;
                challengesGameDay.gameDayID = gameDayID;
                challengesGameDay.month = month;
                gameDates.add(challengesGameDay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //Set UI for these elements
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < gameDates.size(); i++) {
            final ChallengesGameDay challengesGameDay = gameDates.get(i);
            // Each tile is inflated without a parent and added to llMatchDaysContainer at the end
            // of the loop, so children keep the same order as gameDates.
            View view = inflater.inflate(R.layout.challenges_gamedays, null);
            TextView txtGameDay_Day = view.findViewById(R.id.txtGameDay_Day);
            txtGameDay_Day.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
            TextView txtGameDay_Month =view.findViewById(R.id.txtGameDay_Month);
            txtGameDay_Month.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
            final LinearLayout llGameDayContainer =view.findViewById(R.id.llGameDayContainer);
            txtGameDay_Day.setText("" + challengesGameDay.date);
            txtGameDay_Month.setText("" + challengesGameDay.month);
            llGameDayContainer.setBackgroundResource(R.drawable.challenges_gamedays_de_selected);
            //Set Listener
            llGameDayContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing when the tile is already selected or a day request is
                    // still running, which prevents two pages from being appended at once.
                    if (currentChallengesGameDay != challengesGameDay) {
                        if (networkHandler.challengesAsyncOptType_2 == null || networkHandler.challengesAsyncOptType_2.getStatus() != AsyncTask.Status.RUNNING) {
                            challengeList.clear();
                            currentChallengesGameDay = challengesGameDay;
                            // Every tile is reset to the deselected background before the tapped
                            // one is highlighted.
                            for (int i = 0; i < llMatchDaysContainer.getChildCount(); i++) {
                                LinearLayout llGameDayContainer = llMatchDaysContainer.getChildAt(i).findViewById(R.id.llGameDayContainer);
                                llGameDayContainer.setBackgroundResource(R.drawable.challenges_gamedays_de_selected);
                            }

                            llGameDayContainer.setBackgroundResource(R.drawable.challenges_gamedays_selected);
                            // Other days go back to page 0 so a later tap on them starts afresh;
                            // the tapped day keeps its own pageNumber.
                            for (int i = 0; i < gameDates.size(); i++) {
                                ChallengesGameDay challengesGameDay1 = gameDates.get(i);
                                if (challengesGameDay1 != challengesGameDay) {
                                    challengesGameDay1.pageNumber = 0;
                                }
                            }
                            try {
                                int[] arr = new int[2];
                                llGameDayContainer.getLocationOnScreen(arr);
                                // Centres the tapped tile: with a 1080 px wide screen and the
                                // tile's left edge at x = 900, scrollToPos is 900 - 540 = 360, so
                                // the strip scrolls 360 px to the right.
                                int scrollToPos = arr[0] - ((int) device_width) / 2;
                                hsvGameDaysContainer.scrollBy(scrollToPos, llMatchDaysContainer.getTop());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            showGlobalLoader();
                            networkHandler.startChallengesAsyncOptType_2();
                        }
                    }
                }
            });
            llMatchDaysContainer.addView(view);

        }
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each arrow tap nudges the strip by 20 dp, converted to pixels for this screen.
                hsvGameDaysContainer.scrollTo( hsvGameDaysContainer.getScrollX()-Utils.dpToPx(20,ActivityChallengesLanding.this), hsvGameDaysContainer.getScrollY());
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hsvGameDaysContainer.scrollTo( hsvGameDaysContainer.getScrollX()+ Utils.dpToPx(20,ActivityChallengesLanding.this), hsvGameDaysContainer.getScrollY());
            };
        });
        // The last tile is preselected as the current day with page 1, which matches the
        // arrangement of the landing response that fills the list.
        if (gameDates.size() > 0) {
            LinearLayout llGameDayContainer = llMatchDaysContainer.getChildAt(llMatchDaysContainer.getChildCount() - 1).findViewById(R.id.llGameDayContainer);
            llGameDayContainer.setBackgroundResource(R.drawable.challenges_gamedays_selected);
            currentChallengesGameDay = gameDates.get(gameDates.size() - 1);
            currentChallengesGameDay.pageNumber = 1;

        }
    }

    /**
     * A null result shows the no-challenges layout, while a result fills the summary and list;
     * either way the celebrity challenges are requested next.
     */
    void onLandingAsyncFinished(ChallengeInfo challengeInfo) {
        if (challengeInfo == null) {
            //SHOW NO CHALLENGES DATA SHOW
            hideGlobalLoader();
            showNoChallengesAvailableLayout();
            //get CELEBS DATA
            networkHandler.startCelebsAsync();
        } else {
            try {
                // The first scroll change jumps the strip to its right end so that the preselected
                // last tile is visible; the listener stays attached, but isFirstTime stops it from
                // acting again.
                hsvGameDaysContainer.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (isFirstTime) {
                            hsvGameDaysContainer.fullScroll(View.FOCUS_RIGHT);
                            isFirstTime = false;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            TotalChallenges = challengeInfo.TotalChallenges;
            // Each total is turned into a string first, so a count of 0 shows as "0"; the Utils
            // call substitutes a dash only for null or blank strings.
            tvChallengesWinsValue.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(""+challengeInfo.TotalWins));
            tvChallengesTiesValue.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(""+challengeInfo.TotalTies));
            tvChallengesLossesValue.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(""+challengeInfo.TotalLosses));

            challengeList.addAll(challengeInfo.challengeArrayList);
            adapterChallenges.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren_challengesList(lstChallenges);
            ll_container_challenges_all_user.setVisibility(View.VISIBLE);
            // The game-day strip is shown only when at least one tile was built.
            if (gameDates.size() > 0) {
                llMatchDaysLayout.setVisibility(View.VISIBLE);
            }
            ll_container_my_challenges_summary.setVisibility(View.VISIBLE);
            hideGlobalLoader();
            //get CELEBS DATA
            networkHandler.startCelebsAsync();
        }
    }

    void showNoChallengesAvailableLayout() {
        llNoChallengesData.setVisibility(View.VISIBLE);

    }

    void hideGlobalLoader() {
        llProgressBar.setVisibility(View.GONE);
    }

    void showGlobalLoader() {
        llProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBarForDialog() {
        try {
            llProgressBarForDialog.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressBarForDialog() {
        try {
            llProgressBarForDialog.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-arms bottom paging before anything else, so a failed page (null result) can be retried by
     * scrolling to the bottom again.
     */
    void OnChallengesAsyncOptType_2Finished(ChallengeInfo challengeInfo) {
        isBottomReachedForFirstTime=true;
        if (challengeInfo == null) {
            hideGlobalLoader();
        } else {
            TotalChallenges = challengeInfo.TotalChallenges;
            // New rows are appended, not replaced; a day switch empties challengeList in the tile
            // click handler before its request starts.
            challengeList.addAll(challengeInfo.challengeArrayList);
            adapterChallenges.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren_challengesList(lstChallenges);
            ll_container_challenges_all_user.setVisibility(View.VISIBLE);
            llMatchDaysLayout.setVisibility(View.VISIBLE);
            ll_container_my_challenges_summary.setVisibility(View.VISIBLE);
            hideGlobalLoader();
        }
    }


    /**
     * Shows the user's stored challenge code and a share link built from the base URL and the
     * stored share load, with copy, share and close actions.
     */
    public void showCreateAChallengeDialog() {
        hideGlobalLoader();
        try {
            final HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
            int stylId = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
            final Dialog dialog = new Dialog(this, stylId);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().getAttributes().dimAmount = 0.8f;
            dialog.setContentView(R.layout.challenges_pop_up_create_challenge);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);//Disable on back pressed
            //Resize dialog
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            int dialogWindowWidth = screenWidth;
            // The dialog spans the full width and 90% of the height: on a 2000 px tall screen the
            // dialog is 1800 px tall.
            int dialogWindowHeight = (int) (screenHeight * 0.9);   // 90% of screen's height
            dialog.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setTitle("");
            TextView txt_title_create_challenge = dialog.findViewById(R.id.txt_title_create_challenge);
            TextView txt_create_challenge_info = dialog.findViewById(R.id.txt_create_challenge_info);
            TextView txt_create_challenge_link = dialog.findViewById(R.id.txt_create_challenge_link);
            TextView txt_leaguecode_label = dialog.findViewById(R.id.txt_leaguecode_label);
            final TextView txt_challengecode = dialog.findViewById(R.id.txt_challengecode);
            LinearLayout lly_copy = dialog.findViewById(R.id.lly_copy);
            final TextView txt_copy = dialog.findViewById(R.id.txt_copy);
            TextView txt_copy_link = dialog.findViewById(R.id.txt_copy_link);
            TextView txt_share = dialog.findViewById(R.id.txt_share);
            TextView txt_create_challenge_note = dialog.findViewById(R.id.txt_create_challenge_note);
            TextView txt_done = dialog.findViewById(R.id.txt_done);
            LinearLayout llViewClose = dialog.findViewById(R.id.llViewClose);
            LinearLayout lly_copy_link = dialog.findViewById(R.id.lly_copy_link);
            final TextView txt_challenge_link = dialog.findViewById(R.id.txt_challenge_link);
            Drawable drawable = getResources().getDrawable(R.drawable.share);
            // The share icon is drawn at half its intrinsic width in both directions: a 48 px wide
            // drawable becomes a 24 x 24 px square on the right of the text.
            int bound = (int) (drawable.getIntrinsicWidth() * 0.5);
            drawable.setBounds(0, 0, bound, bound);
            txt_share.setCompoundDrawables(null, null, drawable, null);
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
            txt_copy_link.setText(transMap.get("copy"));
            txt_share.setText(transMap.get("challengesShare").toUpperCase() );
            txt_done.setText(transMap.get("done").toUpperCase());
            txt_create_challenge_note.setText(transMap.get("Challengenote"));
            String challengeCode = preferences.getString(CHALLENGE_CODE_PREF, "");
            final String ShareLoad = preferences.getString(CHALLENGE_SHARE_LOAD, "");
            txt_challengecode.setText(challengeCode + "");
            final String baseUrl =GlobalApplication.getInstance().getBaseurl();
            // The link ends with the share load from preferences, not the displayed challenge
            // code.
            txt_challenge_link.setText(baseUrl +"/en/challenges/accept?challengecode="+ShareLoad);
            //Listeners
            lly_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text currently shown in the dialog, which is the stored code, and
                    // confirms with a translated toast.
                    cm.setText(txt_challengecode.getText());
                    Toast.makeText(ActivityChallengesLanding.this, transMap.get("copied"), Toast.LENGTH_SHORT).show();
                }
            });
            lly_copy_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(txt_challenge_link.getText());
                    Toast.makeText(ActivityChallengesLanding.this, transMap.get("copied"), Toast.LENGTH_SHORT).show();
                }
            });
            txt_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareUrl =GlobalApplication.getInstance().getChallengesShareUrl();

                    String challengeShareMessage =transMap.get("challengeShareMessage");
                    String sharetext = txt_challenge_link.getText().toString();

                    // The text shared is the link shown in the dialog.
                    shareText(sharetext);
                }
            });
            llViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txt_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sends the message as plain text through the system chooser, so the user picks the receiving
     * app.
     */
    public void shareText(String message) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(shareIntent, "Share with....."));
    }

    /**
     * Builds a fresh accept dialog on every call and keeps it and its input, error, arrow and
     * progress views in fields, because onAcceptSuccess and onAcceptFailure update those views
     * later.
     */
    public void showAcceptAChallengeDialog() {
        final HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
        int stylId = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        acceptChallengeDialog = new Dialog(this, stylId);
        acceptChallengeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        acceptChallengeDialog.getWindow().getAttributes().dimAmount = 0.8f;
        acceptChallengeDialog.setContentView(R.layout.challenges_pop_up_accept_challenge);
        acceptChallengeDialog.setCanceledOnTouchOutside(true);
        acceptChallengeDialog.setCancelable(true);
        //Resize dialog
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int dialogWindowWidth = screenWidth;
        int dialogWindowHeight = (int) (screenHeight * 0.9);   // 90% of screen's height
        acceptChallengeDialog.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);
        acceptChallengeDialog.getWindow().setGravity(Gravity.CENTER);
        acceptChallengeDialog.getWindow().setTitle("");
        //Views
        LinearLayout llViewClose = acceptChallengeDialog.findViewById(R.id.llViewClose);
        TextView txt_title_accept_challenge = acceptChallengeDialog.findViewById(R.id.txt_title_accept_challenge);
        TextView txt_title_enter_challenge_code = acceptChallengeDialog.findViewById(R.id.txt_title_enter_challenge_code);
        edttxt_challenge_code = acceptChallengeDialog.findViewById(R.id.edttxt_challenge_code);
        txt_errormessage = acceptChallengeDialog.findViewById(R.id.txt_errormessage);
        imgRedArrow = acceptChallengeDialog.findViewById(R.id.imgRedArrow);
        TextView txt_continue = acceptChallengeDialog.findViewById(R.id.txt_continue);
        llProgressBarForDialog = acceptChallengeDialog.findViewById(R.id.llProgressBarForDialog);
        //Font sizes
        txt_title_accept_challenge.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_title_enter_challenge_code.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        edttxt_challenge_code.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_continue.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        //Set text
        txt_title_accept_challenge.setText(transMap.get("challengesAcceptchallenge"));
        txt_title_enter_challenge_code.setText(transMap.get("challengesEnterchallengecode"));
        txt_continue.setText(transMap.get("continue").toUpperCase());
        txt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = edttxt_challenge_code.getText();
                // Missing, null or whitespace-only input shows the translated error without a
                // request; otherwise the trimmed code is sent, so "  AB12 " is sent as "AB12".
                if (editable == null) {
                    inputError(edttxt_challenge_code, txt_errormessage, transMap.get("enterChallengeCode"));
                } else if (editable != null && editable.toString() == null) {
                    inputError(edttxt_challenge_code, txt_errormessage, transMap.get("enterChallengeCode"));
                } else if (editable != null && editable.toString() != null && editable.toString().trim().isEmpty()) {
                    inputError(edttxt_challenge_code, txt_errormessage, transMap.get("enterChallengeCode"));
                } else {
                    //Start async for accept here
                    showProgressBarForDialog();
                    // The result comes back asynchronously through onAcceptSuccess or
                    // onAcceptFailure on this activity.
                    networkHandler.startAcceptAsync(editable.toString().trim(), ActivityChallengesLanding.this);
                }
            }
        });
        llViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptChallengeDialog.dismiss();
            }
        });
        acceptChallengeDialog.show();
    }

    /**
     * Marks the field red, shows the arrow and sets the message; nothing in this class clears that
     * state, so it stays until a new dialog is built.
     */
    private void inputError(EditText edttxt_challenge_code, TextView txt_errormessage, String errorMessage) {
        edttxt_challenge_code.setBackgroundResource(R.drawable.challenges_edit_text_red_corner);
        imgRedArrow.setVisibility(View.VISIBLE);
        txt_errormessage.setText(errorMessage);
        txt_errormessage.setTextColor(ContextCompat.getColor(this, R.color.eq_default_color));
    }

    public void showAcceptSuccessDialog(String opponentName) {
        final HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
        int stylId = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        final Dialog dialog = new Dialog(this, stylId);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.challenges_pop_up_success_accept);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);//Disable on back pressed
        //Resize dialog
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int dialogWindowWidth = screenWidth;
        int dialogWindowHeight = (int) (screenHeight * 0.9);   // 90% of screen's height
        dialog.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        TextView txt_accept_text = dialog.findViewById(R.id.txt_accept_text);
        TextView txt_done = dialog.findViewById(R.id.txt_done);
        txt_accept_text.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_done.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_done.setText(transMap.get("done").toUpperCase());
        // The message is the two translated halves with the opponent's name between them,
        // separated by single spaces.
        txt_accept_text.setText(transMap.get("challengesOnAccepetSuccessPopupText1")+" " + opponentName + " "+transMap.get("challengesOnAccepetSuccessPopupText2"));
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Hides both the summary and the challenge list containers together.
     */
    void hideAllLayouts() {
        ll_container_my_challenges_summary.setVisibility(View.GONE);
        ll_container_challenges_all_user.setVisibility(View.GONE);
    }


    /**
     * Asks the user whether to accept the challenge received through a deep link.
     */
    public void joinLeagueDeepLinkPopUp(boolean isFromDeepLink, String leagueCodeDeepLink, String userName) {

        // Unlike the manual dialog, the Yes path uses the global loader, which matches the
        // isFromDeepLinking branches of the accept callbacks.
        final HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
        int stylId = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        final Dialog dialog = new Dialog(this, stylId);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_join_challenge_deeplink_popup);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);//Disable on back pressed
        //Resize dialog
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int dialogWindowWidth = screenWidth;
        // This dialog is 70% of the screen height, so on a 2000 px tall screen it is 1400 px tall.
        int dialogWindowHeight = (int) (screenHeight * 0.7);   // 70% of screen's height
        dialog.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        TextView txt_do_u_wish = dialog.findViewById(R.id.txt_do_u_wish);
        TextView txt_yes = dialog.findViewById(R.id.txt_yes);
        TextView tx_skip_invite = dialog.findViewById(R.id.tx_skip_invite);

        Button img_close = dialog.findViewById(R.id.img_close);
        //Font Type
        txt_do_u_wish.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_yes.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface(), Typeface.ITALIC);
        tx_skip_invite.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface(), Typeface.ITALIC);
        //Set text
        if (transMap.get("wishtoacceptChallenge") != null)
            txt_do_u_wish.setText(transMap.get("wishtoacceptChallenge").replace("{{USERNAME}}", userName));
        txt_yes.setText(transMap.get("transYes"));
        tx_skip_invite.setText(transMap.get("transSkipInvite"));
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag on close or skip sends later accept results through the
                // manual-dialog branches of the callbacks.
                isFromDeepLinking = false;
                dialog.dismiss();
            }
        });
        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGlobalLoader();
                // The accept request goes out with the code from the deep link and the dialog
                // closes at once; the outcome arrives in onAcceptSuccess or onAcceptFailure.
                networkHandler.startAcceptAsync(leagueCodeDeepLink, ActivityChallengesLanding.this);
                dialog.dismiss();
            }
        });
        tx_skip_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromDeepLinking = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onAcceptSuccess(String userName) {
        try {
            // This is inside a try because the dialog progress view field is null until the accept
            // dialog has been shown once.
            hideProgressBarForDialog();
            if (isFromDeepLinking) {
                hideGlobalLoader();
                showAcceptSuccessDialog(userName);
                isFromDeepLinking = false;
            } else {
                acceptChallengeDialog.dismiss();
                showAcceptSuccessDialog(userName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcceptFailure(String errorMessage) {
        try {
            hideProgressBarForDialog();
            if (isFromDeepLinking) {
                hideGlobalLoader();
                Toast.makeText(ActivityChallengesLanding.this, errorMessage, Toast.LENGTH_SHORT).show();
                isFromDeepLinking = false;
            } else {
                inputError(edttxt_challenge_code, txt_errormessage, errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBottomReached() {
        if(isBottomReachedForFirstTime){
            if (challengeList.size() < TotalChallenges) {
                isBottomReachedForFirstTime=false;
                showGlobalLoader();
                networkHandler.startChallengesAsyncOptType_2();
            }
        }
    }


    /**
     * Adds one row per celebrity challenge to the container and makes the container visible.
     */
    public void onCelebsAsyncCompleted(CelebsChallengesData celebsChallengesData) {
        hideGlobalLoader();
        HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
        for (int i = 0; i < celebsChallengesData.celebsChallenges.size(); i++) {
            final CelebsChallengesData.CelebsChallenge celebsChallenge = celebsChallengesData.celebsChallenges.get(i);
            View celebsLayout = LayoutInflater.from(this).inflate(R.layout.challenges_celebs_layout, null);
            ImageView imgCelebs =celebsLayout.findViewById(R.id.imgCelebs);
            TextView tvCelebsName =celebsLayout.findViewById(R.id.tvCelebsName);
            TextView tvCelebsChallengeStatus =celebsLayout.findViewById(R.id.tvCelebsChallengeStatus);
            TextView tvCelebsMessage =celebsLayout.findViewById(R.id.tvCelebsMessage);
            final TextView tvCelebsAcceptORAcceptedText =celebsLayout.findViewById(R.id.tvCelebsAcceptORAcceptedText);
            final LinearLayout llCelebsAcceptORAcceptedText =celebsLayout.findViewById(R.id.llCelebsAcceptORAcceptedText);
            tvCelebsName.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
            tvCelebsChallengeStatus.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
            tvCelebsMessage.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());

            try {
                String baseUrl =GlobalApplication.getInstance().getBaseurl();
                // The avatar is loaded from the base URL by the celebrity's GUID and resized to 50
                // x 50 dp, with the default circle image shown while loading and on error.
                String url = baseUrl + "/images/expert-images/" + celebsChallenge.GUID + ".jpg";
                Picasso.with(this).load(url)
                        .resize(Utils.dpToPx(50, this), Utils.dpToPx(50, this))
                        .placeholder(R.drawable.default_circle_player).error(R.drawable.default_circle_player).into(imgCelebs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Name and description come from translation keys built from the GUID, so a GUID with
            // no translation leaves these texts empty.
            tvCelebsName.setText(transMap.get("challenge_name_"+celebsChallenge.GUID));
            tvCelebsChallengeStatus.setText(transMap.get("challengesHasChallengeYou"));
            tvCelebsMessage.setText(transMap.get("challenge_desc_"+celebsChallenge.GUID));
            // Accepted rows show the accepted label on a transparent background and have no click
            // handler.
            if (celebsChallenge.isChallengeAccepted) {
                tvCelebsAcceptORAcceptedText.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
                tvCelebsAcceptORAcceptedText.setText(transMap.get("challengeAccepted"));
                llCelebsAcceptORAcceptedText.setBackgroundResource(R.color.transparent_color);
            } else {
                String acceptText = transMap.get("challengesAcceptchallenge");
                tvCelebsAcceptORAcceptedText.setText(acceptText );
                // When activeTour is "0", an unaccepted row shows a disabled background and is
                // given no click handler.
                if(preferences.getString("activeTour", "1").equalsIgnoreCase("0")){
                    llCelebsAcceptORAcceptedText.setBackgroundResource(R.drawable.challenges_disable_accept_celebs_challenge);
                } else {
                    llCelebsAcceptORAcceptedText.setBackgroundResource(R.drawable.challenges_status_txt);
                    llCelebsAcceptORAcceptedText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag check, together with setting isChallengeAccepted on
                            // success, makes a second tap after success do nothing.
                            if (!celebsChallenge.isChallengeAccepted) {
                                showGlobalLoader();
                                networkHandler.startCelebsAcceptAsync(celebsChallenge.ChallengeCode, new callBackInterface() {
                                    @Override
                                    public void onSuccess(String response) {
                                        hideGlobalLoader();
                                        tvCelebsAcceptORAcceptedText.setText(transMap.get("challengeAccepted"));
                                        tvCelebsAcceptORAcceptedText.setTypeface(FontTypeSingleton.getInstance(ActivityChallengesLanding.this).getMedium());
                                        celebsChallenge.isChallengeAccepted=true;
                                        llCelebsAcceptORAcceptedText.setBackgroundResource(R.color.transparent_color);
                                    }

                                    @Override
                                    public void onFailure(String response) {
                                        hideGlobalLoader();
                                        Toast.makeText(ActivityChallengesLanding.this, "" + response, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }

                // Sets the typeface of every unaccepted label; a successful accept later switches
                // it to the medium typeface.
                tvCelebsAcceptORAcceptedText.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
            }

            llCelebsChallengesContainer.addView(celebsLayout);
            llCelebsChallengesContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback for the celebrity accept request, given the response text on success or failure.
     */
    interface callBackInterface {
        void onSuccess(String response);
        void onFailure(String response);
    }

    @Override
    public void unReadCount(String count) {
        if (count.equalsIgnoreCase("0")) {
            txt_noti.setVisibility(View.GONE);
        }
        else {
            txt_noti.setVisibility(View.VISIBLE);
            txt_noti.setText(count);
        }
    }



    @Override
    public void onEllipsisClick() {
        startLeaderBoardAsync(false);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        System.out.print("");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        System.out.print("");
    }

    /**
     * Asks the app-mode endpoint whether the app is in maintenance and either moves to
     * MaintainenceActivity or starts the landing load.
     */
    public class MaintainancePointAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/offline/appmode/v2";
            HandleJson obj = new HandleJson(url);
            // Returns the raw response text; an empty or null response is routed to maintenance in
            // onPostExecute.
            response = obj.fetchJSON1();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. The outcome is decided only when Meta.RetVal is "1":
            // Data.value "1" or "2" opens MaintainenceActivity with that page indicator and the
            // time, and "0" starts the landing request.
            super.onPostExecute(result);
            hideGlobalLoader();
            if (result != null && !result.equalsIgnoreCase("")) {

                try {
                    JSONObject mainObject = new JSONObject(result);
                    // If RetVal is anything else, no branch runs: the loader is hidden and the
                    // landing request is not started. A missing Meta object throws here and goes
                    // to the catch.
                    if (mainObject != null && mainObject.optJSONObject("Meta").optString("RetVal").equalsIgnoreCase("1")) {

                        JSONObject dataObject = mainObject.optJSONObject("Data");

                        String value = dataObject.optString("value");
                        String time = dataObject.optString("time");

                        if (value.equalsIgnoreCase("1")) {

                            /**
                             * Redirect to maintainence activity.
                             */

                            Intent maintainIntent = new Intent(ActivityChallengesLanding.this, MaintainenceActivity.class);
                            maintainIntent.putExtra("pageInd", "1");
                            maintainIntent.putExtra("time", time);
                            context.startActivity(maintainIntent);
                            // finish() closes this screen so that going back from the maintenance
                            // page does not return to it.
                            finish();
                        } else if (value.equalsIgnoreCase("2")) {

                            /**
                             * Redirect to maintainence activity.
                             */

                            Intent maintainIntent = new Intent(ActivityChallengesLanding.this, MaintainenceActivity.class);
                            maintainIntent.putExtra("pageInd", "2");
                            maintainIntent.putExtra("time", time);
                            context.startActivity(maintainIntent);
                            finish();
                        } else if (value.equalsIgnoreCase("0")) {

                            /**
                             * Continue flow.
                             */
                            showGlobalLoader();
                            // This is the only place the landing request starts, and the deep-link
                            // pop-up appears only in this case.
                            networkHandler.startLandingAsync();
                            if (isFromDeepLinking) {
                                joinLeagueDeepLinkPopUp(true, deeplinkChallengeCode, userName);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse error is treated like maintenance page "1", but without a time
                    // extra.
                    Intent maintainIntent = new Intent(ActivityChallengesLanding.this, MaintainenceActivity.class);
                    maintainIntent.putExtra("pageInd", "1");
                    startActivity(maintainIntent);
                    finish();
                }
            } else {

                /**
                 * Redirect to maintainence activity as no response has been received.
                 */

                Intent maintainIntent = new Intent(ActivityChallengesLanding.this, MaintainenceActivity.class);
                maintainIntent.putExtra("pageInd", "1");
                startActivity(maintainIntent);
                finish();
            }
        }
    }

    //-----------------------    AsyncTasks      -------------------------//


    /**
     * ---------------------- Inner classes --------------------------------
     */

    class ChallengesAsync extends AsyncTask<String, Void, String> {
        /**
         * Written by doInBackground and read by onPostExecute; if the request or parse fails it
         * keeps whatever value it held before, which may be null.
         */
        ViewLeaderboardDataInfo data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoader();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Both the page size and the first-page size are 25, and the page number is the
                // one advanced in startChallengeAsync.
                String viewLeaderBoardURl =
                        GlobalApplication.getInstance().getServicebaseurl() + "/api/user/" + GUID + "/challenges/challengeleaderboard?vOptType=" + optType + "&vPageNo=" + pageNumber + "&vPageChunk=25&vPhaseId=" + phaseId + "&vGamedayId=" + gamedayId + "&vPageOneChunk=25";

                HandleJson obj = new HandleJson(viewLeaderBoardURl);
                String response = obj.fetchJsonWithCookie();

                // The page number is passed to the parser along with the response text.
                data = daily7LeaderBoardDataAccess.parseChallengesLeaderBoardData(response, pageNumber);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not used; onPostExecute reads the parsed data field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                ViewLeaderboardDataInfo.Player playerEllipsis = new ViewLeaderboardDataInfo.Player();
                playerEllipsis.type = PLAYER_ELLIPSIS;
                /**
                 * Rebuild the main list from the page data, then append the ellipsis row
                 * and the user's own rows when they do not follow on directly.
                 */

                removeSelfEllipseData();
                isRestPlayerEncounteredInSelfGVar = constructURMainList(isRestPlayerEncounteredInSelfGVar);

                // Loading is complete when the list holds every member (for example 40 rows with
                // TotalMembers 40), or when there are no self rows and the main block has already
                // reached the user's rank; the ellipsis is then dropped and no further page is
                // offered.
                if ((playersList.size() >= data.TotalMembers) || (((data.selfPlayerArrayList == null || data.selfPlayerArrayList.isEmpty()) && isRestPlayerEncounteredInSelfGVar))) {

                    removeEllipseDataOnly();
                    viewLeaderBoardAdapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(lv_viewLeaderBoards_challenges);
                    hideLoader();
                    return;
                } else {
                    appendEllipseAndSelfArray(isRestPlayerEncounteredInSelfGVar, playerEllipsis);

                    viewLeaderBoardAdapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(lv_viewLeaderBoards_challenges);
                }
            } catch (
                    Exception e)

            {
                // A null data field or a non-numeric rank ends up here; the adapter is still
                // refreshed so the rows that were already merged are shown.
                e.printStackTrace();
                viewLeaderBoardAdapter.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnChildren(lv_viewLeaderBoards_challenges);

            }
            hideLoader();

        }


        /**
         * Decrementing i after a removal keeps the element that shifted into slot i from being
         * skipped.
         */
        private void removeEllipseDataOnly() {

            for (int i = 0; i < playersList.size(); i++) {
                ViewLeaderboardDataInfo.Player player = playersList.get(i);
                if (player.type == PLAYER_ELLIPSIS) {
                    playersList.remove(i);
                    i--;
                }
            }
        }

        /**
         * Strips every self row and ellipsis row so that each page can rebuild the tail after the
         * new main rows.
         */
        private void removeSelfEllipseData() {
            for (int i = 0; i < playersList.size(); i++) {
                ViewLeaderboardDataInfo.Player player = playersList.get(i);
                // 1003: the user's own rows
                if (player.type == 1003 || player.type == PLAYER_ELLIPSIS) {
                    playersList.remove(i);
                    i--;
                }
            }
        }

        /**
         * Appends the tail for the case where loading is not yet complete, choosing its shape from
         * whether the main block has reached the user's rank.
         */
        private void appendEllipseAndSelfArray(boolean isRestEncountered, ViewLeaderboardDataInfo.Player playerEllipsis) {
            if (!isRestEncountered) {

                // When the main block ends exactly one rank before the user's first row, the self
                // rows are appended directly without an ellipsis: last main rank 25 and first self
                // rank 26 give 25 - 26 = -1.
                if (data.selfPlayerArrayList != null && !data.selfPlayerArrayList.isEmpty() && !playersList.isEmpty()) {
                    ViewLeaderboardDataInfo.Player firstSelf = data.selfPlayerArrayList.get(0);
                    ViewLeaderboardDataInfo.Player lastMainList = playersList.get(playersList.size() - 1);
                    if ((Integer.parseInt(lastMainList.RankNo) - Integer.parseInt(firstSelf.RankNo)) == -1) {
                        for (int i = 0; i < data.selfPlayerArrayList.size(); i++) {
                            ViewLeaderboardDataInfo.Player player = data.selfPlayerArrayList.get(i);
                            playersList.add(player);
                        }


                        // After joining, a list that now covers every member needs no ellipsis;
                        // otherwise one is added after the self rows.
                        if (playersList.size() >= data.TotalMembers) {
                            removeEllipseDataOnly();
                            viewLeaderBoardAdapter.notifyDataSetChanged();
                            Utils.setListViewHeightBasedOnChildren(lv_viewLeaderBoards_challenges);
                        } else {
                            playersList.add(playerEllipsis);

                        }
                    } else {
                        // There is a rank gap, for example 25 and then 80, so the ellipsis goes
                        // between the main block and the self rows.
                        playersList.add(playerEllipsis);
                        for (int i = 0; i < data.selfPlayerArrayList.size(); i++) {
                            ViewLeaderboardDataInfo.Player player = data.selfPlayerArrayList.get(i);
                            playersList.add(player);
                        }
                    }
                } else {
                    // With no self rows or an empty main list, the ellipsis is added first and
                    // then any self rows.
                    playersList.add(playerEllipsis);
                    for (int i = 0; i < data.selfPlayerArrayList.size(); i++) {
                        ViewLeaderboardDataInfo.Player player = data.selfPlayerArrayList.get(i);
                        playersList.add(player);
                    }
                }
            } else {
                // Once the main block has reached the user's rank, only self rows ranked below its
                // last row are added: with the last row at 50 and self rows 48 to 52, only 51 and
                // 52 are added.
                ViewLeaderboardDataInfo.Player lastPlayer = playersList.get(playersList.size() - 1);
                for (int i = 0; i < data.selfPlayerArrayList.size(); i++) {
                    ViewLeaderboardDataInfo.Player selfPlayer = data.selfPlayerArrayList.get(i);
                    if (Integer.parseInt(selfPlayer.RankNo) > Integer.parseInt(lastPlayer.RankNo)) {
                        playersList.add(selfPlayer);
                    }
                }
                if (playersList.size() >= data.TotalMembers) {
                    removeEllipseDataOnly();
                    viewLeaderBoardAdapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(lv_viewLeaderBoards_challenges);
                } else {
                    playersList.add(playerEllipsis);
                }
            }
        }

        /**
         * Appends page rows only when their rank is greater than the list's current last rank,
         * which drops overlap with rows already shown: with the last rank 25, incoming ranks 24 to
         * 48 add only 26 to 48.
         */
        private boolean constructURMainList(boolean isRestPlayerEncounteredInSelfVar) {
            for (int i = 0; i < data.restPlayerArrayList.size(); i++) {
                ViewLeaderboardDataInfo.Player playerRest = data.restPlayerArrayList.get(i);
                if (playersList.size() > 0) {
                    ViewLeaderboardDataInfo.Player lastPlayer = playersList.get(playersList.size() - 1);
                    if (Integer.parseInt(playerRest.RankNo) > (Integer.parseInt(lastPlayer.RankNo))) {
                        playersList.add(playerRest);
                    }
                } else {
                    playersList.add(playerRest);
                }
                // Every page row is checked, including skipped ones; the incoming flag is only
                // ever set, never cleared, so a true value carries over to later pages.
                if (isRestPlayerEncounteredInSelf(playerRest, data)) {
                    isRestPlayerEncounteredInSelfVar = true;
                }
            }
            return isRestPlayerEncounteredInSelfVar;
        }

        /**
         * Returns true when this row's rank equals the rank of the user's first own row; it is
         * false when there are no self rows.
         */
        private boolean isRestPlayerEncounteredInSelf(ViewLeaderboardDataInfo.Player playerRest, ViewLeaderboardDataInfo data) {
            boolean isEncountered = false;
            int restPlayerRank = Integer.parseInt(playerRest.RankNo);
            if (data.selfPlayerArrayList != null && data.selfPlayerArrayList.size() > 0) {
                ViewLeaderboardDataInfo.Player firstSelfPlayer = data.selfPlayerArrayList.get(0);
                int firstSelfPlayerRank = Integer.parseInt(firstSelfPlayer.RankNo);

                if (restPlayerRank == firstSelfPlayerRank) {
                    isEncountered = true;
                }
            }
            return isEncountered;
        }
    }

    /**
     * Controls the leaderboard's own progress view, separate from the global llProgressBar used by
     * the challenge requests.
     */
    void showLoader() {

        rlleaderBoardChallengesProgressBar.setVisibility(View.VISIBLE);
    }

    void hideLoader() {

        rlleaderBoardChallengesProgressBar.setVisibility(View.GONE);
    }

}
