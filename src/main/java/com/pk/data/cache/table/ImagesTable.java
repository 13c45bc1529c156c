/*
 * Records the names of disk-cache files that are in use, one row per name, in the CachedImages
 * table keyed by ID. query() returns the stored name or null, contains() tests that result, and
 * delete() removes the row. TribDiskCache uses contains() to decide which files to keep.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.CacheTable;

import java.lang.ref.SoftReference;

public class ImagesTable extends CacheTable<String> {

    private static SoftReference<ImagesTable> instance = new SoftReference<>(null);

    public static ImagesTable get() {

        ImagesTable table = instance.get();

        if (table == null) {

            table = new ImagesTable();

            instance = new SoftReference<>(table);
        }

        return table;
    }

    @Override public String tableName() { return "CachedImages"; }

    @Override public String[] columnDeclaration() { return new String[] {"ID TEXT PRIMARY KEY"}; }

    @Override public void values(String id, ContentValues values) { values.put("ID", id); }

    @Override public String create(ContentValues values) { return values.getAsString("ID"); }

    public void delete(String imageID) {

        cache().delete(tableName(), "ID=?", imageID);
    }

    /**
     * Reads only the first matching row; with ID as the primary key there is at most one.
     */
    public String query(String imageID) {

        String cachedID = null;

        Cursor cursor = cache().query(tableName(), "ID=?", imageID);

        if (cursor.moveToFirst())
            cachedID = create(cursor);

        cursor.close();

        return cachedID;
    }

    public boolean contains(String name) { return query(name) != null;  }
}
