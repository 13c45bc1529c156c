/*
 * Stores the ordered child menu items of each menu item in MENU_CHILD, keyed by the parent's slug.
 * CollectionTable writes PARENT and INX for each child, and this class fills and reads the other
 * five columns, so queryByParentID(slug) returns the children in their original order.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;

import com.pk.data.cache.generic.CollectionTable;
import com.pk.data.model.MenuItem;

import java.lang.ref.SoftReference;

public class MenuItemChildrenTable extends CollectionTable<MenuItem, MenuItem> {

    private static SoftReference<MenuItemChildrenTable> instance = new SoftReference<>(null);

    public static MenuItemChildrenTable get() {

        MenuItemChildrenTable table = instance.get();

        if (table == null) {

            table = new MenuItemChildrenTable();

            instance = new SoftReference<>(table);
        }

        return table;
    }

    @Override public String tableName() { return "MENU_CHILD"; }

    @Override public String[] columnDeclaration() {
        // PARENT and INX must match the names CollectionTable writes and sorts on. No primary key
        // is declared, so rows are not forced to be unique.
        return new String[] {"PARENT TEXT",
                "INX INTEGER",
                "TITLE TEXT",
                "URL TEXT",
                "SLUG TEXT",
                "QUERY_VAR TEXT",
                "OBJECT TEXT"
        };
    }

    @Override public void childValues(MenuItem menuItem, ContentValues values) {

        values.put("TITLE", menuItem.title);
        values.put("URL", menuItem.url);
        values.put("SLUG", menuItem.slug);
        values.put("QUERY_VAR", menuItem.queryVar);
        values.put("OBJECT", menuItem.object);
    }

    /**
     * The parent's slug is the value later passed to queryByParentID to fetch its children.
     */
    @Override public String parentKey(MenuItem menuItem) { return menuItem.slug; }

    @Override public MenuItem createItem(ContentValues values) {

        MenuItem item = new MenuItem();

        item.title = values.getAsString("TITLE");
        item.url = values.getAsString("URL");
        item.slug = values.getAsString("SLUG");
        item.queryVar = values.getAsString("QUERY_VAR");
        item.object = values.getAsString("OBJECT");

        return item;
    }
}
