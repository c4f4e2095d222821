/*
 * LAUNCHER (not part of the app): the start command's host. It plays the phone's part under
 * Robolectric: starts the game-server stand-in (StubServer, stubs/server) on the port the app's
 * config_url names, launches the app's launcher activity (found through the package manager from
 * the manifest's MAIN/LAUNCHER filter), lets the main looper and the background work settle,
 * follows each activity the app starts, and for each screen prints its visible texts and the
 * requests the app sent, and writes a PNG of it (and of any dialog on it) under target/screens/.
 * It creates none of the app's classes itself beyond starting the launcher activity.
 *
 * Run:  mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 * Options (-D...): launch.maxScreens (10), launch.data (a deep-link URI for the launch intent),
 *   launch.taps (comma list of view id names to tap, in order, once the app stops on its own),
 *   launch.settleMs (max real time per screen, 20000), stub.port (8765), stub.verbose (true).
 * The class name does not end in Test, so a plain `mvn test` does not run it.
 */
package com.bradara.eqdaily11s.stub;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    private final File outDir = new File("target/screens");
    private StubServer server;
    private int requestsShown;
    private int toastsShown;
    private final List<Dialog> dialogsShown = new ArrayList<>();
    private int lastScreen;
    private int shots;

    @Test
    public void run() throws Exception {
        int maxScreens = Integer.getInteger("launch.maxScreens", 10);
        long settleMs = Long.getLong("launch.settleMs", 20000L);
        LinkedList<String> taps = new LinkedList<>();
        String tapList = System.getProperty("launch.taps", "");
        for (String t : tapList.split(",")) {
            if (!t.trim().isEmpty()) {
                taps.add(t.trim());
            }
        }
        outDir.mkdirs();
        server = new StubServer();
        String base = server.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
        System.out.println("== stand-in server: " + base);
        List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = launchIntent(app);
            String data = System.getProperty("launch.data", "");
            if (!data.isEmpty()) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(data));
            }
            int screen = 0;
            ActivityController<? extends Activity> current = null;
            while (intent != null && screen < maxScreens) {
                screen++;
                ActivityController<? extends Activity> previous = current;
                if (previous != null) {
                    previous.pause();
                }
                current = Robolectric.buildActivity(activityClass(intent), intent).setup();
                controllers.add(current);
                if (previous != null) {
                    finishOrStop(previous);
                }
                Activity activity = current.get();
                System.out.println();
                System.out.println("=== screen " + screen + ": " + activity.getClass().getSimpleName()
                        + "  (" + describe(intent) + ")");
                settle(settleMs, activity);
                intent = nextStarted(activity);
                // Nothing started by itself: the user's scripted taps, if any, drive the app on.
                boolean reported = false;
                while (intent == null && !taps.isEmpty() && !activity.isFinishing()) {
                    report(activity, screen);
                    reported = true;
                    String id = taps.removeFirst();
                    if (tap(activity, id)) {
                        System.out.println("--- tapped " + id);
                        settle(settleMs, activity);
                        intent = nextStarted(activity);
                        reported = intent != null;
                    } else {
                        System.out.println("--- no visible view with id " + id + " to tap");
                    }
                }
                if (!reported) {
                    report(activity, screen);
                }
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("--- the app asked for an outside activity: " + describe(intent));
                    intent = nextStarted(activity);
                }
            }
            if (screen >= maxScreens) {
                System.out.println("== stopped after " + maxScreens + " screens");
            }
        } finally {
            for (ActivityController<? extends Activity> c : controllers) {
                try {
                    c.pause().stop().destroy();
                } catch (Throwable ignored) {
                }
            }
            printUnanswered();
            server.stop();
        }
    }

    /** The manifest's MAIN/LAUNCHER activity of this package, as a phone's home screen finds it. */
    private static Intent launchIntent(Application app) {
        PackageManager pm = app.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = pm.queryIntentActivities(query, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            }
            intent = query.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void finishOrStop(ActivityController<? extends Activity> c) {
        try {
            if (c.get().isFinishing()) {
                c.stop().destroy();
            } else {
                c.stop();
            }
        } catch (Throwable t) {
            System.out.println("--- " + c.get().getClass().getSimpleName() + " failed to stop: " + t);
        }
    }

    /** The next activity the app asked to start, from the activity or the application. */
    private static Intent nextStarted(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Runs the main looper while time passes (the clock moves 100 ms per 50 ms of real time, so
     * posted delays and animations run), until for ~1.5 s no request has arrived, the looper has
     * had nothing to run and nothing is due within 3 s, or maxMs of real time has gone.
     */
    private void settle(long maxMs, Activity activity) throws Exception {
        long end = System.currentTimeMillis() + maxMs;
        long quietSince = System.currentTimeMillis();
        int lastRequests = server.requests().size();
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            boolean busy = !main.isIdle();
            try {
                main.idleFor(Duration.ofMillis(100));
            } catch (Throwable e) {
                // On a phone this ends the app: say so and stop the run.
                System.out.println("--- the app crashed on the main thread: " + e);
                throw e;
            }
            Thread.sleep(50);
            int n = server.requests().size();
            Duration next = main.getNextScheduledTaskTime();
            boolean dueSoon = !next.isZero() && next.toMillis() - android.os.SystemClock.uptimeMillis() < 3000;
            if (busy || dueSoon || n != lastRequests) {
                quietSince = System.currentTimeMillis();
                lastRequests = n;
            }
            if (System.currentTimeMillis() - quietSince > 1500 || (activity.isFinishing() && System.currentTimeMillis() - quietSince > 300)) {
                break;
            }
        }
    }

    private boolean tap(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            return false;
        }
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v.performClick();
            }
        }
        return false;
    }

    /** Prints the screen's visible texts, its new dialogs and toasts and the requests sent. */
    private void report(Activity activity, int screen) {
        View decor = activity.getWindow().getDecorView();
        System.out.println("--- visible texts:");
        printTexts(decor, "  ");
        shots = screen == lastScreen ? shots + 1 : 0;
        lastScreen = screen;
        writePng(decor, "screen-" + screen + "-" + activity.getClass().getSimpleName() + (shots > 0 ? "-" + shots : ""));
        int d = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialogsShown.contains(dialog) || !dialog.isShowing() || dialog.getWindow() == null) {
                continue;
            }
            dialogsShown.add(dialog);
            d++;
            View dv = dialog.getWindow().getDecorView();
            System.out.println("--- dialog " + d + " texts:");
            printTexts(dv, "  ");
            writePng(dv, "screen-" + screen + "-" + activity.getClass().getSimpleName() + "-dialog-" + d);
        }
        List<android.widget.Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (toasts.size() > toastsShown) {
            System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastsShown = toasts.size();
        List<StubServer.Request> reqs = server.requests();
        System.out.println("--- requests sent to the server:");
        for (int i = requestsShown; i < reqs.size(); i++) {
            System.out.println("  " + reqs.get(i));
        }
        requestsShown = reqs.size();
    }

    private static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText() == null ? "" : tv.getText().toString().trim();
            if (text.isEmpty() && v instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                System.out.println(indent + (v instanceof EditText ? "edit: " : v instanceof android.widget.Button ? "button: " : "")
                        + text.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), indent);
            }
        }
    }

    private void writePng(View view, String name) {
        try {
            int w = view.getWidth();
            int h = view.getHeight();
            if (w <= 0 || h <= 0) {
                DisplayMetrics dm = view.getResources().getDisplayMetrics();
                view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, dm.widthPixels, dm.heightPixels);
                w = dm.widthPixels;
                h = dm.heightPixels;
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            File f = new File(outDir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("--- picture: " + f.getPath() + " (" + w + "x" + h + ")");
        } catch (Throwable t) {
            System.out.println("--- no picture of " + name + ": " + t);
        }
    }

    private void printUnanswered() {
        List<String> missing = new ArrayList<>();
        for (StubServer.Request r : server.requests()) {
            if (r.status >= 400 && !missing.contains(r.method + " " + r.path)) {
                missing.add(r.method + " " + r.path);
            }
        }
        System.out.println();
        System.out.println("== " + server.requests().size() + " requests; log in target/stub-server.log"
                + (missing.isEmpty() ? "" : "; not answered: " + Arrays.toString(missing.toArray())));
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder();
        sb.append(intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction());
        if (intent.getData() != null) {
            sb.append(" data=").append(intent.getData());
        }
        if (intent.getExtras() != null) {
            for (String k : intent.getExtras().keySet()) {
                sb.append(' ').append(k).append('=').append(intent.getExtras().get(k));
            }
        }
        return sb.toString();
    }
}
