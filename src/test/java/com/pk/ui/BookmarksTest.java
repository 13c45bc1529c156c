/*
 * Drives the home list's bookmark icons through to the Saved tab, then opens a pknews saved deep
 * link while the backend is down. The first save raises a dialog whose dismissal is stored in
 * Prefs, so the second save shows only a Saved toast.
 */
package com.pk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.data.cache.Bookmarks;
import com.pk.data.cache.Prefs;
import com.pk.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The row's bookmark icon saves a post (a dialog the first time, a toast after); Saved lists it,
 * and the posts a saved link names.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void savedPostsShowInTheSavedTab() {
        MainActivity main = Screens.main(driver);
        Screens.text(main, "City council approves new bike lanes downtown");
        RecyclerView list = Screens.rows(main, R.id.recycler, 3);

        // right_layout is the row's bookmark icon; the first save raises the dialog.
        AppDriver.click(list.getChildAt(0).findViewById(R.id.right_layout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Dismissing the dialog records it in Prefs, which is why the next save gets a toast
        // instead.
        AppDriver.click(dialog.findViewById(R.id.message_button));
        assertTrue(Prefs.storySavedDismissed());

        AppDriver.click(list.getChildAt(1).findViewById(R.id.right_layout));
        assertEquals("Saved", ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString());
        // Both rows tapped are now bookmarks.
        assertEquals(2, Bookmarks.get().size());

        Screens.drawer(main, R.id.nav_my_news);
        // Saved is reached as a tab of My News, chosen from the drawer.
        AppDriver.click(Screens.text(main, "Saved"));
        Screens.text(main, "Library branch reopens after summer renovation");
        Screens.text(main, "City council approves new bike lanes downtown");
    }

    @Test
    public void aSavedLinkListsItsPostsEvenWhenFetchingThemFails() {
        MainActivity main = Screens.main(driver);
        Screens.rows(main, R.id.recycler, 3);
        // The home list has loaded before the backend goes down; finally brings it back, so a
        // failed assertion does not leave it down for later tests.
        Screens.backendDown(true);
        try {
            // ids=1002 names the post expected to be shown; follow returns the activity the deep
            // link started.
            driver.start(AppDriver.deepLinkIntent("pknews://saved?ids=1002"));
            Activity saved = driver.follow();
            Screens.text(saved, "Library branch reopens after summer renovation");
        } finally {
            Screens.backendDown(false);
        }
    }
}
