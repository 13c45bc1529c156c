/*
 * Covers two post pagers. From the breaking-news bar, the list of breaking posts opens
 * BreakingNewsPostActivity, whose toolbar title follows the page on screen. From Featured Stories,
 * a row opens FeaturedPostsActivity, and leaving it returns the last page index as the result. The
 * backend is started once for the class, before the application fetches its settings.
 */
package com.pk.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.ui.activity.BreakingNewsPostActivity;
import com.pk.ui.activity.FeaturedPostsActivity;
import com.pk.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post pagers of breaking news (the title following the page) and featured stories. */
@RunWith(RobolectricTestRunner.class)
public class BreakingAndFeaturedPagersTest {

    private final AppDriver driver = new AppDriver();

    /** Started before the application, whose onCreate fetches the station settings. */
    @BeforeClass
    public static void startBackend() {
        AppDriver.startBackend();
    }

    @Test
    public void theBreakingNewsPagerShowsEachPostWithItsTitleInTheToolbar() {
        MainActivity main = Screens.main(driver);
        Screens.text(main, "Tornado warning for Lakeside until 6 p.m.");
        // clickable_area is the breaking-news bar; follow returns the activity the tap started.
        AppDriver.click(main.findViewById(R.id.clickable_area));
        Activity breaking = driver.follow();
        // The second of the five breaking posts is opened, so the pager starts on index 1.
        AppDriver.click(Screens.rows(breaking, R.id.recycler, 5).getChildAt(1));
        Activity pager = driver.follow();
        assertTrue(pager instanceof BreakingNewsPostActivity);

        // The toolbar title matches the post opened, not the list's title.
        assertEquals("Northbound highway closed after crash", pager.getTitle().toString());
        Screens.text(pager, "Northbound highway closed after crash");
        // The page shows the breaking post, looked up by its link's slug, with its body.
        Screens.text(pager, "Northbound highway closed after crash. This story will be updated.");
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2, true);
        // setCurrentItem with smooth scrolling finishes over later frames, so the title is polled
        // until it follows page 2.
        assertTrue(AppDriver.idleUntil(() -> "Power outage affects 4,000 homes".contentEquals(pager.getTitle())));
    }

    @Test
    public void theFeaturedPagerReturnsTheLastPageToTheList() {
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_featured_stories);
        Screens.text(main, "Storm damage reported across the northern suburbs");
        RecyclerView list = Screens.rows(main, R.id.recycler, 3);
        // The preview of the second row opens the featured pager at that post.
        AppDriver.click(list.getChildAt(1).findViewById(R.id.layout_preview));
        Activity pager = driver.follow();
        assertTrue(pager instanceof FeaturedPostsActivity);
        Screens.text(pager, "Storm damage reported across the northern suburbs");

        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2, true);
        // Lets the smooth scroll to page 2 settle before back is pressed, so the result holds the
        // new page.
        AppDriver.idle();
        driver.back();
        // The result carries the page shown last, 2, under index; -1 would mean the extra was not
        // set.
        assertEquals(2, shadowOf(pager).getResultIntent().getIntExtra("index", -1));
    }
}
