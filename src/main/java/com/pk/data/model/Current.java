/*
 * Wraps the "@attributes" object of a city's current conditions as Gson maps it. It parcels that
 * object as one nested Parcelable and reads it back with CurrentAttributes' class loader.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Current conditions of a city.
 */
public class Current implements Parcelable {

    @SerializedName("@attributes")
    public CurrentAttributes attributes;

    public Current() {
    }

    protected Current(Parcel in) {
        attributes = in.readParcelable(CurrentAttributes.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also accepts null, so a missing attributes object comes back as null.
        dest.writeParcelable(attributes, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Current> CREATOR = new Creator<Current>() {
        @Override
        public Current createFromParcel(Parcel in) {
            return new Current(in);
        }

        @Override
        public Current[] newArray(int size) {
            return new Current[size];
        }
    };
}
