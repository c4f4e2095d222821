/*
 * Shows the daily player market for one position tab or for an All tab, filtered by team and
 * ordered by a chosen statistic, and keeps an "n/11" counter. onCreate loads translations and the
 * starting tab, builds the views and both spinners, then selectTab does the first loadPlayers.
 * Each later tab, sort or team change stores the new value in skillId, sortType or teamId and
 * calls loadPlayers again. loadPlayers rebuilds a PlayerListingCustomAdapter from the
 * DailyPlayerListDataAccessPlayerInfo singleton. Back, Done and the system back key all end
 * through finishWithResult.
 */
package com.bradara.eqdaily11s.DailyPlayerListing;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.eqdaily11s.PickSquad.PickSquadException;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The daily player market. Tabs All/GK/DEF/MID/FWD ("0".."4" from the Skill_Id extra), a sort
 * list and a team filter. Players are added and removed in the shared selection of
 * DailyPlayerListDataAccessPlayerInfo; leaving the screen always returns RESULT_OK so the calling
 * team screen redraws its slots.
 */
public class DailyPlayerListingActivity extends AppCompatActivity {

    /**
     * How many players of each position the All tab shows before its see-all row.
     */
    private static final int ALL_TAB_PLAYERS_PER_SKILL = 5;

    /**
     * Never null after onCreate; a missing key leaves the layout's own text in place.
     */
    HashMap<String, String> transMap;
    /**
     * "0" is the All tab; "1".."4" are GK, DEF, MID and FWD.
     */
    String skillId = "0";
    /**
     * Set by setupSortSpinner to the first sort name before the first load reads it.
     */
    String sortType = "";
    /**
     * Starts equal to the all-teams entry's id, so the team spinner's first selection does not
     * trigger a reload.
     */
    String teamId = "-999";
    ArrayList<String> sortNames = new ArrayList<>();
    ArrayList<Daily7TeamDataInfo> teamList = new ArrayList<>();

    LinearLayout lin_back;
    TextView tv_header_txt, tv_selected_count, tv_done;
    TextView tv_tab_all, tv_tab_gk, tv_tab_def, tv_tab_mid, tv_tab_fwd;
    Spinner sp_sort, sp_team;
    ListView lv_players;
    /**
     * Replaced on every loadPlayers; null only until the first load.
     */
    PlayerListingCustomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_player_listing);
        // Setting the status bar colour needs API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }
        transMap = TranslationsParser.getSingelton(this).getTranslations();
        if (transMap == null) {
            transMap = new HashMap<>();
        }
        // Without the extra, the screen opens on the All tab.
        if (getIntent().getStringExtra("Skill_Id") != null) {
            skillId = getIntent().getStringExtra("Skill_Id");
        }
        // The views must exist before the spinners and tabs use them, and setupSortSpinner must
        // set sortType before selectTab runs the first load.
        initialise();
        setupSortSpinner();
        setupTeamSpinner();
        selectTab(skillId);
        // Shows the count already held in the shared selection when the screen opens.
        updatePlayerJersey();
    }

    private void initialise() {
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        tv_header_txt = (TextView) findViewById(R.id.tv_header_txt);
        tv_selected_count = (TextView) findViewById(R.id.tv_selected_count);
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_tab_all = (TextView) findViewById(R.id.tv_tab_all);
        tv_tab_gk = (TextView) findViewById(R.id.tv_tab_gk);
        tv_tab_def = (TextView) findViewById(R.id.tv_tab_def);
        tv_tab_mid = (TextView) findViewById(R.id.tv_tab_mid);
        tv_tab_fwd = (TextView) findViewById(R.id.tv_tab_fwd);
        sp_sort = (Spinner) findViewById(R.id.sp_sort);
        sp_team = (Spinner) findViewById(R.id.sp_team);
        lv_players = (ListView) findViewById(R.id.lv_players);

        FontTypeSingleton fonts = FontTypeSingleton.getInstance(this);
        tv_header_txt.setTypeface(fonts.getMedium());
        tv_selected_count.setTypeface(fonts.getBoldTypeface());
        tv_done.setTypeface(fonts.getMedium());

        // The header and the All tab both use the "allPlayers" label.
        setLabel(tv_header_txt, "allPlayers");
        setLabel(tv_tab_all, "allPlayers");
        setLabel(tv_tab_gk, "gk");
        setLabel(tv_tab_def, "def");
        setLabel(tv_tab_mid, "mid");
        setLabel(tv_tab_fwd, "fwd");

        tv_tab_all.setOnClickListener(tabClick);
        tv_tab_gk.setOnClickListener(tabClick);
        tv_tab_def.setOnClickListener(tabClick);
        tv_tab_mid.setOnClickListener(tabClick);
        tv_tab_fwd.setOnClickListener(tabClick);

        // Back and Done behave the same: neither separates confirmed from abandoned changes.
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    /**
     * Keeps the layout's own word when the translation is missing.
     */
    private void setLabel(TextView textView, String key) {
        if (transMap.get(key) != null) {
            textView.setText(transMap.get(key));
        }
    }

    /**
     * Any view other than the four position tabs, that is the All tab, maps to "0".
     */
    private View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_tab_gk:
                    selectTab("1");
                    break;
                case R.id.tv_tab_def:
                    selectTab("2");
                    break;
                case R.id.tv_tab_mid:
                    selectTab("3");
                    break;
                case R.id.tv_tab_fwd:
                    selectTab("4");
                    break;
                default:
                    selectTab("0");
                    break;
            }
        }
    };

    /**
     * The sort names are the ones the list adapter and the comparator know: the translated
     * labels first, then the fixed statistic names. Total points is the default.
     */
    private void setupSortSpinner() {
        // A key with no translation is left out, and two keys with the same translated text give
        // only one entry.
        String[] translatedKeys = {"totalPoints", "price", "goalsScored", "selectionPer"};
        for (String key : translatedKeys) {
            if (transMap.get(key) != null && !sortNames.contains(transMap.get(key))) {
                sortNames.add(transMap.get(key));
            }
        }
        // These are added unconditionally, so sortNames is never empty and get(0) below always has
        // an entry.
        String[] fixedNames = {"Matchday Points", "Assists", "Clean Sheets", "Minutes Played", "Yellow Cards", "Red Cards",
                "Penalties Earned", "Penalties Saved", "Penalties Missed", "Penalties Conceded", "Barometer Ranking"};
        for (String name : fixedNames) {
            sortNames.add(name);
        }
        // The default is the first name in the list: the totalPoints translation when present,
        // otherwise the next translated key, or "Matchday Points" when no translations exist.
        sortType = sortNames.get(0);
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sortNames);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_sort.setAdapter(sortAdapter);
        sp_sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a selection equal to the current label, including the spinner's initial
                // callback for position 0, so no duplicate load runs.
                if (!sortNames.get(position).equalsIgnoreCase(sortType)) {
                    sortType = sortNames.get(position);
                    loadPlayers();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Team filter from the player feed; its first entry ("-999") is all teams.
     */
    private void setupTeamSpinner() {
        teamList = DailyPlayerListDataAccessPlayerInfo.getInstance().getDaily7SpinnerData(this);
        ArrayList<String> teamNames = new ArrayList<>();
        for (int i = 0; i < teamList.size(); i++) {
            String name = teamList.get(i).teamWebName;
            // With no web name, the "-999" entry reads "All teams" and any other team shows its
            // teamName.
            if (name == null || name.equalsIgnoreCase("")) {
                name = teamList.get(i).teamId.equalsIgnoreCase("-999") ? "All teams" : teamList.get(i).teamName;
            }
            teamNames.add(name);
        }
        ArrayAdapter<String> teamAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, teamNames);
        teamAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_team.setAdapter(teamAdapter);
        sp_team.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions line up with teamList because teamNames was built in the same
                // order.
                String selectedTeam = teamList.get(position).teamId;
                if (!selectedTeam.equalsIgnoreCase(teamId)) {
                    teamId = selectedTeam;
                    loadPlayers();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Stores the tab, recolours all five tabs, then reloads. A non-numeric skill resets skillId to
     * "0" and highlights All. A number outside 0..4 highlights no tab, while skillId keeps that
     * value.
     */
    private void selectTab(String skill) {
        skillId = skill;
        TextView[] tabs = {tv_tab_all, tv_tab_gk, tv_tab_def, tv_tab_mid, tv_tab_fwd};
        int selected = 0;
        try {
            selected = Integer.parseInt(skill);
        } catch (NumberFormatException e) {
            skillId = "0";
        }
        for (int i = 0; i < tabs.length; i++) {
            if (i == selected) {
                tabs[i].setBackgroundColor(ContextCompat.getColor(this, R.color.league_btn_yellow));
                tabs[i].setTextColor(ContextCompat.getColor(this, R.color.title_colors));
            } else {
                tabs[i].setBackgroundColor(ContextCompat.getColor(this, R.color.eq_default_color));
                tabs[i].setTextColor(ContextCompat.getColor(this, R.color.white_color));
            }
        }
        loadPlayers();
    }

    /**
     * Called by the list's see-all row: leaves the All tab for that position's tab.
     */
    public void setTabFromAllTab(String skill) {
        selectTab(skill);
        // A new adapter is set on each load; this scrolls the rebuilt list back to the top.
        lv_players.setSelection(0);
    }

    /**
     * Sorted, team-filtered players of one position, with their selected flag taken from the
     * shared selection (a removed slot counts as not selected).
     */
    private ArrayList<PlayerInfo> getPlayers(String skill) throws PickSquadException {
        DailyPlayerListDataAccessPlayerInfo dataAccess = DailyPlayerListDataAccessPlayerInfo.getInstance();
        // A three-step chain: players of one position, then those of teamId, then ordered by
        // sortType. Each step takes the previous step's result.
        ArrayList<PlayerInfo> players = dataAccess.getPlayerInfoArrayListBySkill(skill);
        players = dataAccess.getPlayerInfoArrayListByTeam(this, teamId, players);
        players = dataAccess.getPlayerInfoArrayListByEventType(this, sortType, players);
        for (int i = 0; i < players.size(); i++) {
            // A negative index means the player is not in g11SelectedPlayerArrayList.
            int index = dataAccess.isPlayerSelectedAdapter(players.get(i).getId());
            // A slot that is still in the list but marked isRemoved counts as not selected.
            boolean selected = index >= 0 && !dataAccess.g11SelectedPlayerArrayList.get(index).isRemoved;
            players.get(i).isPlayerSelected = selected ? "true" : "false";
        }
        return players;
    }

    /**
     * A placeholder row with no player data. Header rows carry isbanner "header"; see-all rows
     * carry isSeeAll "true".
     */
    private PlayerInfo makeMarkerRow(String skill, String isbanner, String isSeeAll) {
        PlayerInfo row = new PlayerInfo();
        row.skill = skill;
        row.isbanner = isbanner;
        row.isSeeAll = isSeeAll;
        row.isPlayerSelected = "false";
        return row;
    }

    private void loadPlayers() {
        boolean isAllTab = skillId.equalsIgnoreCase("0");
        // Building a fresh adapter on every load keeps rows from earlier loads out of the new
        // list.
        adapter = new PlayerListingCustomAdapter(this, this, sortType, skillId, isAllTab);
        adapter.clearArray();
        try {
            if (isAllTab) {
                // For each position 1 to 4: a header, up to five top players, then a see-all row.
                // Example: 8 defenders give a header, 5 defenders and a see-all row. A position
                // with no players after the team filter gets no rows at all.
                for (int skill = 1; skill <= 4; skill++) {
                    String skillText = String.valueOf(skill);
                    ArrayList<PlayerInfo> players = getPlayers(skillText);
                    if (players.size() == 0) {
                        continue;
                    }
                    adapter.addSeparatorItem(makeMarkerRow(skillText, "header", "false"));
                    for (int i = 0; i < players.size() && i < ALL_TAB_PLAYERS_PER_SKILL; i++) {
                        adapter.addItem(players.get(i));
                    }
                    adapter.addItem(makeMarkerRow(skillText, "false", "true"));
                }
            } else {
                ArrayList<PlayerInfo> players = getPlayers(skillId);
                for (int i = 0; i < players.size(); i++) {
                    adapter.addItem(players.get(i));
                }
            }
        } catch (PickSquadException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        lv_players.setAdapter(adapter);
    }

    /**
     * Refreshes the selected count after an add or remove, e.g. "7/11".
     */
    public void updatePlayerJersey() {
        // The total is fixed at 11, e.g. 7 selected shows "7/11".
        int count = DailyPlayerListDataAccessPlayerInfo.getInstance().getG7SelectedArrayListSize();
        tv_selected_count.setText(count + "/11");
        // No adapter exists before the first load, so there is nothing to refresh yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void finishWithResult() {
        // Always RESULT_OK, whether or not the selection changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
