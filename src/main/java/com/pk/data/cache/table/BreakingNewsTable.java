/*
 * Caches breaking-news posts in the BREAKING_NEWS table. Each post's categories, content and
 * videos are written to separate tables keyed by the post and read back from them. insert() writes
 * the post row, then fills CategoryTable, PostCategoryTable, PostContentTable and PostVideoTable.
 * create() rebuilds the scalar fields and the ad and targeting objects from the row, then queries
 * those tables for the rest. queryPosts() reads every row in this way, and get() recreates the
 * table object whenever its SoftReference has been cleared.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.AdTargeting;
import com.pk.data.model.Category;
import com.pk.data.model.DfpAd;
import com.pk.data.model.TribunePost;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BreakingNewsTable extends CacheTable<TribunePost> {

    /**
     * The collector clears this under memory pressure, and get() then makes a fresh instance.
     */
    private static SoftReference<BreakingNewsTable> instance = new SoftReference<>(null);

    public static BreakingNewsTable get() {

        BreakingNewsTable table = instance.get();

        if (table == null) {

            table = new BreakingNewsTable();

            instance = new SoftReference<>(table);
        }

        return table;
    }

    @Override public String tableName() { return "BREAKING_NEWS"; }

    @Override public String[] columnDeclaration() {
        // The ad and targeting fields are flattened into AD_ and AD_TARGETING_ columns, one for
        // each field used from DfpAd and AdTargeting.
        return new String[] {"ID TEXT PRIMARY KEY",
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
                "AD_TARGETING_PARAMS TEXT"
        };
    }

    @Override public void insert(TribunePost post) {

        // The post row goes in first through the pooled ContentValues path in CacheTable, and the
        // related tables follow.
        super.insert(post);

        for (Category category : post.category) {

            // Each category is written to CategoryTable, where slug is the key, and linked to the
            // post in PostCategoryTable.
            CategoryTable.get().insert(category);

            PostCategoryTable.get().insert(post, category);

            for (Category childCategory : post.category)
                PostCategoryTable.get().insert(post, childCategory);
        }

        // Content and videos are read back in create() through queryByParentID(post.id).
        PostContentTable.get().insert(post, post.content);

        PostVideoTable.get().insert(post, post.videos);
    }

    @Override public void values(TribunePost post, ContentValues values) {

        // post.ad and post.ad.targeting are dereferenced below, so a post passed here needs both
        // to be non-null.
        values.put("ID", post.id);
        values.put("TITLE", post.title);
        values.put("AUTHOR", post.author);
        values.put("URL", post.url);
        // SLUG is taken from post.slug(), while create() sets the slug field directly.
        values.put("SLUG", post.slug());
        values.put("SHORT_URL", post.shortURL);
        values.put("CREATED", post.createdDateGMT);
        values.put("MODIFIED", post.modifiedDateGMT);
        values.put("THUMB", post.thumbnail);
        values.put("IMAGE_URL", post.imageUrl);

        values.put("AD_SITE", post.ad.siteName);
        values.put("AD_ZONE", post.ad.zone);
        values.put("AD_TARGETING_SITE", post.ad.targeting.site);
        values.put("AD_TARGETING_CONTENT_ID", post.ad.targeting.contentId);
        values.put("AD_TARGETING_PID", post.ad.targeting.pid);
        values.put("AD_TARGETING_PLATFORM", post.ad.targeting.platform);
        values.put("AD_TARGETING_KEY", post.ad.targeting.userKey);
        values.put("AD_TARGETING_PARAMS", post.ad.targeting.custParams);
    }

    @Override public TribunePost create(ContentValues values) {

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

        // New DfpAd and AdTargeting objects are built so the returned post always has both, even
        // when every ad column is null.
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

        // Each create() runs three more queries, so reading 10 posts costs 30 extra lookups
        // besides the main cursor.
        post.category = PostCategoryTable.get().queryCategoriesForPost(post.id);
        post.content = PostContentTable.get().queryByParentID(post.id);
        post.videos = PostVideoTable.get().queryByParentID(post.id);

        return post;
    }

    public List<TribunePost> queryPosts() {

        Cursor cursor = cache().queryAll(tableName());

        List<TribunePost> posts = new ArrayList<>();

        // An empty table makes moveToFirst() return false, and an empty list is returned.
        if (cursor.moveToFirst())
            do {
                posts.add(create(cursor));

                cursor.moveToNext();
            }
            while (! cursor.isAfterLast());

        cursor.close();

        return posts;
    }
}
