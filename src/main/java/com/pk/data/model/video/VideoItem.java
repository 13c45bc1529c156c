/*
 * Model for an embedded video, filled from JSON by Gson and passed between Android components as a
 * Parcelable, with one subclass per video source. writeToParcel writes type, code, pid and content
 * in that order. CREATOR hands the parcel to VideoItemFactory, and the protected constructor reads
 * from code onward, so the type string must already have been consumed when it runs. html() gives
 * the markup to embed; this base class returns the raw content.
 */
package com.pk.data.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pk.data.util.VideoItemFactory;

import timber.log.Timber;

public class VideoItem implements Parcelable {

    public static final String ARG = "VideoItem";

    public String type;
    public String code;
    /**
     * Gson fills pid from the JSON member player_id.
     */
    @SerializedName("player_id")
    public String pid;
    public String content;

    public VideoItem() { }

    protected VideoItem(Parcel in) {
        code = in.readString();
        pid = in.readString();
        content = in.readString();
    }

    public String html() {
        return content;
    }

    /**
     * Logs each field that is set on both items but differs. A null on either side is not treated
     * as a difference.
     */
    public void compare(VideoItem itemB) {
        if (type != null && itemB.type != null && !type.equals(itemB.type)) Timber.wtf("A.type (%s) <> B.type (%s)", type, itemB.type);
        if (content != null && itemB.content != null && !content.equals(itemB.content)) Timber.wtf("A.content (%s) <> B.content (%s)", content, itemB.content);
        if (code != null && itemB.code != null && !code.equals(itemB.code)) Timber.wtf("A.code (%s) <> B.code (%s)", code, itemB.code);
        if (pid != null && itemB.pid != null && !pid.equals(itemB.pid)) Timber.wtf("A.pid (%s) <> B.pid (%s)", pid, itemB.pid);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(code);
        dest.writeString(pid);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return VideoItemFactory.createFromParcel(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
