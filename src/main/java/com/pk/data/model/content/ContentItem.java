/*
 * Base model for one block of post content, holding a type name, text content and a URL. It is
 * parcelled through ContentItemFactory so that the right subclass comes back. writeToParcel writes
 * type, content and url in that order. The factory reads the type itself to pick a subclass, and
 * that subclass's constructor passes the parcel here to read the remaining two fields.
 */
package com.pk.data.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.pk.data.util.ContentItemFactory;

import timber.log.Timber;

public abstract class ContentItem implements Parcelable {

    public String type;
    public String content;
    public String url;

    public ContentItem() { }

    /**
     * Starts at content because the factory has already consumed the type string; reading type
     * here would shift both fields by one.
     */
    protected ContentItem(Parcel in) {
        content = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Logs each field that is set on both items but differs. A null on either side counts as no
     * difference, and nothing is returned.
     */
    public void compare(ContentItem itemB) {
        if (type != null && itemB.type != null && !type.equals(itemB.type)) Timber.wtf("A.type (%s) <> B.type (%s)", type, itemB.type);
        if (content != null && itemB.content != null && !content.equals(itemB.content)) Timber.wtf("A.content (%s) <> B.content (%s)", content, itemB.content);
        if (url != null && itemB.url != null && !url.equals(itemB.url)) Timber.wtf("A.url (%s) <> B.url (%s)", url, itemB.url);
    }

    /**
     * Delegates to the factory because the concrete subclass is only known after the type string
     * is read.
     */
    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel in) {
            return ContentItemFactory.createFromParcel(in);
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };
}
