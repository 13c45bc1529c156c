/*
 * Holds one city of the weather feed as Gson maps it from the JSON keys "@attributes", "Current"
 * and "Forecast", and carries the three parts across a Parcel. Each part is written as a nested
 * Parcelable and read back with its own class's loader, and a null part comes back as null.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One city of the weather feed: its attributes, current conditions and forecast.
 */
public class City implements Parcelable {

    @SerializedName("@attributes")
    public CityAttributes attributes;

    @SerializedName("Current")
    public Current current;

    @SerializedName("Forecast")
    public ForecastWeek forecast;

    public City() {
    }

    protected City(Parcel in) {
        // The read order must match writeToParcel: attributes, current, forecast.
        attributes = in.readParcelable(CityAttributes.class.getClassLoader());
        current = in.readParcelable(Current.class.getClassLoader());
        forecast = in.readParcelable(ForecastWeek.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(attributes, flags);
        dest.writeParcelable(current, flags);
        dest.writeParcelable(forecast, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
