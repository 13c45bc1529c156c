/*
 * Static wrapper over the my-news preferences table, keyed by menu item slug, offering a
 * membership test, add, remove and a full read; the callback form reads on a background thread and
 * delivers the list on the UI thread.
 */
package com.pk.data.cache;

import android.webkit.ValueCallback;

import com.synevo.util.PapyrusExecutor;
import com.pk.data.cache.table.MyNewsPrefsTable;
import com.pk.data.model.MenuItem;

import java.util.List;

public class MyNewsPrefs {
    public static boolean contains(MenuItem item) {
        // An item counts as chosen when a row exists for its slug.
        return MyNewsPrefsTable.get().query(item.slug) != null;
    }

    public static void add(MenuItem item) {
        MyNewsPrefsTable.get().insert(item);
    }

    public static void remove(MenuItem item) {
        MyNewsPrefsTable.get().delete(item);
    }

    public static List<MenuItem> get() {
        return MyNewsPrefsTable.get().queryAll();
    }

    public static void get(final ValueCallback<List<MenuItem>> valueCallback) {
        PapyrusExecutor.background(new Runnable() {
            @Override
            public void run() {
                final List<MenuItem> items = get();
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        valueCallback.onReceiveValue(items);
                    }
                });
            }
        });
    }
}
