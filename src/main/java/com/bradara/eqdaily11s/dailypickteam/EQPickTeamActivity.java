/*
 * Runs the daily pick-eleven screen, where the user fills eleven slot views with players, picks a
 * captain and submits the team. The selection is read from the DailyPlayerListDataAccessPlayerInfo
 * singleton each time it can have changed: after auto-fill, after a return from the player listing
 * and on save. plotEqTeam then redraws the slots, and each slot's tag records whether it is empty
 * ("-1") or holds a player ("<id>p<index>"). Translations and the kickoff countdown appear only
 * after the maintenance check in onCreate answers value "0"; other answers hand over to the
 * maintenance screen. A full team with a captain goes either to the confirm-squad screen, when no
 * team name is stored, or to SubmitYourTeam, which on success chains UpdateUserCookies to refresh
 * and store the daily squad before opening the daily home page.
 */
package com.bradara.eqdaily11s.dailypickteam;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.bradara.eqdaily11s.dailymanageTeam.CustomEqPlayerView;
import com.bradara.eqdaily11s.dailymanageTeam.PlayerUpcomingFixturesAdapter;
import com.bradara.eqdaily11s.login.UserInfoDataAccess;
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
 * Many fields here are shared across callbacks. The progress dialog spans the SubmitYourTeam and
 * UpdateUserCookies tasks, and the popup list fields are set when a player popup is built and read
 * later by PlayerDetailAsync. A maintainer changing one of these paths must keep the other side in
 * step.
 */
public class EQPickTeamActivity extends CustomSlidingMenuActivity {


    /**
     * The save button does nothing unless the selected list holds exactly this many players.
     * allPlayersPresent and plotEqTeam use the same count, and plotEqTeam draws one slot per unit,
     * so the value must match the eleven slot views.
     */
    public final int PLAYERS_TO_PICK = 11;
    TextView tv_time_left, tv_auto_fill, tv_all_players, tv_save_team,tv_header_txt;
    TextView tv_title;
    ListView lv_nonLoggedList, lv_recent_list;
    /**
     * Started once from onCreate. Its onPostExecute either closes this screen or fills in the
     * translated texts and the time left.
     */
    EQPickTeamActivity.MaintainancePointAsync maintainancePointAsync;
    /**
     * Written by setTimeLeft and shown again by upcomingFixtPopup. It stays empty if the fixtures
     * popup opens before the maintenance check has let setTimeLeft run.
     */
    String timeLefttxt = "";
    /**
     * Loaded in onCreate before the maintenance task starts, so every later callback can read it.
     * transMap.get returns null for a missing key, and those calls have no default.
     */
    HashMap<String, String> transMap;
    /**
     * Reassigned from the singleton on auto-fill, save, a listing result and reset, then read by
     * plotEqTeam, playerClick and selectCaptain. A slot only gets a player tag through plotEqTeam,
     * so the list is always assigned before a filled slot can be tapped.
     */
    ArrayList<PlayerInfo> g11selectedList;
    LinearLayout lin_back;
    ImageView img_upcoming_fixtures;
    /**
     * rly_pbar is not bound in initialise. createPlayerPopup points it at the progress bar of the
     * popup it builds, and PlayerDetailAsync hides it when its load ends.
     */
    RelativeLayout rel_auto_fill, rel_all_players, rel_save_team, rly_pbar, rly_noti;
    /**
     * Rebound by every createPlayerPopup call. Fixture results therefore land in the views of the
     * most recently built popup.
     */
    LinearLayout empty_view, lin_recent_empty_view;
    /**
     * The eleven board slots, in order: index 0 is custom_first and index 10 is custom_eleven.
     * set11Players and onRemoveChanges both follow this order.
     */
    private CustomEqPlayerView custom_first, custom_second, custom_third, custom_fourth, custom_fifth, custom_sixth, custom_seventh,
            custom_eight, custom_nine, custom_ten, custom_eleven;
    /**
     * Opened by SubmitYourTeam.onPreExecute. It is dismissed either there or by UpdateUserCookies,
     * depending on how far the submit chain gets.
     */
    private ProgressDialog progress;
    /**
     * Set to this activity in onCreate and handed to DailyPickCaptainAdapter in
     * selectCaptainPopup.
     */
    EQPickTeamActivity eqPickTeamActivity;
    /**
     * Passed with both routes into the player listing. onActivityResult tests only the result
     * code, not this value.
     */
    private static final int DAILY11_REQUEST_CODE = 11;
    View container;

    public EQPickTeamActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout is inflated into the content_container frame and attached at once,
        // because the third argument is true. The findViewById calls in initialise rely on that
        // attach having already happened.
        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.content_container);
        container = LayoutInflater.from(this).inflate(R.layout.activity_eq_manage_layout, contentContainer, true);
        // Window.setStatusBarColor exists only from API 21, which is why the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(EQPickTeamActivity.this, R.color.addPlayer_notification_bar));
        }
        // Binds the views first, since the next line hides rly_noti, which initialise has just
        // looked up.
        initialise();
        rly_noti.setVisibility(View.GONE);
        eqPickTeamActivity = EQPickTeamActivity.this;
        // Must run before the maintenance task. That task's onPostExecute calls
        // setStaticTranslations and setTimeLeft, and both read transMap.
        transMap = TranslationsParser.getSingelton(EQPickTeamActivity.this).getTranslations();

        //check maintenance status
        maintainancePointAsync = new EQPickTeamActivity.MaintainancePointAsync();
        // The check runs off the UI thread. Until its onPostExecute answers with value "0", the
        // titles and the time-left text keep their layout defaults.
        maintainancePointAsync.execute();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The screen clears the shared captain and selection
        // state and then finishes itself, so the next visit starts empty. The lin_back button does
        // the same.
        resetPlayers();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a "Pick 11" view event to the Tealium instance named "tealium_main" on every
        // resume, including each return from the listing or a dialog-free activity.
        Map<String, String> data2 = new HashMap<>(1);
        data2.put("view", "Pick 11");
        Tealium.getInstance("tealium_main").trackView(null, data2);
    }

    /**
     * Looks up the top bar buttons, texts and the eleven slots. It tags every slot "-1" (empty),
     * sets fonts and wires the two click listeners. The slots must be tagged before any click,
     * because playerClick decides what to do from the tag.
     */
    private void initialise() {
        rel_auto_fill = (RelativeLayout) findViewById(R.id.rel_auto_fill);
        rel_all_players = (RelativeLayout) findViewById(R.id.rel_all_players);
        rel_save_team = (RelativeLayout) findViewById(R.id.rel_save_team);
        rly_noti = (RelativeLayout) findViewById(R.id.rly_noti);
        tv_auto_fill = (TextView) findViewById(R.id.tv_auto_fill);
        tv_all_players = (TextView) findViewById(R.id.tv_all_players);
        tv_save_team = (TextView) findViewById(R.id.tv_save_team);
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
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
        // "-1" is the empty-slot marker. playerClick treats it as a request to open the player
        // listing, and set11Players and onRemoveChanges write it back whenever a slot is cleared.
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
        tv_auto_fill = (TextView) findViewById(R.id.tv_auto_fill);
        tv_all_players = (TextView) findViewById(R.id.tv_all_players);
        tv_save_team = (TextView) findViewById(R.id.tv_save_team);
        tv_time_left = (TextView) findViewById(R.id.tv_time_left);
        img_upcoming_fixtures = (ImageView) findViewById(R.id.img_upcoming_fixtures);
        // set font
        FontTypeSingleton singleton = FontTypeSingleton.getInstance(this);
        tv_header_txt.setTypeface(singleton.getMedium());
        tv_time_left.setTypeface(singleton.getMedium());
        tv_auto_fill.setTypeface(singleton.getMedium());
        tv_save_team.setTypeface(singleton.getMedium());
        tv_all_players.setTypeface(singleton.getMedium());

        // set listeners
        setClickListeners();

    }

    //set onClick listeners
    private void setClickListeners() {
        // The five non-slot controls share buttonClick, which switches on the view id. Any new
        // control added here also needs a case there.
        rel_auto_fill.setOnClickListener(buttonClick);
        rel_all_players.setOnClickListener(buttonClick);
        rel_save_team.setOnClickListener(buttonClick);
        lin_back.setOnClickListener(buttonClick);
        img_upcoming_fixtures.setOnClickListener(buttonClick);
        // All eleven slots share playerClick, which works from the slot's tag rather than its id.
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
    }

    //set Translations
    public void setStaticTranslations() {
        tv_title.setText(transMap.get("pick7title").replace("\\n", " "));
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        // An empty or missing "dailyTeamName" preference falls back to the "pick7" translation.
        // Otherwise the stored name is shown as the header.
        if (!(pref.getString("dailyTeamName", "").equalsIgnoreCase(""))) {
            String teamName = pref.getString("dailyTeamName", "");
            tv_header_txt.setText(teamName);
        } else {
            tv_header_txt.setText(transMap.get("pick7"));
        }
        tv_auto_fill.setText(transMap.get("autoFill"));
        tv_all_players.setText(transMap.get("allPlayers"));
        // The save-button text may carry "{{BR}}" markers. They become <br> so Html.fromHtml can
        // render the label on two lines. A missing key gives an empty label instead of a null.
        String removePickTitle = transMap.get("savemyTeam") == null ? "" : transMap.get("savemyTeam").replace("{{BR}}", "<br>");
        tv_save_team.setText(Html.fromHtml(removePickTitle));

    }

    // show time left to kickoff
    private void setTimeLeft() {
        // Computes the countdown to the first fixture deadline of the stored daily gameday. Any
        // exception is only printed and leaves the current text in place.
        try {
            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
            String gamedayId = pref.getString("dailyGamedayId", "");
            ArrayList<DailySevenUpcomingFixtInfo> d7UpFixtInfoArrayList = DailySevenUpcomingFixtDataAccess.getInstance()
                    .getGameDayWiseMatches(gamedayId);
            //Current time
            String todaysDateString = Utils.convertIntoDeadlineTimeFormat(GlobalApplication.getInstance().getServerTime(), "MM/dd/yyyy hh:mm:ss aaa");
            if (d7UpFixtInfoArrayList != null && d7UpFixtInfoArrayList.size() > 0) {
                // Only the first fixture of the gameday is used, so its deadline drives the
                // countdown.
                String endDateString = d7UpFixtInfoArrayList.get(0).getDeadline();
                Utils.MyCustomDate timeRemainingString = Utils.getRemainingTime(todaysDateString, endDateString);

                // A day part of "00" is dropped. For example, day "02" gives "02 " plus the
                // "daystokickoff" text. Day "00" with hours "05" and minutes "30" gives "05 hrs,
                // 30 " plus the "minstokickoff" text, with the translated unit words.
                String days = timeRemainingString.day.equalsIgnoreCase("00") ? "" : timeRemainingString.day;
                if (!days.equalsIgnoreCase("")) {
                    timeLefttxt = days + " " + transMap.get("daystokickoff");
                } else {
                    timeLefttxt = timeRemainingString.hours + " " + transMap.get("hrs") + ", " + timeRemainingString.min + " " +
                            transMap.get("minstokickoff");
                }
                tv_time_left.setText(timeLefttxt);
            } else {
                // With no fixtures for the stored gameday, the countdown is blanked, and
                // timeLefttxt keeps whatever it last held.
                tv_time_left.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //reset players on back click
    public void resetPlayers() {
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("");
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDefaultCaptain("");
        //reset the selected state of every picked player and clear the list
        g11selectedList = DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList();
        if (g11selectedList != null) {
            // Resetting needs both the id and the skill of each player, which is why the loop
            // reads both before the list is cleared.
            for (int i = 0; i < g11selectedList.size(); i++) {
                DailyPlayerListDataAccessPlayerInfo.getInstance()
                        .resetPlayerSelectedState(g11selectedList.get(i).getId(), g11selectedList.get(i).getSkill());
            }
            g11selectedList.clear();
        }
    }

    //button click listeners
    private View.OnClickListener buttonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. Ids with no case, which cannot occur for the
            // five views wired in setClickListeners, do nothing.
            switch (v.getId()) {
                case R.id.img_upcoming_fixtures:
                    upcomingFixtPopup();
                    break;
                case R.id.rel_auto_fill:

                    // Auto-fill asks the singleton for a random selection and redraws the board
                    // from it. The buttons then swap only if the result is a full eleven, all
                    // marked selected.
                    g11selectedList = DailyPlayerListDataAccessPlayerInfo.getInstance().getRandomPlayersOnBoarding(EQPickTeamActivity.this);
                    plotEqTeam();
                    if (allPlayersPresent(g11selectedList)) {
                        // With a full team but no captain yet, the title switches to the
                        // "pick7titlenocaptain" prompt, whose "{{BR}}" markers become line breaks.
                        if (DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain().equalsIgnoreCase("")) {
                            tv_title.setText(Html.fromHtml(transMap.get("pick7titlenocaptain").replace("{{BR}}", "<br>")));
                        }
                        rel_auto_fill.setVisibility(View.GONE);
                        rel_save_team.setVisibility(View.VISIBLE);
                    } else {
                        rel_auto_fill.setVisibility(View.VISIBLE);
                        rel_save_team.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rel_save_team:
                    SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                    // The list is re-read from the singleton here rather than trusting the field,
                    // since the listing screen or a popup may have changed the selection.
                    g11selectedList = DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList();
                    String captainId = DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain();
                    // Fewer or more than eleven players makes the click a no-op: no message, no
                    // navigation.
                    if (g11selectedList.size() == PLAYERS_TO_PICK) {
                        if (captainId.equalsIgnoreCase("")) {
                            // A full team without a captain first goes through the captain popup,
                            // so submit never runs without a captain id.
                            selectCaptainPopup();
                        } else {
                            String teamName = pref.getString("dailyTeamName", "");
                            // An empty stored team name means the user has not named a team yet,
                            // so the confirm-squad screen opens. Otherwise the stored name is
                            // submitted straight away in the background.
                            if (teamName.equalsIgnoreCase("")) {
                                Intent dailySubmit = new Intent(EQPickTeamActivity.this, DailyConfirmSquadActivity.class);
                                startActivity(dailySubmit);
                            } else {
                                SubmitYourTeam submitYourTeam = new SubmitYourTeam();
                                submitYourTeam.execute(teamName);
                            }
                        }
                    }
                    break;
                case R.id.rel_all_players:
                    Intent dailyListIntent = new Intent(EQPickTeamActivity.this, DailyPlayerListingActivity.class);
                    // Skill_Id "0" is the same value the empty-slot path sends, so both routes
                    // open the listing with the same filter.
                    dailyListIntent.putExtra("Skill_Id", "0");
                    // Opened for a result so that onActivityResult can re-read the selection and
                    // redraw the board when the listing returns RESULT_OK.
                    startActivityForResult(dailyListIntent, DAILY11_REQUEST_CODE);
                    break;
                case R.id.lin_back:
                    resetPlayers();
                    finish();
                    break;
            }
        }
    };

    //--- onClick listeners for player click ---//
    private View.OnClickListener playerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guards against slots with no tag. Every slot gets "-1" in initialise, so normally
            // only a slot's own tag value decides the branch.
            if (v == null || v.getTag() == null) {
                return;
            }
            // The tag is "-1" for an empty slot, or "<playerId>p<slotIndex>" as written by
            // set11Players.
            String tag = v.getTag().toString();
            if (tag.equalsIgnoreCase("-1")) {
                Intent dailyListIntent = new Intent(EQPickTeamActivity.this, DailyPlayerListingActivity.class);
                dailyListIntent.putExtra("Skill_Id", "0");
                startActivityForResult(dailyListIntent, DAILY11_REQUEST_CODE);
            } else {
                // The tag is split on "p". For example, "123p4" gives playerId "123" and "4". The
                // second part is read but not used afterwards.
                String playerId = tag.split("p")[0];
                String s = tag.split("p")[1];
                PlayerInfo playerInfo = null;
                int playerPositionList = 0;
                // The popup needs the player's current PlayerInfo, so the tapped id is looked up
                // in the selection. The first match by id, ignoring case, wins.
                for (int i = 0; i < g11selectedList.size(); i++) {
                    if (playerId.equalsIgnoreCase(g11selectedList.get(i).getId())) {
                        playerInfo = g11selectedList.get(i);
                        playerPositionList = i;
                        break;
                    }
                }
                // If no listed player has this id (the slot still shows a player the listing
                // removed), the slot is treated as empty.
                if (playerInfo == null) {
                    rel_all_players.performClick();
                } else {
                    createPlayerPopup(playerInfo, playerPositionList, (CustomEqPlayerView) v);
                }
            }
        }
    };

    //--- select captain popup ---//
    public void selectCaptainPopup() {
        // A full-screen translucent dialog whose window is dimmed behind to 0.8. Touching outside
        // does not close it; only the back row in its layout does.
        final Dialog dialog = new Dialog(EQPickTeamActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_pick_captain_popup);
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        // Width is the full screen width and height is 70% of the screen height. For example, 1920
        // px tall gives (int)(1920 * .70) = 1344 px.
        int height = (int) (displaymetrics.heightPixels * .70);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");

        RelativeLayout rly_back_pickCaptain = (RelativeLayout) dialog.findViewById(R.id.rly_back_pickCaptain);
        TextView txt_playing11 = (TextView) dialog.findViewById(R.id.txt_playing11);
        txt_playing11.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        TextView txt_pickCaptainLabel = (TextView) dialog.findViewById(R.id.txt_pickCaptainLabel);
        txt_pickCaptainLabel.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_pickCaptainLabel.setText(transMap.get("selectyourcaptain"));
        txt_playing11.setVisibility(View.GONE);
        final ListView lv_pickCaptain = (ListView) dialog.findViewById(R.id.lv_pickCaptain);
        // The adapter receives both this activity and the dialog, so the captain list can reach
        // this screen and the dialog it sits in.
        DailyPickCaptainAdapter pickCaptainAdapter = new DailyPickCaptainAdapter(this, eqPickTeamActivity, dialog);
        lv_pickCaptain.setAdapter(pickCaptainAdapter);
        dialog.show();

        //click listeners
        rly_back_pickCaptain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Walks the selection once: the player holding the old captain id gets isCaptain "0", and the
     * player with the new id gets "1" and becomes the singleton's captain. For example, moving
     * from id "7" to id "9" flips player 7 to "0" and player 9 to "1". The button pair and the
     * board are then refreshed.
     */
    public void selectCaptain(PlayerInfo playerInfo, CustomEqPlayerView customEqPlayerView) {
        String removeCaptainId = DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain();
        String capTainId = playerInfo.getId();
        for (int i = 0; i < g11selectedList.size(); i++) {
            PlayerInfo play = g11selectedList.get(i);
            if (play.getId().equalsIgnoreCase(removeCaptainId)) {
                play.setIsCaptain("0");
            } else if (play.getId().equalsIgnoreCase(capTainId)) {
                play.setIsCaptain("1");
                DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain(play.getId());
            }
        }
        // Save shows only for a full eleven with every player marked selected; otherwise auto-fill
        // stays available.
        if (allPlayersPresent(g11selectedList)) {
            rel_save_team.setVisibility(View.VISIBLE);
            rel_auto_fill.setVisibility(View.GONE);
        } else {
            rel_save_team.setVisibility(View.GONE);
            rel_auto_fill.setVisibility(View.VISIBLE);
        }
        // Redrawn last so the slots pick up the changed captain flags.
        plotEqTeam();
    }

    /**
     * Records the given player as captain, redraws the board, and then takes the same submit route
     * as the save button: confirm-squad screen when no team name is stored, otherwise
     * SubmitYourTeam with that name. The position argument is not read.
     */
    public void showCaptain(PlayerInfo playerInfo, int paritcularPlayerPos) {
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain(playerInfo.getId());
        plotEqTeam();
        String teamName = pref.getString("dailyTeamName", "");
        if (teamName.equalsIgnoreCase("")) {
            Intent dailySubmit = new Intent(EQPickTeamActivity.this, DailyConfirmSquadActivity.class);
            startActivity(dailySubmit);
        } else {
            SubmitYourTeam submitYourTeam = new SubmitYourTeam();
            submitYourTeam.execute(teamName);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Since the request code is not checked, any child activity that
        // returns OK triggers this refresh.
        if (resultCode == -1) {
            g11selectedList = DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList();
            // Same button and title logic as auto-fill, but the board is redrawn after the buttons
            // rather than before.
            if (allPlayersPresent(g11selectedList)) {
                if (DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain().equalsIgnoreCase("")) {
                    tv_title.setText(Html.fromHtml(transMap.get("pick7titlenocaptain").replace("{{BR}}", "<br>")));
                }
                rel_auto_fill.setVisibility(View.GONE);
                rel_save_team.setVisibility(View.VISIBLE);
            } else {
                rel_auto_fill.setVisibility(View.VISIBLE);
                rel_save_team.setVisibility(View.GONE);
            }
            plotEqTeam();
        }
    }

    /**
     * True only for a non-null list of exactly PLAYERS_TO_PICK players, none flagged "false". For
     * example, 11 players with one "false" gives false, and 10 players all selected also gives
     * false.
     */
    private boolean allPlayersPresent(ArrayList<PlayerInfo> g11selectedList) {
        if (g11selectedList != null) {
            if (g11selectedList.size() == PLAYERS_TO_PICK) {
                for (int i = 0; i < g11selectedList.size(); i++) {
                    if (g11selectedList.get(i).getIsPlayerSelected().equalsIgnoreCase("false")) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slots 1 to 11 map to list indexes 0 to 10. Slots past the end of the list are cleared, so a
     * list of 8 empties slots 9, 10 and 11. PLAYERS_TO_PICK must stay equal to the number of slot
     * views.
     */
    private void plotEqTeam() {
        for (int i = 0; i < PLAYERS_TO_PICK; i++) {
            PlayerInfo playerInfo = null;
            // Indexes past the list's end pass null, which clears that slot.
            if (i < g11selectedList.size()) {
                playerInfo = g11selectedList.get(i);
            } else {
                playerInfo = null;
            }
            set11Players(i + 1, playerInfo);

        }

    }

    /**
     * Sets the player information on the board of 11 players at the given position
     */

    public void set11Players(int pos, PlayerInfo info) {
        switch (pos) {
            case 1:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {

                        // Order matters: setData reads the old tag, and only then is the new
                        // "<id>p0" tag written. For example, id "123" in this slot becomes
                        // "123p0".
                        custom_first.setData(info, 0,custom_first.getTag());
                        custom_first.setTag(info.getId() + "p" + 0);
                    }
                } else {
                    // A null player empties the slot view and puts back the "-1" marker, so a
                    // later tap opens the listing.
                    custom_first.onPlayerRemoved("");
                    custom_first.setTag("-1");
                }
                break;

            case 2:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_second.setData(info, 1,custom_second.getTag());
                        custom_second.setTag(info.getId() + "p" + 1);

                    }
                } else {
                    custom_second.onPlayerRemoved("");
                    custom_second.setTag("-1");
                }
                break;
            case 3:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")){
                        custom_third.setData(info, 2,custom_third.getTag());
                        custom_third.setTag(info.getId() + "p" + 2);
                    }
                } else {
                    custom_third.onPlayerRemoved("");
                    custom_third.setTag("-1");
                }
                break;
            case 4:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")){
                        custom_fourth.setData(info, 3,custom_fourth.getTag());
                        custom_fourth.setTag(info.getId() + "p" + 3);
                    }
                } else {
                    custom_fourth.onPlayerRemoved("");
                    custom_fourth.setTag("-1");
                }
                break;
            case 5:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")){
                        custom_fifth.setData(info, 4,custom_fifth.getTag());
                        custom_fifth.setTag(info.getId() + "p" + 4);
                    }
                } else {
                    custom_fifth.onPlayerRemoved("");
                    custom_fifth.setTag("-1");
                }
                break;
            case 6:
            if (info != null) {
                if (info.getIsPlayerSelected().equalsIgnoreCase("true")){
                    custom_sixth.setData(info, 5,custom_sixth.getTag());
                    custom_sixth.setTag(info.getId() + "p" + 5);
                }
            } else {
                custom_sixth.onPlayerRemoved("");
                custom_sixth.setTag("-1");
            }
            break;
            case 7:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")){
                        custom_seventh.setData(info, 6,custom_seventh.getTag());
                        custom_seventh.setTag(info.getId() + "p" + 6);
                    }
                } else {
                    custom_seventh.onPlayerRemoved("");
                    custom_seventh.setTag("-1");
                }
                break;
            case 8:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")){
                        custom_eight.setData(info, 7,custom_eight.getTag());
                        custom_eight.setTag(info.getId() + "p" + 7);
                    }
                } else {
                    custom_eight.onPlayerRemoved("");
                    custom_eight.setTag("-1");
                }
                break;
            case 9:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")){
                        custom_nine.setData(info, 8,custom_nine.getTag());
                        custom_nine.setTag(info.getId() + "p" + 8);
                    }
                } else {
                    custom_nine.onPlayerRemoved("");
                    custom_nine.setTag("-1");
                }
                break;
            case 10:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")){
                        custom_ten.setData(info, 9,custom_ten.getTag());
                        custom_ten.setTag(info.getId() + "p" + 9);
                    }
                } else {
                    custom_ten.onPlayerRemoved("");
                    custom_ten.setTag("-1");
                }
                break;
            case 11:
                if (info != null) {
                    if (info.getIsPlayerSelected().equalsIgnoreCase("true")){
                        custom_eleven.setData(info, 10,custom_eleven.getTag());
                        custom_eleven.setTag(info.getId() + "p" + 10);
                    }
                } else {
                    custom_eleven.onPlayerRemoved("");
                    custom_eleven.setTag("-1");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds and shows the details popup for one picked player. Only remove and make-captain
     * actions are offered here. The upcoming and recent fixture lists are filled later by
     * PlayerDetailAsync through the list fields this method rebinds. The position argument is
     * passed on to that task.
     */
    public void createPlayerPopup(final PlayerInfo playerInfo, int paritcularPlayerPos,
                                  final CustomEqPlayerView customEqPlayerView) {
        final UpcomingFixturesDataAccess.GAMETYPE gametype = UpcomingFixturesDataAccess.getInstance().isGameType;
        final Dialog dialog = new Dialog(EQPickTeamActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.setContentView(R.layout.activity_new_player_pop);
        // Unlike the captain and fixtures popups, this one closes on an outside touch. It uses 75%
        // of the screen height.
        dialog.setCanceledOnTouchOutside(true);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = (int) (displaymetrics.heightPixels * .75);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        final RelativeLayout rel_popup = (RelativeLayout) dialog.findViewById(R.id.rel_popup);
        LinearLayout lin_middle_info_layout = (LinearLayout) dialog.findViewById(R.id.lin_middle_info_layout);
        LinearLayout lin_popup_btns = (LinearLayout) dialog.findViewById(R.id.lin_popup_btns);
        final LinearLayout lin_player_md_details = (LinearLayout) dialog.findViewById(R.id.lin_player_md_details);
        final LinearLayout lin_player_fixture_details = (LinearLayout) dialog.findViewById(R.id.lin_player_fixture_details);
        LinearLayout lin_remove_player = (LinearLayout) dialog.findViewById(R.id.lin_remove_player);
        LinearLayout lin_add_player = (LinearLayout) dialog.findViewById(R.id.lin_add_player);
        LinearLayout lin_substitute = (LinearLayout) dialog.findViewById(R.id.lin_substitute);
        LinearLayout lin_make_captain = (LinearLayout) dialog.findViewById(R.id.lin_make_captain);
        LinearLayout lin_player_training_detail = (LinearLayout) dialog.findViewById(R.id.lin_player_training_detail);
        LinearLayout lin_popup_close = (LinearLayout) dialog.findViewById(R.id.lin_popup_close);
        LinearLayout lin_md_points_ind = (LinearLayout) dialog.findViewById(R.id.lin_md_points_ind);
        LinearLayout lin_rank_container = (LinearLayout) dialog.findViewById(R.id.lin_rank_container);
        LinearLayout lin_selectedby_container = (LinearLayout) dialog.findViewById(R.id.lin_selectedby_container);
        LinearLayout lin_totalpts_container = (LinearLayout) dialog.findViewById(R.id.lin_totalpts_container);
        LinearLayout lin_price_container = (LinearLayout) dialog.findViewById(R.id.lin_price_container);
        // Stored in fields rather than locals because PlayerDetailAsync and setPLayerPopupFixtures
        // reach these views after this method has returned.
        rly_pbar = (RelativeLayout) dialog.findViewById(R.id.rly_pbar);
        View view_rank = (View) dialog.findViewById(R.id.view_rank);
        View view_left_price = (View) dialog.findViewById(R.id.view_left_price);
        lv_nonLoggedList = (ListView) dialog.findViewById(R.id.lv_nonLoggedList);
        TextView tv_popupPlayerName = (TextView) dialog.findViewById(R.id.tv_popupPlayerName);
        final TextView tv_popupPlayerPosition = (TextView) dialog.findViewById(R.id.tv_popupPlayerPosition);
        final TextView tv_player_health_details = (TextView) dialog.findViewById(R.id.tv_player_health_details);
        final TextView tv_playerAttribute = (TextView) dialog.findViewById(R.id.tv_playerAttribute);
        TextView tv_viewProfile = (TextView) dialog.findViewById(R.id.tv_viewProfile);
        final TextView tv_popupPlayerRankLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerRankLabel);
        TextView tv_selected_by_title = (TextView) dialog.findViewById(R.id.tv_selected_by_title);
        final TextView tv_popupPlayerTpLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerTpLabel);
        final TextView tv_popupPlayerPriceLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerPriceLabel);
        TextView tv_selected_by_value = (TextView) dialog.findViewById(R.id.tv_selected_by_value);
        final TextView tv_popupPlayerTp = (TextView) dialog.findViewById(R.id.tv_popupPlayerTp);
        final TextView tv_popupPlayerPrice = (TextView) dialog.findViewById(R.id.tv_popupPlayerPrice);
        ImageView img_popupCancelBtn = (ImageView) dialog.findViewById(R.id.img_popupCancelBtn);
        final TextView tv_popupPlayerRank = (TextView) dialog.findViewById(R.id.tv_popupPlayerRank);
        final TextView tv_player_training_title = (TextView) dialog.findViewById(R.id.tv_player_training_title);
        final TextView tv_player_training_Value = (TextView) dialog.findViewById(R.id.tv_player_training_Value);
        final TextView tv_last_md_info = (TextView) dialog.findViewById(R.id.tv_last_md_info);
        final TextView tv_latest_md_value = (TextView) dialog.findViewById(R.id.tv_latest_md_value);
        final TextView tv_popupRemovelBtn = (TextView) dialog.findViewById(R.id.tv_popupRemovelBtn);
        final TextView tv_popupmakeCaptainlBtn = (TextView) dialog.findViewById(R.id.tv_popupmakeCaptainlBtn);
        final TextView tv_popupSubstitutelBtn = (TextView) dialog.findViewById(R.id.tv_popupSubstitutelBtn);
        final TextView tv_addPlayer_btn = (TextView) dialog.findViewById(R.id.tv_addPlayer_btn);
        final TextView tv_last_list_info = (TextView) dialog.findViewById(R.id.tv_last_list_info);
        final TextView tv_recent_performance_txt = (TextView) dialog.findViewById(R.id.tv_recent_performance_txt);
        final TextView tv_upcoming_fixtures_txt = (TextView) dialog.findViewById(R.id.tv_upcoming_fixtures_txt);
        final TextView tv_footer_txt = (TextView) dialog.findViewById(R.id.tv_footer_txt);
        final LinearLayout lin_popupRotate = (LinearLayout) dialog.findViewById(R.id.lin_popupRotate);
        final ImageView img_rank_arrow_down = (ImageView) dialog.findViewById(R.id.img_rank_arrow_down);
        final ImageView img_popupPlayer = (ImageView) dialog.findViewById(R.id.img_popupPlayer);
        final ImageView img_popupCountry = (ImageView) dialog.findViewById(R.id.img_popupCountry);
        final LinearLayout lin_my_team_default = (LinearLayout) dialog.findViewById(R.id.lin_my_team_default);
        final LinearLayout lin_player_points_info = (LinearLayout) dialog.findViewById(R.id.lin_player_points_info);
        empty_view = (LinearLayout) dialog.findViewById(R.id.empty_view);
        LinearLayout lin_injury_type = (LinearLayout) dialog.findViewById(R.id.lin_injury_type);
        ImageView img_avail_indicator = (ImageView) dialog.findViewById(R.id.img_avail_indicator);
        lv_recent_list = (ListView) dialog.findViewById(R.id.lv_recent_list);
        lin_recent_empty_view = (LinearLayout) dialog.findViewById(R.id.lin_recent_empty_view);
        RelativeLayout rel_upcoming_fix = (RelativeLayout) dialog.findViewById(R.id.rel_upcoming_fix);
        RelativeLayout rel_recent_fix = (RelativeLayout) dialog.findViewById(R.id.rel_recent_fix);

        final TextView tv_country_title = (TextView) dialog.findViewById(R.id.tv_country_title);
        final TextView tv_country = (TextView) dialog.findViewById(R.id.tv_country);

        // Substitute and add are always hidden, and remove is always shown, since every player
        // reaching this popup is already in the team.
        lin_substitute.setVisibility(View.GONE);
        lin_add_player.setVisibility(View.GONE);
        lin_remove_player.setVisibility(View.VISIBLE);
        // Make-captain shows only for isCaptain "0". For "1" it is hidden; any other value leaves
        // the layout's default visibility.
        if (playerInfo.getIsCaptain().equalsIgnoreCase("0")) {
            lin_make_captain.setVisibility(View.VISIBLE);
        } else if (playerInfo.getIsCaptain().equalsIgnoreCase("1")) {
            lin_make_captain.setVisibility(View.GONE);
        }
        TextView tv_player_points_dstrbn_txt = (TextView) dialog.findViewById(R.id.tv_player_points_dstrbn_txt);
        //set fonts
        FontTypeSingleton singleton = FontTypeSingleton.getInstance(this);
        tv_popupPlayerName.setTypeface(singleton.getBoldTypeface());
        tv_popupPlayerPosition.setTypeface(singleton.getMedium());
        tv_player_health_details.setTypeface(singleton.getMedium());
        tv_playerAttribute.setTypeface(singleton.getMedium());
        tv_viewProfile.setTypeface(singleton.getMedium());
        tv_popupPlayerRankLabel.setTypeface(singleton.getBbookTypeFace());
        tv_selected_by_title.setTypeface(singleton.getBbookTypeFace());
        tv_popupPlayerTpLabel.setTypeface(singleton.getBbookTypeFace());
        tv_popupPlayerPriceLabel.setTypeface(singleton.getBbookTypeFace());
        tv_selected_by_value.setTypeface(singleton.getRegularTypeface());
        tv_popupPlayerTp.setTypeface(singleton.getRegularTypeface());
        tv_popupPlayerPrice.setTypeface(singleton.getRegularTypeface());
        tv_popupPlayerRank.setTypeface(singleton.getRegularTypeface());
        tv_player_training_title.setTypeface(singleton.getRegularTypeface());
        tv_player_training_Value.setTypeface(singleton.getRegularTypeface());
        tv_last_md_info.setTypeface(singleton.getMedium());
        tv_last_list_info.setTypeface(singleton.getMedium());
        tv_latest_md_value.setTypeface(singleton.getMedium());
        tv_popupRemovelBtn.setTypeface(singleton.getRegularTypeface());
        tv_popupmakeCaptainlBtn.setTypeface(singleton.getRegularTypeface());
        tv_popupSubstitutelBtn.setTypeface(singleton.getRegularTypeface());
        tv_addPlayer_btn.setTypeface(singleton.getRegularTypeface());
        tv_footer_txt.setTypeface(singleton.getMedium());
        tv_player_points_dstrbn_txt.setTypeface(singleton.getBbookTypeFace());
        tv_country_title.setTypeface(singleton.getRegularTypeface());
        tv_country.setTypeface(singleton.getRegularTypeface());
        // --- set translations --- //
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
        tv_country_title.setText(Utils.makeFirstLetterCaps(transMap.get("leaderboardCountry")) + ": ");

        //get country name from the player's team id
        if (playerInfo != null) {
            String countryId = playerInfo.getTeamId();
            if (CountryResidenceParser.getSingelton(EQPickTeamActivity.this).gethMapTeam() != null) {
                if (CountryResidenceParser.getSingelton(EQPickTeamActivity.this).gethMapTeam().get(countryId) != null) {
                    String countryName = ((TeamInfo) CountryResidenceParser.getSingelton(EQPickTeamActivity.this).gethMapTeam().get(countryId)).webName;
                    tv_country.setText(countryName);
                }
            }
        }

        // The training row is set INVISIBLE rather than GONE when both values are empty, so it
        // keeps its space. Otherwise it shows "performance.attendance"; for example "A" and "B"
        // give "A.B".
        if (playerInfo.getMatchAttendance().equalsIgnoreCase("") && playerInfo.getTrainingPerformance().equalsIgnoreCase("")) {
            lin_player_training_detail.setVisibility(View.INVISIBLE);
        } else {
            lin_player_training_detail.setVisibility(View.VISIBLE);
            tv_player_training_Value.setText(playerInfo.getTrainingPerformance() + "." + playerInfo.getMatchAttendance());
        }
        // A null, literal "null" or empty injury type hides the injury row. Otherwise the
        // availability icon is set and the injury text is shown.
        if (playerInfo.getInjuryType() == null || playerInfo.getInjuryType().equalsIgnoreCase("null") || playerInfo.getInjuryType().equalsIgnoreCase("")) {
            lin_injury_type.setVisibility(View.GONE);
        } else {
            lin_injury_type.setVisibility(View.VISIBLE);
            DataAccessPlayerInfo.getInstance().setPlayerStatsIndicator(playerInfo, img_avail_indicator);
            String playerHealthInfo = playerInfo.getInjuryType();
            tv_player_health_details.setText(playerHealthInfo.equalsIgnoreCase("null") ? "" : playerHealthInfo);
        }
        //get player image url
        String configplayerUrl = GlobalApplication.getInstance().getPlayerImageUrl();
        // The image URL is the configured player image base plus "/" plus the player id plus ".jpg
        // ". Picasso shows default_player while loading and on any load error.
        String playerUrl = configplayerUrl + "/" + playerInfo.getId() + ".jpg ";
        Picasso.with(this)
                .load(playerUrl)
                .placeholder(R.drawable.default_player)
                .error(R.drawable.default_player)
                .noFade()
                .into(img_popupPlayer);
        //get country image url
        String baseUrl = GlobalApplication.getInstance().getBaseurl();
        // The flag image is looked up by team id under the base URL's flags folder. The default
        // flag covers both loading and failure.
        String countryImageUrl = baseUrl + "/images/flags/" + playerInfo.getTeamId() + ".png ";
        Picasso.with(this)
                .load(countryImageUrl)
                .placeholder(R.drawable.default_flag)
                .error(R.drawable.default_flag)
                .into(img_popupCountry);

        tv_popupPlayerName.setText(playerInfo.getWebNameAlt());
        // Skill "1" to "4" pick the goalkeeper, defender, midfielder and forward translations. Any
        // other value falls back to the player's own skill description.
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
        // Built as a currency symbol, the value and "m". For example, value "7.5" shows the symbol
        // followed by "7.5m". The container holding it is hidden a few lines below.
        tv_popupPlayerPrice.setText(new StringBuilder().append("\u20AC").append(playerInfo.getValue()).append("m").toString());
        tv_popupPlayerTp.setText(playerInfo.getTotalPoints());
        // An empty selection percentage stays empty. Otherwise "%" is appended, so "12.5" shows as
        // "12.5%".
        tv_selected_by_value.setText(playerInfo.getSelectionPer().equalsIgnoreCase("") ? playerInfo.getSelectionPer() : playerInfo.getSelectionPer() + "%");

        // A rank of "null" or "1000" hides the rank block and its divider. Any other rank shows
        // the block with a trend arrow.
        if (playerInfo.getBarometerRank().equalsIgnoreCase("null") || playerInfo.getBarometerRank().equalsIgnoreCase("1000")) {
            lin_rank_container.setVisibility(View.GONE);
            view_rank.setVisibility(View.GONE);
        } else {
            lin_rank_container.setVisibility(View.VISIBLE);
            view_rank.setVisibility(View.VISIBLE);
            img_rank_arrow_down.setVisibility(View.VISIBLE);
            try {
                // The slope sign picks the arrow. For example, 3 gives arrow_up, 0 gives equalto
                // and -2 gives arrow_dwn. A non-numeric slope throws, is caught, and leaves the
                // arrow's layout background.
                int baroSlope = Integer.parseInt(playerInfo.getBarometerSlope());
                if (baroSlope == 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.equalto);
                } else if (baroSlope > 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_up);
                } else if (baroSlope < 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_dwn);
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }

        // The price block and its divider are always hidden in this popup, even though the price
        // text was filled above.
        view_left_price.setVisibility(View.GONE);
        lin_price_container.setVisibility(View.GONE);
        // The rank text is set even when the block is hidden, and a literal "null" becomes empty.
        tv_popupPlayerRank.setText(playerInfo.getBarometerRank().equalsIgnoreCase("null") ? "" : playerInfo.getBarometerRank());

        // "0" shows the no-matches text and hides the points indicator. "1" shows the latest
        // gameday points. Other values leave the layout defaults.
        if (playerInfo.getHasPlayedCurrGameday().equalsIgnoreCase("0")) {
            tv_last_md_info.setText(transMap.get("nomatchesplayed"));
            lin_md_points_ind.setVisibility(View.GONE);
        } else if (playerInfo.getHasPlayedCurrGameday().equalsIgnoreCase("1")) {
            tv_last_md_info.setText(transMap.get("latestmatchdaypoints"));
            lin_md_points_ind.setVisibility(View.VISIBLE);
            tv_latest_md_value.setText(playerInfo.getCurrGamedayPoints());
        }
        // The detail fetch runs in the background while the popup shows. Its result is written
        // into the fields bound above, which belong to the newest popup.
        new PlayerDetailAsync().execute(playerInfo, paritcularPlayerPos);

        lin_popupRotate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking starts flip_out on the whole popup. Only when it ends are the panels
                // swapped and flip_in started, so the swap is hidden mid-flip.
                Animation animation1 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip_out);
                final Animation animation2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip_in);
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // swap the visible panel once the outgoing flip has ended.
                        if (lin_player_md_details.getVisibility() == View.VISIBLE) {
                            lin_player_md_details.setVisibility(View.GONE);
                            lin_player_fixture_details.setVisibility(View.VISIBLE);
                            tv_footer_txt.setText(transMap.get("viewSummary"));
                        } else if (lin_player_fixture_details.getVisibility() == View.VISIBLE) {
                            lin_player_md_details.setVisibility(View.VISIBLE);
                            lin_player_fixture_details.setVisibility(View.GONE);
                            tv_footer_txt.setText(transMap.get("viewpointssummary"));
                        }
                        // then start the incoming flip.
                        animation2.setStartOffset(0);
                        rel_popup.startAnimation(animation2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                animation1.setStartOffset(0);
                rel_popup.startAnimation(animation1);
                animation2.setAnimationListener(new Animation.AnimationListener() {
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
        // Makes this player captain through selectCaptain, which also refreshes the buttons and
        // the board, and then closes the popup.
        lin_make_captain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectCaptain(playerInfo, customEqPlayerView);
                dialog.dismiss();
            }
        });
        // Only tells the slot view to remove the player by id and closes the popup. The tag and
        // button reset for that slot go through onRemoveChanges.
        lin_remove_player.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customEqPlayerView.onPlayerRemoved(playerInfo.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //--- player fixture details popup ---//
    public void setPLayerPopupFixtures(final PlayerDetailInfo playerDetailInfo) {
        HashMap<String, ArrayList<PlayerFixturesInfo>> playerFixturesMap = PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();
        //upcoming fixtures
        if (playerFixturesMap != null && playerFixturesMap.get("0") != null &&
                playerFixturesMap.get("0").size() > 0) {
            ArrayList<PlayerFixturesInfo> plFxturs = playerFixturesMap.get("0");
            PlayerUpcomingFixturesAdapter playerUpcomingFixturesAdapter = new PlayerUpcomingFixturesAdapter(this, playerDetailInfo, plFxturs);
            lv_nonLoggedList.setAdapter(playerUpcomingFixturesAdapter);
            lv_nonLoggedList.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        } else {
            lv_nonLoggedList.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            // The empty view is shown directly and also registered as the list's empty view.
            lv_nonLoggedList.setEmptyView(empty_view);
        }

        //recent fixtures
        PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();
        if (playerFixturesMap != null && playerFixturesMap.get("2") != null &&
                playerFixturesMap.get("2").size() > 0) {
            // Points for the recent list are prepared by Utils from the "2" fixtures and the
            // translations, then handed to the adapter with the same fixtures.
            HashMap<String, ArrayList<PointsDistributionInfo>> matchPointsMap =
                    Utils.playerPointsRecentPopupFixtures(playerFixturesMap.get("2"), transMap);
            ArrayList<PlayerFixturesInfo> plFxturs = playerFixturesMap.get("2");
            //set the adapter
            PlayerRecentFixturesAdapter playerFixturesAdapter = new PlayerRecentFixturesAdapter(this, playerDetailInfo, matchPointsMap, plFxturs);
            lv_recent_list.setAdapter(playerFixturesAdapter);
            // Runs after setAdapter, so the helper works on a list that already has its rows.
            Utils.setListViewHeightBasedOnChildren_challengesList1(lv_recent_list);
            lv_recent_list.setVisibility(View.VISIBLE);
            lin_recent_empty_view.setVisibility(View.GONE);
        } else {
            lv_recent_list.setVisibility(View.GONE);
            lin_recent_empty_view.setVisibility(View.VISIBLE);
            lv_recent_list.setEmptyView(lin_recent_empty_view);
        }
    }

    //--- upcoming fixtures popup ---//
    public void upcomingFixtPopup() {
        // This local translation map hides the field and is fetched again from the parser
        // singleton each time the popup opens.
        final HashMap<String, String> transMap = TranslationsParser.getSingelton(EQPickTeamActivity.this).getTranslations();
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.dialog_daily_upcoming_popup);
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes this dialog; only the close button
        // does.
        dialog.setCancelable(false);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = (int) (displaymetrics.heightPixels * .70);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        final TextView txt_date = (TextView) dialog.findViewById(R.id.txt_date);
        final TextView txt_kickoffdate = (TextView) dialog.findViewById(R.id.txt_kickoffdate);
        final Button img_close = (Button) dialog.findViewById(R.id.img_close);
        final ListView lv_dailyUpComingFixt = (ListView) dialog.findViewById(R.id.lv_dailyUpComingFixt);
        txt_date.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_kickoffdate.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        img_close.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        String gamedayId = pref.getString("dailyGamedayId", "");
        ArrayList<DailySevenUpcomingFixtInfo> d7UpFixtInfoArrayList = DailySevenUpcomingFixtDataAccess.getInstance()
                .getGameDayWiseMatches(gamedayId);
        AdapterDailyUpcomingFixtures adapterDailyUpcomingFixtures = new AdapterDailyUpcomingFixtures(
                EQPickTeamActivity.this, d7UpFixtInfoArrayList);
        lv_dailyUpComingFixt.setAdapter(adapterDailyUpcomingFixtures);
        // Shows the last countdown text computed by setTimeLeft. Before that has run, this text is
        // empty.
        txt_kickoffdate.setText(timeLefttxt);
        String formattedDate = "";
        Date date;
        try {
            // The deadline is parsed in English month/day/year 12-hour form and reformatted as "dd
            // MMMM" in the default locale, giving the day number and the full month name. An empty
            // or null fixture list, or a parse failure, is caught and leaves the date empty, so
            // the header shows only the "fixtures" word.
            DateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa", Locale.ENGLISH);
            DateFormat targetFormat = new SimpleDateFormat("dd MMMM");
            date = originalFormat.parse(d7UpFixtInfoArrayList.get(0).getDeadline());
            formattedDate = targetFormat.format(date);
        } catch (Exception e1) {
            e1.printStackTrace();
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

    //--- async task to get player details popup ---//
    public class PlayerDetailAsync extends AsyncTask<Object, Void, Boolean> {
        boolean playerDetailInfo = false;
        PlayerInfo playerInfo = null;
        String ifPlayer;
        String playerPositionList;
        CustomPlayerView playerView;
        private WeakReference<EQPickTeamActivity> EQPickTeamActivityWeakReference;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            if (params.length > 0) {
                this.playerInfo = (PlayerInfo) params[0];
                this.playerPositionList = String.valueOf(params[1]);
                SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                String gamedayId = pref.getString("dailyGamedayId", "");
                // The boolean from the data access decides whether onPostExecute reads the stored
                // PlayerDetailInfo. The detail is read back from the singleton, not returned here.
                playerDetailInfo = PlayerDetailDataAccess.getInstance().updateDailyPlayerDetail(playerInfo.getId(), gamedayId);
            }
            return playerDetailInfo;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            // The popup's progress bar is hidden whether or not the load succeeded.
            if (rly_pbar != null) {
                rly_pbar.setVisibility(View.GONE);
            }
            EQPickTeamActivityWeakReference = new WeakReference<EQPickTeamActivity>(EQPickTeamActivity.this);
            if (s) {
                PlayerDetailInfo playerDetailInfo = PlayerDetailDataAccess.getInstance().getPlayerDetailInfo();
                // The fixtures are skipped if the activity is gone or finishing, or if no popup
                // has ever bound lv_nonLoggedList.
                if (!(EQPickTeamActivityWeakReference.get() == null || EQPickTeamActivityWeakReference.get().isFinishing() || lv_nonLoggedList == null)) {
                    setPLayerPopupFixtures(playerDetailInfo);
                }
            }
        }
    }

    //--- async task to call submit the team ---//
    public class SubmitYourTeam extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking, non-cancelable progress dialog with a custom transparent layout. It
            // stays up through the chained UpdateUserCookies task on the success paths.
            progress = new ProgressDialog(EQPickTeamActivity.this);
            progress.show();
            progress.setCancelable(false);
            progress.setContentView(R.layout.custom_progress_bar);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        @Override
        protected String doInBackground(String... params) {
            // The team name is the only parameter and must be present; both callers pass the
            // stored "dailyTeamName".
            String teamName = params[0];
            String submitYourTeam = UserInfoDataAccess.getUserInfoDataAccess().submitYourDailyTeam(teamName);
            return submitYourTeam;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (s != null) {
                    JSONObject jObject = new JSONObject(s);
                    if (jObject != null) {
                        String data = jObject.optString("Data");
                        JSONObject object = jObject.optJSONObject("Meta");
                        String success = object.optString("Success");
                        String retVal = object.optString("RetVal");
                        // The confirmed flag is written with commit, which writes synchronously.
                        // The time cache key is refreshed to the current time in milliseconds
                        // before the squad is fetched again.
                        if (retVal.equalsIgnoreCase("1")) {
                            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("squad_confirmed", true);
                            editor.commit();
                            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
                            //make user cookie API call
                            EQPickTeamActivity.UpdateUserCookies updateUserCookies = new EQPickTeamActivity.UpdateUserCookies();
                            // The progress dialog is left showing here; UpdateUserCookies
                            // dismisses it when the refresh ends.
                            updateUserCookies.execute("1");
                        } else if (retVal.equalsIgnoreCase("26")) {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            Toast.makeText(EQPickTeamActivity.this, transMap.get("transTeamNameAlready"), Toast.LENGTH_LONG).show();
                        } else if (retVal.equalsIgnoreCase("6")) {
                            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("squad_confirmed", true);
                            editor.commit();
                            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
                            //make user cookie API call
                            EQPickTeamActivity.UpdateUserCookies updateUserCookies = new EQPickTeamActivity.UpdateUserCookies();
                            updateUserCookies.execute("1");
                        } else if (retVal.equalsIgnoreCase("2")) {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            Toast.makeText(EQPickTeamActivity.this, transMap.get("deadlinecrossed"), Toast.LENGTH_LONG).show();
                            //make user cookie API call
                            EQPickTeamActivity.UpdateUserCookies updateUserCookies = new EQPickTeamActivity.UpdateUserCookies();
                            updateUserCookies.execute("2");
                        } else {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            Toast.makeText(EQPickTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        Toast.makeText(EQPickTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(EQPickTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        }
    }

    //--- async task to call usercookie API ---//
    public class UpdateUserCookies extends AsyncTask<String, Void, String> {

        /**
         * deadlineInd holds the indicator passed by SubmitYourTeam: "1" after a saved team, "2"
         * after the deadline reply. onPostExecute branches on it.
         */
        String indicator = "";
        String deadlineInd = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] must be present. Both callers pass "1" or "2".
            deadlineInd = params[0];
            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
            String gamedayId = pref.getString("dailyGamedayId", "");
            String email = pref.getString("email", "");
            String user_id = pref.getString("user_id", "");
            String phase_id = pref.getString("dailyPhaseId", "");
            // The cookie check uses the stored email and user id. Its reply only gates the
            // team-details fetch and is not kept.
            String confirmSquadResponse = UserInfoDataAccess.getUserInfoDataAccess().getUserCookieDetails(email, user_id);
            try {
                JSONObject jObject = new JSONObject(confirmSquadResponse);
                if (jObject != null) {
                    String data = jObject.optString("Data");
                    JSONObject object = jObject.optJSONObject("Meta");
                    String success = object.optString("Success");
                    String retVal = object.optString("RetVal");
                    // Only a cookie reply with RetVal "1" leads to the team-details request, whose
                    // raw JSON becomes the task result. Every other outcome returns "-1".
                    if (retVal.equalsIgnoreCase("1")) {
                        String getUserDailyTeamDetails = UserInfoDataAccess.getUserInfoDataAccess().getUserDailyTeamDetails(gamedayId, "1", phase_id);
                        confirmSquadResponse = getUserDailyTeamDetails;
                    } else {
                        confirmSquadResponse = "-1";
                    }
                } else {
                    confirmSquadResponse = "-1";
                }
            } catch (Exception e) {
                e.printStackTrace();
                confirmSquadResponse = "-1";
            }
            return confirmSquadResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // "-1" is the failure marker set in doInBackground, including when parsing the
                // cookie response threw there.
                if (!s.equalsIgnoreCase("-1")) {
                    //Parsing GetUserDailyTeamDetails
                    JSONObject jObject = new JSONObject(s);
                    if (jObject != null) {
                        String data = jObject.optString("Data");
                        JSONObject object = jObject.optJSONObject("Meta");
                        String success = object.optString("Success");
                        String retVal = object.optString("RetVal");
                        // Needs RetVal "1" in the team-details reply. Any other value closes the
                        // dialog and shows the not-submitted message.
                        if (retVal.equalsIgnoreCase("1")) {

                            //update time cache for API update
                            GlobalApplication.getInstance().setTimeCacheKey("" + System.currentTimeMillis());
                            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                            String teamName = pref.getString("dailyTeamName", "");
                            // Storing the squad also requires a stored team name. With none, the
                            // dialog closes and the not-submitted message shows.
                            if (!teamName.equalsIgnoreCase("")) {
                                // The full team-details JSON is handed to the data access to
                                // store. Its boolean result picks between the home-page path and
                                // the failure path.
                                boolean isdataStored = UserInfoDataAccess.getUserInfoDataAccess().updateDailyUserSquadInfo(s);
                                if (isdataStored) {
                                    if (progress != null && progress.isShowing()) {
                                        progress.dismiss();
                                    }
                                    // Only indicator "1" records "dailyTeamObtained" as "1" and
                                    // shows the submitted message. Indicator "2" goes home
                                    // silently after a successful store.
                                    if (deadlineInd.equalsIgnoreCase("1")) {
                                        SharedPreferences pref3 = GlobalApplication.getInstance().getAppPreferences();
                                        SharedPreferences.Editor editor3 = pref3.edit();
                                        editor3.putString("dailyTeamObtained", "1");
                                        editor3.commit();
                                        Toast.makeText(EQPickTeamActivity.this, transMap.get("teamSubmitted"), Toast.LENGTH_LONG).show();
                                    }
                                    // Both indicators then open the daily home page and finish
                                    // this screen, so back does not return to the pick board.
                                    Intent manageTeam = new Intent(EQPickTeamActivity.this, HomePageDailySevenActivity.class);
                                    startActivity(manageTeam);
                                    EQPickTeamActivity.this.finish();
                                } else {
                                    if (progress != null && progress.isShowing()) {
                                        progress.dismiss();
                                    }
                                    // With indicator "2" the user is moved to the home page even
                                    // though storing failed. The not-submitted message is still
                                    // shown on the way out.
                                    if (deadlineInd.equalsIgnoreCase("2")) {
                                        Intent manageTeam = new Intent(EQPickTeamActivity.this, HomePageDailySevenActivity.class);
                                        startActivity(manageTeam);
                                        EQPickTeamActivity.this.finish();
                                    }
                                    Toast.makeText(EQPickTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();

                                }
                            } else {
                                if (progress != null && progress.isShowing()) {
                                    progress.dismiss();
                                }

                                Toast.makeText(EQPickTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();

                            }
                        } else {
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }

                            Toast.makeText(EQPickTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        Toast.makeText(EQPickTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();

                    }
                } else {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(EQPickTeamActivity.this, transMap.get("teamnotSubmitted"), Toast.LENGTH_LONG).show();

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        }
    }


    /**
     * Clears the tag of the slot at the given 0-based index so it counts as empty again. It resets
     * the title to the plain pick prompt and brings back auto-fill in place of save, since the
     * team is no longer full. For example, 4 resets custom_fifth; values outside 0 to 10 change
     * only the title and the buttons.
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
            default:
                break;
        }
    }

    /**
     * Checks the app mode before this screen becomes usable. RetVal "1" with value "0" fills in
     * translations and the countdown. Values "1" and "2" open the maintenance screen with that
     * page indicator and the given time, then finish this screen. An empty reply or a parse error
     * opens the maintenance screen with indicator "1" and no time.
     */
    public class MaintainancePointAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The app-mode path is appended to the service base URL, and the fetch runs on the
            // background thread.
            String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/offline/appmode/v2";

            String response = new HandleJson(url).fetchJSON1();
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty reply is treated like an outage and goes straight to the maintenance
            // screen with indicator "1".
            if (s != null && !s.equalsIgnoreCase("")) {
                try {
                    JSONObject jobj = new JSONObject(s);
                    if (jobj != null) {
                        JSONObject mObject = jobj.optJSONObject("Meta");
                        String maintianceResponse = mObject.optString("RetVal");
                        // A RetVal other than "1", or a value other than "0", "1" or "2", changes
                        // nothing. The screen then stays without translated titles or a countdown.
                        if (maintianceResponse.equalsIgnoreCase("1")) {
                            JSONObject dataObject = jobj.optJSONObject("Data");
                            String value = dataObject.optString("value");
                            String time = dataObject.optString("time");
                            // Values "1" and "2" differ only in the page indicator passed on; both
                            // pass the reply's time and finish this screen so back cannot return
                            // to it.
                            if (value.equalsIgnoreCase("1")) {
                                Intent maintainIntent = new Intent(EQPickTeamActivity.this, MaintainenceActivity.class);
                                maintainIntent.putExtra("pageInd", "1");
                                maintainIntent.putExtra("time", time);
                                startActivity(maintainIntent);
                                EQPickTeamActivity.this.finish();
                            } else if (value.equalsIgnoreCase("2")) {
                                Intent maintainIntent = new Intent(EQPickTeamActivity.this, MaintainenceActivity.class);
                                maintainIntent.putExtra("pageInd", "2");
                                maintainIntent.putExtra("time", time);
                                startActivity(maintainIntent);
                                EQPickTeamActivity.this.finish();
                            } else if (value.equalsIgnoreCase("0")) {
                                setStaticTranslations();
                                setTimeLeft();
                            }
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Intent maintainIntent = new Intent(EQPickTeamActivity.this, MaintainenceActivity.class);
                    maintainIntent.putExtra("pageInd", "1");
                    startActivity(maintainIntent);
                    EQPickTeamActivity.this.finish();
                }
            } else {
                Intent maintainIntent = new Intent(EQPickTeamActivity.this, MaintainenceActivity.class);
                maintainIntent.putExtra("pageInd", "1");
                startActivity(maintainIntent);
                EQPickTeamActivity.this.finish();
            }
        }
    }
}
