/*
 * Records which post ids have been read, one ReadPosts row per id, so the cached value is the id
 * string itself.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.CacheTable;

import java.lang.ref.SoftReference;

public class ReadTable extends CacheTable<String> {
    private static SoftReference<ReadTable> instance = new SoftReference<ReadTable>(null);
    /**
     * Returns the shared table, making a new one when the soft reference is empty, at first use or
     * after the garbage collector cleared it.
     */
    public static ReadTable get(){
        ReadTable table = instance.get();
        if (table == null){
            table = new ReadTable();
            instance = new SoftReference<ReadTable>(table);
        }
        return table;
    }

    @Override
    public String tableName(){
        return "ReadPosts";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "ID TEXT PRIMARY KEY"
        };
    }

    @Override
    public void values(String val, ContentValues cv) {
        cv.put("ID",val);
    }

    @Override
    public String create(ContentValues cv) {
        return cv.getAsString("ID");
    }

    public void delete(String postID) {
        cache().delete(tableName(), "ID=?", postID);
    }

    /**
     * Returns the id back when it is recorded and null otherwise, so the result works as a
     * membership test.
     */
    public String query(String id) {
        String item = null;
        Cursor cursor = cache().query(tableName(),"ID=?",id);
        if (cursor.moveToFirst()) {
            item = create(cursor);
        }
        cursor.close();
        return item;
    }
}
