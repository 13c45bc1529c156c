/*
 * Exercises the three preference stores of the cache on fresh databases: Bookmarks against posts
 * saved with DB, ReadPosts by post id alone, and MyNewsPrefs with menu items. Each test adds an
 * entry, checks that contains and get see it and that a neighbouring id does not, then removes it
 * and checks that it is gone.
 */
package com.pk.data.cache;

import com.pk.data.model.MenuItem;
import com.pk.data.model.TribunePost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Before
    public void setUp() throws Exception {
        Posts.freshDatabases();
    }

    @Test
    public void bookmarkIsAddedListedAndRemoved() {
        // Bookmarks.get returns posts, so the bookmarked post must already be in the post table;
        // both posts share the same age and category.
        DB.save(Posts.post("101", "Saved story", 60));
        DB.save(Posts.post("102", "Other story", 60));

        Bookmarks.add("101");

        assertTrue(Bookmarks.contains("101"));
        assertFalse(Bookmarks.contains("102"));
        List<TribunePost> saved = Bookmarks.get();
        assertEquals(1, saved.size());
        assertEquals("Saved story", saved.get(0).title);
        // The category comes back as news, the category Posts.post gives every post.
        assertEquals("news", saved.get(0).category().slug);
        // A freshly built post with the same fields is found in the set, so the returned post
        // compares equal by value.
        assertTrue(new HashSet<>(saved).contains(Posts.post("101", "Saved story", 60)));

        Bookmarks.remove("101");

        assertFalse(Bookmarks.contains("101"));
        assertTrue(Bookmarks.get().isEmpty());
    }

    @Test
    public void readMarkIsAddedAndRemoved() {
        // No post has to be saved for a read mark; ids alone are stored and looked up.
        assertFalse(ReadPosts.contains("201"));

        ReadPosts.add("201");
        assertTrue(ReadPosts.contains("201"));
        assertFalse(ReadPosts.contains("202"));

        ReadPosts.remove("201");
        assertFalse(ReadPosts.contains("201"));
    }

    @Test
    public void myNewsCategoryIsAddedListedAndRemoved() {
        MenuItem sports = new MenuItem();
        sports.title = "Sports";
        sports.slug = "sports";
        sports.queryVar = "category_name";

        MyNewsPrefs.add(sports);

        // contains is given the same MenuItem object that was added.
        assertTrue(MyNewsPrefs.contains(sports));
        List<MenuItem> chosen = MyNewsPrefs.get();
        assertEquals(1, chosen.size());
        assertEquals("Sports", chosen.get(0).title);
        // queryVar survives the round trip through storage along with the title.
        assertEquals("category_name", chosen.get(0).queryVar);

        MyNewsPrefs.remove(sports);

        assertFalse(MyNewsPrefs.contains(sports));
        assertTrue(MyNewsPrefs.get().isEmpty());
    }
}
