/*
 * Holds a single success flag from a user-content reply and carries it across a Parcel.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UGCResponse implements Parcelable {
    public static final Creator<UGCResponse> CREATOR = new Creator<UGCResponse>() {
        @Override
        public UGCResponse createFromParcel(Parcel in) {
            return new UGCResponse(in);
        }

        @Override
        public UGCResponse[] newArray(int size) {
            return new UGCResponse[size];
        }
    };

    public Boolean success;

    protected UGCResponse(Parcel in) {
        // A Serializable wrapper is used so that a null Boolean survives the round trip, which a
        // byte flag could not show.
        success = (Boolean) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(success);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
