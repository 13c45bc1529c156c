/*
 * Stores a post's videos in order, one POST_VIDEO row per video, keyed by the post id and the
 * video's index. The CollectionTable base calls childValues on write and createItem on read, and
 * VideoItemFactory rebuilds each video from its row. PostTable inserts, reads and deletes these
 * rows together with the post.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;

import com.pk.data.cache.generic.CollectionTable;
import com.pk.data.model.TribunePost;
import com.pk.data.model.video.VideoItem;
import com.pk.data.util.VideoItemFactory;

import java.lang.ref.SoftReference;

public class PostVideoTable extends CollectionTable<TribunePost, VideoItem> {
    private static SoftReference<PostVideoTable> instance = new SoftReference<PostVideoTable>(null);
    /**
     * Returns the shared table, making a new one when the soft reference is empty, at first use or
     * after the garbage collector cleared it.
     */
    public static PostVideoTable get(){
        PostVideoTable table = instance.get();
        if (table == null){
            table = new PostVideoTable();
            instance = new SoftReference<PostVideoTable>(table);
        }
        return table;
    }

    @Override
    public String parentKey(TribunePost parent){
        return parent.id;
    }

    @Override
    public String tableName(){
        return "POST_VIDEO";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "PARENT INTEGER",
                "INX INTEGER",
                "TYPE TEXT",
                "CONTENT TEXT",
                "CODE TEXT",
                "PID TEXT",
                "primary key(PARENT, INX)"
        };
    }

    @Override
    public void childValues(VideoItem item, ContentValues cv){
        cv.put("TYPE", item.type);
        cv.put("CONTENT", item.content);
        cv.put("CODE", item.code);
        cv.put("PID", item.pid);
    }

    @Override
    public VideoItem createItem(ContentValues cv){
        return VideoItemFactory.createFromValues(cv);
    }

    /**
     * Removes every video of the post, whatever its index.
     */
    public void deleteForPost(String postID) {
        cache().delete(tableName(), "PARENT=?", postID);
    }
}
