/*
 * Static facade that forwards saves and reads of stations, menus, posts and top news to their
 * cache tables, looping over lists one item at a time.
 */
package com.pk.data.cache;

import com.pk.data.cache.table.MenuTable;
import com.pk.data.cache.table.PostTable;
import com.pk.data.cache.table.StationTable;
import com.pk.data.cache.table.TopNewsTable;
import com.pk.data.model.Menu;
import com.pk.data.model.Station;
import com.pk.data.model.TribunePost;
import com.pk.data.util.ParamsBuilder;

import java.util.List;

public class DB {

    public static void save(Station station) {
        StationTable.get().insert(station);
    }

    public static void save(Menu menu) {
        // A menu is stored together with its items list in a single table call.
        MenuTable.get().insert(menu, menu.items);
    }

    public static void save(TribunePost post) {
        PostTable.get().insert(post);
    }

    public static void save(List<TribunePost> posts) {
        for (TribunePost p : posts) {
            save(p);
        }
    }

    //for top news -- also saves it to the post cache
    public static void saveTopNews(TribunePost post) {
        // Writing to both tables means a top news post also turns up in ordinary post queries that
        // match it.
        TopNewsTable.get().insert(post);
        save(post); //saves to post cache
    }

    public static void saveTopNews(List<TribunePost> posts) {
        for (TribunePost p : posts) {
            saveTopNews(p);
        }
    }

    public static Station station() {
        return StationTable.get().query();
    }

    public static Menu menu(String menuID) {
        return MenuTable.get().query(menuID);
    }

    public static List<TribunePost> posts(ParamsBuilder paramsBuilder) {
        // The params builder turns its filters into the query that the post table runs.
        return PostTable.get().queryPosts(paramsBuilder.buildDBQuery());
    }

    public static List<TribunePost> topNews() {
        return TopNewsTable.get().queryPosts();
    }
}
