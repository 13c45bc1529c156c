/*
 * Caches news posts and the data hung off them. A post's own fields and its ad settings go into
 * one POST row keyed by ID, while categories, links, content items and videos live in
 * CategoryTable, PostCategoryTable, PostContentTable and PostVideoTable. insert writes the row and
 * then the linked tables, and create rebuilds the post and loads its categories, content and
 * videos by id. delete removes the row, the dependent rows and the post's images in the disk
 * cache.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.cache.TribDiskCache;
import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.AdTargeting;
import com.pk.data.model.Category;
import com.pk.data.model.DfpAd;
import com.pk.data.model.TribunePost;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PostTable extends CacheTable<TribunePost> {
    private static SoftReference<PostTable> instance = new SoftReference<PostTable>(null);
    /**
     * Returns the shared table, making a new one when the soft reference is empty, at first use or
     * after the garbage collector cleared it.
     */
    public static PostTable get(){
        PostTable table = instance.get();
        if (table == null){
            table = new PostTable();
            instance = new SoftReference<PostTable>(table);
        }
        return table;
    }

    @Override
    public String tableName(){
        return "POST";
    }

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "ID TEXT PRIMARY KEY", "TITLE TEXT",
                "AUTHOR TEXT", "URL TEXT", "SLUG TEXT", "SHORT_URL TEXT",
                "CREATED TEXT", "MODIFIED TEXT", "CATEGORY TEXT",
                "THUMB TEXT", "IMAGE_URL TEXT",
                "BOOKMARK INTEGER", "READ INTEGER", "TOP TEXT", "CACHED INTEGER", "EXTERNAL INTEGER",
                "AD_SITE TEXT", "AD_ZONE TEXT", "AD_TARGETING_SITE TEXT",
                "AD_TARGETING_CONTENT_ID TEXT", "AD_TARGETING_PID TEXT", "AD_TARGETING_PLATFORM TEXT",
                "AD_TARGETING_KEY TEXT", "AD_TARGETING_PARAMS TEXT"
        };
    }

    @Override
    public void insert(TribunePost post){
        // The post row is written first, then each category with its link, then the content items
        // and the videos. post.category must be non-null, or the for-each loop throws a
        // NullPointerException.
        super.insert(post);

        for (Category category : post.category){
            CategoryTable.get().insert(category);
            PostCategoryTable.get().insert(post, category);
        }
        PostContentTable.get().insert(post, post.content);
        PostVideoTable.get().insert(post, post.videos);
    }

    @Override
    public void values(TribunePost val, ContentValues cv) {
        // val.ad and val.ad.targeting must be non-null, as their fields are read directly. The ad
        // and its targeting are flattened into the AD_ columns.
        cv.put("ID",val.id);
        cv.put("TITLE",val.title);
        cv.put("AUTHOR",val.author);
        cv.put("URL",val.url);
        // SLUG is taken from the slug() method, while create writes the stored text straight into
        // the slug field.
        cv.put("SLUG",val.slug());
        cv.put("SHORT_URL",val.shortURL);
        cv.put("CREATED",val.createdDateGMT);
        cv.put("MODIFIED",val.modifiedDateGMT);
        cv.put("THUMB",val.thumbnail);
        cv.put("IMAGE_URL", val.imageUrl);
        cv.put("AD_SITE", val.ad.siteName);
        cv.put("AD_ZONE", val.ad.zone);
        cv.put("AD_TARGETING_SITE", val.ad.targeting.site);
        cv.put("AD_TARGETING_CONTENT_ID", val.ad.targeting.contentId);
        cv.put("AD_TARGETING_PID", val.ad.targeting.pid);
        cv.put("AD_TARGETING_PLATFORM", val.ad.targeting.platform);
        cv.put("AD_TARGETING_KEY", val.ad.targeting.userKey);
        cv.put("AD_TARGETING_PARAMS", val.ad.targeting.custParams);
    }

    @Override
    public TribunePost create(ContentValues cv) {
        TribunePost post = new TribunePost();
        post.id = cv.getAsString("ID");
        post.title = cv.getAsString("TITLE");
        post.author = cv.getAsString("AUTHOR");
        post.url = cv.getAsString("URL");
        post.slug = cv.getAsString("SLUG");
        post.shortURL = cv.getAsString("SHORT_URL");
        post.createdDateGMT = cv.getAsString("CREATED");
        post.modifiedDateGMT = cv.getAsString("MODIFIED");
        post.thumbnail = cv.getAsString("THUMB");
        post.imageUrl = cv.getAsString("IMAGE_URL");
        // The ad and targeting objects are always built fresh, so a post read here has a non-null
        // ad even when every AD_ column is null.
        post.ad = new DfpAd();
        post.ad.siteName = cv.getAsString("AD_SITE");
        post.ad.zone = cv.getAsString("AD_ZONE");
        post.ad.targeting = new AdTargeting();
        post.ad.targeting.site = cv.getAsString("AD_TARGETING_SITE");
        post.ad.targeting.contentId = cv.getAsString("AD_TARGETING_CONTENT_ID");
        post.ad.targeting.pid = cv.getAsString("AD_TARGETING_PID");
        post.ad.targeting.platform = cv.getAsString("AD_TARGETING_PLATFORM");
        post.ad.targeting.userKey = cv.getAsString("AD_TARGETING_KEY");
        post.ad.targeting.custParams = cv.getAsString("AD_TARGETING_PARAMS");
        // Each post read costs three more queries, for its categories, content and videos, all
        // keyed by the post id.
        post.category = PostCategoryTable.get().queryCategoriesForPost(post.id);
        post.content = PostContentTable.get().queryByParentID(post.id);
        post.videos = PostVideoTable.get().queryByParentID(post.id);
        return post;
    }

    /**
     * Runs the given SQL as is, so its rows must carry the POST columns create reads. The cursor
     * loop gives an empty list when no row comes back, as moveToFirst then returns false.
     */
    public List<TribunePost> queryPosts(String sql){
        Cursor cursor = cache().query(sql);
        List<TribunePost> result = new ArrayList<TribunePost>();
        if (cursor.moveToFirst()){
            do {
                result.add(create(cursor));
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        cursor.close();
        return result;
    }

    public List<TribunePost> queryPostsCreatedBefore(Calendar dateThreshold) {
        // CREATED is compared as text. The result is only chronological if stored dates and
        // format_date_in share a layout that sorts like time (year first). The formatter uses
        // Locale.US to keep digits ASCII, and it formats in GMT, as the dates are stored.
        SimpleDateFormat format = new SimpleDateFormat(Res.string(R.string.format_date_in), Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Cursor cursor = cache().query(tableName(), "CREATED<?", format.format(dateThreshold.getTime()));
        List<TribunePost> result = new ArrayList<TribunePost>();
        if (cursor.moveToFirst()){
            do {
                result.add(create(cursor));
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        cursor.close();
        return result;
    }

    /**
     * Deletes the post row, its category links, content and videos by id, then removes each URL
     * from val.images() from the disk cache. val.category must be non-null for the loop.
     */
    public void delete(TribunePost val){
        cache().delete(tableName(),"ID=?",val.id);
        for (Category category : val.category){
            CategoryTable.get().insert(category);
            PostCategoryTable.get().deleteForPost(val.id);
        }
        PostContentTable.get().deleteForPost(val.id);
        PostVideoTable.get().deleteForPost(val.id);
        TribDiskCache diskCache = new TribDiskCache(App.get());
        for (String imageUrl : val.images()) {
            diskCache.remove(imageUrl);
        }
    }
}
