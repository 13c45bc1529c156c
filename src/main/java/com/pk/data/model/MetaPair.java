/*
 * Pairs a string key with a list of string values and copies both through a Parcel.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MetaPair implements Parcelable {
    public String key;
    public List<String> value;

    /**
     * The key is read before the list, mirroring writeToParcel; a null list written by
     * writeStringList reads back as null.
     */
    protected MetaPair(Parcel in) {
        key = in.readString();
        value = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeStringList(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MetaPair> CREATOR = new Creator<MetaPair>() {
        @Override
        public MetaPair createFromParcel(Parcel in) {
            return new MetaPair(in);
        }

        @Override
        public MetaPair[] newArray(int size) {
            return new MetaPair[size];
        }
    };
}
