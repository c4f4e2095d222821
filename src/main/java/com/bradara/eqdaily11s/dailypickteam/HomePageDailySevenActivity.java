package com.bradara.eqdaily11s.dailypickteam;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tealium.library.Tealium;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.StaticPages.DailyPrizesActivity;
import com.bradara.eqdaily11s.StaticPages.DailyRulesNFaqActivity;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.challenge.ActivityChallengesLanding;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.ResidenceInfo;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailymanageTeam.CustomEqPlayerView;
import com.bradara.eqdaily11s.dailymanageTeam.DailyMyPointsActivity;
import com.bradara.eqdaily11s.dailymanageTeam.EQManageTeamActivity;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.notification.NotificationDataAccess;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;
import com.bradara.eqdaily11s.teamselection.PlayerLivePointsInfo;
import com.bradara.eqdaily11s.teamselection.PlayerPointsAdapter;
import com.bradara.eqdaily11s.teamselection.PointsDistributionInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Home screen of the daily game; it places its layout inside the sliding-menu container and picks
 * its behaviour from isD7GameType.
 */
public class HomePageDailySevenActivity extends CustomSlidingMenuActivity {

    private View container;
    private CustomEqPlayerView custom_first, custom_second, custom_third, custom_fourth, custom_fifth, custom_sixth, custom_seventh, custom_eight, custom_nine, custom_ten, custom_eleven;

    ImageView img_teamA, img_teamB, img_menuOrBack_icon;
    ImageView img_first_status, img_second_status, img_third_status, img_fourth_status, img_fifth_status, img_sixth_status, img_seventh_status;
    TextView txt_headerText, txt_teamA, txt_teamB, txt_second_header, txt_Cd_gameday,
            txt_scoresA, txt_scoresB, txt_kick_off, txt_missedDeadline, txt_match_status, txt_match_time,
            txt_missedDeadlineDesc, txt_end_tour, txt_prizes, txt_prizes_header, txt_thanks, txt_view_detail,
            txt_remindMe, tv_active_title, tv_eq_active_challenge_count, tv_pick_your_7, tv_txt_rules, tv_match_date, tv_picked_side,
            tv_time_left, tv_time_hrs, tv_time_mins, tv_hrs_title, tv_mins_title, tv_last_md_info,
            tv_eq_live_title, txt_Oops, tv_live_title, tv_challenge_a_friend, tv_manage_team,
            txt_welcomBack, tvTeamsPlayingOnDesc, tvHeaderStaticTeamsPlayingOn, tv_today_game_txt;

    LinearLayout lin_below_points_match, lin_player_points_info, lin_md_points_ind,
            lly_gamercard_end_tour;
    private LinearLayout lin_rules;
    LinearLayout lin_player_training_detail;

    LinearLayout lin_my_team_default;
    LinearLayout empty_view;
    LinearLayout lin_recent_empty_view;
    RelativeLayout rel_challenge_friend;
    RelativeLayout rel_manage_team;

    HashMap<String, String> transMap;
    ArrayList<ResidenceInfo> residenceInfosList;

    Dialog dialog;

    /*New Home Page views*/
    LinearLayout dailySevenBannerAdv;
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
    RelativeLayout rly_pbarDialog, rly_pbar;
    SharedPreferences pref;

    RelativeLayout lly_crossedDeadline;
    LinearLayout lly_crossedDeadlineFixtures;
    ListView lv_CD_fixtures;
    private RelativeLayout rly_noti;
    private TextView txt_noti;

    LinearLayout afterGameViewPointsButton, afterGameViewChallengesButton;

    /*Challenges popup list*/
    ListView lv_challengers_list;
    ArrayList<ChallengersInfo> challengersList;
    ChallengersAdapter challengersAdapter;

    LinearLayout dailyTeamCard, lly_scoreCard, lly_scoreCard_prematch;
    LinearLayout lin_live_indicator;
    ListView lv_nonLoggedList, lv_recent_list;
    View view_active_challenge_count;

    HomePageDailySevenActivity activityInst;

    Runnable liveRunnable;
    Handler handlerLive, handlerNoti;
    Runnable notitimerRunnable;

    private int preLast;
    private ProgressDialog progress;

    public enum D7GameType { PRE_DEADLINE, LIVE, CROSSED_DEADLINE,POST_GAME,AFTER_POINT_CALCULATION,PRE_LIVE_SCENARIO}

    boolean isLoggedInOrNot = false;
    /**
     * Starts at PRE_DEADLINE, so onResume only starts the live refresh once something sets this to
     * LIVE.
     */
    public D7GameType isD7GameType = D7GameType.PRE_DEADLINE;
    String crossedGameDay = "";
    String crossedGameDate = "";
    boolean isPostMatch = true;
    boolean isTeamDataAvailable = false;
    boolean isTeamDataAvailablePre = false;
    boolean isTeamCardLiveFixtAval = false;
    boolean isPopupClickAvailable=false;

    //livescenario
    ArrayList<PlayerLivePointsInfo> livePointsTeam;
    ArrayList<PointsDistributionInfo> liveplayerPointsArrayList;

    String preLiveDate, preLiveStatus, preLiveGameday, preLivePhaseId, deadline;

    int livePoints = 0;
    ListView lv_player_stats_points;

    //AfterPointCalculation
    String dailygamedayId, dailyPhaseId, gameDate;

    PlayerPointsAdapter playerPointsAdapter1;
    GetDailyTeamAsyncTask getDailyTeamAsyncTask;

    /**
     * Static, so this listener and cached count are shared by every instance of the activity.
     */
    static OnUnReadCountAvail onUnReadCountAvail;
    static String tempUnReadCount = "";

    CreateAChallengeAsync createAChallengeAsync;
    ChallengesListAsync challengesListAsync;

    int pageNumber = 0;
    boolean isChallengeFirstTime = false;
    String challengeCount = "0", playerId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_container);
        // With attachToRoot true, inflate returns the root, so container holds the FrameLayout
        // itself, not the inflated child.
        container = LayoutInflater.from(this).inflate(R.layout.activity_home_daily_seven, frameLayout, true);

        // setStatusBarColor exists only from API 21, so older devices skip the tint.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }
        livePoints = 0;
        activityInst = this;
        isChallengeFirstTime = false;
        pref = GlobalApplication.getInstance().getAppPreferences();
        // Both ids fall back to an empty string when no game day has been stored.
        dailygamedayId = pref.getString("dailyGamedayId", "");
        dailyPhaseId = pref.getString("dailyPhaseId", "");
        challengersList = new ArrayList<>();
        challengesListAsync = new ChallengesListAsync();
        // Views are bound before listeners and typefaces are applied, since setClickListeners
        // dereferences those view fields.
        init();
        setClickListeners();
        setTypeFacess();
        transMap = TranslationsParser.getSingelton(HomePageDailySevenActivity.this).getTranslations();
        setStaticTrans();
        residenceInfosList = new ArrayList<>();
        AsyncDailySevenFixt asyncDailySevenFixt = new AsyncDailySevenFixt();
        asyncDailySevenFixt.execute();

        if(DailyPlayerListDataAccessPlayerInfo.getInstance().isAccountHasUserName()){
            // The flag is cleared before the popup opens, so the popup shows once and not again on
            // the next creation.
            DailyPlayerListDataAccessPlayerInfo.getInstance().setIsAccountHasUserName(false);
            accountHasUserNamePopup();
        }

        // Polls the in-app notifications every 15 seconds
        handlerNoti = new Handler();
        notitimerRunnable = new Runnable() {
            public void run() {
                String url = NotificationDataAccess.getInstance().getInAppNotificationUrl();
                volleyJsonObjectRequest(url, HomePageDailySevenActivity.this);
                // Re-posting from inside run keeps the loop going; the first run is posted with no
                // delay.
                handlerNoti.postDelayed(this, 15000);
            }
        };

        // Only an account with a stored team name gets polling and the badge; otherwise both the
        // count text and its container are hidden.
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

        // The field is public and can be set to null from outside, so it is checked first.
        if(isD7GameType != null) {
            if (isD7GameType == D7GameType.LIVE) {
                // onResume runs on every return to the screen; the null check stops a second
                // refresh loop from being stacked on the first.
                if (handlerLive == null) {
                    handlerLive = new Handler();
                    liveRunnable = new Runnable() {
                        public void run() {
                            setLiveScenario();
                            // Live data is refreshed every 30 seconds after the first immediate
                            // run.
                            handlerLive.postDelayed(this, 30000);
                        }
                    };
                    handlerLive.post(liveRunnable);
                }
            }
        }

    }

    private void setClickListeners() {
        tv_pick_your_7.setOnClickListener(buttonClick);
        rel_challenge_friend.setOnClickListener(buttonClick);
        rel_manage_team.setOnClickListener(buttonClick);
        llOverAllChallengesViewPoints.setOnClickListener(buttonClick);
        llViewPointsYourPerformance.setOnClickListener(buttonClick);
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

        img_menuOrBack_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signed-in users get the side menu; everyone else gets back navigation.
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
        public void onClick(View v) {
            // Player taps only do anything in LIVE or PRE_LIVE_SCENARIO; in every other state they
            // are ignored.
            if(isD7GameType == D7GameType.LIVE || isD7GameType == D7GameType.PRE_LIVE_SCENARIO) {
                // The tag holds "<playerId>p<skillId>"
                String tag = v.getTag().toString();
                // Every player view needs a tag containing "p". A tag of "1234p2" gives playerId
                // "1234" and skillId "2", and a tag without "p" has no index 1 and throws.
                String playerId = tag.split("p")[0];
                String skillId = tag.split("p")[1];
                // Position is always "0", so the popup always receives 0.
                String position = "0";

                PlayerInfo playerInfo = Utils.getDailyPlayerInfoFromList(skillId, playerId);
                // When no player matches the skill and id, the tap does nothing.
                if(playerInfo != null){
                    if(!isPopupClickAvailable){
                        // The flag is set before the popup opens, so later taps are ignored while
                        // it stays true.
                        isPopupClickAvailable = true;
                        createPlayerPopup(playerInfo, Integer.parseInt(position), (CustomEqPlayerView) v);
                    }
                }
            }
        }
    };

    /**
     * Dispatches by view id; a view with this listener but no matching case does nothing.
     */
    private View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_pick_your_7:
                    Intent dailypickIntent = new Intent(HomePageDailySevenActivity.this,EQPickTeamActivity.class);
                    startActivity(dailypickIntent);
                    break;
                case R.id.rel_manage_team:
                    Intent dailymanageIntent = new Intent(HomePageDailySevenActivity.this,EQManageTeamActivity.class);
                    startActivity(dailymanageIntent);
                    break;
                // This button and txt_view_detail open the same points screen with "userInd" set
                // to "user".
                case R.id.llViewPointsYourPerformance:
                    Intent dailyPointsIntent = new Intent(HomePageDailySevenActivity.this,DailyMyPointsActivity.class);
                    dailyPointsIntent.putExtra("userInd","user");
                    startActivity(dailyPointsIntent);
                    break;
                case R.id.llOverAllChallengesViewPoints:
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
                case R.id.tv_eq_active_challenge_count:
                    // The count is compared as text, so only the exact string "0" suppresses the
                    // popup.
                    if(!challengeCount.equalsIgnoreCase("0"))
                        createChallengesPopup();
                    break;
            }
        }
    };

}
