/*
 * Drives picking eleven players on the pitch screen and confirming the team, through the guest
 * path (confirm, almost done, SDK login) and the signed-in path. The tests check slot tags, the
 * shared selection singleton, dialogs, toasts and the JSON body POSTed to the team endpoint. The
 * singleton holds the chosen players and captain across activities, so every test starts from an
 * emptied one. A slot's tag is "-1" when empty; otherwise its text before the first "p" is
 * compared with the captain id.
 */
package com.bradara.eqdaily11s.dailypickteam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListingActivity;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.MenuObject;
import com.bradara.eqdaily11s.login.AlmostDoneActivity;
import com.bradara.eqdaily11s.login.LoginActivity;
import com.bradara.eqdaily11s.stub.StubServer;
import com.bradara.mps.sdk.ui.MPSLoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Pick the daily 11 (EQPickTeamActivity) and confirm it (DailyConfirmSquadActivity, AlmostDone, login). */
public class PickTeamTest extends AppTestBase {

    /**
     * Listed in pitch order, so index i is slot i + 1; slotTag(pick, 2) reads the third slot.
     */
    private static final int[] SLOTS = {R.id.custom_first, R.id.custom_second, R.id.custom_third, R.id.custom_fourth,
            R.id.custom_fifth, R.id.custom_sixth, R.id.custom_seventh, R.id.custom_eight, R.id.custom_nine,
            R.id.custom_ten, R.id.custom_eleven};

    @Before
    public void clearPicks() {
        DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.clear();
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("");
    }

    /** Guest: launch, Get started, home, then "Pick your 11". */
    private EQPickTeamActivity guestPick() {
        Activity getStarted = launch();
        tap(getStarted, R.id.tv_getStarted_btn);
        Activity home = follow(getStarted, HomePageDailySevenActivity.class);
        tap(home, R.id.tv_pick_your_7);
        return follow(home, EQPickTeamActivity.class);
    }

    /** Auto-fill, then Save opens the captain picker; the first row becomes captain. */
    private void autoFillAndPickCaptain(EQPickTeamActivity pick) {
        tap(pick, R.id.rel_auto_fill);
        // Save after auto-fill opens the captain picker rather than submitting at once.
        tap(pick, R.id.rel_save_team);
        ListView captains = (ListView) dialog().findViewById(R.id.lv_pickCaptain);
        // Builds the adapter's first row view and clicks it. settle() then lets the resulting
        // navigation or submit request finish before the caller goes on.
        captains.getAdapter().getView(0, null, captains).performClick();
        settle();
    }

    private static String slotTag(Activity activity, int i) {
        // String.valueOf turns a missing tag into "null" instead of throwing, so an untagged slot
        // simply fails the comparison.
        return String.valueOf(activity.findViewById(SLOTS[i]).getTag());
    }

    private static List<String> dialogTexts() {
        return texts(((Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getWindow().getDecorView());
    }

    @Test
    public void pickFromMenuAutoFillRemoveCaptainAndFixtures() {
        EQPickTeamActivity first = guestPick();
        // the menu's "Pick 7" opens the same screen
        ExpandableListView menu = (ExpandableListView) first.findViewById(R.id.listView);
        // Unlike the points-screen helper, the match is case-sensitive, the loop does not stop at
        // the first hit and the click passes id 0.
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            if ("daily_pick7".equals(((MenuObject) menu.getExpandableListAdapter().getGroup(g)).Code)) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
            }
        }
        EQPickTeamActivity pick = follow(first, EQPickTeamActivity.class);

        tap(pick, R.id.img_upcoming_fixtures);
        // The joined dialog texts serve as the failure message, so a miss shows everything the
        // fixtures dialog contained.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("FRA") && dialogTexts().contains("ESP"));

        tap(pick, R.id.rel_auto_fill);
        for (int i = 0; i < SLOTS.length; i++) {
            // After auto-fill no slot may be empty. The save button then replaces the auto-fill
            // button.
            assertFalse(slotTag(pick, i).equals("-1"));
        }
        assertTrue(pick.findViewById(R.id.rel_save_team).isShown());
        assertFalse(pick.findViewById(R.id.rel_auto_fill).isShown());

        tap(pick, R.id.custom_third);
        dialog().findViewById(R.id.lin_make_captain).performClick();
        String captain = DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain();
        // Splitting on "p" keeps the text before the first "p", for example a tag "1005p3" gives
        // "1005", which must equal the stored captain id.
        assertEquals(slotTag(pick, 2).split("p")[0], captain);
        assertTrue(pick.findViewById(R.id.custom_third).findViewById(R.id.img_captain_ind).isShown());

        // removing the captain empties the slot and the captain, and offers auto-fill again
        tap(pick, R.id.custom_third);
        dialog().findViewById(R.id.lin_remove_player).performClick();
        settle();
        assertEquals("-1", slotTag(pick, 2));
        assertEquals("", DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain());
        assertTrue(pick.findViewById(R.id.rel_auto_fill).isShown());
        // Removing one player leaves 10 in the shared selection.
        assertEquals(10, DailyPlayerListDataAccessPlayerInfo.getInstance().getG7SelectedArrayListSize());
    }

    @Test
    public void guestConfirmGoesToAlmostDoneAndLoginSubmitsThePickedTeam() throws Exception {
        EQPickTeamActivity pick = guestPick();
        autoFillAndPickCaptain(pick);
        // The captain is read before navigation so the submitted body can be checked against it
        // after login.
        String captain = DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain();
        assertFalse(captain.isEmpty());
        DailyConfirmSquadActivity confirm = follow(pick, DailyConfirmSquadActivity.class);
        ((EditText) confirm.findViewById(R.id.ed_teamName)).setText("Guest Giants");
        tap(confirm, R.id.tv_confirmTeamBtn);
        AlmostDoneActivity almost = follow(confirm, AlmostDoneActivity.class);
        tap(almost, R.id.tv_loginRegister_btn);
        LoginActivity login = follow(almost, LoginActivity.class);
        signInThroughSdk(login);

        // a new user has no team name yet, so the confirm screen submits the picked team under the typed one
        DailyConfirmSquadActivity submitting = follow(login, DailyConfirmSquadActivity.class);
        // Every recorded request under the daily user path is scanned, and the last POST whose
        // path ends in "/team" is kept.
        List<StubServer.Request> posts = server.requests("/Services/api/daily/user/");
        StubServer.Request submit = null;
        for (StubServer.Request r : posts) {
            if (r.method.equals("POST") && r.path.endsWith("/team")) {
                submit = r;
            }
        }
        assertNotNull("picked team not submitted after login", submit);
        JSONObject body = new JSONObject(submit.body);
        assertEquals(captain, body.getString("CaptainId"));
        // The body after login carries the captain, all 11 players and the name typed before
        // login.
        assertEquals(11, body.getJSONArray("Players").length());
        assertEquals("Guest Giants", body.getString("TeamName"));
        assertEquals("Team submitted", ShadowToast.getTextOfLatestToast());
        follow(submitting, HomePageDailySevenActivity.class);
        // The submitted name is also kept in preferences under dailyTeamName.
        assertEquals("Guest Giants", prefs().getString("dailyTeamName", ""));
    }

    /** LoginActivity opens the SDK's login screen; signs in there with an e-mail new to the stand-in and hands the result back. */
    private void signInThroughSdk(LoginActivity login) {
        // The SDK intent recorded from LoginActivity is started by hand and its form is filled in.
        // receiveResult then hands RESULT_OK back to LoginActivity as if the SDK screen had
        // returned.
        Intent sdkIntent = nextStarted(login);
        MPSLoginActivity sdk = (MPSLoginActivity) startIntent(sdkIntent);
        firstEditText(sdk.findViewById(R.id.container)).setText("guest.giants@example.com");
        tap(sdk, R.id.mps_sdk_btn_login);
        Shadows.shadowOf(login).receiveResult(sdkIntent, Activity.RESULT_OK, null);
        settle();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void newNameIsSubmittedKeptAndReportedAsSuccess() throws Exception {
        // An empty team name and no gamedays make the confirm screen ask for a name and submit it.
        server.override("POST", "/Services/api/user/login", 200, server.dataFile(SESSION)
                .replace("\"TeamName\": \"Keller's Seven\"", "\"TeamName\": \"\"").replace("\"UserGamedays\": \"1\"", "\"UserGamedays\": \"\""));
        signedIn();
        Activity home = launch();
        tap(home, R.id.tv_pick_your_7);
        EQPickTeamActivity pick = follow(home, EQPickTeamActivity.class);
        autoFillAndPickCaptain(pick);
        // a country feed that fails on this screen keeps the countries loaded at the start
        server.override("GET", "/Services/api/feed/countries", 500, "");
        DailyConfirmSquadActivity confirm = follow(pick, DailyConfirmSquadActivity.class);

        // too short a name is refused
        ((EditText) confirm.findViewById(R.id.ed_teamName)).setText(" ab ");
        tap(confirm, R.id.tv_confirmTeamBtn);
        // The field is trimmed in place to "ab". Two characters are refused with a toast, and no
        // activity is started.
        assertEquals("ab", ((EditText) confirm.findViewById(R.id.ed_teamName)).getText().toString());
        assertEquals("Minimum 3 characters", ShadowToast.getTextOfLatestToast());
        assertTrue(nextStarted(confirm) == null);

        // the check boxes and the country go with the team
        tap(confirm, R.id.tv_mcd_cb);
        tap(confirm, R.id.tv_news_letter_cb);
        tap(confirm, R.id.rel_countryofResidence);
        EditText search = (EditText) dialog().findViewById(R.id.searchCountry);
        search.setText("ger");
        ListView countries = (ListView) dialog().findViewById(R.id.counryList);
        // Typing "ger" filters the country list down to one row, which is then picked.
        assertEquals(1, countries.getAdapter().getCount());
        countries.performItemClick(null, 0, 0);
        assertEquals("Germany", ((android.widget.TextView) confirm.findViewById(R.id.sp_countryofResidence)).getText().toString());
        ((EditText) confirm.findViewById(R.id.ed_teamName)).setText("Sam/s Side");
        // Clearing overrides here lets the submit reach the default team answer, and the failing
        // country feed no longer applies.
        server.clearOverrides();
        tap(confirm, R.id.tv_confirmTeamBtn);
        JSONObject body = new JSONObject(lastPost("/team").body);
        assertEquals("Sams Side", body.getString("TeamName"));
        assertEquals("1", body.getString("IsPromotion"));
        assertEquals("1", body.getString("IsNewsletter"));
        // The expected id is looked up in countries.json so that no id is written into the
        // assertion.
        assertEquals(countryIdOf("Germany"), body.getString("CountryId"));
        assertEquals("Team submitted", ShadowToast.getTextOfLatestToast());
        assertEquals("Sams Side", prefs().getString("dailyTeamName", ""));
        follow(confirm, HomePageDailySevenActivity.class);
    }

    private String countryIdOf(String name) throws Exception {
        org.json.JSONArray list = new JSONObject(server.dataFile("countries.json")).getJSONArray("Data");
        for (int i = 0; i < list.length(); i++) {
            if (name.equals(list.getJSONObject(i).optString("CountryName"))) {
                return list.getJSONObject(i).optString("CountryId");
            }
        }
        // "?" never matches a real id, so a country missing from the file fails the assertion that
        // uses it.
        return "?";
    }

    private StubServer.Request lastPost(String pathEnd) {
        StubServer.Request last = null;
        // server.requests matches more than the path end, so POST and endsWith are checked again.
        // The last match wins.
        for (StubServer.Request r : server.requests(pathEnd)) {
            if (r.method.equals("POST") && r.path.endsWith(pathEnd)) {
                last = r;
            }
        }
        assertNotNull("no POST " + pathEnd, last);
        return last;
    }

    @Test
    public void submitRefusalsNameTakenAndDeadlineCrossed() throws Exception {
        signedIn();
        Activity home = launch();
        tap(home, R.id.tv_pick_your_7);
        EQPickTeamActivity pick = follow(home, EQPickTeamActivity.class);
        server.override("POST", "/Services/api/daily/user/*/team", 200,
                "{\"Meta\":{\"Success\":false,\"RetVal\":\"26\",\"Message\":\"\"},\"Data\":{}}");
        autoFillAndPickCaptain(pick);
        // RetVal "26" is shown as a taken name, and the pick screen stays open.
        assertEquals("This team name is taken", ShadowToast.getTextOfLatestToast());
        assertTrue(nextStarted(pick) == null);

        server.override("POST", "/Services/api/daily/user/*/team", 200,
                "{\"Meta\":{\"Success\":false,\"RetVal\":\"2\",\"Message\":\"\"},\"Data\":{}}");
        tap(pick, R.id.rel_save_team);
        // showedToast checks every toast shown, not only the latest, so an extra toast after the
        // deadline one does not fail this.
        assertTrue(ShadowToast.showedToast("The deadline has passed"));
    }

    @Test
    public void slotLeftShowingAPlayerTheListRemovedOpensTheList() {
        EQPickTeamActivity pick = guestPick();
        tap(pick, R.id.rel_auto_fill);
        // remove the 5th player on the pitch, then in the list remove the 4th
        tap(pick, R.id.custom_fifth);
        dialog().findViewById(R.id.lin_remove_player).performClick();
        settle();
        // The player id in the fourth slot is noted before the listing opens, so it can be found
        // in the list.
        String fourth = slotTag(pick, 3).split("p")[0];
        tap(pick, R.id.rel_all_players);
        Intent listIntent = nextStarted(pick);
        DailyPlayerListingActivity list = (DailyPlayerListingActivity) startIntent(listIntent);
        ListView lv = (ListView) list.findViewById(R.id.lv_players);
        // The player may sit under any of the four tabs, so each tab is searched and the remove
        // button is clicked wherever the id is found.
        for (String tab : new String[]{"1", "2", "3", "4"}) {
            list.setTabFromAllTab(tab);
            for (int p = 0; p < lv.getAdapter().getCount(); p++) {
                if (fourth.equals(((PlayerInfo) lv.getAdapter().getItem(p)).getId())) {
                    lv.getAdapter().getView(p, null, lv).findViewById(R.id.txt_Add_N_Remove_Player).performClick();
                }
            }
        }
        tap(list, R.id.tv_done);
        // The listing's result is handed back by hand. The fourth slot still shows a player the
        // list removed, and a tap on it must open the listing rather than the player dialog.
        Shadows.shadowOf(pick).receiveResult(listIntent, Activity.RESULT_OK, null);
        settle();
        tap(pick, R.id.custom_fourth);
        Intent next = nextStarted(pick);
        assertNotNull(next);
        assertEquals(DailyPlayerListingActivity.class.getName(), next.getComponent().getClassName());
    }
}
