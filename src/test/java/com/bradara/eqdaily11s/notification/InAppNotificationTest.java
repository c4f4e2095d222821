/*
 * Tests the in-app notification list opened from the home screen's bell, on the stub server's
 * data. They cover which screen a row opens by its event id, marking a row read with a
 * stats-update POST, paging when the list is scrolled to its end, the read state shown by tint and
 * badge, and an empty list when the list call fails. Helpers read rows through the list adapter's
 * getView with fresh views, so they see each position's current data.
 */
package com.bradara.eqdaily11s.notification;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.ScrollListView;
import com.bradara.eqdaily11s.dailymanageTeam.DailyMyPointsActivity;
import com.bradara.eqdaily11s.dailymanageTeam.EQManageTeamActivity;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.stub.StubServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InAppNotificationTest extends AppTestBase {

    /**
     * The star stands for the user path segment, so the override matches any user's list call.
     */
    private static final String LIST = "/Services/api/notification/user/*/notifications";

    @Test
    public void bellListsNotificationsAndRowsOpenTheirScreens() {
        InAppNotificationActivity list = openFromBell();
        assertTrue(texts(list).contains("Matchday 1 points are in: you scored 38."));
        // The first page holds 15 rows.
        assertEquals(15, rows(list).getCount());

        // Row 301: deadline (event 1), unread -> manage team, and marked read on the server.
        click(list, 0);
        assertEquals(EQManageTeamActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        // Marking a row read posts both its notification id and its event id.
        StubServer.Request read = server.requests("/notification/user/stats-update").get(0);
        assertEquals("POST", read.method);
        assertTrue(read.body, read.body.contains("\"NotificationId\":\"301\"") && read.body.contains("\"EventId\":\"1\""));

        // Row 302: points are in (event 2), already read -> my points, nothing posted.
        click(list, 1);
        assertEquals(DailyMyPointsActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        // An already-read row opens its screen without posting again, so the count stays at one.
        assertEquals(1, server.requests("/notification/user/stats-update").size());
    }

    @Test
    public void scrollingToTheBottomFetchesTheNextRowsUntilAShortPage() {
        InAppNotificationActivity list = openFromBell();
        assertEquals(15, rows(list).getCount());

        scrollToBottom(list);
        // The second request asks for rows 16 to 30 and gets 5 back, so the list grows from 15 to
        // 20.
        assertEquals(20, rows(list).getCount());
        assertEquals("Daily 7s is back for the new season.", rowText(list, 19));
        assertEquals(1, pagesAsked("vFromRowNum=16&vToRowNum=30"));

        // A page shorter than asked for was the last one: reaching the bottom again asks for nothing.
        scrollToBottom(list);
        assertEquals(1, pagesAsked("vFromRowNum=16&"));
        assertEquals(0, pagesAsked("vFromRowNum=31&"));
    }

    @Test
    public void aRowReadIsNoLongerTintedNorCountedOnTheBadge() {
        InAppNotificationActivity list = openFromBell();
        // An unread row is tinted with the selected colour until it is opened.
        assertTrue(tinted(list, 0));
        click(list, 0);
        Activity home = launch();
        // After one row is read, the home badge shows the unread count that remains, 1 here.
        assertEquals("1", ((TextView) home.findViewById(R.id.txt_noti)).getText().toString());
        tap(home, R.id.rly_noti);
        assertFalse(tinted(follow(home, InAppNotificationActivity.class), 0));
    }

    @Test
    public void failedListReplyLeavesTheListEmpty() {
        // A server error with an empty body must leave an empty list and an open screen, not a
        // crash or a close.
        server.override("GET", LIST, 500, "");
        InAppNotificationActivity list = openFromBell();
        assertEquals(0, rows(list).getCount());
        assertTrue(!list.isFinishing());
    }

    private InAppNotificationActivity openFromBell() {
        signedIn();
        Activity home = launch();
        assertTrue(home instanceof HomePageDailySevenActivity);
        tap(home, R.id.rly_noti);
        return follow(home, InAppNotificationActivity.class);
    }

    private static ListAdapter rows(Activity list) {
        return ((ScrollListView) list.findViewById(R.id.lv_notification)).getAdapter();
    }

    private void click(Activity list, int row) {
        ScrollListView lv = (ScrollListView) list.findViewById(R.id.lv_notification);
        // The click goes to the row's own layout, since rows handle taps there rather than through
        // the list's item click.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.rly_row).performClick();
        settle();
    }

    private static String rowText(Activity list, int row) {
        ScrollListView lv = (ScrollListView) list.findViewById(R.id.lv_notification);
        return texts(lv.getAdapter().getView(row, null, lv)).get(0);
    }

    /** List requests with the given row range (the home's badge poll keeps asking for 1-15). */
    private int pagesAsked(String range) {
        int n = 0;
        for (StubServer.Request r : server.requests("/notifications")) {
            // Callers end the range with "&", so "vFromRowNum=16&" does not also count a query
            // starting at 160.
            n += r.query.contains(range) ? 1 : 0;
        }
        return n;
    }

    private static boolean tinted(Activity list, int row) {
        ScrollListView lv = (ScrollListView) list.findViewById(R.id.lv_notification);
        View tint = lv.getAdapter().getView(row, null, lv).findViewById(R.id.rly_row);
        // The tint is the row background's colour compared with the selected list item colour. A
        // background that is not a ColorDrawable would throw here.
        return ((ColorDrawable) tint.getBackground()).getColor() == ContextCompat.getColor(list, R.color.league_listitem_selected);
    }

    private void scrollToBottom(Activity list) {
        ScrollListView lv = (ScrollListView) list.findViewById(R.id.lv_notification);
        // Selecting the last row scrolls to the bottom, and the list reacts there by asking for
        // the next page.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        settle();
    }
}
