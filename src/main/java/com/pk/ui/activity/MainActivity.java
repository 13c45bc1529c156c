/*
 * Hosts the app's home screen and swaps the main content according to the item picked in the
 * navigation drawer. onCreate builds the drawer, hides the entries that the station config or
 * resources turn off, and then either follows a launch deeplink or opens the home item and checks
 * the backend UA tags. Every route to new content goes through selectDrawerID or
 * onNavigationItemSelected, then setDrawerSelection, then swapContent. swapContent reads the
 * intent's data URI and clears it, so only the first screen built after launch gets the deeplink.
 * mCurrentItem holds the selection, which handleBackPress and onResume read later.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.iface.IBackHandler;
import com.synevo.ui.activity.PapyrusAlertActivity;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.DialogCallbacks;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.PushTags;
import com.pk.data.model.Current;
import com.pk.data.model.UATag;
import com.pk.data.model.WeatherResponse;
import com.pk.data.push.UA;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.fragment.AboutFragment;
import com.pk.ui.fragment.FeaturedPostsFragment;
import com.pk.ui.fragment.LatestNewsFragment;
import com.pk.ui.fragment.LiveStreamingFragment;
import com.pk.ui.fragment.MoreNewsFragment;
import com.pk.ui.fragment.MyNewsTabsFragment;
import com.pk.ui.fragment.SubmitStoryFragment;
import com.pk.ui.fragment.TrafficFragment;
import com.pk.ui.fragment.WeatherFragment;
import com.pk.ui.fragment.WebFragment;
import com.pk.ui.view.WeatherAccessory;
import com.pk.util.Analytics;
import com.pk.util.Locator;

import java.util.List;

/**
 * The main activity that displays the home screen and provides navigation
 * to one of the several main screens (fragments) in the application
 */

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, IBackHandler {

    /**
     * Drawer view and its layout, bound by ButterKnife.bind in onCreate; they are null until then.
     */
    @BindView(R.id.drawer) NavigationView mDrawer;
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;

    /**
     * Red count badge, which is the action view of the message center item and is filled in by
     * setMessageCenterCount.
     */
    private TextView mDrawerMessageCenterCounter;
    /**
     * Action view of the weather item; onResume binds it to the current conditions on every
     * resume.
     */
    private WeatherAccessory weatherAccessory;
    /**
     * Last item passed to setDrawerSelection; it is null until the first selection in onCreate.
     */
    private MenuItem mCurrentItem;
    /**
     * Set the first time the notifications prompt is shown, so each activity instance shows it at
     * most once.
     */
    private boolean notificationAlertShown;
    /**
     * Drawer item that counts as home: the start screen, the fallback for removed items, and the
     * target of back presses.
     */
    int homeID = R.id.nav_latest_news;

    @Override
    protected int getLayoutID() { return R.layout.activity_main; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any use of mDrawer or mDrawerLayout below.
        ButterKnife.bind(this);
        // Counts this launch; onStart uses the count to decide on the notifications prompt.
        Prefs.incrementAppLaunchCount();

        setNavigation(R.drawable.ic_menu, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The toolbar navigation icon toggles the drawer between open and closed.
                if (mDrawerLayout.isDrawerOpen(mDrawer))
                    mDrawerLayout.closeDrawer(mDrawer);
                else
                    mDrawerLayout.openDrawer(mDrawer);
            }
        });

        mDrawer.inflateMenu(R.menu.nav_drawer);
        mDrawer.setNavigationItemSelectedListener(this);
        // Must run before configureDrawer, which may remove the weather item whose action view is
        // read here.
        configureDrawerAccessories();
        configureDrawer();

        // Resumes location updates only when a current-location push tag is registered.
        if (PushTags.isCurrentLocationRegistered())
            Locator.get().requestLocationUpdates(PushTags.locationCallback());

        // A deeplink decides the first screen; the UA tag check runs only on a launch without one.
        if (getIntent() != null && getIntent().getData() != null) {
            handleDeeplink(getIntent().getData());
        } else {
            selectDrawerID(homeID);
            checkForUATagsUpdate();
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // Shows the prompt when the app has been launched three times, the notification profile
        // has never been opened, and this instance has not shown it yet.
        if (Prefs.appWasLaunchedThrice() && !Prefs.profileVisited() && !notificationAlertShown) {
            notificationAlertShown = true;
            new PapyrusAlertActivity.Builder()
                    .title(Res.string(R.string.notifications_alert_title) + Res.string(R.string.app_name))
                    .message(R.string.notifications_alert_message)
                    .positive(Res.string(R.string.notifications_alert_button) + Res.string(R.string.app_name))
                    .negative(R.string.dismiss)
                    .callbacks(new DialogCallbacks() {
                        @Override public void onPositive() {
                            // The positive choice hands the switch to the alerts screen to
                            // PapyrusExecutor.ui and records that the user chose to configure
                            // notifications.
                            PapyrusExecutor.ui(new Runnable() {
                                @Override public void run() {
                                    selectDrawerID(R.id.nav_alerts);
                                }
                            });
                            Analytics.trackConfigureNotifications(true);
                        }

                        // Any other outcome of the dialog is recorded as a decline.
                        @Override public void otherwise() {
                            Analytics.trackConfigureNotifications(false);
                        }
                    })
                    .show();
        }
    }

    /**
     * Returns true after switching back to home; returns false when home is already current and
     * the back press is not consumed here.
     */
    @Override public boolean handleBackPress() {
        if (mCurrentItem.getItemId() != homeID) {
            selectDrawerID(homeID);
            return true;
        }
        return false;
    }

    @Override protected void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        // Clears the activity title set by the base toolbar setup.
        setTitle("");
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Always returns true, so the tapped item is treated as handled even when swapContent
        // leaves it unchecked.
        return setDrawerSelection(item);
    }

    public void selectDrawerID(int id) {
        // An item configureDrawer removed (weather, live stream, traffic) falls back to home.
        MenuItem item = mDrawer.getMenu().findItem(id);
        setDrawerSelection(item != null ? item : mDrawer.getMenu().findItem(homeID));
    }

    /**
     * The previous item is unchecked first; the new item is checked only when swapContent returned
     * true. Items that open another activity or a share chooser return false and so stay
     * unchecked, but they still become mCurrentItem.
     */
    private boolean setDrawerSelection(MenuItem item) {
        if (mCurrentItem != null)
            mCurrentItem.setChecked(false);
        mCurrentItem = item;
        item.setChecked(swapContent(item.getItemId()));
        // The drawer is closed on every selection, including one made from code.
        mDrawerLayout.closeDrawer(mDrawer);
        return true;
    }

    /**
     * Removes traffic sub menu item if traffic_enabled is not true.
     * Removes weather sub menu item if weather_enabled is not true.
     * Removes live stream sub menu item if notLivestream is true.
     */
    private void configureDrawer() {
        // With no station loaded, both Watch Live and Weather are removed. Otherwise Watch Live
        // stays only when notLivestream is 0, and Weather needs both the weather_enabled resource
        // and a nonzero showWeather; for example, showWeather 0 removes it.
        if (App.get().getStation() == null || App.get().getStation().notLivestream != 0)
            mDrawer.getMenu().removeItem(R.id.nav_watch_live);
        if (App.get().getStation() == null || !App.get().getResources().getBoolean(R.bool.weather_enabled) || App.get().getStation().showWeather == 0)
            mDrawer.getMenu().removeItem(R.id.nav_weather);
        // Traffic depends only on the traffic_enabled resource, not on the station.
        if (!getResources().getBoolean(R.bool.traffic_enabled))
            mDrawer.getMenu().removeItem(R.id.nav_traffic);
    }

    /**
     * Builds or launches the screen for itemID and returns whether the item should appear checked.
     * An unknown id returns false and leaves the content unchanged.
     */
    private boolean swapContent(int itemID) {
        // The deeplink is read once and then removed from the intent, so later selections of My
        // News or Watch Live do not replay it.
        Uri deeplink = (getIntent() == null ? null : getIntent().getData());
        getIntent().setData(null);
        switch (itemID) {
            case R.id.nav_latest_news:
                setContent(LatestNewsFragment.newInstance(new ParamsBuilder()));
                return true;
            case R.id.nav_featured_stories:
                setContent(FeaturedPostsFragment.newInstance());
                return true;
            case R.id.nav_my_news:
                // My News gets the deeplink URI, so hosts such as saved, nearme or
                // mynewspreferences reach the fragment.
                setContent(MyNewsTabsFragment.newInstance(deeplink));
                return true;
            case R.id.nav_message_center:
                // Message center opens as a separate activity; returning false keeps the item
                // unchecked.
                startActivity(new Intent(this, MessageCenterActivity.class));
                Analytics.trackMessageCenterView();
                return false;
            case R.id.nav_weather:
                setContent(WeatherFragment.newInstance());
                Analytics.trackLocalWeatherPageView();
                return true;
            case R.id.nav_traffic:
                setContent(TrafficFragment.newInstance());
                Analytics.trackTrafficView();
            	return true;
            case R.id.nav_watch_live:
            	// Watch Live also receives the deeplink captured above.
            	setContent(LiveStreamingFragment.newInstance(deeplink));
                getIntent().setData(null);
                Analytics.trackWatchLive();
                return true;
            case R.id.nav_more_news:
                setContent(MoreNewsFragment.newInstance());
                return true;
            case R.id.nav_alerts:
                setContent(PushAlertSettingsFragment.newInstance());
                Analytics.trackNotificationSettingsView();
                return true;
            case R.id.nav_share_tips:
                setContent(SubmitStoryFragment.newInstance());
                Analytics.trackShareStoryView();
                return true;
            case R.id.nav_share_app:
                // Share app sends a plain-text store link built from this package name through the
                // system chooser, without changing the content.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + App.get().getPackageName());
                startActivity(Intent.createChooser(i, "Share App"));
                Analytics.trackShareApp("Native");
                return false;
            case R.id.nav_contact_us:
                // Contact Us, Terms and Privacy open a WebFragment with a URL from the station;
                // with no station, the content is left unchanged but true is still returned.
                if (App.get().getStation() != null)
                    setContent(WebFragment.newInstance(Res.string(R.string.contact_us), App.get().getStation().contactUrl));
                Analytics.trackContactUsView();
                return true;
            case R.id.nav_terms_of_use:
                if (App.get().getStation() != null)
                    setContent(WebFragment.newInstance(Res.string(R.string.terms_of_use), App.get().getStation().termsUrl));
                Analytics.trackTermsOfUseView();
                return true;
            case R.id.nav_privacy_policy:
                if (App.get().getStation() != null) {
                    setContent(WebFragment.newInstance(Res.string(R.string.privacy_policy), App.get().getStation().privacyUrl));
                    Analytics.trackPrivacyPolicyView();
                }
                return true;
            case R.id.nav_about:
                // About is shown, and tracked, only when a station is loaded.
                if (App.get().getStation() != null) {
                    setContent(AboutFragment.newInstance());
                    Analytics.trackAboutView();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps the deeplink host to a drawer item. Four hosts (saved, mynews, nearme,
     * mynewspreferences) all open My News, which tells them apart from the URI passed in
     * swapContent. A host whose item was removed from the drawer falls back to home inside
     * selectDrawerID.
     */
    private void handleDeeplink(Uri deeplink) {
        switch (deeplink.getHost()) {
            case "saved":
                selectDrawerID(R.id.nav_my_news);
                break;
            case "mynews":
                selectDrawerID(R.id.nav_my_news);
                break;
            case "nearme":
                selectDrawerID(R.id.nav_my_news);
                break;
            case "watchlive":
                selectDrawerID(R.id.nav_watch_live);
                break;
            case "weather":
                selectDrawerID(R.id.nav_weather);
                break;
            case "traffic":
                selectDrawerID(R.id.nav_traffic);
                break;
            case "settings":
                selectDrawerID(R.id.nav_alerts);
                break;
            case "topnews":
                selectDrawerID(R.id.nav_featured_stories);
                break;
            case "mynewspreferences": // specific to My News
                selectDrawerID(R.id.nav_my_news);
                break;
            default:
                // change selected home item
                selectDrawerID(R.id.nav_latest_news);
                break;
        }
    }

    /** Inserts the visual elements of the message center and weather nav options. */
    private void configureDrawerAccessories() {
        // The badge is the action view declared on the message center menu item; it is styled here
        // as a 25 dp red circle with white 12 sp centered text.
        mDrawerMessageCenterCounter = (TextView) MenuItemCompat.getActionView(mDrawer.getMenu().findItem(R.id.nav_message_center));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Res.dpi(25), Res.dpi(25));
        lp.gravity = Gravity.CENTER_VERTICAL;
        mDrawerMessageCenterCounter.setLayoutParams(lp);
        mDrawerMessageCenterCounter.setTypeface(null, Typeface.NORMAL);
        mDrawerMessageCenterCounter.setBackground(Res.drawable(R.drawable.circle_red));
        mDrawerMessageCenterCounter.setTextColor(Res.color(android.R.color.white));
        mDrawerMessageCenterCounter.setGravity(Gravity.CENTER);
        mDrawerMessageCenterCounter.setTextSize(12);

        // The weather accessory is 25 dp high and as wide as its content, centered vertically in
        // its row.
        weatherAccessory = (WeatherAccessory) MenuItemCompat.getActionView(mDrawer.getMenu().findItem(R.id.nav_weather));
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, Res.dpi(25));
        lp.gravity = Gravity.CENTER_VERTICAL;
        weatherAccessory.setLayoutParams(lp);
    }

    /** Sets the unread message count. */
    private void setMessageCenterCount() {
        // Asks the push library for the unread count; a value such as 3 shows "3" on the badge,
        // while 0 hides the badge.
        UA.getUnreadMessageCount(new ValueCallback<Integer>() { @Override public void onReceiveValue(Integer value) {
                if (value > 0) {
                    mDrawerMessageCenterCounter.setText(Integer.toString(value));
                    mDrawerMessageCenterCounter.setVisibility(View.VISIBLE);
                } else
                    mDrawerMessageCenterCounter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the backend UA tags. If the user has visited the notification profile and
     * the tags have changed, the user is alerted. The registration state of the stored
     * tags is carried over to the fetched tags, which then replace the stored ones.
     */
    private void checkForUATagsUpdate() {
        // This check runs only on a launch without a deeplink; the result of each fetch replaces
        // the stored tags.
        Wordpress.fetchUATags(new TribCallback<List<UATag>>() {
            @Override public void onSuccess(List<UATag> result) {
                List<UATag> tags = PushTags.get();

                // The two containsAll calls compare the lists as sets, using UATag equality and
                // ignoring order and duplicates: stored [a, b] against fetched [b, a] raises no
                // alert, but fetched [a, b, c] does. A null on either side also counts as a
                // change. The alert appears only once the user has opened the notification
                // profile.
                if (Prefs.profileVisited() && (result == null || tags == null || !(result.containsAll(tags) && tags.containsAll(result)))) {
                    new PapyrusAlertActivity.Builder().title(R.string.notifications_changed_alert_title).message(R.string.notifications_changed_alert_message)
                            .positive(Res.string(R.string.notifications_alert_button) + Res.string(R.string.app_name)).negative(R.string.dismiss)
                            .callbacks(new DialogCallbacks() {
                                @Override public void onPositive() {
                                    PapyrusExecutor.ui(new Runnable() {
                                        @Override public void run() {
                                            selectDrawerID(R.id.nav_alerts);
                                        }
                                    });
                                    Analytics.trackConfigureNotifications(true);
                                }
                            }).show();
                }

                // For each stored tag marked registered, the first fetched tag with the same tag
                // string is marked registered too, so a subscription survives the refresh. Fetched
                // tags with no match keep the registered value they came with.
                if (tags != null && result != null) {
                    for (UATag tag : tags) {
                        if (tag != null && tag.registered) {
                            for (UATag newTag : result) {
                                if (tag.tag != null && newTag.tag.equals(tag.tag)) {
                                    newTag.registered = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Replaces the stored tags with the fetched list, including when the fetched list
                // is null.
                PushTags.set(result);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badge count and weather are refreshed on every resume, so they reflect changes made
        // while away.
        setMessageCenterCount();
        Wordpress.fetchWeather(new TribCallback<WeatherResponse>() {
            @Override public void onSuccess(WeatherResponse result) {
                // Current conditions come through a second callback; the accessory is bound
                // through PapyrusExecutor.ui.
                result.getCurrent(new ValueCallback<Current>() { @Override public void onReceiveValue(final Current value) {
                        PapyrusExecutor.ui(new Runnable() { @Override public void run() {
                                weatherAccessory.bind(value);
                            }
                        });
                    }
                });
            }
        });

        // When no content fragment is set, the last selected item is selected again to rebuild its
        // screen.
        if (mCurrentFragment == null)
            setDrawerSelection(mCurrentItem);
    }

}
