/*
 * Describes an ad placement by site name, zone and targeting, filled from JSON and parcelable with
 * its targeting nested inside. getUnitId joins the fixed network id with the site and the optional
 * zone into the ad unit path used for DFP requests.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DfpAd implements Parcelable {

    // The DFP network id
    private static final String NETWORK_ID = "7287";

    @SerializedName("site_name")
    public String siteName;

    @SerializedName("zone1")
    public String zone;

    @SerializedName("targeting")
    public AdTargeting targeting;

    public DfpAd() {
    }

    public DfpAd(String siteName, String zone, AdTargeting targeting) {
        this.siteName = siteName;
        this.zone = zone;
        this.targeting = targeting;
    }

    /**
     * targeting is read back with AdTargeting's class loader after the two strings, in the order
     * writeToParcel writes them.
     */
    protected DfpAd(Parcel in) {
        siteName = in.readString();
        zone = in.readString();
        targeting = in.readParcelable(AdTargeting.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(siteName);
        dest.writeString(zone);
        dest.writeParcelable(targeting, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DfpAd> CREATOR = new Parcelable.Creator<DfpAd>() {
        @Override
        public DfpAd createFromParcel(Parcel in) {
            return new DfpAd(in);
        }

        @Override
        public DfpAd[] newArray(int size) {
            return new DfpAd[size];
        }
    };

    /**
     * Generate the unit id for DFP integration
     *
     * @return The unit ID for this ad data when making DFP ad requests.
     */
    public String getUnitId() {
        // With siteName "abc" and zone "news" this gives "/7287/m.abc/news"; an empty or null zone
        // drops the last segment, giving "/7287/m.abc".
        return String.format(
            "/%s/m.%s%s",
            NETWORK_ID,
            siteName,
            TextUtils.isEmpty(zone) ? "" : "/" + zone
        );
    }
}
