/*
 * Holds one day of a forecast. Temperatures in Fahrenheit and Celsius, the icon code and the
 * chance of precipitation are ints, while the phrases and the date are strings. Gson fills it from
 * JSON, and the Parcelable methods copy the ten fields in a fixed order. high() picks the
 * temperature unit from the user's setting.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pk.data.cache.Prefs;

/**
 * Forecast values of a single day.
 */
public class DailyAttributes implements Parcelable {
    // day number
    @SerializedName("DayNum")
    public int dayNum;

    // Temp high in Fahrenheit
    @SerializedName("HiTempF")
    public int highF;

    // Temp low in Fahrenheit
    @SerializedName("LoTempF")
    public int lowF;

    // Temp high in Celsius
    @SerializedName("HiTempC")
    public int highC;

    // Temp low in Celsius
    @SerializedName("LoTempC")
    public int lowC;

    // Short phrase
    @SerializedName("ShortPhrase")
    public String shortPhrase;

    // Phrase-day
    @SerializedName("PhraseDay")
    public String dayPhrase;

    // Weather icon code
    @SerializedName("IconCode")
    public int iconCode;

    // Chance of precipitation
    @SerializedName("PrecipChance")
    public int chancePrecip;

    // Valid date in UTC
    @SerializedName("ValidDateUtc")
    public String validDateUTC;

    // Stock constructor
    public DailyAttributes() {

    }

    /**
     * Ints and strings are read in the same order writeToParcel writes them; because the order
     * mixes types, a mismatch misreads values rather than failing clearly.
     */
    protected DailyAttributes(Parcel in) {
        dayNum = in.readInt();
        highF = in.readInt();
        lowF = in.readInt();
        highC = in.readInt();
        lowC = in.readInt();
        shortPhrase = in.readString();
        dayPhrase = in.readString();
        iconCode = in.readInt();
        chancePrecip = in.readInt();
        validDateUTC = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dayNum);
        dest.writeInt(highF);
        dest.writeInt(lowF);
        dest.writeInt(highC);
        dest.writeInt(lowC);
        dest.writeString(shortPhrase);
        dest.writeString(dayPhrase);
        dest.writeInt(iconCode);
        dest.writeInt(chancePrecip);
        dest.writeString(validDateUTC);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Asks Prefs on every call, so the result follows a setting change; with highF 70 and highC 21
     * it returns 21 when Celsius is on, else 70.
     */
    public int high() {
        return Prefs.isUsingCelsius() ? highC : highF;
    }

    public static final Parcelable.Creator<DailyAttributes> CREATOR = new Parcelable.Creator<DailyAttributes>() {
        @Override
        public DailyAttributes createFromParcel(Parcel in) {
            return new DailyAttributes(in);
        }

        @Override
        public DailyAttributes[] newArray(int size) {
            return new DailyAttributes[size];
        }
    };
}
