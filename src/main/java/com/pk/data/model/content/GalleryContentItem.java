package com.pk.data.model.content;

import android.os.Parcel;

import com.pk.data.model.GalleryImage;

import java.util.List;

public class GalleryContentItem extends ContentItem {

    public List<GalleryImage> gallery;

    public GalleryContentItem() { }

    /**
     * Expects the type string already consumed by ContentItemFactory; reads content, url, then the
     * gallery.
     */
    public GalleryContentItem(Parcel in) {
        super(in);
        gallery = in.createTypedArrayList(GalleryImage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(gallery);
    }
}
