/*
 * An image content item that keeps ContentItem's fields and parcel layout unchanged.
 */
package com.pk.data.model.content;

import android.os.Parcel;

public class ImageContentItem extends ContentItem {

    public ImageContentItem() { }

    public ImageContentItem(Parcel in) {
        super(in);
    }
}
