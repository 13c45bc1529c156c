/*
 * Reports app screen views and user events to two Google Analytics trackers, a local and a global
 * one, each created on first use from its own tracking-id resource. Event methods build a hit map
 * with HitBuilders.EventBuilder and pass it to track, which sends that same map to both trackers.
 * Screen-view methods go through trackScreenView, which first stamps the shared CustomDimensions
 * state onto the hit: call letters, post category and three usage counts. Article screen methods
 * set the category before the screen view so that hit carries it. The count setters change what
 * later screen views report.
 */
package com.pk.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.Category;
import com.pk.data.model.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {
    private static final String SCREEN_LATEST_NEWS = "Latest News";
    private static final String SCREEN_MY_NEWS = "My News";
    private static final String SCREEN_TOP_STORIES = "Top Stories";
    private static final String SCREEN_MORE_NEWS = "More News";
    private static final String SCREEN_LATEST_NEWS_ARTICLE = "Latest News Article";
    private static final String SCREEN_MY_NEWS_ARTICLE = "My News Article";
    private static final String SCREEN_TOP_STORY_ARTICLE = "Top Story Article";
    private static final String SCREEN_MESSAGE_CENTER = "Message Center";
    private static final String SCREEN_WEATHER_ALERTS = "Weather Alerts";
    private static final String SCREEN_WEB_VIEW = "Webview";
    /**
     * Used only as a suffix after a parent category name, which is why it starts with a space.
     */
    private static final String SCREEN_MORE_NEWS_ARTICLE = " Article";
    private static final String SCREEN_MESSAGE_CENTER_ARTICLE = "Push Article";
    private static final String SCREEN_PUSH_ARTICLE = "Push Article";
    private static final String SCREEN_BREAKING_NEWS_ARTICLE = "Breaking News Article";
    private static final String SCREEN_LOCAL_WEATHER_PAGE = "Local Weather Page";
    private static final String SCREEN_RADAR = "Radar";
    private static final String SCREEN_WATCH_LIVE = "Watch Live";
    private static final String SCREEN_TRAFFIC = "Traffic";
    private static final String SCREEN_SEARCH = "Search";
    private static final String SCREEN_SEARCH_ARTICLE = "Search Article";
    private static final String SCREEN_SHARE_STORY = "Share Story";
    private static final String SCREEN_TERMS_OF_USE = "Terms Of Use";
    private static final String SCREEN_PRIVACY_POLICY = "Privacy Policy";
    private static final String SCREEN_ABOUT = "About";
    private static final String SCREEN_CONTACT_US = "Contact Us";
    private static final String SCREEN_MY_NEWS_PREFERENCES = "My News Preferences";
    private static final String SCREEN_STORY_CORRECTION = "Story Correction";
    private static final String SCREEN_NOTIFICATION_SETTINGS = "Notification Settings";

    private static final String CATEGORY_ARTICLE = "Article";
    private static final String CATEGORY_SPLASH_SCREEN = "Splash Screen";
    private static final String CATEGORY_ALERT = "Alert";
    private static final String CATEGORY_ACCOUNT = "Account";
    private static final String CATEGORY_RADAR = "Radar";
    private static final String CATEGORY_WATCH_LIVE = "Watch Live";
    private static final String CATEGORY_FAVORITE = "Favorite";
    private static final String CATEGORY_SOCIAL_SHARE = "Social Share";
    private static final String CATEGORY_SHARE_APP = "Share App";
    private static final String CATEGORY_SHARE_STORY = "Share Story";
    private static final String CATEGORY_SEARCH = "Search";
    private static final String CATEGORY_MY_NEWS = "My News";
    private static final String CATEGORY_USER_SATISFACTION_SURVEY = "User Satisfaction Survey";
    private static final String CATEGORY_BROWSER_VIEW = "Browser View";
    private static final String CATEGORY_STORY_CORRECTION = "Story Correction";

    private static final String ACTION_CURRENT_LOCATION_TOGGLE = "Current Location Toggle";
    private static final String ACTION_PUSH_NOTIFICATION_TOGGLE = "Push Notification Toggle";
    private static final String ACTION_CURRENT_LOCATION_REQUESTED = "Current Location Request";
    private static final String ACTION_PUSH_NOTIFICATION_REQUEST = "Push Notification Request";
    private static final String ACTION_ARTICLE_NAMES = "Article Names";
    private static final String ACTION_VIDEO_NAMES = "Video Names";
    private static final String ACTION_VIEW_AND_SCROLL = "View & Scroll";
    private static final String ACTION_VIDEO_PLAY_START = "Video Play Start";
    private static final String ACTION_WEB_VIDEO_START = "Web Video Play Start";
    private static final String ACTION_VIDEO_PLAY_STOP = "Video Play Stop (Pause)";
    private static final String ACTION_VIEWED = "Viewed";
    private static final String ACTION_SPONSORSHIP = "Sponsorship";
    private static final String ACTION_SUBMIT = "Submit";
    private static final String ACTION_SEARCH_PERFORMED = "Search Performed";
    private static final String ACTION_LOOP_RADAR = "Loop Radar";
    private static final String ACTION_FUTURE_RADAR = "Future Radar";
    private static final String ACTION_PLAY = "Play";
    private static final String ACTION_CLICK_TROUGH = "Click Through";
    private static final String ACTION_SCREEN_SHOWN = "Screen Shown";
    private static final String ACTION_SET_UP_MY_NEWS_ACCEPTED_INITIALLY = "Set Up My News Accepted Initially";
    private static final String ACTION_MY_NEWS_CUSTOMIZED = "My News Customized";
    private static final String ACTION_MESSAGE_CENTER_CLICKED = "Message Center Clicked";
    private static final String ACTION_MORE_BREAKING_NEWS = "More Breaking News Interaction";
    private static final String ACTION_CLICK_BREAKING_NEWS = "Breaking News Click";
    private static final String ACTION_CLICK_ALERT_WEATHER = "Weather Alert Click";
    private static final String ACTION_CATEGORY_SCREEN = "Category Screen";
    private static final String ACTION_ARTICLE_SCREEN = "Article Screen";

    /**
     * Selects which of the two cached trackers get returns.
     */
    private enum Trackers {
        LOCAL_TRACKER, GLOBAL_TRACKER
    }

    /**
     * Both start null and are created by get on first request; every later call reuses the same
     * instance.
     */
    private static Tracker tracker;
    private static Tracker globalTracker;

    /**
     * One shared set of dimension values applied to every screen-view hit. Values persist between
     * hits, so a value set for one screen is still reported on later screens until it is replaced.
     */
    private static CustomDimensions dimensions = new CustomDimensions();

    /**
     * Holds custom-dimension values as strings, where null means not yet set. apply fills the call
     * letters and counts lazily but leaves the category out until one has been assigned.
     */
    private static class CustomDimensions {
        String callLetters = null;
        String category = null;
        String articleViewCount = null;
        String articleSwipeCount = null;
        String videoPlayCount = null;

        /**
         * A missing category, or one with an empty name, is reported as "Uncategorized" rather
         * than left unset, so after this call dimension 2 is never null.
         */
        public void category(Category postCategory) {
            category = (postCategory == null || TextUtils.isEmpty(postCategory.name)) ? "Uncategorized" : postCategory.name;
        }

        /**
         * Writes dimension slots 1 to 5 onto the builder, reading Prefs only for counts that no
         * setter or earlier apply has filled. Each value is then cached, so later Prefs changes
         * reach reports only through the track*Count setters.
         */
        public void apply(HitBuilders.ScreenViewBuilder builder) {
            if (callLetters == null) {
                callLetters = Res.string(R.string.call_letters);
            }
            builder.setCustomDimension(1, callLetters);
            // Slot 2 is skipped until an article view has set a category. Nothing clears it
            // afterwards, so list screens viewed later carry the last article's category.
            if (category != null) {
                builder.setCustomDimension(2, category);
            }
            if (articleViewCount == null) {
                articleViewCount = Integer.toString(Prefs.getArticleViewCount());
            }
            builder.setCustomDimension(3, articleViewCount);
            // The first time a swipe count is needed and none has been set, the stored count is
            // reset before it is read. The reported value is therefore whatever Prefs holds right
            // after that reset.
            if (articleSwipeCount == null) {
                Prefs.resetArticleSwipeCount();
                articleSwipeCount = Integer.toString(Prefs.getArticleSwipeCount());
            }
            builder.setCustomDimension(4, articleSwipeCount);
            if (videoPlayCount == null) {
                videoPlayCount = Integer.toString(Prefs.getVideoPlayCount());
            }
            builder.setCustomDimension(5, videoPlayCount);
        }
    }

    private static boolean verboseAnalytics() {
        return false;
    }

    /**
     * Returns the local tracker for LOCAL_TRACKER and the global tracker for any other value. Each
     * is created from the app context and its own tracking-id string resource the first time it is
     * asked for.
     */
    private static Tracker get(Trackers trackerType) {
        if (trackerType == Trackers.LOCAL_TRACKER) {
            if (tracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(App.get());
                tracker = analytics.newTracker(App.get().getString(R.string.google_analytics_tracking_id));
            }
            return tracker;
        } else {
            if (globalTracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(App.get());
                globalTracker = analytics.newTracker(App.get().getString(R.string.google_analytics_tracking_id_global));
            }
            return globalTracker;
        }

    }

    /**
     * Sends one prebuilt hit map to both trackers, local first, so every event shows up under both
     * tracking ids.
     */
    private static void track(final Map<String, String> event) {
        get(Trackers.LOCAL_TRACKER).send(event);
        get(Trackers.GLOBAL_TRACKER).send(event);

        if (verboseAnalytics()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder data = new StringBuilder();
                    for (String key : event.keySet()) {
                        data.append(key).append(": ").append(event.get(key)).append("\n");
                    }

                    Toast.makeText(App.get(), data.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Sends each screen view to both trackers with identical dimensions. The screen name is set on
     * each tracker rather than on the builder, and it stays set there for later hits sent through
     * that tracker.
     */
    private static void trackScreenView(final String screenName) {
        if (verboseAnalytics()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.get(), String.format("ScreenView: %s", screenName), Toast.LENGTH_SHORT).show();
                }
            });
        }

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        // Dimensions must be applied before build, because build copies the builder's fields into
        // the hit map it returns.
        dimensions.apply(builder);
        
        get(Trackers.LOCAL_TRACKER).setScreenName(screenName);
        get(Trackers.LOCAL_TRACKER).send(builder.build());
        get(Trackers.GLOBAL_TRACKER).setScreenName(screenName);
        get(Trackers.GLOBAL_TRACKER).send(builder.build());
    }

    /**
     * Replaces the cached dimension string without touching Prefs. The new value goes out with the
     * next screen view; nothing is sent on its own.
     */
    public static void trackArticleViewCount(int count) {
        dimensions.articleViewCount = Integer.toString(count);
    }

    public static void trackArticleSwipeCount(int count) {
        dimensions.articleSwipeCount = Integer.toString(count);
    }

    public static void trackVideoPlayCount(int count) {
        dimensions.videoPlayCount = Integer.toString(count);
    }

    public static void trackLatestNewsView() {
        trackScreenView(SCREEN_LATEST_NEWS);
    }

    public static void trackMyNewsView() {
        trackScreenView(SCREEN_MY_NEWS);
    }

    public static void trackTopStoriesView() {
        trackScreenView(SCREEN_TOP_STORIES);
    }

    public static void trackMoreNewsView() {
        trackScreenView(SCREEN_MORE_NEWS);
    }

    /**
     * Sets the category before the screen view so this hit reports the article's category.
     */
    public static void trackLatestNewsArticleView(Category postCategory) {
        dimensions.category(postCategory);
        trackScreenView(SCREEN_LATEST_NEWS_ARTICLE);
    }

    public static void trackMyNewsArticleView(Category postCategory) {
        dimensions.category(postCategory);
        trackScreenView(SCREEN_MY_NEWS_ARTICLE);
    }

    public static void trackTopStoryArticleView(Category postCategory) {
        dimensions.category(postCategory);
        trackScreenView(SCREEN_TOP_STORY_ARTICLE);
    }

    /**
     * The screen name is the parent category plus the suffix, so a parentCategory of "Sports" is
     * reported as "Sports Article".
     */
    public static void trackMoreNewsArticleView(String parentCategory, Category postCategory) {
        dimensions.category(postCategory);
        trackScreenView(parentCategory + SCREEN_MORE_NEWS_ARTICLE);
    }

    public static void trackPushArticleView(Category postCategory) {
        dimensions.category(postCategory);
        trackScreenView(SCREEN_PUSH_ARTICLE);
    }

    public static void trackBreakingNewsArticleView(Category postCategory) {
        dimensions.category(postCategory);
        trackScreenView(SCREEN_BREAKING_NEWS_ARTICLE);
    }

    public static void trackMessageCenterView() {
        trackScreenView(SCREEN_MESSAGE_CENTER);
    }

    public static void trackMessageCenterArticleView(Category postCategory) {
        dimensions.category(postCategory);
        trackScreenView(SCREEN_MESSAGE_CENTER_ARTICLE);
    }

    public static void trackWebviewView() {
        trackScreenView(SCREEN_WEB_VIEW);
    }

    public static void trackLocalWeatherPageView() {
        trackScreenView(SCREEN_LOCAL_WEATHER_PAGE);
    }

    public static void trackRadarView() {
        trackScreenView(SCREEN_RADAR);
    }

    public static void trackWatchLive() {
        trackScreenView(SCREEN_WATCH_LIVE);
    }

    public static void trackTrafficView() {
        trackScreenView(SCREEN_TRAFFIC);
    }

    public static void trackSearchView() {
        trackScreenView(SCREEN_SEARCH);
    }

    public static void trackShareStoryView() {
        trackScreenView(SCREEN_SHARE_STORY);
    }

    public static void trackTermsOfUseView() {
        trackScreenView(SCREEN_TERMS_OF_USE);
    }

    public static void trackPrivacyPolicyView() {
        trackScreenView(SCREEN_PRIVACY_POLICY);
    }

    public static void trackAboutView() {
        trackScreenView(SCREEN_ABOUT);
    }

    public static void trackContactUsView() {
        trackScreenView(SCREEN_CONTACT_US);
    }

    public static void trackMyNewsPreferencesView() {
        trackScreenView(SCREEN_MY_NEWS_PREFERENCES);
    }

    public static void trackStoryCorrectionView() {
        trackScreenView(SCREEN_STORY_CORRECTION);
    }

    public static void trackNotificationSettingsView() {
        trackScreenView(SCREEN_NOTIFICATION_SETTINGS);
    }

    public static void trackSearchArticle() {
        trackScreenView(SCREEN_SEARCH_ARTICLE);
    }

    public static void trackWeatherAlerts() {
        trackScreenView(SCREEN_WEATHER_ALERTS);
    }

    /**
     * percentViewed becomes the event value, widened to the long the builder takes, and the slug
     * labels which article it belongs to.
     */
    public static void trackArticle(String slug, int percentViewed) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ARTICLE)
                .setAction(ACTION_VIEW_AND_SCROLL)
                .setLabel(slug)
                .setValue(percentViewed)
                .build());
    }

    /**
     * One start sends two events: a play-start event labelled with the slug, then a video-name
     * event whose label is prefixed "Native: ", as in "Native: Evening Update".
     */
    public static void trackOoyalaStart(String videoName, String slug) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ARTICLE)
                .setAction(ACTION_VIDEO_PLAY_START)
                .setLabel(slug)
                .build());
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ARTICLE)
                .setAction(ACTION_VIDEO_NAMES)
                .setLabel(String.format("Native: %s", videoName))
                .build());
    }

    /**
     * The seconds watched travel as the numeric event value, labelled with the slug.
     */
    public static void trackOoyalaPause(String slug, int secondsWatched) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ARTICLE)
                .setAction(ACTION_VIDEO_PLAY_STOP)
                .setLabel(slug)
                .setValue(secondsWatched)
                .build());
    }

    /**
     * Follows the same two-event pattern as the native start, but with its own start action and a
     * "Web: " label prefix so the two player kinds can be told apart.
     */
    public static void trackWebVideoStart(String videoName, String slug) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ARTICLE)
                .setAction(ACTION_WEB_VIDEO_START)
                .setLabel(slug)
                .build());
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ARTICLE)
                .setAction(ACTION_VIDEO_NAMES)
                .setLabel(String.format("Web: %s", videoName))
                .build());
    }

    /**
     * Prefs is updated before it is read back, so the cached view-count dimension already includes
     * this view and the next screen view reports the new total. The event itself carries only the
     * slug.
     */
    public static void trackPostViewed(String slug) {
        Prefs.incrementArticleViewCount();
        trackArticleViewCount(Prefs.getArticleViewCount());

        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ARTICLE)
                .setAction(ACTION_ARTICLE_NAMES)
                .setLabel(slug)
                .build());
    }

    public static void trackUserSatisfactionViewed() {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_USER_SATISFACTION_SURVEY)
                .setAction(ACTION_VIEWED)
                .build());
    }

    /**
     * The answer goes into the action text, "Clicked Satisfied" or "Clicked Not Satisfied", and no
     * label is set.
     */
    public static void trackUserSatisfaction(boolean positive) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_USER_SATISFACTION_SURVEY)
                .setAction(String.format("Clicked %s", positive ? "Satisfied" : "Not Satisfied"))
                .build());
    }

    /**
     * As with the satisfaction and rating events, the choice is encoded in the action string,
     * "Feedback Email = Yes" or "Feedback Email = No".
     */
    public static void trackFeedback(boolean providedFeedback) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_USER_SATISFACTION_SURVEY)
                .setAction(String.format("Feedback Email = %s", providedFeedback ? "Yes" : "No"))
                .build());
    }

    public static void trackRating(boolean gaveRating) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_USER_SATISFACTION_SURVEY)
                .setAction(String.format("App Store Rating = %s", gaveRating ? "Yes" : "No"))
                .build());
    }

    /**
     * The two bookmark events differ only in their action, which separates a bookmark made from a
     * category list from one made on the article screen.
     */
    public static void trackBookmarkFromList(String categoryType) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_FAVORITE)
                .setAction(ACTION_CATEGORY_SCREEN)
                .setLabel(categoryType)
                .build());
    }

    public static void trackBookmarkFromPost(String categoryType) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_FAVORITE)
                .setAction(ACTION_ARTICLE_SCREEN)
                .setLabel(categoryType)
                .build());
    }

    /**
     * The share target name becomes the action itself, so each share channel appears as its own
     * action under Social Share.
     */
    public static void trackSharePost(String shareActivity, String slug) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_SOCIAL_SHARE)
                .setAction(shareActivity)
                .setLabel(slug)
                .build());
    }

    public static void trackUGCUpload() {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_SHARE_STORY)
                .setAction(ACTION_SUBMIT)
                .build());
    }

    public static void trackSearch(String slug) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_SEARCH)
                .setAction(ACTION_SEARCH_PERFORMED)
                .setLabel(slug)
                .build());
    }

    public static void trackShareApp(String shareActivity) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_SHARE_APP)
                .setAction(shareActivity)
                .build());
    }

    /**
     * The Yes/No label records the answer to the push prompt; trackConfigureLocation does the same
     * for the location prompt.
     */
    public static void trackConfigureNotifications(boolean pressedYes) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ALERT)
                .setAction(ACTION_PUSH_NOTIFICATION_REQUEST)
                .setLabel(pressedYes ? "Yes" : "No")
                .build());
    }

    public static void trackConfigureLocation(boolean pressedYes) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ALERT)
                .setAction(ACTION_CURRENT_LOCATION_REQUESTED)
                .setLabel(pressedYes ? "Yes" : "No")
                .build());
    }

    /**
     * The On/Off label records the new state after a settings toggle, as distinct from the
     * first-run prompt answers above.
     */
    public static void trackPushToggled(boolean pushEnabled) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ACCOUNT)
                .setAction(ACTION_PUSH_NOTIFICATION_TOGGLE)
                .setLabel(pushEnabled ? "On" : "Off")
                .build());
    }

    public static void trackCurrentLocationToggled(boolean locationEnabled) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ACCOUNT)
                .setAction(ACTION_CURRENT_LOCATION_TOGGLE)
                .setLabel(locationEnabled ? "On" : "Off")
                .build());
    }

    public static void trackRadarLoopState(String loopState) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_RADAR)
                .setAction(ACTION_LOOP_RADAR)
                .setLabel(loopState)
                .build());
    }

    public static void trackRadarFutureState(String futureState) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_RADAR)
                .setAction(ACTION_FUTURE_RADAR)
                .setLabel(futureState)
                .build());
    }

    public static void trackLiveVideoPlay() {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_WATCH_LIVE)
                .setAction(ACTION_PLAY)
                .build());
    }

    public static void trackBrowserViewPresented(String label) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_BROWSER_VIEW)
                .setAction(ACTION_SCREEN_SHOWN)
                .setLabel(label)
                .build());
    }

    public static void trackBrowserViewClicked(String label) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_BROWSER_VIEW)
                .setAction(ACTION_CLICK_TROUGH)
                .setLabel(label)
                .build());
    }

    /**
     * Joins the item titles in list order with ", ", so titles Local and Sports give the label
     * "Local, Sports". An empty list gives an empty label, and a null list throws before anything
     * is sent.
     */
    public static void trackMyNewsCustomized(List<MenuItem> menuItems) {
        List<String> titels = new ArrayList<>();
        for (int i=0; i < menuItems.size(); i++) {
            titels.add(menuItems.get(i).title);
        }
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_MY_NEWS)
                .setAction(ACTION_MY_NEWS_CUSTOMIZED)
                .setLabel(TextUtils.join(", " , titels))
                .build());
    }

    public static void trackSetUpMyNewsFromCoachmark() {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_MY_NEWS)
                .setAction(ACTION_SET_UP_MY_NEWS_ACCEPTED_INITIALLY)
                .build());
    }

    public static void trackMessagingCenter() {
    }

    public static void trackStoryCorrectionSubmission() {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_STORY_CORRECTION)
                .setAction(ACTION_SUBMIT)
                .build());
    }

    /**
     * The sponsor URL is the label, so each sponsor is counted separately.
     */
    public static void trackSplashScreenSponsor(String sponsorUrl) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_SPLASH_SCREEN)
                .setAction(ACTION_SPONSORSHIP)
                .setLabel(sponsorUrl)
                .build());
    }

    public static void trackWeatherAlertClicked(String alertLabel) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ALERT)
                .setAction(ACTION_CLICK_ALERT_WEATHER)
                .setLabel(alertLabel)
                .build());
    }

    public static void trackMoreBreakingNewsClicked() {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ALERT)
                .setAction(ACTION_MORE_BREAKING_NEWS)
                .build());
    }

    public static void trackBreakingNewsClicked(String slug) {
        track(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ALERT)
                .setAction(ACTION_CLICK_BREAKING_NEWS)
                .setLabel(slug)
                .build());
    }
}
