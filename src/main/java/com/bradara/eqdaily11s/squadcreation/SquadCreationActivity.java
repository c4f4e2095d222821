/*
 * Lets the user edit the shared squad map from DataAccessPlayerInfo in place and redraws the pitch
 * after every change. onCreate keeps a snapshot of the opening squad in ResetClass and then draws
 * the squad with plotSquad. An empty jersey opens showPlayerPicker, whose dialog filters the
 * position's candidates, and a tapped row goes through addPlayer's budget and team checks.
 * Removal, reset and each successful add all end in plotSquad, which also recomputes the count,
 * the remaining budget and whether Next is enabled. goToConfirm fills DataAccessPlayerInfo's
 * shared eleven and bench lists before the confirm screen opens.
 */
package com.bradara.eqdaily11s.squadcreation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PickSquadException;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.confirmsquad.ConfirmSquadActivity;
import com.bradara.eqdaily11s.teamselection.ResetClass;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Classic game, step 1: pick a squad of 15 (2 goalkeepers, 5 defenders, 5 midfielders,
 * 3 forwards) into DataAccessPlayerInfo's squad map, within the budget (pref "maxTeamValue" from
 * the active-gameday feed, 100 when absent) and at most MAX_PLAYERS_TEAM (3 when absent) players
 * of one team. Tapping an empty jersey lists the players of that position, filtered by team
 * (TeamFilterDataAccess) and by highest price (the config's price list); tapping a picked one
 * removes it; Reset returns to the squad the screen opened with; Next splits the squad into a
 * 4-4-2 eleven and bench and opens the confirm step.
 */
public class SquadCreationActivity extends CustomSlidingMenuActivity {

    /**
     * These three arrays run in parallel, one entry per position in row order. SKILL_LIMITS sums
     * to the 15 squad places and PLAYING_COUNTS sums to the 11 starters.
     */
    static final String[] SKILLS = {"1", "2", "3", "4"};
    static final int[] SKILL_LIMITS = {2, 5, 5, 3};
    static final int[] PLAYING_COUNTS = {1, 4, 4, 2};

    View container;
    HashMap<String, String> transMap;
    HashMap<String, ArrayList<PlayerInfo>> squadMap;
    LinearLayout lin_gk, lin_def, lin_mid, lin_fwd;
    TextView tv_headertxt, tv_squad_count, tv_budget, tv_reset, tv_next;
    ImageView img_menuBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.content_container);
        container = LayoutInflater.from(this).inflate(R.layout.activity_squad_creation, contentContainer, true);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }
        transMap = TranslationsParser.getSingelton(this).getTranslations();
        // This is the shared map itself, not a copy, so every add, remove and reset below changes
        // what other screens read. Code here expects a list under each of the four skill keys.
        squadMap = DataAccessPlayerInfo.getInstance().getG15SelectedPlayerHashMap();

        // The reset copy holds its own lists, so later picks do not change it.
        HashMap<String, ArrayList<PlayerInfo>> resetCopy = new HashMap<>();
        for (String skill : SKILLS) {
            resetCopy.put(skill, new ArrayList<PlayerInfo>(squadMap.get(skill)));
        }
        ResetClass.getInstance().setTempHashMap(resetCopy);

        tv_headertxt = (TextView) container.findViewById(R.id.tv_headertxt);
        tv_squad_count = (TextView) container.findViewById(R.id.tv_squad_count);
        tv_budget = (TextView) container.findViewById(R.id.tv_budget);
        tv_reset = (TextView) container.findViewById(R.id.tv_reset);
        tv_next = (TextView) container.findViewById(R.id.tv_next);
        img_menuBtn = (ImageView) container.findViewById(R.id.img_menuBtn);
        lin_gk = (LinearLayout) container.findViewById(R.id.lin_gk);
        lin_def = (LinearLayout) container.findViewById(R.id.lin_def);
        lin_mid = (LinearLayout) container.findViewById(R.id.lin_mid);
        lin_fwd = (LinearLayout) container.findViewById(R.id.lin_fwd);
        tv_headertxt.setTypeface(FontTypeSingleton.getInstance(this).getMedium());
        if (transMap != null && transMap.get("myTeam") != null) {
            tv_headertxt.setText(transMap.get("myTeam"));
        }

        img_menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenuButton();
            }
        });
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each list is cleared and refilled instead of replaced, so squadMap keeps the
                // same list objects that DataAccessPlayerInfo hands out.
                HashMap<String, ArrayList<PlayerInfo>> resetMap = ResetClass.getInstance().getResetMap();
                for (String skill : SKILLS) {
                    squadMap.get(skill).clear();
                    squadMap.get(skill).addAll(resetMap.get(skill));
                }
                plotSquad();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToConfirm();
            }
        });
        plotSquad();
    }

    private LinearLayout getRow(int skillIndex) {
        switch (skillIndex) {
            case 0:
                return lin_gk;
            case 1:
                return lin_def;
            case 2:
                return lin_mid;
            default:
                return lin_fwd;
        }
    }

    /**
     * One jersey per squad place; empty places show a plain jersey with "+".
     */
    private void plotSquad() {
        // Counts picked players across all positions; exactly 15 enables Next.
        int total = 0;
        for (int s = 0; s < SKILLS.length; s++) {
            final String skill = SKILLS[s];
            LinearLayout row = getRow(s);
            row.removeAllViews();
            ArrayList<PlayerInfo> picked = squadMap.get(skill);
            total += picked.size();
            // Draws one jersey per place, SKILL_LIMITS[s] in all, filling the first places with
            // picked players in list order.
            for (int i = 0; i < SKILL_LIMITS[s]; i++) {
                CustomPlayerView playerView = new CustomPlayerView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                playerView.setLayoutParams(params);
                if (i < picked.size()) {
                    final PlayerInfo player = picked.get(i);
                    playerView.setData(player.getSurname() == null ? "" : player.getSurname(), "value", false,
                            player.getTeamId(), false, "0", false, player);
                    playerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The removed player is dropped from its position list, and the full
                            // redraw updates the count and budget text.
                            squadMap.get(skill).remove(player);
                            plotSquad();
                        }
                    });
                } else {
                    playerView.setData("+", "", false, "", false, "0", false, null);
                    playerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPlayerPicker(skill);
                        }
                    });
                }
                row.addView(playerView);
            }
        }
        tv_squad_count.setText(total + "/15");
        // Shows the budget minus the summed values of picked players; with a budget of 100 and
        // 97.5 spent it shows 2.5m.
        tv_budget.setText(getTrans("availBudget", "Budget left") + " \u20ac" + formatPrice(getBudget() - getSpent()) + "m");
        tv_next.setEnabled(total == 15);
        tv_next.setAlpha(total == 15 ? 1f : 0.5f);
    }

    private void showPlayerPicker(final String skill) {
        final ArrayList<PlayerInfo> players = new ArrayList<>();
        try {
            // Candidates are the position's players from the daily listing, minus anyone already
            // picked (matched by id). If the listing throws, the list stays empty and the toast
            // below is shown.
            ArrayList<PlayerInfo> feed = DailyPlayerListDataAccessPlayerInfo.getInstance().getPlayerInfoArrayListBySkill(skill);
            for (int i = 0; i < feed.size(); i++) {
                if (!isInSquad(feed.get(i).getId())) {
                    players.add(feed.get(i));
                }
            }
        } catch (PickSquadException e) {
            e.printStackTrace();
        }
        if (players.size() == 0) {
            Toast.makeText(this, "No players available", Toast.LENGTH_SHORT).show();
            return;
        }
        View pickerView = LayoutInflater.from(this).inflate(R.layout.dialog_classic_player_picker, null);
        final Spinner sp_team_filter = (Spinner) pickerView.findViewById(R.id.sp_team_filter);
        final Spinner sp_price_filter = (Spinner) pickerView.findViewById(R.id.sp_price_filter);
        final ListView lv_players = (ListView) pickerView.findViewById(R.id.lv_players);

        final ArrayList<TeamFilterInfo> teams = TeamFilterDataAccess.getInstance().getTeamFilterDialog();
        ArrayList<String> teamNames = new ArrayList<>();
        // Spinner index 0 is the "all" entry, so index i picks teams.get(i - 1); the price spinner
        // is laid out the same way.
        teamNames.add(getTrans("allTeams", "All teams"));
        for (int i = 0; i < teams.size(); i++) {
            teamNames.add(teams.get(i).webName);
        }
        sp_team_filter.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, teamNames));

        final ArrayList<String> prices = DataAccessPlayerInfo.getInstance().getPricesArrayList();
        ArrayList<String> priceNames = new ArrayList<>();
        priceNames.add(getTrans("price", "Price"));
        for (int i = 0; i < prices.size(); i++) {
            priceNames.add("\u2264 \u20ac" + prices.get(i) + "m");
        }
        sp_price_filter.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, priceNames));

        final ArrayList<PlayerInfo> shown = new ArrayList<>();
        // shown is rebuilt in step with the row texts, so a list position maps straight to
        // shown.get(position). For example, team index 2 keeps only players whose team id matches
        // teams.get(1).id, and price index 1 drops players priced above prices.get(0).
        final Runnable filter = new Runnable() {
            @Override
            public void run() {
                int team = sp_team_filter.getSelectedItemPosition();
                int price = sp_price_filter.getSelectedItemPosition();
                shown.clear();
                ArrayList<String> rows = new ArrayList<>();
                for (int i = 0; i < players.size(); i++) {
                    PlayerInfo player = players.get(i);
                    if (team > 0 && !teams.get(team - 1).id.equalsIgnoreCase(player.getTeamId())) {
                        continue;
                    }
                    // A value that does not parse counts as 0, so such a player always passes the
                    // price filter.
                    if (price > 0 && parsePrice(player.getValue()) > parsePrice(prices.get(price - 1))) {
                        continue;
                    }
                    shown.add(player);
                    rows.add(player.getWebNameAlt() + " (" + player.getCountryCode() + ")  \u20ac" + player.getValue() + "m");
                }
                lv_players.setAdapter(new ArrayAdapter<>(SquadCreationActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        };
        AdapterView.OnItemSelectedListener onFilter = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filter.run();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        sp_team_filter.setOnItemSelectedListener(onFilter);
        sp_price_filter.setOnItemSelectedListener(onFilter);
        // Fills the list once up front; any later run from the spinner listeners clears and
        // rebuilds the same list.
        filter.run();

        final AlertDialog picker = new AlertDialog.Builder(this).setView(pickerView).create();
        lv_players.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog stays open when addPlayer refuses, so another player can be chosen.
                if (addPlayer(skill, shown.get(position))) {
                    picker.dismiss();
                }
            }
        });
        picker.show();
    }

    /**
     * Adds a copy of the player when the budget and the per-team limit allow it; otherwise says
     * why not and returns false.
     */
    private boolean addPlayer(String skill, PlayerInfo player) {
        // The small margin absorbs double rounding so that a squad landing exactly on the budget
        // is accepted. With 95.5 spent and a budget of 100, a 4.5 player (total 100.0) passes but
        // a 5.0 player (100.5) is refused.
        if (getSpent() + parsePrice(player.getValue()) > getBudget() + 0.0001) {
            Toast.makeText(this, getTrans("exceedbudget", "Not enough budget for this player"), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Falls back to 3 when the preference is missing or is not a whole number.
        int maxPerTeam = 3;
        try {
            maxPerTeam = Integer.parseInt(GlobalApplication.getInstance().getAppPreferences()
                    .getString(GlobalApplication.MAX_PLAYERS_TEAM, "3"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int sameTeam = 0;
        for (String s : SKILLS) {
            for (PlayerInfo picked : squadMap.get(s)) {
                if (picked.getTeamId().equalsIgnoreCase(player.getTeamId())) {
                    sameTeam++;
                }
            }
        }
        // Counts the already-picked players of this player's team, whatever their position; with a
        // limit of 3 and three already picked, the fourth is refused.
        if (sameTeam >= maxPerTeam) {
            Toast.makeText(this, "Only " + maxPerTeam + " players per team", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Stores what getTempPlayerInfo returns for the listed player, with its captain flag reset
        // to "0" so a new pick never arrives as captain.
        PlayerInfo copy = DataAccessPlayerInfo.getInstance().getTempPlayerInfo(player);
        copy.setIsCaptain("0");
        squadMap.get(skill).add(copy);
        plotSquad();
        return true;
    }

    private boolean isInSquad(String playerId) {
        for (String skill : SKILLS) {
            for (PlayerInfo picked : squadMap.get(skill)) {
                // Ids are compared ignoring case, the same as in the team checks.
                if (picked.getId().equalsIgnoreCase(playerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private double getBudget() {
        // An absent, unparsable, zero or negative preference leaves the budget at 100.
        double budget = parsePrice(GlobalApplication.getInstance().getAppPreferences().getString("maxTeamValue", ""));
        return budget > 0 ? budget : 100;
    }

    private double getSpent() {
        double spent = 0;
        for (String skill : SKILLS) {
            for (PlayerInfo picked : squadMap.get(skill)) {
                spent += parsePrice(picked.getValue());
            }
        }
        return spent;
    }

    /**
     * Any parse failure, including a null value, yields 0, so such a player adds nothing to the
     * spent total.
     */
    private static double parsePrice(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String formatPrice(double value) {
        // Locale.ENGLISH keeps a decimal point whatever the device locale is; one decimal place,
        // so 12 shows as "12.0".
        return String.format(java.util.Locale.ENGLISH, "%.1f", value);
    }

    private String getTrans(String key, String fallback) {
        // Uses the given fallback when there are no translations or the key is absent.
        return transMap == null || transMap.get(key) == null ? fallback : transMap.get(key);
    }

    /**
     * The first players of each position make a 4-4-2 eleven; the rest go to the bench in
     * position order.
     */
    private void goToConfirm() {
        // These are DataAccessPlayerInfo's shared lists, cleared and refilled in place for the
        // confirm screen.
        ArrayList<PlayerInfo> playingXI = DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList();
        ArrayList<PlayerInfo> subs = DataAccessPlayerInfo.getInstance().getgTeamSubsArrayList();
        playingXI.clear();
        subs.clear();
        for (int s = 0; s < SKILLS.length; s++) {
            ArrayList<PlayerInfo> picked = squadMap.get(SKILLS[s]);
            for (int i = 0; i < picked.size(); i++) {
                // Keeps the first PLAYING_COUNTS[s] picks of each position in the eleven. With a
                // full squad, one goalkeeper, one defender, one midfielder and one forward go to
                // the bench, numbered "1" to "4" in that order.
                if (i < PLAYING_COUNTS[s]) {
                    playingXI.add(picked.get(i));
                } else {
                    picked.get(i).benchPosition = String.valueOf(subs.size() + 1);
                    subs.add(picked.get(i));
                }
            }
        }
        // The composition and formation are set to match the 4-4-2 split made above.
        DataAccessPlayerInfo.getInstance().setMatchDayCompositionId("442");
        DataAccessPlayerInfo.getInstance().setDefaultFormation("4-4-2");
        startActivity(new Intent(this, ConfirmSquadActivity.class));
        // Finishing removes this screen from the back stack, so going back from the confirm step
        // does not return here.
        finish();
    }
}
