package com.pk.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.ui.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * Steps the list-screen tests share: the main screen with the coach marks done, a drawer pick,
 * waiting for a list's rows.
 */
final class Screens {

    private Screens() {
    }

    /** The backend stand-in runs and the coach marks are done; MainActivity as the app starts it. */
    static MainActivity main(AppDriver driver) {
        return main(driver, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static MainActivity main(AppDriver driver, Intent intent) {
        AppDriver.startBackend();
        freshStatics();
        Prefs.setPushNotificationsCoached();
        Prefs.setCouponsCoached();
        Prefs.setMyNewsIsCoached();
        // The splash's 2.5 s leave time for the station settings to arrive, which the drawer
        // needs (weather, live items).
        assertTrue("station settings", AppDriver.idleUntil(() -> com.pk.App.get().getStation() != null));
        return driver.start(intent);
    }

    /**
     * A new process would build a new Locator for the new application; the test JVM keeps the
     * singleton of an earlier test's application, so it is dropped here.
     */
    static void freshStatics() {
        try {
            java.lang.reflect.Field locator = com.pk.util.Locator.class.getDeclaredField("locator");
            locator.setAccessible(true);
            locator.set(null, null);
            // Likewise the post loaders, whose posts an earlier test's database held, and the
            // database helpers, which still point at that test's files (left open: the app may be
            // using them right now).
            java.lang.reflect.Field loaders = com.pk.data.api.PostLoader.class.getDeclaredField("postLoaders");
            loaders.setAccessible(true);
            ((java.util.Map<?, ?>) loaders.get(null)).clear();
            for (Class<?> helper : new Class<?>[]{com.pk.data.cache.Cache.class, com.pk.data.cache.LegacyDB.class}) {
                java.lang.reflect.Field cache = helper.getDeclaredField("cache");
                cache.setAccessible(true);
                cache.set(null, null);
            }
            // And the feedback prompt's state, which a new process reads from the preferences.
            java.lang.reflect.Field feedback = com.pk.util.Feedback.class.getDeclaredField("stateRef");
            feedback.setAccessible(true);
            feedback.set(null, new java.lang.ref.SoftReference<>(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * While down, each backend fetch fails as it does when the network drops (the app's clients
     * are pointed at a closed loopback port); then they reach the stand-in again.
     */
    static void backendDown(boolean down) {
        try {
            for (String[] client : new String[][]{{"instance", "getRetrofit"}, {"backgroundInstance", "getBackground"}}) {
                java.lang.reflect.Field field = com.pk.data.api.WordpressAPI.class.getDeclaredField(client[0]);
                field.setAccessible(true);
                retrofit2.Retrofit retrofit = (retrofit2.Retrofit) com.pk.data.api.WordpressAPI.class.getMethod(client[1]).invoke(null);
                field.set(null, down ? retrofit.newBuilder().baseUrl("http://127.0.0.1:1/").build()
                        .create(com.pk.data.api.WordpressAPI.Client.class) : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first fragment of the type, searched through the child fragments too. */
    static Fragment find(FragmentActivity activity, Class<?> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static Fragment find(java.util.List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return fragment;
            Fragment child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The Locator is one of the statics freshStatics drops. */
    static void freshLocator() {
        freshStatics();
    }

    /** Picks a drawer item as a tap on it does. */
    static void drawer(MainActivity main, int itemId) {
        NavigationView drawer = main.findViewById(R.id.drawer);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        AppDriver.idle();
    }

    /** The shown list with this id under root, once it lays out at least rows rows. */
    static RecyclerView rows(final View root, final int id, final int rows) {
        final RecyclerView[] found = new RecyclerView[1];
        assertTrue("list with " + rows + " rows", AppDriver.idleUntil(() -> {
            found[0] = shown(root, id);
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() >= rows
                    && found[0].getChildCount() > 0;
        }));
        return found[0];
    }

    static RecyclerView rows(Activity activity, int id, int rows) {
        return rows(activity.getWindow().getDecorView(), id, rows);
    }

    /** The first shown view with this id under root (pages of a pager each have their own). */
    @SuppressWarnings("unchecked")
    static <V extends View> V shown(View root, int id) {
        if (!root.isShown()) return null;
        if (root.getId() == id) return (V) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) return (V) found;
            }
        }
        return null;
    }

    static <V extends View> V shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    /** Waits until a view showing exactly this text is on screen and returns it. */
    static View text(Activity activity, String text) {
        final View[] found = new View[1];
        boolean shown = AppDriver.idleUntil(() -> (found[0] = AppDriver.findText(activity, text)) != null);
        assertTrue("shows \"" + text + "\" in " + activity.getClass().getSimpleName() + ", which shows " + AppDriver.visibleTexts(activity), shown);
        return found[0];
    }
}
