/*
 * Keeps MenuItems as flat rows of five text columns, and rows are found and removed by SLUG.
 * values and create map the fields to and from columns, query reads back one row for a slug, and
 * delete drops every row that has it.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.MenuItem;

import java.lang.ref.SoftReference;

public class MyNewsPrefsTable extends CacheTable<MenuItem>{
    private static SoftReference<MyNewsPrefsTable> instance = new SoftReference<MyNewsPrefsTable>(null);
    /**
     * Returns the shared table, making a new one when the soft reference is empty, at first use or
     * after the garbage collector cleared it.
     */
    public static MyNewsPrefsTable get(){
        MyNewsPrefsTable table = instance.get();
        if (table == null){
            table = new MyNewsPrefsTable();
            instance = new SoftReference<MyNewsPrefsTable>(table);
        }
        return table;
    }

    @Override
    public String tableName(){
        return "MyNewsPrefs";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "TITLE TEXT","URL TEXT","SLUG TEXT","QUERY_VAR TEXT","OBJECT TEXT"
        };
    }

    @Override
    public void values(MenuItem item, ContentValues cv){
        cv.put("TITLE",item.title);
        cv.put("URL",item.url);
        cv.put("SLUG",item.slug);
        cv.put("QUERY_VAR",item.queryVar);
        cv.put("OBJECT",item.object);
    }

    @Override
    public MenuItem create(ContentValues cv) {
        MenuItem item = new MenuItem();
        item.title = cv.getAsString("TITLE");
        item.url = cv.getAsString("URL");
        item.slug = cv.getAsString("SLUG");
        item.queryVar = cv.getAsString("QUERY_VAR");
        item.object = cv.getAsString("OBJECT");
        return item;
    }

    /**
     * Returns null when no row has the slug; no primary key is declared, so several rows may share
     * a slug and only the first is read.
     */
    public MenuItem query(String slug) {
        MenuItem item = null;
        Cursor cursor = cache().query(tableName(),"SLUG=?",slug);
        if (cursor.moveToFirst()) {
            item = create(cursor);
        }
        cursor.close();
        return item;
    }

    /**
     * Matches on slug alone, so the other fields of val play no part.
     */
    public void delete(MenuItem val) {
        cache().delete(tableName(),"SLUG=?",val.slug);
    }
}
