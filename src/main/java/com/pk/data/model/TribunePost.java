/*
 * Models one news post read from JSON by Gson and passed between Android components as a
 * Parcelable. The parcel constructor and writeToParcel handle the fields in the same fixed order.
 * Most derived values come from the meta key/value list: resolveLink picks the link, getContext
 * picks the context, and both feed slug() and the two open-in helpers. Equality and hashing use
 * only id, and sorting uses the modified time.
 */
package com.pk.data.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.synevo.util.PapyrusUtil;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.content.GalleryContentItem;
import com.pk.data.model.content.ImageContentItem;
import com.pk.data.model.video.VideoItem;
import com.pk.util.DateUtils;
import com.pk.util.TribUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class TribunePost implements Parcelable, Comparable<TribunePost> {

    public static final Creator<TribunePost> CREATOR = new Creator<TribunePost>() {
        @Override
        public TribunePost createFromParcel(Parcel in) {
            return new TribunePost(in);
        }

        @Override
        public TribunePost[] newArray(int size) {
            return new TribunePost[size];
        }
    };

    public static final String ARG = "POST";

    public String id;
    public String title;
    public String author;
    public DfpAd ad;
    public List<ContentItem> content;
    public List<VideoItem> videos;
    public String url;
    public String slug;

    @SerializedName("short_URL")
    public String shortURL;

    @SerializedName("created_date_gmt")
    public String createdDateGMT;

    @SerializedName("modified_date_gmt")
    public String modifiedDateGMT;

    public List<Category> category;
    public String thumbnail;

    @SerializedName("image")
    public String imageUrl;

    public List<MetaPair> meta;

    public TribunePost() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side without
     * the other shifts every later field; ad comes last and is loaded with DfpAd's class loader.
     */
    protected TribunePost(Parcel in) {
        id = in.readString();
        title = in.readString();
        author = in.readString();
        content = in.createTypedArrayList(ContentItem.CREATOR);
        videos = in.createTypedArrayList(VideoItem.CREATOR);
        url = in.readString();
        slug = in.readString();
        shortURL = in.readString();
        createdDateGMT = in.readString();
        modifiedDateGMT = in.readString();
        category = in.createTypedArrayList(Category.CREATOR);
        thumbnail = in.readString();
        imageUrl = in.readString();
        meta = in.createTypedArrayList(MetaPair.CREATOR);
        ad = in.readParcelable(DfpAd.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeTypedList(content);
        dest.writeTypedList(videos);
        dest.writeString(url);
        // Writes slug() rather than the raw field, so the parcel carries a derived slug; after a
        // round trip the slug field is non-empty and slug() returns it without running the pattern
        // again.
        dest.writeString(slug());
        dest.writeString(shortURL);
        dest.writeString(createdDateGMT);
        dest.writeString(modifiedDateGMT);
        dest.writeTypedList(category);
        dest.writeString(thumbnail);
        dest.writeString(imageUrl);
        dest.writeTypedList(meta);
        dest.writeParcelable(ad, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates parsing to DateUtils, unlike createdDate(), which applies the format resource
     * itself.
     */
    public Date getCreatedTimeGMT() {
        return DateUtils.parseDate(createdDateGMT);
    }

    public Date getModifiedTimeGMT() {
        return DateUtils.parseDate(modifiedDateGMT);
    }

    /**
     * Resolves in order: the stored slug if non-empty; else group 2 of a full pattern match on
     * resolveLink(); a "page" context then replaces that with the URL path; if still null, the
     * last path segment not in the ignore list. For segments [news, local, story-1] with ignore
     * list "news|local" the result is "story-1"; if every segment is ignored it stays null.
     */
    public String slug() {
        String slug;

        if (!TextUtils.isEmpty(this.slug)) {
            slug = this.slug;
        } else {
            String url = resolveLink();
            // The pattern resource is filled in with the current domain and the pipe-separated
            // ignore list, so the same setting shapes both the regex and the fallback below.
            String regex = Res.string(R.string.slug_matching_pattern, TribUtil.domain(), Prefs.getPathSegmentsToIgnore());
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(url);

            slug = null;
            if (m.matches()) {
                slug = m.group(2);
            }

            // Overrides even a successful regex match, giving the whole path with its leading
            // slash, e.g. "/about/team" for a link ending in /about/team.
            if ("page".equals(getContext())) {
                slug = Uri.parse(url).getPath();
            }

            if (slug == null) {
                List<String> segments = Uri.parse(url).getPathSegments();
                // The pipe is escaped because split takes a regular expression.
                List<String> segmentsToIgnore = Arrays.asList(Prefs.getPathSegmentsToIgnore().split("\\|"));

                // Use the last path segment that is not ignored
                for (int i = segments.size() - 1; i >= 0; i--) {
                    if (!segmentsToIgnore.contains(segments.get(i))) {
                        slug = segments.get(i);
                        break;
                    }
                }
            }
        }

        return slug;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int compareTo(TribunePost o) {
        // Sorts ascending by modification time as parsed by getModifiedTimeGMT().
        return getModifiedTimeGMT().compareTo(o.getModifiedTimeGMT());
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;

        if (obj != null && obj instanceof TribunePost) {
            TribunePost other = (TribunePost) obj;
            // Posts count as equal when their ids match, whatever their other fields hold;
            // hashCode agrees by hashing only id.
            equals = id.equals(other.id);
        }

        return equals;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public boolean openInWebView() {
        return "external".equals(getContext());
    }

    public boolean openInNativeBrowser() {
        return "livestream".equals(getContext());
    }

    /**
     * Uses the first value of the first meta entry keyed "url"; if there is none, or that value is
     * null, it falls back to the url field.
     */
    public String resolveLink() {
        String link = null;

        if (meta != null) {
            for (MetaPair pair : meta) {
                if ("url".equals(pair.key)) {
                    link = pair.value.get(0);
                    break;
                }
            }
        }

        if (link == null) {
            link = url;
        }

        return link;
    }

    /**
     * Starts from "post"; every "context" or "native-external" entry overwrites the result, so the
     * last one wins, while a "livestream" entry whose first value is "true" in any case returns at
     * once. Meta [context=page, native-external] yields "external".
     */
    public String getContext() {
        String context = "post";

        if (meta != null) {
            for (MetaPair pair : meta) {
                if ("context".equals(pair.key)) {
                    context = pair.value.get(0);
                } else if ("native-external".equals(pair.key)) {
                    context = "external";
                } else if ("livestream".equals(pair.key)) {
                    if (pair.value.get(0).equalsIgnoreCase("true"))
                        return "livestream";
                }
            }
        }

        return context;
    }

    /**
     * Builds a new formatter per call (SimpleDateFormat is not thread-safe) with the input format
     * resource, US locale and GMT; text it cannot parse gives null.
     */
    public Date createdDate() {
        Date date = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Res.string(R.string.format_date_in), Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

            date = sdf.parse(createdDateGMT);
        } catch (ParseException e) {
            // An unparseable date yields null
        }

        return date;
    }

    public Date modifiedDate() {
        Date date = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Res.string(R.string.format_date_in), Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

            date = sdf.parse(modifiedDateGMT);
        } catch (ParseException e) {
            // An unparseable date yields null
        }

        return date;
    }

    /**
     * @return the single primary category of a post
     */
    public Category category() {
        return PapyrusUtil.isEmpty(category) ? null : category.get(0);
    }

    /**
     * The thumbnail is always first, even when null, followed by each image item's URL and every
     * image of each gallery in content order; a thumbnail, one image and a two-image gallery give
     * four entries.
     */
    public List<String> images() {
        List<String> images = new ArrayList<>();

        images.add(thumbnail);

        if (content != null) {
            for (ContentItem item : content) {
                if (item instanceof ImageContentItem) {
                    images.add(item.url);
                } else if (item instanceof GalleryContentItem && ((GalleryContentItem) item).gallery != null) {
                    for (GalleryImage galleryImage : ((GalleryContentItem) item).gallery) {
                        images.add(galleryImage.url);
                    }
                }
            }
        }

        return images;
    }

    /**
     * Returns the first value of the first "better-dateline" entry; any exception, including the
     * one a null meta list causes in the loop, is logged and gives null.
     */
    public String dateline() {
        try {
            for (MetaPair pair : meta) {
                if ("better-dateline".equals(pair.key)) {
                    return pair.value.get(0);
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to resolve dateline");
        }

        return null;
    }
}
