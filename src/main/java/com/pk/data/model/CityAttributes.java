/*
 * Carries one city's id, name, state and coordinates as decoded from JSON, and lets it travel in a
 * Parcel. Latitude and longitude are kept as strings, so callers must parse them before doing any
 * arithmetic.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * City data: id, name, state and location.
 */
public class CityAttributes implements Parcelable {
    // the city key
    @SerializedName("Id")
    public String id;

    // name of city
    @SerializedName("Name")
    public String name;

    // state abbreviation
    @SerializedName("StateAbbr")
    public String state;

    // latitude
    @SerializedName("Latitude")
    public String lat;

    // longitude
    @SerializedName("Longitude")
    public String lon;

    /**
     * Fields are read in the order id, name, state, lat, lon, matching writeToParcel exactly.
     */
    protected CityAttributes(Parcel in) {
        id = in.readString();
        name = in.readString();
        state = in.readString();
        lat = in.readString();
        lon = in.readString();
    }

    /**
     * A null field is written as a null string and comes back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(state);
        dest.writeString(lat);
        dest.writeString(lon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds cities from a parcel through the protected constructor.
     */
    public static final Parcelable.Creator<CityAttributes> CREATOR = new Parcelable.Creator<CityAttributes>() {
        @Override
        public CityAttributes createFromParcel(Parcel in) {
            return new CityAttributes(in);
        }

        @Override
        public CityAttributes[] newArray(int size) {
            return new CityAttributes[size];
        }
    };
}
