/*
 * Tests the challenges landing screen against the server: the summary counts and cards, switching
 * match days and loading more on scroll, creating a challenge and copying or sharing its code and
 * link, accepting by typed code, by deep link or from a celebrity row, and two users seeing one
 * challenge. Users are set up through shared preferences. signedInWithDays also rewrites the login
 * reply's gamedays and points, and secondUser swaps in another user id with nothing kept. Expected
 * values are rebuilt from the server's request log: newCode derives the issued code from the
 * sequence number of the last create request, and hex rebuilds the share link's payload.
 */
package com.bradara.eqdaily11s.challenge;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.common.SplashActivity;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ChallengesLandingTest extends AppTestBase {

    private static final String LOGIN = "/Services/api/user/login";
    private static final String ACCEPT = "/Services/api/challenge/*/accept";

    // ---- jobs --------------------------------------------------------------------------------

    @Test
    public void landingShowsSummaryCardsAndCelebrities() {
        signedIn();
        ActivityChallengesLanding landing = openLanding();
        // The win, tie and loss counts come from the served data for a user with the session's
        // single gameday, 1.
        assertEquals("2", text(landing, R.id.tvChallengesWinsValue));
        assertEquals("1", text(landing, R.id.tvChallengesTiesValue));
        assertEquals("1", text(landing, R.id.tvChallengesLossesValue));
        List<String> cards = texts(landing.findViewById(R.id.lstChallenges));
        assertTrue(cards.toString(), cards.contains("Nina Berg") && cards.contains("Ivy Chen") && cards.contains("Marta Lindqvist"));
        assertTrue(cards.contains("YOU WON") && cards.contains("YOU LOST") && cards.contains("TIE"));
        List<String> celebs = texts(landing.findViewById(R.id.llCelebsChallengesContainer));
        assertTrue(celebs.toString(), celebs.contains("Paolo Renzi") && celebs.contains("Challenge accepted"));
        // The default session lists one gameday, so exactly one day tile is shown.
        assertEquals(1, landing.llMatchDaysContainer.getChildCount());
        // only requires exactly one insights request on first load. That request asks for gameday
        // 1, page 1, with a first chunk and later chunks of 25.
        assertTrue(only(server.requests("/insights")).query.contains("vOptType=1&vGamedayId=1&vPageOneChunk=25&vPageChunk=25&vPageNo=1"));
    }

    @Test
    public void switchDayThenLoadMoreUpToThatDaysTotal() throws Exception {
        // Two gamedays, where day 2 has 0 points and day 1 has 38.
        signedInWithDays("1,2", "38,0");
        ActivityChallengesLanding landing = openLanding();
        // The last day (2) is preselected: nobody has challenged yet on it.
        assertEquals(2, landing.llMatchDaysContainer.getChildCount());
        assertEquals(0, landing.lstChallenges.getAdapter().getCount());
        // Tile 0 is day 1, which has challenges.
        dayTile(landing, 0).performClick();
        settle();
        assertEquals(3, landing.lstChallenges.getAdapter().getCount());
        scrollToBottom(landing);
        // The regex cuts the buster parameter and everything after it, so the rest can be compared
        // exactly. Scrolling asks for page 2 with option type 2.
        assertEquals("vOptType=2&vGamedayId=1&vPageOneChunk=25&vPageChunk=25&vPageNo=2",
                last(server.requests("/insights")).query.replaceAll("&buster=.*", ""));
        // Page 2 adds one card, making 4, which is day 1's total.
        assertEquals(4, landing.lstChallenges.getAdapter().getCount());
        assertTrue(texts(landing.lstChallenges).contains("Omar Haddad"));
        int asked = server.requests("/insights").size();
        scrollToBottom(landing);
        // Once the shown count reaches the day's total, scrolling to the bottom sends no further
        // request.
        assertEquals("the day's total is reached", asked, server.requests("/insights").size());
    }

    @Test
    public void createShowsCodeAndLinkToCopyAndShare() {
        signedIn();
        ActivityChallengesLanding landing = openLanding();
        tap(landing, R.id.llCreateAChallenge);
        String code = newCode();
        Dialog d = dialog();
        assertEquals(code, ((TextView) d.findViewById(R.id.txt_challengecode)).getText().toString());
        String link = ((TextView) d.findViewById(R.id.txt_challenge_link)).getText().toString();
        // The link is the server's base URL, the accept path and the UTF-8 hex of "name##code##1".
        // For example, "Sa" becomes "5361".
        assertEquals(server.getBaseUrl() + "/en/challenges/accept?challengecode=" + hex("Sam Keller##" + code + "##1"), link);
        ClipboardManager cm = (ClipboardManager) landing.getSystemService(Context.CLIPBOARD_SERVICE);
        d.findViewById(R.id.lly_copy).performClick();
        // The first copy button puts only the code on the clipboard and shows the "Copied" toast.
        assertEquals(code, cm.getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.lly_copy_link).performClick();
        assertEquals(link, cm.getText().toString());
        d.findViewById(R.id.txt_share).performClick();
        // Share starts a chooser. The real ACTION_SEND intent, carrying the link as text, is
        // inside it under EXTRA_INTENT.
        Intent chooser = nextStarted(landing);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
        d.findViewById(R.id.txt_done).performClick();
        // Done dismisses the dialog.
        assertFalse(d.isShowing());
        // The code is kept: a second tap shows it without asking the server again.
        tap(landing, R.id.llCreateAChallenge);
        assertEquals(1, server.requests("/create").size());
        assertEquals(code, ((TextView) dialog().findViewById(R.id.txt_challengecode)).getText().toString());
    }

    /** The issue's end-to-end case: one user creates, a second accepts by code, both see it, the detail shows both teams. */
    @Test
    public void createdChallengeAcceptedByASecondUserShowsOnBothLandings() {
        signedInWithDays("1,2", "38,0");
        ActivityChallengesLanding sam = openLanding();
        tap(sam, R.id.llCreateAChallenge);
        // Taken right after the create tap, so it is Sam's code.
        String code = newCode();

        // Clearing preferences drops Sam's stored code and link, as on a separate phone.
        secondUser();
        ActivityChallengesLanding omar = openLanding();
        accept(omar, code);
        // The confirmation names the creator's team.
        assertEquals("You are now in a challenge with Keller's Seven Good luck on the matchday!",
                ((TextView) dialog().findViewById(R.id.txt_accept_text)).getText().toString());
        // The landing is opened again so the new challenge is read from the server, not from the
        // earlier screen.
        omar = openLanding();
        assertTrue(texts(omar.lstChallenges).toString(), texts(omar.lstChallenges).contains("Sam Keller"));

        // signedInWithDays clears preferences first, so Omar's id is gone before Sam signs back
        // in.
        signedInWithDays("1,2", "38,0");
        sam = openLanding();
        List<String> card = texts(sam.lstChallenges);
        assertTrue(card.toString(), card.contains("Omar Haddad") && card.contains("TIE"));
        sam.lstChallenges.getChildAt(0).findViewById(R.id.llChallengesContainer).performClick();
        ActivityChallengeDetail detail = follow(sam, ActivityChallengeDetail.class);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("Omar Haddad") && shown.contains("Moreau") && shown.contains("Becker"));
        // The detail for the new challenge asks for Omar's opponent info on gameday 2.
        assertTrue(last(server.requests("/details")).query.contains("vOpponentInfo=o-0b02&vGamedayId=2"));
    }

    @Test
    public void typedCodesAreAnsweredAsTheServerMapsThem() throws Exception {
        signedIn();
        ActivityChallengesLanding landing = openLanding();
        // A code that is only a space is rejected on the phone. The count check below confirms no
        // accept request was sent.
        assertEquals("Enter challenge code", acceptError(landing, " "));
        assertEquals(0, server.requests("/accept").size());
        assertEquals("This challenge code is not valid", acceptError(landing, "NOPE99"));
        assertEquals("You have already accepted this challenge", acceptError(landing, "CELEB1"));
        tap(landing, R.id.llCreateAChallenge);
        dialog().findViewById(R.id.txt_done).performClick();
        // Sam's own freshly created code is refused by the server's mapping.
        assertEquals("This code cannot be accepted", acceptError(landing, newCode()));
        // With this override every accept reply carries RetVal 111, whatever code is sent. That is
        // what produces the league-code message.
        server.override("POST", ACCEPT, 200, "{\"Meta\":{\"RetVal\":\"111\"},\"Data\":null}");
        assertEquals("This is a league code, please use it under Leagues", acceptError(landing, "LG1234"));
        // With the server down, the generic failure text is shown.
        server.setDown(true);
        assertEquals("Something went wrong, please try again", acceptError(landing, "CELEB3"));
    }

    @Test
    public void deepLinkAsksThenAccepts() {
        signedIn();
        ActivityChallengesLanding sam = openLanding();
        tap(sam, R.id.llCreateAChallenge);
        String link = ((TextView) dialog().findViewById(R.id.txt_challenge_link)).getText().toString();

        secondUser();
        // The create link opened as an ACTION_VIEW intent and sent to the splash screen, as the
        // system would deliver a tapped link.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        open.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The deep link leads from splash to home and then on to the challenges landing.
        Activity home = follow(start(SplashActivity.class, open), HomePageDailySevenActivity.class);
        ActivityChallengesLanding omar = follow(home, ActivityChallengesLanding.class);
        Dialog ask = dialog();
        // Before accepting, the dialog asks for confirmation and names the creator.
        assertTrue(((TextView) ask.findViewById(R.id.txt_do_u_wish)).getText().toString().contains("Sam Keller"));
        ask.findViewById(R.id.txt_yes).performClick();
        settle();
        // The request log survives secondUser, so newCode still returns Sam's code. The accept
        // body pairs that code with gameday 2.
        assertEquals("{\"GamedayId\":\"2\",\"Code\":\"" + newCode() + "\"}", last(server.requests("/accept")).body);
        assertTrue(((TextView) dialog().findViewById(R.id.txt_accept_text)).getText().toString().contains("Keller's Seven"));
    }

    @Test
    public void celebrityAcceptTurnsIntoAcceptedAndFailureToasts() {
        signedIn();
        ActivityChallengesLanding landing = openLanding();
        // Row 1 of the celebrity list is Paolo Renzi.
        View paolo = celebRow(landing, 1);
        paolo.findViewById(R.id.llCelebsAcceptORAcceptedText).performClick();
        settle();
        // The row's label switches to accepted in place after a successful reply.
        assertEquals("Challenge accepted", text(paolo, R.id.tvCelebsAcceptORAcceptedText));
        assertTrue(last(server.requests("/accept")).body.contains("\"Code\":\"CELEB2\""));
        // A freshly opened landing also shows the acceptance, so it came from the server, not only
        // from the tapped row.
        assertEquals("Challenge accepted", text(celebRow(openLanding(), 1), R.id.tvCelebsAcceptORAcceptedText));

        // RetVal 3 comes back as the invalid-code message.
        server.override("POST", ACCEPT, 200, "{\"Meta\":{\"RetVal\":\"3\"},\"Data\":null}");
        View hugo = celebRow(landing, 2);
        hugo.findViewById(R.id.llCelebsAcceptORAcceptedText).performClick();
        settle();
        assertEquals("This challenge code is not valid", ShadowToast.getTextOfLatestToast());
        // On failure the toast shows and the row keeps its "Accept challenge" label.
        assertEquals("Accept challenge", text(hugo, R.id.tvCelebsAcceptORAcceptedText));
    }

    // ---- mended faults -----------------------------------------------------------------------

    @Test
    public void aLinkWithAnOldCodeIsMadeAgainWhenTheCodeChanged() {
        signedIn();
        String oldLoad = hex("Sam Keller##OLD111##1");
        // Stores an old code with a share payload built from it, as if saved by an earlier
        // session.
        prefs().edit().putString("CHALLENGE_CODE_PREF", "OLD111").putString("CHALLENGE_SHARE_LAOD", oldLoad).commit();
        ActivityChallengesLanding landing = openLanding();
        tap(landing, R.id.llCreateAChallenge);
        String link = ((TextView) dialog().findViewById(R.id.txt_challenge_link)).getText().toString();
        // One create request was made even though a code was stored.
        assertEquals(1, server.requests("/create").size());
        // indexOf finds the first '=', which is the one after challengecode as long as the base
        // URL has none.
        assertEquals(hex("Sam Keller##" + newCode() + "##1"), link.substring(link.indexOf('=') + 1));
    }

    @Test
    public void pausedDuringTheFirstLoadStillLoads() {
        signedIn();
        Activity home = launch();
        tap(home, R.id.llOverAllChallengesViewPoints);
        Intent intent = nextStarted(home);
        org.robolectric.android.controller.ActivityController<ActivityChallengesLanding> c =
                org.robolectric.Robolectric.buildActivity(ActivityChallengesLanding.class, intent).setup();
        // Pausing and stopping before settle means the first reply arrives while the screen is
        // stopped.
        c.pause().stop();
        settle();
        c.restart().start().resume();
        settle();
        // After restarting, the three cards from that load are shown and the progress bar is gone.
        assertEquals(3, c.get().lstChallenges.getAdapter().getCount());
        assertEquals(View.GONE, c.get().findViewById(R.id.llProgressBar).getVisibility());
    }

    // ---- helpers -----------------------------------------------------------------------------

    private ActivityChallengesLanding openLanding() {
        Activity home = launch();
        assertTrue(home instanceof HomePageDailySevenActivity);
        tap(home, R.id.llOverAllChallengesViewPoints);
        return follow(home, ActivityChallengesLanding.class);
    }

    private void signedInWithDays(String days, String points) {
        // Clears the preferences and overrides left by any earlier user, so only this sign-in and
        // this login override apply.
        prefs().edit().clear().commit();
        server.clearOverrides();
        signedIn();
        try {
            // Points are rewritten the same way as days; for example, "38,0" replaces the single
            // "38".
            server.override("POST", LOGIN, 200, server.dataFile(SESSION)
                    .replace("\"UserGamedays\": \"1\"", "\"UserGamedays\": \"" + days + "\"")
                    .replace("\"UserGamedayPoints\": \"38\"", "\"UserGamedayPoints\": \"" + points + "\""));
        } catch (Exception e) {
            // dataFile throws a checked exception. Wrapping it keeps the helper free of a throws
            // clause and still fails the test.
            throw new AssertionError(e);
        }
    }

    /** Another person on another phone: nothing of the first user's is kept. */
    private void secondUser() {
        // Editor.clear() is applied before the puts on commit, whatever the call order, so the new
        // id and email survive.
        prefs().edit().clear().putString("user_id", "f6985f9b-7ee5-3eb5-a04d-accfd3fba5aa").putString("email", "omar.haddad@example.com").commit();
        server.clearOverrides();
    }

    private void accept(ActivityChallengesLanding landing, String code) {
        tap(landing, R.id.llAcceptAChallenge);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.edttxt_challenge_code)).setText(code);
        // Continue sends the typed code. settle lets the reply come back before the caller reads
        // the result.
        d.findViewById(R.id.txt_continue).performClick();
        settle();
    }

    private String acceptError(ActivityChallengesLanding landing, String code) {
        accept(landing, code);
        // The error text is shown in the accept dialog, which stays open. Dismissing it lets the
        // next call open it afresh.
        Dialog d = landing.acceptChallengeDialog;
        assertTrue(d.isShowing());
        String error = ((TextView) d.findViewById(R.id.txt_errormessage)).getText().toString();
        d.dismiss();
        return error;
    }

    /** The code the stand-in handed out last (the create reply). */
    private String newCode() {
        StubServer.Request create = last(server.requests("/create"));
        // The server issues "CH" followed by the create request's sequence number. For example,
        // sequence 7 gives "CH7".
        return "CH" + create.seq;
    }

    private void scrollToBottom(ActivityChallengesLanding landing) {
        // Jumping to the child's full height reaches the bottom and triggers loading more.
        // Returning to 0 lets the next call scroll again.
        landing.scrollView.scrollTo(0, landing.scrollView.getChildAt(0).getHeight());
        settle();
        landing.scrollView.scrollTo(0, 0);
        settle();
    }

    private static View dayTile(ActivityChallengesLanding landing, int i) {
        return landing.llMatchDaysContainer.getChildAt(i).findViewById(R.id.llGameDayContainer);
    }

    private static View celebRow(ActivityChallengesLanding landing, int i) {
        return ((ViewGroup) landing.findViewById(R.id.llCelebsChallengesContainer)).getChildAt(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String hex(String s) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            // b & 0xff turns each byte into 0 to 255, so it prints as two hex digits. For example,
            // 'S' gives "53".
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    private static <T> T last(List<T> list) {
        assertFalse("nothing asked", list.isEmpty());
        return list.get(list.size() - 1);
    }

    private static <T> T only(List<T> list) {
        // Fails with the list printed unless there is exactly one element.
        assertEquals(list.toString(), 1, list.size());
        return list.get(0);
    }
}
