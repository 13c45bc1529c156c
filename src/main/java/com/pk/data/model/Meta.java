package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "meta" object of a post page. Nothing in the app reads its values.
 */
public class Meta implements Parcelable {

    public Meta() {
    }

    protected Meta(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel in) {
            return new Meta(in);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
}
