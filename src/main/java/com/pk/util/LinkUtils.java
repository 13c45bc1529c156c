/*
 * Turns post links and raw links into slugs and paths. resolvePostLink takes the post's resolved
 * link, or its url when that is null, and fixUrl trims a trailing "/amp/" or one trailing slash
 * before any parsing. This makes the last path segment the final real segment. resolvePostSlug
 * then picks the last segment or the whole path depending on the post's context.
 */
package com.pk.util;

import android.net.Uri;
import android.text.TextUtils;

import com.pk.data.model.TribunePost;

public class LinkUtils {
    /**
     * Only checks that the link is non-null and non-empty, so any such string counts as internal.
     */
    public static boolean isInternalLink(String link) {
        return !TextUtils.isEmpty(link);
    }

    public static String resolvePostSlug(TribunePost tribunePost) {
        String slug = null;
        String link = resolvePostLink(tribunePost);

        if (isInternalLink(link)) {
            // Any context other than "post" or "page" leaves the slug null.
            if ("post".equals(tribunePost.getContext())) {
                // Example: "/news/story-name/amp/" becomes "/news/story-name" after fixUrl, giving
                // the slug "story-name".
                slug = Uri.parse(resolvePostLink(tribunePost)).getLastPathSegment();
            } else if ("page".equals(tribunePost.getContext())) {
                // Pages keep the full path, including parent segments, such as "/about/staff".
                slug = Uri.parse(resolvePostLink(tribunePost)).getPath();
            }
        }

        return slug;
    }

    public static String resolveLinkSlug(String link) {
        String slug = null;

        if (isInternalLink(link)) {
            // fixUrl runs first so that an "/amp/" suffix is not taken as the last segment.
            slug = Uri.parse(fixUrl(link)).getLastPathSegment();
        }

        return slug;
    }

    public static String resolveLinkPath(String link) {
        String slug = null;

        if (isInternalLink(link)) {
            slug = Uri.parse(fixUrl(link)).getPath();
        }

        return slug;
    }

    public static String resolvePostLink(TribunePost tribunePost) {
        String link = tribunePost.resolveLink();

        if (link == null) {
            // Falls back to the raw url; fixUrl passes a null through unchanged.
            link = tribunePost.url;
        }
        link = fixUrl(link);

        return link;
    }

    public static String fixUrl(String url) {
        String returnString = url;

        if(returnString != null && !TextUtils.isEmpty(returnString)) {
            if(TextUtils.equals(url.substring(url.length() - 1, (url.length())), "/")) {
                // The length guard keeps substring in range for short strings such as "/".
                if(url.length() >= 5 && TextUtils.equals(url.substring(url.length() - 5, url.length()), "/amp/")) {
                    returnString = url.substring(0, url.length() - 5);
                }
                else {
                    // Removes exactly one slash, so "/story//" becomes "/story/".
                    returnString = url.substring(0, url.length() - 1);
                }
            }
        }
        return returnString;
    }
}
