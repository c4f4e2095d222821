package com.bradara.eqdaily11s;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradara.eqdaily11s.common.SplashActivity;
import com.bradara.eqdaily11s.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Runs the app under Robolectric against the game-server stand-in on the port the app's config_url
 * names: starts activities as a phone does, lets the main looper and the network work settle, and
 * follows the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    /** The signed-in user the stand-in knows (stubs/server/README.md). */
    protected static final String USER_EMAIL = "sam.keller@example.com";
    /** The user id the sign-in SDK derives from USER_EMAIL, and the stand-in's session file for it. */
    protected static final String USER_ID = "bc7f3e67-f853-3065-8051-44aea424de69";
    protected static final String SESSION = "session_" + USER_ID + ".json";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** What LoginActivity keeps once the sign-in SDK answers RESULT_OK. */
    protected void signedIn() {
        prefs().edit().putString("user_id", USER_ID).putString("email", USER_EMAIL).commit();
    }

    /** Starts an activity, lets it settle, and returns it. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Launches the app from its launcher activity and returns the first screen it opens after the splash. */
    protected Activity launch() {
        return follow(start(SplashActivity.class, null));
    }

    /** The activity that the given one started last, started and settled (fails when there is none). */
    protected Activity follow(Activity from) {
        Intent next = nextStarted(from);
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        return startIntent(next);
    }

    /** Asserts the next activity started is of the given type, then starts it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return (T) startIntent(next);
    }

    @SuppressWarnings("unchecked")
    protected Activity startIntent(Intent intent) {
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The last activity that the given one (or the application) started, or null. */
    protected Intent nextStarted(Activity from) {
        Intent last = null;
        for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            last = i;
        }
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    /**
     * Runs the main looper while time passes (the clock moves 200 ms a step, so posted delays run)
     * until for 0.6 s of real time no request has reached the stand-in, no AsyncTask has run and no
     * background thread has posted to the main looper, or 15 s have gone.
     */
    protected void settle() {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        int seen = server.requests().size();
        while (System.currentTimeMillis() < end) {
            main.idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            int n = server.requests().size();
            boolean busy = !main.isIdle() || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
            if (n != seen || busy) {
                seen = n;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 600) {
                return;
            }
        }
    }

    /** Taps the view with the given id on the activity, then settles. */
    protected void tap(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        settle();
    }

    /** The dialog shown last, or null. */
    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown by a visible TextView under the view. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
