/*
 * Caches top-news posts in a table named TOP_NEWS, turning each TribunePost into a row and back.
 * insert writes the post row through the base class, then stores the post's categories, content
 * and videos in their own tables under the post. create reverses this: it fills the flat fields
 * and the ad from a row, then reloads the children by post id. queryPosts reads every row through
 * create, and clear uses that list to delete cached images after the rows are removed.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.App;
import com.pk.data.cache.TribDiskCache;
import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.AdTargeting;
import com.pk.data.model.Category;
import com.pk.data.model.DfpAd;
import com.pk.data.model.TribunePost;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class TopNewsTable extends CacheTable<TribunePost> {

    /**
     * Held softly so the table object can be reclaimed under memory pressure; get() builds a new
     * one whenever the reference has been cleared.
     */
    private static SoftReference<TopNewsTable> instance = new SoftReference<>(null);

    /**
     * Returns the current instance if the soft reference still holds it, otherwise creates one and
     * stores a fresh reference to it.
     */
    public static TopNewsTable get() {
        TopNewsTable table = instance.get();
        if (table == null) {
            table = new TopNewsTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() {
        return "TOP_NEWS";
    }

    @Override
    public String[] columnDeclaration() {
        // Column names here must match the keys used in values() and create(); ID is the primary
        // key, so a post row is identified by its id.
        return new String[] {
            "ID TEXT PRIMARY KEY",
            "TITLE TEXT",
            "AUTHOR TEXT",
            "URL TEXT",
            "SLUG TEXT",
            "SHORT_URL TEXT",
            "CREATED TEXT",
            "MODIFIED TEXT",
            "CATEGORY TEXT",
            "THUMB TEXT",
            "IMAGE_URL TEXT",
            "BOOKMARK INTEGER",
            "READ INTEGER",
            "TOP TEXT",
            "CACHED INTEGER",
            "EXTERNAL INTEGER",
            "AD_SITE TEXT",
            "AD_ZONE TEXT",
            "AD_TARGETING_SITE TEXT",
            "AD_TARGETING_CONTENT_ID TEXT",
            "AD_TARGETING_PID TEXT",
            "AD_TARGETING_PLATFORM TEXT",
            "AD_TARGETING_KEY TEXT",
            "AD_TARGETING_PARAMS TEXT",
        };
    }

    @Override
    public void insert(TribunePost post) {
        // The base class stores the row built by values(); the loop below then files the post's
        // categories against it.
        super.insert(post);

        for (Category category : post.category) {
            // Each category is saved in the category table and also linked to the post in the
            // post-category table.
            CategoryTable.get().insert(category);
            PostCategoryTable.get().insert(post, category);
            for (Category child : post.category) {
                PostCategoryTable.get().insert(post, child);
            }
        }

        // Content and videos are stored against the post so create() can reload them with
        // queryByParentID(post.id).
        PostContentTable.get().insert(post, post.content);
        PostVideoTable.get().insert(post, post.videos);
    }

    @Override
    public void values(TribunePost post, ContentValues values) {
        values.put("ID", post.id);
        values.put("TITLE", post.title);
        values.put("AUTHOR", post.author);
        values.put("URL", post.url);
        // slug() supplies the stored value, while create() restores it into the slug field
        // directly.
        values.put("SLUG", post.slug());
        values.put("SHORT_URL", post.shortURL);
        values.put("CREATED", post.createdDateGMT);
        values.put("MODIFIED", post.modifiedDateGMT);
        values.put("THUMB", post.thumbnail);
        values.put("IMAGE_URL", post.imageUrl);

        // The ad columns dereference post.ad and post.ad.targeting, so both must be non-null or
        // this throws NullPointerException.
        values.put("AD_SITE", post.ad.siteName);
        values.put("AD_ZONE", post.ad.zone);
        values.put("AD_TARGETING_SITE", post.ad.targeting.site);
        values.put("AD_TARGETING_CONTENT_ID", post.ad.targeting.contentId);
        values.put("AD_TARGETING_PID", post.ad.targeting.pid);
        values.put("AD_TARGETING_PLATFORM", post.ad.targeting.platform);
        values.put("AD_TARGETING_KEY", post.ad.targeting.userKey);
        values.put("AD_TARGETING_PARAMS", post.ad.targeting.custParams);
    }

    @Override
    public TribunePost create(ContentValues values) {
        TribunePost post = new TribunePost();
        post.id = values.getAsString("ID");
        post.title = values.getAsString("TITLE");
        post.author = values.getAsString("AUTHOR");
        post.url = values.getAsString("URL");
        post.slug = values.getAsString("SLUG");
        post.shortURL = values.getAsString("SHORT_URL");
        post.createdDateGMT = values.getAsString("CREATED");
        post.modifiedDateGMT = values.getAsString("MODIFIED");
        post.thumbnail = values.getAsString("THUMB");
        post.imageUrl = values.getAsString("IMAGE_URL");

        // A new DfpAd and AdTargeting are built for every row, even when all ad columns are null,
        // so a post read back never has a null ad or targeting.
        post.ad = new DfpAd();
        post.ad.siteName = values.getAsString("AD_SITE");
        post.ad.zone = values.getAsString("AD_ZONE");
        post.ad.targeting = new AdTargeting();
        post.ad.targeting.site = values.getAsString("AD_TARGETING_SITE");
        post.ad.targeting.contentId = values.getAsString("AD_TARGETING_CONTENT_ID");
        post.ad.targeting.pid = values.getAsString("AD_TARGETING_PID");
        post.ad.targeting.platform = values.getAsString("AD_TARGETING_PLATFORM");
        post.ad.targeting.userKey = values.getAsString("AD_TARGETING_KEY");
        post.ad.targeting.custParams = values.getAsString("AD_TARGETING_PARAMS");

        // Children are fetched by post id, so each created post runs three more queries.
        post.category = PostCategoryTable.get().queryCategoriesForPost(post.id);
        post.content = PostContentTable.get().queryByParentID(post.id);
        post.videos = PostVideoTable.get().queryByParentID(post.id);

        return post;
    }

    public List<TribunePost> queryPosts() {
        Cursor cursor = cache().queryAll(tableName());

        List<TribunePost> posts = new ArrayList<>();
        // moveToFirst returns false on an empty table, which leaves the list empty; otherwise rows
        // are read until the cursor passes the last one.
        if (cursor.moveToFirst()) {
            do {
                posts.add(create(cursor));
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }

        cursor.close();
        return posts;
    }

    public void clear() {
        // Posts are read before the delete because their image lists are needed once the rows are
        // gone.
        List<TribunePost> posts = queryPosts();
        cache().delete(tableName(), null);

        /* Remove the cached images of the cleared posts from disk. */
        for (TribunePost post : posts) {
            TribDiskCache cache = new TribDiskCache(App.get());
            // Every image the post reports through images() is removed from the disk cache.
            for (String image : post.images()) {
                cache.remove(image);
            }
        }
    }
}
