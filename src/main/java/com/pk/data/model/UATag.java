/*
 * A tag read from JSON with its slug and display name, plus a registered flag, passed around as a
 * Parcelable. A tag titled "Current Location", built by currentLocation(), is treated specially:
 * its equality and hash use the title, while all other tags use the slug. Tags sort by title.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UATag implements Parcelable, Comparable<UATag> {

    public static final Creator<UATag> CREATOR = new Creator<UATag>() {
        @Override
        public UATag createFromParcel(Parcel in) {
            return new UATag(in);
        }

        @Override
        public UATag[] newArray(int size) {
            return new UATag[size];
        }
    };

    @SerializedName("slug")
    public String tag;

    @SerializedName("name")
    public String title;

    public boolean registered;

    public UATag() {
    }

    protected UATag(Parcel in) {
        tag = in.readString();
        title = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, matching writeToParcel.
        registered = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(title);
        dest.writeByte((byte) (registered ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isCurrentLocation() {
        return "Current Location".equals(title);
    }

    @Override
    public int compareTo(UATag o) {
        // Case-sensitive alphabetical order by display name.
        return title.compareTo(o.title);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;

        if (obj instanceof UATag) {
            UATag other = (UATag) obj;

            // The branch depends on this tag's title: a current-location tag equals only another
            // with that title, and any other tag equals one with the same non-null slug.
            if ("Current Location".equals(title)) {
                equals = "Current Location".equals(other.title);
            } else {
                equals = tag != null && tag.equals(other.tag);
            }
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the same two branches as equals, so equal tags hash alike.
        return isCurrentLocation() ? title.hashCode() : (tag == null ? 0 : tag.hashCode());
    }

    /**
     * Gives an empty slug and registered false, so only the title marks it as the current-location
     * entry.
     */
    public static UATag currentLocation() {
        UATag tag = new UATag();
        tag.title = "Current Location";
        tag.tag = "";
        tag.registered = false;

        return tag;
    }
}
