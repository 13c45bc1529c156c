package com.pk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric the way a user does: starts the backend stand-in, starts an
 * activity from the launcher intent or a deep link, runs the paused main looper until something
 * happens (with a time limit), brings up each activity the app starts and hands results back to
 * the activity that asked for them.
 */
public final class AppDriver {

    /** Default time limit for waiting on network results and timers. */
    public static final long TIMEOUT_MS = 15000;

    private final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();
    private final Map<Activity, Activity> parents = new LinkedHashMap<>();
    private final List<Activity> started = new ArrayList<>();
    private final Map<Activity, Intent> startIntents = new LinkedHashMap<>();
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();

    /**
     * Starts the backend stand-in (once per JVM) so the app's base URLs answer. The test's
     * application was created before this and may have asked for its station settings while
     * nothing answered; they are asked for again as App.onCreate does.
     */
    public static void startBackend() {
        BackendServer.start();
        // A test of the framework alone may have left its own application in PapyrusApp.
        if (!(com.synevo.PapyrusApp.get() instanceof com.pk.App) || com.pk.App.get().getStation() != null) return;
        com.pk.data.api.Wordpress.fetchStation(new com.pk.data.TribCallback<com.pk.data.model.Station>() {
            @Override
            public void onSuccess(com.pk.data.model.Station result) {
                try {
                    java.lang.reflect.Field station = com.pk.App.class.getDeclaredField("station");
                    station.setAccessible(true);
                    station.set(com.pk.App.get(), result);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                com.pk.data.cache.SplashOverlay.set(result.sponsoredSplash);
            }
        });
    }

    /**
     * Opens a push notification as the push service would: the "opened" broadcast carrying a
     * push bundle with the given url (none when url is null) goes to the app's push receiver.
     */
    public static void openPush(String url) {
        android.os.Bundle push = new android.os.Bundle();
        push.putString("com.urbanairship.push.ALERT", "Push");
        if (url != null) push.putString("url", url);
        Intent intent = new Intent("com.urbanairship.push.OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", push);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /** The intent the launcher sends. */
    public static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), "com.pk.ui.activity.SplashActivity");
        }
        return intent;
    }

    /** A VIEW intent for a deep link, resolved to its activity as the system would. */
    public static Intent deepLinkIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        String name = info != null && info.activityInfo != null ? info.activityInfo.name : "com.pk.ui.activity.SplashActivity";
        return intent.setClassName(RuntimeEnvironment.getApplication(), name);
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            controllers.put(activity, controller);
            started.add(activity);
            idle();
            return (T) activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Runs the work posted to the main looper so far. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, sleeping a little between rounds so other
     * threads (network, timers) can post their work. Returns whether it held in time.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            // The looper's clock moves with real time, so delayed posts (debounced typing,
            // animations, the ad's delay) come due as they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    public static boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, TIMEOUT_MS);
    }

    /** Runs the looper for about the given time, for work that has no condition to wait on. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    /** Moves the main looper's clock on by ms, running the delayed work that falls due (timers, frames). */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /**
     * Waits until the app starts an activity, then brings it up in front of the current one
     * (which is paused and stopped) and returns it; null when none starts in time.
     */
    public <T extends Activity> T follow(long timeoutMs) {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStartedIntent()) != null, timeoutMs);
        if (next[0] == null) return null;
        Activity front = front();
        if (front != null && !front.isFinishing()) {
            controllers.get(front).pause();
        }
        Intent copy = new Intent(next[0]);
        T activity = start(next[0]);
        startIntents.put(activity, copy);
        if (front != null) {
            parents.put(activity, front);
            // Under a translucent activity (a dialog) the one below stays paused; otherwise it stops.
            android.content.res.TypedArray style = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
            boolean translucent = style.getBoolean(0, false);
            style.recycle();
            if (!translucent && !front.isFinishing()) {
                controllers.get(front).stop();
                stopped.add(front);
            }
        }
        return activity;
    }

    public <T extends Activity> T follow() {
        return follow(TIMEOUT_MS);
    }

    /** Waits for the app to start an activity of its own and returns its intent without bringing it up. */
    public static Intent startedIntent() {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStartedIntent()) != null);
        return next[0];
    }

    /** The intent the app started most recently and nobody has taken yet, or null. */
    public static Intent nextStartedIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Choosers and ACTION_VIEW of outside apps have no component here; skip them.
        while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))) {
            outside.add(intent);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** Intents for other apps (share chooser, browser, settings) that the app started. */
    public static final List<Intent> outside = new ArrayList<>();

    /** The newest activity brought up that is not finishing, or null. */
    public Activity front() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing() && !started.get(i).isDestroyed()) return started.get(i);
        }
        return null;
    }

    /**
     * Presses back on the front activity. When it finishes, its result goes to the activity that
     * started it, which comes back to the front.
     */
    public Activity back() {
        Activity front = front();
        front.onBackPressed();
        idle();
        return settle(front);
    }

    /** After an activity finished itself: destroys it, hands back its result, resumes its parent. */
    public Activity settle(Activity finished) {
        if (!finished.isFinishing()) return finished;
        ShadowActivity shadow = shadowOf(finished);
        controllers.get(finished).pause().stop().destroy();
        Activity parent = parents.get(finished);
        if (parent != null && !parent.isFinishing()) {
            try {
                shadowOf(parent).receiveResult(startIntents.get(finished), shadow.getResultCode(), shadow.getResultIntent());
            } catch (RuntimeException notForResult) {
                // Started with plain startActivity: no result to hand back.
            }
            if (stopped.remove(parent)) controllers.get(parent).restart();
            controllers.get(parent).resume();
        }
        idle();
        return front();
    }

    /** Clicks a view and runs what the click posted. */
    public static void click(View view) {
        if (!view.performClick()) view.callOnClick();
        idle();
    }

    public static <V extends View> V find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The first shown view whose text equals the given one, searching the activity's window. */
    public static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    public static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every non-empty text shown in the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    /** Draws the activity's window into a PNG (real pixels under GraphicsMode NATIVE). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
