/*
 * Opens the older cache database file by its fixed name and version and reads user data out of it
 * into the current cache. migratePosts walks every legacy post row, rebuilding a post with its ad
 * targeting and categories, keeping it if recent and restoring bookmark and read state;
 * migrateTags copies push tags; getLegacySlugs lists registered feed slugs. onCreate and onUpgrade
 * are empty, so the file's tables are never reshaped. Each reader swallows exceptions, so a
 * missing table or column ends that pass with whatever was already copied.
 */
package com.pk.data.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synevo.util.PapyrusUtil;
import com.pk.App;
import com.pk.data.cache.table.PushTagsTable;
import com.pk.data.model.AdTargeting;
import com.pk.data.model.Category;
import com.pk.data.model.DfpAd;
import com.pk.data.model.TribunePost;
import com.pk.data.model.UATag;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This class exists only for migrating user data from previous versions of the app
 */
public class LegacyDB extends SQLiteOpenHelper {

    /**
     * Opening a file stored at a lower version calls the empty onUpgrade, which alters no tables
     * before the new version is recorded.
     */
    private static final int DATABASE_VERSION = 25;
    private static final String DATABASE_NAME = "CACHE";
    private static LegacyDB cache;
    private SQLiteDatabase db;

    public static LegacyDB get() {
        if (cache == null) {
            cache = new LegacyDB();
        }
        return cache;
    }

    public LegacyDB() {
        super(App.get(), DATABASE_NAME, null, DATABASE_VERSION);
        // If no legacy file exists, opening creates an empty one with no tables; each later query
        // then throws and is swallowed, so nothing is copied.
        this.db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void migratePost(ContentValues cv) {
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

        String catStr = cv.getAsString("CATEGORY");
        post.category = new ArrayList<>();
        // Categories are one string split on "::" with stray single colons removed, e.g.
        // ":news::sports:" gives "news" and "sports"; slugs with no legacy category row are
        // dropped.
        for (String s : catStr.split("::")) {
            String slug = s.replaceAll(":", "");
            Category c = categoryBySlug(slug);
            if (c != null) {
                post.category.add(c);
            }
        }

        // Only a stored 1 counts as true; any other value is false.
        boolean bookmarked = cv.getAsInteger("BOOKMARK").intValue() == 1 ? true : false;
        boolean read = cv.getAsInteger("READ").intValue() == 1 ? true : false;

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -8);

        /* Save it to the new DB if it was created within 8 days */
        if (post.createdDate().compareTo(cal.getTime()) > 0) {
            DB.save(post);
        }

        if (bookmarked) {
            // Bookmarks.add also notifies any registered bookmark listener with a fresh list.
            Bookmarks.add(post.id);
        }

        if (read) {
            ReadPosts.add(post.id);
        }
    }

    private Category createCategory(ContentValues cv) {
        Category category = new Category();
        category.name = cv.getAsString("NAME");
        category.slug = cv.getAsString("SLUG");
        return category;
    }

    public void migratePosts() {
        Cursor c = null;
        try {
            c = db.query("POST", null, null, null, null, null, null);
            ContentValues row = new ContentValues();
            if (c.moveToFirst()) {
                do {
                    // cursorRowToContentValues clears and refills the one reused ContentValues for
                    // each row.
                    DatabaseUtils.cursorRowToContentValues(c, row);
                    migratePost(row);
                    // After moveToFirst confirmed at least one row, stepping with moveToNext and
                    // stopping at isAfterLast visits each row once.
                    c.moveToNext();
                } while (!c.isAfterLast());
            }
        } catch (Exception ignore) {
        } finally {
            PapyrusUtil.close(c);
        }
    }

    public Category categoryBySlug(String slug) {
        Cursor c = null;
        try {
            Category res = null;
            // Distinct lookup by slug; only the first matching row becomes the returned category,
            // and null means no match or a failed query.
            c = db.query(true,
                    "CATEGORY", null,
                    "SLUG = ?",
                    new String[]{slug}, null, null, null, null);

            if (c.moveToFirst()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, row);
                res = createCategory(row);
            }

            c.close();
            return res;
        } catch (Exception ignore) {
        } finally {
            PapyrusUtil.close(c);
        }

        return null;
    }

    public void migrateTags() {
        Cursor c = null;

        try {
            c = db.query("BLIMPY", null, null, null, null, null, null);
            ContentValues row = new ContentValues();

            if (c.moveToFirst()) {
                do {
                    DatabaseUtils.cursorRowToContentValues(c, row);
                    UATag tag = new UATag();
                    tag.tag = row.getAsString("TAG");
                    tag.title = row.getAsString("TITLE");
                    tag.registered = row.getAsInteger("REGISTERED") == 1;

                    // Each tag goes straight into the push tags table with its legacy registered
                    // flag, where only a stored 1 means registered.
                    PushTagsTable.get().insert(tag);

                    c.moveToNext();
                } while (!c.isAfterLast());
            }
        } catch (Exception ignore) {
        } finally {
            PapyrusUtil.close(c);
        }
    }


    /**
     * Returns an empty list when nothing matches or the query fails.
     */
    public List<String> getLegacySlugs() {

        Cursor c = null;

        List<String> slugs = new ArrayList<>();

        try {
            final String tableName = "MY_FEED_TABLE";

            final String selection = "REGISTERED=?";
            // The argument is the text "true", so only rows whose REGISTERED column compares equal
            // to that string match.
            final String[] args = new String[]{Boolean.toString(true)};

            c = db.query(tableName, null, selection, args, null, null, null);
            ContentValues row = new ContentValues();

            if (c.moveToFirst()) {
                do {
                    DatabaseUtils.cursorRowToContentValues(c, row);
                    slugs.add(row.getAsString("SLUG"));
                    c.moveToNext();
                } while (!c.isAfterLast());
            }
        } catch (Exception ignore) {
        } finally {
            PapyrusUtil.close(c);
        }

        return slugs;
    }
}
