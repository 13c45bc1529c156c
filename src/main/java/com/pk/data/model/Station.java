/*
 * Holds a station's settings read from JSON: page links, weather options, a livestream flag, a
 * sponsored splash value and a list of endpoints. The Parcelable code copies twelve fields in a
 * fixed order. endpoints() returns the endpoint names with dashes turned into underscores.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds information regarding a station.
 */
public class Station implements Parcelable {
    /**
     * Raw endpoint names as given in JSON; callers get the converted form through endpoints().
     */
    public List<String> endpoints;

    @SerializedName("pp")
    public String privacyUrl;

    @SerializedName("opf")
    public String aboutUrl;

    /**
     * showWeather and notLivestream arrive from JSON as ints, not booleans.
     */
    @SerializedName("weather_enable_wsi")
    public int showWeather;

    @SerializedName("tos")
    public String termsUrl;

    @SerializedName("weather_app_android_package_name")
    public String weatherPackage;

    @SerializedName("weather_wsi_member_id")
    public String wsiMemberId;

    @SerializedName("weather_wsi_map_id")
    public String wsiMapId;

    @SerializedName("livestream_disabled")
    public int notLivestream;

    @SerializedName("native_weather_forecast_url")
    public String forecastLink;

    @SerializedName("native_weather_mapsandradar_url")
    public String mapsLink;

    @SerializedName("contact_url")
    public String contactUrl;

    @SerializedName("sponsored_splash")
    public String sponsoredSplash;

    public Station() {
    }

    /**
     * Reads the twelve fields in the order writeToParcel writes them, with ints at the third and
     * eighth positions.
     */
    public Station(Parcel in) {
        privacyUrl = in.readString();
        aboutUrl = in.readString();
        showWeather = in.readInt();
        termsUrl = in.readString();
        weatherPackage = in.readString();
        wsiMemberId = in.readString();
        wsiMapId = in.readString();
        notLivestream = in.readInt();
        forecastLink = in.readString();
        mapsLink = in.readString();
        contactUrl = in.readString();
        sponsoredSplash = in.readString();
    }

    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the parcel must be written here and read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(privacyUrl);
        dest.writeString(aboutUrl);
        dest.writeInt(showWeather);
        dest.writeString(termsUrl);
        dest.writeString(weatherPackage);
        dest.writeString(wsiMemberId);
        dest.writeString(wsiMapId);
        dest.writeInt(notLivestream);
        dest.writeString(forecastLink);
        dest.writeString(mapsLink);
        dest.writeString(contactUrl);
        dest.writeString(sponsoredSplash);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * @return The list of station endpoints, with dashes replaced by underscores.
     */
    public List<String> endpoints() {
        // A new list is built on each call, so changes to it do not touch the endpoints field, and
        // a null field yields an empty list rather than null.
        List<String> segments = new ArrayList<>();
        if (endpoints != null) {
            for (String endpoint : endpoints) {
                // The replacement "\\_" is an escaped underscore, so "local-news" becomes
                // "local_news".
                segments.add(endpoint.replaceAll("-", "\\_"));
            }
        }
        return segments;
    }
}
