/*
 * End-to-end tests of the player list reached from the pick screen. Each test walks from the app
 * launch, as a guest, to EQPickTeamActivity and opens the list on its All tab. It then drives the
 * tabs, the sort and team spinners, the add/remove buttons and the player card. Checks cover the
 * rows the list adapter holds, the "n/11" counter and the shared selection object. Row views are
 * built with getView and clicked directly. settle() lets each click's work and network requests
 * finish before the next check.
 */
package com.bradara.eqdaily11s.DailyPlayerListing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.dailypickteam.EQPickTeamActivity;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The player list (DailyPlayerListingActivity) and its player card, opened from the pick screen. */
public class PlayerListingTest extends AppTestBase {

    /**
     * Set by openList so a test can later hand the list's result back to this pick screen.
     */
    private EQPickTeamActivity pick;
    private Intent listIntent;

    /**
     * The selection lives in the object returned by getInstance(), not in an activity, so it is
     * emptied before each test. Otherwise picks or a captain from an earlier test would change the
     * counts.
     */
    @Before
    public void clearPicks() {
        DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.clear();
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("");
    }

    /** Guest home, "Pick your 11", then a tap on the first (empty) slot. */
    private DailyPlayerListingActivity openList(boolean autoFill) {
        Activity getStarted = launch();
        tap(getStarted, R.id.tv_getStarted_btn);
        Activity home = follow(getStarted, HomePageDailySevenActivity.class);
        tap(home, R.id.tv_pick_your_7);
        pick = follow(home, EQPickTeamActivity.class);
        // Auto fill first fills all eleven slots, then All players opens the list. Without it, the
        // first empty slot opens the list. Either way the list must open on skill "0", the All
        // tab.
        if (autoFill) {
            tap(pick, R.id.rel_auto_fill);
            tap(pick, R.id.rel_all_players);
        } else {
            tap(pick, R.id.custom_first);
        }
        // Kept because receiveResult later needs the same intent the pick screen started.
        listIntent = nextStarted(pick);
        assertEquals("0", listIntent.getStringExtra("Skill_Id"));
        return (DailyPlayerListingActivity) startIntent(listIntent);
    }

    /**
     * Returns the adapter items in display order, including the header and see-all rows, not only
     * player rows.
     */
    private static List<PlayerInfo> rows(DailyPlayerListingActivity list) {
        ListView lv = (ListView) list.findViewById(R.id.lv_players);
        List<PlayerInfo> out = new ArrayList<>();
        for (int p = 0; p < lv.getAdapter().getCount(); p++) {
            out.add((PlayerInfo) lv.getAdapter().getItem(p));
        }
        return out;
    }

    /** Taps the +/- of the row of the player with the given id on the shown tab. */
    private void plusMinus(DailyPlayerListingActivity list, String playerId) {
        ListView lv = (ListView) list.findViewById(R.id.lv_players);
        List<PlayerInfo> rows = rows(list);
        for (int p = 0; p < rows.size(); p++) {
            if (playerId.equals(rows.get(p).getId())) {
                // A fresh row is inflated for position p and its button clicked. This works
                // because the click acts on the adapter's data; settle() then lets the list and
                // counter redraw.
                lv.getAdapter().getView(p, null, lv).findViewById(R.id.txt_Add_N_Remove_Player).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row for " + playerId);
    }

    /**
     * Counter text in the form "selected/11", e.g. "0/11" before any pick.
     */
    private static String count(DailyPlayerListingActivity list) {
        return ((TextView) list.findViewById(R.id.tv_selected_count)).getText().toString();
    }

    @Test
    public void tabsSeeAllSortFilterAddRemoveAndDoneRedrawsThePick() {
        DailyPlayerListingActivity list = openList(false);
        assertEquals("0/11", count(list));
        // All tab: per position a header, its players, then a see-all row
        List<PlayerInfo> all = rows(list);
        List<String> headers = new ArrayList<>();
        List<String> seeAll = new ArrayList<>();
        for (PlayerInfo row : all) {
            if ("header".equals(row.isbanner)) {
                headers.add(row.skill);
            } else if ("true".equals(row.isSeeAll)) {
                seeAll.add(row.skill);
            }
        }
        // Skills "1" to "4" must each give one header and one see-all row, in that order.
        assertEquals("[1, 2, 3, 4]", headers.toString());
        assertEquals("[1, 2, 3, 4]", seeAll.toString());

        // the DEF see-all row opens the DEF tab
        ListView lv = (ListView) list.findViewById(R.id.lv_players);
        // Clicking the see-all row of skill "2" switches the list to that skill's tab. Every row
        // shown there must then be a player of skill 2.
        lv.getAdapter().getView(all.indexOf(findSeeAll(all, "2")), null, lv).findViewById(R.id.rly_seeall).performClick();
        settle();
        List<PlayerInfo> defenders = rows(list);
        // Positions of one injured ("i") and one fit (empty status) defender, used for the
        // recycling check.
        int injured = -1;
        int fit = -1;
        for (int p = 0; p < defenders.size(); p++) {
            assertEquals("2", defenders.get(p).getSkill());
            if ("i".equals(defenders.get(p).PlayerStatus)) {
                injured = p;
            } else if ("".equals(defenders.get(p).PlayerStatus)) {
                fit = p;
            }
        }
        // the injured player's row, recycled for a fit one, drops the injury icon
        View recycled = lv.getAdapter().getView(injured, null, lv);
        assertNotNull(recycled.findViewById(R.id.img_injured).getBackground());
        recycled = lv.getAdapter().getView(fit, recycled, lv);
        assertNull(recycled.findViewById(R.id.img_injured).getBackground());

        // The order before sorting, kept to prove that the sort changes it.
        List<PlayerInfo> byPoints = rows(list);
        // sort by "Selection %": highest first
        Spinner sort = (Spinner) list.findViewById(R.id.sp_sort);
        // There is no break, so the last position whose item is "Selection %" gets selected. If
        // that text were absent, nothing would change and the assertFalse below would fail.
        for (int i = 0; i < sort.getCount(); i++) {
            if ("Selection %".equals(sort.getItemAtPosition(i))) {
                sort.setSelection(i);
            }
        }
        settle();
        List<PlayerInfo> sorted = rows(list);
        assertFalse(sorted.equals(byPoints));
        // Each value must be at least the next, e.g. "12.5" before "9.0". The values are parsed as
        // doubles, so every row needs a numeric selectionPer.
        for (int i = 1; i < sorted.size(); i++) {
            assertTrue(Double.parseDouble(sorted.get(i - 1).selectionPer) >= Double.parseDouble(sorted.get(i).selectionPer));
        }

        // team filter: the first entry is all teams; another keeps only that team's players
        Spinner teams = (Spinner) list.findViewById(R.id.sp_team);
        assertEquals("All teams", teams.getItemAtPosition(0));
        teams.setSelection(1);
        settle();
        // Team id at index 1 of the data the team spinner is built from, paired with the entry
        // just selected.
        String teamId = DailyPlayerListDataAccessPlayerInfo.getInstance().getDaily7SpinnerData(list).get(1).teamId;
        List<PlayerInfo> filtered = rows(list);
        // The filter must keep some rows and drop some.
        assertTrue(filtered.size() > 0 && filtered.size() < sorted.size());
        for (PlayerInfo row : filtered) {
            assertEquals(teamId, row.getTeamId());
        }

        // Three taps on one player: add (1/11), remove (0/11), then add again, so Done returns one
        // pick.
        String id = filtered.get(0).getId();
        plusMinus(list, id);
        assertEquals("1/11", count(list));
        plusMinus(list, id);
        assertEquals("0/11", count(list));
        plusMinus(list, id);

        tap(list, R.id.tv_done);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(list).getResultCode());
        // Robolectric does not deliver activity results on its own, so the result is handed to the
        // pick screen here.
        Shadows.shadowOf(pick).receiveResult(listIntent, Activity.RESULT_OK, null);
        settle();
        // The first slot's tag becomes the player id plus "p0"; the second slot keeps "-1".
        assertEquals(id + "p0", String.valueOf(pick.findViewById(R.id.custom_first).getTag()));
        assertEquals("-1", String.valueOf(pick.findViewById(R.id.custom_second).getTag()));
    }

    /**
     * Throws rather than returning null, so a missing row fails with a message naming the skill.
     */
    private static PlayerInfo findSeeAll(List<PlayerInfo> rows, String skill) {
        for (PlayerInfo row : rows) {
            if ("true".equals(row.isSeeAll) && skill.equals(row.skill)) {
                return row;
            }
        }
        throw new AssertionError("no see-all row for " + skill);
    }

    @Test
    public void twelfthPlayerIsRefusedAndRemovingOneFreesASlot() {
        // Auto fill leaves 11/11 before the list opens.
        DailyPlayerListingActivity list = openList(true);
        assertEquals("11/11", count(list));
        String picked = null;
        String free = null;
        // Both ids must come from the same tab, since plusMinus searches only the shown tab. The
        // ids are reset for each tab, and the loop stops at the first tab that has both a selected
        // and an unselected player.
        for (int tab = 1; tab <= 4 && (picked == null || free == null); tab++) {
            list.setTabFromAllTab(String.valueOf(tab));
            picked = null;
            free = null;
            for (PlayerInfo row : rows(list)) {
                if ("true".equals(row.isPlayerSelected) && picked == null) {
                    picked = row.getId();
                } else if ("false".equals(row.isPlayerSelected) && free == null) {
                    free = row.getId();
                }
            }
        }
        // A twelfth add is refused with a toast and changes neither the counter nor the selection.
        plusMinus(list, free);
        assertEquals("Only 11 players", ShadowToast.getTextOfLatestToast());
        assertEquals("11/11", count(list));
        assertFalse(DailyPlayerListDataAccessPlayerInfo.getInstance().isPlayerSelected(free));

        // Removing one player frees a slot, so the same add now succeeds and the count returns to
        // 11.
        plusMinus(list, picked);
        plusMinus(list, free);
        assertEquals("11/11", count(list));
        assertTrue(DailyPlayerListDataAccessPlayerInfo.getInstance().isPlayerSelected(free));
        assertFalse(DailyPlayerListDataAccessPlayerInfo.getInstance().isPlayerSelected(picked));
    }

    @Test
    public void playerCardShowsDetailsUpcomingAndRecentFixturesWithPoints() {
        DailyPlayerListingActivity list = openList(false);
        list.setTabFromAllTab("3");
        ListView lv = (ListView) list.findViewById(R.id.lv_players);
        List<PlayerInfo> rows = rows(list);
        int p = 0;
        // Scans the skill "3" tab for player 1007, which the test expects to find there.
        while (!"1007".equals(rows.get(p).getId())) {
            p++;
        }
        // Tapping the row body, not +/-, opens the card as a dialog. The card loads the player's
        // details from the player endpoint.
        lv.getAdapter().getView(p, null, lv).findViewById(R.id.lly_add_player).performClick();
        settle();
        Dialog card = dialog();
        List<String> shown = texts(card.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("M. Hoffmann"));
        assertTrue(server.requests("/Services/api/gameplay/player/1007").size() > 0);
        ListView upcoming = (ListView) card.findViewById(R.id.lv_nonLoggedList);
        ListView recent = (ListView) card.findViewById(R.id.lv_recent_list);
        // Exactly one recent fixture is expected. Its row lists the opponent and the points for
        // each statistic.
        assertEquals(1, recent.getAdapter().getCount());
        List<String> recentRow = texts(recent.getAdapter().getView(0, null, recent));
        // FRA 2-1 GER, with the points of each statistic
        assertTrue(recentRow.toString(), recentRow.contains("GER") && recentRow.contains("Assists") && recentRow.contains("3"));
        List<String> upcomingRow = texts(upcoming.getAdapter().getView(0, null, upcoming));
        assertTrue(upcomingRow.toString(), upcomingRow.contains("ITA"));

        // adding from the card counts like the list's +
        card.findViewById(R.id.lin_add_player).performClick();
        settle();
        // Adding from the card must update the list's counter too.
        assertEquals("1/11", count(list));
    }
}
