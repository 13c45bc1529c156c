/*
 * Wraps the "@attributes" object of a single forecast day as Gson maps it. It parcels that object
 * as one nested Parcelable and rebuilds it with DailyAttributes' class loader.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One day of the forecast.
 */
public class ForecastDay implements Parcelable {

    @SerializedName("@attributes")
    public DailyAttributes attributes;

    public ForecastDay() {
    }

    protected ForecastDay(Parcel in) {
        attributes = in.readParcelable(DailyAttributes.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also accepts null, so a day without attributes comes back with
        // attributes null.
        dest.writeParcelable(attributes, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ForecastDay> CREATOR = new Creator<ForecastDay>() {
        @Override
        public ForecastDay createFromParcel(Parcel in) {
            return new ForecastDay(in);
        }

        @Override
        public ForecastDay[] newArray(int size) {
            return new ForecastDay[size];
        }
    };
}
