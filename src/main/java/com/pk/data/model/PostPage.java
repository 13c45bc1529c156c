/*
 * Holds one page of posts with its meta data and ad, and moves it through a Parcel. The parcel
 * constructor reads posts, then meta, then ad, the same order writeToParcel uses. meta and ad are
 * read with their own class loaders and come back null if they were null when written.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PostPage implements Parcelable {

    public List<TribunePost> posts;
    public Meta meta;
    public DfpAd ad;

    public PostPage() {

    }

    public PostPage(List<TribunePost> posts) {
        this.posts = posts;
    }

    public PostPage(Parcel in) {
        posts = in.createTypedArrayList(TribunePost.CREATOR);
        meta = in.readParcelable(Meta.class.getClassLoader());
        ad = in.readParcelable(DfpAd.class.getClassLoader());
    }

    public static final Creator<PostPage> CREATOR = new Creator<PostPage>() {
        @Override
        public PostPage createFromParcel(Parcel in) {
            return new PostPage(in);
        }

        @Override
        public PostPage[] newArray(int size) {
            return new PostPage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(posts);
        dest.writeParcelable(meta, flags);
        dest.writeParcelable(ad, flags);
    }
}
