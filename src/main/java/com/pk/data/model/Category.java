/*
 * Name and slug pair that can be passed between Android components as a Parcelable. The parcel
 * constructor reads the two strings in the order writeToParcel writes them, name then slug, and
 * the two methods must stay in step.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A post category; slug is its key in the cache.
 */
public class Category implements Parcelable {

    public String name;
    public String slug;

    public Category() {
    }

    protected Category(Parcel in) {
        name = in.readString();
        slug = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(slug);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
