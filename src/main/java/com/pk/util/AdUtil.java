/*
 * Chooses ad sizes from the device screen and builds ad request objects whose custom targeting
 * keys come from caller-supplied strings. pageID turns a content URL's path into a single key
 * string. The methods share no state and can be called in any order.
 */
package com.pk.util;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AdUtil {
    private static final int LARGE_FORMAT_AD_WIDTH = 728;

    /**
     * A large-banner request skips the screen check entirely. Otherwise the width in pixels is
     * converted to dp: 1080 px at density 2.625 is about 411 dp and gets BANNER, while 1600 px at
     * 2.0 is 800 dp and gets LEADERBOARD. Exactly 728 dp still gets BANNER because the test is
     * strict.
     */
    public static AdSize getAdSize(boolean requestLargeBanner) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        if (requestLargeBanner) {
            return AdSize.MEDIUM_RECTANGLE;
        } else {
            float dpWidth = metrics.widthPixels / metrics.density;

            return dpWidth > LARGE_FORMAT_AD_WIDTH ? AdSize.LEADERBOARD : AdSize.BANNER;
        }
    }

    public static PublisherAdRequest buildRequest(String contentUrl, String s1, String pageID) {
        PublisherAdRequest.Builder b = new PublisherAdRequest.Builder();
        // A null or empty URL leaves the content URL unset; the targeting keys below are added
        // either way.
        if(!TextUtils.isEmpty(contentUrl)) {
            b.setContentUrl(contentUrl);
        }

        b.addCustomTargeting("S1", s1);
        b.addCustomTargeting("pid", pageID);

        return b.build();
    }

    public static PublisherAdRequest buildRequestWithExtras(String contentUrl, String s1, String pageID, String call_letters, String categoryId, String platform) {
        PublisherAdRequest.Builder b = new PublisherAdRequest.Builder();
        if(!TextUtils.isEmpty(contentUrl)) {
            b.setContentUrl(contentUrl);
        }

        b.addCustomTargeting("S1", s1);
        b.addCustomTargeting("pid", pageID);
        b.addCustomTargeting("site", call_letters);
        b.addCustomTargeting("contentid", categoryId);
        b.addCustomTargeting("platform", platform);

        return b.build();
    }

    /**
     * Concatenates the URL's decoded path segments with no separator, so a path /news/local/story
     * yields "newslocalstory", and a URL with no path yields an empty string.
     */
    public static String pageID(String contentUrl) {
        return TextUtils.join("", Uri.parse(contentUrl).getPathSegments());
    }
}
