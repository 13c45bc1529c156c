/*
 * One entry of a Gson-mapped menu tree, carried between components as a Parcelable. Because
 * children are MenuItems too, the parcel is written recursively: five strings in fixed order, then
 * the typed child list, with each child written the same way. The parcel constructor must read the
 * fields in exactly this order.
 */
package com.pk.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One menu entry. queryVar is the API query key its slug is sent under (e.g. category_name).
 */
public class MenuItem implements Parcelable {

    public String title;
    public String url;
    public String slug;

    @SerializedName("query_var")
    public String queryVar;

    public String object;
    public List<MenuItem> children;

    public MenuItem() {
    }

    protected MenuItem(Parcel in) {
        title = in.readString();
        url = in.readString();
        slug = in.readString();
        queryVar = in.readString();
        object = in.readString();
        // Uses this class's own CREATOR, so each child is rebuilt by this constructor at any
        // depth; a null children list was written as null and is read back as null.
        children = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(slug);
        dest.writeString(queryVar);
        dest.writeString(object);
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };
}
