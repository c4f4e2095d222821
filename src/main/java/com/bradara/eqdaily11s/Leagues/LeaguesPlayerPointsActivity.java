/*
 * Displays the points of a league member's eleven-player squad for that member's latest gameday;
 * the member key, player name and team name arrive as intent extras. Start-up first calls the
 * app-mode endpoint: mode "1" or "2" opens MaintainenceActivity and closes this screen, and mode
 * "0" starts PlayersTeamPointsAsync. That task loads the member's gamedays, picks the last one and
 * fetches the squad for it, which then fills the gameday strip and the eleven CustomEqPlayerView
 * slots. Each slot is tagged "<id>p<skill>", so tapping it opens a full-screen player popup whose
 * detail data PlayerDetailAsync loads into popup views held in activity fields. onPause cancels
 * running tasks, and onResume restarts a squad load that was interrupted.
 */
package com.bradara.eqdaily11s.Leagues;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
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

import org.json.JSONObject;

/**
 * Implements OnUnReadCountAvail so that unReadCount can update the notification badge in the
 * header; onResume registers this instance through inst.
 */
public class LeaguesPlayerPointsActivity extends AppCompatActivity implements OnUnReadCountAvail {

    View container;
    /**
     * The eleven pitch slots in display order; set11Players maps squad positions 1 to 11 onto
     * custom_first through custom_eleven, and each slot's tag is either "<id>p<skill>" or "-1"
     * when the position is empty.
     */
    private CustomEqPlayerView custom_first;
    private CustomEqPlayerView custom_second;
    private CustomEqPlayerView custom_third;
    private CustomEqPlayerView custom_fourth;
    private CustomEqPlayerView custom_fifth;
    private CustomEqPlayerView custom_sixth;
    private CustomEqPlayerView custom_seventh;
    private CustomEqPlayerView custom_eight;
    private CustomEqPlayerView custom_nine;
    private CustomEqPlayerView custom_ten;
    private CustomEqPlayerView custom_eleven;

    ImageView img_first_status;
    ImageView img_second_status;
    ImageView img_third_status;
    ImageView img_fourth_status;
    ImageView img_fifth_status;
    ImageView img_sixth_status;
    ImageView img_seventh_status;
    /**
     * These list views and the layouts below, up to lly_scoreCard_prematch, live in the popup
     * dialog rather than the activity layout; createPlayerPopup rebinds them to each new dialog,
     * and setMyPointsFixturesData fills whatever they point to at the time it runs.
     */
    ListView lv_player_stats_points;
    ListView lv_nonLoggedList;
    ListView lv_recent_list;

    LinearLayout lin_player_training_detail;
    LinearLayout lin_md_points_ind;
    LinearLayout lin_player_points_info;
    LinearLayout lin_my_team_default;
    LinearLayout lin_recent_empty_view;
    LinearLayout lin_below_points_match;
    LinearLayout lly_scoreCard;
    LinearLayout lly_scoreCard_prematch;

    /**
     * Like empty_view below, this is rebound to the current popup dialog in createPlayerPopup.
     */
    TextView tv_last_md_info;
    LinearLayout empty_view;

    TextView tv_total_points_Value;
    TextView tv_total_points_title;
    /**
     * Receives the squad's overall points (oVPoints) in showLeaguesMyPoints; its title is filled
     * with the "overallpoints" translation.
     */
    TextView tv_overall_rank_value;
    TextView tv_overall_rank_title;
    /**
     * Together with lin_time_left_layout, these are hidden in initialise, because this screen
     * shows another member's squad and offers no editing actions.
     */
    RelativeLayout rel_challenge_friend;
    RelativeLayout rel_manage_team;
    LinearLayout lin_time_left_layout;
    LinearLayout lin_points_banner;
    /**
     * Strip of gamedays; setupHorizontalView passes it mdValueList together with memberInfo.
     */
    CustomHorizontalMatchDays hz_matchdays;
    /**
     * A new dialog is created for each squad task; it is dismissed either in that task's
     * onPostExecute or in onPause when the task is cancelled.
     */
    ProgressDialog progress;
    /**
     * Scorecard views of the popup, rebound per dialog; setMyPointsFixturesData fills them from
     * the fixture that matches gamedayId.
     */
    ImageView img_teamA, img_teamB;
    TextView txt_teamA, txt_teamB, txt_scoresA, txt_scoresB, txt_match_time, txt_match_status, tv_match_date;

    ImageView img_menu;
    private RelativeLayout rly_noti;
    private TextView txt_noti, tv_header_txt;

    /**
     * Created empty in onCreate; setupHorizontalView only appends to it, one entry per gameday
     * that has a non-empty Points value.
     */
    ArrayList<MyPointsMdInfo> mdValueList;
    /**
     * Key of the member whose squad is shown, taken from the "playerMemberInfo" extra; it is
     * passed as params[0] to PlayersTeamPointsAsync and stays "" when the extra is absent.
     */
    String memberInfo = "";
    /**
     * Both task handles are kept so that onPause can cancel whichever is still running; the
     * maintenance callback and onResume assign a new squad task here.
     */
    MaintainancePointAsync maintainancePointAsync;
    PlayersTeamPointsAsync playersTeamPointsAsync;
    /**
     * Set only by onPause when it cancels a running squad task; onResume clears it and starts the
     * load again.
     */
    boolean reloadSquadOnResume = false;

    private TextView tv_playerpoints_playerName;
    private TextView tv_playerpoints_teamName;
    /**
     * These two names come from intent extras and are shown in the header once onCreate has run;
     * they are read only when "playerMemberInfo" is also present.
     */
    String playerName = "";
    String teamName = "";
    /**
     * Written by PlayersTeamPointsAsync.doInBackground with the member's last gameday; the popup
     * uses it for the points title, the detail request and the choice of fixture, so a popup
     * opened before the squad loads sees "".
     */
    String gamedayId = "";

    /**
     * Handles only the back icon img_menu, which closes the screen; clicks from any other view id
     * fall through the switch and do nothing.
     */
    private View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_menu:
                    finish();
                    break;
            }
        }
    };
    /**
     * Translation strings keyed by names such as "points" or "goalkeeper"; loaded in onCreate
     * before any text is set, and a missing key gives null.
     */
    HashMap<String, String> transMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leagues_playerpoints_layout);
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }

        // inst is stored so that onResume can register this activity as the unread-count listener.
        inst = this;
        // initialise must run before setstaticText and before the name TextViews are set, because
        // it binds the views those steps write to.
        initialise();

        // setstaticText reads transMap, so the translations are loaded first.
        transMap = TranslationsParser.getSingelton(this).getTranslations();
        setstaticText();

        mdValueList = new ArrayList<>();
        mdValueList.clear();

        Utils.setUpAdds(lin_points_banner, this);

        // All three extras are read only when "playerMemberInfo" is present; otherwise memberInfo,
        // playerName and teamName keep their "" defaults.
        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra("playerMemberInfo") != null) {
                memberInfo = getIntent().getStringExtra("playerMemberInfo");
                playerName = getIntent().getStringExtra("playerName");
                teamName = getIntent().getStringExtra("playerTeamName");
            }
        }

        tv_playerpoints_playerName.setText(playerName);
        tv_playerpoints_teamName.setText(teamName);

        // The squad load is not started here; MaintainancePointAsync starts it only when the
        // app-mode value is "0".
        maintainancePointAsync = new MaintainancePointAsync();
        maintainancePointAsync.execute();


        // The menu icon is shown as a back arrow, and buttonClick finishes the activity when it is
        // tapped.
        img_menu.setBackgroundResource(R.drawable.arrow_left);
        img_menu.setOnClickListener(buttonClick);
    }

    //Run when resume activity
    @Override
    protected void onResume() {
        super.onResume();
        // The badge listener is registered on every resume by passing inst to
        // setUnreadCountListener on a newly constructed HomePageDailySevenActivity; unReadCount
        // below is the callback.
        HomePageDailySevenActivity homePageDailySevenActivity = new HomePageDailySevenActivity();
        homePageDailySevenActivity.setUnreadCountListener(inst);
        // The flag is cleared before the restart so that a later pause and resume without
        // interruption does not reload again.
        if (reloadSquadOnResume) {
            reloadSquadOnResume = false;
            playersTeamPointsAsync = new PlayersTeamPointsAsync();
            playersTeamPointsAsync.execute(memberInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Running tasks are cancelled and dropped on pause. A cancelled AsyncTask skips
        // onPostExecute; onResume restarts only a squad task cancelled here, and the maintenance
        // task is started only from onCreate.
        if (maintainancePointAsync != null && maintainancePointAsync.getStatus() == AsyncTask.Status.RUNNING) {
            maintainancePointAsync.cancel(true);
            maintainancePointAsync = null;
        }
        if (playersTeamPointsAsync != null && playersTeamPointsAsync.getStatus() == AsyncTask.Status.RUNNING) {
            playersTeamPointsAsync.cancel(true);
            playersTeamPointsAsync = null;
            // The progress dialog is dismissed here because only the squad task's onPostExecute
            // would otherwise close it, and a cancelled task never reaches that step.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            reloadSquadOnResume = true;
        }
    }

    /**
     * The same object as this activity, assigned in onCreate.
     */
    OnUnReadCountAvail inst;

    /**
     * Checks the remote app mode before any squad data is loaded; its only outcomes are opening
     * the maintenance screen or starting PlayersTeamPointsAsync.
     */
    public class MaintainancePointAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // The app-mode endpoint is built from the configured service base URL.
            String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/offline/appmode/v2";

            // The raw JSON text is returned as it is; onPostExecute treats null or "" as "no
            // answer" and then does nothing.
            String BarometerJsonValue = new HandleJson(url).fetchJSON1();

            return BarometerJsonValue;
        }

        @Override
        protected void onPostExecute(String BarometerJsonValue) {

            super.onPostExecute(BarometerJsonValue);

            try {
                if (BarometerJsonValue != null && !BarometerJsonValue.equalsIgnoreCase("")) {
                    JSONObject jsonObject = new JSONObject(BarometerJsonValue);

                    // Only a response whose Meta.RetVal is "1" is acted on; any other RetVal
                    // leaves the screen without maintenance redirect and without a squad load.
                    if (jsonObject != null && jsonObject.optJSONObject("Meta").optString("RetVal")
                            .equalsIgnoreCase("1")) {

                        JSONObject jsonObject_Data = jsonObject.optJSONObject("Data");
                        String value = jsonObject_Data.optString("value");
                        String time = jsonObject_Data.optString("time");

                        // Values "1" and "2" both open MaintainenceActivity, differing only in the
                        // "pageInd" extra, and forward the "time" string; finish removes this
                        // screen from the back stack.
                        if (value.equalsIgnoreCase("1")) {
                            Intent installed = new Intent(LeaguesPlayerPointsActivity.this, MaintainenceActivity.class);
                            installed.putExtra("pageInd", "1");
                            installed.putExtra("time", time);
                            startActivity(installed);
                            finish();
                        } else if (value.equalsIgnoreCase("2")) {
                            Intent installed = new Intent(LeaguesPlayerPointsActivity.this, MaintainenceActivity.class);
                            installed.putExtra("pageInd", "2");
                            installed.putExtra("time", time);
                            startActivity(installed);
                            finish();
                        } else if (value.equalsIgnoreCase("0")) {

                            // Mode "0" is the normal path: the squad task starts only after the
                            // app mode is confirmed, using the member key from the intent.
                            playersTeamPointsAsync = new PlayersTeamPointsAsync();
                            playersTeamPointsAsync.execute(memberInfo);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Builds one MyPointsMdInfo per gameday from the task's classicData and hands the list to the
     * strip. Entries with Points "" are skipped, and the text "null" is shown as "-"; for example
     * Points "12", "null" and "" give two entries, "12" and "-".
     */
    public void setupHorizontalView(ArrayList<PlayerGameDayInfo.Classic> playergamedays) {

        if (playergamedays != null) {
            for (int i = 0; i < playergamedays.size(); i++) {
                if (!playergamedays.get(i).Points.equalsIgnoreCase("")) {
                    MyPointsMdInfo myPointsMdInfo = new MyPointsMdInfo();
                    myPointsMdInfo.mdValue = playergamedays.get(i).GamedayId;
                    myPointsMdInfo.md_scored_Points = (playergamedays.get(i).Points
                            .equalsIgnoreCase("null")) ? "-" : playergamedays.get(i).Points;
                    mdValueList.add(myPointsMdInfo);
                }
            }
        }

        // Runs even when playergamedays is null, in which case the strip gets whatever mdValueList
        // already holds.
        hz_matchdays.setData(mdValueList, this, memberInfo);

    }


    /**
     * Binds the activity-layout views, hides the actions that do not apply here, sets fonts on the
     * two name labels and then attaches the click listeners.
     */
    private void initialise() {
        hz_matchdays = (CustomHorizontalMatchDays) findViewById(R.id.hz_daily_matchdays);
        lin_points_banner = (LinearLayout) findViewById(R.id.lin_points_banner);

        img_menu = (ImageView) findViewById(R.id.img_menu);
        rly_noti = (RelativeLayout) findViewById(R.id.rly_noti);
        txt_noti = (TextView) findViewById(R.id.txt_noti);
        tv_header_txt = (TextView) findViewById(R.id.tv_header_txt);

        tv_playerpoints_playerName = (TextView) findViewById(R.id.tv_playerpoints_playerName);
        tv_playerpoints_teamName = (TextView) findViewById(R.id.tv_playerpoints_teamName);

        img_first_status = (ImageView) findViewById(R.id.img_first_status);
        img_second_status = (ImageView) findViewById(R.id.img_second_status);
        img_third_status = (ImageView) findViewById(R.id.img_third_status);
        img_fourth_status = (ImageView) findViewById(R.id.img_fourth_status);
        img_fifth_status = (ImageView) findViewById(R.id.img_fifth_status);
        img_sixth_status = (ImageView) findViewById(R.id.img_sixth_status);
        img_seventh_status = (ImageView) findViewById(R.id.img_seventh_status);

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

        tv_total_points_title = (TextView) findViewById(R.id.tv_total_points_title);
        tv_total_points_Value = (TextView) findViewById(R.id.tv_total_points_Value);
        tv_overall_rank_title = (TextView) findViewById(R.id.tv_overall_rank_title);
        tv_overall_rank_value = (TextView) findViewById(R.id.tv_overall_rank_value);
        rel_challenge_friend = (RelativeLayout) findViewById(R.id.rel_challenge_friend);
        rel_manage_team = (RelativeLayout) findViewById(R.id.rel_manage_team);
        lin_time_left_layout = (LinearLayout) findViewById(R.id.lin_time_left_layout);


        rel_challenge_friend.setVisibility(View.GONE);
        rel_manage_team.setVisibility(View.GONE);
        lin_time_left_layout.setVisibility(View.GONE);

        // FontTypeSingleton supplies shared typefaces; the popup uses the same source.
        FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(LeaguesPlayerPointsActivity.this);

        tv_playerpoints_playerName.setTypeface(fontTypeSingleton.getMedium());
        tv_playerpoints_teamName.setTypeface(fontTypeSingleton.getMedium());

        // Listeners are attached last because they need every slot view to be bound first.
        setClickListeners();
    }

    /**
     * All eleven slots share playerPointsClick, which reads the tapped slot's tag; the
     * notification area opens InAppNotificationActivity.
     */
    private void setClickListeners() {
        custom_first.setOnClickListener(playerPointsClick);
        custom_second.setOnClickListener(playerPointsClick);
        custom_third.setOnClickListener(playerPointsClick);
        custom_fourth.setOnClickListener(playerPointsClick);
        custom_fifth.setOnClickListener(playerPointsClick);
        custom_sixth.setOnClickListener(playerPointsClick);
        custom_seventh.setOnClickListener(playerPointsClick);
        custom_eight.setOnClickListener(playerPointsClick);
        custom_nine.setOnClickListener(playerPointsClick);
        custom_ten.setOnClickListener(playerPointsClick);
        custom_eleven.setOnClickListener(playerPointsClick);

        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent installed = new Intent(LeaguesPlayerPointsActivity.this, InAppNotificationActivity.class);
                startActivity(installed);

            }
        });
    }

    /**
     * Turns a slot tap into a player popup. The tag is split on "p": "1234p2" gives id "1234" and
     * skill "2", while "-1" gives one part and an empty skill, so empty slots open nothing.
     */
    private View.OnClickListener playerPointsClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v != null && v.getTag() != null) {
                String tagValue = v.getTag().toString();
                // Tag is "<playerId>p<skill>", or "-1" for an empty slot
                String[] tagParts = tagValue.split("p");
                String playerId = tagParts[0];
                String playerSkill = tagParts.length > 1 ? tagParts[1] : "";

                // Both parts must be non-empty; the player is then looked up by skill and id
                // through Utils, and createPlayerPopup returns at once if that lookup gives null.
                if (!playerId.equalsIgnoreCase("") && !playerSkill.equalsIgnoreCase("")) {
                    // listValue is always 0 from this screen; it only travels to PlayerDetailAsync
                    // as params[1].
                    int listValue = 0;
                    PlayerInfo playerInfo = Utils.getDailyPlayerInfoFromList(playerSkill, playerId);
                    createPlayerPopup(playerInfo, listValue, (CustomEqPlayerView) v);
                }
            }
        }
    };

    /**
     * Sets the header and overall-points title from transMap; the total-points title is blanked
     * because this screen shows only overall points.
     */
    private void setstaticText() {

        tv_header_txt.setText(transMap.get("menu_leagues"));

        tv_overall_rank_title.setText(transMap.get("overallpoints"));
        tv_total_points_title.setText("");
    }

    /**
     * Called from the squad task with the parsed squad; storing gamedayid here keeps the popup on
     * the same gameday that the squad came from.
     */
    public void showLeaguesMyPoints(UserSquadInfo usersquad, String gamedayid) {
        gamedayId = gamedayid;

        tv_overall_rank_value.setText(usersquad.oVPoints);

        plotEqTeam(usersquad);
    }

    /**
     * Walks positions 0 to 10 and fills the matching slot. If the squad list is null or empty, no
     * slot is touched at all; otherwise positions past the list's end are cleared, for example a
     * 9-player list clears slots 10 and 11.
     */
    private void plotEqTeam(UserSquadInfo dailySquadInfo) {
        UserSquadInfo.UsersPlayerInfo playerDBInfo = null;
        PlayerInfo playerInfo = null;
        int position = 0;
        while (position < 11) {
            if (dailySquadInfo != null && dailySquadInfo.usersPlayerInfoArrayList != null
                    && dailySquadInfo.usersPlayerInfoArrayList.size() > 0) {

                if (position < dailySquadInfo.usersPlayerInfoArrayList.size()) {
                    playerDBInfo = dailySquadInfo.usersPlayerInfoArrayList.get(position);
                    // The slot's PlayerInfo is looked up by skill and id; it may be null when the
                    // lookup finds nothing, while playerDBInfo still carries the squad entry.
                    playerInfo = Utils.getDailyPlayerInfoFromList(
                            dailySquadInfo.usersPlayerInfoArrayList.get(position).skill,
                            dailySquadInfo.usersPlayerInfoArrayList.get(position).id);
                } else {
                    playerDBInfo = null;
                    playerInfo = null;
                }

                // set11Players numbers slots from 1, hence position + 1.
                set11Players((position + 1), playerInfo, playerDBInfo);
            }
            position++;
        }
    }

    /**
     * Fills one slot, where xiPlayer runs from 1 to 11 and each case passes xiPlayer - 1 as the
     * slot index. With data, the slot is drawn and re-tagged "<id>p<skill>"; without data,
     * onPlayerRemoved("") clears it and it is tagged "-1", which playerPointsClick ignores. Values
     * outside 1 to 11 match no case and change nothing.
     */
    public void set11Players(int xiPlayer, PlayerInfo playerInfo, UserSquadInfo.UsersPlayerInfo playerDBInfo) {
        switch (xiPlayer) {
            case 1:
                if (playerDBInfo != null) {
                    // getTag() is read before setTag, so setMyPointsData receives the slot's
                    // previous tag (null on first fill); swapping these two lines would hand it
                    // the new one.
                    custom_first.setMyPointsData(playerInfo, 0, custom_first.getTag(), playerDBInfo);
                    custom_first.setTag(playerDBInfo.id + "p" + playerDBInfo.skill);
                } else {
                    custom_first.onPlayerRemoved("");
                    custom_first.setTag("-1");
                }
                break;

            case 2:
                if (playerDBInfo != null) {
                    custom_second.setMyPointsData(playerInfo, 1, custom_second.getTag(), playerDBInfo);
                    custom_second.setTag(playerDBInfo.id + "p" + playerDBInfo.skill);
                } else {
                    custom_second.onPlayerRemoved("");
                    custom_second.setTag("-1");
                }
                break;

            case 3:
                if (playerDBInfo != null) {
                    custom_third.setMyPointsData(playerInfo, 2, custom_third.getTag(), playerDBInfo);
                    custom_third.setTag(playerDBInfo.id + "p" + playerDBInfo.skill);
                } else {
                    custom_third.onPlayerRemoved("");
                    custom_third.setTag("-1");
                }
                break;

            case 4:
                if (playerDBInfo != null) {
                    custom_fourth.setMyPointsData(playerInfo, 3, custom_fourth.getTag(), playerDBInfo);
                    custom_fourth.setTag(playerDBInfo.id + "p" + playerDBInfo.skill);
                } else {
                    custom_fourth.onPlayerRemoved("");
                    custom_fourth.setTag("-1");
                }
                break;

            case 5:
                if (playerDBInfo != null) {
                    custom_fifth.setMyPointsData(playerInfo, 4, custom_fifth.getTag(), playerDBInfo);
                    custom_fifth.setTag(playerDBInfo.id + "p" + playerDBInfo.skill);
                } else {
                    custom_fifth.onPlayerRemoved("");
                    custom_fifth.setTag("-1");
                }
                break;

            case 6:
                if (playerDBInfo != null) {
                    custom_sixth.setMyPointsData(playerInfo, 5, custom_sixth.getTag(), playerDBInfo);
                    custom_sixth.setTag(playerDBInfo.id + "p" + playerDBInfo.skill);
                } else {
                    custom_sixth.onPlayerRemoved("");
                    custom_sixth.setTag("-1");
                }
                break;

            case 7:
                if (playerDBInfo != null) {
                    custom_seventh.setMyPointsData(playerInfo, 6, custom_seventh.getTag(), playerDBInfo);
                    custom_seventh.setTag(playerDBInfo.id + "p" + playerDBInfo.skill);
                } else {
                    custom_seventh.onPlayerRemoved("");
                    custom_seventh.setTag("-1");
                }
                break;

            case 8:
                if (playerDBInfo != null) {
                    custom_eight.setMyPointsData(playerInfo, 7, custom_eight.getTag(), playerDBInfo);
                    custom_eight.setTag(playerDBInfo.id + "p" + playerDBInfo.skill);
                } else {
                    custom_eight.onPlayerRemoved("");
                    custom_eight.setTag("-1");
                }
                break;

            case 9:
                if (playerDBInfo != null) {
                    custom_nine.setMyPointsData(playerInfo, 8, custom_nine.getTag(), playerDBInfo);
                    custom_nine.setTag(playerDBInfo.id + "p" + playerDBInfo.skill);
                } else {
                    custom_nine.onPlayerRemoved("");
                    custom_nine.setTag("-1");
                }
                break;

            case 10:
                if (playerDBInfo != null) {
                    custom_ten.setMyPointsData(playerInfo, 9, custom_ten.getTag(), playerDBInfo);
                    custom_ten.setTag(playerDBInfo.id + "p" + playerDBInfo.skill);
                } else {
                    custom_ten.onPlayerRemoved("");
                    custom_ten.setTag("-1");
                }
                break;

            case 11:
                if (playerDBInfo != null) {
                    custom_eleven.setMyPointsData(playerInfo, 10, custom_eleven.getTag(), playerDBInfo);
                    custom_eleven.setTag(playerDBInfo.id + "p" + playerDBInfo.skill);
                } else {
                    custom_eleven.onPlayerRemoved("");
                    custom_eleven.setTag("-1");
                }
                break;

        }
    }

    /**
     * Callback for the unread notification count: "0" hides the badge, and any other string is
     * shown as it is.
     */
    @Override
    public void unReadCount(String pushCount) {
        if (pushCount.equalsIgnoreCase("0")) {
            txt_noti.setVisibility(View.GONE);
        } else {
            txt_noti.setVisibility(View.VISIBLE);
            txt_noti.setText(pushCount);
        }
    }

    /**
     * Builds and shows a full-screen translucent dialog for one player: static labels and fonts,
     * country, training and injury notes, photo and flag, position, price, selection share and
     * barometer rank. It then starts PlayerDetailAsync for the points and fixtures. A null
     * playerInfo shows nothing.
     */
    public void createPlayerPopup(PlayerInfo playerInfo, int listValue, CustomEqPlayerView customEqPlayerViewObj) {
        if (playerInfo == null) {
            return;
        }

        UpcomingFixturesDataAccess.GAMETYPE isGameType = UpcomingFixturesDataAccess.getInstance().isGameType;
        // The dialog theme is full screen with no title, and the window behind it is dimmed to
        // 0.8.
        final Dialog dialog = new Dialog(LeaguesPlayerPointsActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        isPopupClickAvailable = false;
        dialog.setContentView(R.layout.activity_new_player_pop);
        dialog.setCanceledOnTouchOutside(true);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int width = displayMetrics.widthPixels;

        // The dialog takes the full screen width and 75% of its height; a 1920-pixel-high screen
        // gives 1440 after the truncating cast.
        double h = displayMetrics.heightPixels * 0.75;
        int height = (int) h;

        dialog.getWindow().setLayout(width, height);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        RelativeLayout rel_popup = (RelativeLayout) dialog.findViewById(R.id.rel_popup);
        LinearLayout lin_middle_info_layout = (LinearLayout) dialog.findViewById(R.id.lin_middle_info_layout);
        LinearLayout lin_popup_btns = (LinearLayout) dialog.findViewById(R.id.lin_popup_btns);

        LinearLayout lin_player_md_details = (LinearLayout) dialog.findViewById(R.id.lin_player_md_details);
        LinearLayout lin_player_fixture_details = (LinearLayout) dialog.findViewById(R.id.lin_player_fixture_details);

        LinearLayout lin_remove_player = (LinearLayout) dialog.findViewById(R.id.lin_remove_player);
        LinearLayout lin_add_player = (LinearLayout) dialog.findViewById(R.id.lin_add_player);
        LinearLayout lin_substitute = (LinearLayout) dialog.findViewById(R.id.lin_substitute);
        LinearLayout lin_make_captain = (LinearLayout) dialog.findViewById(R.id.lin_make_captain);
        // Assigning these fields replaces any references left from an earlier popup, so later
        // writes from setMyPointsFixturesData land in this dialog.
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
        TextView tv_footer_txt = (TextView) dialog.findViewById(R.id.tv_footer_txt);

        LinearLayout lin_popupRotate = (LinearLayout) dialog.findViewById(R.id.lin_popupRotate);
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

        // Only the remove and make-captain controls stay available; the whole button row is hidden
        // further down in this method.
        lin_substitute.setVisibility(View.GONE);
        lin_add_player.setVisibility(View.GONE);
        lin_remove_player.setVisibility(View.VISIBLE);

        // The captain control shows for "0" and hides for "1"; any other value leaves the layout's
        // default.
        if (playerInfo != null && playerInfo.getIsCaptain().equalsIgnoreCase("0")) {
            lin_make_captain.setVisibility(View.VISIBLE);

        } else if (playerInfo != null && playerInfo.getIsCaptain().equalsIgnoreCase("1")) {
            lin_make_captain.setVisibility(View.GONE);

        }


        lv_player_stats_points = (ListView) dialog.findViewById(R.id.lv_player_stats_points);
        TextView tv_player_points_dstrbn_txt = (TextView) dialog.findViewById(R.id.tv_player_points_dstrbn_txt);


        FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(LeaguesPlayerPointsActivity.this);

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
        tv_latest_md_value.setTypeface(fontTypeSingleton.getMedium());
        tv_popupRemovelBtn.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_popupmakeCaptainlBtn.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_popupSubstitutelBtn.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_addPlayer_btn.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_footer_txt.setTypeface(fontTypeSingleton.getMedium());

        tv_player_points_dstrbn_txt.setTypeface(fontTypeSingleton.getBbookTypeFace());
        tv_last_list_info.setTypeface(fontTypeSingleton.getMedium());

        tv_country_title.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_country.setTypeface(fontTypeSingleton.getRegularTypeface());

        tv_match_date.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_stage_value.setTypeface(fontTypeSingleton.getRegularTypeface());

        txt_group.setTypeface(fontTypeSingleton.getRegularTypeface());
        txt_group_no.setTypeface(fontTypeSingleton.getRegularTypeface());

        txt_teamA.setTypeface(fontTypeSingleton.getMedium());
        txt_scoresA.setTypeface(fontTypeSingleton.getMedium());
        txt_scoresB.setTypeface(fontTypeSingleton.getMedium());
        txt_match_time.setTypeface(fontTypeSingleton.getRegularTypeface());
        txt_match_status.setTypeface(fontTypeSingleton.getRegularTypeface());
        txt_teamB.setTypeface(fontTypeSingleton.getMedium());

        String points_text = "";

        // The points title joins the date that Utils gives for gamedayId with the translated
        // "points" word.
        points_text = Utils.getDailyDateForParticularMd(gamedayId) + " " + transMap.get("points");

        tv_player_points_dstrbn_txt.setText(points_text);

        // The popup opens on the gameday-details face; the rotate handler switches between this
        // face and the fixtures face.
        lin_player_md_details.setVisibility(View.VISIBLE);
        lin_player_fixture_details.setVisibility(View.GONE);

        // Checked first because Html.fromHtml is given the translation directly and must not
        // receive null.
        if (transMap.get("ViewPlayerProfile") != null)
            tv_viewProfile.setText(Html.fromHtml(transMap.get("ViewPlayerProfile")));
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
        if (playerInfo != null) {

            String teamId = playerInfo.getTeamId();

            // The country name comes from the team map keyed by the player's team id; if the map
            // or the entry is missing, tv_country keeps its layout text.
            if (CountryResidenceParser.getSingelton(LeaguesPlayerPointsActivity.this).gethMapTeam() != null
                    && CountryResidenceParser.getSingelton(LeaguesPlayerPointsActivity.this).gethMapTeam().get(teamId) != null) {

                String Country = ((TeamInfo) CountryResidenceParser.getSingelton(LeaguesPlayerPointsActivity.this).gethMapTeam().get(teamId)).webName;
                tv_country.setText(Country);
            }

        }

        // With both training values empty the block is made INVISIBLE, keeping its space;
        // otherwise it shows "<training>.<attendance>", for example "A" and "B" give "A.B".
        if (playerInfo.getMatchAttendance().equalsIgnoreCase("") && playerInfo.getTrainingPerformance().equalsIgnoreCase("")) {
            lin_player_training_detail.setVisibility(View.INVISIBLE);
        } else {
            lin_player_training_detail.setVisibility(View.VISIBLE);
            tv_player_training_Value.setText(playerInfo.getTrainingPerformance() + "." + playerInfo.getMatchAttendance());
        }

        tv_playerAttribute.setText("");

        // The injury row shows only when the type is not null, not the text "null" and not empty,
        // and the availability indicator is then drawn by DataAccessPlayerInfo.
        if (playerInfo.getInjuryType() != null && !playerInfo.getInjuryType().equalsIgnoreCase("null")
                && !playerInfo.getInjuryType().equalsIgnoreCase("")) {
            lin_injury_type.setVisibility(View.VISIBLE);
            DataAccessPlayerInfo.getInstance().setPlayerStatsIndicator(playerInfo, img_avail_indicator);
            tv_player_health_details.setText((playerInfo.getInjuryType().equalsIgnoreCase("null")) ? "" : playerInfo.getInjuryType());

        } else {
            lin_injury_type.setVisibility(View.GONE);
        }

        String playerImageURL = GlobalApplication.getInstance().getPlayerImageUrl();

        // Photo URL is the player image base plus "/<id>.jpg"; Picasso shows default_player while
        // loading and on error.
        String url = playerImageURL + "/" + playerInfo.getId() + ".jpg ";
        Picasso.with(LeaguesPlayerPointsActivity.this).load(url)
                .placeholder(R.drawable.default_player).error(R.drawable.default_player).noFade()
                .into(img_popupPlayer);

        String imageURL = GlobalApplication.getInstance().getBaseurl();

        // Flag URL is the base URL plus "/images/flags/<teamId>.png", with default_flag while
        // loading and on error.
        String countryUrl = imageURL + "/images/flags/" + playerInfo.getTeamId() + ".png ";
        Picasso.with(LeaguesPlayerPointsActivity.this).load(countryUrl)
                .placeholder(R.drawable.default_flag).error(R.drawable.default_flag)
                .into(img_popupCountry);

        tv_popupPlayerName.setText(playerInfo.getWebNameAlt());

        // Skill codes "1" to "4" map to the goalkeeper, defender, midfielder and forward
        // translations; any other code shows the player's own skill description.
        if (playerInfo.getSkill().equalsIgnoreCase("1"))
            tv_popupPlayerPosition.setText(transMap.get("goalkeeper"));
        else if (playerInfo.getSkill().equalsIgnoreCase("2"))
            tv_popupPlayerPosition.setText(transMap.get("defender"));
        else if (playerInfo.getSkill().equalsIgnoreCase("3"))
            tv_popupPlayerPosition.setText(transMap.get("midfielder"));
        else if (playerInfo.getSkill().equalsIgnoreCase("4"))
            tv_popupPlayerPosition.setText(transMap.get("forward"));
        else
            tv_popupPlayerPosition.setText(playerInfo.getSkillDesc());

        // Price reads as euro sign, value, "m", for example value "7.5" gives "€7.5m".
        tv_popupPlayerPrice.setText("\u20ac" + playerInfo.getValue() + "m");
        tv_popupPlayerTp.setText(playerInfo.getTotalPoints());
        // A "%" suffix is added only to a non-empty share: "12.3" gives "12.3%", while "" stays
        // "".
        tv_selected_by_value.setText((playerInfo.getSelectionPer().equalsIgnoreCase(""))
                ? playerInfo.getSelectionPer() : playerInfo.getSelectionPer() + "%");


        // The rank block shows unless the rank is the text "null" or "1000"; the arrow follows the
        // sign of the slope.
        if (!playerInfo.getBarometerRank().equalsIgnoreCase("null") &&
                (!playerInfo.getBarometerRank().equalsIgnoreCase("1000"))) {
            lin_rank_container.setVisibility(View.VISIBLE);
            view_rank.setVisibility(View.VISIBLE);

            img_rank_arrow_down.setVisibility(View.VISIBLE);
            String barometerSlope = playerInfo.getBarometerSlope();
            try {
                // A slope that does not parse as an integer is caught below, and the arrow keeps
                // its layout background.
                int tryBaroSlope = Integer.parseInt(barometerSlope);
                if (tryBaroSlope == 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.equalto);
                } else if (tryBaroSlope > 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_up);
                } else if (tryBaroSlope < 0) {
                    img_rank_arrow_down.setBackgroundResource(R.drawable.arrow_dwn);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            lin_rank_container.setVisibility(View.GONE);
            view_rank.setVisibility(View.GONE);

        }

        // The price block is always hidden on this screen, although its text was filled above.
        view_left_price.setVisibility(View.GONE);
        lin_price_container.setVisibility(View.GONE);

        // The rank text is set in every case, with the text "null" shown as "".
        tv_popupPlayerRank.setText((playerInfo.getBarometerRank().equalsIgnoreCase("null"))
                ? "" : playerInfo.getBarometerRank());

        lin_popup_btns.setVisibility(View.GONE);

        // Cleared here; setMyPointsFixturesData writes "nomatchesplayed" into it when the player
        // has no gameday stats.
        tv_last_md_info.setText("");

        // The new task is stored before it runs, so that onPostExecute of any earlier popup's task
        // sees it is no longer current and skips writing into the rebound popup fields.
        currentPlayerDetailAsync = new PlayerDetailAsync();
        currentPlayerDetailAsync.execute(playerInfo, listValue);

        // Each tap plays flip_out on the popup, swaps the visible face when that animation ends,
        // and then plays flip_in.
        lin_popupRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation animationFlipOut = AnimationUtils.loadAnimation(getBaseContext(),
                        R.anim.flip_out);
                final Animation aniamtionFlipIn = AnimationUtils.loadAnimation(getBaseContext(),
                        R.anim.flip_in);
                animationFlipOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The footer text names the face that the next tap will show:
                        // "viewSummary" while fixtures are visible, "viewFixturesnPoints" while
                        // gameday details are visible.
                        if (lin_player_md_details.getVisibility() == View.VISIBLE) {
                            lin_player_md_details.setVisibility(View.GONE);
                            lin_player_fixture_details.setVisibility(View.VISIBLE);
                            tv_footer_txt.setText(transMap.get("viewSummary"));
                        } else if (lin_player_fixture_details.getVisibility() == View.VISIBLE) {
                            lin_player_md_details.setVisibility(View.VISIBLE);
                            lin_player_fixture_details.setVisibility(View.GONE);
                            tv_footer_txt.setText(transMap.get("viewFixturesnPoints"));
                        }

                        // Animate the flip in when you are done flipping out
                        aniamtionFlipIn.setStartOffset(0);
                        rel_popup.startAnimation(aniamtionFlipIn);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                animationFlipOut.setStartOffset(0);
                rel_popup.startAnimation(animationFlipOut);

                // The flip-in listener has no behaviour; it is attached after flip_out has
                // started, and flip_in itself starts only from flip_out's end callback.
                aniamtionFlipIn.setAnimationListener(new Animation.AnimationListener() {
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

        // The close area dismisses this dialog; the field rebinds survive until the next popup
        // replaces them.
        lin_popup_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPopupClickAvailable = false;
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Cleared when a popup opens and when it is closed through the close area; nothing in this
     * class sets it to true.
     */
    boolean isPopupClickAvailable = false;
    /**
     * The task started by the newest popup; PlayerDetailAsync compares itself against this before
     * touching any views.
     */
    PlayerDetailAsync currentPlayerDetailAsync;

    /**
     * Loads one player's detail for gamedayId off the main thread and, if it is still the newest
     * popup's task, passes the stored detail to setMyPointsFixturesData. Expects params[0] to be a
     * PlayerInfo and params[1] the list value.
     */
    public class PlayerDetailAsync extends AsyncTask<Object, Void, Boolean> {
        boolean playerDetailInfo = false;
        String playerPositionList;
        CustomPlayerView playerView;
        PlayerInfo playerInfo = null;
        String ifPlayer;
        /**
         * Held weakly so a task that outlives the activity does not keep it in memory; the
         * reference is made in onPreExecute on the main thread.
         */
        private WeakReference<LeaguesPlayerPointsActivity> dailyMyPointsActivityWeakReference;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dailyMyPointsActivityWeakReference = new WeakReference<LeaguesPlayerPointsActivity>(LeaguesPlayerPointsActivity.this);

        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // params.length > 0 assumes that params[1] is present too; createPlayerPopup always
            // passes both values.
            if ((params.length) > 0) {
                playerInfo = (PlayerInfo) params[0];
                playerPositionList = String.valueOf(params[1]);

                // The fetch is skipped when the activity is gone or finishing, and the task then
                // returns false so onPostExecute does nothing.
                if (dailyMyPointsActivityWeakReference.get() != null
                        && !dailyMyPointsActivityWeakReference.get().isFinishing())
                    playerDetailInfo = PlayerDetailDataAccess.getInstance()
                            .updateDailyPlayerDetail(playerInfo.getId(), gamedayId);
            }
            // The value is whatever updateDailyPlayerDetail reported; the detail itself is read
            // back from PlayerDetailDataAccess afterwards, not from this result.
            return playerDetailInfo;
        }

        @Override
        protected void onPostExecute(Boolean playerDetailDBSuccess) {
            super.onPostExecute(playerDetailDBSuccess);
            // Both checks are needed: a failed fetch leaves nothing to show, and a task from an
            // older popup must not write into fields that now point at a newer dialog.
            if (playerDetailDBSuccess && this == currentPlayerDetailAsync) {
                PlayerDetailInfo playerDetailInfo = PlayerDetailDataAccess.getInstance().getPlayerDetailInfo();
                setMyPointsFixturesData(playerDetailInfo);

            }
        }
    }

    /**
     * Fills the popup with points, recent and upcoming fixtures. It writes into activity fields
     * that createPlayerPopup reassigns on each call, so only the newest popup's detail task calls
     * it.
     */
    public void setMyPointsFixturesData(PlayerDetailInfo playerDetailInfo) {
        // The fixture map is read from the shared PlayerDetailDataAccess, which
        // updateDailyPlayerDetail filled just before.
        HashMap<String, ArrayList<PlayerFixturesInfo>> playerFixturesInfoMap = PlayerDetailDataAccess.getInstance()
                .getPlayerfixtureMap();

        // With gameday stats present, the points panel replaces the default panel, the training
        // note is hidden and the points breakdown list is built.
        if (playerDetailInfo != null && playerDetailInfo.gamedaystatsList != null
                && playerDetailInfo.gamedaystatsList.size() > 0) {

            lin_player_points_info.setVisibility(View.VISIBLE);
            lin_my_team_default.setVisibility(View.GONE);
            lin_player_training_detail.setVisibility(View.GONE);

            lin_below_points_match.setVisibility(View.VISIBLE);

            // The breakdown rows come from Utils and the translations; a null result skips both
            // the scorecard and the points list.
            ArrayList<PointsDistributionInfo> pointsDistributionInfosList = Utils
                    .playerPointsPopupFixtures(playerDetailInfo, transMap);

            if (pointsDistributionInfosList != null) {


                // "2" holds the recent fixtures
                if (playerFixturesInfoMap.get("2") != null
                        && playerFixturesInfoMap.get("2").size() > 0) {

                    PlayerFixturesInfo playerPointsInfo = null;

                    // The loop does not stop at a hit, so the last recent fixture whose GamedayId
                    // equals gamedayId wins.
                    for (int i = 0; i < playerFixturesInfoMap.get("2").size(); i++) {
                        if (playerFixturesInfoMap.get("2")
                                .get(i).fixtures.GamedayId.equalsIgnoreCase(gamedayId)) {
                            playerPointsInfo = playerFixturesInfoMap.get("2").get(i);
                        }
                    }

                    // With no match, for example when gamedayId is "", the first recent fixture is
                    // shown instead.
                    if (playerPointsInfo == null) {
                        playerPointsInfo = playerFixturesInfoMap.get("2").get(0);
                    }

                    String urlPoints = GlobalApplication.getInstance().getBaseurl();
                    String url3 = null;
                    // Flags load only when team ids are non-null, and default_flag covers loading.
                    if (playerPointsInfo.fixtures.HomeTeamId != null) {
                        url3 = urlPoints + "/images/flags/" + playerPointsInfo.fixtures.HomeTeamId + ".png";
                        Picasso.with(LeaguesPlayerPointsActivity.this).load(url3).placeholder(R.drawable.default_flag).into(img_teamA);
                    }

                    // Empty team codes are shown as "TBC".
                    String teamA = (!playerPointsInfo.fixtures.HomeTeamCode.equalsIgnoreCase(""))
                            ? playerPointsInfo.fixtures.HomeTeamCode : "TBC";
                    txt_teamA.setText(teamA);

                    String url4 = null;
                    if (playerPointsInfo.fixtures.AwayTeamId != null) {
                        url4 = urlPoints + "/images/flags/" + playerPointsInfo.fixtures.AwayTeamId + ".png";
                        Picasso.with(LeaguesPlayerPointsActivity.this).load(url4).placeholder(R.drawable.default_flag).into(img_teamB);
                    }

                    String teamB = (!playerPointsInfo.fixtures.AwayTeamCode.equalsIgnoreCase(""))
                            ? playerPointsInfo.fixtures.AwayTeamCode : "TBC";
                    txt_teamB.setText(teamB);

                    // The fixture time is reformatted from "MM/dd/yyyy hh:mm:ss" to "dd MMM yyyy";
                    // a parse failure is printed and leaves the date text "".
                    String dateFormat = "";
                    try {
                        DateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
                        DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
                        Date date = originalFormat.parse(playerPointsInfo.fixtures.DateTime);
                        dateFormat = targetFormat.format(date);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    tv_match_date.setText(dateFormat);

                    // The played-match scorecard replaces the pre-match one, and the home and away
                    // scores are copied as they are.
                    lly_scoreCard_prematch.setVisibility(View.GONE);
                    lly_scoreCard.setVisibility(View.VISIBLE);

                    txt_scoresA.setText(playerPointsInfo.fixtures.HomeTeamScore);
                    txt_scoresB.setText(playerPointsInfo.fixtures.AwayTeamScore);

                }


                PlayerPointsAdapter playerPointsAdapter = new PlayerPointsAdapter(LeaguesPlayerPointsActivity.this,
                        playerDetailInfo, pointsDistributionInfosList);
                lv_player_stats_points.setAdapter(playerPointsAdapter);
            }

        } else {

            // Without gameday stats the default panel shows the "nomatchesplayed" text and the
            // points indicator is hidden.
            lin_player_points_info.setVisibility(View.GONE);
            lin_my_team_default.setVisibility(View.VISIBLE);

            tv_last_md_info.setText(transMap.get("nomatchesplayed"));
            lin_md_points_ind.setVisibility(View.GONE);
        }

        // "0" holds the upcoming fixtures
        if (playerFixturesInfoMap != null) {
            // The upcoming list shows when key "0" has entries; otherwise empty_view shows and is
            // set as the list's empty view.
            if (playerFixturesInfoMap.get("0") != null
                    && playerFixturesInfoMap.get("0").size() > 0) {
                ArrayList<PlayerFixturesInfo> nonLoggedList = playerFixturesInfoMap
                        .get("0");
                PlayerUpcomingFixturesAdapter upcomingAdapter = new PlayerUpcomingFixturesAdapter
                        (LeaguesPlayerPointsActivity.this, playerDetailInfo, nonLoggedList);
                lv_nonLoggedList.setAdapter(upcomingAdapter);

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

        PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();

        // The recent list shows when key "2" has entries, with per-fixture breakdowns from Utils;
        // otherwise lin_recent_empty_view takes its place.
        if (playerFixturesInfoMap != null) {
            if (playerFixturesInfoMap.get("2") != null
                    && playerFixturesInfoMap.get("2").size() > 0) {

                HashMap<String, ArrayList<PointsDistributionInfo>> pointsDistributionInfosList = Utils
                        .playerPointsRecentPopupFixtures(playerFixturesInfoMap.get("2"),
                                transMap);
                ArrayList<PlayerFixturesInfo> fixturesInfoArrayList = playerFixturesInfoMap.get("2");

                PlayerRecentFixturesAdapter playerFixturesAdapter = new PlayerRecentFixturesAdapter(
                        LeaguesPlayerPointsActivity.this, playerDetailInfo, pointsDistributionInfosList,
                        fixturesInfoArrayList);
                lv_recent_list.setAdapter(playerFixturesAdapter);
                // The list height is set from its children through Utils after the adapter is
                // attached, since the height depends on the rows.
                Utils.setListViewHeightBasedOnChildren_challengesList1(lv_recent_list);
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

    }


    /**
     * Loads the member's gameday history and that member's squad for the last gameday, shows a
     * blocking progress dialog meanwhile, and fills the strip and pitch once the load finishes.
     * params[0] is the member key.
     */
    public class PlayersTeamPointsAsync extends AsyncTask<String, Void, String> {
        String otherUserTeamResponse = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new non-cancellable progress dialog with a custom layout and transparent
            // background; onPause dismisses it if the task is cancelled.
            progress = new ProgressDialog(LeaguesPlayerPointsActivity.this);
            progress.show();
            progress.setCancelable(false);
            progress.setContentView(R.layout.custom_progress_bar);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        protected String doInBackground(String... params) {
            // The gameday history is stored in LeagueDataAccess and read back below, then read
            // again in onPostExecute for the strip.
            LeagueDataAccess.getInstance().updateGameDayforPlayer(params[0]);

            PlayerGameDayInfo model = LeagueDataAccess.getInstance().getPlayerGameDayInfo();

            if (model != null) {

                ArrayList<PlayerGameDayInfo.Classic> mdTest = model.classicData;

                // The last entry of classicData is taken as the gameday; its id is saved into
                // gamedayId before the squad request, so onPostExecute and later popups use the
                // same one. With an empty list, gamedayId keeps its old value and "" is returned.
                if (mdTest != null && mdTest.size() > 0) {
                    gamedayId = mdTest.get(mdTest.size() - 1).GamedayId;
                    otherUserTeamResponse = UserInfoDataAccess.getUserInfoDataAccess()
                            .getOtherUserDetails(params[0], mdTest.get(mdTest.size() - 1).GamedayId);
                }
            }

            return otherUserTeamResponse;
        }

        @Override
        protected void onPostExecute(String otherDetailResponse) {
            super.onPostExecute(otherDetailResponse);
            // Dismissed before any parsing, so a parse failure below still unblocks the screen.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            PlayerGameDayInfo model = LeagueDataAccess.getInstance().getPlayerGameDayInfo();

            // The strip is filled even when the squad response is empty, as long as gameday data
            // exists.
            if (model != null && model.classicData != null) {
                setupHorizontalView(model.classicData);

                try {
                    // Only a non-empty response with Meta.RetVal "1" is turned into a squad; a
                    // missing "Meta" throws and is caught below.
                    if (!otherDetailResponse.equalsIgnoreCase("")) {
                        JSONObject jsonObjectFixtures = new JSONObject(otherDetailResponse);
                        if (jsonObjectFixtures != null) {
                            jsonObjectFixtures.optString("Data");
                            JSONObject jsonObject = jsonObjectFixtures.optJSONObject("Meta");
                            jsonObject.optString("Success");
                            if (jsonObject.optString("RetVal").equalsIgnoreCase("1")) {
                                UserSquadInfo usersquad = UserInfoDataAccess.getUserInfoDataAccess().getMyPointsUserSquadInfo(otherDetailResponse);

                                // The squad is drawn only when it has a player list; a non-null
                                // but empty list still reaches plotEqTeam, which then leaves every
                                // slot as it is.
                                if (usersquad.usersPlayerInfoArrayList != null) {
                                    showLeaguesMyPoints(usersquad, gamedayId);
                                }
                            }
                        }

                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        }
    }

}
