/*
 * An embedded web content item that keeps ContentItem's fields and parcel layout unchanged.
 */
package com.pk.data.model.content;

import android.os.Parcel;

public class WebViewContentItem extends ContentItem {

    public WebViewContentItem() { }

    public WebViewContentItem(Parcel in) {
        super(in);
    }


}
