/*
 * Base for SQLite-backed tables reached through Cache.get(). Subclasses supply the table name, the
 * column declarations and the mapping between an item and ContentValues, and this class turns them
 * into inserts and full-table reads. ContentValues objects are borrowed from a static pool that
 * every table shares, guarded by poolLock, so each conversion takes one, fills it, and clears it
 * back into the pool.
 */
package com.pk.data.cache.generic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.synevo.util.PapyrusExecutor;
import com.pk.data.cache.Cache;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class CacheTable<T> {

    private static LinkedList<ContentValues> valuesPool = new LinkedList<>();

    private static final Object poolLock = new Object();

    private ContentValues retreiveValues() {

        synchronized (poolLock) {

            // Reuses a pooled object when one is free and otherwise allocates; pooled objects were
            // already cleared by releaseValues().
            return valuesPool.peek() == null ? new ContentValues() : valuesPool.pop();
        }
    }

    private void releaseValues(ContentValues values) {

        synchronized (poolLock) {

            values.clear();

            valuesPool.push(values);
        }
    }

    public abstract String tableName();

    public abstract String[] columnDeclaration();

    public abstract void values(T item, ContentValues values);

    public abstract T create(ContentValues valus);

    protected static Cache cache() {

        return Cache.get();
    }

    public T create(Cursor cursor) {

        ContentValues values = retreiveValues();

        // Copies the cursor's current row, so the caller must already have positioned the cursor
        // on a row.
        DatabaseUtils.cursorRowToContentValues(cursor, values);

        T result = create(values);

        releaseValues(values);

        return result;
    }

    public void insert(T entry) {

        ContentValues values = retreiveValues();

        values(entry, values);

        cache().insert(tableName(), values);

        releaseValues(values);
    }

    public List<T> queryAll() {

        Cursor cursor = cache().queryAll(tableName());

        List<T> result = new ArrayList<>();

        // moveToFirst() returns false for an empty table, so an empty list comes back.
        if (cursor.moveToFirst())
            do {
                result.add(create(cursor));

                cursor.moveToNext();
            }
            while (! cursor.isAfterLast());

        cursor.close();

        return result;
    }

    public static abstract class Callback<T> {

        public abstract void onFetched(T arg);

        /**
         * Passes the onFetched call to PapyrusExecutor.ui instead of making it on the caller's
         * thread.
         */
        void fetched(final T arg) {

            PapyrusExecutor.ui(new Runnable() {

                @Override public void run() {

                    onFetched(arg);
                }
            });
        }
    }
}
