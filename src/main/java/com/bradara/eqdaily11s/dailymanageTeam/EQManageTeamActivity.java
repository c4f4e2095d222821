/*
 * Lets a user edit a daily eleven-player team already saved on the server. onCreate starts
 * MaintainancePointAsync, whose app-mode reply either opens the maintenance screen or starts
 * GetDailyUserTeam. That task stores the server team in the DailyPlayerListDataAccessPlayerInfo
 * singleton, snapshots it and draws it into eleven slot views. Edits from the player listing,
 * auto-fill and the player popup are compared with that snapshot, and the resulting transfer list
 * is held by the same singleton. Saving runs SubmitYourDailyManagedTeam and then
 * UpdateUserCookies, which reloads the team and returns to the daily home screen.
 */
package com.bradara.eqdaily11s.dailymanageTeam;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.tealium.library.Tealium;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListingActivity;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.MaintainenceActivity;
import com.bradara.eqdaily11s.common.TeamInfo;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceParser;
import com.bradara.eqdaily11s.dailypickteam.AdapterDailyUpcomingFixtures;
import com.bradara.eqdaily11s.dailypickteam.DailyConfirmSquadActivity;
import com.bradara.eqdaily11s.dailypickteam.DailyPickCaptainAdapter;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtDataAccess;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtInfo;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.login.UserInfoDataAccess;
import com.bradara.eqdaily11s.login.UserSquadInfo;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;
import com.bradara.eqdaily11s.squadcreation.CustomPlayerView;
import com.bradara.eqdaily11s.teamselection.PlayerDetailDataAccess;
import com.bradara.eqdaily11s.teamselection.PlayerDetailInfo;
import com.bradara.eqdaily11s.teamselection.PlayerFixturesInfo;
import com.bradara.eqdaily11s.teamselection.PlayerRecentFixturesAdapter;
import com.bradara.eqdaily11s.teamselection.PointsDistributionInfo;
import com.bradara.eqdaily11s.teamselection.UpcomingFixturesDataAccess;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnUnReadCountAvail so the notification badge is updated through unReadCount once
 * onResume registers this instance as the listener.
 */
public class EQManageTeamActivity extends CustomSlidingMenuActivity implements OnUnReadCountAvail {

    /**
     * Root of the manage-team layout, inflated into the content_container frame that is looked up
     * right after the parent activity's onCreate.
     */
    View container;

    LinearLayout lin_back, lin_recent_empty_view;
    ImageView img_back;
    TextView tv_header_txt;
    private RelativeLayout rly_noti;
    private TextView txt_noti;
    RelativeLayout rel_auto_fill, rel_all_players, rel_save_team;
    TextView tv_auto_fill, tv_all_players, tv_save_team;
    /**
     * The eleven pitch slots in display order; slot n shows lineup index n-1, and each view's tag
     * is "-1" when empty or the player id, "p" and the index when filled, which playerClick
     * parses.
     */
    private CustomEqPlayerView custom_first, custom_second, custom_third, custom_fourth, custom_fifth, custom_sixth,
            custom_seventh, custom_eight, custom_nine, custom_ten, custom_eleven;
    TextView tv_title, tv_time_left;
    ImageView img_upcoming_fixtures;
    RelativeLayout rly_pbar;
    /**
     * The lineup being edited. plotEqTeam, the auto-fill handler and the save handler reassign it
     * from the singleton, so it follows whatever list the singleton returns; it is null until the
     * first of these runs.
     */
    ArrayList<PlayerInfo> g11ManageselectedList;
    /**
     * Slot count: allPlayersPresent and the save handler require exactly this many players, and
     * plotEqTeam draws this many slots.
     */
    public final int PLAYERS_TO_PICK = 11;
    /**
     * Request code for the player listing activity; onActivityResult does not compare it, so any
     * result with RESULT_OK triggers the refresh.
     */
    private static final int DAILY11_REQUEST_CODE = 11;
    /**
     * Shared progress dialog: GetDailyUserTeam and SubmitYourDailyManagedTeam create it, and a
     * successful submit leaves it showing so UpdateUserCookies can dismiss it after the team
     * reload.
     */
    private ProgressDialog progress;
    /**
     * Kickoff countdown text built by setTimeLeft and reused by upcomingFixtPopup; it stays empty
     * until setTimeLeft finds a fixture for the gameday.
     */
    String timeLefttxt = "";
    /**
     * Squad read back after GetDailyUserTeam stores the server reply; it is passed to
     * manageDaily7List to build the editable lineup.
     */
    UserSquadInfo dailyUserSquad;
    CheckFixturesForDailyUpdateAsync checkFixturesForDailyUpdateAsync;
    /**
     * Translation key to text map, filled in onCreate and read again when the app-mode check
     * reports normal mode; a missing key gives null.
     */
    HashMap<String, String> transMap;
    /**
     * Baseline lineup taken by createOld7List right after the server team loads;
     * maintainDailyTransferListNCount compares the current lineup with it.
     */
    ArrayList<PlayerInfo> oldg11manageList = new ArrayList<PlayerInfo>();
    /**
     * Players in the current lineup whose id is not in the baseline, rebuilt on every comparison.
     */
    ArrayList<PlayerInfo> newPlayersaddedList = new ArrayList<PlayerInfo>();
    /**
     * Baseline players whose id is no longer in the current lineup; entry i is paired with entry i
     * of newPlayersaddedList.
     */
    ArrayList<PlayerInfo> oldPlayersList = new ArrayList<PlayerInfo>();
    GetDailyUserTeam getDailyUserTeam;
    /**
     * Set to this in onCreate and handed to DailyPickCaptainAdapter in selectCaptainPopup.
     */
    EQManageTeamActivity eqManageTeamActivity;
    /**
     * Listener reference passed to setUnreadCountListener in onResume; set to this in onCreate.
     */
    OnUnReadCountAvail inst;
    /**
     * App-mode check started in onCreate; its reply decides whether the rest of the screen is
     * loaded.
     */
    MaintainancePointAsync maintainancePointAsync;

    /* player detail popup */
    LinearLayout empty_view;
    /**
     * Popup lists for upcoming and recent fixtures; createPlayerPopup looks them up for each new
     * dialog and setPLayerPopupFixtures fills them later, so they always point at the most
     * recently built popup.
     */
    ListView lv_nonLoggedList, lv_recent_list;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_container);
        // Inflated with attachToRoot true, so the layout joins the frame and the findViewById
        // calls in initialise can reach its views.
        container = LayoutInflater.from(this).inflate(R.layout.activity_eq_manage_layout,
                frameLayout, true);

        // The status bar colour can only be set from API 21 on; older devices keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }


        inst = this;

        // Without the dailysubmitTeam extra both captain values in the singleton are reset, so the
        // captain comes from the loaded team; with the extra, the captain picked before login is
        // kept for the submission GetDailyUserTeam may start.
        if (!getIntent().getBooleanExtra("dailysubmitTeam", false)) {
            DailyPlayerListDataAccessPlayerInfo.getInstance().setDefaultCaptain("");
            DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("");
        }
        // Translations must be loaded before initialise and before any task callback reads
        // transMap.
        transMap = TranslationsParser.getSingelton(this).getTranslations();

        initialise();

        eqManageTeamActivity = this;
        // Everything that needs server data (team load, translated labels, countdown) waits for
        // this task's onPostExecute.
        maintainancePointAsync = new MaintainancePointAsync();
        maintainancePointAsync.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends a view-tracking event for this screen on every resume.
        Map<String, String> data2 = new HashMap<>(1);
        data2.put("view", "Manage team");
        Tealium.getInstance("tealium_main").trackView(null, data2);

        // A new HomePageDailySevenActivity object is created only to call setUnreadCountListener
        // with this activity; it is not started here.
        HomePageDailySevenActivity homePageDailySevenActivity = new HomePageDailySevenActivity();
        homePageDailySevenActivity.setUnreadCountListener(inst);

        // The header shows the stored daily team name, or the mydaily7 translation while no name
        // is stored; repeating this on resume shows a name saved on another screen when the user
        // comes back.
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        if (!pref.getString("dailyTeamName", "").equalsIgnoreCase("")) {
            String teamName = pref.getString("dailyTeamName", "");
            tv_header_txt.setText(teamName);
        } else {
            tv_header_txt.setText(transMap.get("mydaily7"));
        }
    }

    /**
     * Initialise
     */
    private void initialise() {

        // Looks up the views, marks the eleven slots empty, styles the header and buttons and
        // wires the click handlers; it runs once from onCreate, before any data has loaded.
        rly_noti = (RelativeLayout) findViewById(R.id.rly_noti);
        txt_noti = (TextView) findViewById(R.id.txt_noti);

        rel_auto_fill = (RelativeLayout) findViewById(R.id.rel_auto_fill);
        rel_all_players = (RelativeLayout) findViewById(R.id.rel_all_players);
        rel_save_team = (RelativeLayout) findViewById(R.id.rel_save_team);

        tv_auto_fill = (TextView) findViewById(R.id.tv_auto_fill);
        tv_all_players = (TextView) findViewById(R.id.tv_all_players);
        tv_save_team = (TextView) findViewById(R.id.tv_save_team);

        // Slot views are cast to CustomEqPlayerView, so these layout ids must hold that view type.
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

        /**
         * Added -1 to check players available or not
         */
        custom_first.setTag("-1");
        custom_second.setTag("-1");
        custom_third.setTag("-1");
        custom_fourth.setTag("-1");
        custom_fifth.setTag("-1");
        custom_sixth.setTag("-1");
        custom_seventh.setTag("-1");
        custom_eight.setTag("-1");
        custom_nine.setTag("-1");
        custom_ten.setTag("-1");
        custom_eleven.setTag("-1");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_header_txt = (TextView) findViewById(R.id.tv_header_txt);

        // These three lookups repeat the ones above and return the same views.
        tv_auto_fill = (TextView) findViewById(R.id.tv_auto_fill);
        tv_all_players = (TextView) findViewById(R.id.tv_all_players);
        tv_save_team = (TextView) findViewById(R.id.tv_save_team);
        tv_time_left = (TextView) findViewById(R.id.tv_time_left);

        img_upcoming_fixtures = (ImageView) findViewById(R.id.img_upcoming_fixtures);
        img_back = (ImageView) findViewById(R.id.img_back);
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        // The left header icon shows the menu drawable; lin_back toggles the sliding menu rather
        // than navigating back.
        img_back.setImageResource(R.drawable.menu_icon);


        tv_header_txt.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tv_time_left.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        tv_auto_fill.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tv_save_team.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tv_all_players.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        // Save starts disabled and grey; the auto-fill handler, onActivityResult or selectCaptain
        // enable it again once all eleven slots are filled.
        rel_save_team.setEnabled(false);

        // Auto-fill stays hidden while the team is complete; the handlers show it again when a
        // slot is empty.
        rel_auto_fill.setVisibility(View.GONE);
        rel_save_team.setVisibility(View.VISIBLE);
        tv_save_team.setTextColor(ContextCompat.getColor(this, R.color.txt_save_team));
        rel_save_team.setBackgroundResource(R.drawable.white_border_grey_circle);


        setClickListeners();
    }

    /**
     * Also called again from MaintainancePointAsync in normal mode; setOnClickListener replaces
     * the previous listener, so the repeat call adds no second handler.
     */
    private void setClickListeners() {

        rel_auto_fill.setOnClickListener(buttonClick);
        rel_all_players.setOnClickListener(buttonClick);
        rel_save_team.setOnClickListener(buttonClick);
        img_upcoming_fixtures.setOnClickListener(buttonClick);
        lin_back.setOnClickListener(buttonClick);

        // All eleven slots share playerClick, which decides from the view's tag whether to open
        // the player popup or the listing.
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

        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EQManageTeamActivity.this, InAppNotificationActivity.class);
                startActivity(intent);
            }
        });
    }

    private View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; ids not listed here do nothing.
            switch (v.getId()) {

                case R.id.img_upcoming_fixtures:

                    upcomingFixtPopup();

                    break;

                case R.id.lin_back:
                    // Opens or closes the sliding menu provided by the parent class.
                    toggleMenuButton();
                    break;

                case R.id.rel_auto_fill:

                    //add random players
                    g11ManageselectedList = DailyPlayerListDataAccessPlayerInfo.getInstance().
                            getRandomPlayersOnBoarding(EQManageTeamActivity.this);

                    // getRandomPlayersOnBoarding fills the lineup in the singleton; plotEqTeam
                    // then reads g11ManageselectedList from the singleton again and redraws all
                    // eleven slots.
                    plotEqTeam();


                    // With a complete lineup, save is enabled even if the fill produced no
                    // transfer. The title asks for a captain when none is set, and the transfer
                    // list is rebuilt so the save handler can decide whether to submit.
                    if (allPlayersPresent(g11ManageselectedList)) {

                        if (DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain().equalsIgnoreCase("")) {
                            tv_title.setText(Html.fromHtml(transMap.get("pick7titlenocaptain").replace("{{BR}}", "<br>")));
                        }

                        rel_auto_fill.setVisibility(View.GONE);
                        rel_save_team.setEnabled(true);

                        tv_save_team.setTextColor(ContextCompat.getColor(EQManageTeamActivity.this, R.color.txt_save_team_enabled));
                        rel_save_team.setBackgroundResource(R.drawable.dailypick_yellow_circle);
                        rel_save_team.setVisibility(View.VISIBLE);
                        maintainDailyTransferListNCount();
                    } else {
                        // Auto-fill left a gap, so the button stays available for another try and
                        // save is hidden.
                        rel_auto_fill.setVisibility(View.VISIBLE);
                        rel_save_team.setVisibility(View.GONE);
                    }
                    break;

                case R.id.rel_save_team:

                    //SAVE THE TEAM
                    final SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();

                    // Save reads the lineup and captain fresh from the singleton instead of
                    // relying on the field.
                    g11ManageselectedList = DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList();
                    String captainId = DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain();

                    // With any count other than eleven the click does nothing.
                    if (g11ManageselectedList.size() == PLAYERS_TO_PICK) {

                        // Order of checks: a captain must exist first, and the popup lets the user
                        // pick one. A team with no stored name goes to DailyConfirmSquadActivity
                        // to be named, and only a named team is sent as an update.
                        if (captainId.equalsIgnoreCase("")) {
                            selectCaptainPopup();
                        } else if (pref.getString("dailyTeamName", "").equalsIgnoreCase("")) {
                            Intent dailySubmit = new Intent(EQManageTeamActivity.this, DailyConfirmSquadActivity.class);
                            startActivity(dailySubmit);
                        } else {

                            //check whether anything has been modified or replaced
                            if (DailyPlayerListDataAccessPlayerInfo.getInstance().getDailytransferList().size() > 0) {
                                //UPDATE THE EXISTING DAILY TEAM
                                SubmitYourDailyManagedTeam submitYourDailyManagedTeam = new SubmitYourDailyManagedTeam();
                                // Transfers exist, so the edited lineup is sent as an update;
                                // passing no argument makes the task call
                                // submitDailyTeamonManagement.
                                submitYourDailyManagedTeam.execute();
                            } else {
                                // With no transfers, a submit happens only when the selected
                                // captain differs from the default captain; otherwise the click
                                // does nothing.
                                if (!DailyPlayerListDataAccessPlayerInfo.getInstance().getDefaultCaptain().equalsIgnoreCase(captainId)) {
                                    SubmitYourDailyManagedTeam submitYourDailyManagedTeam = new SubmitYourDailyManagedTeam();
                                    submitYourDailyManagedTeam.execute();
                                }
                            }
                        }
                    }

                    break;

                case R.id.rel_all_players:

                    Intent dailyListIntent = new Intent(EQManageTeamActivity.this, DailyPlayerListingActivity.class);
                    // Skill_Id "0" is passed to the listing; its result comes back through
                    // onActivityResult.
                    dailyListIntent.putExtra("Skill_Id", "0");
                    startActivityForResult(dailyListIntent, DAILY11_REQUEST_CODE);

                    break;
            }

        }
    };

    /**
     * Sets the baseline for counting transfers right after the server team loads: save is disabled
     * and greyed, and oldg11manageList is replaced, in lineup order, by what getTempPlayerInfo
     * returns for each player.
     */
    private void createOld7List(ArrayList<PlayerInfo> g7ManageselectedList) {
        rel_save_team.setEnabled(false);
        tv_save_team.setTextColor(ContextCompat.getColor(this, R.color.txt_save_team));
        oldg11manageList.clear();
        for (int i = 0; i < g7ManageselectedList.size(); i++) {
            oldg11manageList.add(DataAccessPlayerInfo.getInstance().getTempPlayerInfo(g7ManageselectedList.get(i)));

        }
    }

    /**
     * Shows a full-width dialog listing the lineup through DailyPickCaptainAdapter, which receives
     * both the activity and the dialog. Touching outside does not close it, while
     * rly_back_pickCaptain and the back key do.
     */
    public void selectCaptainPopup() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // dimAmount 0.8 darkens the screen behind the translucent full-screen dialog;
        // FLAG_DIM_BEHIND must be set for the amount to apply.
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_pick_captain_popup);
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        // The dialog is full width and 70 percent of the screen height; on a 1920-pixel-tall
        // display that is (int)(1920 * 0.7) = 1344 pixels.
        int height = (int) (displaymetrics.heightPixels * 0.7);

        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        RelativeLayout rly_back_pickCaptain = (RelativeLayout) dialog.findViewById(R.id.rly_back_pickCaptain);

        final TextView txt_playing11 = (TextView) dialog.findViewById(R.id.txt_playing11);
        txt_playing11.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());

        TextView txt_pickCaptainLabel = (TextView) dialog.findViewById(R.id.txt_pickCaptainLabel);
        txt_pickCaptainLabel.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_pickCaptainLabel.setText(transMap.get("selectyourcaptain"));
        // The playing-eleven label is styled and then hidden, leaving only the captain prompt
        // visible.
        txt_playing11.setVisibility(View.GONE);

        ListView lv_pickCaptain = (ListView) dialog.findViewById(R.id.lv_pickCaptain);
        DailyPickCaptainAdapter pickCaptainAdapter = new DailyPickCaptainAdapter(this, eqManageTeamActivity, dialog);

        lv_pickCaptain.setAdapter(pickCaptainAdapter);
        dialog.show();

        rly_back_pickCaptain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the fixtures of the stored daily gameday with the countdown from setTimeLeft and a
     * heading made of the first fixture's date and the fixtures translation. setCancelable(false)
     * means neither the back key nor an outside touch closes it; only img_close does.
     */
    public void upcomingFixtPopup() {

        // A local translation map hides the field here; both are read from the same
        // TranslationsParser singleton.
        HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_daily_upcoming_popup);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = (int) (displaymetrics.heightPixels * 0.7);

        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");

        TextView txt_date = (TextView) dialog.findViewById(R.id.txt_date);
        TextView txt_kickoffdate = (TextView) dialog.findViewById(R.id.txt_kickoffdate);
        Button img_close = (Button) dialog.findViewById(R.id.img_close);

        ListView lv_dailyUpComingFixt = (ListView) dialog.findViewById(R.id.lv_dailyUpComingFixt);

        txt_date.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_kickoffdate.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        img_close.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());

        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        String gamedayId = pref.getString("dailyGamedayId", "");
        // Matches come from DailySevenUpcomingFixtDataAccess for the dailyGamedayId preference; an
        // empty id is passed through as it is.
        ArrayList<DailySevenUpcomingFixtInfo> d7UpFixtInfoArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(gamedayId);
        final AdapterDailyUpcomingFixtures adapterDailyUpcomingFixtures = new AdapterDailyUpcomingFixtures(this, d7UpFixtInfoArrayList);
        lv_dailyUpComingFixt.setAdapter(adapterDailyUpcomingFixtures);

        // timeLefttxt is whatever setTimeLeft last built, or empty if it has not built any text
        // yet.
        txt_kickoffdate.setText(timeLefttxt);
        // dd MMMM
        String formattedDate = "";
        try {
            // The game date is parsed as month/day/year with 12-hour time and an AM/PM marker in
            // English, then printed as day and full month name in the device's default locale.
            DateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa", Locale.ENGLISH);
            DateFormat targetFormat = new SimpleDateFormat("dd MMMM");
            // An empty fixture list or an unparsable date throws here and is caught, leaving
            // formattedDate empty so the heading starts with a space.
            Date date = originalFormat.parse(d7UpFixtInfoArrayList.get(0).getGameDate());
            formattedDate = targetFormat.format(date);

        } catch (Exception ee) {
            ee.printStackTrace();
        }
        txt_date.setText(formattedDate + " " + transMap.get("fixtures"));


        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


        dialog.show();

    }

    /**
     * Builds the kickoff countdown from server time to the deadline of the gameday's first
     * fixture, then sets the screen title. It shows whole days when at least one day remains,
     * otherwise hours and minutes.
     */
    private void setTimeLeft() {

        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        String gamedayId = pref.getString("dailyGamedayId", "");
        ArrayList<DailySevenUpcomingFixtInfo> d7UpFixtInfoArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(gamedayId);
        // Server time is formatted with the same pattern this class uses to parse fixture dates,
        // then passed with the first fixture's deadline to Utils.getRemainingTime.
        String todaysDate = Utils.convertIntoDeadlineTimeFormat(GlobalApplication.getInstance().getServerTime(), "MM/dd/yyyy hh:mm:ss aaa");

        if (d7UpFixtInfoArrayList != null && d7UpFixtInfoArrayList.size() > 0) {
            String endDate = d7UpFixtInfoArrayList.get(0).getDeadline();

            String timeleft = Utils.getRemainingTime(todaysDate, endDate).day;

            String dayleft = "";

            // A day count of exactly "00" counts as no days left. For example, day "03" gives "03
            // " plus daystokickoff, while day "00" with hours "05" and min "20" gives "05 ", hrs,
            // ", 20 " and minstokickoff with the translated words filled in.
            if (timeleft.equalsIgnoreCase("00")) {
                dayleft = "";
            } else {
                dayleft = timeleft;
            }
            if (!dayleft.equalsIgnoreCase("")) {

                timeLefttxt = dayleft + " " + transMap.get("daystokickoff");

            } else {
                // getRemainingTime is called again for each part, and every call receives the same
                // two strings.
                String hrs = Utils.getRemainingTime(todaysDate, endDate).hours;

                String min = Utils.getRemainingTime(todaysDate, endDate).min;

                timeLefttxt = hrs + " " + transMap.get("hrs") + ", " + min + " " + transMap.get("minstokickoff");
            }
            tv_time_left.setText(timeLefttxt);

            try {
                DateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa", Locale.ENGLISH);
                DateFormat targetFormat = new SimpleDateFormat("dd MMMM");
                Date date = originalFormat.parse(d7UpFixtInfoArrayList.get(0).getGameDate());
                String formattedDate = targetFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // With no fixtures for the gameday the countdown text is cleared, but timeLefttxt
            // keeps its earlier value for the fixtures popup.
            tv_time_left.setText("");
        }
        // Any literal backslash followed by n in pick7title becomes a space for the single-line
        // title.
        tv_title.setText(transMap.get("pick7title").replace("\\n", " "));
    }

    /**
     * Fills the header, auto-fill, all-players and save labels from translations once the app-mode
     * check lets the screen load.
     */
    private void setstaticTranslations() {

        final SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        if (!pref.getString("dailyTeamName", "").equalsIgnoreCase("")) {
            String teamName = pref.getString("dailyTeamName", "");
            tv_header_txt.setText(teamName);
        } else {
            tv_header_txt.setText(transMap.get("mydaily7"));
        }

        tv_auto_fill.setText(transMap.get("autoFill"));
        tv_all_players.setText(transMap.get("allPlayers"));

        // A missing savemyTeam key gives an empty label. {{BR}} markers become <br>, which
        // Html.fromHtml renders as line breaks.
        String replacedMyTeamString = transMap.get("savemyTeam") == null ? "" : transMap.get("savemyTeam").replace("{{BR}}", "<br>");
        tv_save_team.setText(Html.fromHtml(replacedMyTeamString));
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the return from the player listing; a cancelled result leaves the screen
        // untouched.
        if (resultCode == RESULT_OK) {

            // The completeness check runs on g11ManageselectedList as last assigned; plotEqTeam at
            // the end reads the list from the singleton again and redraws the slots.
            if (allPlayersPresent(g11ManageselectedList)) {
                if (DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain().equalsIgnoreCase("")) {
                    String noCaptain = transMap.get("pick7titlenocaptain").replace("{{BR}}", "<br>");
                    tv_title.setText(Html.fromHtml(noCaptain));
                }

                // Transfers are rebuilt before the save state is chosen. Unlike the auto-fill
                // path, a full lineup enables save here only when at least one player differs from
                // the baseline.
                maintainDailyTransferListNCount();
                if (DailyPlayerListDataAccessPlayerInfo.getInstance().getDailytransferList().size() > 0) {
                    rel_auto_fill.setVisibility(View.GONE);
                    rel_save_team.setEnabled(true);
                    tv_save_team.setTextColor(ContextCompat.getColor(this, R.color.txt_save_team_enabled));
                    rel_save_team.setBackgroundResource(R.drawable.dailypick_yellow_circle);
                    rel_save_team.setVisibility(View.VISIBLE);
                } else {
                    rel_auto_fill.setVisibility(View.GONE);
                    rel_save_team.setEnabled(false);
                    tv_save_team.setTextColor(ContextCompat.getColor(this, R.color.txt_save_team));
                    rel_save_team.setBackgroundResource(R.drawable.white_border_grey_circle);
                    rel_save_team.setVisibility(View.VISIBLE);
                }
            } else {
                // Incomplete lineup: auto-fill is offered and save is hidden.
                rel_auto_fill.setVisibility(View.VISIBLE);
                rel_save_team.setVisibility(View.GONE);
            }
            plotEqTeam();
        }
    }

    /**
     * Rebuilds the singleton's transfer list by comparing player ids, ignoring case, between the
     * current lineup and the baseline. Example: baseline A,B,C,D and lineup A,E,C,F give added E,F
     * and removed B,D, so the transfers are B out with E in and D out with F in, paired by list
     * order.
     */
    private void maintainDailyTransferListNCount() {

        oldPlayersList.clear();
        newPlayersaddedList.clear();


        // The flag is set inside the inner loop, which stops at the first match, so it reflects
        // only the current player; with an empty baseline the inner loop never runs and every
        // player counts as new.
        boolean newPlayer = true;
        for (int i = 0; i < g11ManageselectedList.size(); i++) {
            PlayerInfo newPlayerInfo = g11ManageselectedList.get(i);
            for (int j = 0; j < oldg11manageList.size(); j++) {
                PlayerInfo oldPlayerInfo = oldg11manageList.get(j);
                if (newPlayerInfo.getId().equalsIgnoreCase(oldPlayerInfo.getId())) {
                    newPlayer = false;
                    break;
                } else {
                    newPlayer = true;
                }
            }

            if (newPlayer) {
                newPlayersaddedList.add(newPlayerInfo);
            }
        }


        // Same scan in the other direction, finding baseline players missing from the lineup; with
        // an empty lineup every baseline player counts as removed.
        boolean oldPlayerremoved = true;

        for (int i = 0; i < oldg11manageList.size(); i++) {
            PlayerInfo oldPlayerInfo = oldg11manageList.get(i);
            for (int j = 0; j < g11ManageselectedList.size(); j++) {
                PlayerInfo newPlayerInfo = g11ManageselectedList.get(j);
                if (oldPlayerInfo.getId().equalsIgnoreCase(newPlayerInfo.getId())) {
                    oldPlayerremoved = false;
                    break;
                } else {
                    oldPlayerremoved = true;
                }
            }

            if (oldPlayerremoved) {
                oldPlayersList.add(oldPlayerInfo);
            }
        }

        // pair each removed player with the added player at the same index
        ArrayList<DailyTransferInfo> transferList = new ArrayList<DailyTransferInfo>();
        // Pairs removed and added players by index, so newPlayersaddedList must hold at least as
        // many entries as oldPlayersList; the skill of each player is stored next to its id.
        for (int i = 0; i < oldPlayersList.size(); i++) {
            DailyTransferInfo transferInfo = new DailyTransferInfo();
            transferInfo.outPlayerId = oldPlayersList.get(i).getId();
            transferInfo.outPlayerSkill = oldPlayersList.get(i).getSkill();
            transferInfo.inPlayerId = newPlayersaddedList.get(i).getId();
            transferInfo.inPlayerSkill = newPlayersaddedList.get(i).getSkill();
            transferList.add(transferInfo);
        }
        // Replaces the singleton's transfer list; the save handler and onActivityResult read its
        // size to decide whether there is anything to submit.
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailytransferList(transferList);

    }

    /**
     * True only for a non-null list of exactly eleven entries where no isPlayerSelected flag
     * equals "false" (ignoring case); any other flag value, including "true" or empty, counts as
     * present.
     */
    private boolean allPlayersPresent(ArrayList<PlayerInfo> g11selectedList) {

        if (g11selectedList != null) {
            if (g11selectedList.size() == PLAYERS_TO_PICK) {
                for (int i = 0; i < g11selectedList.size(); i++) {

                    if (g11selectedList.get(i).getIsPlayerSelected().equalsIgnoreCase("false")) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Resets the title, shows auto-fill in place of save, and marks slot pos (0 to 10) empty by
     * setting its tag to "-1"; any other pos changes only the title and buttons.
     */
    public void onRemoveChanges(int pos) {

        tv_title.setText(transMap.get("pick7title").replace("\\n", " "));

        rel_auto_fill.setVisibility(View.VISIBLE);
        rel_save_team.setVisibility(View.GONE);

        switch (pos) {
            case 0:
                custom_first.setTag("-1");
                break;

            case 1:
                custom_second.setTag("-1");
                break;

            case 2:
                custom_third.setTag("-1");
                break;

            case 3:
                custom_fourth.setTag("-1");
                break;

            case 4:
                custom_fifth.setTag("-1");
                break;

            case 5:
                custom_sixth.setTag("-1");
                break;

            case 6:
                custom_seventh.setTag("-1");
                break;

            case 7:
                custom_eight.setTag("-1");
                break;

            case 8:
                custom_nine.setTag("-1");
                break;

            case 9:
                custom_ten.setTag("-1");
                break;

            case 10:
                custom_eleven.setTag("-1");
                break;

        }
    }

    /**
     * Stores the chosen captain in the singleton and redraws the slots. It then opens
     * DailyConfirmSquadActivity to name a new team or, when a team name is stored, submits the
     * update at once.
     */
    public void showCaptain(PlayerInfo playerInfo, int skill) {


        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();

        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain(playerInfo.getId());
        plotEqTeam();
        String teamName = pref.getString("dailyTeamName", "");
        if (teamName.equalsIgnoreCase("")) {
            Intent dailySubmit = new Intent(EQManageTeamActivity.this, DailyConfirmSquadActivity.class);
            startActivity(dailySubmit);
        } else {
            SubmitYourDailyManagedTeam submitYourTeam = new SubmitYourDailyManagedTeam();
            submitYourTeam.execute();
        }
    }

    /**
     * Builds the player detail dialog for a filled slot. Stats from playerInfo show at once, while
     * PlayerDetailAsync loads the fixture lists. skill carries the player's lineup index and is
     * passed on to that task. Remove and make-captain are offered, and add and substitute are
     * hidden.
     */
    public void createPlayerPopup(final PlayerInfo playerInfo, final int skill, final CustomEqPlayerView customView) {

        /**
         * Player detail popup
         * Have Buttons - REMOVE PLAYER, MAKE CAPTAIN
         */

        final UpcomingFixturesDataAccess.GAMETYPE isGameType = UpcomingFixturesDataAccess.getInstance().isGameType;

        // Full-screen translucent dialog dimmed behind; unlike the other popups here, an outside
        // touch closes it.
        final Dialog dialog = new Dialog(EQManageTeamActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.activity_new_player_pop);
        dialog.setCanceledOnTouchOutside(true);

        // set player pop up height and width
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        // Sized to full width and 75 percent of the screen height.
        int height = (int) (displaymetrics.heightPixels * 0.75);

        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");

        RelativeLayout rel_popup = (RelativeLayout) dialog.findViewById(R.id.rel_popup);

        // Default View
        LinearLayout lin_middle_info_layout = (LinearLayout) dialog.findViewById(R.id.lin_middle_info_layout);
        LinearLayout lin_popup_btns = (LinearLayout) dialog.findViewById(R.id.lin_popup_btns);

        // Match Day View
        LinearLayout lin_player_md_details = (LinearLayout) dialog
                .findViewById(R.id.lin_player_md_details);
        // Fixture View
        LinearLayout lin_player_fixture_details = (LinearLayout) dialog
                .findViewById(R.id.lin_player_fixture_details);

        LinearLayout lin_remove_player = (LinearLayout) dialog.findViewById(R.id.lin_remove_player);
        LinearLayout lin_add_player = (LinearLayout) dialog.findViewById(R.id.lin_add_player);
        LinearLayout lin_substitute = (LinearLayout) dialog.findViewById(R.id.lin_substitute);
        LinearLayout lin_make_captain = (LinearLayout) dialog.findViewById(R.id.lin_make_captain);
        LinearLayout lin_player_training_detail = (LinearLayout) dialog.findViewById(R.id.lin_player_training_detail);
        LinearLayout lin_popup_close = (LinearLayout) dialog.findViewById(R.id.lin_popup_close);
        LinearLayout lin_md_points_ind = (LinearLayout) dialog
                .findViewById(R.id.lin_md_points_ind);

        LinearLayout lin_rank_container = (LinearLayout) dialog.findViewById(R.id.lin_rank_container);
        LinearLayout lin_selectedby_container = (LinearLayout) dialog.findViewById(R.id.lin_selectedby_container);
        LinearLayout lin_totalpts_container = (LinearLayout) dialog.findViewById(R.id.lin_totalpts_container);
        LinearLayout lin_price_container = (LinearLayout) dialog.findViewById(R.id.lin_price_container);

        // rly_pbar, empty_view and the two list views are stored in activity fields so
        // PlayerDetailAsync and setPLayerPopupFixtures can reach the views of the latest popup.
        rly_pbar = (RelativeLayout) dialog.findViewById(R.id.rly_pbar);

        View view_rank = dialog.findViewById(R.id.view_rank);
        View view_left_price = dialog.findViewById(R.id.view_left_price);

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
        final TextView tv_popupPlayerRank = (TextView) dialog.findViewById(R.id.tv_popupPlayerRank);
        TextView tv_player_training_title = (TextView) dialog.findViewById(R.id.tv_player_training_title);
        TextView tv_player_training_Value = (TextView) dialog.findViewById(R.id.tv_player_training_Value);
        TextView tv_last_md_info = (TextView) dialog.findViewById(R.id.tv_last_md_info);
        TextView tv_latest_md_value = (TextView) dialog.findViewById(R.id.tv_latest_md_value);
        TextView tv_popupRemovelBtn = (TextView) dialog.findViewById(R.id.tv_popupRemovelBtn);
        TextView tv_popupmakeCaptainlBtn = (TextView) dialog.findViewById(R.id.tv_popupmakeCaptainlBtn);
        TextView tv_popupSubstitutelBtn = (TextView) dialog.findViewById(R.id.tv_popupSubstitutelBtn);
        TextView tv_addPlayer_btn = (TextView) dialog.findViewById(R.id.tv_addPlayer_btn);
        TextView tv_last_list_info = (TextView) dialog.findViewById(R.id.tv_last_list_info);


        TextView tv_recent_performance_txt = (TextView) dialog.findViewById(R.id.tv_recent_performance_txt);
        TextView tv_upcoming_fixtures_txt = (TextView) dialog.findViewById(R.id.tv_upcoming_fixtures_txt);

        TextView tv_footer_txt = (TextView) dialog.findViewById(R.id.tv_footer_txt);


        final LinearLayout lin_popupRotate = (LinearLayout) dialog.findViewById(R.id.lin_popupRotate);

        ImageView img_rank_arrow_down = (ImageView) dialog.findViewById(R.id.img_rank_arrow_down);

        final ImageView img_popupPlayer = (ImageView) dialog.findViewById(R.id.img_popupPlayer);
        final ImageView img_popupCountry = (ImageView) dialog.findViewById(R.id.img_popupCountry);

        final LinearLayout lin_my_team_default = (LinearLayout) dialog
                .findViewById(R.id.lin_my_team_default);
        final LinearLayout lin_player_points_info = (LinearLayout) dialog
                .findViewById(R.id.lin_player_points_info);

        empty_view = (LinearLayout) dialog.findViewById(R.id.empty_view);
        LinearLayout lin_injury_type = (LinearLayout) dialog
                .findViewById(R.id.lin_injury_type);
        ImageView img_avail_indicator = (ImageView) dialog
                .findViewById(R.id.img_avail_indicator);
        lv_nonLoggedList = (ListView) dialog.findViewById(R.id.lv_nonLoggedList);

        lv_recent_list = (ListView) dialog.findViewById(R.id.lv_recent_list);
        lin_recent_empty_view = (LinearLayout) dialog.findViewById(R.id.lin_recent_empty_view);

        RelativeLayout rel_upcoming_fix = (RelativeLayout) dialog
                .findViewById(R.id.rel_upcoming_fix);
        RelativeLayout rel_recent_fix = (RelativeLayout) dialog.findViewById(R.id.rel_recent_fix);

        TextView tv_country_title = (TextView) dialog
                .findViewById(R.id.tv_country_title);
        TextView tv_country = (TextView) dialog
                .findViewById(R.id.tv_country);

        lin_substitute.setVisibility(View.GONE);
        lin_add_player.setVisibility(View.GONE);
        lin_remove_player.setVisibility(View.VISIBLE);

        // Make captain shows for isCaptain "0" and hides for "1"; any other value leaves the
        // layout's default visibility.
        if (playerInfo.getIsCaptain().equalsIgnoreCase("0")) {

            lin_make_captain.setVisibility(View.VISIBLE);

        } else if (playerInfo.getIsCaptain().equalsIgnoreCase("1")) {
            lin_make_captain.setVisibility(View.GONE);

        }


        final TextView tv_player_points_dstrbn_txt = (TextView) dialog.findViewById(R.id.tv_player_points_dstrbn_txt);


        FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(this);
        tv_popupPlayerName.setTypeface(fontTypeSingleton.getBoldTypeface());
        tv_popupPlayerPosition.setTypeface(fontTypeSingleton.getMedium());
        tv_player_health_details.setTypeface(fontTypeSingleton.getMedium());
        tv_playerAttribute.setTypeface(fontTypeSingleton.getMedium());
        tv_viewProfile.setTypeface(fontTypeSingleton.getMedium());
        tv_popupPlayerRankLabel.setTypeface(fontTypeSingleton.getBbookTypeFace());
        tv_selected_by_title.setTypeface(fontTypeSingleton.getBbookTypeFace());
        tv_popupPlayerTpLabel.setTypeface(fontTypeSingleton.getBbookTypeFace());
        tv_popupPlayerPriceLabel.setTypeface(fontTypeSingleton.getBbookTypeFace());
        tv_selected_by_value.setTypeface(fontTypeSingleton.getRegularTypeface());

        tv_popupPlayerTp.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_popupPlayerPrice.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_popupPlayerRank.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_player_training_title.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_player_training_Value.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_last_md_info.setTypeface(fontTypeSingleton.getMedium());
        tv_last_list_info.setTypeface(fontTypeSingleton.getMedium());
        tv_latest_md_value.setTypeface(fontTypeSingleton.getMedium());
        tv_popupRemovelBtn.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_popupmakeCaptainlBtn.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_popupSubstitutelBtn.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_addPlayer_btn.setTypeface(fontTypeSingleton.getRegularTypeface());

        tv_footer_txt.setTypeface(fontTypeSingleton.getMedium());

        tv_player_points_dstrbn_txt.setTypeface(fontTypeSingleton.getBbookTypeFace());


        tv_country_title.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_country.setTypeface(fontTypeSingleton.getRegularTypeface());


        if (transMap.get("ViewPlayerProfile") != null) {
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

        // The country label is the leaderboardCountry translation with its first letter
        // capitalised plus a colon. The name is looked up in the team map by the player's team id
        // and keeps the layout default when the map or the entry is missing.
        tv_country_title.setText(Utils.makeFirstLetterCaps(transMap.get("leaderboardCountry")) + ": ");
        if (playerInfo != null) {
            String countryId = playerInfo.getTeamId();

            if (CountryResidenceParser.getSingelton(this).gethMapTeam() != null && CountryResidenceParser.getSingelton(this).gethMapTeam().get(countryId) != null) {
                String countryName = ((TeamInfo) CountryResidenceParser.getSingelton(this).gethMapTeam().get(countryId)).webName;
                tv_country.setText(countryName);
            }
        }

        // The training row is hidden, keeping its space, only when both match attendance and
        // training performance are empty; otherwise it shows performance, a dot and attendance.
        if (playerInfo.getMatchAttendance().equalsIgnoreCase("") && playerInfo.getTrainingPerformance().equalsIgnoreCase("")) {

            lin_player_training_detail.setVisibility(View.INVISIBLE);

        } else {
            lin_player_training_detail.setVisibility(View.VISIBLE);

            tv_player_training_Value.setText(playerInfo.getTrainingPerformance() + "." + playerInfo.getMatchAttendance());

        }

        // The injury row shows when the injury type is non-null, not the text "null" and not
        // empty; DataAccessPlayerInfo sets the availability icon.
        if (playerInfo.getInjuryType() != null && !playerInfo.getInjuryType().equalsIgnoreCase("null") && !playerInfo.getInjuryType().equalsIgnoreCase("")) {
            lin_injury_type.setVisibility(View.VISIBLE);
            DataAccessPlayerInfo.getInstance().setPlayerStatsIndicator(playerInfo, img_avail_indicator);
            tv_player_health_details.setText(playerInfo.getInjuryType().equalsIgnoreCase("null") ? "" : playerInfo.getInjuryType());
        } else {
            lin_injury_type.setVisibility(View.GONE);
        }


        //profile image
        String configplayerUrl = GlobalApplication.getInstance().getPlayerImageUrl();
        // Image URLs are built from the configured base URLs plus the player id or the team id;
        // while loading and on failure Picasso shows the default drawables.
        String playerUrl = configplayerUrl + "/" + playerInfo.getId() + ".jpg ";
        Picasso.with(EQManageTeamActivity.this).load(playerUrl).placeholder(R.drawable.default_player).error(R.drawable.default_player).noFade().into(img_popupPlayer);

        String baseUrl = GlobalApplication.getInstance().getBaseurl();

        /*Country image*/
        String countryImage = baseUrl + "/images/flags/" + playerInfo.getTeamId() + ".png ";
        Picasso.with(EQManageTeamActivity.this).load(countryImage).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(img_popupCountry);

        tv_popupPlayerName.setText(playerInfo.getWebNameAlt());
        // Skill codes "1" to "4" map to the goalkeeper, defender, midfielder and forward
        // translations; any other code falls back to the player's skill description.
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

        // Price is shown as a euro sign, the value and "m", so a value of "7.5" shows as €7.5m;
        // the price container is hidden a few lines below.
        tv_popupPlayerPrice.setText("\u20AC" + playerInfo.getValue() + "m");

        tv_popupPlayerTp.setText(playerInfo.getTotalPoints());
        // The selection share gets a % suffix only when non-empty: "12.3" becomes "12.3%" and an
        // empty value stays blank.
        tv_selected_by_value.setText(playerInfo.getSelectionPer().equalsIgnoreCase("") ? playerInfo.getSelectionPer() : playerInfo.getSelectionPer() + "%");


        // The rank box and its divider hide when the rank text is "null" or "1000". Otherwise the
        // arrow is chosen from the barometer slope: 0 gives the equals sign, a positive value the
        // up arrow and a negative value the down arrow.
        if (playerInfo.getBarometerRank().equalsIgnoreCase("null") || playerInfo.getBarometerRank().equalsIgnoreCase("1000")) {

            lin_rank_container.setVisibility(View.GONE);
            view_rank.setVisibility(View.GONE);

        } else {

            lin_rank_container.setVisibility(View.VISIBLE);
            view_rank.setVisibility(View.VISIBLE);

            img_rank_arrow_down.setVisibility(View.VISIBLE);
            // A non-numeric slope throws NumberFormatException, which is caught here, so the arrow
            // keeps its layout background.
            try {
                int slopeVal = Integer.parseInt(playerInfo.getBarometerSlope());
                if (slopeVal == 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.equalto);
                } else if (slopeVal > 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_up);
                } else if (slopeVal < 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_dwn);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        view_left_price.setVisibility(View.GONE);
        lin_price_container.setVisibility(View.GONE);

        // The rank text is blanked for "null"; "1000" is still written, though its container is
        // hidden.
        tv_popupPlayerRank.setText(playerInfo.getBarometerRank().equalsIgnoreCase("null") ? "" : playerInfo.getBarometerRank());

        // When the player has played the current gameday ("1") the latest matchday points show;
        // "0" shows the no-matches text and hides the points row.
        if (playerInfo.getHasPlayedCurrGameday().equalsIgnoreCase("0")) {
            tv_last_md_info.setText(transMap.get("nomatchesplayed"));
            lin_md_points_ind.setVisibility(View.GONE);
        } else if (playerInfo.getHasPlayedCurrGameday().equalsIgnoreCase("1")) {
            tv_last_md_info.setText(transMap.get("latestmatchdaypoints"));
            lin_md_points_ind.setVisibility(View.VISIBLE);
            tv_latest_md_value.setText(playerInfo.getCurrGamedayPoints());

        }


        // Starts the detail fetch; the arguments are the PlayerInfo and then the lineup index, the
        // order in which doInBackground reads them.
        PlayerDetailAsync playerDetailAsync = new PlayerDetailAsync();
        playerDetailAsync.execute(playerInfo, skill);

        // Flip card: flip_out plays on the popup. When it ends, the matchday and fixtures faces
        // swap along with the footer text, and then flip_in plays, so the swap happens while the
        // card is turned away.
        lin_popupRotate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Animation an = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip_out);
                final Animation an2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip_in);

                an.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                        if (lin_player_md_details.getVisibility() == View.VISIBLE) {
                            lin_player_md_details.setVisibility(View.GONE);
                            lin_player_fixture_details.setVisibility(View.VISIBLE);
                            tv_footer_txt.setText(transMap.get("viewSummary"));
                        } else if (lin_player_fixture_details.getVisibility() == View.VISIBLE) {
                            lin_player_md_details.setVisibility(View.VISIBLE);
                            lin_player_fixture_details.setVisibility(View.GONE);
                            tv_footer_txt.setText(transMap.get("viewpointssummary"));
                        }

                        an2.setStartOffset(0);
                        rel_popup.startAnimation(an2);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                an.setStartOffset(0);
                rel_popup.startAnimation(an);

                an2.setAnimationListener(new Animation.AnimationListener() {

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
                dialog.dismiss();
            }
        });

        lin_make_captain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The captain change is applied locally and redrawn; saving is still needed to
                // send it to the server.
                selectCaptain(playerInfo, customView);

                dialog.dismiss();
            }
        });

        lin_remove_player.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removal is handed to the slot view, and the dialog closes right after.
                customView.onPlayerRemoved(playerInfo.getId());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Fills the popup lists from the fixture map in PlayerDetailDataAccess. Key "0" feeds the
     * upcoming list, and key "2" feeds the recent list with per-match points from
     * Utils.playerPointsRecentPopupFixtures. A missing or empty entry shows that list's empty view
     * instead.
     */
    public void setPLayerPopupFixtures(final PlayerDetailInfo playerDetailInfo) {

        HashMap<String, ArrayList<PlayerFixturesInfo>> playerFixturesMap = PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();
        if (playerFixturesMap != null && playerFixturesMap.get("0") != null && playerFixturesMap.get("0").size() > 0) {

            ArrayList<PlayerFixturesInfo> upcominPlayerFixturesInfos = playerFixturesMap.get("0");
            PlayerUpcomingFixturesAdapter myFixturesAdapter = new PlayerUpcomingFixturesAdapter(EQManageTeamActivity.this, playerDetailInfo, upcominPlayerFixturesInfos);
            lv_nonLoggedList.setAdapter(myFixturesAdapter);

            lv_nonLoggedList.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);

        } else {
            lv_nonLoggedList.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            // setEmptyView lets the ListView switch its empty view on and off from its adapter's
            // item count from now on.
            lv_nonLoggedList.setEmptyView(empty_view);
        }


        playerFixturesMap = PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();
        if (playerFixturesMap != null && playerFixturesMap.get("2") != null && playerFixturesMap.get("2").size() > 0) {
            HashMap<String, ArrayList<PointsDistributionInfo>> matchPointsMap = Utils.playerPointsRecentPopupFixtures(playerFixturesMap.get("2"), transMap);

            ArrayList<PlayerFixturesInfo> playerFixturesInfos = playerFixturesMap.get("2");
            PlayerRecentFixturesAdapter playerFixturesAdapter = new PlayerRecentFixturesAdapter(EQManageTeamActivity.this, playerDetailInfo, matchPointsMap, playerFixturesInfos);
            lv_recent_list.setAdapter(playerFixturesAdapter);

            Utils.setListViewHeightBasedOnChildren_challengesList1(lv_recent_list);


            lv_recent_list.setVisibility(View.VISIBLE);
            lin_recent_empty_view.setVisibility(View.GONE);

        } else {
            lv_recent_list.setVisibility(View.GONE);
            lin_recent_empty_view.setVisibility(View.VISIBLE);
            lv_recent_list.setEmptyView(lin_recent_empty_view);
        }
    }

    /**
     * Moves the captain flag inside g11ManageselectedList: the player matching the stored captain
     * id gets "0", and the tapped player gets "1" and becomes the stored captain. The save state
     * is then set from completeness alone, and the slots are redrawn.
     */
    public void selectCaptain(PlayerInfo playerInfo, CustomEqPlayerView customView) {

        // Deselect previous captain
        String oldCaptain = DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain();
        String newCaptain = playerInfo.getId();
        for (int i = 0; i < g11ManageselectedList.size(); i++) {
            PlayerInfo pInfo = g11ManageselectedList.get(i);

            if (pInfo.getId().equalsIgnoreCase(oldCaptain)) {
                pInfo.setIsCaptain("0");
            } else if (pInfo.getId().equalsIgnoreCase(newCaptain)) {
                pInfo.setIsCaptain("1");
                DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain(pInfo.getId());
            }

        }


        if (allPlayersPresent(g11ManageselectedList)) {

            rel_auto_fill.setVisibility(View.GONE);

            rel_save_team.setEnabled(true);

            tv_save_team.setTextColor(ContextCompat.getColor(this, R.color.txt_save_team_enabled));
            rel_save_team.setBackgroundResource(R.drawable.dailypick_yellow_circle);
            rel_save_team.setVisibility(View.VISIBLE);
        } else {
            rel_save_team.setVisibility(View.GONE);
            rel_auto_fill.setVisibility(View.VISIBLE);
        }

        plotEqTeam();

    }

    /**
     * Reads the lineup from the singleton again and draws slots 1 to 11; slots past the end of the
     * list receive null and are cleared. Example: with 9 players, slots 10 and 11 are emptied and
     * tagged "-1".
     */
    private void plotEqTeam() {

        g11ManageselectedList = DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList();

        for (int i = 0; i < PLAYERS_TO_PICK; i++) {
            PlayerInfo info = null;
            if (i < g11ManageselectedList.size()) {
                info = g11ManageselectedList.get(i);
            }
            set11Players(i + 1, info);
        }


    }

    /**
     * skill is the 1-based slot number. A selected player is drawn with the 0-based index and the
     * slot's previous tag, and the tag becomes id, "p" and index, so player "45" in slot 3 gets
     * "45p2". A player whose isPlayerSelected is not "true" leaves the slot as it was, and a null
     * player clears it.
     */
    public void set11Players(int skill, PlayerInfo info) {

        switch (skill) {
            case 1:

                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // Set Player details
                        custom_first.setData(info, 0, custom_first.getTag());
                        custom_first.setTag(info.getId() + "p0");
                    }
                } else {
                    custom_first.onPlayerRemoved("");
                    custom_first.setTag("-1");
                }

                break;

            case 2:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // Set Player details
                        custom_second.setData(info, 1, custom_second.getTag());
                        custom_second.setTag(info.getId()  + "p1");
                    }
                } else {
                    custom_second.onPlayerRemoved("");
                    custom_second.setTag("-1");
                }

                break;

            case 3:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // Set Player details
                        custom_third.setData(info, 2, custom_third.getTag());
                        custom_third.setTag(info.getId() + "p2");
                    }
                } else {
                    custom_third.onPlayerRemoved("");
                    custom_third.setTag("-1");
                }

                break;

            case 4:

                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // Set Player details
                        custom_fourth.setData(info, 3, custom_fourth.getTag());
                        custom_fourth.setTag(info.getId() + "p3");
                    }
                } else {
                    custom_fourth.onPlayerRemoved("");
                    custom_fourth.setTag("-1");
                }

                break;

            case 5:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // Set Player details
                        custom_fifth.setData(info, 4, custom_fifth.getTag());
                        custom_fifth.setTag(info.getId() + "p4");
                    }
                } else {
                    custom_fifth.onPlayerRemoved("");
                    custom_fifth.setTag("-1");
                }

                break;

            case 6:

                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // Set Player details
                        custom_sixth.setData(info, 5, custom_sixth.getTag());
                        custom_sixth.setTag(info.getId() + "p5");
                    }
                } else {
                    custom_sixth.onPlayerRemoved("");
                    custom_sixth.setTag("-1");
                }

                break;

            case 7:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // Set Player details
                        custom_seventh.setData(info, 6, custom_seventh.getTag());
                        custom_seventh.setTag(info.getId() + "p6");
                    }
                } else {
                    custom_seventh.onPlayerRemoved("");
                    custom_seventh.setTag("-1");
                }

                break;

            case 8:

                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // Set Player details
                        custom_eight.setData(info, 7, custom_eight.getTag());
                        custom_eight.setTag(info.getId() + "p7");
                    }
                } else {
                    custom_eight.onPlayerRemoved("");
                    custom_eight.setTag("-1");
                }

                break;

            case 9:

                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // Set Player details
                        custom_nine.setData(info, 8, custom_nine.getTag());
                        custom_nine.setTag(info.getId() + "p8");
                    }
                } else {
                    custom_nine.onPlayerRemoved("");
                    custom_nine.setTag("-1");
                }

                break;

            case 10:

                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // Set Player details
                        custom_ten.setData(info, 9, custom_ten.getTag());
                        custom_ten.setTag(info.getId() + "p9");
                    }
                } else {
                    custom_ten.onPlayerRemoved("");
                    custom_ten.setTag("-1");
                }

                break;

            case 11:

                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // Set Player details
                        custom_eleven.setData(info, 10, custom_eleven.getTag());
                        custom_eleven.setTag(info.getId() + "p10");
                    }
                } else {
                    custom_eleven.onPlayerRemoved("");
                    custom_eleven.setTag("-1");
                }

                break;


        }
    }

    /**
     * A filled slot opens the popup for the player whose id matches its tag; an empty slot opens
     * the listing.
     */
    private View.OnClickListener playerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v.getTag()!= null) {
                String tag = v.getTag().toString();

                if (!tag.equalsIgnoreCase("-1")) {
                    // A tag such as "45p2" splits into id "45" and index "2".
                    String playerId = tag.split("p")[0];
                    String playerPos = tag.split("p")[1];

                    PlayerInfo playerInfo = null;
                    int positionInList = 0;
                    for (int i = 0; i < g11ManageselectedList.size(); i++) {

                        if (playerId.equalsIgnoreCase(g11ManageselectedList.get(i).getId())) {
                            playerInfo = g11ManageselectedList.get(i);
                            positionInList = i;
                            break;
                        }

                    }

                    // A slot still showing a player the listing removed is treated as empty.
                    if (playerInfo == null) {
                        // performClick runs the all-players handler, opening the listing just as
                        // an empty slot does.
                        rel_all_players.performClick();
                    } else {
                        // positionInList is found by matching the id in the lineup, not read from
                        // the tag.
                        createPlayerPopup(playerInfo, positionInList, (CustomEqPlayerView) v);
                    }

                } else {
                    Intent dailyListIntent = new Intent(EQManageTeamActivity.this, DailyPlayerListingActivity.class);
                    dailyListIntent.putExtra("Skill_Id", "0");
                    startActivityForResult(dailyListIntent, DAILY11_REQUEST_CODE);
                }
            }

        }
    };

    /**
     * Empties the singleton's transfer list and both comparison lists while keeping the baseline;
     * it runs after a successful submit and before the team reload.
     */
    public void clearMaintianedList() {
        DailyPlayerListDataAccessPlayerInfo.getInstance().getDailytransferList().clear();
        oldPlayersList.clear();
        newPlayersaddedList.clear();
    }

    @Override
    public void unReadCount(final String totalCount) {

        // The badge hides for "0" or an empty count; any other text is shown as it is.
        if (totalCount.equalsIgnoreCase("0") || totalCount.equalsIgnoreCase("")) {
            txt_noti.setVisibility(View.GONE);
        } else {
            txt_noti.setVisibility(View.VISIBLE);
            txt_noti.setText(totalCount);
        }

    }

    /**
     * Fetches detail for one player and the stored gameday off the main thread, then fills the
     * open popup's fixture lists.
     */
    public class PlayerDetailAsync extends AsyncTask<Object, Void, Boolean> {

        PlayerInfo playerInfo = null;
        boolean playerDetailInfo = false;
        String playerPositionList;
        String ifPlayer;
        CustomPlayerView playerView;
        private WeakReference<EQManageTeamActivity> EQPickTeamActivityWeakReference;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(final Object... params) {

            // params[0] must be a PlayerInfo and params[1] is kept as text; with no params nothing
            // is fetched and the result is false.
            if (params.length > 0) {
                playerInfo = (PlayerInfo) params[0];
                playerPositionList = String.valueOf(params[1]);

                SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                String gamedayId = pref.getString("dailyGamedayId", "");

                // The boolean result tells whether detail data is ready in PlayerDetailDataAccess
                // for onPostExecute to read.
                playerDetailInfo = PlayerDetailDataAccess.getInstance().
                        updateDailyPlayerDetail(playerInfo.getId(), gamedayId);
            }

            return playerDetailInfo;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);

            // The popup's progress bar hides whether or not the fetch succeeded.
            if (rly_pbar != null) {
                rly_pbar.setVisibility(View.GONE);
            }

            // The weak reference is taken on the main thread. Together with the isFinishing check
            // below, it keeps the lists from being filled while the screen is closing.
            EQPickTeamActivityWeakReference = new WeakReference<EQManageTeamActivity>(EQManageTeamActivity.this);


            if (result) {
                PlayerDetailInfo playerDetailInfo = PlayerDetailDataAccess.getInstance().getPlayerDetailInfo();

                // Lists are filled only while the activity is not finishing and a popup has
                // created them.
                if (EQPickTeamActivityWeakReference.get() != null && !EQPickTeamActivityWeakReference.get().isFinishing() && lv_nonLoggedList != null) {

                    setPLayerPopupFixtures(playerDetailInfo);
                }
            }
        }
    }

    /**
     * Sends the edited team as an update. The request comes from UserInfoDataAccess.
     * With a team name argument it instead submits the picked team as a new team under that name.
     */
    public class SubmitYourDailyManagedTeam extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog with a custom layout and transparent background
            // blocks the screen during the submit.
            progress = new ProgressDialog(EQManageTeamActivity.this);
            progress.show();
            progress.setCancelable(false);
            progress.setContentView(R.layout.custom_progress_bar);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        protected String doInBackground(String... params) {
            String submitTeamResponse = null;

            // An argument selects submitYourDailyTeam with that team name, and no argument selects
            // submitDailyTeamonManagement.
            submitTeamResponse = params.length > 0 ? UserInfoDataAccess.getUserInfoDataAccess().submitYourDailyTeam(params[0])
                    : UserInfoDataAccess.getUserInfoDataAccess().submitDailyTeamonManagement();

            return submitTeamResponse;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            try {
                if (response != null) {
                    JSONObject confirmObject = new JSONObject(response);
                    if (confirmObject != null) {

                        confirmObject.optString("Data");
                        // The reply is judged by Meta.RetVal: "1" means success, "2" means the
                        // deadline passed, and anything else is a failure. A reply without Meta
                        // throws and ends in the catch block.
                        JSONObject meta = confirmObject.optJSONObject("Meta");
                        String success = meta.optString("Success");
                        String retVal = meta.optString("RetVal");

                        if (retVal.equalsIgnoreCase("1")) {
                            // On success the transfer lists are cleared, squad_confirmed is
                            // stored, the time cache key is set to the current milliseconds, and
                            // UpdateUserCookies("1") reloads the team; the progress dialog stays
                            // up until that task finishes.
                            clearMaintianedList();

                            final SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("squad_confirmed", true);
                            editor.commit();

                            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());

                            UpdateUserCookies updateUserCookies = new UpdateUserCookies();
                            updateUserCookies.execute("1");
                        } else if (retVal.equalsIgnoreCase("2")) {

                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }

                            // Deadline passed: a toast says so, and UpdateUserCookies("2") still
                            // reloads and moves to the home screen, without the success toast.
                            Toast.makeText(EQManageTeamActivity.this, transMap.get("deadlinecrossed"), Toast.LENGTH_LONG).show();

                            UpdateUserCookies updateUserCookies = new UpdateUserCookies();
                            updateUserCookies.execute("2");

                        } else {

                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            Toast.makeText(EQManageTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();

                        }

                    } else {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }

                        Toast.makeText(EQManageTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();

                    }
                } else {

                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(EQManageTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("SubmitYourManagedTeam.onPostExecuteError:");
                // A reply that does not parse only dismisses the progress dialog, and no toast is
                // shown.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        }
    }

    /**
     * Refreshes the user's cookie details, then fetches the user's daily team, stores it and moves
     * to the daily home screen. The argument is "1" after a successful submit and "2" after a
     * deadline or a fixture status change; params[0] must be present.
     */
    public class UpdateUserCookies extends AsyncTask<String, Void, String> {

        String indicator = "";
        String deadlineInd = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            deadlineInd = params[0];
            // "-1" is the failure marker that onPostExecute checks for. It is set whenever the
            // cookie call's RetVal is not "1" or its reply does not parse.
            String submitResponse = "-1";

            // Ids and email come from preferences, and missing values are passed as empty strings.
            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
            String dailygamedayId = pref.getString("dailyGamedayId", "");
            String emailId = pref.getString("email", "");
            String userId = pref.getString("user_id", "");
            String phaseId = pref.getString("dailyPhaseId", "");

            // The cookie reply is checked first. Only when its RetVal is "1" is the daily team
            // fetched, and that team reply then becomes the task's result.
            submitResponse = UserInfoDataAccess.getUserInfoDataAccess().getUserCookieDetails(emailId, userId);

            try {
                JSONObject confirmObject = new JSONObject(submitResponse);
                if (confirmObject != null) {

                    confirmObject.optString("Data");
                    JSONObject meta = confirmObject.optJSONObject("Meta");
                    String success = meta.optString("Success");
                    String retVal = meta.optString("RetVal");

                    if (retVal.equalsIgnoreCase("1")) {

                        //Call get userdailyTeam details api
                        clearMaintianedList();
                        // The team is requested for the stored gameday and phase, with "1" as the
                        // second argument.
                        submitResponse = UserInfoDataAccess.getUserInfoDataAccess().getUserDailyTeamDetails(dailygamedayId, "1", phaseId);

                    } else {

                        submitResponse = "-1";

                    }
                } else {
                    submitResponse = "-1";

                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("UpdateUserCookies.doInBackgroundError");
                submitResponse = "-1";
            }

            return submitResponse;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);

            String retVal = "";

            try {
                // A "-1" result skips parsing and shows the not-submitted toast.
                if (!response.equalsIgnoreCase("-1")) {
                    JSONObject confirmObject = new JSONObject(response);
                    if (confirmObject != null) {

                        confirmObject.optString("Data");
                        JSONObject meta = confirmObject.optJSONObject("Meta");
                        String success = meta.optString("Success");
                        retVal = meta.optString("RetVal");

                        if (retVal.equalsIgnoreCase("1")) {

                            final SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();

                            // The team reply is stored only when a daily team name is saved;
                            // without a name the not-submitted toast shows.
                            if (!pref.getString("dailyTeamName", "").equalsIgnoreCase("")) {

                                boolean isdataStored = UserInfoDataAccess.getUserInfoDataAccess().updateDailyUserSquadInfo(response);
                                if (isdataStored) {
                                    if (progress != null && progress.isShowing()) {
                                        progress.dismiss();
                                    }

                                    SharedPreferences pref1 = GlobalApplication.getInstance().getAppPreferences();
                                    SharedPreferences.Editor editor = pref1.edit();
                                    // dailyTeamObtained is set to "1" once the team reply has been
                                    // stored.
                                    editor.putString("dailyTeamObtained", "1");
                                    editor.commit();

                                    clearMaintianedList();

                                    // Indicator "1" adds the submitted toast, and both "1" and "2"
                                    // open HomePageDailySevenActivity and finish this screen. Any
                                    // other indicator stays here with the progress dialog
                                    // dismissed.
                                    if (deadlineInd.equalsIgnoreCase("1")) {
                                        Toast.makeText(EQManageTeamActivity.this, transMap.get("teamSubmitted"), Toast.LENGTH_LONG).show();
                                        Intent manageTeam = new Intent(EQManageTeamActivity.this, HomePageDailySevenActivity.class);
                                        startActivity(manageTeam);
                                        finish();
                                    } else if (deadlineInd.equalsIgnoreCase("2")) {
                                        Intent manageTeam = new Intent(EQManageTeamActivity.this, HomePageDailySevenActivity.class);
                                        startActivity(manageTeam);
                                        finish();
                                    }

                                } else {

                                    if (progress != null && progress.isShowing()) {
                                        progress.dismiss();
                                    }
                                    Toast.makeText(EQManageTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();


                                }

                            } else {
                                if (progress != null && progress.isShowing()) {
                                    progress.dismiss();
                                }
                                Toast.makeText(EQManageTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();

                            }

                        } else {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            Toast.makeText(EQManageTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                        }
                    } else {

                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        Toast.makeText(EQManageTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();


                    }
                } else {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(EQManageTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();


                }
            } catch (Exception e) {
                System.out.println("UpdateUserCookies.onPostExecuteError:");
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses upcoming daily fixtures off the main thread, then asks
     * DailySevenUpcomingFixtDataAccess whether a fixture status changed; if so,
     * UpdateUserCookies("2") reloads the team and moves to the home screen.
     */
    public class CheckFixturesForDailyUpdateAsync extends AsyncTask<String, Void, String> {

        SharedPreferences pref;

        @Override
        protected String doInBackground(String... params) {

            DailySevenUpcomingFixtDataAccess.getInstance().parseD7UpcominFix();

            return null;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);

            pref = GlobalApplication.getInstance().getAppPreferences();
            String gamedayId = pref.getString("dailyGamedayId", "");

            boolean status = DailySevenUpcomingFixtDataAccess.getInstance().resfreshFixtForStatusChangedDaily();

            if (status) {
                UpdateUserCookies updateUserCookies = new UpdateUserCookies();
                updateUserCookies.execute("2");
            }

        }
    }

    /**
     * Loads the user's team for the stored gameday and phase behind a progress dialog and makes it
     * the baseline for editing.
     */
    public class GetDailyUserTeam extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(EQManageTeamActivity.this);
            progress.show();
            progress.setCancelable(false);
            progress.setContentView(R.layout.custom_progress_bar);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        protected String doInBackground(String... params) {

            String userTeamResponse = "";
            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
            String dailygamedayId = pref.getString("dailyGamedayId", "");
            String phaseId = pref.getString("dailyPhaseId", "");

            userTeamResponse = UserInfoDataAccess.getUserInfoDataAccess().getUserDailyTeamDetails(dailygamedayId, "1", phaseId);


            return userTeamResponse;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);

            try {

                // The progress dialog closes before parsing, so it is gone even when parsing
                // fails.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }

                // A reply that does not parse is caught below and leaves the slots empty.
                JSONObject confirmObject = new JSONObject(response);
                if (confirmObject != null) {

                    confirmObject.optString("Data");
                    JSONObject meta = confirmObject.optJSONObject("Meta");
                    String success = meta.optString("Success");
                    String retVal = meta.optString("RetVal");

                    if (retVal.equalsIgnoreCase("1")) {

                        // On success the reply is stored, turned into the editable lineup by
                        // manageDaily7List, taken as the baseline by createOld7List and drawn. The
                        // baseline must be taken here, before any edit, so transfers are counted
                        // against the server lineup.
                        boolean isdataStored = UserInfoDataAccess.getUserInfoDataAccess().updateDailyUserSquadInfo(response);

                        if (isdataStored) {
                            dailyUserSquad = UserInfoDataAccess.getUserInfoDataAccess().getDailyUserSquadInfo();

                            DailyPlayerListDataAccessPlayerInfo.getInstance().manageDaily7List(dailyUserSquad);

                            g11ManageselectedList = DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList();

                            createOld7List(g11ManageselectedList);

                            plotEqTeam();

                            // The account-has-team notice shows once, because the flag is cleared
                            // before the popup opens.
                            if (DailyPlayerListDataAccessPlayerInfo.getInstance().isAccountHasTeam()) {
                                DailyPlayerListDataAccessPlayerInfo.getInstance().setIsAccountHasTeam(false);
                                accountHasTeamPopup("");
                            }
                        }


                    } else if (getIntent().getBooleanExtra("dailysubmitTeam", false)) {
                        // No team yet for this gameday: submit the one picked before login.
                        new SubmitYourDailyManagedTeam().execute(GlobalApplication.getInstance().getAppPreferences().getString("dailyTeamName", ""));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a notice that a team already exists for the account, reusing the step-two popup layout
     * with its how-to text hidden and the title taken from transTeamAlreadyCreated.
     */
    public void accountHasTeamPopup(String message) {

        final Dialog step2 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        step2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        step2.getWindow().getAttributes().dimAmount = 0.8f;
        step2.setContentView(R.layout.dialog_step2_complete_popup);
        step2.setCanceledOnTouchOutside(false);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = (int) (displaymetrics.heightPixels * 0.7);

        step2.getWindow().setLayout(width, height);
        step2.getWindow().setGravity(Gravity.CENTER);
        step2.getWindow().setTitle("");
        // Clears the step-two popup flag in DataAccessPlayerInfo while this dialog is built.
        DataAccessPlayerInfo.getInstance().setStep2Popup(false);

        TextView tv_step2_complete_popup_title = (TextView) step2.findViewById(R.id.tv_step2_complete_popup_title);
        TextView tv_step2_howto_proceed = (TextView) step2.findViewById(R.id.tv_step2_howto_proceed);
        TextView tv_step2done_btn = (TextView) step2.findViewById(R.id.tv_step2done_btn);

        FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(this);
        tv_step2_complete_popup_title.setTypeface(fontTypeSingleton.getMedium());
        tv_step2_howto_proceed.setTypeface(fontTypeSingleton.getMedium());
        tv_step2done_btn.setTypeface(fontTypeSingleton.getMedium());

        tv_step2_howto_proceed.setVisibility(View.GONE);

        if (transMap.get("transTeamAlreadyCreated") != null) {
            tv_step2_complete_popup_title.setText(Html.fromHtml(transMap.get("transTeamAlreadyCreated")));
        }
        tv_step2done_btn.setText(transMap.get("transGotit"));

        tv_step2done_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                step2.dismiss();
            }
        });
        step2.show();
    }

    /**
     * Asks the service for the current app mode and gates the whole screen on the answer.
     */
    public class MaintainancePointAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The request goes to the app-mode path under the service base URL, and
            // HandleJson.fetchJSON1 returns the body.
            String changeUrlAPI = GlobalApplication.getInstance().getServicebaseurl() + "/api/offline/appmode/v2";
            HandleJson handleJson = new HandleJson(changeUrlAPI);
            String response = handleJson.fetchJSON1();
            return response;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);

            if (response != null && !response.equalsIgnoreCase("")) {

                try {
                    JSONObject mainObject = new JSONObject(response);
                    if (mainObject != null) {

                        // Only RetVal "1" is acted on; any other RetVal, or a Data.value other
                        // than "0", "1" or "2", leaves the screen unloaded with no further action.
                        String Success = mainObject.optJSONObject("Meta").optString("RetVal");
                        if (Success.equalsIgnoreCase("1")) {
                            JSONObject dataObject = mainObject.optJSONObject("Data");
                            String value = dataObject.optString("value");
                            String time = dataObject.optString("time");

                            // Values "1" and "2" open MaintainenceActivity with that pageInd and
                            // the time from Data, then finish this screen.
                            if (value.equalsIgnoreCase("1")) {

                                Intent maintainIntent = new Intent(EQManageTeamActivity.this, MaintainenceActivity.class);
                                maintainIntent.putExtra("pageInd", "1");
                                maintainIntent.putExtra("time", time);
                                startActivity(maintainIntent);
                                finish();

                            } else if (value.equalsIgnoreCase("2")) {

                                Intent maintainIntent = new Intent(EQManageTeamActivity.this, MaintainenceActivity.class);
                                maintainIntent.putExtra("pageInd", "2");
                                maintainIntent.putExtra("time", time);
                                startActivity(maintainIntent);
                                finish();

                            } else if (value.equalsIgnoreCase("0")) {

                                // Value "0" means normal mode: the team load starts, and while it
                                // runs, translations are read again, listeners set again, labels
                                // filled and the countdown computed.
                                getDailyUserTeam = new GetDailyUserTeam();
                                getDailyUserTeam.execute();

                                transMap = TranslationsParser.getSingelton(EQManageTeamActivity.this).getTranslations();
                                setClickListeners();
                                setstaticTranslations();
                                setTimeLeft();

                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                    // A reply that does not parse, like an empty or null one below, sends the user
                    // to the maintenance screen with pageInd "1" and no time.
                    Intent maintainIntent = new Intent(EQManageTeamActivity.this, MaintainenceActivity.class);
                    maintainIntent.putExtra("pageInd", "1");
                    startActivity(maintainIntent);
                    finish();
                }
            } else {
                Intent maintainIntent = new Intent(EQManageTeamActivity.this, MaintainenceActivity.class);
                maintainIntent.putExtra("pageInd", "1");
                startActivity(maintainIntent);
                finish();
            }

        }
    }
}
