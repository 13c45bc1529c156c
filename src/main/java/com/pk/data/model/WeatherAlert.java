/*
 * Describes one weather alert read from JSON with capitalised keys. It can travel as a Parcelable,
 * or as a Bundle through bundleUp and createFrom.
 */
package com.pk.data.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeatherAlert implements Parcelable {
    public static final String ARG = "WEATHER_ALERT";

    public static final Creator<WeatherAlert> CREATOR = new Creator<WeatherAlert>() {
        @Override
        public WeatherAlert createFromParcel(Parcel in) {
            return new WeatherAlert(in);
        }

        @Override
        public WeatherAlert[] newArray(int size) {
            return new WeatherAlert[size];
        }
    };

    @SerializedName("Id")
    public String id;

    @SerializedName("County")
    public String county;

    @SerializedName("Title")
    public String title;

    @SerializedName("expiresAt")
    public String expiresAt;

    @SerializedName("Description")
    public String description;

    public WeatherAlert() {
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    protected WeatherAlert(Parcel in) {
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

    /**
     * The expiry goes under the key "expires", not the field name, and createFrom reads the same
     * five keys; renaming a key on one side only leaves that field null after the round trip.
     */
    public Bundle bundleUp() {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("county", county);
        bundle.putString("title", title);
        bundle.putString("expires", expiresAt);
        bundle.putString("description", description);

        return bundle;
    }

    /**
     * Keys missing from the bundle leave the matching field null.
     */
    public static WeatherAlert createFrom(Bundle bundle) {
        WeatherAlert alert = new WeatherAlert();
        alert.id = bundle.getString("id");
        alert.county = bundle.getString("county");
        alert.title = bundle.getString("title");
        alert.expiresAt = bundle.getString("expires");
        alert.description = bundle.getString("description");

        return alert;
    }
}
