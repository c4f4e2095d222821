/*
 * Drives the daily home screen for a guest and for signed-in users. Before launch, the stub
 * server's fixtures, session, team, live-points, active-gameday and notification responses are
 * edited. The tests then check which cards are visible, what they say, what the timed polls do and
 * which activity each tap or incoming intent starts. Most setup must run before home() or
 * guestHome(), because the screen requests these feeds when it starts. Later overrides only affect
 * later requests, such as the next poll or a relaunch. wait() advances the main looper's clock so
 * delayed polls run, then settles their results.
 */
package com.bradara.eqdaily11s.dailypickteam;

import android.app.Activity;
import android.os.Looper;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;

import android.widget.ListView;
import android.widget.TextView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.Leagues.LeagueHomeCheckActivity;
import com.bradara.eqdaily11s.Leagues.LeagueHomeInTourActivity;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.common.SplashActivity;
import com.bradara.eqdaily11s.login.GetStartedActivity;
import com.bradara.eqdaily11s.notification.InAppNotificationActivity;
import com.bradara.eqdaily11s.challenge.ActivityChallengesLanding;
import com.bradara.eqdaily11s.dailymanageTeam.DailyMyPointsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The daily home screen against the stand-in, for a guest and a signed-in user. */
public class HomePageDailySevenTest extends AppTestBase {

    /**
     * Exact text of gameday 2's flags in fixtures.json, including the newline and the indent. If
     * the file's layout changes, String.replace finds nothing and the fixtures are served
     * unchanged, with no error.
     */
    private static final String GD2_OPEN = "\"GDIsLocked\": \"0\",\n   \"GDIsCurrent\": \"1\"";

    /** The stand-in's fixtures with gameday 2 (the stored one) in the given state. */
    private void gameday2(String locked, String current) throws Exception {
        // The two values are written in as given, for example ("1", "1") marks gameday 2 as both
        // locked and current.
        server.override("/Services/api/gameplay/encodedfixtures", server.dataFile("fixtures.json")
                .replace(GD2_OPEN, "\"GDIsLocked\": \"" + locked + "\",\n   \"GDIsCurrent\": \"" + current + "\""));
    }

    /** Signs in a user whose session lists the given gamedays; with a team, the team feed answers it. */
    private void user(String gamedays, boolean team) throws Exception {
        // Gameday ids are a comma-separated list, as in "1,2". The team feed is overridden only
        // when team is true, so users without a team get whatever the server answers by default.
        signedIn();
        server.override("POST", "/Services/api/user/login", 200, server.dataFile(SESSION)
                .replace("\"UserGamedays\": \"1\"", "\"UserGamedays\": \"" + gamedays + "\""));
        if (team) {
            server.override("GET", "/Services/api/daily/user/*/team", 200, server.dataFile("daily_team_gd1.json"));
        }
    }

    private HomePageDailySevenActivity guestHome() {
        // A guest's launch lands on the get-started screen, and its button leads to home.
        Activity getStarted = launch();
        tap(getStarted, R.id.tv_getStarted_btn);
        return follow(getStarted, HomePageDailySevenActivity.class);
    }

    private HomePageDailySevenActivity home() {
        // A signed-in launch must open home directly. The instanceof check reports a wrong first
        // screen as a failed assertion rather than a ClassCastException.
        Activity first = launch();
        assertTrue(first instanceof HomePageDailySevenActivity);
        return (HomePageDailySevenActivity) first;
    }

    private static boolean shown(Activity a, int id) {
        // isShown is false when the view or any ancestor is not VISIBLE, so a view inside a hidden
        // card counts as not shown.
        return a.findViewById(id).isShown();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The stand-in's fixtures with the deadline of gameday 2 at the given time from now. */
    private void gameday2DeadlineIn(long millis) throws Exception {
        // Formats now + millis as month/day/year with a 12-hour clock and an English AM/PM marker,
        // and puts it in place of the data file's templated deadline. The template text must match
        // the file exactly or nothing is replaced.
        String at = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + millis));
        server.override("/Services/api/gameplay/encodedfixtures", server.dataFile("fixtures.json")
                .replace("\"Deadline\": \"${DAY+1} 02:00:00 PM\"", "\"Deadline\": \"" + at + "\""));
    }

    @Test
    public void guestSeesTheCountdownInHoursOrDaysAndTheTeamsPlaying() throws Exception {
        // 5 h 30 min is (5 × 60 + 30) × 60000 = 19,800,000 ms. That is under a day, so the
        // countdown shows hours "05" with the minutes field visible.
        gameday2DeadlineIn((5 * 60 + 30) * 60000L);
        HomePageDailySevenActivity home = guestHome();
        assertTrue(shown(home, R.id.dailySevenPickYourSideCard));
        assertEquals("05", text(home, R.id.tv_time_hrs));
        assertTrue(shown(home, R.id.tv_time_mins));
        List<String> shownTexts = texts(home);
        assertTrue(shownTexts.contains("FRA") && shownTexts.contains("BEL"));

        // 3 days 2 h is 74 × 3,600,000 = 266,400,000 ms. Past a day the same field shows whole
        // days "03", its title switches to days and the minutes field is hidden.
        gameday2DeadlineIn((3 * 24 + 2) * 3600000L);
        home = guestHome();
        assertEquals("03", text(home, R.id.tv_time_hrs));
        assertEquals("days to kick-off", text(home, R.id.tv_hrs_title));
        assertFalse(shown(home, R.id.tv_time_mins));

        // a fixture feed that fails keeps the fixtures already loaded
        server.override("GET", "/Services/api/gameplay/encodedfixtures", 500, "");
        home = guestHome();
        assertEquals("03", text(home, R.id.tv_time_hrs));
    }

    @Test
    public void missedDeadlineShowsTheNextGamedaysFixtures() throws Exception {
        // The user has a team only for gameday 1, and gameday 2 is locked and current, so the
        // crossed-deadline card replaces the team card.
        user("1", false);
        gameday2("1", "1");
        HomePageDailySevenActivity home = home();
        assertTrue(shown(home, R.id.lly_crossedDeadline));
        assertFalse(shown(home, R.id.dailyTeamCard));
        ListView fixtures = (ListView) home.findViewById(R.id.lv_CD_fixtures);
        assertEquals(4, fixtures.getAdapter().getCount());
        // The four fixtures listed belong to the following gameday, whose date label ends with the
        // day two days from now (2 × 86,400,000 ms) in "dd MMMM yyyy" form.
        assertTrue(text(home, R.id.txt_Cd_gameday).endsWith(new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() + 2 * 86400000L))));
    }

    @Test
    public void afterThePointsTheTeamAndItsPointsCardShowAndTheButtonsOpenPointsAndChallenges() throws Exception {
        user("1,2", true);
        gameday2("1", "2");
        HomePageDailySevenActivity home = home();
        assertTrue(shown(home, R.id.dailySevenUserPointsAfterGameCard));
        assertTrue(shown(home, R.id.dailyTeamCard));
        // With gameday 2 locked and flagged "2", the post-game card shows 38 points.
        assertEquals("38", text(home, R.id.tvValueTotalPointsAfterGame));
        tap(home, R.id.afterGameViewPointsButton);
        assertEquals(DailyMyPointsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        tap(home, R.id.afterGameViewChallengesButton);
        assertEquals(ActivityChallengesLanding.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void endOfTourShowsTheBreakCardOnly() throws Exception {
        // An ActiveTour of "0" must hide both the pick card and the team card, leaving only the
        // break card.
        server.override("/Services/api/gameplay/activegameday", server.dataFile("activegameday.json")
                .replace("\"ActiveTour\": \"1\"", "\"ActiveTour\": \"0\""));
        user("1,2", true);
        HomePageDailySevenActivity home = home();
        assertTrue(shown(home, R.id.lly_gamercard_end_tour));
        assertTrue(texts(home).contains("Break time"));
        assertFalse(shown(home, R.id.dailySevenPickYourSideCard));
        assertFalse(shown(home, R.id.dailyTeamCard));
    }

    @Test
    public void aTeamForTheGamedayIsFoundByWholeIdsOnly() throws Exception {
        // The list "12,21" contains "1" and "2" only as parts of longer ids. No team card may
        // show, so the gamedays must be compared as whole comma-separated ids, not by substring.
        user("12,21", true);
        HomePageDailySevenActivity home = home();
        assertTrue(shown(home, R.id.dailySevenPickYourSideCard));
        assertFalse(shown(home, R.id.dailyTeamCard));

        // The same user with "1,2" does get the team card and the welcome-back line, and the pick
        // card is hidden.
        user("1,2", true);
        home = home();
        assertTrue(shown(home, R.id.dailyTeamCard));
        assertTrue(shown(home, R.id.txt_welcomBack));
        assertFalse(shown(home, R.id.dailySevenPickYourSideCard));
    }

    @Test
    public void aTeamForTheComingGamedayShowsTheTimeToKickOffAndNoLive() throws Exception {
        user("1,2", true);
        HomePageDailySevenActivity home = home();
        assertTrue(shown(home, R.id.tv_eq_time_left));
        assertTrue(text(home, R.id.tv_eq_time_left).endsWith("to kick-off"));
        assertFalse(texts(home).contains("Live"));
    }

    /** Live points of gameday 2's first match in the given status: the goalkeeper and the captain score. */
    private void livePoints(String status, int keeperPoints) {
        server.override("/Services/api/gameplay/livepoints", "{\"Meta\":{\"Success\":true,\"RetVal\":\"1\"},\"Data\":[{"
                + "\"MatchId\":\"105\",\"Status\":\"" + status + "\",\"HomeTeamId\":\"1\",\"HomeTeamScore\":\"1\",\"AwayTeamId\":\"3\","
                + "\"AwayTeamScore\":\"0\",\"Players\":["
                + "{\"PlayerId\":\"1001\",\"Points\":{\"TotalPoints\":\"" + keeperPoints + "\",\"OnField\":\"2\"},\"Statistic\":{\"OnField\":\"60\"}},"
                + "{\"PlayerId\":\"1016\",\"Points\":{\"TotalPoints\":\"4\"},\"Statistic\":{}}]}]}");
    }

    /** Lets the given time pass on the main looper (posted polls run), then settles. */
    private void wait(int seconds) {
        // idleFor runs every task posted to run within that span, so a 30-second wait triggers one
        // scheduled poll. settle() then lets the poll's response reach the views.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private HomePageDailySevenActivity liveHome() throws Exception {
        user("1,2", true);
        // Gameday 2 locked and current, with the match in status "3", is the state in which the
        // screen shows live points.
        gameday2("1", "1");
        livePoints("3", 6);
        return home();
    }

    @Test
    public void livePointsRefreshEvery30SecondsAndAPlayerTapOpensHisPopup() throws Exception {
        HomePageDailySevenActivity home = liveHome();
        assertTrue(shown(home, R.id.lin_live_indicator));
        assertTrue(shown(home, R.id.dailySevenUserPointsInGameCard));
        // The in-game total moves one for one with the keeper's points: 6 gives 14 here, 9 gives
        // 17 below and 2 gives 10 in another test. The overall 52 equals 38 + 14.
        assertEquals("14", text(home, R.id.tvTotalPointsInGameValue));
        assertEquals("52", text(home, R.id.tvValueTotalPoints));
        // The count is taken before waiting, so the next assertion proves that a fresh poll ran
        // during the 30 seconds.
        int polls = server.requests("/gameplay/livepoints").size();

        livePoints("3", 9);
        wait(30);
        assertTrue(server.requests("/gameplay/livepoints").size() > polls);
        assertEquals("17", text(home, R.id.tvTotalPointsInGameValue));
        assertTrue(texts(home.findViewById(R.id.custom_first)).contains("9"));

        tap(home, R.id.custom_first);
        // A slot tap during live play fetches that player, id 1001, before showing the popup.
        assertTrue(!server.requests("/gameplay/player/1001").isEmpty());
        assertTrue(dialog().isShowing());
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("L. Moreau"));
    }

    @Test
    public void theLiveRefreshEndsInThePostGameCardEvenWhenThePollFinishesAfterPause() throws Exception {
        HomePageDailySevenActivity home = liveHome();
        livePoints("5", 6);
        // Time is advanced without settling, so the poll for the ended match (status "5") is still
        // pending when onPause runs. Its result is only handled after the pause.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        home.onPause();
        settle();
        assertEquals("Match ended", text(home, R.id.tv_eq_time_left));
        // Once the match has ended, no further polls may be sent, even after 60 more seconds.
        int polls = server.requests("/gameplay/livepoints").size();
        wait(60);
        assertEquals(polls, server.requests("/gameplay/livepoints").size());
    }

    @Test
    public void theLiveRefreshKeepsRunningWhileTheChallengesPopupIsOpen() throws Exception {
        HomePageDailySevenActivity home = liveHome();
        tap(home, R.id.tv_eq_active_challenge_count);
        assertTrue(dialog().isShowing());
        livePoints("3", 2);
        wait(30);
        // The poll updates the total to 10 while the popup stays open, so an open dialog neither
        // pauses the refresh nor is closed by it.
        assertEquals("10", text(home, R.id.tvTotalPointsInGameValue));
        assertTrue(dialog().isShowing());
    }

    @Test
    public void theActiveChallengesPopupListsTheOpponents() throws Exception {
        user("1,2", true);
        HomePageDailySevenActivity home = home();
        assertEquals("1 active challenges", text(home, R.id.tv_eq_active_challenge_count));
        tap(home, R.id.tv_eq_active_challenge_count);
        Dialog popup = dialog();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.findViewById(R.id.lv_challengers_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Nina Berg"));
    }

    @Test
    public void challengeAFriendCreatesACodeToCopyAndShareOrOpensLeagues() throws Exception {
        user("1,2", true);
        HomePageDailySevenActivity home = home();
        tap(home, R.id.rel_challenge_friend);
        // Only POSTs are counted, because other requests may also match the challenge path. The
        // code returned is stored in preferences under CHALLENGE_CODE_PREF.
        assertEquals(1, server.requests("/challenge/").stream().filter(r -> r.method.equals("POST")).count());
        String code = prefs().getString("CHALLENGE_CODE_PREF", "");
        assertTrue(code.startsWith("CH"));
        dialog().findViewById(R.id.txt_head_to_head).performClick();
        Dialog create = dialog();
        assertEquals(code, ((TextView) create.findViewById(R.id.txt_challengecode)).getText().toString());
        String link = ((TextView) create.findViewById(R.id.txt_challenge_link)).getText().toString();
        // The "-" default makes the check fail if the shared value was never stored.
        assertTrue(link.contains("/en/challenges/accept?challengecode=" + prefs().getString("CHALLENGE_SHARE_LAOD", "-")));
        create.findViewById(R.id.lly_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the challenge code, not the link, on the clipboard of the android.text
        // clipboard service.
        assertEquals(code, clipboard.getText().toString());
        create.findViewById(R.id.txt_share).performClick();
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser whose wrapped intent carries the link in EXTRA_TEXT.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(link));

        tap(home, R.id.rel_challenge_friend);
        // A second tap still leaves one POST, so the code made the first time is reused rather
        // than created again.
        assertEquals(1, server.requests("/challenge/").stream().filter(r -> r.method.equals("POST")).count());
        dialog().findViewById(R.id.txt_leagues).performClick();
        assertEquals(LeagueHomeCheckActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void theUnreadBadgeIsPolledEvery15SecondsAndTheBellOpensTheList() throws Exception {
        user("1", false);
        HomePageDailySevenActivity home = home();
        // The badge shows the feed's UnReadCount of 2. After the count is overridden to 0 and 15
        // seconds pass, the poll hides it.
        assertTrue(shown(home, R.id.txt_noti));
        assertEquals("2", text(home, R.id.txt_noti));
        server.override("/Services/api/notification/user/*/notifications", server.dataFile("notifications.json")
                .replace("\"UnReadCount\": \"2\"", "\"UnReadCount\": \"0\""));
        wait(15);
        assertFalse(shown(home, R.id.txt_noti));
        tap(home, R.id.rly_noti);
        assertEquals(InAppNotificationActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aNotificationEventOrADeepLinkFromTheLaunchOpensItsScreen() throws Exception {
        user("1,2", true);
        // A launch from a notification with EventId "2" passes through home to the points screen,
        // with the tab extra set to "mypoints".
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("isFromNotification", true).putExtra("EventId", "2");
        Activity home = follow(start(SplashActivity.class, push), HomePageDailySevenActivity.class);
        Intent points = nextStarted(home);
        assertEquals(DailyMyPointsActivity.class.getName(), points.getComponent().getClassName());
        assertEquals("mypoints", points.getStringExtra("tab"));

        // The challenge code parameter is the hex of fields joined by "##". The first field comes
        // back as userName and the second as deeplinkString.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.getBaseUrl()
                + "/en/challenges/accept?challengecode=" + hex("Nina Berg##CH77##1")));
        home = follow(start(SplashActivity.class, link), HomePageDailySevenActivity.class);
        Intent challenge = nextStarted(home);
        assertEquals(ActivityChallengesLanding.class.getName(), challenge.getComponent().getClassName());
        assertEquals("CH77", challenge.getStringExtra("deeplinkString"));
        assertEquals("Nina Berg", challenge.getStringExtra("userName"));

        // For a league link the fourth "##" field becomes deeplinkString.
        link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.getBaseUrl()
                + "/en/leagues/join?leaguecode=" + hex("Nina Berg##Friday Five-a-side##1##LG5")));
        home = follow(start(SplashActivity.class, link), HomePageDailySevenActivity.class);
        Intent league = nextStarted(home);
        assertEquals(LeagueHomeInTourActivity.class.getName(), league.getComponent().getClassName());
        assertEquals("LG5", league.getStringExtra("deeplinkString"));
    }

    private static String hex(String text) {
        StringBuilder out = new StringBuilder();
        // Each UTF-8 byte becomes two lowercase hex digits. Masking with 0xff passes the 0–255
        // value, so "A" gives "41" and "é" (bytes C3 A9) gives "c3a9".
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    @Test
    public void theTeamSavedPopupShowsOnceAndBackLeavesOrAsksToExit() throws Exception {
        user("1,2", true);
        // Sets the singleton flag on the shared player data before launch; the popup is only
        // checked with this flag set.
        DailyPlayerListDataAccessPlayerInfo.getInstance().setIsAccountHasUserName(true);
        HomePageDailySevenActivity home = home();
        Dialog saved = dialog();
        assertTrue(saved.isShowing());
        assertTrue(texts(saved.getWindow().getDecorView()).contains("Team saved"));
        saved.findViewById(R.id.tv_step2done_btn).performClick();
        assertFalse(saved.isShowing());
        HomePageDailySevenActivity again = start(HomePageDailySevenActivity.class, null);
        // The latest dialog after a second home instance starts is still the dismissed one. No new
        // "Team saved" popup was created, so it shows only once.
        assertTrue(dialog() == saved);

        again.onBackPressed();
        settle();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Do you want to exit?"));
        // For a signed-in user, back asks for confirmation and leaves the activity running.
        assertFalse(again.isFinishing());

        // Clearing preferences signs the user out, so the next launch follows the guest path. From
        // there, back returns to the get-started screen and finishes home.
        prefs().edit().clear().commit();
        HomePageDailySevenActivity guest = guestHome();
        guest.onBackPressed();
        assertEquals(GetStartedActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
        assertTrue(guest.isFinishing());
    }
}
