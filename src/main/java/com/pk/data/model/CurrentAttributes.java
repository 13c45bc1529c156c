/*
 * Holds the current conditions of one weather report. Every value, including temperatures and wind
 * figures, is kept as the raw string from JSON. Gson fills the fields through the serialized
 * names, and the Parcelable code copies all twelve of them in a fixed order when the object is
 * passed between components.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Current weather conditions.
 */
public class CurrentAttributes implements Parcelable {
    // Report time
    @SerializedName("ReportTime")
    public String reportTime;

    // Temp in Fahrenheit
    @SerializedName("TempF")
    public String tempF;

    // Temp in Celsius
    @SerializedName("TempC")
    public String tempC;

    // Relative humidity
    @SerializedName("RelHumidity")
    public String relativeHumidity;

    // Wind in mph
    @SerializedName("WndSpdMph")
    public String windSpeed;

    // Wind direction in degrees
    @SerializedName("WndDirDegr")
    public String windAngle;

    // Wind in cardinal direction
    @SerializedName("WndDirCardinal")
    public String windCardinal;

    // Wind gust speed in mph
    @SerializedName("WndGustMph")
    public String windGustSpeed;

    // Barometric pressure
    @SerializedName("Pressure")
    public String pressure;

    // Weather icon code
    @SerializedName("IconCode")
    public String iconCode;

    // Precipitation in last 6 hours
    @SerializedName("SixHrPrecip")
    public String sixHrPrecip;

    /**
     * Read from the "Sky" key and, like the other values, not converted or checked.
     */
    @SerializedName("Sky")
    public String sky;

    // Stock constructor
    public CurrentAttributes() {

    }

    /**
     * The twelve reads follow the exact order of writeToParcel, from reportTime to sky; reordering
     * either side corrupts every later field.
     */
    protected CurrentAttributes(Parcel in) {
        reportTime = in.readString();
        tempF = in.readString();
        tempC = in.readString();
        relativeHumidity = in.readString();
        windSpeed = in.readString();
        windAngle = in.readString();
        windCardinal = in.readString();
        windGustSpeed = in.readString();
        pressure = in.readString();
        iconCode = in.readString();
        sixHrPrecip = in.readString();
        sky = in.readString();
    }

    /**
     * Null strings survive the round trip, so a value missing from the JSON stays null after
     * unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reportTime);
        dest.writeString(tempF);
        dest.writeString(tempC);
        dest.writeString(relativeHumidity);
        dest.writeString(windSpeed);
        dest.writeString(windAngle);
        dest.writeString(windCardinal);
        dest.writeString(windGustSpeed);
        dest.writeString(pressure);
        dest.writeString(iconCode);
        dest.writeString(sixHrPrecip);
        dest.writeString(sky);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances and arrays of this class from a parcel.
     */
    public static final Parcelable.Creator<CurrentAttributes> CREATOR = new Parcelable.Creator<CurrentAttributes>() {
        @Override
        public CurrentAttributes createFromParcel(Parcel in) {
            return new CurrentAttributes(in);
        }

        @Override
        public CurrentAttributes[] newArray(int size) {
            return new CurrentAttributes[size];
        }
    };
}
