/*
 * Launch screen that waits for two things before moving on: a background cache cleanup and a
 * minimum display time. Each sets its own flag and calls proceed, which is synchronized and opens
 * the next screen only when both flags are set and it has not yet done so. A recognised deep link
 * skips the wait and forwards straight away, while an optional sponsor overlay and a one-time
 * migration of saved My News sections run alongside.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.ui.activity.PapyrusActivity;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Cache;
import com.pk.data.cache.LegacyDB;
import com.pk.data.cache.MyNewsPrefs;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.SplashOverlay;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;
import com.pk.util.Analytics;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import papyrus.warhol.ImageViewTarget;
import papyrus.warhol.Warhol;

import timber.log.Timber;

public class SplashActivity extends PapyrusActivity {

    @BindView(R.id.splash_screen_overlay)
    ImageView splashOverlay;

    /**
     * Minimum time in milliseconds that Timer.schedule waits before marking the splash ready.
     */
    private static final int SPLASH_DURATION_MS = 2500;

    /**
     * Written by the cleanup thread and the timer thread, and read together in proceed.
     */
    boolean cacheCleaned;
    boolean readyToProceed;
    /** Set by the first proceed() that moves on, so the other thread's call does nothing. */
    boolean proceeded;
    /** The minimum-time timer, cancelled when the splash is destroyed. */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, setContent(R.layout.activity_splash));

        if (SplashOverlay.exists()) {
            Analytics.trackSplashScreenSponsor(Prefs.splashUrl());
            Warhol.load(SplashOverlay.file()).skipError().into(new ImageViewTarget(splashOverlay) {
                @Override
                public void configureOptions(final BitmapFactory.Options options) {
                    // A sample size of 1 decodes the overlay at full resolution.
                    options.inSampleSize = 1;
                }
            });
        }

        if (Prefs.needsMyNewsMigration()) {
            // Maps old saved section slugs onto items of the "my-news" menu; migration is marked
            // done only when the menu has items, so a null or empty menu leaves it for the next
            // launch.
            Wordpress.fetchMenu("my-news", new TribCallback<Menu>() {
                @Override
                public void onSuccess(Menu result) {
                    if (result != null) {
                        if (!PapyrusUtil.isEmpty(result.items)) {
                            List<String> legacySlugs = LegacyDB.get().getLegacySlugs();
                            // For each legacy slug, the first menu item with the same slug is
                            // added; a slug with no match is skipped.
                            for (String legacySlug : legacySlugs) {
                                for (MenuItem item : result.items) {
                                    if (item.slug.equals(legacySlug)) {
                                        MyNewsPrefs.add(item);
                                        break;
                                    }
                                }
                            }
                            Prefs.myNewsMigrated();
                        }
                    }
                }
            });
        }

        // performDeeplink returning true skips both cleanup and timer, so proceed never runs on
        // that path.
        if (!performDeeplink()) {
            //Cache Cleanup
            PapyrusExecutor.background(new Runnable() {
                @Override
                public void run() {
                    // For example, if cleanup ends at 1 s, cacheCleaned is set but proceed does
                    // nothing until the timer sets readyToProceed at 2.5 s and calls it again.
                    Cache.cleanup();
                    cacheCleaned = true;
                    proceed();
                }
            });
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    readyToProceed = true;
                    proceed();
                }
            }, SPLASH_DURATION_MS);
        }

        // Runs on every launch, whether or not there is a deep link.
        Prefs.resetArticleSwipeCount();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending timer task from proceeding after the splash is gone; the
        // cleanup thread is not stopped.
        if (timer != null) timer.cancel();
    }

    @Override
    protected void configureSnackbar(Snackbar snackbar) {
        // Do nothing
    }

    /**
     * Both threads call this; synchronization keeps the check and the proceeded flag together, so
     * only one of them starts the next screen.
     */
    private synchronized void proceed() {
        if (cacheCleaned && readyToProceed && !proceeded) {
            proceeded = true;
            // Coach marks come first until they have been viewed.
            if (Prefs.coachmarksViewed()) {
                start(MainActivity.class, null, false);
            } else {
                start(CoachMarksActivity.class, null, false);
            }
            finish();
        }
    }

    private boolean performDeeplink() {
        Intent intent = getIntent();
        final Uri deeplink = intent != null ? getIntent().getData() : null;

        if (deeplink != null && deeplink.getHost() != null) {
            // Only the host is compared; a URI with any other host, or none, falls through to
            // false and the normal splash.
            switch (deeplink.getHost()) {
                case "weather":
                case "saved":
                case "topnews":
                case "mynews":
                case "watchlive":
                case "nearme":
                case "traffic":
                case "settings":
                case "mynewspreferences":
                    // The full URI is handed on to MainActivity as the intent's data.
                    PapyrusExecutor.ui(new Runnable() {
                        @Override
                        public void run() {
                            Intent deeplinkIntent = new Intent(SplashActivity.this, MainActivity.class);
                            deeplinkIntent.setData(deeplink);
                            startActivity(deeplinkIntent, true);
                        }
                    });
                    return true;
                case "post":
                    PapyrusExecutor.ui(new Runnable() {
                        @Override
                        public void run() {
                            // The post address comes from the url query parameter and is opened by
                            // SoloPostActivity.launch before the splash finishes.
                            String url = deeplink.getQueryParameter("url");
                            Timber.wtf(url);
                            SoloPostActivity.launch(url);
                            finish();
                        }
                    });
                    return true;
            }
        }
        return false;
    }
}
