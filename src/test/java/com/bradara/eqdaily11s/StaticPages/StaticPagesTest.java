/*
 * Tests the static content pages: rules and FAQ, prizes, how to play, terms and privacy policy.
 * Each page is reached the way a user would reach it, through a drawer entry or a link on the
 * settings screen. check compares the page's header text and WebView body with the Data of the
 * JSON file under static/, and checks that the latest request to that feed asked for language=en.
 * menu finds a drawer entry by code, either as a top-level group or as a child of a named group,
 * clicks it at its flat position and follows the activity it started. The second test serves one
 * feed a reply with no Data and another a 500, and expects a blank body, a page that stays open,
 * and a back tap that finishes it.
 */
package com.bradara.eqdaily11s.StaticPages;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.MenuObject;
import com.bradara.eqdaily11s.common.SettingsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class StaticPagesTest extends AppTestBase {

    @Test
    public void eachPageFromTheMenuAndSettingsShowsItsFetchedHeadlineAndBody() throws Exception {
        signedIn();
        Activity home = launch();
        // A null group code means the entry is a top-level group. "classic" is a group whose
        // children hold the other pages.
        check(menu(home, null, "daily_faq", DailyRulesNFaqActivity.class), "rules.json", "/feed/rules");
        check(menu(home, null, "daily_prizes", DailyPrizesActivity.class), "prizes.json", "/feed/prizes");
        check(menu(home, "classic", "htp", HowToPlayActivity.class), "howtoplay.json", "/feed/howtoplay");
        // The rules feed is asked for a second time here, which is why check reads only the latest
        // request.
        check(menu(home, "classic", "faq", RulesNFaqActivity.class), "rules.json", "/feed/rules");
        Activity prizes = menu(home, "classic", "prizes", PrizesActivity.class);
        check(prizes, "prizes.json", "/feed/prizes");
        assertTrue(texts(prizes).toString(), texts(prizes).contains("Win"));

        SettingsActivity settings = menu(home, null, "settings", SettingsActivity.class);
        tap(settings, R.id.tv_tnc);
        // follow picks up the activity the settings screen started for its terms link.
        check(follow(settings, TermNConditionActivity.class), "terms.json", "/feed/terms");
        tap(settings, R.id.tv_privacypolicy);
        check(follow(settings, PolicyActivity.class), "policy.json", "/feed/policy");
    }

    @Test
    public void aFailedOrEmptyFeedLeavesThePageBlankAndBackCloses() {
        server.override("/Services/api/feed/howtoplay", "{\"Meta\":{\"RetVal\":\"1\"}}");
        // An empty 500 reply for the rules feed, alongside the how-to-play reply that has no Data.
        server.override("GET", "/Services/api/feed/rules", 500, "");
        // The feeds' base address comes with the config the splash loads.
        launch();
        HowToPlayActivity howTo = start(HowToPlayActivity.class, null);
        // A null result means loadDataWithBaseURL was never called on the body WebView.
        assertNull(Shadows.shadowOf((WebView) howTo.findViewById(R.id.txt_body)).getLastLoadDataWithBaseURL());
        // A failed load leaves the page open rather than closing it.
        assertFalse(howTo.isFinishing());
        DailyRulesNFaqActivity rules = start(DailyRulesNFaqActivity.class, null);
        assertNull(Shadows.shadowOf((WebView) rules.findViewById(R.id.txt_body)).getLastLoadDataWithBaseURL());
        assertFalse(rules.isFinishing());
        tap(rules, R.id.rly_back);
        assertTrue(rules.isFinishing());
    }

    private void check(Activity page, String file, String feed) throws Exception {
        // Expected values are read from the same file the server serves, so editing the file's
        // wording does not break the test.
        JSONObject data = new JSONObject(server.dataFile("static/" + file)).getJSONObject("Data");
        assertEquals(data.getString("headline"), ((TextView) page.findViewById(R.id.txt_headerText)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL body = Shadows.shadowOf((WebView) page.findViewById(R.id.txt_body)).getLastLoadDataWithBaseURL();
        // The body must be passed to the WebView unchanged: this is an exact string comparison.
        assertEquals(data.getString("body"), body.data);
        // get(size - 1) throws when the feed was never requested, so a page that never fetched
        // fails here.
        assertTrue(server.requests(feed).get(server.requests(feed).size() - 1).query.contains("language=en"));
    }

    /** Clicks the drawer entry with the code (a child of the group with groupCode, if given) and follows it. */
    private <T extends Activity> T menu(Activity home, String groupCode, String code, Class<T> type) {
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.listView);
        ExpandableListAdapter entries = menu.getExpandableListAdapter();
        for (int g = 0; g < entries.getGroupCount(); g++) {
            MenuObject group = (MenuObject) entries.getGroup(g);
            // -1 marks "no match in this group"; it is replaced by a packed position only when the
            // code is found.
            long packed = -1;
            if (groupCode == null && code.equals(group.Code)) {
                packed = ExpandableListView.getPackedPositionForGroup(g);
            } else if (groupCode != null && groupCode.equals(group.Code)) {
                // A child has a flat position only while its group is expanded, so the group is
                // opened before the children are searched.
                menu.expandGroup(g);
                for (int c = 0; c < entries.getChildrenCount(g); c++) {
                    if (code.equals(((MenuObject) entries.getChild(g, c)).Code)) {
                        // If two children share a code, the last one wins.
                        packed = ExpandableListView.getPackedPositionForChild(g, c);
                    }
                }
            }
            if (packed != -1) {
                if (groupCode == null) {
                    // Only a top-level entry's own group is collapsed. After a child click its
                    // group stays expanded.
                    menu.collapseGroup(g);
                }
                // The flat position is looked up after the expand or collapse above, so it matches
                // the list as it now stands.
                menu.performItemClick(null, menu.getFlatListPosition(packed), 0);
                settle();
                return follow(home, type);
            }
        }
        // fail always throws, so the return below is never reached.
        fail("no menu entry " + code);
        return null;
    }
}
