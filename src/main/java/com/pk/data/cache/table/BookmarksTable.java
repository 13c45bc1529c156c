/*
 * Holds the IDs of bookmarked posts in a single-column Bookmarks table, reached through a lazily
 * created instance kept in a SoftReference. getBookmarkedPosts() joins PostTable with this table
 * on ID to rebuild full posts. query() returns the stored ID or null, and delete() removes it.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.TribunePost;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BookmarksTable extends CacheTable<String> {

    /**
     * The collector may clear this reference; get() then builds a new instance, which behaves the
     * same because the class has no fields.
     */
    private static SoftReference<BookmarksTable> instance = new SoftReference<>(null);

    public static BookmarksTable get() {

        BookmarksTable table = instance.get();

        if (table == null) {

            table = new BookmarksTable();

            instance = new SoftReference<>(table);
        }

        return table;
    }

    @Override public String tableName() { return "Bookmarks"; }

    @Override public String[] columnDeclaration() { return new String[] {"ID TEXT PRIMARY KEY"}; }

    @Override public void values(String id, ContentValues values) { values.put("ID", id); }

    @Override public String create(ContentValues values) { return values.getAsString("ID"); }

    public List<TribunePost> getBookmarkedPosts() {

        // The FROM clause lists both tables and the WHERE clause keeps rows where the PostTable ID
        // equals the Bookmarks ID, so only posts with a bookmark row come back.
        Cursor cursor = cache().query(String.format("%s, %s", PostTable.get().tableName(), tableName()), String.format("%s.%s = %s.%s", PostTable.get().tableName(), "ID", tableName(), "ID"));

        List<TribunePost> posts = new ArrayList<>();

        if (cursor.moveToFirst())
            do {
                // PostTable.create reads the post columns from the joined cursor row.
                posts.add(PostTable.get().create(cursor));

                cursor.moveToNext();
            }
            while (! cursor.isAfterLast());

        cursor.close();

        return posts;
    }

    public void delete(String postID) {

        cache().delete(tableName(), "ID=?", postID);
    }

    public String query(String postID) {

        String bookmark = null;

        Cursor cursor = cache().query(tableName(), "ID=?", postID);

        if (cursor.moveToFirst())
            bookmark = create(cursor);

        cursor.close();

        return bookmark;
    }
}
