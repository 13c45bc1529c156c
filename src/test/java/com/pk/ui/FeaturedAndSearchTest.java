/*
 * Covers Featured Stories and search. Tapping a featured row starts FeaturedPostsActivity with the
 * tapped index and the list's posts. Searching from the toolbar lists the one bakery post, opens
 * it in PostPagerActivity marked as a search, and shows No Results for a query matching nothing.
 */
package com.pk.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.ui.activity.FeaturedPostsActivity;
import com.pk.ui.activity.MainActivity;
import com.pk.ui.activity.PostPagerActivity;
import com.pk.ui.activity.PostSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Featured stories and search, with a search that matches nothing. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedAndSearchTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void featuredListsTopStoriesAndOpensTheirPager() {
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_featured_stories);
        Screens.text(main, "Storm damage reported across the northern suburbs");
        RecyclerView list = Screens.rows(main, R.id.recycler, 3);
        // Tapping row 1's preview starts the featured pager; the intent is checked rather than the
        // activity followed.
        AppDriver.click(list.getChildAt(1).findViewById(R.id.layout_preview));
        Intent pager = AppDriver.startedIntent();
        assertEquals(FeaturedPostsActivity.class.getName(), pager.getComponent().getClassName());
        // start is the tapped row's index, so the pager opens on that post.
        assertEquals(1, pager.getIntExtra("start", -1));
        // POST carries as many posts as the list's adapter holds, so the pager can page through
        // all of them.
        assertEquals(list.getAdapter().getItemCount(), pager.getParcelableArrayListExtra("POST").size());
    }

    @Test
    public void searchFindsPostsAfterAPauseInTypingAndSaysWhenNothingMatches() {
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_featured_stories);
        Screens.text(main, "Featured Stories");
        // The first toolbar action opens search.
        AppDriver.click(((ViewGroup) main.findViewById(R.id.papyrus_toolbar_actions)).getChildAt(0));
        Activity search = driver.follow();
        assertTrue(search instanceof PostSearchActivity);

        EditText field = search.findViewById(R.id.field_search);
        // Setting the text plays the part of typing; the result is then looked for on screen.
        field.setText("bakery");
        Screens.text(search, "Family bakery celebrates fifty years on Main Street");
        // Exactly one post is expected to match bakery.
        RecyclerView results = Screens.rows(search, R.id.recycler, 1);
        AppDriver.click(results.getChildAt(0).findViewById(R.id.layout_preview));
        Intent pager = AppDriver.startedIntent();
        assertEquals(PostPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager is told its posts came from a search through categorySlug, not from a real
        // category.
        assertEquals("Search", pager.getStringExtra("categorySlug"));

        field.setText("zebra crossing");
        // The same field is reused; a query matching no post replaces the list with the No Results
        // message.
        Screens.text(search, "No Results");
    }
}
