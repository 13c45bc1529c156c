/*
 * String key-value store in the KEY_VALUE table, with KEY as the primary key. setForKey() inserts
 * a Pair through the pooled CacheTable path, and getForKey() reads the VALUE column of the
 * matching row, returning null when no row matches.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.pk.data.cache.generic.CacheTable;

import java.lang.ref.SoftReference;

public class KeyValueTable extends CacheTable<Pair<String, String>> {

    private static SoftReference<KeyValueTable> instance = new SoftReference<>(null);

    public static KeyValueTable get() {

        KeyValueTable table = instance.get();

        if (table == null) {

            table = new KeyValueTable();

            instance = new SoftReference<>(table);
        }

        return table;
    }

    @Override public String tableName() { return "KEY_VALUE"; }

    @Override public String[] columnDeclaration() {

        return new String[] { "KEY TEXT primary key", "VALUE TEXT"};
    }

    @Override public void values(Pair<String, String> entry, ContentValues values) {

        values.put("KEY", entry.first);
        values.put("VALUE", entry.second);
    }

    /**
     * Rebuilds the pair when rows are read through CacheTable, as in queryAll().
     */
    @Override public Pair<String, String> create(ContentValues values) {

        return new Pair<>(values.getAsString("KEY"), values.getAsString("VALUE"));
    }

    public void setForKey(String key, String value) {

        insert(new Pair<>(key, value));
    }

    public String getForKey(String key) {

        Cursor cursor = cache().query(tableName(), "KEY=?", key);

        String value = null;

        if (cursor.moveToFirst()) {

            // Reads the column straight from the cursor instead of through create(), so no Pair or
            // pooled ContentValues is used.
            value = cursor.getString(cursor.getColumnIndex("VALUE"));
        }

        cursor.close();

        return value;
    }
}
