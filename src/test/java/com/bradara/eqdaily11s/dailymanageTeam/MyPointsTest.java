/*
 * Exercises the daily points screen against a stub server. Each test signs in, opens the screen
 * from the home screen's side menu, then drives its views and checks both what is shown and which
 * request URIs the server recorded. Responses are changed per test by overriding an endpoint with
 * an edited copy of a data file. A test can call clearOverrides part-way through, so that later
 * requests see the data files again. Helpers find a side-menu group by its code, a child of the
 * matchday strip by position, and the URI of the latest matching request.
 */
package com.bradara.eqdaily11s.dailymanageTeam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.MenuObject;
import com.bradara.eqdaily11s.challenge.ActivityChallengesLanding;
import com.bradara.eqdaily11s.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyPointsTest extends AppTestBase {

    /**
     * Team feed path used with server.override in the first test; the user segment is written as
     * "*" rather than as a concrete id.
     */
    private static final String TEAM = "/Services/api/daily/user/*/team";

    /** Taps the side-menu entry with the given code. */
    private void menu(Activity activity, String code) {
        // Walks the adapter's groups rather than the visible rows, so the entry is found even if
        // the list has not laid out all rows.
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            if (code.equalsIgnoreCase(((MenuObject) a.getGroup(g)).Code)) {
                // The group index is turned into a packed position and then into the flat row
                // index that performItemClick expects. settle() follows so the activity start
                // caused by the click has run before the caller looks for it.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                settle();
                return;
            }
        }
        // A code that matches no group fails here with its name, instead of leaving the caller
        // waiting on a screen that never opened.
        throw new AssertionError("no menu entry " + code);
    }

    /** Signed in, launched, and My Points opened from the side menu of the home screen. */
    private DailyMyPointsActivity openMyPoints() {
        signedIn();
        Activity home = launch();
        menu(home, "daily_mypoints");
        return follow(home, DailyMyPointsActivity.class);
    }

    private View matchday(Activity myPoints, int index) {
        // The matchday items sit one level down, inside the strip's first child, so index 0 is the
        // first matchday shown.
        ViewGroup strip = (ViewGroup) myPoints.findViewById(R.id.hz_daily_matchdays);
        return ((ViewGroup) strip.getChildAt(0)).getChildAt(index);
    }

    private String last(String pathPart) {
        // The assertion guards r.get(r.size() - 1): with no recorded request, the index would be
        // -1.
        List<StubServer.Request> r = server.requests(pathPart);
        assertTrue("no request for " + pathPart, !r.isEmpty());
        return r.get(r.size() - 1).uri();
    }

    @Test
    public void twoMatchdaysAreListedAndEachLoadsItsTeam() throws Exception {
        // Gameday ids and points are paired by position: gameday 1 with 38 and gameday 2 with 41,
        // giving the two labels and values asserted below.
        server.override("/Services/api/user/login", server.dataFile(SESSION)
                .replace("\"UserGamedays\": \"1\"", "\"UserGamedays\": \"1,2\"")
                .replace("\"UserGamedayPoints\": \"38\"", "\"UserGamedayPoints\": \"38,41\""));
        // Turns the gameday 1 team file into a gameday 2 one. Its overall points of 79 equal the
        // session's 38 + 41, its rank is 1, it has no wins, and the listed player scores 12.
        server.override(TEAM, server.dataFile("daily_team_gd1.json").replace("\"GamedayId\": \"1\"", "\"GamedayId\": \"2\"")
                .replace("\"OVPoints\": \"38\"", "\"OVPoints\": \"79\"").replace("\"OVRank\": \"2\"", "\"OVRank\": \"1\"")
                .replace("\"GamedayWins\": \"1\"", "\"GamedayWins\": \"0\"").replace("\"Points\": \"7\"", "\"Points\": \"12\""));
        DailyMyPointsActivity myPoints = openMyPoints();

        List<String> shown = texts(myPoints);
        assertTrue(shown.containsAll(Arrays.asList("Matchday 1", "38", "Matchday 2", "41")));
        // The first team request already carries gamedayId=2, so the screen loads the last listed
        // matchday on opening.
        assertTrue(last("/daily/user/").contains("gamedayId=2"));
        assertEquals("79", text(myPoints, R.id.tv_total_points_Value));
        assertEquals("1", text(myPoints, R.id.tv_overall_rank_value));
        assertEquals("0", text(myPoints, R.id.tvOverAllWinsValue));
        assertTrue(shown.containsAll(Arrays.asList("L. Moreau", "12")));

        // Overrides are cleared before tapping so that the gameday 1 request is answered by the
        // unedited team file: 38 points, rank 2, one win, player on 7.
        server.clearOverrides();
        matchday(myPoints, 0).performClick();
        settle();
        assertTrue(last("/daily/user/").contains("gamedayId=1"));
        assertEquals("38", text(myPoints, R.id.tv_total_points_Value));
        assertEquals("2", text(myPoints, R.id.tv_overall_rank_value));
        assertEquals("1", text(myPoints, R.id.tvOverAllWinsValue));
        assertTrue(texts(myPoints).contains("7"));
    }

    @Test
    public void playerCardShowsTheMatchdaysPointsAndChallengesOpen() {
        DailyMyPointsActivity myPoints = openMyPoints();
        tap(myPoints, R.id.custom_first);
        Dialog card = dialog();
        // Opening a player card fetches that player for the screen's gameday, here player 1001 and
        // gameday 1.
        assertTrue(last("/gameplay/player/").contains("/player/1001?gamedayId=1"));
        List<String> shown = texts(card.getWindow().getDecorView());
        assertTrue(shown.contains("L. Moreau"));
        assertTrue(shown.contains("Goalkeeper"));
        assertTrue(shown.contains("Minutes played"));
        // On this screen the card's button row is GONE, not merely invisible.
        assertEquals(View.GONE, card.findViewById(R.id.lin_popup_btns).getVisibility());
        card.dismiss();

        tap(myPoints, R.id.llOverAllChallengesViewPoints);
        assertEquals(ActivityChallengesLanding.class.getName(), nextStarted(myPoints).getComponent().getClassName());
    }

    @Test
    public void shareOnFacebookAndTwitter() {
        DailyMyPointsActivity myPoints = openMyPoints();
        tap(myPoints, R.id.rel_share);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Share your team via"));
        dialog().findViewById(R.id.img_FBShare).performClick();
        settle();
        // Tapping the share image first asks the server to generate the image; only the fixed path
        // segments after the id are matched.
        assertTrue(last("/generate").endsWith("/api/share/5f3c2a10-0000-4000-8000-00000000a11c/1/1/1/en/generate"));
        String shared = texts(dialog().getWindow().getDecorView()).toString();
        // The texts of the dialog that appears next are joined into one string, so that both link
        // parts can be searched and the whole text shown on failure.
        assertTrue(shared, shared.contains("/en/daily11s/manage-team") && shared.contains("/androidfantasy"));

        tweet(myPoints, AlertDialog.BUTTON_POSITIVE);
        String post = last("/app/post");
        // The post carries phase 1, gameday 1 and platform 2, plus non-empty slots for the token
        // and verifier query parameters.
        assertTrue(post, post.contains("phaseId=1&gamedayId=1&platform=2&token=") && post.contains("&verifier="));
        assertEquals("Posted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the share dialog, taps the tweet icon and presses the given button of the AlertDialog
     * that follows. It settles after each click so the asynchronous request and its callbacks have
     * finished before the caller checks anything.
     */
    private void tweet(Activity myPoints, int button) {
        tap(myPoints, R.id.rel_share);
        dialog().findViewById(R.id.img_TweetShare).performClick();
        settle();
        ((AlertDialog) dialog()).getButton(button).performClick();
        settle();
    }

    @Test
    public void tweetNotPostedWhenServerRefusesOrAnswersNonsenseOrAuthIsCancelled() {
        DailyMyPointsActivity myPoints = openMyPoints();
        // The first two attempts differ only in the body: a well-formed refusal (Success false),
        // then a body that is not JSON at all. Both must end in the same toast.
        server.override("/Services/api/share/user/*/app/post", "{\"Meta\":{\"Success\":false,\"RetVal\":\"0\"}}");
        tweet(myPoints, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Could not post", ShadowToast.getTextOfLatestToast());

        server.override("/Services/api/share/user/*/app/post", "<html>busy</html>");
        tweet(myPoints, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Could not post", ShadowToast.getTextOfLatestToast());
        // Both refused attempts did reach the server, which is why the count is 2.
        assertEquals(2, server.requests("/app/post").size());

        // Resetting toasts makes the next assertion depend on a toast raised by the cancelled
        // attempt, not one left over from before.
        ShadowToast.reset();
        tweet(myPoints, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Could not post", ShadowToast.getTextOfLatestToast());
        // The count stays at 2, so pressing the negative button sends no post.
        assertEquals(2, server.requests("/app/post").size());
    }

    @Test
    public void allElevenSlotsShowTheTeamAndTheLastOpensItsPlayer() {
        DailyMyPointsActivity myPoints = openMyPoints();
        // A count of exactly 1 checks that the name appears once across the eleven slots, with no
        // slot repeating another's player.
        assertEquals(1, Collections.frequency(texts(myPoints), "D. Conti"));
        tap(myPoints, R.id.custom_eleven);
        // The eleventh slot maps to player 1030, so a tap on the last slot opens the last player
        // rather than one near the start.
        assertTrue(last("/gameplay/player/").contains("/player/1030?gamedayId=1"));
    }

    private static String text(Activity activity, int id) {
        // Casts without checking, so an id that is not a TextView fails with ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
