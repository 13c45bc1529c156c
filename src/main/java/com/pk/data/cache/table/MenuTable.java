/*
 * Caches navigation menus: each MenuItem of a Menu becomes one MENU row keyed by the menu's name
 * (PARENT) and the item's index (INX), and each item's own children go to MenuItemChildrenTable.
 * The CollectionTable base handles writing by calling childValues and onInsertChild per item.
 * Reading goes through query, which fills the Menu from queryByParentID. createItem then fetches
 * each item's children again by its slug.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;

import com.pk.data.cache.generic.CollectionTable;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;

import java.lang.ref.SoftReference;

public class MenuTable extends CollectionTable<Menu, MenuItem>{
    private static SoftReference<MenuTable> instance = new SoftReference<MenuTable>(null);
    /**
     * Returns the shared table, making a new one when the soft reference is empty, either at first
     * use or after the garbage collector cleared it under memory pressure.
     */
    public static MenuTable get(){
        MenuTable table = instance.get();
        if (table == null){
            table = new MenuTable();
            instance = new SoftReference<MenuTable>(table);
        }
        return table;
    }

    @Override
    public String tableName(){
        return "MENU";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
            "PARENT TEXT", "INX INTEGER",
            "TITLE TEXT", "URL TEXT", "SLUG TEXT", "QUERY_VAR TEXT",
            "OBJECT TEXT",
            "PRIMARY KEY (PARENT, INX)"
        };
    }

    @Override
    public void onInsertChild(MenuItem item){
        MenuItemChildrenTable.get().insert(item, item.children);
    }

    @Override
    public void childValues(MenuItem val, ContentValues cv){
        cv.put("TITLE",val.title);
        cv.put("URL",val.url);
        cv.put("SLUG",val.slug);
        cv.put("QUERY_VAR",val.queryVar);
        cv.put("OBJECT",val.object);
    }

    @Override public String parentKey(Menu val){
        return val.name;
    }

    @Override
    public MenuItem createItem(ContentValues cv){
        MenuItem item = new MenuItem();
        item.title = cv.getAsString("TITLE");
        item.url = cv.getAsString("URL");
        item.slug = cv.getAsString("SLUG");
        item.queryVar = cv.getAsString("QUERY_VAR");
        item.object = cv.getAsString("OBJECT");
        // Children are looked up by slug, so items sharing a slug read back the same children
        // list.
        item.children = MenuItemChildrenTable.get().queryByParentID(item.slug);
        return item;
    }

    public Menu query(String menuName){
        Menu result = new Menu();
        result.name = menuName;
        result.items = queryByParentID(menuName);
        return result;
    }
}
