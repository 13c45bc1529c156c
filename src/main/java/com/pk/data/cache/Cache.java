/*
 * Singleton SQLite helper that owns one writable handle to the app's cache database and gives
 * table classes thin insert, query and delete wrappers over it. Schema is built from each
 * CacheTable's name and column declarations; onCreate creates fifteen tables and onUpgrade creates
 * or rebuilds some of them depending on the stored version. cleanup runs the one-time import from
 * the legacy database, deletes posts older than eight days unless they are bookmarked, then clears
 * the disk cache in the background. The query wrappers hand back open cursors that callers must
 * close.
 */
package com.pk.data.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.synevo.util.PapyrusExecutor;
import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.cache.generic.CacheTable;
import com.pk.data.cache.table.BookmarksTable;
import com.pk.data.cache.table.CategoryTable;
import com.pk.data.cache.table.ImagesTable;
import com.pk.data.cache.table.KeyValueTable;
import com.pk.data.cache.table.MenuItemChildrenTable;
import com.pk.data.cache.table.MenuTable;
import com.pk.data.cache.table.MyNewsPrefsTable;
import com.pk.data.cache.table.PostCategoryTable;
import com.pk.data.cache.table.PostContentTable;
import com.pk.data.cache.table.PostTable;
import com.pk.data.cache.table.PostVideoTable;
import com.pk.data.cache.table.PushTagsTable;
import com.pk.data.cache.table.ReadTable;
import com.pk.data.cache.table.StationTable;
import com.pk.data.cache.table.TopNewsTable;
import com.pk.data.model.TribunePost;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class Cache extends SQLiteOpenHelper {
    /**
     * The file name comes from the app_name string resource, so changing that resource makes the
     * helper open a different, empty file.
     */
    private static final String DATABASE_NAME = String.format("%s.db", Res.string(R.string.app_name));
    /**
     * Raising this runs onUpgrade, and the branches there test against 25, 26 and 27.
     */
    private static final int DATABASE_VERSION = 27;
    /**
     * Single shared instance, created lazily under the class lock in get.
     */
    private static Cache cache;
    private SQLiteDatabase db;

    public static synchronized Cache get() {
        if (cache == null) {
            cache = new Cache();
        }
        return cache;
    }

    private Cache() {
        super(App.get(), DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the writable database here runs onCreate or onUpgrade at once, so the first get
        // call does disk work on whatever thread makes it.
        this.db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table goes through createTable, which uses IF NOT EXISTS, so onUpgrade can rerun
        // onCreate on an existing file without errors.
        createTable(db, KeyValueTable.get());
        createTable(db, StationTable.get());
        createTable(db, TopNewsTable.get());
        createTable(db, PostTable.get());
        createTable(db, CategoryTable.get());
        createTable(db, PostCategoryTable.get());
        createTable(db, PostContentTable.get());
        createTable(db, PostVideoTable.get());
        createTable(db, MenuTable.get());
        createTable(db, MenuItemChildrenTable.get());
        createTable(db, BookmarksTable.get());
        createTable(db, ReadTable.get());
        createTable(db, PushTagsTable.get());
        createTable(db, MyNewsPrefsTable.get());
        createTable(db, ImagesTable.get());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below 25, every table is created with IF NOT EXISTS, and tables that already exist keep
        // their old columns. Version 25 only lacks the images table. Below 27, the push tags
        // table is then dropped and rebuilt, which discards the stored tags.
        if (oldVersion < 25) {
            onCreate(db);
        } else if (oldVersion < 26) {
            createTable(db, ImagesTable.get());
        }
        if (oldVersion < 27) {
            dropTable(db, PushTagsTable.get());
            createTable(db, PushTagsTable.get());
        }
    }

    public static void cleanup() {
        // The legacy import runs before pruning, so posts it copies are subject to the same age
        // cut; the flag is cleared only after both migrations return.
        if (Prefs.needsMigration()) {
            LegacyDB.get().migratePosts();
            LegacyDB.get().migrateTags();
            Prefs.migrated();
        }

        /* See what we have bookmarked */
        List<TribunePost> bookmarks = Bookmarks.get();

        /* This date represents the timestamp that we want to clean up against */
        Calendar dateThreshold = Calendar.getInstance();
        // Posts created before now minus eight days are candidates; e.g. running at noon on the
        // 20th targets posts created before noon on the 12th.
        dateThreshold.add(Calendar.DAY_OF_YEAR, -8);

        List<TribunePost> oldPosts = PostTable.get().queryPostsCreatedBefore(dateThreshold);
        for (TribunePost oldPost : oldPosts) {
            // List.contains uses TribunePost.equals, so whether an old post matches a bookmark
            // depends on how that class compares posts; matched posts survive at any age.
            if (!bookmarks.contains(oldPost)) {
                PostTable.get().delete(oldPost);
            }
        }

        /* Also clean up the disk cache */
        PapyrusExecutor.background(new Runnable() {
            @Override
            public void run() {
                new TribDiskCache(App.get()).cleanup();
            }
        });
    }

    public void deleteDB() {
        App.get().deleteDatabase(DATABASE_NAME);
    }

    private void createTable(SQLiteDatabase db, CacheTable table) {
        // Produces e.g. CREATE TABLE IF NOT EXISTS t ( a TEXT, b INTEGER) by joining the table's
        // column declarations with commas.
        String statement = "CREATE TABLE IF NOT EXISTS ".concat(table.tableName()).concat(" ( ").concat(TextUtils.join(", ", table.columnDeclaration())).concat(")");
        db.execSQL(statement);
    }

    private void dropTable(SQLiteDatabase db, CacheTable table) {
        String statement = "DROP TABLE IF EXISTS ".concat(table.tableName());
        db.execSQL(statement);
    }

    public void insert(String tableName, ContentValues cv) {
        // A row that conflicts with an existing key replaces it, so inserting the same key twice
        // updates instead of failing.
        db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor query(String raw) {
        // Each raw query is logged through Timber.wtf with its full SQL text before it runs.
        Timber.wtf("RAW QUERY %s", raw);
        return db.rawQuery(raw, null);
    }

    public Cursor query(String tableName, String selection, String... selectionArgs) {
        // Null columns returns every column; the selection uses ? placeholders filled in order
        // from selectionArgs.
        return db.query(tableName, null, selection, selectionArgs, null, null, null);
    }

    public Cursor queryOrdered(String tableName, String orderBy, String selection, String... selectionArgs) {
        return db.query(tableName, null, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor queryAllOrdered(String tableName, String orderBy) {
        return db.query(tableName, null, null, null, null, null, orderBy);
    }

    public void delete(String tableName, String selection, String... selectionArgs) {
        db.delete(tableName, selection, selectionArgs);
    }

    public Cursor queryAll(String tableName) {
        return db.query(tableName, null, null, null, null, null, null);
    }
}
