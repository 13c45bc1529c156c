/*
 * Static wrapper over ReadTable that tracks which post IDs are marked read; a post counts as read
 * while a row for its ID exists.
 */
package com.pk.data.cache;

import com.pk.data.cache.table.ReadTable;

public class ReadPosts {

    public static boolean contains(String postID) {
        return ReadTable.get().query(postID) != null;
    }

    public static void add(String postID) {
        ReadTable.get().insert(postID);
    }

    public static void remove(String postID) {
        ReadTable.get().delete(postID);
    }
}
