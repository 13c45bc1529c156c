/*
 * Tests the post cache from the loader's side. With no active network, PostLoader is expected to
 * page through the cached posts from newest to oldest, and fourteen saved posts make two pages.
 * DB.posts given two category menu items is expected to return a post that is in both categories
 * only once. setUp drops the static database helpers before each test, so every test starts on
 * empty cache files in its own application.
 */
package com.pk.data.api;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pk.data.cache.DB;
import com.pk.data.cache.Posts;
import com.pk.data.model.Category;
import com.pk.data.model.MenuItem;
import com.pk.data.model.Post;
import com.pk.data.model.TribunePost;
import com.pk.data.util.ParamsBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostLoaderCacheTest {

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static fields between tests, so the helpers are dropped here; without
        // this, DB would keep writing to the previous test's database files.
        Posts.freshDatabases();
    }

    @Test
    public void offlineListPagesThroughTheCacheFromTheNewestPost() {
        // The third argument is minutes ago, so p1 is one minute old and newest while p14 is
        // fourteen minutes old and oldest; the expected order below starts at p1.
        for (int i = 1; i <= 14; i++) {
            DB.save(Posts.post("p" + i, "Paging story " + i, i));
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the list must come from the
        // posts saved above.
        shadowOf(cm).setActiveNetworkInfo(null);

        PostLoader loader = PostLoader.retreive(new ParamsBuilder().setSearchQuery("Paging story"));
        loader.ensureInit();

        // After ensureInit only the first page is loaded, so the loader has not yet run out of
        // data.
        assertFalse(loader.dataEnded());
        assertEquals("p1", loader.postAtIndex(0).tribunePost().id);
        // Reading near the end of page 1 loads page 2, the last two posts
        loader.postAtIndex(loader.getCount() - 1);
        // getCount() was taken before the call, so it counted only page 1; reading that last index
        // is what pulls in page 2.
        assertTrue(loader.dataEnded());

        List<String> ids = new ArrayList<>();
        for (int i = 0; i < loader.getCount(); i++) {
            Post post = loader.postAtIndex(i);
            // Rows of any other type are skipped, so only post ids are compared against the
            // expected list.
            if (post.type == Post.TYPE_TRIB) {
                ids.add(post.tribunePost().id);
            }
        }
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 14; i++) {
            expected.add("p" + i);
        }
        // All fourteen ids in creation order, newest first, each present once, so no cached post
        // was skipped or repeated across the page boundary.
        assertEquals(expected, ids);
    }

    @Test
    public void cachedPostOfTwoChosenCategoriesIsListedOnce() {
        TribunePost post = Posts.post("both", "Story of both", 1);
        Category sports = new Category();
        sports.name = "Sports";
        sports.slug = "sports";
        // The post now has two categories, news from Posts.post and sports, so both menu items
        // below match it.
        post.category.add(sports);
        DB.save(post);
        MenuItem[] items = new MenuItem[2];
        for (int i = 0; i < 2; i++) {
            items[i] = new MenuItem();
            items[i].queryVar = "category_name";
            items[i].slug = i == 0 ? "news" : "sports";
        }

        // Each menu item matches the post on its own; a size of 1 shows the matches are merged
        // rather than listed once per item.
        assertEquals(1, DB.posts(new ParamsBuilder().setMenuItems(items)).size());
    }
}
