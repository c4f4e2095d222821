/*
 * Runs a paged daily leaderboard inside the side-menu frame. onCreate reads the user's guid,
 * country, gameday and phase from app preferences, builds the period drop-down from the matchday
 * points held by DailySevenUpcomingFixtDataAccess, and opens on the global type. Choosing a type
 * or a period resets the paging state and clears the rows before a LeaderBoardAsync requests page
 * 1; tapping the ellipsis requests the next page. Each task carries the type, period and page it
 * was started with, and onPostExecute drops a result that no longer matches the activity's fields
 * before mergePage folds it into playersList, the list the adapter displays.
 */
package com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.Leagues.MatchDayComaparator;
import com.bradara.eqdaily11s.Leagues.OnEllipsisClickListener;
import com.bradara.eqdaily11s.Leagues.PublicLeaderBoardDataAccess;
import com.bradara.eqdaily11s.Leagues.ViewLeaderBoardAdapter;
import com.bradara.eqdaily11s.Leagues.ViewLeaderBoardDropDown;
import com.bradara.eqdaily11s.Leagues.ViewLeaderboardDataInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtDataAccess;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtInfo;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.notification.OnUnReadCountAvail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Daily leaderboard reached from the side menu. The user picks the leaderboard type (country,
 * global or challenges) and the period (overall or one matchday); the ranked rows are loaded page
 * by page and the user's own row is appended after an ellipsis when it is not among them.
 */
public class Daily7LeaderBoardActivity extends CustomSlidingMenuActivity implements OnDaily7LeaderBoardTypeClicked,
        AdapterView.OnItemSelectedListener, OnEllipsisClickListener, OnUnReadCountAvail {

    /**
     * Values compared against Player.type; mergePage removes rows of either kind before it merges
     * a new page and then adds them back where needed.
     */
    public static final int PLAYER_ELLIPSIS = 1001;
    public static final int PLAYER_SELF = 1003;

    /**
     * Compared case-insensitively with leaderBoardType, both for the type colors and inside the
     * task.
     */
    static final String TYPE_COUNTRY = "country";
    static final String TYPE_GLOBAL = "global";
    static final String TYPE_CHALLENGES = "challenges";

    View container;
    ImageView img_menuBtn;
    RelativeLayout rly_noti;
    LinearLayout lly_MdSpinner, llProgressBar, lly_banner;
    TextView txt_headerText, txt_noti, txt_type_country, txt_type_global, txt_type_challenges;
    TextView txt_Rank_tab, txt_Name_tab, txt_sortby_tab;
    NoDefaultSpinner spinner_mdpoints;
    ListView lv_daily7_leaderboard;

    HashMap<String, String> transMap;
    SharedPreferences preferences;
    String guid, countryId;

    ArrayList<ViewLeaderBoardDropDown> dropArrayList;
    /**
     * The same list object is handed to every adapter built in setAdapter, so it is cleared and
     * refilled rather than replaced.
     */
    ArrayList<ViewLeaderboardDataInfo.Player> playersList;
    /**
     * Filled from a page 1 response; later pages bring no self rows, so these are kept until the
     * listing is reset.
     */
    ArrayList<ViewLeaderboardDataInfo.Player> selfPlayerList;
    ViewLeaderBoardAdapter adapter;
    PublicLeaderBoardDataAccess publicLeaderBoardDataAccess;
    Daily7LeaderBoardDataAccess daily7LeaderBoardDataAccess;
    /**
     * The most recent task; startLeaderBoardAsync cancels it if it is still running.
     */
    LeaderBoardAsync leaderBoardAsync;

    String leaderBoardType = TYPE_GLOBAL;
    /**
     * "1" overall, "2" one matchday, "3" one phase.
     */
    String optType = "1";
    /**
     * Start from the stored values, which are also used for the overall period; a matchday choice
     * replaces them with that matchday's ids.
     */
    String gamedayId = "", phaseId = "";
    /**
     * Index of the drop-down entry currently loaded; 0 is the overall entry, which setDropDownData
     * always places first.
     */
    int selectedPosition = 0;
    /**
     * Last page requested; it is incremented before each request, so the first request after a
     * reset asks for page 1.
     */
    int pageNumber = 0;
    /**
     * Member count from the first ranked row of a page; mergePage compares the row count with it
     * to decide whether an ellipsis still goes at the end.
     */
    int totalMembers = 0;
    /**
     * Set once a ranked row has the user's first self rank; only startNewLeaderBoard clears it.
     */
    boolean isSelfInMainList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar color needs Lollipop or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_container);
        // With attachToRoot true, inflate returns the frame layout itself, so the lookups in init
        // search within that frame.
        container = LayoutInflater.from(this).inflate(R.layout.activity_daily7_leaderboard, frameLayout, true);

        transMap = TranslationsParser.getSingelton(this).getTranslations();
        preferences = GlobalApplication.getInstance().getAppPreferences();
        // Empty defaults are passed unchanged into the request URLs.
        guid = preferences.getString("guid", "");
        countryId = preferences.getString("dailyCountryId", "");
        gamedayId = preferences.getString("dailyGamedayId", "");
        phaseId = preferences.getString("dailyPhaseId", "");

        publicLeaderBoardDataAccess = new PublicLeaderBoardDataAccess();
        daily7LeaderBoardDataAccess = new Daily7LeaderBoardDataAccess();
        playersList = new ArrayList<>();
        selfPlayerList = new ArrayList<>();

        // init has to run before the spinner is configured, because it is what binds
        // spinner_mdpoints.
        init();
        setDropDownData();
        spinner_mdpoints.setAdapter(new MDSpinnerAdapterDaily(this, dropArrayList));
        spinner_mdpoints.setOnItemSelectedListener(this);
        // Both registrations call onItemSelected, which filters out a repeat of the loaded
        // position.
        spinner_mdpoints.setOnItemSelectedEvenIfUnchangedListener(this);

        setAdapter();
        // Starts the first load: selects the global type, builds its adapter and requests page 1.
        onGlobalTypeClicked();
    }

    private void init() {
        img_menuBtn = (ImageView) container.findViewById(R.id.img_menuBtn);
        rly_noti = (RelativeLayout) container.findViewById(R.id.rly_noti);
        txt_noti = (TextView) container.findViewById(R.id.txt_noti);
        txt_headerText = (TextView) container.findViewById(R.id.txt_headerText);
        txt_type_country = (TextView) container.findViewById(R.id.txt_type_country);
        txt_type_global = (TextView) container.findViewById(R.id.txt_type_global);
        txt_type_challenges = (TextView) container.findViewById(R.id.txt_type_challenges);
        lly_MdSpinner = (LinearLayout) container.findViewById(R.id.lly_MdSpinner);
        spinner_mdpoints = (NoDefaultSpinner) container.findViewById(R.id.spinner_mdpoints);
        txt_Rank_tab = (TextView) container.findViewById(R.id.txt_Rank_tab);
        txt_Name_tab = (TextView) container.findViewById(R.id.txt_Name_tab);
        txt_sortby_tab = (TextView) container.findViewById(R.id.txt_sortby_tab);
        lv_daily7_leaderboard = (ListView) container.findViewById(R.id.lv_daily7_leaderboard);
        llProgressBar = (LinearLayout) container.findViewById(R.id.llProgressBar);
        lly_banner = (LinearLayout) container.findViewById(R.id.lly_banner);

        lv_daily7_leaderboard.setDividerHeight(0);

        txt_headerText.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_type_country.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_type_global.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_type_challenges.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_Rank_tab.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_Name_tab.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        txt_sortby_tab.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        // A key missing from the translations leaves the text set in the layout.
        setTextIfPresent(txt_headerText, "leaderboard");
        setTextIfPresent(txt_type_country, "leaderboardCountry");
        setTextIfPresent(txt_type_global, "leaderboardGlobal");
        setTextIfPresent(txt_type_challenges, "leaderboardChallenges");
        setTextIfPresent(txt_Rank_tab, "rank");
        setTextIfPresent(txt_Name_tab, "name");
        setTextIfPresent(txt_sortby_tab, "sortBy");

        // Without a stored country there is no country leaderboard to ask for.
        if (countryId.equalsIgnoreCase("")) {
            txt_type_country.setVisibility(View.GONE);
        }
        // Before any daily points exist only the overall listing makes sense.
        if (!DailySevenUpcomingFixtDataAccess.getInstance().isDailyPointsAvailable) {
            txt_sortby_tab.setVisibility(View.INVISIBLE);
            lly_MdSpinner.setVisibility(View.GONE);
        }

        Utils.setUpAdds(lly_banner, this);

        img_menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenuButton();
            }
        });
        rly_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Daily7LeaderBoardActivity.this, InAppNotificationActivity.class));
            }
        });
        txt_type_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCountryTypeClicked();
            }
        });
        txt_type_global.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGlobalTypeClicked();
            }
        });
        txt_type_challenges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChallengesTypeClicked();
            }
        });
    }

    private void setTextIfPresent(TextView textView, String key) {
        String text = transMap.get(key);
        if (text != null) {
            textView.setText(text);
        }
    }

    /**
     * Overall first, then the matchdays with daily points, newest first.
     */
    private void setDropDownData() {
        dropArrayList = new ArrayList<>();
        ArrayList<ViewLeaderBoardDropDown> mdArrayList = new ArrayList<>();
        // Keys are matchday ids; each becomes a drop-down entry marked isPhase "0".
        HashMap<String, DailySevenUpcomingFixtInfo> matchDayPointsHM = DailySevenUpcomingFixtDataAccess.getInstance().gethMapMatchDayPoints();
        for (String key : matchDayPointsHM.keySet()) {
            ViewLeaderBoardDropDown dropDown = new ViewLeaderBoardDropDown();
            dropDown.isPhase = "0";
            dropDown.MdOrPhaseId = key;
            dropDown.date = Utils.getDailyDateForParticularMd(key);
            mdArrayList.add(dropDown);
        }
        Collections.sort(mdArrayList, new MatchDayComaparator());

        ViewLeaderBoardDropDown overall = new ViewLeaderBoardDropDown();
        // isPhase "2" reaches the final branch of onItemSelected, which selects the overall period
        // with optType "1".
        overall.isPhase = "2";
        overall.MdOrPhaseId = "1";
        dropArrayList.add(overall);
        dropArrayList.addAll(mdArrayList);
    }

    /**
     * A new adapter per type, since only the challenges rows open a challenge detail.
     */
    private void setAdapter() {
        // optType is fixed at construction, so later period changes are pushed with setOptType;
        // the last argument is true only for the challenges type.
        adapter = new ViewLeaderBoardAdapter(this, this, playersList, optType, false,
                leaderBoardType.equalsIgnoreCase(TYPE_CHALLENGES));
        lv_daily7_leaderboard.setAdapter(adapter);
    }

    private void selectType(String type) {
        leaderBoardType = type;
        int selected = ContextCompat.getColor(this, R.color.white_color);
        // Text color for the type tabs that are not selected.
        int unselected = 0xFF9FB3D1;
        txt_type_country.setTextColor(type.equalsIgnoreCase(TYPE_COUNTRY) ? selected : unselected);
        txt_type_global.setTextColor(type.equalsIgnoreCase(TYPE_GLOBAL) ? selected : unselected);
        txt_type_challenges.setTextColor(type.equalsIgnoreCase(TYPE_CHALLENGES) ? selected : unselected);
        // The adapter is rebuilt before reloading so its row behavior matches the new type.
        setAdapter();
        // Every tap reloads from page 1, even a tap on the type already shown.
        startNewLeaderBoard();
    }

    @Override
    public void onCountryTypeClicked() {
        selectType(TYPE_COUNTRY);
    }

    @Override
    public void onGlobalTypeClicked() {
        selectType(TYPE_GLOBAL);
    }

    @Override
    public void onChallengesTypeClicked() {
        selectType(TYPE_CHALLENGES);
    }

    /**
     * Both the stock listener and the repeat-selection listener land here. The first callback
     * after setAdapter reports the overall entry that is already loaded, so only a position other
     * than the loaded one starts a new load.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Also ignores positions outside the drop-down. The period survives a type change, because
        // selectType leaves selectedPosition, optType and the ids as they are.
        if (position == selectedPosition || position < 0 || position >= dropArrayList.size()) {
            return;
        }
        selectedPosition = position;
        ViewLeaderBoardDropDown dropDown = dropArrayList.get(position);
        // isPhase decides where the ids come from: the matchday map for "0", the phase map for
        // "1", and the stored preferences otherwise.
        if (dropDown.isPhase.equalsIgnoreCase("0")) {
            optType = "2";
            DailySevenUpcomingFixtInfo info = DailySevenUpcomingFixtDataAccess.getInstance().gethMapMatchDayPoints().get(dropDown.MdOrPhaseId);
            gamedayId = info.getGamedayId();
            phaseId = info.getPhaseId();
        } else if (dropDown.isPhase.equalsIgnoreCase("1")) {
            optType = "3";
            DailySevenUpcomingFixtInfo info = DailySevenUpcomingFixtDataAccess.getInstance().gethMapPhaseDayPoints().get(dropDown.MdOrPhaseId);
            gamedayId = info.getGamedayId();
            phaseId = info.getPhaseId();
        } else {
            optType = "1";
            gamedayId = preferences.getString("dailyGamedayId", "");
            phaseId = preferences.getString("dailyPhaseId", "");
        }
        // The adapter was built with the previous optType, so it is updated before the reload.
        adapter.setOptType(optType);
        startNewLeaderBoard();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Tapping the ellipsis row loads the next page.
     */
    @Override
    public void onEllipsisClick() {
        // No reset happens here, so the request is for pageNumber + 1 and its rows are appended to
        // those already shown.
        startLeaderBoardAsync();
    }

    private void startNewLeaderBoard() {
        // Resetting pageNumber to 0 makes the next request page 1, and clearing the lists makes
        // mergePage start from an empty listing.
        pageNumber = 0;
        totalMembers = 0;
        isSelfInMainList = false;
        selfPlayerList.clear();
        playersList.clear();
        // Shows the emptied list while the new page loads.
        adapter.notifyDataSetChanged();
        startLeaderBoardAsync();
    }

    private void startLeaderBoardAsync() {
        if (leaderBoardAsync != null && leaderBoardAsync.getStatus() == AsyncTask.Status.RUNNING) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the old task's
            // rows are never merged; passing true also interrupts its thread.
            leaderBoardAsync.cancel(true);
        }
        pageNumber = pageNumber + 1;
        // The task copies the current selection so that, when its result arrives, it can be
        // compared against the activity's fields.
        leaderBoardAsync = new LeaderBoardAsync(leaderBoardType, optType, gamedayId, phaseId, pageNumber);
        leaderBoardAsync.execute();
    }

    /**
     * Fetches one page: the ranked rows plus the user's own rows. Country and global ask the
     * self rank once per listing (page 1) and the leaders page by page; challenges answer both in
     * one response.
     */
    class LeaderBoardAsync extends AsyncTask<Void, Void, ViewLeaderboardDataInfo> {
        /**
         * Snapshot of the selection at start; onPostExecute compares page and type with the
         * activity's current values.
         */
        final String type, opt, gameday, phase;
        final int page;

        LeaderBoardAsync(String type, String opt, String gameday, String phase, int page) {
            this.type = type;
            this.opt = opt;
            this.gameday = gameday;
            this.phase = phase;
            this.page = page;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stays visible until onPostExecute hides it.
            llProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ViewLeaderboardDataInfo doInBackground(Void... params) {
            try {
                if (type.equalsIgnoreCase(TYPE_CHALLENGES)) {
                    // Both the first page and later pages ask for 25 rows; for page 2 the query
                    // carries vPageNo=2.
                    String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/user/" + guid
                            + "/challenges/challengeleaderboard?vOptType=" + opt + "&vPageNo=" + page
                            + "&vPageChunk=25&vPhaseId=" + phase + "&vGamedayId=" + gameday + "&vPageOneChunk=25";
                    // One response holds both the ranked rows and the self rows; the page number
                    // is passed through to the parser.
                    return daily7LeaderBoardDataAccess.parseChallengesLeaderBoardData(new HandleJson(url).fetchJsonWithCookie(), page);
                }

                ViewLeaderboardDataInfo data = new ViewLeaderboardDataInfo();
                String restUrl;
                String selfUrl;
                if (type.equalsIgnoreCase(TYPE_COUNTRY)) {
                    // The country type filters by the stored countryId.
                    restUrl = publicLeaderBoardDataAccess.getCountryRestURL(countryId, opt, phase, gameday, "" + page);
                    selfUrl = publicLeaderBoardDataAccess.getCountrySelfURL(guid, countryId, opt, gameday, phase);
                } else {
                    restUrl = publicLeaderBoardDataAccess.getGlobalRestURL(opt, phase, gameday, "" + page);
                    selfUrl = publicLeaderBoardDataAccess.getGlobalSelfURL(guid, opt, gameday, phase);
                }
                // Self rows are requested only with page 1; the null on later pages tells
                // onPostExecute to keep the current self rows.
                if (page == 1) {
                    data.selfPlayerArrayList = publicLeaderBoardDataAccess.parseAndGetSelfArray(new HandleJson(selfUrl).fetchJsonWithCookie());
                } else {
                    data.selfPlayerArrayList = null;
                }
                data.restPlayerArrayList = publicLeaderBoardDataAccess.parseAndGetRestPlayerList(new HandleJson(restUrl).fetchJsonWithCookie());
                // The total is read from the first ranked row; an empty page or a non-numeric
                // value leaves TotalMembers as the new object holds it.
                if (!data.restPlayerArrayList.isEmpty()) {
                    try {
                        data.TotalMembers = Integer.parseInt(data.restPlayerArrayList.get(0).TotalMember);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ViewLeaderboardDataInfo data) {
            super.onPostExecute(data);
            llProgressBar.setVisibility(View.GONE);
            // A result for a listing the user has already left is dropped.
            if (isCancelled() || page != pageNumber || !type.equalsIgnoreCase(leaderBoardType)) {
                return;
            }
            // A page that failed to load is asked for again on the next tap of the ellipsis.
            if (data == null) {
                // Rolled back so that the next request asks for the same page again.
                pageNumber = page - 1;
                // On an empty list, a lone ellipsis gives the user something to tap to retry.
                if (playersList.isEmpty()) {
                    ViewLeaderboardDataInfo.Player ellipsis = new ViewLeaderboardDataInfo.Player();
                    ellipsis.type = PLAYER_ELLIPSIS;
                    playersList.add(ellipsis);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            // null on pages after 1, so the self rows from page 1 stay in place.
            if (data.selfPlayerArrayList != null) {
                selfPlayerList.clear();
                selfPlayerList.addAll(data.selfPlayerArrayList);
            }
            // Only a positive count replaces the stored one, so a page without a count keeps the
            // earlier total.
            if (data.TotalMembers > 0) {
                totalMembers = data.TotalMembers;
            }
            try {
                // A failure while merging is logged, and the adapter is still notified below.
                mergePage(data.restPlayerArrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the new ranked rows after the ones shown, then the user's own rows: straight after
     * the list when their rank follows on, after an ellipsis otherwise. An ellipsis stays at the
     * end while members remain to be loaded.
     */
    private void mergePage(ArrayList<ViewLeaderboardDataInfo.Player> restPlayers) {
        // Removes the marker and self rows left by the previous merge, so new ranked rows follow
        // the last ranked row; the index steps back after each removal so that no row is skipped.
        for (int i = 0; i < playersList.size(); i++) {
            int type = playersList.get(i).type;
            if (type == PLAYER_SELF || type == PLAYER_ELLIPSIS) {
                playersList.remove(i);
                i--;
            }
        }

        // -1 when there are no self rows; rankOf also returns -1 for a rank it cannot parse.
        int firstSelfRank = selfPlayerList.isEmpty() ? -1 : rankOf(selfPlayerList.get(0));
        for (ViewLeaderboardDataInfo.Player player : restPlayers) {
            // A row is appended only if its rank is above the last kept row's rank, so 26 follows
            // 25 but a repeated 25 from an overlapping page is not added.
            if (playersList.isEmpty() || rankOf(player) > rankOf(playersList.get(playersList.size() - 1))) {
                playersList.add(player);
            }
            // Checked for every row of the page, including rows skipped above.
            if (firstSelfRank != -1 && rankOf(player) == firstSelfRank) {
                isSelfInMainList = true;
            }
        }

        // Nothing more is added once the list holds totalMembers rows or more; with totalMembers
        // still 0 this returns at once, leaving no ellipsis.
        if (playersList.size() >= totalMembers || (selfPlayerList.isEmpty() && isSelfInMainList)) {
            return;
        }

        ViewLeaderboardDataInfo.Player ellipsis = new ViewLeaderboardDataInfo.Player();
        ellipsis.type = PLAYER_ELLIPSIS;
        // The user is already among the ranked rows: only self rows ranked below the last shown
        // row are added. With the last row at 50 and self ranks 10 and 51, only 51 is appended.
        if (isSelfInMainList) {
            int lastRank = rankOf(playersList.get(playersList.size() - 1));
            for (ViewLeaderboardDataInfo.Player self : selfPlayerList) {
                if (rankOf(self) > lastRank) {
                    playersList.add(self);
                }
            }
            if (playersList.size() < totalMembers) {
                playersList.add(ellipsis);
            }
        } else if (!selfPlayerList.isEmpty() && !playersList.isEmpty()
                && rankOf(playersList.get(playersList.size() - 1)) + 1 == firstSelfRank) {
            playersList.addAll(selfPlayerList);
            if (playersList.size() < totalMembers) {
                playersList.add(ellipsis);
            }
        } else {
            // There is a gap, for example last shown 25 and self 300, so an ellipsis stands
            // between the two. With no self rows, the ellipsis alone ends the list.
            playersList.add(ellipsis);
            playersList.addAll(selfPlayerList);
        }
    }

    /**
     * A null or non-numeric rank makes parseInt throw, and that case returns -1.
     */
    private int rankOf(ViewLeaderboardDataInfo.Player player) {
        try {
            return Integer.parseInt(player.RankNo);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The home screen's static listener feeds the unread badge of whichever screen is in front.
        new HomePageDailySevenActivity().setUnreadCountListener(this);
    }

    @Override
    public void unReadCount(String unreadCount) {
        // The badge is hidden for null, "0" or an empty count.
        if (unreadCount != null && !unreadCount.equalsIgnoreCase("0") && !unreadCount.equalsIgnoreCase("")) {
            txt_noti.setVisibility(View.VISIBLE);
            txt_noti.setText(unreadCount);
        } else {
            txt_noti.setVisibility(View.GONE);
        }
    }
}
