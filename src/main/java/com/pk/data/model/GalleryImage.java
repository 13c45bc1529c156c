/*
 * URL and caption of one gallery picture, parcelled as two strings in the fixed order url then
 * content. The parcel constructor must read them in that same order.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a gallery: its URL and caption.
 */
public class GalleryImage implements Parcelable {

    public String url;
    public String content;

    public GalleryImage() {
    }

    /**
     * Either string may be null; readString returns null where writeString wrote null.
     */
    protected GalleryImage(Parcel in) {
        url = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
