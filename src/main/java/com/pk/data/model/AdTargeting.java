/*
 * Holds the targeting values of an ad as strings. Gson fills them from JSON through the serialized
 * names, and the Parcelable code passes them between Android components. The parcel constructor
 * reads the six fields in the same order writeToParcel writes them.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The targeting JSON object of an ad.
 */
public class AdTargeting implements Parcelable {

    @SerializedName("Site")
    public String site;

    @SerializedName("ContentID")
    public String contentId;

    @SerializedName("pid")
    public String pid;

    @SerializedName("Platform")
    public String platform;

    @SerializedName("userKey")
    public String userKey;

    @SerializedName("cust_params")
    public String custParams;

    public AdTargeting() {
    }

    /**
     * Reading order must stay site, contentId, pid, platform, userKey, custParams; changing one
     * side without the other shifts every later value.
     */
    protected AdTargeting(Parcel in) {
        site = in.readString();
        contentId = in.readString();
        pid = in.readString();
        platform = in.readString();
        userKey = in.readString();
        custParams = in.readString();
    }

    /**
     * Adding a field means writing it here and reading it at the same position in the parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(site);
        dest.writeString(contentId);
        dest.writeString(pid);
        dest.writeString(platform);
        dest.writeString(userKey);
        dest.writeString(custParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AdTargeting> CREATOR = new Parcelable.Creator<AdTargeting>() {
        @Override
        public AdTargeting createFromParcel(Parcel in) {
            return new AdTargeting(in);
        }

        @Override
        public AdTargeting[] newArray(int size) {
            return new AdTargeting[size];
        }
    };
}
