/*
 * Tests push notifications end to end under Robolectric. Subscriptions are set up at login, and
 * the tests check what a delivered push shows and where tapping it leads. logIn goes from the Get
 * Started screen through LoginActivity and the SDK login screen, then hands the SDK result back to
 * LoginActivity, so the app registers a push token and sends its subscription requests to the test
 * server. deliver and deliverRaw run PushNotificationService with a start intent shaped like a GCM
 * push, and the tests read the app's NotificationManager through Robolectric shadows. opened
 * replays a notification's content intent and follows the screens it starts. The server, the
 * session data and helpers such as launch, follow, tap, settle and signedIn come from AppTestBase.
 */
package com.bradara.eqdaily11s.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.Leagues.LeagueHomeCheckActivity;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.challenge.ActivityChallengesLanding;
import com.bradara.eqdaily11s.common.SplashActivity;
import com.bradara.eqdaily11s.dailymanageTeam.DailyMyPointsActivity;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;
import com.bradara.eqdaily11s.login.LoginActivity;
import com.bradara.eqdaily11s.stub.StubServer;
import com.bradara.mps.sdk.ui.MPSLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PushNotificationTest extends AppTestBase {

    /**
     * Used with server.override; the * sits where the user segment of the path goes, so the
     * response matches without naming the user.
     */
    private static final String SUBSCRIPTIONS = "/Services/api/notification/user/*/subscriptions";

    @Test
    public void loginSubscribesThisDeviceToItsAlertsWithThePushToken() {
        logIn();
        // A non-empty registration id shows that logging in stored a push token, which the
        // following checks expect in every subscription request.
        String token = App42GCMController.getRegistrationId(RuntimeEnvironment.getApplication());
        assertTrue(token.length() > 0);
        assertEquals(1, server.requests("/notifications/events/en/2").size());
        // server.requests matches on the path fragment; the first subscriptions request is a GET
        // that carries the device token in its query.
        StubServer.Request subs = server.requests("/subscriptions").get(0);
        assertEquals("GET", subs.method);
        assertTrue(subs.query, subs.query.contains("vDeviceToken=" + token));
        // The stand-in lists five subscriptions for the device: each is renewed, enabled, with the token.
        List<StubServer.Request> updates = server.requests("/deviceupdate");
        assertEquals(5, updates.size());
        // The request body is the assertion message, so a failing update prints what was actually
        // sent.
        for (StubServer.Request r : updates) {
            assertTrue(r.body, r.body.contains("\"DeviceToken\":\"" + token + "\"") && r.body.contains("\"EnableNotification\":true"));
        }
    }

    @Test
    public void aDeviceWithoutSubscriptionsIsSubscribedToEveryEvent() {
        // An empty Data array means the device has no subscriptions yet, so the app has nothing to
        // renew.
        server.override("GET", SUBSCRIPTIONS, 200, "{\"Meta\":{\"RetVal\":\"1\"},\"Data\":[]}");
        logIn();
        assertEquals(0, server.requests("/deviceupdate").size());
        int posted = 0;
        // The fragment also matches the initial GET, so only the POSTs are counted; each must
        // carry an EventId array and IsActive "1".
        for (StubServer.Request r : server.requests("/subscriptions")) {
            if (r.method.equals("POST")) {
                posted++;
                assertTrue(r.body, r.body.contains("\"EventId\":[\"") && r.body.contains("\"IsActive\":[\"1\"]"));
            }
        }
        assertEquals(5, posted);
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensTheEventScreen() throws Exception {
        // A user with a team for today's gameday (2), as after picking one.
        server.override("POST", "/Services/api/user/login", 200,
                server.dataFile(SESSION).replace("\"UserGamedays\": \"1\"", "\"UserGamedays\": \"1,2\""));
        signedIn();
        Notification n = deliver("Matchday 1 points are in", "2");
        assertEquals("Matchday 1 points are in", Shadows.shadowOf(n).getContentText());
        // The notification must name a channel that is registered with the manager; a missing
        // channel would make the lookup return null.
        assertNotNull(notifications().getNotificationChannel(n.getChannelId()));

        // getSavedIntent unwraps the PendingIntent; starting that intent stands for the user's
        // tap.
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        Activity splash = startIntent(tap);
        assertTrue(splash instanceof SplashActivity);
        // The splash screen hands over to the daily home, which opens the points screen only
        // because the session lists gameday 2.
        Activity home = follow(splash, HomePageDailySevenActivity.class);
        follow(home, DailyMyPointsActivity.class);

        // Challenges (3) and Leagues (5), as the in-app list opens them.
        assertEquals(ActivityChallengesLanding.class.getName(), opened(deliver("You are challenged", "3")));
        assertEquals(LeagueHomeCheckActivity.class.getName(), opened(deliver("Your league's table", "5")));
    }

    @Test
    public void pushWithoutMessageShowsNothingAndATapWithoutTodaysTeamStopsAtHome() {
        signedIn();
        // With no "message" extra the service posts nothing, which is why this uses deliverRaw
        // rather than deliver and its one-notification assertion.
        deliverRaw(null, "2");
        assertEquals(0, notifications().getActiveNotifications().length);

        Notification n = deliver("Points are in", "2");
        // The default session does not list gameday 2, so home starts no further screen and
        // nextStarted gives null.
        Activity home = follow(startIntent(Shadows.shadowOf(n.contentIntent).getSavedIntent()), HomePageDailySevenActivity.class);
        assertNull(nextStarted(home));
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Taps the notification; returns the class of the screen that home opens for it. */
    private String opened(Notification n) {
        Activity home = follow(startIntent(Shadows.shadowOf(n.contentIntent).getSavedIntent()), HomePageDailySevenActivity.class);
        return nextStarted(home).getComponent().getClassName();
    }

    /** Delivers a push as GCM does and returns the one system notification it shows. */
    private Notification deliver(String message, String eventId) {
        // Clearing first makes the count of one below refer to this push only.
        notifications().cancelAll();
        deliverRaw(message, eventId);
        List<Notification> all = Shadows.shadowOf(notifications()).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * Builds the extras a GCM push carries: sender, message (left out when null), event id and
     * content type. It runs the service's create and startCommand, with flags 0 and start id 1,
     * then settles so that any work the service posted is done before assertions.
     */
    private void deliverRaw(String message, String eventId) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushNotificationService.class);
        push.putExtra("from", "push-server");
        if (message != null) {
            push.putExtra("message", message);
        }
        push.putExtra("EventId", eventId);
        push.putExtra("contentType", "text");
        Robolectric.buildService(PushNotificationService.class, push).create().startCommand(0, 1);
        settle();
    }

    /** Get Started, Login, the sign-in SDK's e-mail login, back to LoginActivity with its result. */
    private void logIn() {
        Activity getStarted = launch();
        tap(getStarted, R.id.tv_loginN_prizes_btn);
        LoginActivity login = follow(getStarted, LoginActivity.class);
        // The intent LoginActivity used to open the SDK screen is reused below as the request in
        // receiveResult.
        Intent signIn = nextStarted(login);
        assertEquals(MPSLoginActivity.class.getName(), signIn.getComponent().getClassName());
        Activity mps = startIntent(signIn);
        // The e-mail field is the first EditText found anywhere under the SDK screen's container.
        firstEditText(mps.findViewById(R.id.container)).setText(USER_EMAIL);
        tap(mps, R.id.mps_sdk_btn_login);
        // Passes the SDK screen's result code and data to LoginActivity, as the system would when
        // that screen finishes.
        Shadows.shadowOf(login).receiveResult(signIn, Shadows.shadowOf(mps).getResultCode(), Shadows.shadowOf(mps).getResultIntent());
        settle();
        assertEquals(HomePageDailySevenActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /**
     * Depth-first, pre-order search in child order; the first EditText reached wins, and null
     * comes back when the subtree has none.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
