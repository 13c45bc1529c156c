package com.pk.ui;

import android.view.View;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A tab per menu category, the subcategory drawer on a second tap of the selected tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreNewsTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void categoryTabsListTheirPostsAndReclickOpensSubcategories() {
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_more_news);
        View newsTab = Screens.text(main, "News \u25BC");
        Screens.text(main, "Sports \u25BC");
        Screens.text(main, "Mayor outlines budget priorities for next year");

        // The selected tab again: its subcategories drop down and its caret turns up.
        AppDriver.click(newsTab);
        Screens.text(main, "News \u25B2");
        View subcategories = Screens.shown(main, R.id.drawer_subcategories);
        AppDriver.click(AppDriver.findText(subcategories, "Local"));
        Screens.text(main, "News \u25BC");
        Screens.text(main, "Library branch reopens after summer renovation");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.findText(main, "Mayor outlines budget priorities for next year") == null));
    }
}
