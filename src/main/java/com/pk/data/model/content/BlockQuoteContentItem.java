/*
 * A block-quote content item that keeps ContentItem's fields and parcel layout unchanged.
 */
package com.pk.data.model.content;

import android.os.Parcel;

public class BlockQuoteContentItem extends ContentItem {

    public BlockQuoteContentItem() { }

    public BlockQuoteContentItem(Parcel in) {
        super(in);
    }
}
