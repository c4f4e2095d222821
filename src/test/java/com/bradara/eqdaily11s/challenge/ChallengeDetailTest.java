/*
 * Tests the challenges leaderboard on the landing screen and the challenge detail screen.
 * openLanding signs in, launches to home and taps the overall challenges tile. Most checks read
 * the query of the latest matching server request to see which page (vPageNo, vPageChunk), option
 * (vOptType), day (vGamedayId) or opponent (vOpponentInfo) was asked for, and then read the rows
 * shown. The live-points test moves the main looper's clock with idle. It builds the detail
 * through an ActivityController so it can pause and resume it and count livepoints requests. The
 * last test pauses the screen during its first load, then serves an empty details reply.
 */
package com.bradara.eqdaily11s.challenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChallengeDetailTest extends AppTestBase {

    @Test
    public void leaderboardPagesByEllipsisSwitchesToAMatchDayAndOpensARow() {
        ActivityChallengesLanding landing = openLanding();
        tap(landing, R.id.rel_leaderboard);
        ListView board = landing.findViewById(R.id.lv_viewLeaderBoards_challenges);
        List<String> rows = texts(board);
        assertTrue(rows.toString(), rows.contains("Ivy Chen") && rows.contains("Omar Haddad"));
        // Page one shows five rows, and the fifth is the ellipsis that loads more.
        assertEquals(5, board.getAdapter().getCount());
        board.getChildAt(4).performClick();
        settle();
        // Clicking the ellipsis asks for page 2 in chunks of 25. startsWith ignores any parameters
        // after these.
        assertTrue(last(server.requests("/challengeleaderboard")).query.startsWith("vOptType=1&vPageNo=2&vPageChunk=25"));
        // The count stays 5 while Lena Vogt appears, so the ellipsis row gave way to the newly
        // loaded member.
        assertEquals("every member is shown: no ellipsis left", 5, board.getAdapter().getCount());
        assertTrue(texts(board).contains("Lena Vogt"));

        ((android.widget.Spinner) landing.findViewById(R.id.spinner_mdpoints)).setSelection(1);
        settle();
        String query = last(server.requests("/challengeleaderboard")).query;
        // Spinner position 1 switches to option type 2, starts again from page 1 and names gameday
        // 1.
        assertTrue(query, query.startsWith("vOptType=2&vPageNo=1") && query.contains("vGamedayId=1"));

        board.getChildAt(0).findViewById(R.id.lly_row).performClick();
        ActivityChallengeDetail detail = follow(landing, ActivityChallengeDetail.class);
        // The detail request carries the row's opponent info and gameday 2.
        assertTrue(last(server.requests("/details")).query.startsWith("vOptType=1&vOpponentInfo=m-0b03&vGamedayId=2"));
        assertEquals("Ivy Chen", text(detail, R.id.tvMyChallengesSummaryTitleOpponentUser));
    }

    @Test
    public void detailShowsTotalsTheDaysAndBothLineUpsAndViewTeamsLoadsAnotherDay() {
        ActivityChallengesLanding landing = openLanding();
        landing.lstChallenges.getChildAt(0).findViewById(R.id.llChallengesContainer).performClick();
        ActivityChallengeDetail detail = follow(landing, ActivityChallengeDetail.class);
        assertEquals("Nina Berg", text(detail, R.id.tvMyChallengesSummaryTitleOpponentUser));
        assertEquals("1", text(detail, R.id.tvChallengesWinsValue));
        // texts walks the whole detail screen, so this checks the result label, both line-ups and
        // the fixture together.
        List<String> shown = texts(detail.expListView);
        assertTrue(shown.toString(), shown.contains("YOU WON") && shown.contains("Moreau") && shown.contains("FRA vs GER")
                && shown.contains("Becker"));

        // Against Omar there are two days: the one asked for is open, the other loads on "View teams".
        Intent vsOmar = new Intent(detail, ActivityChallengeDetail.class)
                .putExtra("opponentUserInfo", "o-0b02").putExtra("GamedayId", "1");
        // The detail screen reads the opponent and the requested day from these two extras.
        detail = start(ActivityChallengeDetail.class, vsOmar);
        ExpandableListView days = detail.expListView;
        // Group 1 is the requested gameday 1 and is open. Group 0, the other day, is collapsed and
        // has not loaded its teams yet.
        assertEquals(2, days.getExpandableListAdapter().getGroupCount());
        assertTrue(days.isGroupExpanded(1));
        assertFalse(days.isGroupExpanded(0));
        // A freshly inflated group view shows whether the adapter binds the "View teams" link for
        // the collapsed day.
        View viewTeams = days.getExpandableListAdapter().getGroupView(0, false, null, days).findViewById(R.id.llViewTeams);
        assertEquals(View.VISIBLE, viewTeams.getVisibility());
        viewTeams.performClick();
        settle();
        // The click asks for gameday 2 with option type 2, for the same opponent.
        assertTrue(last(server.requests("/details")).query.startsWith("vOptType=2&vOpponentInfo=o-0b02&vGamedayId=2"));
        // Loading the other day opens its group and closes the one that was open, and the progress
        // bar is hidden afterwards.
        assertTrue(days.isGroupExpanded(0));
        assertFalse(days.isGroupExpanded(1));
        assertEquals(View.GONE, detail.llProgressBar.getVisibility());
    }

    @Test
    public void livePointsRefreshWhileAMatchIsLiveAndStopWhenPaused() throws Exception {
        // Locks the current gameday so the detail screen treats it as live and polls for points.
        server.override("/Services/api/gameplay/encodedfixtures", server.dataFile("fixtures.json")
                .replace("\"GDIsLocked\": \"0\",\n   \"GDIsCurrent\": \"1\"", "\"GDIsLocked\": \"1\",\n   \"GDIsCurrent\": \"1\""));
        // One live match, 201, with status 3 and totals for three players. The detail screen
        // recomputes the day's points from these totals.
        server.override("/Services/api/gameplay/livepoints", "{\"Meta\":{\"RetVal\":\"1\"},\"Data\":[{\"MatchId\":\"201\",\"Status\":\"3\","
                + "\"Players\":[{\"PlayerId\":\"1001\",\"Points\":{\"TotalPoints\":\"4\"}},{\"PlayerId\":\"1016\",\"Points\":{\"TotalPoints\":\"5\"}},"
                + "{\"PlayerId\":\"1005\",\"Points\":{\"TotalPoints\":\"6\"}}]}]}");
        ActivityChallengesLanding landing = openLanding();
        tap(landing, R.id.rel_leaderboard);
        ListView board = landing.findViewById(R.id.lv_viewLeaderBoards_challenges);
        board.getChildAt(3).findViewById(R.id.lly_row).performClick();
        // setup runs create, start and resume. Keeping the controller lets the test pause and
        // resume the same activity later.
        ActivityController<ActivityChallengeDetail> c = Robolectric.buildActivity(ActivityChallengeDetail.class, nextStarted(landing)).setup();
        settle();
        ActivityChallengeDetail detail = c.get();
        // Opening the screen makes exactly one livepoints request.
        assertEquals(1, server.requests("/livepoints").size());
        CompleteSingleChallengeData.DetailsSingleChallenge today = detail.listDataHeader.get(0);
        assertEquals("2", today.GamedayId);
        // Moreau 4 + captain Conti 5 x 2 against Becker 6.
        assertEquals("14", today.UserPoints);
        assertEquals("6", today.OpponentPoints);
        // Index 6 of the user's line-up is Conti. The reply gave 5 points, and the screen shows
        // them doubled to 10.
        assertEquals("Conti", detail.listDataChild.get(today).userPlayers.get(6).Surname);
        assertEquals("10", detail.listDataChild.get(today).userPlayers.get(6).Points);

        // Within 30 seconds of looper time, one more request goes out.
        idle(30);
        assertEquals(2, server.requests("/livepoints").size());
        c.pause();
        // While paused, 90 seconds pass with no further request, so polling stops on pause.
        idle(90);
        assertEquals(2, server.requests("/livepoints").size());
        c.resume();
        settle();
        // Resuming asks again at once, without waiting for the clock to move.
        assertEquals(3, server.requests("/livepoints").size());
    }

    @Test
    public void pausedDuringTheFirstLoadStillLoadsAndAFailedLoadShowsTheEmptyPanel() {
        ActivityChallengesLanding landing = openLanding();
        landing.lstChallenges.getChildAt(0).findViewById(R.id.llChallengesContainer).performClick();
        Intent open = nextStarted(landing);
        ActivityController<ActivityChallengeDetail> c = Robolectric.buildActivity(ActivityChallengeDetail.class, open).setup();
        // Pausing before settle means the first details reply arrives while the screen is paused.
        c.pause();
        settle();
        c.resume();
        settle();
        // After resuming, the data loaded during the pause is shown and the progress bar is gone.
        assertEquals("Nina Berg", text(c.get(), R.id.tvMyChallengesSummaryTitleOpponentUser));
        assertEquals(View.GONE, c.get().llProgressBar.getVisibility());

        // An empty body for every details path makes the load fail.
        server.override("/Services/api/challenge/*/details", "");
        ActivityChallengeDetail failed = start(ActivityChallengeDetail.class, open);
        // The failed load shows the no-data panel and still hides the progress bar.
        assertEquals(View.VISIBLE, failed.llNoChallengesData.getVisibility());
        assertEquals(View.GONE, failed.llProgressBar.getVisibility());
    }

    // ---- helpers -----------------------------------------------------------------------------

    private ActivityChallengesLanding openLanding() {
        signedIn();
        Activity home = launch();
        assertTrue(home instanceof HomePageDailySevenActivity);
        tap(home, R.id.llOverAllChallengesViewPoints);
        return follow(home, ActivityChallengesLanding.class);
    }

    /** Lets the clock run on by the given seconds, as the phone would while the screen stays open. */
    private void idle(int seconds) {
        // Runs the main-looper tasks that fall due within that time, such as a scheduled
        // live-points refresh.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T> T last(List<T> list) {
        // Fails with "nothing asked" when no request matched, instead of an index error.
        assertFalse("nothing asked", list.isEmpty());
        return list.get(list.size() - 1);
    }
}
