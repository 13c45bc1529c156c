/*
 * Stores a post's content items in order, one POST_CONTENT row per item, keyed by the post id and
 * the item's index. The CollectionTable base drives writing through childValues and reading
 * through createItem, which hands each row to ContentItemFactory to rebuild the item. PostTable
 * inserts, reads and deletes these rows along with the post.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;

import com.pk.data.cache.generic.CollectionTable;
import com.pk.data.model.TribunePost;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.content.TwitterContentItem;
import com.pk.data.util.ContentItemFactory;

import java.lang.ref.SoftReference;

public class PostContentTable extends CollectionTable<TribunePost, ContentItem> {
    private static SoftReference<PostContentTable> instance = new SoftReference<PostContentTable>(null);
    /**
     * Returns the shared table, making a new one when the soft reference is empty, at first use or
     * after the garbage collector cleared it.
     */
    public static PostContentTable get(){
        PostContentTable table = instance.get();
        if (table == null){
            table = new PostContentTable();
            instance = new SoftReference<PostContentTable>(table);
        }
        return table;
    }

    @Override
    public String parentKey(TribunePost parent){
        return parent.id;
    }

    @Override
    public String tableName(){
        return "POST_CONTENT";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "PARENT INTEGER",
                "INX INTEGER",
                "TYPE TEXT",
                "CONTENT TEXT",
                "URL TEXT",
                "TWEET_ID",
                "primary key(PARENT, INX)"
        };
    }

    @Override
    public void childValues(ContentItem item, ContentValues cv){
        cv.put("TYPE", item.type);
        cv.put("CONTENT", item.content);
        cv.put("URL", item.url);
        // TWEET_ID is put only for a TwitterContentItem; for other items the column is left out of
        // the values.
        if (item instanceof TwitterContentItem){
            cv.put("TWEET_ID", ((TwitterContentItem) item).tweetID);
        }
    }

    @Override
    public ContentItem createItem(ContentValues cv){
        return ContentItemFactory.createFromValues(cv);
    }

    /**
     * Removes all items of the post at once, whatever their index.
     */
    public void deleteForPost(String postID){
        cache().delete(tableName(), "PARENT=?", postID);
    }
}
