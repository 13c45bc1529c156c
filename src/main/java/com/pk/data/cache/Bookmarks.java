/*
 * Keeps the set of bookmarked post IDs in the bookmarks table and tells at most one registered
 * listener after each add or remove. The listener is held through a static weak reference that
 * only the two-argument get replaces, so it is dropped once nothing else holds it. Listeners
 * receive the full bookmarked post list, read again from the table on the calling thread. The
 * ValueCallback variants read the list on a background thread and hand it back on the UI thread.
 */
package com.pk.data.cache;

import android.webkit.ValueCallback;

import com.synevo.util.PapyrusExecutor;
import com.pk.data.cache.table.BookmarksTable;
import com.pk.data.model.TribunePost;

import java.lang.ref.WeakReference;
import java.util.List;

public class Bookmarks {

    /**
     * Starts empty, so add and remove notify nobody until the two-argument get registers a
     * listener; the weak reference lets that listener be collected without unregistering.
     */
    private static WeakReference<Bookmarks.Callback> cBackRef = new WeakReference<>(null);

    private static Bookmarks.Callback getRegisteredCallback() {
        return cBackRef.get();
    }

    public static boolean contains(String postID) {
        // A post counts as bookmarked when the table lookup returns a non-null row for its ID.
        return BookmarksTable.get().query(postID) != null;
    }

    public static void add(String postID) {
        BookmarksTable.get().insert(postID);
        final Bookmarks.Callback callback = getRegisteredCallback();
        if (callback != null) {
            // The listener gets the whole list read again after the insert, not just the added ID,
            // so it sees the new state.
            callback.onBookmarkAdded(Bookmarks.get());
        }
    }

    public static void remove(String postID) {
        BookmarksTable.get().delete(postID);
        final Bookmarks.Callback callback = getRegisteredCallback();
        if (callback != null) {
            callback.onBookmarkRemoved(Bookmarks.get());
        }
    }

    public static List<TribunePost> get() {
        return BookmarksTable.get().getBookmarkedPosts();
    }

    public static void get(final ValueCallback<List<TribunePost>> valueCallback) {
        PapyrusExecutor.background(new Runnable() {
            @Override
            public void run() {
                final List<TribunePost> posts = get();
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        valueCallback.onReceiveValue(posts);
                    }
                });
            }
        });
    }

    public static void get(final ValueCallback<List<TribunePost>> valueCallback, Bookmarks.Callback cBack) {
        // Replaces any earlier listener, even with null, before starting the same background load
        // as the one-argument get.
        cBackRef = new WeakReference<>(cBack);

        PapyrusExecutor.background(new Runnable() {
            @Override
            public void run() {
                final List<TribunePost> posts = get();
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        valueCallback.onReceiveValue(posts);
                    }
                });
            }
        });
    }

    /*******************************************************************************************************/
    /******************************************** INNER CLASS  *********************************************/
    /******************************************************************************************************/
    /**
     * This interface is intended to be used by users of the Bookmarks class to monitor changes in its collection of data
     * <p/>
     * So that when edits are made, the UI can stay in sync
     */
    public interface Callback {
        void onBookmarkAdded(List<TribunePost> allBookmarks);

        void onBookmarkRemoved(List<TribunePost> allBookmarks);
    }
}
