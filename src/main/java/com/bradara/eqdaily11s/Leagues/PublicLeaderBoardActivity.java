/*
 * Displays a global or country public leaderboard as one scrolling list that mixes the top ranks,
 * an ellipsis row and the current user's own rows. On creation an app-mode check runs first, and
 * only when it reports normal mode does SelfAsyns fetch the user's rows. When SelfAsyns completes
 * it starts RestAsyns, which fetches one page of ranked players and rebuilds the list. Tapping the
 * ellipsis row fetches the next page, and picking a spinner entry clears all list state and
 * restarts the self-then-rest chain with new filter ids. The tasks share pageNumber, optType, the
 * gameday and phase ids and the list fields, and onPause cancels them and records which one to
 * restart on resume.
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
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
 * Acts as the adapter's ellipsis listener, the spinner's own selection listener and the
 * unread-notification count listener.
 */
public class PublicLeaderBoardActivity extends CustomSlidingMenuActivity implements OnEllipsisClickListener,
        AdapterView.OnItemSelectedListener ,OnUnReadCountAvail {

    RelativeLayout rly_back, lly_MdSpinner, rly_setting;
    ListView lv_viewLeaderBoards;
    ViewLeaderBoardAdapter adapter;
    View container;
    TextView txt_Rank_tab, txt_Name_tab, txt_sortby_tab, txt_overall_tab, txt_league_name, txt_messages, txt_headerText;
    NoDefaultSpinner spinner_mdpoints;
    ViewLeaderboardDataInfo leaderboardDataInfo;
    /**
     * The rows shown by the list adapter, in display order; RestAsyns edits it in place and then
     * notifies the adapter, so the adapter must keep seeing this same list object.
     */
    ArrayList<ViewLeaderboardDataInfo.Player> playersList;
    /**
     * Rows from the latest self fetch; RestAsyns copies them into leaderboardDataInfo on every
     * page so they can be appended again after the paged ranks.
     */
    ArrayList<ViewLeaderboardDataInfo.Player> selfPlayerList;
    ArrayList<ViewLeaderBoardDropDown> dropArrayList;
    LinearLayout llProgressBar,lly_banner;
    RestAsyns restAsyns;
    SelfAsyns selfAsyns;
    /**
     * Last rest page requested; startRestAsyns increments it before each fetch, so the first page
     * sent is 1, and a spinner change resets it to 0.
     */
    int pageNumber = 0;
    /**
     * Row type tags compared against Player.type; the ellipsis row is the one whose tap loads more
     * pages.
     */
    public static final int PLAYER_ELLIPSIS = 1001;
    public static final int PLAYER_REST = 1002;
    public static final int PLAYER_SELF = 1003;
    Context context;
    PublicLeaderBoardDataAccess publicLeaderBoardDataAccess;
    String GUID;
    /**
     * Filter kind sent with every fetch URL: "1" with the preference gameday and phase ids, "2"
     * for a match day entry and "3" for a phase entry, chosen in the spinner listener.
     */
    String optType = "1";
    HashMap<String,String> transMap;

    String phaseId = "";
    String gamedayId;

    private TextView txt_noti;
    private RelativeLayout rly_noti;
    OnUnReadCountAvail inst;


    MaintainancePointAsync maintainancePointAsync;
    /**
     * False until the spinner listener has run once; that first call is skipped, so only later
     * selections trigger a reload.
     */
    boolean isFirstTime = false;
    /**
     * Becomes true once a paged rank equals the first self row's rank, meaning the pages have
     * reached the user's own rows; it is only reset by a spinner change.
     */
    boolean isRestPlayerEncounteredInSelfGVar = false;
    SharedPreferences preferences;
    String countryID = "";
    String leagueType = "";
    boolean isGlobal ;
    ArrayList<ViewLeaderBoardDropDown> mdArrayList ;
    ArrayList<ViewLeaderBoardDropDown> phaseArrayList ;
    /**
     * Set by onPause when it cancels a running task, so onResume knows which fetch to start again.
     */
    boolean resumeSelf, resumeRest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_container);
        container = LayoutInflater.from(this).inflate(R.layout.activity_public_leader_board,
                frameLayout, true);
        Intent intent = getIntent();
        inst = this;

        countryID = intent.getStringExtra("countryID");
        leagueType = intent.getStringExtra("leagueType");
        isGlobal = intent.getBooleanExtra("isGlobal",false);



        context = this;
        publicLeaderBoardDataAccess = new PublicLeaderBoardDataAccess();
        llProgressBar = (LinearLayout) container.findViewById(R.id.llProgressBar);

        // Translations must be loaded before init, which sets the header and tab texts from this
        // map.
        transMap = TranslationsParser.getSingelton(this).getTranslations();

        preferences = GlobalApplication.getInstance().getAppPreferences();
        // The stored guid is sent with each self fetch URL.
        GUID=preferences.getString("guid","");
        // init assigns spinner_mdpoints and the list adapter, so it has to run before the spinner
        // adapter is set below.
        init();
        gamedayId = preferences.getString("dailyGamedayId", "");
        phaseId = preferences.getString("dailyPhaseId", "");
        selfPlayerList = new ArrayList<>();


        // Fills dropArrayList, which the spinner adapter reads next.
        setDropDownData();

        MDSpinnerAdapter adapterSpinner = new MDSpinnerAdapter(this, dropArrayList);
        spinner_mdpoints.setAdapter(adapterSpinner);

        spinner_mdpoints.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The first callback is ignored; later ones cancel any page fetch and clear
                    // the list, both player arrays and the encountered flag, so the new filter
                    // starts again from page 1 with no rows from the old one.
                    if (isFirstTime) {
                        if (restAsyns != null) {
                            restAsyns.cancel(true);
                            restAsyns = null;
                        }
                        pageNumber = 0;
                        playersList.clear();
                        leaderboardDataInfo.selfPlayerArrayList.clear();
                        leaderboardDataInfo.restPlayerArrayList.clear();
                        isRestPlayerEncounteredInSelfGVar = false;

                        // isPhase picks where the ids come from: "0" looks the entry up in the
                        // match day map, "1" in the phase map, and "2" reverts to the stored
                        // preference ids. If a lookup finds no entry, the exception is logged
                        // below and no fetch starts, leaving the cleared list empty.
                        if (dropArrayList.get(position).isPhase.equalsIgnoreCase("0")) {
                            optType = "2";
                            adapter.setOptType(optType);
                            //MD
                            gamedayId = DailySevenUpcomingFixtDataAccess.getInstance().gethMapMatchDayPoints().get
                                    (dropArrayList.get(position).MdOrPhaseId).getGamedayId();
                            phaseId = DailySevenUpcomingFixtDataAccess.getInstance().gethMapMatchDayPoints().get
                                    (dropArrayList.get(position).MdOrPhaseId).getPhaseId();

                        } else if (dropArrayList.get(position).isPhase.equalsIgnoreCase("1")) {
                            //Phase
                            optType = "3";
                            adapter.setOptType(optType);
                            DailySevenUpcomingFixtInfo sevenUpcomingFixtInfo = DailySevenUpcomingFixtDataAccess
                                    .getInstance().gethMapPhaseDayPoints().get(dropArrayList.get(position).MdOrPhaseId);
                            gamedayId = sevenUpcomingFixtInfo.getGamedayId();
                            phaseId = DailySevenUpcomingFixtDataAccess.getInstance().gethMapPhaseDayPoints().get
                                    (dropArrayList.get(position).MdOrPhaseId).getPhaseId();
                        } else if (dropArrayList.get(position).isPhase.equalsIgnoreCase("2")) {

                            optType = "1";
                            adapter.setOptType(optType);
                            gamedayId = preferences.getString("dailyGamedayId", "");
                            phaseId = preferences.getString("dailyPhaseId", "");
                        }
                        // Reloads through the self fetch, which chains into page 1 of the rest
                        // fetch.
                        startSelfAsync();
                    }
                    isFirstTime = true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both arrays must exist before RestAsyns adds to them; every fetch starts only after
        // onCreate returns, from the maintenance task, the spinner or onResume.
        leaderboardDataInfo = new ViewLeaderboardDataInfo();
        leaderboardDataInfo.selfPlayerArrayList = new ArrayList<>();
        leaderboardDataInfo.restPlayerArrayList = new ArrayList<>();

        // Loading starts here; the leaderboard fetches run only if this check reports normal mode.
        startMaintenenceAsync();

    }

    /**
     * Cancels only a task that is still running; a pending or finished one is simply replaced by
     * the new instance.
     */
    void startMaintenenceAsync() {
        if (maintainancePointAsync != null && maintainancePointAsync.getStatus() == AsyncTask.Status.RUNNING) {
            maintainancePointAsync.cancel(true);
            maintainancePointAsync = null;
        }
        maintainancePointAsync = new MaintainancePointAsync();
        maintainancePointAsync.execute();
    }

    void stopMaintenenceAsync() {
        if (maintainancePointAsync != null && maintainancePointAsync.getStatus() == AsyncTask.Status.RUNNING) {
            maintainancePointAsync.cancel(true);
            maintainancePointAsync = null;
        }
    }

    /**
     * Same replace pattern as the maintenance task; when the self fetch completes it starts a rest
     * fetch.
     */
    private void startSelfAsync() {
        if (selfAsyns != null && selfAsyns.getStatus() == AsyncTask.Status.RUNNING) {
            selfAsyns.cancel(true);
            selfAsyns = null;
        }
        selfAsyns = new SelfAsyns();
        selfAsyns.execute();
    }

    private void startRestAsyns() {
        // Advanced before the fetch so the new task reads the new page number; onPause gives the
        // page back by decrementing when it cancels a running task.
        pageNumber = pageNumber+1;
        if (restAsyns != null && restAsyns.getStatus() == AsyncTask.Status.RUNNING) {
            restAsyns.cancel(true);
            restAsyns = null;
        }
        restAsyns = new RestAsyns();
        restAsyns.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Map<String, String> data2 = new HashMap<String, String>(1);
        data2.put("view", "League leader-boards");
        Tealium.getInstance("tealium_main").trackView(null, data2);
        // Registers this activity for unread-count callbacks through the setter on a new
        // HomePageDailySevenActivity instance.
        HomePageDailySevenActivity homePageDailySevenActivity = new HomePageDailySevenActivity();
        homePageDailySevenActivity.setUnreadCountListener(inst);
        // Only one task restarts: a cancelled self fetch takes priority because it chains into the
        // rest fetch anyway, so both flags are cleared.
        if (resumeSelf) {
            resumeSelf = false;
            resumeRest = false;
            startSelfAsync();
        } else if (resumeRest) {
            resumeRest = false;
            startRestAsyns();
        }
    }

    /**
     * Builds the spinner entries: a fixed entry with isPhase "2" at index 0, followed by match day
     * entries sorted with MatchDayComaparator. Phase entries are gathered and sorted into
     * phaseArrayList, while dropArrayList is built from the fixed entry and mdArrayList.
     */
    private void setDropDownData() {
        dropArrayList = new ArrayList<>();
        mdArrayList = new ArrayList<>();
        phaseArrayList = new ArrayList<>();

        HashMap<String, DailySevenUpcomingFixtInfo> hMapPomtsMatch = DailySevenUpcomingFixtDataAccess.getInstance().gethMapMatchDayPoints();

        for (String keys : hMapPomtsMatch.keySet()) {
            ViewLeaderBoardDropDown leaderboardDataInfo = new ViewLeaderBoardDropDown();
            leaderboardDataInfo.isPhase = "0";
            leaderboardDataInfo.MdOrPhaseId = keys;
            // Each match day entry also carries a display date derived from its id.
            leaderboardDataInfo.date = Utils.getDailyDateForParticularMd(leaderboardDataInfo.MdOrPhaseId);
            mdArrayList.add(leaderboardDataInfo);
        }
        Collections.sort(mdArrayList, new MatchDayComaparator());

        HashMap<String, DailySevenUpcomingFixtInfo> hMapPointsPhase = DailySevenUpcomingFixtDataAccess.getInstance().gethMapPhaseDayPoints();

        for (String keys : hMapPointsPhase.keySet()) {
            ViewLeaderBoardDropDown leaderboardDataInfo = new ViewLeaderBoardDropDown();
            leaderboardDataInfo.isPhase = "1";
            leaderboardDataInfo.MdOrPhaseId = keys;
            phaseArrayList.add(leaderboardDataInfo);
        }
        Collections.sort(phaseArrayList,new MatchDayComaparator());
        ViewLeaderBoardDropDown data = new ViewLeaderBoardDropDown();
        data.isPhase = "2";
        data.MdOrPhaseId = "1";
        dropArrayList.add(0, data);
        dropArrayList.addAll(mdArrayList);
        System.out.println("");

    }

    private void init() {
        rly_back = (RelativeLayout) container.findViewById(R.id.rly_back);
        lly_MdSpinner = (RelativeLayout) container.findViewById(R.id.lly_MdSpinner);
        lv_viewLeaderBoards = (ListView) findViewById(R.id.lv_viewLeaderBoards);
        lly_banner=(LinearLayout)findViewById(R.id.lly_banner);
        spinner_mdpoints = (NoDefaultSpinner) container.findViewById(R.id.spinner_mdpoints);
        spinner_mdpoints.setOnItemSelectedEvenIfUnchangedListener(this);

        // Limit the spinner dropdown height via its private popup field
        try {
        Field popup = Spinner.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner_mdpoints);
        // Any reflection failure, such as the field not being found, is swallowed and the dropdown
        // keeps its default height.
        popupWindow.setHeight(Utils.dpToPx(200,context));
        } catch (Exception e) {
        }

        lv_viewLeaderBoards.setDividerHeight(0);
        playersList = new ArrayList<>();
        // The activity is passed as the ellipsis listener, and the adapter shares playersList, so
        // in-place edits show up after notifyDataSetChanged.
        adapter = new ViewLeaderBoardAdapter(this, this, playersList, optType,true,false);
        lv_viewLeaderBoards.setAdapter(adapter);

        rly_setting = (RelativeLayout) findViewById(R.id.rly_setting);

        txt_headerText = (TextView) container.findViewById(R.id.txt_headerText);

        txt_league_name = (TextView) container.findViewById(R.id.txt_league_name);

        txt_messages = (TextView) container.findViewById(R.id.txt_messages);


        txt_Rank_tab = (TextView) container.findViewById(R.id.txt_Rank_tab);
        txt_Name_tab = (TextView) container.findViewById(R.id.txt_Name_tab);
        txt_sortby_tab = (TextView) container.findViewById(R.id.txt_sortby_tab);
        txt_overall_tab = (TextView) container.findViewById(R.id.txt_overall_tab);
        txt_overall_tab.setTextColor(ContextCompat.getColor(this,R.color.overall_selected));
        txt_noti = (TextView) container.findViewById(R.id.txt_noti);
        rly_noti = (RelativeLayout) container.findViewById(R.id.rly_noti);

        txt_headerText.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_league_name.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_messages.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_Rank_tab.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_Name_tab.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_sortby_tab.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        txt_headerText.setText(transMap.get("leagues"));
        txt_Rank_tab.setText(transMap.get("rank"));
        txt_Name_tab.setText(transMap.get("name"));
        txt_sortby_tab.setText(transMap.get("sortBy"));
        txt_overall_tab.setText(transMap.get("overallpts"));
        try {
            txt_league_name.setText(getIntent().getStringExtra("leagueName"));
        }catch (Exception e){
            e.printStackTrace();
        }


        // When daily points are unavailable, the sort label and the spinner are hidden and the
        // overall tab stays as the only view.
        if (!DailySevenUpcomingFixtDataAccess.getInstance().isDailyPointsAvailable)
        {
            txt_sortby_tab.setVisibility(View.INVISIBLE);
            lly_MdSpinner.setVisibility(View.GONE);
            txt_overall_tab.setVisibility(View.VISIBLE);
        }

        Utils.setUpAdds(lly_banner,this);
        setOnClickListeners();
    }

    private void setOnClickListeners() {
        rly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(PublicLeaderBoardActivity.this,InAppNotificationActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Each ellipsis tap loads the next page.
     */
    @Override
    public void onEllipsisClick() {
        startRestAsyns();
    }

    /**
     * Fetches one page of ranked players and merges it with the self rows into playersList. Rows
     * are kept in rising rank order. The list ends with an ellipsis row, or with none once every
     * member is shown.
     */
    class RestAsyns extends AsyncTask<String, Void, String> {
        ArrayList<ViewLeaderboardDataInfo.Player> restPlayers = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoader();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String restURL = "";

                // A leagueType other than "global" or "country" leaves the URL empty; any failure
                // here leaves restPlayers empty, so the merge below adds no ranks.
                if(leagueType.equalsIgnoreCase("global")){
                    restURL = publicLeaderBoardDataAccess.getGlobalRestURL(optType, phaseId, gamedayId, ""+pageNumber);
                }
                else if(leagueType.equalsIgnoreCase("country"))
                {
                    restURL = publicLeaderBoardDataAccess.
                            getCountryRestURL(countryID,optType, phaseId, gamedayId, ""+pageNumber);
                }


                String restResponse = new HandleJson(restURL).fetchJsonWithCookie();

                // The page response goes through the same parser as the self fetch.
                restPlayers =
                        publicLeaderBoardDataAccess.parseAndGetSelfArray(restResponse);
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
                // Self rows are refreshed from the latest self fetch, while rest rows accumulate,
                // so restPlayerArrayList holds every page loaded since the last reset.
                leaderboardDataInfo.selfPlayerArrayList.clear();
                leaderboardDataInfo.selfPlayerArrayList.addAll(selfPlayerList);

                leaderboardDataInfo.restPlayerArrayList.addAll(restPlayers);

                if (restPlayers.size() > 0) {
                    ViewLeaderboardDataInfo.Player player = restPlayers.get(0);
                    try {

                        // The total member count is read from the first row of page 1 only, and
                        // later pages reuse it; a non-numeric value is logged and the previous
                        // total is kept.
                        if (pageNumber == 1)
                            leaderboardDataInfo.TotalMembers = Integer.parseInt(player.TotalMember);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //add ellipseArray
                ViewLeaderboardDataInfo.Player ellipsePlayer = new ViewLeaderboardDataInfo.Player();
                ellipsePlayer.type = PLAYER_ELLIPSIS;

                //remove self and ellipse entries
                removeSelfEllipseData();

                // With the trailing self and ellipsis rows stripped first, the merge appends new
                // ranks right after the last paged rank. The flag is sticky: once true it stays
                // true for later pages.
                isRestPlayerEncounteredInSelfGVar = constructURMainList(isRestPlayerEncounteredInSelfGVar);

                // Loading is finished when the list holds at least TotalMembers rows, or when the
                // self list is empty and the encountered flag is set. In that case only ellipsis
                // rows are removed, so no further page can be requested. Example: a TotalMembers
                // of 45 with 45 rows shown ends here with no ellipsis row.
                if (playersList.size() >= leaderboardDataInfo.TotalMembers || ((leaderboardDataInfo.selfPlayerArrayList == null || leaderboardDataInfo.selfPlayerArrayList.isEmpty()) && isRestPlayerEncounteredInSelfGVar)) {
                    removeEllipseDataOnly();
                    adapter.notifyDataSetChanged();

                    hideLoader();
                    return;
                }

                // Otherwise the self rows and an ellipsis row are appended, placed according to
                // how the ranks meet.
                appendEllipseAndSelfArray(isRestPlayerEncounteredInSelfGVar, ellipsePlayer);
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
            hideLoader();
        }

        /**
         * Walks by index and steps back after each removal, so the row shifted into the freed slot
         * is still checked.
         */
        private void removeEllipseDataOnly() {
            for (int i = 0; i < playersList.size(); i++) {
                ViewLeaderboardDataInfo.Player leaderData = playersList.get(i);
                if (leaderData.type == PLAYER_ELLIPSIS) {
                    playersList.remove(i);
                    i--;
                }

            }
        }

        /**
         * Same index walk as above, also removing self rows so they can be appended again after
         * newly loaded ranks.
         */
        private void removeSelfEllipseData() {
            for (int i = 0; i < playersList.size(); i++) {
                ViewLeaderboardDataInfo.Player leaderData = playersList.get(i);
                if (leaderData.type == PLAYER_SELF || leaderData.type == PLAYER_ELLIPSIS) {
                    playersList.remove(i);
                    i--;
                }
            }
        }

        /**
         * Decides where the ellipsis row goes relative to the self rows. Before the pages reach
         * the user, self rows follow an ellipsis unless their first rank directly follows the last
         * paged rank. Once the pages have reached the user, only self rows ranked past the last
         * row are added, and the ellipsis goes last.
         */
        private void appendEllipseAndSelfArray(boolean isRestPlayerEncounteredInSelfVar, ViewLeaderboardDataInfo.Player ellipsePlayer) {
            try {
                if (!isRestPlayerEncounteredInSelfVar) {
                    // With no self rows or no paged rows there is nothing to compare, so an
                    // ellipsis row goes first and any self rows follow it.
                    if (leaderboardDataInfo.selfPlayerArrayList == null || leaderboardDataInfo.selfPlayerArrayList.isEmpty() || playersList.isEmpty()) {
                        playersList.add(ellipsePlayer);
                        for (int i = 0; i < leaderboardDataInfo.selfPlayerArrayList.size(); i++) {
                            ViewLeaderboardDataInfo.Player player = leaderboardDataInfo.selfPlayerArrayList.get(i);
                            playersList.add(player);
                        }
                    } else {
                        // Takes index 0, the first self row, to compare with the last paged row.
                        ViewLeaderboardDataInfo.Player curLastSelfPlayer = leaderboardDataInfo.selfPlayerArrayList.get(0);
                        ViewLeaderboardDataInfo.Player lastMainListPlayer = playersList.get(playersList.size() - 1);
                        // The ranks touch when the difference is -1. A last paged rank of 20 and a
                        // first self rank of 21 give 20 - 21 = -1, so the self rows follow with no
                        // ellipsis between them. A first self rank of 57 gives -37, which takes
                        // the else branch and puts an ellipsis between the two.
                        if (Integer.parseInt(lastMainListPlayer.RankNo) - Integer.parseInt(curLastSelfPlayer.RankNo) == -1) {
                            // self append without ellipse
                            for (int i = 0; i < leaderboardDataInfo.selfPlayerArrayList.size(); i++) {
                                ViewLeaderboardDataInfo.Player player = leaderboardDataInfo.selfPlayerArrayList.get(i);
                                playersList.add(player);
                            }
                            // If the joined list now covers every member no ellipsis is needed;
                            // otherwise one goes after the self rows so further pages can be
                            // loaded.
                            if (playersList.size() >= leaderboardDataInfo.TotalMembers) {
                                removeEllipseDataOnly();
                                adapter.notifyDataSetChanged();
                            } else {
                                playersList.add(ellipsePlayer);
                            }

                        } else {
                            // self append with ellipse
                            playersList.add(ellipsePlayer);
                            for (int i = 0; i < leaderboardDataInfo.selfPlayerArrayList.size(); i++) {
                                ViewLeaderboardDataInfo.Player player = leaderboardDataInfo.selfPlayerArrayList.get(i);
                                playersList.add(player);
                            }
                        }
                    }
                } else {
                    // The pages already include the first self rank, so only self rows ranked
                    // beyond the last paged row are added, which keeps any rank from showing
                    // twice. Example: a last row of rank 40 and self ranks 39, 40 and 41 add only
                    // 41.
                    ViewLeaderboardDataInfo.Player lastPlayerInMainList = playersList.get(playersList.size() - 1);
                    for (int i = 0; i < leaderboardDataInfo.selfPlayerArrayList.size(); i++) {
                        ViewLeaderboardDataInfo.Player selfPlayer = leaderboardDataInfo.selfPlayerArrayList.get(i);
                        if (Integer.parseInt(selfPlayer.RankNo) > Integer.parseInt(lastPlayerInMainList.RankNo)) {
                            playersList.add(selfPlayer);
                        }
                    }
                    // Same completion test as in onPostExecute.
                    if (playersList.size() >= leaderboardDataInfo.TotalMembers) {
                        removeEllipseDataOnly();
                        adapter.notifyDataSetChanged();
                    } else {
                        playersList.add(ellipsePlayer);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Appends accumulated rest rows whose rank is above the last row in the list. Because
         * restPlayerArrayList holds all pages, this filter is what skips earlier pages. With ranks
         * 1 to 20 shown and page 2 bringing 21 to 40, the loop passes over 1 to 20 and adds 21 to
         * 40. An unparsable rank ends the loop through the catch, and the rows added so far are
         * kept.
         */
        private boolean constructURMainList(boolean isRestPlayerEncounteredInSelfVar) {
            try {
                for (int i = 0; i < leaderboardDataInfo.restPlayerArrayList.size(); i++) {
                    ViewLeaderboardDataInfo.Player player = leaderboardDataInfo.restPlayerArrayList.get(i);
                    if(playersList.size() > 0) {
                        ViewLeaderboardDataInfo.Player lastPlayer = playersList.get(playersList.size() - 1);

                        if(Integer.parseInt(player.RankNo) > Integer.parseInt(lastPlayer.RankNo)){
                            playersList.add(player);
                        }
                    }
                    else playersList.add(player);


                    // Checked for every accumulated rest row, including ones skipped above, so the
                    // flag is set whenever any loaded page contains the first self rank.
                    if (isRestPlayerEncounteredInSelf(player, leaderboardDataInfo))
                        isRestPlayerEncounteredInSelfVar = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isRestPlayerEncounteredInSelfVar;
        }

        /**
         * True only when the row's rank equals the first self row's rank; no self rows or an
         * unparsable rank give false.
         */
        private boolean isRestPlayerEncounteredInSelf(ViewLeaderboardDataInfo.Player restPlayer, ViewLeaderboardDataInfo leaderboardDataInfo) {
            boolean isRestPlayerEncountreredInSelf = false;
            try {
                int restPlayerRank = Integer.parseInt(restPlayer.RankNo);
                if (leaderboardDataInfo.selfPlayerArrayList == null || leaderboardDataInfo.selfPlayerArrayList.size() <= 0)
                    return false;
                ViewLeaderboardDataInfo.Player selfFirstPlayer = leaderboardDataInfo.selfPlayerArrayList.get(0);
                int selfFirstPlayerRank;
                selfFirstPlayerRank = Integer.parseInt(selfFirstPlayer.RankNo);
                if (restPlayerRank == selfFirstPlayerRank) {
                    isRestPlayerEncountreredInSelf = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isRestPlayerEncountreredInSelf;
        }

    }

    /**
     * Fetches the current user's rows for the selected filter, then on completion starts the next
     * rest page.
     */
    class SelfAsyns extends AsyncTask<Void, Void, Void> {
        ArrayList<ViewLeaderboardDataInfo.Player> selfPlayers = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoader();
        }

        @Override
        protected Void doInBackground(Void... params) {


            String  selfURL ="";
            // As with the rest fetch, an unrecognised leagueType leaves the URL empty.
            if(leagueType.equalsIgnoreCase("global"))
            {
                selfURL = publicLeaderBoardDataAccess.getGlobalSelfURL(GUID, optType, gamedayId, phaseId);
            }
            else if(leagueType.equalsIgnoreCase("country"))
            {
                selfURL = publicLeaderBoardDataAccess.getCountrySelfURL(GUID,countryID,optType, gamedayId, phaseId);
            }

            String selfResponse = new HandleJson(selfURL).fetchJsonWithCookie();
            selfPlayers =
                    publicLeaderBoardDataAccess.parseAndGetSelfArray(selfResponse);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Copied into the shared field so every later rest page can append the same self rows
            // again.
            selfPlayerList.clear();
            selfPlayerList.addAll(selfPlayers);
            startRestAsyns();
        }
    }

    /**
     * Left empty; selection changes are handled by the anonymous listener set in onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    void showLoader() {
        llProgressBar.setVisibility(View.VISIBLE);
    }

    void hideLoader() {
        llProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void unReadCount(String unreadCount) {
        // The badge shows the count unless it is "0" or empty, in which case it is hidden.
        if(!unreadCount.equalsIgnoreCase("0") && !unreadCount.equalsIgnoreCase("")) {
            txt_noti.setVisibility(View.VISIBLE);
            txt_noti.setText(unreadCount);
        }
        else
        {
            txt_noti.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the service for the app mode before any leaderboard data is loaded.
     */
    public class MaintainancePointAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {


            String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/offline/appmode/v2";
            String result = new HandleJson(url).fetchJSON1();

            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            hideLoader();
            String time = "";
            // A null or empty response opens the maintenance screen with pageInd "1".
            if (result != null && !result.equalsIgnoreCase("")) {

                try {
                    JSONObject mainObj = new JSONObject(result);
                    if (mainObj != null) {
                        JSONObject metaObject = mainObj.optJSONObject("Meta");
                        // When Meta is missing, optJSONObject returns null and this call throws,
                        // which the catch turns into the maintenance screen.
                        String reqVal = metaObject.optString("RetVal");

                        // Only RetVal "1" is acted on; any other value leaves the screen with the
                        // loader hidden and no fetch started.
                        if (reqVal.equalsIgnoreCase("1")) {
                            JSONObject dataObject = mainObj.optJSONObject("Data");
                            String value = dataObject.optString("value");
                            time = dataObject.optString("time");

                            // A value of "1" or "2" opens the maintenance screen with that value
                            // as pageInd and closes this activity; "0" starts the leaderboard
                            // load.
                            if (value.equalsIgnoreCase("1")) {
                                Intent i = new Intent(PublicLeaderBoardActivity.this, MaintainenceActivity.class);
                                i.putExtra("pageInd", "1");
                                i.putExtra("time", time);
                                context.startActivity(i);
                                PublicLeaderBoardActivity.this.finish();


                            } else if (value.equalsIgnoreCase("2")) {
                                Intent i = new Intent(PublicLeaderBoardActivity.this, MaintainenceActivity.class);
                                i.putExtra("pageInd", "2");
                                i.putExtra("time", time);
                                context.startActivity(i);
                                PublicLeaderBoardActivity.this.finish();
                            } else if (value.equalsIgnoreCase("0")) {
                                showLoader();
                                startSelfAsync();
                            }
                        }


                    }
                } catch (Exception e) {
                    // A parse failure is handled like an empty response, with pageInd "1" and
                    // whatever time was read before the failure.
                    e.printStackTrace();
                    Intent i = new Intent(PublicLeaderBoardActivity.this, MaintainenceActivity.class);
                    i.putExtra("pageInd", "1");
                    i.putExtra("time", time);
                    startActivity(i);
                    PublicLeaderBoardActivity.this.finish();
                }

            } else {
                Intent i = new Intent(PublicLeaderBoardActivity.this, MaintainenceActivity.class);
                i.putExtra("pageInd", "1");
                i.putExtra("time", time);
                startActivity(i);
                PublicLeaderBoardActivity.this.finish();


            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Running fetches are cancelled when the screen is paused, and onResume starts them
        // again.
        if (selfAsyns != null && selfAsyns.getStatus() == AsyncTask.Status.RUNNING) {
            selfAsyns.cancel(true);
            selfAsyns = null;
            resumeSelf = true;
        }
        if (restAsyns != null && restAsyns.getStatus() == AsyncTask.Status.RUNNING) {
            restAsyns.cancel(true);
            restAsyns = null;
            // startRestAsyns already counted the cancelled page, so the number is stepped back and
            // the resumed fetch requests the same page again.
            pageNumber = pageNumber - 1;
            resumeRest = true;
        }
        // The maintenance check is cancelled as well, but it has no resume flag.
        stopMaintenenceAsync();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * Both the back button and the system back key open LeagueHomeInTourActivity and finish this
     * one.
     */
    public void onBackClick(){
        Intent j=new Intent(PublicLeaderBoardActivity.this, LeagueHomeInTourActivity.class);
        startActivity(j);
        finish();
    }


}
