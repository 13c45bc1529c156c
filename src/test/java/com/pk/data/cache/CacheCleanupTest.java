/*
 * Covers two cache maintenance paths. Cache.cleanup is expected to delete unbookmarked posts ten
 * days old, keep a bookmarked post of the same age and a fresh one, and migrate the previous app's
 * CACHE database: its posts, bookmark and read flags, categories and registered push tags. A
 * second test turns the current database into a version 25 file with the old PushTags schema and
 * checks that the upgraded table keeps one row per tag. writeLegacyDatabase must run before
 * cleanup, since cleanup reads that file.
 */
package com.pk.data.cache;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.pk.R;
import com.pk.data.cache.table.PostTable;
import com.pk.data.cache.table.PushTagsTable;
import com.pk.data.model.TribunePost;
import com.pk.data.model.UATag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanupTest {

    @Before
    public void setUp() throws Exception {
        Posts.freshDatabases();
    }

    @Test
    public void cleanupPrunesOldUnsavedPostsAndMigratesTheLegacyDatabase() {
        // A post without a thumbnail: the backend may send one.
        TribunePost oldPlain = Posts.post("old-plain", "Old story", Posts.days(10));
        oldPlain.thumbnail = null;
        DB.save(oldPlain);
        // Same age as old-plain; only the bookmark added below separates the post that is kept
        // from the one that is pruned.
        DB.save(Posts.post("old-saved", "Old saved story", Posts.days(10)));
        DB.save(Posts.post("fresh", "Fresh story", 60));
        // Added before cleanup so that the bookmark, not the post's age, decides whether it is
        // kept.
        Bookmarks.add("old-saved");
        writeLegacyDatabase();

        Cache.cleanup();

        List<String> ids = new ArrayList<>();
        // queryAll reads the POST table directly, so the ids are those left by cleanup, with no
        // listing filter in between.
        for (TribunePost post : PostTable.get().queryAll()) {
            ids.add(post.id);
        }
        assertFalse(ids.contains("old-plain"));
        assertTrue(ids.contains("old-saved"));
        assertTrue(ids.contains("fresh"));

        // The legacy post, its bookmark and category, the legacy read mark and push tag
        assertTrue(ids.contains("legacy-1"));
        assertTrue(Bookmarks.contains("legacy-1"));
        // Raw SQL fetches the migrated row alone to check how its category was mapped.
        TribunePost migrated = PostTable.get().queryPosts(
                "SELECT * FROM POST WHERE ID = 'legacy-1'").get(0);
        // The legacy CATEGORY column holds ":sports:", which is resolved through the legacy
        // CATEGORY table to its name Sports and slug sports.
        assertEquals("Sports", migrated.category().name);
        assertEquals("sports", migrated.category().slug);
        // legacy-2 had READ 1 and BOOKMARK 0, so it becomes a read mark and not a bookmark.
        assertTrue(ReadPosts.contains("legacy-2"));
        assertFalse(Bookmarks.contains("legacy-2"));
        // Of the two BLIMPY rows only storm has REGISTERED 1, so exactly one registered tag comes
        // across.
        assertEquals(1, PushTagsTable.get().getRegisteredTags().size());
        assertEquals("storm", PushTagsTable.get().getRegisteredTags().get(0));
        // Once migration has run, Prefs no longer reports that one is needed.
        assertFalse(Prefs.needsMigration());
    }

    @Test
    public void upgradeFromVersion25RebuildsThePushTagsTable() throws Exception {
        // The app's start may have made this version's database: it is turned into version 25's.
        // Cache.get() holds the class's lock, so a task left running by an earlier test opens no
        // helper, whose onCreate would make the tables, while the file is rewritten.
        synchronized (Cache.class) {
            // The file is the current database, named after the app_name string with a .db suffix.
            Application app = RuntimeEnvironment.getApplication();
            File file = app.getDatabasePath(app.getString(R.string.app_name) + ".db");
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            // The table is dropped and recreated with no primary key on TAG, the schema this test
            // treats as version 25's.
            db.execSQL("DROP TABLE IF EXISTS PushTags");
            db.execSQL("CREATE TABLE PushTags (TAG TEXT, TITLE TEXT, REGISTERED INTEGER)");
            // Version 25 makes the next helper opening the file run its upgrade path rather than
            // onCreate.
            db.setVersion(25);
            db.close();
            // Dropped inside the lock so the next Cache.get() opens the rewritten file and
            // upgrades it.
            Posts.freshDatabases();
        }

        UATag storm = new UATag();
        storm.tag = "storm";
        storm.title = "Storm Alerts";
        storm.registered = true;
        // The same tag is inserted twice, first registered and then not.
        PushTagsTable.get().insert(storm);
        storm.registered = false;
        PushTagsTable.get().insert(storm);

        // One cached row and no registered tag show that the second insert replaced the first by
        // tag, which the old schema without a key would not do.
        assertEquals(1, PushTagsTable.get().getCachedUATags().size());
        assertTrue(PushTagsTable.get().getRegisteredTags().isEmpty());
    }

    /**
     * The database of the previous version of the app, in the schema LegacyDB reads.
     */
    private static void writeLegacyDatabase() {
        // Written to the file name CACHE, which is where LegacyDB is read from, and not to the
        // current database.
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("CACHE");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE POST (ID TEXT PRIMARY KEY, TITLE TEXT, AUTHOR TEXT, URL TEXT, SLUG TEXT,"
                + " SHORT_URL TEXT, CREATED TEXT, MODIFIED TEXT, CATEGORY TEXT, THUMB TEXT, IMAGE_URL TEXT,"
                + " BOOKMARK INTEGER, READ INTEGER, AD_SITE TEXT, AD_ZONE TEXT, AD_TARGETING_SITE TEXT,"
                + " AD_TARGETING_CONTENT_ID TEXT, AD_TARGETING_PID TEXT, AD_TARGETING_PLATFORM TEXT,"
                + " AD_TARGETING_KEY TEXT, AD_TARGETING_PARAMS TEXT)");
        db.execSQL("CREATE TABLE CATEGORY (NAME TEXT, SLUG TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE BLIMPY (TAG TEXT PRIMARY KEY, TITLE TEXT, REGISTERED INTEGER)");
        // Two days old, newer than the ten-day-old posts pruned in the test, so legacy-1 is
        // expected to survive cleanup.
        String created = Posts.gmtMinutesAgo(Posts.days(2));
        db.execSQL("INSERT INTO POST (ID, TITLE, SLUG, CREATED, MODIFIED, CATEGORY, BOOKMARK, READ)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {"legacy-1", "Legacy saved story", "legacy-saved", created, created, ":sports:", 1, 0});
        db.execSQL("INSERT INTO POST (ID, TITLE, SLUG, CREATED, MODIFIED, CATEGORY, BOOKMARK, READ)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {"legacy-2", "Legacy read story", "legacy-read", created, created, ":sports:", 0, 1});
        db.execSQL("INSERT INTO CATEGORY (NAME, SLUG) VALUES (?, ?)", new Object[] {"Sports", "sports"});
        db.execSQL("INSERT INTO BLIMPY (TAG, TITLE, REGISTERED) VALUES (?, ?, ?)", new Object[] {"storm", "Storm Alerts", 1});
        // Unregistered, so this tag must not appear among the registered tags after migration.
        db.execSQL("INSERT INTO BLIMPY (TAG, TITLE, REGISTERED) VALUES (?, ?, ?)", new Object[] {"school", "School Closings", 0});
        // Version 25 is set on this file too, matching the version the legacy schema belongs to.
        db.setVersion(25);
        db.close();
    }
}
