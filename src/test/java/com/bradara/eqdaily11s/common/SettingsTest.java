/*
 * Robolectric tests of the settings screen, reached the way a user would. Each test signs in,
 * launches the app, opens Settings from the drawer, then taps views and fills dialogs. It then
 * checks the shown labels, toasts, shared preferences, started activities and the bodies posted to
 * the local `server`. Navigation, waiting, dialogs and preferences come from `AppTestBase`. The
 * private helpers here find an alert row, read a switch image and pick out the latest POST. Server
 * answers come from its data files unless a test overrides one path; the user-name test clears its
 * override so the next call gets the normal answer.
 */
package com.bradara.eqdaily11s.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.MenuObject;
import com.bradara.eqdaily11s.StaticPages.HowToPlayActivity;
import com.bradara.eqdaily11s.StaticPages.PolicyActivity;
import com.bradara.eqdaily11s.StaticPages.TermNConditionActivity;
import com.bradara.eqdaily11s.login.GetStartedActivity;
import com.bradara.eqdaily11s.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SettingsTest extends AppTestBase {

    /**
     * Profile endpoint pattern, used only to give the profile POST a failing answer in the
     * user-name test.
     */
    private static final String PROFILE = "/Services/api/settings/user/*/profile";

    @Test
    public void settingsShowTheProfileAndItsLinksOpenTheStaticPages() {
        SettingsActivity settings = openSettings();
        // `shown` is passed as the assertion message, so a failure prints every text that was
        // found.
        List<String> shown = texts(settings);
        // Team name from the profile, country (6) and club (6) named from the country and team lists.
        assertTrue(shown.toString(), shown.contains("Keller's Seven") && shown.contains("England"));
        assertEquals("England", text(settings, R.id.tv_Users_clubs));
        // The edit pencil must be visible, since the user-name test opens its dialog through this
        // view.
        assertTrue(settings.findViewById(R.id.img_team_name_edit).isShown());

        // Each tap is checked right away, so the intent compared is the one this tap started and
        // not one from another link.
        tap(settings, R.id.tv_howtoplay);
        assertEquals(HowToPlayActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        tap(settings, R.id.tv_tnc);
        assertEquals(TermNConditionActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        tap(settings, R.id.tv_privacypolicy);
        assertEquals(PolicyActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void editUserNameShowsATakenNameThenSavesTheNewOne() {
        SettingsActivity settings = openSettings();
        tap(settings, R.id.img_team_name_edit);
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.ed_edit_box)).setText("Sam's Stars");

        // With `Success` false and `RetVal` "4" the confirm must leave the dialog open and show
        // the taken-name row instead of saving.
        server.override("POST", PROFILE, 200, "{\"Meta\":{\"Success\":false,\"RetVal\":\"4\",\"Message\":\"\"},\"Data\":{}}");
        tapIn(edit, R.id.txt_confirm_btn);
        assertTrue(edit.isShowing());
        assertTrue(edit.findViewById(R.id.lin_team_already_exist).isShown());

        // Once the override is cleared, the same confirm gets the normal answer. The new name then
        // reaches the label, the toast, the "dailyTeamName" preference and the POST body, where
        // the name edit carries `OptType` "1".
        server.clearOverrides();
        tapIn(edit, R.id.txt_confirm_btn);
        assertFalse(edit.isShowing());
        assertEquals("Sam's Stars", text(settings, R.id.tv_Users_teamname));
        assertEquals("User name updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Sam's Stars", prefs().getString("dailyTeamName", ""));
        StubServer.Request post = lastPost("/profile");
        assertTrue(post.body, post.body.contains("\"TeamName\":\"Sam's Stars\"") && post.body.contains("\"OptType\":\"1\""));
    }

    @Test
    public void editCountryPicksFromTheSearchedList() {
        SettingsActivity settings = openSettings();
        tap(settings, R.id.img_country_residence_edit);
        Dialog edit = dialog();
        // The edit dialog starts with the current country; its row opens a second dialog, the
        // searchable picker.
        assertEquals("England", text(edit.findViewById(R.id.tv_teamName)));
        tapIn(edit, R.id.rel_country);
        Dialog picker = dialog();
        ((EditText) picker.findViewById(R.id.searchCountry)).setText("ger");
        ListView countries = (ListView) picker.findViewById(R.id.counryList);
        // Typing "ger" filters the adapter down to exactly one entry, so position 0 below is
        // Germany.
        assertEquals(1, countries.getAdapter().getCount());
        // `performItemClick` with a null view still fires the item listener. `settle` then lets
        // the picker close and the edit dialog label update before it is read.
        countries.performItemClick(null, 0, 0);
        settle();
        assertEquals("Germany", text(edit.findViewById(R.id.tv_teamName)));

        tapIn(edit, R.id.txt_confirm_btn);
        assertEquals("Germany", text(settings, R.id.tv_Users_country_of_residence));
        assertEquals("Country updated", ShadowToast.getTextOfLatestToast());
        StubServer.Request post = lastPost("/profile");
        // The country edit is posted as `CountryId` "2" with `OptType` "2", which tells it apart
        // from the name edit's "1".
        assertTrue(post.body, post.body.contains("\"CountryId\":\"2\"") && post.body.contains("\"OptType\":\"2\""));
    }

    @Test
    public void alertSwitchTurnsAnEventOnAndOff() {
        SettingsActivity settings = openSettings();
        // The Challenges switch starts off; one click must turn its image on and post
        // `EnableNotification` true for `EventId` "3".
        View challenges = alertRow(settings, "Challenges");
        assertEquals(R.drawable.off, switchImage(challenges));

        challenges.findViewById(R.id.img_switch).performClick();
        settle();
        assertEquals(R.drawable.on, switchImage(challenges));
        StubServer.Request on = lastPost("/subscriptions");
        assertTrue(on.body, on.body.contains("\"EnableNotification\":true") && on.body.contains("\"EventId\":[\"3\"]"));

        // Opened again, the list shows what was saved.
        SettingsActivity again = start(SettingsActivity.class, null);
        // A new activity instance must read back the saved "on" state; a second click then turns
        // it off and posts false.
        View row = alertRow(again, "Challenges");
        assertEquals(R.drawable.on, switchImage(row));
        row.findViewById(R.id.img_switch).performClick();
        settle();
        assertEquals(R.drawable.off, switchImage(row));
        assertTrue(lastPost("/subscriptions").body.contains("\"EnableNotification\":false"));
    }

    @Test
    public void logOutClearsTheUserAndGoesBackToGetStarted() {
        SettingsActivity settings = openSettings();
        // A captain is set first so the test can see that logout clears it.
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("27");
        tap(settings, R.id.tv_logout);
        assertEquals(GetStartedActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The default "x" differs from "", so an empty result shows the key was written empty
        // rather than left missing. "dailyGamedayId" must survive logout as "2", and the "MPS_SDK"
        // preferences must be emptied.
        assertEquals("", prefs().getString("guid", "x"));
        assertEquals("", prefs().getString("dailyTeamName", "x"));
        assertEquals("2", prefs().getString("dailyGamedayId", ""));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("MPS_SDK", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals("", DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain());
        assertEquals("", DailyPlayerListDataAccessPlayerInfo.getInstance().getDefaultCaptain());
    }

    /** Signed in, the app opens its home; Settings is the drawer's "settings" entry. */
    private SettingsActivity openSettings() {
        signedIn();
        Activity home = launch();
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.listView);
        ExpandableListAdapter entries = menu.getExpandableListAdapter();
        // Walks the drawer groups to find the one whose `MenuObject` `Code` is "settings".
        for (int g = 0; g < entries.getGroupCount(); g++) {
            if ("settings".equals(((MenuObject) entries.getGroup(g)).Code)) {
                // The group index is packed, then turned into the flat row position that
                // `performItemClick` expects. For example, if group 1 is expanded with two
                // children, group 3 sits at flat position 5.
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
                settle();
                return follow(home, SettingsActivity.class);
            }
        }
        // `fail` throws, so the `return null` only satisfies the compiler.
        fail("no settings entry in the menu");
        return null;
    }

    /**
     * Builds each row fresh with `getView` and no view to reuse, and returns the first whose texts
     * contain `eventName`. If no row matches, the test fails.
     */
    private View alertRow(Activity settings, String eventName) {
        ListView alerts = (ListView) settings.findViewById(R.id.lv_FantasyNoti);
        assertNotNull(alerts.getAdapter());
        for (int i = 0; i < alerts.getAdapter().getCount(); i++) {
            View row = alerts.getAdapter().getView(i, null, alerts);
            if (texts(row).contains(eventName)) {
                return row;
            }
        }
        throw new AssertionError("no alert row " + eventName);
    }

    private static int switchImage(View row) {
        // Reads, through the Robolectric shadow, the drawable resource the switch background was
        // created from, so it can be compared with `R.drawable.on` or `R.drawable.off`.
        return Shadows.shadowOf(row.findViewById(R.id.img_switch).getBackground()).getCreatedFromResId();
    }

    /**
     * Clicks a view inside a dialog, then settles so any posted work finishes before the next
     * assertion.
     */
    private void tapIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
    }

    /**
     * Scans `server.requests(pathPart)` from newest to oldest and returns the latest POST. If
     * there is none it throws, so callers never get null.
     */
    private StubServer.Request lastPost(String pathPart) {
        List<StubServer.Request> all = server.requests(pathPart);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).method.equals("POST")) {
                return all.get(i);
            }
        }
        throw new AssertionError("no POST to " + pathPart);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View v) {
        // Casts to `TextView`, so passing a view that is not a text view fails with
        // `ClassCastException`.
        return ((android.widget.TextView) v).getText().toString();
    }
}
