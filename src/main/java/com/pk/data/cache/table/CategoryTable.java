/*
 * Maps Category objects to the CATEGORY table with NAME and SLUG columns, where SLUG is the
 * primary key, so each slug has at most one row. The instance comes from get(), which rebuilds it
 * after the SoftReference is cleared.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;

import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.Category;

import java.lang.ref.SoftReference;

public class CategoryTable extends CacheTable<Category> {

    private static SoftReference<CategoryTable> instance = new SoftReference<>(null);

    public static CategoryTable get() {

        CategoryTable table = instance.get();

        if (table == null) {

            table = new CategoryTable();

            instance = new SoftReference<>(table);
        }

        return table;
    }

    @Override public String tableName() { return "CATEGORY"; }

    @Override public String[] columnDeclaration() { return new String[] {"NAME TEXT", "SLUG TEXT PRIMARY KEY"}; }

    @Override public void values(Category category, ContentValues values) {

        values.put("NAME", category.name);
        values.put("SLUG", category.slug);
    }

    /**
     * Only name and slug are restored from the row.
     */
    @Override public Category create(ContentValues values) {

        Category category = new Category();

        category.name = values.getAsString("NAME");
        category.slug = values.getAsString("SLUG");

        return category;
    }

}
