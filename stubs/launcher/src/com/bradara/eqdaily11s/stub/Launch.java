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
 * When an activity finishes, the one below it comes back (with its result, if it was started for
 * one), as on a phone.
 * Options (-D...): launch.maxScreens (10), launch.data (a deep-link URI for the launch intent),
 *   launch.taps (comma list of user steps done in order once the app waits for the user: a view
 *   id name to tap it, "id=text" to type text into it, or "text:Label" / "text:Label=typed" for
 *   the view showing that text or hint, or "item:N" for row N of the list on top; "select:id=N"
 *   picks entry N of that Spinner, "scroll:id" (or "scroll", the list on top) scrolls that list to
 *   its last row, "back" presses Back (on the screen's dialog on top, else the screen);
 *   "push:k=v;k=v" delivers a push message with those extras to the app's GCM service,
 *   "notification" taps the system notification shown last),
 *   launch.settleMs (max real time per screen, 20000), stub.port (8765), stub.verbose (true).
 * The class name does not end in Test, so a plain `mvn test` does not run it.
 */
package com.bradara.eqdaily11s.stub;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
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
import org.robolectric.shadows.ShadowActivity;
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

    /** An activity on the back stack, with how it was started. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        /** 2 resumed, 1 paused, 0 stopped. */
        int state = 2;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    @Test
    public void run() throws Exception {
        int maxScreens = Integer.getInteger("launch.maxScreens", 10);
        long settleMs = Long.getLong("launch.settleMs", 20000L);
        LinkedList<String> taps = new LinkedList<>();
        for (String t : System.getProperty("launch.taps", "").split(",")) {
            if (!t.trim().isEmpty()) {
                taps.add(t.trim());
            }
        }
        outDir.mkdirs();
        File[] old = outDir.listFiles();
        if (old != null) {
            for (File f : old) {
                if (f.getName().endsWith(".png")) {
                    f.delete();
                }
            }
        }
        server = new StubServer();
        String base = server.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
        System.out.println("== stand-in server: " + base);
        LinkedList<Entry> stack = new LinkedList<>();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = launchIntent(app);
            String data = System.getProperty("launch.data", "");
            if (!data.isEmpty()) {
                launch.setAction(Intent.ACTION_VIEW);
                launch.setData(Uri.parse(data));
            }
            int screen = 1;
            stack.push(new Entry(Robolectric.buildActivity(activityClass(launch), launch).setup(), -1));
            System.out.println();
            System.out.println("=== screen 1: " + stack.peek().activity().getClass().getSimpleName() + "  (" + describe(launch) + ")");
            while (true) {
                Entry top = stack.peek();
                Activity activity = top.activity();
                settle(settleMs, activity);
                ShadowActivity.IntentForResult next = nextStarted(activity);
                boolean reported = false;
                // Nothing started by itself: the user's scripted taps, if any, drive the app on.
                while (next == null && !taps.isEmpty() && !activity.isFinishing()) {
                    report(activity, screen);
                    reported = true;
                    String step = taps.removeFirst();
                    if (userStep(activity, step)) {
                        System.out.println("--- user: " + step);
                        settle(settleMs, activity);
                        next = nextStarted(activity);
                        reported = next != null;
                    } else {
                        System.out.println("--- no visible view for " + step);
                    }
                }
                if (!reported) {
                    report(activity, screen);
                }
                while (next != null && next.intent.getComponent() == null) {
                    System.out.println("--- the app asked for an outside activity: " + describe(next.intent));
                    next = nextStarted(activity);
                }
                if (screen >= maxScreens) {
                    System.out.println("== stopped after " + maxScreens + " screens");
                    break;
                }
                if (next != null) {
                    // Forward: pause the caller, create the new one, then stop (or end) the caller.
                    top.controller.pause();
                    top.state = 1;
                    Entry started = new Entry(Robolectric.buildActivity(activityClass(next.intent), next.intent).setup(), next.requestCode);
                    if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                        while (!stack.isEmpty()) {
                            end(stack.pop());
                        }
                    } else if (activity.isFinishing()) {
                        end(stack.pop());
                    } else {
                        stopQuietly(top);
                    }
                    stack.push(started);
                    screen++;
                    System.out.println();
                    System.out.println("=== screen " + screen + ": " + started.activity().getClass().getSimpleName()
                            + "  (" + describe(next.intent) + (next.requestCode >= 0 ? " for result " + next.requestCode : "") + ")");
                } else if (activity.isFinishing()) {
                    // Back: the finished activity ends and the one below comes back, with its result.
                    Entry done = stack.pop();
                    int resultCode = Shadows.shadowOf(done.activity()).getResultCode();
                    Intent resultData = Shadows.shadowOf(done.activity()).getResultIntent();
                    end(done);
                    if (stack.isEmpty()) {
                        System.out.println("== the app closed its last screen");
                        break;
                    }
                    Entry back = stack.peek();
                    if (done.requestCode >= 0) {
                        Shadows.shadowOf(back.activity()).callOnActivityResult(done.requestCode, resultCode, resultData);
                    }
                    back.controller.restart().resume();
                    back.state = 2;
                    screen++;
                    System.out.println();
                    System.out.println("=== screen " + screen + ": back to " + back.activity().getClass().getSimpleName()
                            + (done.requestCode >= 0 ? "  (result " + resultCode + " for request " + done.requestCode + ")" : ""));
                } else {
                    System.out.println("== the app waits for the user on " + activity.getClass().getSimpleName());
                    break;
                }
            }
        } finally {
            while (!stack.isEmpty()) {
                end(stack.pop());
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

    private static void stopQuietly(Entry e) {
        try {
            e.controller.stop();
            e.state = 0;
        } catch (Throwable t) {
            System.out.println("--- " + e.activity().getClass().getSimpleName() + " failed to stop: " + t);
        }
    }

    /** Takes the activity through the rest of pause, stop and destroy. */
    private static void end(Entry e) {
        try {
            if (e.state == 2) {
                e.controller.pause();
            }
            if (e.state >= 1) {
                e.controller.stop();
            }
            e.state = 0;
            if (!e.activity().isDestroyed()) {
                e.controller.destroy();
            }
        } catch (Throwable t) {
            System.out.println("--- " + e.activity().getClass().getSimpleName() + " failed to end: " + t);
        }
    }

    /** The next activity the app asked to start (with its request code, -1 for none). */
    private static ShadowActivity.IntentForResult nextStarted(Activity activity) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        Intent plain = shadow.getNextStartedActivity();
        if (next != null) {
            return next;
        }
        if (plain == null) {
            plain = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return plain == null ? null : new ShadowActivity.IntentForResult(plain, -1);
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

    /**
     * A user step: "id" taps the view with that id name, "id=text" types text into it; with
     * "text:Label" / "text:Label=typed" the view is the one showing that text or hint.
     */
    private boolean userStep(Activity activity, String step) throws Exception {
        if (step.startsWith("push:")) {
            return deliverPush(step.substring(5));
        }
        if (step.equals("notification")) {
            return tapNotification();
        }
        if (step.startsWith("item:")) {
            return clickItem(activity, Integer.parseInt(step.substring(5).trim()));
        }
        if (step.equals("back")) {
            Dialog top = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                Context c = d.getContext();
                while (c instanceof android.content.ContextWrapper && c != activity) {
                    c = ((android.content.ContextWrapper) c).getBaseContext();
                }
                top = d.isShowing() && c == activity ? d : top;
            }
            if (top != null) {
                top.onBackPressed();
            } else {
                activity.onBackPressed();
            }
            return true;
        }
        if (step.startsWith("select:") || step.startsWith("scroll")) {
            return select(activity, step);
        }
        boolean byText = step.startsWith("text:");
        String sel = byText ? step.substring(5) : step;
        int eq = sel.indexOf('=');
        String typed = eq < 0 ? null : sel.substring(eq + 1);
        String key = eq < 0 ? sel : sel.substring(0, eq);
        int id = 0;
        if (!byText) {
            id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
            if (id == 0) {
                id = activity.getResources().getIdentifier(key, "id", "android");
            }
            if (id == 0) {
                return false;
            }
        }
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View v = byText ? findShownByText(root, key) : findShown(root, id);
            if (v != null) {
                if (typed == null) {
                    return click(v);
                }
                if (v instanceof TextView) {
                    ((TextView) v).setText(typed);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Plays the push service's part: hands a message ("key=value;key=value" extras) to the app's
     * service that the manifest registers for GCM messages, as GCM does.
     */
    @SuppressWarnings("unchecked")
    private boolean deliverPush(String extras) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(push, 0);
        if (found.isEmpty()) {
            return false;
        }
        String service = found.get(0).serviceInfo.name;
        push.setComponent(new ComponentName(app.getPackageName(), service));
        push.putExtra("from", "push-server");
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                push.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Robolectric.buildService((Class<? extends Service>) Class.forName(service), push).create().startCommand(0, 1);
        return true;
    }

    /**
     * Taps the system notification shown last, as the user does in the notification shade, which
     * then removes it if it is auto-cancel.
     */
    private boolean tapNotification() throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        android.service.notification.StatusBarNotification last = null;
        for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
            last = last == null || n.getPostTime() >= last.getPostTime() ? n : last;
        }
        if (last == null) {
            return false;
        }
        Notification shown = last.getNotification();
        System.out.println("--- notification: " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        shown.contentIntent.send();
        if ((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            manager.cancel(last.getTag(), last.getId());
        }
        return true;
    }

    /** The shown dialogs' windows, the newest first, then the screen's. */
    private static List<View> rootsTopFirst(Activity activity) {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                roots.add(0, d.getWindow().getDecorView());
            }
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** Taps row N of the list on top (a dialog's list first, else the screen's first list). */
    private boolean clickItem(Activity activity, int position) {
        for (View root : rootsTopFirst(activity)) {
            android.widget.AdapterView<?> list = findList(root);
            if (list != null && position < list.getCount()) {
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                if (list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
                    return true;
                }
                // rows whose own views take the tap
                View target = row == null ? null : findListener(row);
                return target != null && target.performClick();
            }
        }
        return false;
    }

    /**
     * "select:id=N" picks entry N of that Spinner; "scroll:id" (or "scroll", the list on top)
     * brings that list's last row into view, as a finger scrolling to the end does.
     */
    private boolean select(Activity activity, String step) {
        int colon = step.indexOf(':');
        String[] arg = (colon < 0 ? "" : step.substring(colon + 1)).split("=");
        int id = arg[0].isEmpty() ? 0 : activity.getResources().getIdentifier(arg[0].trim(), "id", activity.getPackageName());
        if (!arg[0].isEmpty() && id == 0) {
            return false;
        }
        for (View root : rootsTopFirst(activity)) {
            View v = id == 0 ? findList(root) : findShown(root, id);
            if (v instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
                list.setSelection(arg.length > 1 ? Integer.parseInt(arg[1].trim()) : list.getCount() - 1);
                return true;
            }
        }
        return false;
    }

    private static View findListener(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findListener(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.widget.AdapterView<?> findList(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.AdapterView) {
            return (android.widget.AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.AdapterView<?> found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the row or clickable parent it sits in, as a finger on it would. */
    private static boolean click(View v) {
        View cur = v;
        while (cur != null) {
            if (cur.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) cur.getParent();
                int pos = list.getPositionForView(cur);
                if (cur.isClickable() && cur.hasOnClickListeners()) {
                    return cur.performClick();
                }
                return list.performItemClick(cur, pos, list.getItemIdAtPosition(pos));
            }
            if (cur.isClickable() && cur.hasOnClickListeners()) {
                return cur.performClick();
            }
            cur = cur.getParent() instanceof View ? (View) cur.getParent() : null;
        }
        return v.performClick();
    }

    private static View findShownByText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (text.equals(String.valueOf(tv.getText()).trim()) || (tv.getText().length() == 0 && text.equals(String.valueOf(tv.getHint())))) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShownByText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findShown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
