package com.pk.data.model.content;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class TwitterContentItem extends ContentItem {

    @SerializedName("tweet_id")
    public String tweetID;

    public TwitterContentItem() { }

    /**
     * Expects the type string already consumed by ContentItemFactory; reads content, url, then the
     * tweet id.
     */
    public TwitterContentItem(Parcel in) {
        super(in);
        tweetID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(tweetID);
    }
}
