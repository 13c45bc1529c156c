/*
 * Holds a week's forecast as a list of ForecastDay objects read from the "Day" JSON key, and
 * carries it through a Parcel as a typed list.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Weekly forecast made of daily forecasts.
 */
public class ForecastWeek implements Parcelable {
    // a list of daily forecasts
    @SerializedName("Day")
    public List<ForecastDay> days;

    // stock constructor
    public ForecastWeek() {

    }

    protected ForecastWeek(Parcel in) {
        // A null list is written as absent, and createTypedArrayList then returns null, so days
        // may be null after unparcelling as well as before.
        days = in.createTypedArrayList(ForecastDay.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(days);
    }

    public static final Parcelable.Creator<ForecastWeek> CREATOR = new Parcelable.Creator<ForecastWeek>() {
        @Override
        public ForecastWeek createFromParcel(Parcel in) {
            return new ForecastWeek(in);
        }

        @Override
        public ForecastWeek[] newArray(int size) {
            return new ForecastWeek[size];
        }
    };
}
