/*
 * Tests the side menu that the main screens share. userHome rewrites the login reply's
 * UserGamedays so that the stored gameday, 2, is either on the user's list or not. It then
 * launches and checks that the app lands on the home screen. rows and click both read the drawer's
 * ExpandableListView through its adapter: rows keeps the titles of group rows whose inner
 * container is visible, and click performs an item click on the group with a given code and
 * returns the next intent the screen started. One test opens the drawer and clicks every code in
 * turn. The other compares the visible rows for a live gameday, a user with a team, a user without
 * one, and a guest.
 */
package com.bradara.eqdaily11s.SlidingMenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.Leagues.LeagueHomeCheckActivity;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.StaticPages.DailyPrizesActivity;
import com.bradara.eqdaily11s.StaticPages.DailyRulesNFaqActivity;
import com.bradara.eqdaily11s.StaticPages.HowToPlayActivity;
import com.bradara.eqdaily11s.challenge.ActivityChallengesLanding;
import com.bradara.eqdaily11s.common.SettingsActivity;
import com.bradara.eqdaily11s.dailymanageTeam.DailyMyPointsActivity;
import com.bradara.eqdaily11s.dailymanageTeam.EQManageTeamActivity;
import com.bradara.eqdaily11s.dailypickteam.EQPickTeamActivity;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard.Daily7LeaderBoardActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The side menu every main screen sits in, built from the stand-in's menu feed. */
public class SlidingMenuTest extends AppTestBase {

    /** Signs in a user whose session lists the given gamedays (the stored gameday is 2). */
    private CustomSlidingMenuActivity userHome(String gamedays) throws Exception {
        signedIn();
        // String.replace matches only the exact text "UserGamedays": "1" of the session file,
        // spacing included. If the file's layout differs, nothing is replaced and the app gets the
        // unchanged session.
        server.override("POST", "/Services/api/user/login", 200, server.dataFile(SESSION)
                .replace("\"UserGamedays\": \"1\"", "\"UserGamedays\": \"" + gamedays + "\""));
        Activity home = launch();
        // Asserting first gives a readable failure; otherwise the cast below would throw if launch
        // ended on another screen.
        assertTrue(home instanceof HomePageDailySevenActivity);
        return (CustomSlidingMenuActivity) home;
    }

    /** The menu rows shown, by their names from the feed. */
    private static List<String> rows(CustomSlidingMenuActivity screen) {
        ExpandableListView list = screen.listview;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Passing null as convertView inflates and binds a fresh row each time, so its
            // visibility is whatever the adapter sets for that group, not what happens to be on
            // screen.
            View row = adapter.getGroupView(i, false, null, list);
            // Hidden entries are still counted in getGroupCount; only the visibility of
            // lly_child_row tells whether the row is shown.
            if (row.findViewById(R.id.lly_child_row).getVisibility() == View.VISIBLE) {
                out.add(((TextView) row.findViewById(R.id.textTitle)).getText().toString());
            }
        }
        return out;
    }

    /** Clicks the menu row with the given code and returns what it started (null for none). */
    private Intent click(CustomSlidingMenuActivity screen, String code) {
        ExpandableListView list = screen.listview;
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (((MenuObject) adapter.getGroup(i)).Code.equals(code)) {
                // performItemClick takes a position in the flattened list, which differs from the
                // group index once a group is expanded. For example, with group 0 expanded to 3
                // children, group 2 sits at flat position 5.
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
                list.performItemClick(adapter.getGroupView(i, false, null, list), flat, i);
                // Returns the first matching row's intent, which is null when the click started
                // nothing.
                return nextStarted(screen);
            }
        }
        // An unknown code fails here, not later as a null intent.
        throw new AssertionError("no menu row " + code);
    }

    @Test
    public void theMenuIconOpensTheMenuAndEachRowOpensItsScreen() throws Exception {
        // "1,2" contains the stored gameday 2, so this user has a team for it.
        CustomSlidingMenuActivity home = userHome("1,2");
        tap(home, R.id.img_menuOrBack_icon);
        // 20 steps of 50 ms give one second of main-looper time. Each computeScroll call advances
        // the drawer's slide by one step.
        for (int i = 0; i < 20; i++) {
            // Nothing draws under Robolectric, so the drawer's slide is stepped by hand.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.drawerLayout.computeScroll();
        }
        assertTrue(home.drawerLayout.isDrawerOpen(home.drawer_container));

        // LinkedHashMap keeps insertion order, so rows are clicked in this order and the failing
        // code is named in the assertion message.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("daily_home", HomePageDailySevenActivity.class);
        screens.put("daily_mydaily", EQManageTeamActivity.class);
        screens.put("daily_pick7", EQPickTeamActivity.class);
        screens.put("daily_leagues", LeagueHomeCheckActivity.class);
        screens.put("daily_challenges", ActivityChallengesLanding.class);
        screens.put("daily_leaderboard", Daily7LeaderBoardActivity.class);
        screens.put("daily_mypoints", DailyMyPointsActivity.class);
        screens.put("daily_faq", DailyRulesNFaqActivity.class);
        screens.put("daily_htp", HowToPlayActivity.class);
        screens.put("daily_prizes", DailyPrizesActivity.class);
        screens.put("settings", SettingsActivity.class);
        for (Map.Entry<String, Class<?>> e : screens.entrySet()) {
            // Every click is made on the same home screen; only the started intent is checked, not
            // the new activity.
            Intent started = click(home, e.getKey());
            assertEquals(e.getKey(), e.getValue().getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theRowsFollowLoginTheTeamForTheGamedayAndTheLiveState() throws Exception {
        // Turns the current gameday from unlocked to locked while it stays current, which the menu
        // treats as live. The search text includes a newline and three spaces, so it matches only
        // the fixture file's exact layout.
        server.override("/Services/api/gameplay/encodedfixtures", server.dataFile("fixtures.json")
                .replace("\"GDIsLocked\": \"0\",\n   \"GDIsCurrent\": \"1\"", "\"GDIsLocked\": \"1\",\n   \"GDIsCurrent\": \"1\""));
        List<String> live = rows(userHome("1,2"));
        assertTrue(live.contains("Home") && !live.contains("Pick 7") && !live.contains("My Daily 7"));

        // Drops the fixtures override, so the gameday is unlocked again. userHome adds the login
        // override back itself.
        server.clearOverrides();
        List<String> withTeam = rows(userHome("1,2"));
        assertTrue(withTeam.contains("My Daily 7") && !withTeam.contains("Pick 7"));
        assertTrue(withTeam.contains("Leagues") && withTeam.contains("Challenges") && withTeam.contains("Settings"));

        // Both entries contain the digit 2 but neither equals 2. Pick 7 showing instead of My
        // Daily 7 means the gameday list is matched entry by entry.
        List<String> otherDays = rows(userHome("12,21"));
        assertTrue(otherDays.contains("Pick 7") && !otherDays.contains("My Daily 7"));

        // With preferences cleared no user is signed in, so launch lands on the get-started screen
        // instead of home.
        prefs().edit().clear().commit();
        Activity getStarted = launch();
        tap(getStarted, R.id.tv_getStarted_btn);
        List<String> guest = rows((CustomSlidingMenuActivity) follow(getStarted, HomePageDailySevenActivity.class));
        assertTrue(guest.contains("Pick 7") && guest.contains("Leaderboard"));
        // A guest sees only the rows that need no account.
        assertTrue(!guest.contains("Leagues") && !guest.contains("Challenges") && !guest.contains("My Daily 7"));
    }
}
