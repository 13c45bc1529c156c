/*
 * A paragraph content item that keeps ContentItem's fields and parcel layout unchanged.
 */
package com.pk.data.model.content;

import android.os.Parcel;

public class ParagraphContentItem extends ContentItem {

    public ParagraphContentItem() { }

    public ParagraphContentItem(Parcel in) {
        super(in);
    }
}
