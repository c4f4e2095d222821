/*
 * Robolectric tests for the daily leaderboard screen, run against the stub server from
 * AppTestBase. openLeaderBoard signs in, launches the home screen, clicks the side-menu group
 * whose code is "daily_leaderboard" and follows the started leaderboard activity. The tests then
 * check two things: the URI of the last request sent to a path, and the rank-and-name text of each
 * list row. page builds a leaderboard reply, so a test can override the server's default data, for
 * example to put the user's own row far below the first page.
 */
package com.bradara.eqdaily11s.dailypickteam.daily7Leaderboard;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.MenuObject;
import com.bradara.eqdaily11s.stub.StubServer;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DailyLeaderBoardTest extends AppTestBase {

    private static final String GUID = "5f3c2a10-0000-4000-8000-00000000a11c";

    /** Signed in, launched, and the daily leaderboard opened from the side menu of the home screen. */
    private Daily7LeaderBoardActivity openLeaderBoard() {
        signedIn();
        Activity home = launch();
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.listView);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // The code comparison ignores case. The loop does not stop at a match, so any other
            // group with the same code would also be clicked.
            if ("daily_leaderboard".equalsIgnoreCase(((MenuObject) a.getGroup(g)).Code)) {
                // performItemClick needs a flat list position, so the group index is packed into a
                // group position and converted. settle lets the click's activity start run before
                // follow looks for it.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                settle();
            }
        }
        return follow(home, Daily7LeaderBoardActivity.class);
    }

    private String last(String pathPart) {
        List<StubServer.Request> r = server.requests(pathPart);
        // Failing here names the missing path, instead of failing later with an index error on an
        // empty list.
        assertTrue("no request for " + pathPart, !r.isEmpty());
        return r.get(r.size() - 1).uri();
    }

    /** Rank and name shown on each row of the list; the ellipsis row shows its dots. */
    private static List<String> rows(Activity board) {
        ListView list = (ListView) board.findViewById(R.id.lv_daily7_leaderboard);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row each time, so each
            // call reads that position's own data.
            List<String> row = texts(list.getAdapter().getView(i, null, list));
            // A row with one text, the ellipsis row, gives that text alone. Other rows join their
            // first two texts, so "1" and "Ivy Chen" become "1 Ivy Chen".
            out.add(row.size() == 1 ? row.get(0) : row.get(0) + " " + row.get(1));
        }
        return out;
    }

    private static String page(int total, String... rankAndName) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < rankAndName.length; i += 2) {
            // The entry with this name gets the user's GUID, and the board then shows it as "You".
            // Every other entry gets a GUID made by appending its rank to a fixed prefix, so ranks
            // stay distinct.
            String guid = rankAndName[i + 1].equals("Sam Keller") ? GUID : "9a1e0000-0000-4000-8000-0000000000" + rankAndName[i];
            // Entries are joined by commas, with no comma before the first. The rank fills RankNo,
            // Rank and the team name "T" plus rank, total fills TotalMember, and every points
            // field is 10.
            rows.append(rows.length() == 0 ? "" : ",").append("{\"GamedayNo\":\"1\",\"GamedayId\":\"1\",\"TotalMember\":\"")
                    .append(total).append("\",\"RankNo\":\"").append(rankAndName[i]).append("\",\"Rank\":\"").append(rankAndName[i])
                    .append("\",\"TeamName\":\"T").append(rankAndName[i]).append("\",\"MemberInfo\":\"m\",\"GUID\":\"").append(guid)
                    .append("\",\"FullName\":\"").append(rankAndName[i + 1]).append("\",\"SocialId\":\"\",\"ClientId\":\"1\",")
                    .append("\"GamedayPoints\":\"10\",\"PhasePoints\":\"10\",\"OverallPoints\":\"10\",\"Trend\":\"0\",\"IsCeleb\":false}");
        }
        // Wraps the entries in a reply whose Meta reports success, the shape the stub's own
        // leaderboard data uses.
        return "{\"Meta\":{\"Success\":true,\"RetVal\":\"1\",\"Message\":\"\"},\"Data\":[" + rows + "]}";
    }

    @Test
    public void typesAndPeriodsLoadTheirRankingsWithTheUsersRow() {
        Daily7LeaderBoardActivity board = openLeaderBoard();
        // With no choice made, the board asks for option type 1 at phase 1, gameday 2.
        assertTrue(last("/leaderboard/leaders").contains("vOptType=1&vPhaseId=1&vGamedayId=2"));
        assertEquals(Arrays.asList("1 Ivy Chen", "2 You", "3 Nina Berg", "4 Omar Haddad", "5 Tom Reyes"), rows(board));

        NoDefaultSpinner periods = (NoDefaultSpinner) board.findViewById(R.id.spinner_mdpoints);
        // Two periods are offered, and index 1 picks gameday 1 with option type 2.
        assertEquals(2, periods.getAdapter().getCount());
        periods.setSelection(1);
        settle();
        // gameday 1 was yesterday
        String gameday1 = new SimpleDateFormat("dd MMMM", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        assertTrue(texts(board).contains(gameday1));
        assertTrue(last("/leaderboard/leaders").contains("vOptType=2&vPhaseId=1&vGamedayId=1"));
        // Picking the period that is already selected must not send another leaderboard request,
        // so the request count is compared before and after.
        int asked = server.requests("/leaderboard").size();
        periods.setSelection(1);
        settle();
        assertEquals(asked, server.requests("/leaderboard").size());

        tap(board, R.id.txt_type_challenges);
        // The challenges tab keeps the chosen period, type 2 at gameday 1, and asks for page 1 in
        // chunks of 25.
        assertTrue(last("/challengeleaderboard").contains("vOptType=2&vPageNo=1&vPageChunk=25&vPhaseId=1&vGamedayId=1"));
        assertEquals("2 You", rows(board).get(1));

        tap(board, R.id.txt_type_country);
        // The country tab adds a path segment of 6 to both calls, and the rank call also carries
        // the user's GUID.
        assertTrue(last("/rank").contains("/leaderboard/" + GUID + "/6/rank?vOptType=2"));
        assertTrue(last("/leaders").contains("/leaderboard/6/leaders?vOptType=2"));

        // Going back to the first period while on the country tab keeps the 6 segment and returns
        // to type 1 at gameday 2.
        periods.setSelection(0);
        settle();
        assertTrue(last("/leaders").contains("/leaderboard/6/leaders?vOptType=1&vPhaseId=1&vGamedayId=2"));
    }

    @Test
    public void usersRowFarDownFollowsAnEllipsisThatLoadsTheNextPage() {
        // The rank reply puts the user at 40 of 50, while leaders returns only ranks 1 to 3. The
        // gap between them must show as an ellipsis row before the user's row.
        server.override("/Services/api/leaderboard/*/rank", page(50, "40", "Sam Keller"));
        server.override("/Services/api/leaderboard/leaders", page(50, "1", "Ivy Chen", "2", "Nina Berg", "3", "Omar Haddad"));
        Daily7LeaderBoardActivity board = openLeaderBoard();
        assertEquals(Arrays.asList("1 Ivy Chen", "2 Nina Berg", "3 Omar Haddad", "• • •", "40 You"), rows(board));

        // The next page's reply is set before the click, so the request sent by tapping the
        // ellipsis at index 3 gets ranks 4 and 5.
        server.override("/Services/api/leaderboard/leaders", page(50, "4", "Lena Voss", "5", "Ray Okafor"));
        ListView list = (ListView) board.findViewById(R.id.lv_daily7_leaderboard);
        list.getAdapter().getView(3, null, list).performClick();
        settle();
        assertTrue(last("/leaderboard/leaders").contains("vPageNo=2"));
        // New rows are inserted ahead of the ellipsis, and the user's row stays last.
        assertEquals(Arrays.asList("1 Ivy Chen", "2 Nina Berg", "3 Omar Haddad", "4 Lena Voss", "5 Ray Okafor", "• • •",
                "40 You"), rows(board));
    }
}
