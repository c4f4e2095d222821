/*
 * Robolectric tests of the daily team flow against the local `server`. A team is picked and
 * submitted from home, then reopened on the manage screen, where players are removed or
 * auto-filled and the captain is changed. Saving a changed team posts to "/transfers" with the
 * captain id and one transfer per changed slot. Saving with no change posts nothing. Picks and the
 * captain live in the `DailyPlayerListDataAccessPlayerInfo` singleton, which the screens share and
 * which is reset before each test. Slot contents are read from each slot view's tag.
 */
package com.bradara.eqdaily11s.dailymanageTeam;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListingActivity;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.dailypickteam.EQPickTeamActivity;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Manage the saved daily team (EQManageTeamActivity): load, change, save, and the home showing it. */
public class ManageTeamTest extends AppTestBase {

    /**
     * The eleven team slots in screen order; `slotIds` reads them in this order, so index 6 is the
     * seventh slot.
     */
    private static final int[] SLOTS = {R.id.custom_first, R.id.custom_second, R.id.custom_third, R.id.custom_fourth,
            R.id.custom_fifth, R.id.custom_sixth, R.id.custom_seventh, R.id.custom_eight, R.id.custom_nine,
            R.id.custom_ten, R.id.custom_eleven};
    private static final String TEAM_PATH = "/Services/api/daily/user/*/team";

    /**
     * The singleton keeps selected players and the captain across tests in the same run, so
     * without this a test would start with earlier picks.
     */
    @Before
    public void clearPicks() {
        DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.clear();
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("");
    }

    private static List<String> slotIds(Activity activity) {
        List<String> ids = new ArrayList<>();
        for (int slot : SLOTS) {
            // Keeps the part of the tag before the first "p"; for a tag such as "123p4" this gives
            // "123". An empty slot's "-1" stays "-1", and a null tag becomes "null".
            ids.add(String.valueOf(activity.findViewById(slot).getTag()).split("p")[0]);
        }
        return ids;
    }

    /**
     * Returns the latest POST whose path ends with `pathEnd`, or null if there is none, so tests
     * can assert that nothing was sent. The `endsWith` check keeps "/gameplay/teams" out when
     * looking for "/team".
     */
    private StubServer.Request lastPost(String pathEnd) {
        StubServer.Request last = null;
        for (StubServer.Request r : server.requests(pathEnd)) {
            if (r.method.equals("POST") && r.path.endsWith(pathEnd)) {
                last = r;
            }
        }
        return last;
    }

    /**
     * Signed in, the stand-in answering a saved team of today's gameday: the first 11 players of its feed, the
     * 7th captain; opens the manage screen from home.
     */
    private EQManageTeamActivity manageSavedTeam() throws Exception {
        // Builds the saved team from the first 11 players of the players feed. Their "skill" and
        // "teamId" values are copied into the team's "Skill" and "TeamId", and index 6 is marked
        // captain.
        JSONArray feed = new JSONObject(server.dataFile("players.json")).getJSONArray("Data");
        JSONArray players = new JSONArray();
        for (int i = 0; i < 11; i++) {
            JSONObject p = feed.getJSONObject(i);
            players.put(new JSONObject().put("Id", p.getString("Id")).put("Skill", p.getString("skill"))
                    .put("IsCaptain", i == 6 ? "1" : "0").put("Points", "0").put("TeamId", p.getString("teamId")));
        }
        JSONObject team = new JSONObject(server.dataFile("daily_team_saved.json"));
        team.getJSONObject("Data").put("Players", players);
        // Only the GET is overridden, so saves still reach the server's normal answers.
        server.override("GET", TEAM_PATH, 200, team.toString());
        signedIn();
        Activity home = launch();
        tap(home, R.id.rel_manage_team);
        return follow(home, EQManageTeamActivity.class);
    }

    private static List<String> savedIds(JSONArray players) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < players.length(); i++) {
            ids.add(players.getJSONObject(i).getString("Id"));
        }
        return ids;
    }

    @Test
    public void savedTeamChangedTwoPlayersAndCaptainIsSavedAndShownAtHome() throws Exception {
        signedIn();
        Activity home = launch();
        tap(home, R.id.tv_pick_your_7);
        EQPickTeamActivity pick = follow(home, EQPickTeamActivity.class);
        // Auto-fill completes the pick, and save then asks for a captain; the first row of the
        // captain list is chosen.
        tap(pick, R.id.rel_auto_fill);
        tap(pick, R.id.rel_save_team);
        ListView captains = (ListView) dialog().findViewById(R.id.lv_pickCaptain);
        captains.getAdapter().getView(0, null, captains).performClick();
        settle();
        // the user already has a team name: submitted at once, then home shows the picks
        assertEquals("Team submitted", ShadowToast.getTextOfLatestToast());
        // The ids of the submitted team are taken from the posted "/team" body, in order.
        List<String> picked = savedIds(new JSONObject(lastPost("/team").body).getJSONArray("Players"));
        home = follow(pick, HomePageDailySevenActivity.class);
        String firstName = DailyPlayerListDataAccessPlayerInfo.getInstance().getG11SelectedPlayerArrayList().get(0).getSurname();
        assertTrue(texts(home).contains(firstName));

        tap(home, R.id.rel_manage_team);
        EQManageTeamActivity manage = follow(home, EQManageTeamActivity.class);
        // The manage screen must show the same players in the same slots, with save disabled until
        // something changes.
        assertEquals(picked, slotIds(manage));
        assertFalse(manage.findViewById(R.id.rel_save_team).isEnabled());

        // Empties the second and third slots and makes the fourth slot's player captain, so
        // `newCaptain` is `picked.get(3)`.
        tap(manage, R.id.custom_second);
        dialog().findViewById(R.id.lin_remove_player).performClick();
        tap(manage, R.id.custom_third);
        dialog().findViewById(R.id.lin_remove_player).performClick();
        tap(manage, R.id.custom_fourth);
        dialog().findViewById(R.id.lin_make_captain).performClick();
        settle();
        String newCaptain = picked.get(3);

        // Tapping an empty slot starts the player list. Its intent is launched by hand, and its
        // result is later handed back with `receiveResult`, as if the list had returned to manage.
        tap(manage, R.id.custom_second);
        Intent listIntent = nextStarted(manage);
        DailyPlayerListingActivity list = (DailyPlayerListingActivity) startIntent(listIntent);
        ListView lv = (ListView) list.findViewById(R.id.lv_players);
        List<String> added = new ArrayList<>();
        list.setTabFromAllTab("3");
        // Adds at most two players that are not selected and not already in the saved team; their
        // ids are kept for the checks below.
        for (int p = 0; p < lv.getAdapter().getCount() && added.size() < 2; p++) {
            PlayerInfo row = (PlayerInfo) lv.getAdapter().getItem(p);
            if ("false".equals(row.isPlayerSelected) && !picked.contains(row.getId())) {
                lv.getAdapter().getView(p, null, lv).findViewById(R.id.txt_Add_N_Remove_Player).performClick();
                added.add(row.getId());
            }
        }
        tap(list, R.id.tv_done);
        Shadows.shadowOf(manage).receiveResult(listIntent, Activity.RESULT_OK, null);
        settle();
        assertTrue(manage.findViewById(R.id.rel_save_team).isEnabled());

        tap(manage, R.id.rel_save_team);
        JSONObject body = new JSONObject(lastPost("/transfers").body);
        assertEquals(newCaptain, body.getString("CaptainId"));
        JSONArray transfers = body.getJSONArray("Transfers");
        // Two removals and two additions make exactly two transfers. Each must bring in an added
        // player, and the one checked must take out one of the two removed players.
        assertEquals(2, transfers.length());
        assertTrue(added.contains(transfers.getJSONObject(0).getString("InPlayerId")));
        assertTrue(picked.subList(1, 3).contains(transfers.getJSONObject(1).getString("OutPlayerId")));
        assertEquals("Team submitted", ShadowToast.getTextOfLatestToast());

        // the stand-in serves back the changed team: home and manage show it
        home = follow(manage, HomePageDailySevenActivity.class);
        tap(home, R.id.rel_manage_team);
        manage = follow(home, EQManageTeamActivity.class);
        List<String> now = slotIds(manage);
        assertTrue(now.containsAll(added));
        // After the save, reopening manage must show the added players, neither removed one, and
        // the new captain in the singleton.
        assertFalse(now.contains(picked.get(1)) || now.contains(picked.get(2)));
        assertEquals(newCaptain, DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain());
    }

    @Test
    public void onlyACaptainChangeIsSavedAndNoChangeSendsNothing() throws Exception {
        EQManageTeamActivity manage = manageSavedTeam();

        List<String> ids = slotIds(manage);
        // The loaded team has no empty slot, and the captain is the seventh slot's player, as
        // `manageSavedTeam` set it.
        assertFalse(ids.contains("-1"));
        assertEquals(ids.get(6), DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain());
        // Saving with nothing changed must send no "/transfers" request.
        tap(manage, R.id.rel_save_team);
        assertTrue(lastPost("/transfers") == null);

        // A captain change alone enables save and posts the new captain with an empty `Transfers`
        // list.
        tap(manage, R.id.custom_first);
        dialog().findViewById(R.id.lin_make_captain).performClick();
        settle();
        assertTrue(manage.findViewById(R.id.rel_save_team).isEnabled());
        tap(manage, R.id.rel_save_team);
        StubServer.Request save = lastPost("/transfers");
        assertNotNull(save);
        JSONObject body = new JSONObject(save.body);
        assertEquals(slotIds(manage).get(0), body.getString("CaptainId"));
        assertEquals(0, body.getJSONArray("Transfers").length());
        assertEquals("Team submitted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCaptainPickedOnSaveAfterTheCaptainLeftIsSavedAsAnUpdate() throws Exception {
        EQManageTeamActivity manage = manageSavedTeam();
        // Removing the captain, auto-filling and saving asks for a captain. The save must still go
        // to "/transfers" as a one-transfer update and never to "/team".
        tap(manage, R.id.custom_seventh);
        dialog().findViewById(R.id.lin_remove_player).performClick();
        settle();
        tap(manage, R.id.rel_auto_fill);
        tap(manage, R.id.rel_save_team);
        ListView captains = (ListView) dialog().findViewById(R.id.lv_pickCaptain);
        captains.getAdapter().getView(0, null, captains).performClick();
        settle();
        assertTrue(lastPost("/team") == null);
        assertEquals(1, new JSONObject(lastPost("/transfers").body).getJSONArray("Transfers").length());
    }

    @Test
    public void autoFillAfterARemovalThenDeadlineCrossedGoesHome() throws Exception {
        EQManageTeamActivity manage = manageSavedTeam();
        List<String> before = slotIds(manage);
        tap(manage, R.id.custom_fifth);
        dialog().findViewById(R.id.lin_remove_player).performClick();
        settle();
        // A removed slot's tag becomes "-1". While a slot is empty, auto-fill is shown and save is
        // hidden.
        assertEquals("-1", String.valueOf(manage.findViewById(R.id.custom_fifth).getTag()));
        assertTrue(manage.findViewById(R.id.rel_auto_fill).isShown());
        assertFalse(manage.findViewById(R.id.rel_save_team).isShown());

        tap(manage, R.id.rel_auto_fill);
        // Auto-fill must fill the gap with someone other than the removed player and record
        // exactly one transfer.
        List<String> after = slotIds(manage);
        assertFalse(after.contains("-1"));
        assertFalse(after.contains(before.get(4)));
        assertEquals(1, DailyPlayerListDataAccessPlayerInfo.getInstance().getDailytransferList().size());

        // `RetVal` "2" on the transfers POST must give the deadline toast and send the user back
        // home.
        server.override("POST", "/Services/api/daily/user/*/transfers", 200,
                "{\"Meta\":{\"Success\":false,\"RetVal\":\"2\",\"Message\":\"\"},\"Data\":{}}");
        tap(manage, R.id.rel_save_team);
        assertTrue(ShadowToast.showedToast("The deadline has passed"));
        follow(manage, HomePageDailySevenActivity.class);
    }
}
