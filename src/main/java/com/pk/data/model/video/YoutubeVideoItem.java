package com.pk.data.model.video;

import android.os.Parcel;

public class YoutubeVideoItem extends VideoItem {

    public YoutubeVideoItem() { }

    public YoutubeVideoItem(Parcel in) {
        super(in);
    }

    @Override
    public String html() {
        // content is used as the video id in the embed path. "&amp;" is an ampersand escaped for
        // the attribute.
        return String.format("<iframe src=\"https://www.youtube.com/embed/%s?rel=0&amp;showinfo=0\" frameborder=\"0\" allowfullscreen></iframe>", content);
    }

}
