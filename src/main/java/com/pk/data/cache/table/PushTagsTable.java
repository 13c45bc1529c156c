/*
 * Keeps UATag entries, one row per TAG with a title and a registration flag. The flag is stored as
 * the text of a Boolean, so registered lookups match the string from Boolean.toString(true). The
 * row titled Current Location holds the location tag, which updateCurrentLocationTag replaces as a
 * whole.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.synevo.util.PapyrusUtil;
import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.UATag;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PushTagsTable extends CacheTable<UATag> {
    private static SoftReference<PushTagsTable> instance = new SoftReference<PushTagsTable>(null);
    /**
     * Returns the shared table, making a new one when the soft reference is empty, at first use or
     * after the garbage collector cleared it.
     */
    public static PushTagsTable get(){
        PushTagsTable table = instance.get();
        if (table == null){
            table = new PushTagsTable();
            instance = new SoftReference<PushTagsTable>(table);
        }
        return table;
    }

    @Override
    public String tableName(){
        return "PushTags";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "TAG TEXT PRIMARY KEY",
                "TITLE TEXT",
                "REGISTERED TEXT"
        };
    }

    @Override
    public void values(UATag val, ContentValues cv) {
        cv.put("TAG", val.tag);
        cv.put("TITLE", val.title);
        cv.put("REGISTERED", Boolean.toString(val.registered));
    }

    @Override
    public UATag create(ContentValues cv) {
        UATag registration = new UATag();
        registration.tag = cv.getAsString("TAG");
        registration.title = cv.getAsString("TITLE");
        // parseBoolean gives true only for the text true in any letter case, so a null or any
        // other value reads as unregistered.
        registration.registered = Boolean.parseBoolean(cv.getAsString("REGISTERED"));
        return registration;
    }

    public List<UATag> getRegisteredUATags() {
        Cursor cursor = cache().query(tableName(), "REGISTERED=?",Boolean.toString(true));
        List<UATag> result = new ArrayList<UATag>();
        if (cursor.moveToFirst()){
            do {
                result.add(create(cursor));
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        cursor.close();
        return result;
    }

    /**
     * Runs the same query as getRegisteredUATags but keeps only each tag string, and the list is
     * empty when none are registered.
     */
    public List<String> getRegisteredTags(){
        Cursor cursor = cache().query(tableName(), "REGISTERED=?",Boolean.toString(true));
        List<String> result = new ArrayList<String>();
        if (cursor.moveToFirst()){
            do {
                UATag nametag = create(cursor);
                result.add(nametag.tag);
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        cursor.close();
        return result;
    }

    public void delete(String tagId) {
        cache().delete(tableName(), "TAG=?", tagId);
    }

    public UATag query(String tag) {
        UATag item = null;
        Cursor cursor = cache().query(tableName(),"TAG=?",tag);
        if (cursor.moveToFirst()) {
            item = create(cursor);
        }
        cursor.close();
        return item;
    }

    /**
     * A null where clause deletes every row.
     */
    public void clear() {
        cache().delete(tableName(), null);
    }

    /**
     * Reads the current tag first, so fields other than tag and registered carry over. It then
     * deletes by title rather than by tag, because the tag is the primary key and may change. A
     * null zip gives an empty tag, and zip 60601 gives a new row with TAG 60601 and the given
     * flag.
     */
    public void updateCurrentLocationTag(String zip, boolean registered){
        UATag currentLocationTag = currentLocationTag();
        cache().delete(tableName(), "TITLE=?", "Current Location");
        if (zip == null){
            currentLocationTag.tag = "";
        } else {
            currentLocationTag.tag = zip;
        }
        currentLocationTag.registered = registered;
        insert(currentLocationTag);
    }

    /**
     * Falls back to UATag.currentLocation() when no row has that title; if several rows match,
     * only the first is used.
     */
    public UATag currentLocationTag(){
        Cursor cursor = cache().query(tableName(), "TITLE=?", "Current Location");
        UATag nametag = UATag.currentLocation();
        if (cursor.moveToFirst()){
            nametag = create(cursor);
        }
        PapyrusUtil.close(cursor);
        return nametag;
    }

    public List<UATag> getCachedUATags() {
        Cursor cursor = cache().queryAll(tableName());
        List<UATag> result = new ArrayList<UATag>();
        if (cursor.moveToFirst()){
            do {
                result.add(create(cursor));
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        cursor.close();
        return result;
    }
}
