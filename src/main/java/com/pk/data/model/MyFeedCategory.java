/*
 * Extends Category with two flags, registered and updated, and parcels them after the Category
 * fields.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyFeedCategory extends Category implements Parcelable {

    public boolean registered;
    public boolean updated;

    protected MyFeedCategory(Parcel in) {
        // The superclass reads its fields first, so the two flag bytes must follow in the same
        // order writeToParcel writes them.
        super(in);
        registered = in.readByte() == 1;
        updated = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each boolean is stored as one byte, 1 for true and 0 for false, and is read back as true
        // only when the byte equals 1.
        dest.writeByte((byte) (registered ? 1 : 0));
        dest.writeByte((byte) (updated ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyFeedCategory> CREATOR = new Creator<MyFeedCategory>() {
        @Override
        public MyFeedCategory createFromParcel(Parcel in) {
            return new MyFeedCategory(in);
        }

        @Override
        public MyFeedCategory[] newArray(int size) {
            return new MyFeedCategory[size];
        }
    };
}
