/*
 * Robolectric tests of sign-in and launch routing. Sign-in goes from get started or a link to
 * LoginActivity, and from there to the SDK's login screen. The SDK screen's result is handed back
 * to LoginActivity by hand, after which the tests check which screen the app starts next. That
 * choice depends on the session reply, a deep link or notification extras, the "game" extra and
 * any local pick left in DailyPlayerListDataAccessPlayerInfo. Tests change the stub server's
 * replies per case, often by editing the stored session reply as text. The @After hook empties the
 * captain and selected players, so a pick set by one test does not steer the next.
 */
package com.bradara.eqdaily11s.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.GamerCards.HomepageFantasyActivity;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.SplashActivity;
import com.bradara.eqdaily11s.dailymanageTeam.EQManageTeamActivity;
import com.bradara.eqdaily11s.dailypickteam.DailyConfirmSquadActivity;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.mps.sdk.ui.MPSLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign-in through the SDK's login screen, activation, "almost done", the game choice and the
 * launch of a signed-in user.
 */
public class LoginTest extends AppTestBase {

    private static final String NEW_EMAIL = "new.player@example.com";
    /**
     * A league join link whose leaguecode is the given text in hex. The splash screen reads the
     * inviter shown in its popup from this code.
     */
    private static final String INVITE = "http://127.0.0.1:8765/en/leagues/join?leaguecode="
            + hex("Nina Berg##Friday Five-a-side##1##LG42");

    @After
    public void clearLocalPick() {
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("");
        DailyPlayerListDataAccessPlayerInfo.getInstance().setG11SelectedPlayerArrayList(new ArrayList<PlayerInfo>());
    }

    private static String hex(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Each char becomes its code in at least two lowercase hex digits, so 'N' (78) gives
            // "4e"; a char above 0xff would give three or more.
            out.append(String.format("%02x", (int) c));
        }
        return out.toString();
    }

    /** Types into the SDK login screen that the login screen opened, taps login and hands the result back. */
    private MPSLoginActivity signInWith(Activity login, String email) {
        // The SDK screen was started by the login activity, so it is found among that activity's
        // started intents rather than launched here.
        MPSLoginActivity mps = follow(login, MPSLoginActivity.class);
        emailField(mps).setText(email);
        tap(mps, com.bradara.mps.sdk.R.id.mps_sdk_btn_login);
        // Robolectric does not deliver a finished activity's result to its caller by itself, so
        // the result is passed on by hand.
        returnResult(login, mps);
        return mps;
    }

    private static EditText emailField(Activity mps) {
        ViewGroup form = (ViewGroup) mps.findViewById(com.bradara.mps.sdk.R.id.container);
        // The e-mail box is the SDK edit text inside the first child of the form container.
        return (EditText) form.getChildAt(0).findViewById(com.bradara.mps.sdk.R.id.mps_sdk_edit_text);
    }

    private void returnResult(Activity login, Activity mps) {
        ShadowActivity shadow = Shadows.shadowOf(mps);
        // Only a finished SDK screen has a result to deliver. An unfinished one, for example after
        // a rejected e-mail, leaves the login activity untouched.
        if (mps.isFinishing()) {
            // The request intent names the SDK screen, so Robolectric can match it to the request
            // the login activity made and call onActivityResult with the SDK's code and data.
            Shadows.shadowOf(login).receiveResult(new Intent(login, MPSLoginActivity.class), shadow.getResultCode(), shadow.getResultIntent());
            settle();
        }
    }

    private Activity launchWith(String link) {
        // The link is set as the intent's data, as when the app is opened from a URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).setData(Uri.parse(link));
        return start(SplashActivity.class, intent);
    }

    private String sessionWith(String from, String to) throws Exception {
        // A plain text replace, so from must match the file byte for byte, spacing included, or
        // the reply is returned unchanged.
        return server.dataFile(SESSION).replace(from, to);
    }

    // --- jobs ---

    @Test
    public void newUserSignsInFromGetStartedAndTheNextLaunchGoesHome() {
        Activity getStarted = launch();
        tap(getStarted, R.id.tv_loginN_prizes_btn);
        Activity login = follow(getStarted, LoginActivity.class);
        signInWith(login, NEW_EMAIL);

        // A successful sign-in stores the e-mail, the session cookie and the user's GUID in
        // preferences. The login request body carries the typed e-mail.
        assertEquals(NEW_EMAIL, prefs().getString("email", ""));
        assertTrue(server.requests("/api/user/login").get(0).body.contains(NEW_EMAIL));
        assertEquals("EQ_FAN=eqf-a11c-session", prefs().getString("EQ_FAN", ""));
        // a new user: his own GUID (the SDK's id of his e-mail) and no team name
        assertEquals("345d2804-92e3-323b-9752-ce2fab870670", prefs().getString("guid", ""));
        assertEquals("", prefs().getString("dailyTeamName", "?"));
        follow(login, HomePageDailySevenActivity.class);

        // With a stored session, the next launch skips get started and opens the daily home
        // screen.
        assertTrue(launch() instanceof HomePageDailySevenActivity);
    }

    @Test
    public void cancelledSignInReturnsToGetStarted() {
        Activity getStarted = launch();
        tap(getStarted, R.id.tv_loginN_prizes_btn);
        // Built through a controller rather than follow, so the test can pause and resume it once
        // the SDK screen is cancelled.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, nextStarted(getStarted)).setup();
        settle();
        MPSLoginActivity mps = follow(login.get(), MPSLoginActivity.class);
        // Back on the SDK screen finishes it with a cancel result. The resume after delivery is
        // where the login activity reacts and closes itself.
        mps.onBackPressed();
        returnResult(login.get(), mps);
        login.pause().resume();

        assertTrue(login.get().isFinishing());
        assertFalse(getStarted.isFinishing());
        // Nothing is stored and no login call reaches the server.
        assertEquals("", prefs().getString("user_id", ""));
        assertTrue(server.requests("/api/user/login").isEmpty());
    }

    @Test
    public void pushRegistrationAtLoginKeepsOneDeviceToken() {
        start(LoginActivity.class, null);
        // Opening the login screen registers for push and yields a non-empty token. The second
        // open must keep the same one.
        String token = GlobalApplication.getInstance().getDeviceToken();
        assertFalse(token.isEmpty());
        start(LoginActivity.class, null);
        assertEquals(token, GlobalApplication.getInstance().getDeviceToken());
    }

    @Test
    public void signedInLaunchPassesTheDeepLinkOrTheNotificationOn() throws Exception {
        signedIn();
        // A signed-in launch from the invite link starts home directly, flagged as a deep link and
        // carrying the whole link.
        Intent home = nextStarted(launchWith(INVITE));
        assertEquals(HomePageDailySevenActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isFromDeepLink", false));
        assertEquals(INVITE, home.getStringExtra("deeplinkString"));

        // A user with a team for the current gameday (2) goes through the notification path.
        server.override("POST", "/Services/api/user/login", 200, sessionWith("\"UserGamedays\": \"1\"", "\"UserGamedays\": \"1,2\""));
        // These extras mark a launch from a tapped notification. The event id must reach home
        // unchanged.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(SplashActivity.INTENT_DATA_ISFROMNOTIFICATION, true).putExtra("EventId", "3");
        home = nextStarted(start(SplashActivity.class, tapped));
        assertEquals(HomePageDailySevenActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(SplashActivity.INTENT_DATA_ISFROMNOTIFICATION, false));
        assertEquals("3", home.getStringExtra("EventId"));
    }

    @Test
    public void splitScreenOffersBothGames() {
        launch();
        SplitScreenActivity split = start(SplitScreenActivity.class, null);
        assertTrue(texts(split).contains("Pick seven players for each matchday"));
        assertTrue(texts(split).contains("Play Classic"));
        tap(split, R.id.tv_play_daily);
        // Choosing the daily game starts home and sets the menu's selected section to 1.
        assertEquals(HomePageDailySevenActivity.class.getName(), nextStarted(split).getComponent().getClassName());
        assertEquals(1, GlobalApplication.getInstance().menuSelectedSectionIndex);

        split = start(SplitScreenActivity.class, null);
        tap(split, R.id.tv_play_classic);
        assertEquals(HomepageFantasyActivity.class.getName(), nextStarted(split).getComponent().getClassName());
        // Choosing classic starts the classic home and closes the split screen; the daily choice
        // is not checked for closing.
        assertTrue(split.isFinishing());
    }

    @Test
    public void inviteWhileLoggedOutShowsTheInviterAndLoginCarriesTheLinkHome() {
        Activity splash = launchWith(INVITE);
        // Logged out, the invite link opens a popup that shows the inviter's name, decoded from
        // the league code.
        Dialog popup = dialog();
        assertEquals("Nina Berg", ((TextView) popup.findViewById(R.id.txt_usename)).getText().toString());
        popup.findViewById(R.id.txt_login).performClick();
        Activity login = follow(splash, LoginActivity.class);
        signInWith(login, USER_EMAIL);

        Intent home = nextStarted(login);
        assertEquals(HomePageDailySevenActivity.class.getName(), home.getComponent().getClassName());
        // After sign-in, the invite link travels on to home so the join can still happen.
        assertEquals(INVITE, home.getStringExtra("deeplinkString"));
    }

    @Test
    public void invitePopupSkipAndCloseGoWhereTheCodeSends() {
        Activity splash = launchWith(INVITE);
        // Skip sends the user to get started without signing in.
        dialog().findViewById(R.id.tx_skip_invite).performClick();
        assertEquals(GetStartedActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        splash = launchWith(INVITE);
        dialog().findViewById(R.id.img_close).performClick();
        Activity login = follow(splash, LoginActivity.class);
        // Close opens the login screen with the link in the "fromActivation" extra, and that
        // screen then opens the SDK login.
        assertEquals(INVITE, login.getIntent().getStringExtra("fromActivation"));
        follow(login, MPSLoginActivity.class);
    }

    @Test
    public void activationLinkActivatesAndSignsTheUserIn() {
        // An activation link has a code and an e-mail. It shows no invite popup and goes to the
        // login screen.
        Activity splash = launchWith("eqdaily11s://registration?c=ACT123&email=" + NEW_EMAIL);
        assertNull(dialog());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, nextStarted(splash)).setup();
        settle();
        // The login screen starts activation with the code from the link. The activation screen
        // finishes on its own once started.
        Intent activation = nextStarted(login.get());
        assertEquals("ACT123", activation.getStringExtra("code"));
        Activity activated = startIntent(activation);
        assertTrue(activated.isFinishing());
        // Resuming login after activation is what saves the e-mail and moves on to home.
        login.pause().resume();
        settle();

        assertEquals(NEW_EMAIL, prefs().getString("email", ""));
        assertEquals(HomePageDailySevenActivity.class.getName(), nextStarted(login.get()).getComponent().getClassName());
    }

    @Test
    public void almostDoneLoginAutoSubmitsALocalPickWithoutName() throws Exception {
        launch();
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlmostDoneActivity.class)
                .putExtra("game", GlobalApplication.DAILY7);
        // Started with the daily game and a local pick, represented by a captain id, while no user
        // is signed in.
        AlmostDoneActivity almostDone = start(AlmostDoneActivity.class, intent);
        assertTrue(texts(almostDone).contains("Log in / Register"));
        tap(almostDone, R.id.tv_loginRegister_btn);
        // Tapping log in closes this screen and passes the game on to the login screen.
        assertTrue(almostDone.isFinishing());
        Activity login = follow(almostDone, LoginActivity.class);
        assertEquals(GlobalApplication.DAILY7, login.getIntent().getIntExtra("game", 0));
        signInWith(login, NEW_EMAIL);

        Intent next = nextStarted(login);
        assertEquals(DailyConfirmSquadActivity.class.getName(), next.getComponent().getClassName());
        // A new account with a local pick goes to confirm the squad with dailysubmitTeam set, so
        // the pick is submitted with no team name entered.
        assertTrue(next.getBooleanExtra("dailysubmitTeam", false));

        // a refused submit leaves no progress dialog over the screen
        server.override("POST", "/Services/api/daily/user/*/team", 200,
                "{\"Meta\":{\"Success\":false,\"RetVal\":\"26\",\"Message\":\"\"},\"Data\":{}}");
        // Dialogs shown before the submit are left out, so only those opened by it are checked.
        int before = ShadowDialog.getShownDialogs().size();
        startIntent(next);
        // RetVal 26 in the refused reply is shown to the user as the taken-name toast.
        assertEquals("This team name is taken", ShadowToast.getTextOfLatestToast());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog d : shown.subList(before, shown.size())) {
            assertFalse(d.isShowing());
        }
    }

    // --- rules the jobs rest on ---

    private Activity dailyLogin() {
        launch();
        // The "game" extra marks the daily game, which decides where a successful login goes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("game", GlobalApplication.DAILY7);
        return start(LoginActivity.class, intent);
    }

    @Test
    public void dailyLoginWithATeamForTheGamedayOpensItsManagementAndDropsTheLocalPick() throws Exception {
        Activity login = dailyLogin();
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("101");
        // Listing gameday 2 among the user's gamedays means the user already has a team for the
        // current gameday, and the team reply is stubbed for it.
        server.override("POST", "/Services/api/user/login", 200, sessionWith("\"UserGamedays\": \"1\"", "\"UserGamedays\": \"1,2\""));
        server.override("/Services/api/daily/user/*/team", server.dataFile("daily_team_gd1.json"));
        signInWith(login, NEW_EMAIL);

        assertEquals(EQManageTeamActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The team is fetched for gameday 2, management opens, and the local captain is cleared.
        assertTrue(server.requests("/daily/user/").get(0).uri().contains("gamedayId=2"));
        assertEquals("", DailyPlayerListDataAccessPlayerInfo.getInstance().getDailyselectedCaptain());
    }

    @Test
    public void dailyLoginWithANamedAccountAndALocalPickOpensManagement() {
        Activity login = dailyLogin();
        DailyPlayerListDataAccessPlayerInfo.getInstance().setDailyselectedCaptain("101");
        // USER_EMAIL signs in the base fixture's named account; with a local pick, that also leads
        // to management.
        signInWith(login, USER_EMAIL);
        assertEquals(EQManageTeamActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void dailyLoginWithNoTeamAndNoLocalPickGoesHome() {
        Activity login = dailyLogin();
        signInWith(login, NEW_EMAIL);
        assertEquals(HomePageDailySevenActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void refusedSessionRestartsLoginAndOnLaunchGoesToGetStarted() throws Exception {
        // A session reply with RetVal 0 is refused. Login is started again and no GUID is stored.
        server.override("POST", "/Services/api/user/login", 200, sessionWith("\"RetVal\": \"1\"", "\"RetVal\": \"0\""));
        Activity getStarted = launch();
        tap(getStarted, R.id.tv_loginN_prizes_btn);
        Activity login = follow(getStarted, LoginActivity.class);
        signInWith(login, NEW_EMAIL);
        assertEquals(LoginActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("", prefs().getString("guid", ""));

        // With nothing stored, the next launch lands on get started.
        assertTrue(launch() instanceof GetStartedActivity);
    }

    @Test
    public void sdkLoginRejectsABadEmailAndFailedProviderLogins() {
        Activity login = start(LoginActivity.class, null);
        MPSLoginActivity mps = follow(login, MPSLoginActivity.class);
        // An e-mail with no domain keeps the SDK screen open and shows its error dialog fragment.
        emailField(mps).setText("new.player@");
        tap(mps, com.bradara.mps.sdk.R.id.mps_sdk_btn_login);
        assertFalse(mps.isFinishing());
        assertNotNull(mps.getSupportFragmentManager().findFragmentByTag("dialog"));

        tap(mps, com.bradara.mps.sdk.R.id.mps_sdk_btn_facebook);
        assertFalse(mps.isFinishing());
        // Facebook and Google sign-in both fail here with a dialog, and no e-mail is saved in the
        // SDK's preferences.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Facebook login is not available in this build"));
        tap(mps, com.bradara.mps.sdk.R.id.mps_sdk_btn_google);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Unknown internal Google+ error"));
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("MPS_SDK", Context.MODE_PRIVATE).getString("PREF_LOGIN_USERMAIL", ""));
    }
}
