/*
 * Shows one league's leaderboard as a paged list, with a dropdown that switches between overall
 * points and points for a single matchday. onCreate reads the league from the intent, builds the
 * views and fills the dropdown, then runs a maintenance-mode check. Only a server answer of mode
 * "0" starts the first page fetch and, for admins, two chained tasks that load the expert lists.
 * Each fetch appends ranked rows, then an ellipsis row and the user's own rows; tapping the
 * ellipsis asks for the next page. The tasks share pageNumber, playersList, optType, gamedayId and
 * phaseId with the UI thread; onPause cancels running tasks and onResume restarts them.
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tealium.library.Tealium;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.MaintainenceActivity;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtDataAccess;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtInfo;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard.NoDefaultSpinner;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the ellipsis-click target for the list adapter, as the dropdown's selection listener and
 * as the receiver of unread notification counts.
 */
public class ViewLeaderBoardsActivity extends CustomSlidingMenuActivity implements
        OnEllipsisClickListener, AdapterView.OnItemSelectedListener, OnUnReadCountAvail {

    /**
     * Values of Player.type for rows in playersList. removeSelfEllipseData strips PLAYER_SELF and
     * PLAYER_ELLIPSIS rows before each new page is merged, and they are added again after the
     * ranked rows.
     */
    public static final int PLAYER_ELLIPSIS = 1001;
    public static final int PLAYER_REST = 1002;
    public static final int PLAYER_SELF = 1003;
    RelativeLayout rlyProgressBar, rly_setting;
    private RelativeLayout rly_noti;
    RelativeLayout rly_back, rly_add_player_to_league, lly_MdSpinner;
    TextView txt_league_name, txt_messages, txt_Rank_tab, txt_Name_tab,
            txt_sortby_tab, txt_overall_tab, txt_headerText, tv_invite, tv_settings;
    TextView txt_MDx_tab;
    ListView lv_viewLeaderBoards, lv_addExpertsManageLeague;
    /**
     * Intent extras, handed on unchanged to ManageLeagueActivity from the settings button.
     */
    String leagueId = "", leagueName = "", leagueCode = "", ShareLoad = "";
    ViewLeaderBoardAdapter adapter;
    /**
     * The adapter is given this same list object, so clear and add here followed by
     * notifyDataSetChanged is how the screen is updated.
     */
    ArrayList<ViewLeaderboardDataInfo.Player> playersList;
    ViewLeaderBoardAsync viewLeaderBoardAsync;
    /**
     * Controls whether the expert list is visible and whether the expert loading tasks run after
     * the maintenance check.
     */
    boolean IsUserAdmin;
    /**
     * Index 0 is the overall entry and the sorted matchdays follow it; spinner positions index
     * straight into this list.
     */
    ArrayList<ViewLeaderBoardDropDown> dropArrayList;
    ArrayList<ViewLeaderBoardDropDown> mdArrayList, phaseArrayList;
    String memberCount = "";
    HashMap<String, String> transMap;
    private TextView txt_noti;
    /**
     * Last page requested; 0 means nothing has been fetched yet. startLeaderBoardAsync adds one
     * before each fetch, and a failed fetch takes it back by one.
     */
    int pageNumber = 0;
    LinearLayout lly_banner;
    // 1 for overall points; 2 for matchday points and 3 for phase points
    String optType = "1";
    NoDefaultSpinner spinner_mdpoints;
    View container;
    /**
     * Sent with every fetch. They default to the stored daily ids and are replaced by a matchday's
     * ids when one is picked.
     */
    String gamedayId;
    String phaseId = "";
    SharedPreferences preferences;
    String GUID;
    /**
     * Stays false until the first selection callback, so that callback fetches nothing and the
     * first load comes only from the maintenance check.
     */
    boolean isFirstTime = false;
    /**
     * Becomes true once a ranked row's rank equals the first self row's rank. It then decides how
     * self rows are merged on later pages.
     */
    boolean isRestPlayerEncounteredInSelfGVar = false;
    /**
     * Set in onPause when a running task is cancelled, and cleared in onResume when that task is
     * started again.
     */
    boolean isMaintainanceCheckPending = false;
    boolean isLeaderBoardFetchPending = false;
    OnUnReadCountAvail inst;
    ViewLeaderBoardsActivity.MaintainancePointAsync maintainancePointAsync;
    AddExpertListAsync addExpertAsync;
    /**
     * Filled by the two expert tasks on background threads and handed to the expert list adapter
     * once both have finished.
     */
    ArrayList<CelebrityData> celebrityDataArrayList = new ArrayList<>();
    ArrayList<MyLeageueDataInfo.MembersInfo> celebrityMappingArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring is only available from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // With attachToRoot true, inflate returns frameLayout itself, so later container lookups
        // search the whole content container.
        container = inflater.inflate(R.layout.activity_view_leaderboard, frameLayout, true);

        Intent intent = getIntent();

        // A missing string extra gives null here, not the empty defaults set on the fields.
        leagueId = intent.getStringExtra("leagueID");
        leagueName = intent.getStringExtra("LeagueName");
        leagueCode = intent.getStringExtra("LeagueCode");
        ShareLoad = intent.getStringExtra("ShareLoad");
        IsUserAdmin = intent.getBooleanExtra("IsUserAdmin", false);
        memberCount = intent.getStringExtra("memberCount");
        transMap = TranslationsParser.getSingelton(this).getTranslations();

        preferences = GlobalApplication.getInstance().getAppPreferences();
        GUID = preferences.getString("guid", "");
        // Kept so that onResume can register this activity for unread counts.
        inst = this;
        // init has to run after leagueName and transMap are set, because it writes both into
        // views, and before the spinner is used below.
        init();

        // Start in the overall view with the stored daily gameday and phase.
        gamedayId = preferences.getString("dailyGamedayId", "");
        phaseId = preferences.getString("dailyPhaseId", "");
        setDropDownData();
        MDSpinnerAdapter adapterSpinner = new MDSpinnerAdapter(this,
                dropArrayList);
        spinner_mdpoints.setAdapter(adapterSpinner);

        // The activity's own onItemSelected, registered here, is empty; the anonymous listener
        // below does the work.
        spinner_mdpoints.setOnItemSelectedEvenIfUnchangedListener(this);
        spinner_mdpoints.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (isFirstTime) {
                        // Resets paging to the start: pageNumber 0 becomes 1 inside
                        // startLeaderBoardAsync, and the merge flag is cleared for the new
                        // ranking.
                        pageNumber = 0;
                        playersList.clear();
                        isRestPlayerEncounteredInSelfGVar = false;
                        //0 for match day and 1 for phase
                        if (dropArrayList.get(position).isPhase.equalsIgnoreCase("0")) {
                            optType = "2";
                            adapter.setOptType(optType);
                            // The matchday's gameday and phase ids come from the shared points
                            // map, keyed by the entry's MdOrPhaseId.
                            gamedayId = (DailySevenUpcomingFixtDataAccess.getInstance().gethMapMatchDayPoints()).get(dropArrayList.get(position).MdOrPhaseId).getGamedayId();
                            phaseId = (DailySevenUpcomingFixtDataAccess.getInstance().gethMapMatchDayPoints()).get(dropArrayList.get(position).MdOrPhaseId).getPhaseId();

                        } else if (dropArrayList.get(position).isPhase.equalsIgnoreCase("1")) {
                            optType = "3";
                            adapter.setOptType(optType);
                            DailySevenUpcomingFixtInfo info = (DailySevenUpcomingFixtDataAccess.getInstance().gethMapPhaseDayPoints()).
                                    get(dropArrayList.get(position).MdOrPhaseId);
                            gamedayId = info.getGamedayId();
                            phaseId = (DailySevenUpcomingFixtDataAccess.getInstance().gethMapPhaseDayPoints()).get(dropArrayList.get(position).MdOrPhaseId).getPhaseId();
                        } else if (dropArrayList.get(position).isPhase.equalsIgnoreCase("2")) {
                            optType = "1";
                            adapter.setOptType(optType);
                            gamedayId = preferences.getString("dailyGamedayId", "");
                            phaseId = preferences.getString("dailyPhaseId", "");

                        }
                        // If isPhase matches none of the codes, the fetch still runs with the
                        // previous optType and ids.
                        startLeaderBoardAsync();
                    }
                    isFirstTime = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only admins see the expert list; its content is loaded later by AddExpertListAsync.
        if (IsUserAdmin) {
            lv_addExpertsManageLeague.setVisibility(View.VISIBLE);
        } else {
            lv_addExpertsManageLeague.setVisibility(View.GONE);
        }
        // The leaderboard fetch is not started here; it is chained from this task's result.
        maintainancePointAsync = new ViewLeaderBoardsActivity.MaintainancePointAsync();
        maintainancePointAsync.execute();


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics view event each time the screen comes to the front.
        Map<String, String> data2 = new HashMap<String, String>(1);
        data2.put("view", "League leader-boards");
        Tealium.getInstance("tealium_main").trackView(null, data2);
        HomePageDailySevenActivity setActivity = new HomePageDailySevenActivity();

        // Passes this activity to setUnreadCountListener, so unread counts arrive in unReadCount.
        setActivity.setUnreadCountListener(inst);

        // The flag is cleared before the restart, so a check cancelled once runs again only once.
        if (isMaintainanceCheckPending) {
            isMaintainanceCheckPending = false;
            maintainancePointAsync = new ViewLeaderBoardsActivity.MaintainancePointAsync();
            maintainancePointAsync.execute();
        }
        // The task is created directly rather than through startLeaderBoardAsync, so pageNumber is
        // not raised and the page that was cancelled is requested again.
        if (isLeaderBoardFetchPending) {
            isLeaderBoardFetchPending = false;
            viewLeaderBoardAsync = new ViewLeaderBoardAsync();
            viewLeaderBoardAsync.execute();
        }
    }

    /**
     * Builds the dropdown entries from the shared matchday and phase points maps.
     */
    private void setDropDownData() {

        dropArrayList = new ArrayList<ViewLeaderBoardDropDown>();
        mdArrayList = new ArrayList<ViewLeaderBoardDropDown>();
        phaseArrayList = new ArrayList<ViewLeaderBoardDropDown>();

        //match days with points, shown in the drop down
        HashMap<String, DailySevenUpcomingFixtInfo> hMapMatchDayPoints = DailySevenUpcomingFixtDataAccess.getInstance().gethMapMatchDayPoints();

        // HashMap iteration order is unspecified, which is why each list is sorted after it is
        // built.
        for (String keys : hMapMatchDayPoints.keySet()) {
            ViewLeaderBoardDropDown matchDropDown = new ViewLeaderBoardDropDown();
            matchDropDown.isPhase = "0";
            matchDropDown.MdOrPhaseId = keys;
            // Display date for the matchday, looked up from its id.
            matchDropDown.date = Utils.getDailyDateForParticularMd(matchDropDown.MdOrPhaseId);

            mdArrayList.add(matchDropDown);

        }
        Collections.sort(mdArrayList, new MatchDayComaparator());

        // Phase entries are collected into phaseArrayList; only mdArrayList is appended to
        // dropArrayList below.
        HashMap<String, DailySevenUpcomingFixtInfo> hMapPhasePoints = DailySevenUpcomingFixtDataAccess.getInstance().gethMapPhaseDayPoints();
        for (String keys : hMapPhasePoints.keySet()) {
            ViewLeaderBoardDropDown phaseDropDown = new ViewLeaderBoardDropDown();
            phaseDropDown.isPhase = "1";
            phaseDropDown.MdOrPhaseId = keys;

            phaseArrayList.add(phaseDropDown);

        }
        Collections.sort(phaseArrayList, new MatchDayComaparator());//phaseArrayList is not used any where


        // Overall entry: isPhase "2" selects optType "1" in the selection listener. It is inserted
        // at index 0, so the dropdown reads as overall followed by the sorted matchdays.
        ViewLeaderBoardDropDown tournamentData = new ViewLeaderBoardDropDown();
        tournamentData.isPhase = "2";
        tournamentData.MdOrPhaseId = "1";

        dropArrayList.add(0, tournamentData);
        dropArrayList.addAll(mdArrayList);
        System.out.println("");

    }

    /**
     * The page number rises before every fetch, so each ellipsis click asks for the next page. A
     * running fetch is cancelled first so that only one task appends to playersList, and its page
     * is requested again.
     */
    private void startLeaderBoardAsync() {
        if (viewLeaderBoardAsync != null && viewLeaderBoardAsync.getStatus() == AsyncTask.Status.RUNNING) {
            viewLeaderBoardAsync.cancel(true);
            viewLeaderBoardAsync = null;
            // Example: page 2 is running and gets cancelled, so pageNumber drops to 1 and the
            // increment below asks for 2 again. From a spinner reset (0), Math.max keeps it at 0,
            // which then becomes 1.
            pageNumber = Math.max(pageNumber - 1, 0);
        }
        pageNumber = pageNumber + 1;

        viewLeaderBoardAsync = new ViewLeaderBoardAsync();
        viewLeaderBoardAsync.execute();

    }

    /**
     * Reloads the ranking from the first page. pageNumber is set to 1 directly because this path
     * has no increment.
     */
    protected void updateLeaderBoardOnAddNRemoveCeleb() {
        pageNumber = 1;
        playersList.clear();
        isRestPlayerEncounteredInSelfGVar = false;
        // The running task is cancelled so that it cannot append rows to the list just cleared.
        if (viewLeaderBoardAsync != null && viewLeaderBoardAsync.getStatus() == AsyncTask.Status.RUNNING) {
            viewLeaderBoardAsync.cancel(true);
            viewLeaderBoardAsync = null;
        }

        viewLeaderBoardAsync = new ViewLeaderBoardAsync();
        viewLeaderBoardAsync.execute();
    }

    private void init() {

        rly_back = (RelativeLayout) container.findViewById(R.id.rly_back);
        rly_add_player_to_league = (RelativeLayout) container.findViewById(R.id.rly_add_player_to_league);
        lv_addExpertsManageLeague = (ListView) container.findViewById(R.id.lv_addExpertsManageLeague);
        lly_MdSpinner = (RelativeLayout) container.findViewById(R.id.lly_MdSpinner);

        // These two views are looked up on the activity rather than on container.
        lv_viewLeaderBoards = (ListView) findViewById(R.id.lv_viewLeaderBoards);
        lly_banner = (LinearLayout) findViewById(R.id.lly_banner);

        spinner_mdpoints = (NoDefaultSpinner) container.findViewById(R.id.spinner_mdpoints);

        // Uses reflection on Spinner's private mPopup field to cap the dropdown height at 200dp.
        // If the field is missing or is not a ListPopupWindow, the exception is swallowed and the
        // default height stays.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner_mdpoints);

            // Set popupWindow height to 200dp
            popupWindow.setHeight(Utils.dpToPx(200, this));
        } catch (Exception e) {
            // silently fail...
        }

        lv_viewLeaderBoards.setDividerHeight(0);
        playersList = new ArrayList<>();
        // The activity is passed twice and optType starts as "1". Later optType changes reach the
        // adapter through setOptType.
        adapter = new ViewLeaderBoardAdapter(this,
                this, playersList,
                optType, true, false);
        lv_viewLeaderBoards.setAdapter(adapter);


        rlyProgressBar = (RelativeLayout) container.findViewById(R.id.rlyProgressBar);

        rly_setting = (RelativeLayout) findViewById(R.id.rly_setting);
        txt_noti = (TextView) container.findViewById(R.id.txt_noti);

        rly_noti = (RelativeLayout) container.findViewById(R.id.rly_noti);

        txt_headerText = (TextView) container.findViewById(R.id.txt_headerText);
        txt_league_name = (TextView) container.findViewById(R.id.txt_league_name);
        txt_messages = (TextView) container.findViewById(R.id.txt_messages);
        txt_Rank_tab = (TextView) container.findViewById(R.id.txt_Rank_tab);
        txt_Name_tab = (TextView) container.findViewById(R.id.txt_Name_tab);
        txt_sortby_tab = (TextView) container.findViewById(R.id.txt_sortby_tab);
        txt_overall_tab = (TextView) container.findViewById(R.id.txt_overall_tab);
        tv_invite = (TextView) container.findViewById(R.id.tv_invite);
        tv_settings = (TextView) container.findViewById(R.id.tv_settings);

        txt_headerText.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_league_name.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_messages.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_Rank_tab.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_Name_tab.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_sortby_tab.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_overall_tab.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tv_invite.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        tv_settings.setTypeface(FontTypeSingleton.getInstance(this).getMedium());


        // Labels come from the translations map loaded in onCreate.
        txt_headerText.setText(transMap.get("leagues"));
        txt_Rank_tab.setText(transMap.get("rank"));
        txt_Name_tab.setText(transMap.get("name"));
        txt_sortby_tab.setText(transMap.get("sortBy"));
        tv_invite.setText(transMap.get("invite"));
        tv_settings.setText(transMap.get("settings"));

        txt_overall_tab.setText(transMap.get("overallpts"));
        txt_overall_tab.setTextColor(ContextCompat.getColor(this, R.color.view_leaderboard_lv_header));
        txt_league_name.setText(leagueName);

        // Without daily points, the sort label and matchday dropdown are hidden and only the
        // overall points header is shown, so the list stays in overall mode.
        if (!DailySevenUpcomingFixtDataAccess.getInstance().isDailyPointsAvailable) {
            txt_sortby_tab.setVisibility(View.INVISIBLE);
            lly_MdSpinner.setVisibility(View.GONE);
            txt_overall_tab.setVisibility(View.VISIBLE);
        }
        // Fills the banner area with ads.
        Utils.setUpAdds(lly_banner, this);
        setOnClickListeners();


    }

    private void setOnClickListeners() {

        // Opens league management with the same league extras and finishes this screen, so going
        // back from there does not return here.
        rly_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewLeaderBoardsActivity.this, ManageLeagueActivity.class);
                intent.putExtra("leagueID", leagueId);
                intent.putExtra("LeagueName", leagueName);
                intent.putExtra("LeagueCode", leagueCode);
                intent.putExtra("ShareLoad", ShareLoad);
                intent.putExtra("IsUserAdmin", IsUserAdmin);
                intent.putExtra("memberCount", memberCount);
                startActivity(intent);
                finish();


            }
        });

        // Back always opens LeagueHomeInTourActivity and finishes this screen, instead of
        // returning to whatever screen was before.
        rly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        // Opens the invite popup in "addMember" mode with this league's code, name and share text.
        rly_add_player_to_league.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInvitePopUp(leagueCode, leagueName, ShareLoad, "addMember");
            }
        });
        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewLeaderBoardsActivity.this, InAppNotificationActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * The adapter calls this when the ellipsis row is tapped; each tap asks for the next page.
     */
    @Override
    public void onEllipsisClick() {
        startLeaderBoardAsync();

    }


    /**
     * Left empty on purpose; selection handling is in the anonymous listener set in onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void unReadCount(String count) {
        // The badge is hidden for "0" or an empty count and shows the count text otherwise.
        if (!count.equalsIgnoreCase("0") && !count.equalsIgnoreCase("")) {
            txt_noti.setVisibility(View.VISIBLE);
            txt_noti.setText(count);
        } else {
            txt_noti.setVisibility(View.GONE);
        }

    }


    private void showLoader() {
        rlyProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoader() {
        rlyProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel(true) stops onPostExecute from running. onResume restarts the tasks cancelled here.
        if (maintainancePointAsync != null && maintainancePointAsync.getStatus() == AsyncTask.Status.RUNNING) {
            maintainancePointAsync.cancel(true);
            maintainancePointAsync = null;
            isMaintainanceCheckPending = true;
        }
        // pageNumber and playersList are kept as they are, so the fetch restarted in onResume
        // repeats the same page into the same list.
        if (viewLeaderBoardAsync != null && viewLeaderBoardAsync.getStatus() == AsyncTask.Status.RUNNING) {
            viewLeaderBoardAsync.cancel(true);
            viewLeaderBoardAsync = null;
            isLeaderBoardFetchPending = true;
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();

    }

    /**
     * Shared by the back button and the system back key.
     */
    public void onBackClick() {
        Intent intent = new Intent(this, LeagueHomeInTourActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches one leaderboard page. doInBackground reads leagueId, pageNumber, gamedayId, optType
     * and phaseId from the activity. The parsed result is carried to onPostExecute in the data
     * field, not in the return value.
     */
    class ViewLeaderBoardAsync extends AsyncTask<String, Void, String> {
        ViewLeaderboardDataInfo data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoader();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The URL is built from the activity's current state, so changes made before
                // execute() takes effect change the page requested.
                String viewLeaderBoardURl = LeagueDataAccess.getInstance().getViewLeaderBoardURl(leagueId, pageNumber, gamedayId, optType, phaseId);
                HandleJson handleJson = new HandleJson(viewLeaderBoardURl);
                String response = handleJson.fetchJsonWithCookie();
                // Any exception in fetching or parsing leaves data null, and onPostExecute treats
                // that as a failure.
                data = LeagueDataAccess.getInstance().parseViewLeaderBoard(response, pageNumber);
                System.out.println("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                hideLoader();
                // A failed page is undone. Example: page 3 fails, pageNumber goes back to 2, and
                // the next ellipsis tap asks for 3 again.
                if (data == null) {
                    pageNumber = pageNumber - 1;
                    return;
                }
                // A new placeholder row is created each time; it carries only the PLAYER_ELLIPSIS
                // type.
                ViewLeaderboardDataInfo.Player ellipsisPlayer = new ViewLeaderboardDataInfo.Player();
                ellipsisPlayer.type = PLAYER_ELLIPSIS;
                // Removing the old self and ellipsis rows first leaves the ranked rows last, so
                // the new page can be appended in rank order before they are placed again.
                removeSelfEllipseData();
                // The flag is carried across pages and reset when the spinner selection changes
                // or the list is reloaded from page 1. Once set, the self block is treated as reached.
                isRestPlayerEncounteredInSelfGVar = constructURMainList(isRestPlayerEncounteredInSelfGVar);
                // Self and ellipsis rows are added when members remain and there are either self
                // rows or the self block has not been reached yet. Example: 50 members and 20 rows
                // shown gives the append branch. Otherwise only the ranked rows stay.
                if (playersList.size() < data.TotalMembers && ((data.selfPlayerArrayList != null && !data.selfPlayerArrayList.isEmpty()) || !isRestPlayerEncounteredInSelfGVar)) {
                    appendEllipseAndSelfArray(isRestPlayerEncounteredInSelfGVar, ellipsisPlayer);
                    adapter.notifyDataSetChanged();
                } else {
                    removeEllipseDataOnly();
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Stepping i back after each removal rechecks the element that shifted into index i.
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
         * Uses the same index step-back as removeEllipseDataOnly, but removes both self and
         * ellipsis rows.
         */
        private void removeSelfEllipseData() {
            for (int i = 0; i < playersList.size(); i++) {
                ViewLeaderboardDataInfo.Player player = playersList.get(i);
                if (player.type == PLAYER_SELF || player.type == PLAYER_ELLIPSIS) {
                    playersList.remove(i);
                    i--;
                }
            }

        }

        /**
         * The self block has three placements: right after the ranked rows when ranks are
         * consecutive, behind an ellipsis when there is a gap, or only the self rows ranked below
         * the last shown row once the ranked rows have reached the self block.
         */
        private void appendEllipseAndSelfArray(boolean isRestEncounteredIsRestPlayerEncounteredInSelf, ViewLeaderboardDataInfo.Player ellipsisPlayer) {
            if (!isRestEncounteredIsRestPlayerEncounteredInSelf) {
                if (data.selfPlayerArrayList != null && !data.selfPlayerArrayList.isEmpty() && !playersList.isEmpty()) {

                    ViewLeaderboardDataInfo.Player firstSelf = data.selfPlayerArrayList.get(0);
                    ViewLeaderboardDataInfo.Player lastMainList = playersList.get(playersList.size() - 1);

                    // Example: last ranked row 20 and first self row 21 gives 20 - 21 = -1, so the
                    // self rows follow directly. Last row 20 and self 35 puts an ellipsis between
                    // them. A RankNo that is not numeric throws and is caught in onPostExecute.
                    if (Integer.parseInt(lastMainList.RankNo) - Integer.parseInt(firstSelf.RankNo) == -1) {
                        for (int i = 0; i < data.selfPlayerArrayList.size(); i++) {
                            ViewLeaderboardDataInfo.Player player = data.selfPlayerArrayList.get(i);
                            playersList.add(player);
                        }
                        // The size now includes the self rows. Once it reaches TotalMembers there
                        // is nothing more to load, so no ellipsis is shown.
                        if (playersList.size() >= data.TotalMembers) {
                            //League members exhausted
                            removeEllipseDataOnly();
                            adapter.notifyDataSetChanged();
                        } else {
                            playersList.add(ellipsisPlayer);
                        }
                    } else {
                        playersList.add(ellipsisPlayer);
                        for (int i = 0; i < data.selfPlayerArrayList.size(); i++) {
                            ViewLeaderboardDataInfo.Player player = data.selfPlayerArrayList.get(i);
                            playersList.add(player);
                        }
                    }
                } else {
                    // Reached when there are no self rows or no ranked rows yet: the ellipsis goes
                    // first and any self rows follow it.
                    playersList.add(ellipsisPlayer);
                    for (int i = 0; i < data.selfPlayerArrayList.size(); i++) {
                        ViewLeaderboardDataInfo.Player player = data.selfPlayerArrayList.get(i);
                        playersList.add(player);
                    }

                }


            } else {
                //self and rest is encountered
                ViewLeaderboardDataInfo.Player lastPlayer = playersList.get(playersList.size() - 1);

                for (int i = 0; i < data.selfPlayerArrayList.size(); i++) {
                    ViewLeaderboardDataInfo.Player selfPlayer = data.selfPlayerArrayList.get(i);

                    if (Integer.parseInt(selfPlayer.RankNo) > Integer.parseInt(lastPlayer.RankNo)) {
                        playersList.add(selfPlayer);
                    }
                }

                if (playersList.size() >= data.TotalMembers) {
                    //League members exhausted
                    removeEllipseDataOnly();
                    adapter.notifyDataSetChanged();
                } else {
                    playersList.add(ellipsisPlayer);
                }
            }
        }

        /**
         * The first row is added unconditionally when the list is empty; after that each row's
         * rank is compared with the current last row. The returned flag can change from false to
         * true but never back to false. Example: first self rank 25 and page ranks 21 to 30 return
         * true.
         */
        private boolean constructURMainList(boolean isRestPlayerEncounteredInSelf) {

            //add those members of restPlayerArrayList whose ranks are greater than the last one in the main list
            for (int i = 0; i < data.restPlayerArrayList.size(); i++) {
                ViewLeaderboardDataInfo.Player playerRest = data.restPlayerArrayList.get(i);
                if (playersList.size() > 0) {
                    ViewLeaderboardDataInfo.Player lastPlayer = playersList.get(playersList.size() - 1);

                    if (Integer.parseInt(playerRest.RankNo) > Integer.parseInt(lastPlayer.RankNo)) {
                        playersList.add(playerRest);

                    }
                } else {
                    playersList.add(playerRest);
                }
                if (isRestPlayerEncounteredInSelf(playerRest, data)) {
                    isRestPlayerEncounteredInSelf = true;
                }
            }

            return isRestPlayerEncounteredInSelf;
        }


        /**
         * Only the first self row is compared, and only for an equal rank. With no self rows the
         * result is false.
         */
        private boolean isRestPlayerEncounteredInSelf(ViewLeaderboardDataInfo.Player playerRest, ViewLeaderboardDataInfo data) {
            boolean isRestPlayerEncounteredInSelf = false;

            int restPlayerRank = Integer.parseInt(playerRest.RankNo);
            if (data.selfPlayerArrayList != null && data.selfPlayerArrayList.size() > 0) {
                ViewLeaderboardDataInfo.Player firstSelfPlayer = data.selfPlayerArrayList.get(0);
                int firstSelfPlayerRank = Integer.parseInt(firstSelfPlayer.RankNo);
                if (restPlayerRank == firstSelfPlayerRank) {
                    isRestPlayerEncounteredInSelf = true;
                }
            }


            return isRestPlayerEncounteredInSelf;

        }
    }

    /**
     * Asks the server whether the app is in maintenance mode before any leaderboard data is
     * loaded. doInBackground returns the raw JSON text.
     */
    public class MaintainancePointAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Mode endpoint relative to the service base URL.
            String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/offline/appmode/v2";

            HandleJson handleJson = new HandleJson(url);
            String jsonResponse = handleJson.fetchJSON1();
            return jsonResponse;


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String time = "";
            // A null or empty response is handled like maintenance page "1" (the else branch
            // below).
            if (s != null && !s.equalsIgnoreCase("")) {
                try {
                    JSONObject mainObject = new JSONObject(s);
                    // Meta.RetVal must be "1". If Meta is absent, optJSONObject returns null and
                    // the call on it throws, which leads to the catch and maintenance page "1".
                    if (mainObject != null && mainObject.optJSONObject("Meta").optString("RetVal").equalsIgnoreCase("1")) {
                        JSONObject dataObject = mainObject.optJSONObject("Data");
                        String value = dataObject.optString("value");
                        time = dataObject.optString("time");
                        // Value "1" or "2" opens the maintenance screen with that pageInd and the
                        // server time. Value "0" continues normally. Any other value, or a RetVal
                        // other than "1", does nothing, and the list stays empty.
                        if (value.equalsIgnoreCase("1")) {
                            Intent maintainIntent = new Intent(ViewLeaderBoardsActivity.this, MaintainenceActivity.class);
                            maintainIntent.putExtra("pageInd", "1");
                            maintainIntent.putExtra("time", time);
                            startActivity(maintainIntent);
                            finish();
                        } else if (value.equalsIgnoreCase("2")) {
                            Intent maintainIntent = new Intent(ViewLeaderBoardsActivity.this, MaintainenceActivity.class);
                            maintainIntent.putExtra("pageInd", "2");
                            maintainIntent.putExtra("time", time);
                            startActivity(maintainIntent);
                            finish();
                        } else if (value.equalsIgnoreCase("0")) {
                            // pageNumber goes from 0 to 1 here, so this loads the first page.
                            startLeaderBoardAsync();
                            if (IsUserAdmin) {
                                addExpertAsync = new AddExpertListAsync();
                                addExpertAsync.execute();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A response that fails to parse also sends the user to maintenance page "1",
                    // with whatever time was read before the failure.
                    e.printStackTrace();
                    Intent maintainIntent = new Intent(ViewLeaderBoardsActivity.this, MaintainenceActivity.class);
                    maintainIntent.putExtra("pageInd", "1");
                    maintainIntent.putExtra("time", time);
                    startActivity(maintainIntent);
                    finish();
                }
            } else {
                Intent maintainIntent = new Intent(ViewLeaderBoardsActivity.this, MaintainenceActivity.class);
                maintainIntent.putExtra("pageInd", "1");
                maintainIntent.putExtra("time", time);
                startActivity(maintainIntent);
                finish();
            }
        }
    }

    /**
     * Refills celebrityDataArrayList on a background thread, then starts the mapping task, so the
     * adapter is built only after both lists are loaded.
     */
    class AddExpertListAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            celebrityDataArrayList.clear();
            celebrityDataArrayList.addAll(LeagueDataAccess.getInstance().parseCelebrityDataList());
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            new AddExpertMappingAsync().execute();
        }
    }

    /**
     * Loads this league's expert mappings in the background, replacing the whole list, and then
     * binds both lists to the admin expert list view.
     */
    class AddExpertMappingAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = LeagueDataAccess.getInstance().getCelebrityMappingListUrl(leagueId);
            celebrityMappingArrayList = LeagueDataAccess.getInstance().parseMappingCelebrityDataList(url);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            AddExpertsManageLeagueAdapter addExpertsAdapter = new AddExpertsManageLeagueAdapter(leagueId, ViewLeaderBoardsActivity.this,
                    celebrityDataArrayList, celebrityMappingArrayList);
            lv_addExpertsManageLeague.setAdapter(addExpertsAdapter);
            // The height is set from the rows after the adapter is attached, because the
            // measurement needs the adapter's rows.
            Utils.setListViewHeightBasedOnChildren(lv_addExpertsManageLeague);
        }
    }
}
