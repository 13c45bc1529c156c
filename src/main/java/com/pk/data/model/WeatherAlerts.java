/*
 * Holds the same five JSON fields as WeatherAlert, but keeps them private and exposes none of
 * them. Parceling is all it does.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherAlerts implements Parcelable {
    public static final Creator<WeatherAlerts> CREATOR = new Creator<WeatherAlerts>() {
        @Override
        public WeatherAlerts createFromParcel(Parcel in) {
            return new WeatherAlerts(in);
        }

        @Override
        public WeatherAlerts[] newArray(int size) {
            return new WeatherAlerts[size];
        }
    };

    @SerializedName("Id")
    private String id;

    @SerializedName("County")
    private String county;

    @SerializedName("Title")
    private String title;

    @SerializedName("expiresAt")
    private String expiresAt;

    @SerializedName("Description")
    private String description;

    public WeatherAlerts() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them.
     */
    protected WeatherAlerts(Parcel in) {
        id = in.readString();
        county = in.readString();
        title = in.readString();
        expiresAt = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(county);
        dest.writeString(title);
        dest.writeString(expiresAt);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
