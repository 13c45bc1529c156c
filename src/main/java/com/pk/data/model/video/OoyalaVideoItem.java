/*
 * An Ooyala video item that keeps VideoItem's fields and parcel layout unchanged.
 */
package com.pk.data.model.video;

import android.os.Parcel;

public class OoyalaVideoItem extends VideoItem {

    public OoyalaVideoItem() { }

    public OoyalaVideoItem(Parcel in) {
        super(in);
    }
}
