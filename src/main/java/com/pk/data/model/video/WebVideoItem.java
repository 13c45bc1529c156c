/*
 * A web video item that keeps VideoItem's fields, parcel layout and html() unchanged.
 */
package com.pk.data.model.video;

import android.os.Parcel;

public class WebVideoItem extends VideoItem {

    public WebVideoItem() { }

    public WebVideoItem(Parcel in) {
        super(in);
    }
}
