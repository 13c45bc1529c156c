package com.pk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.data.cache.Cache;
import com.pk.data.cache.Prefs;
import com.pk.data.model.Post;
import com.pk.ui.activity.BreakingNewsActivity;
import com.pk.ui.activity.BreakingNewsPostActivity;
import com.pk.ui.activity.MainActivity;
import com.pk.ui.activity.PostPagerActivity;
import com.pk.util.Feedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Latest News, breaking news, the feedback prompt and sponsored rows. */
@RunWith(RobolectricTestRunner.class)
public class LatestNewsTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void homeShowsPostsNewCountSponsoredRowAndBreakingNews() {
        // The newest post seen on an earlier visit is older than two of the backend's posts.
        Prefs.setMostRecentlyViewedTimestamp(System.currentTimeMillis() - 170 * 60 * 1000L);
        MainActivity main = Screens.main(driver);

        RecyclerView list = Screens.rows(main, R.id.recycler, 12);
        Screens.text(main, "City council approves new bike lanes downtown");
        assertEquals("2", ((TextView) main.findViewById(R.id.label_new_post_count)).getText().toString());
        assertEquals("new posts", ((TextView) main.findViewById(R.id.label_new_posts)).getText().toString());
        // Every fifth row is the sponsored slot.
        assertEquals(Post.TYPE_NATIVO, list.getAdapter().getItemViewType(4));
        assertEquals(Post.TYPE_TRIB, list.getAdapter().getItemViewType(5));
        // The banner slot below the list shows the list's ad.
        Screens.text(main, "Ad /7287/m.pknw/home");
        // Scrolling to the end brings the next pages, up to all of the backend's posts.
        assertTrue(AppDriver.idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() > 40;
        }));

        // The breaking-news bar shows the newest breaking post; a tap lists them all.
        Screens.text(main, "Tornado warning for Lakeside until 6 p.m.");
        AppDriver.click(main.findViewById(R.id.clickable_area));
        Activity breaking = driver.follow();
        assertTrue(breaking instanceof BreakingNewsActivity);
        RecyclerView breakingList = Screens.rows(breaking, R.id.recycler, 5);
        AppDriver.click(breakingList.getChildAt(1));
        Intent pager = AppDriver.startedIntent();
        assertEquals(BreakingNewsPostActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("start", -1));
    }

    @Test
    public void aBreakingCardShowsItsOwnPostAfterALateOrFailedFetch() {
        MainActivity main = Screens.main(driver);
        Screens.text(main, "Tornado warning for Lakeside until 6 p.m.");
        RecyclerView cards = main.findViewById(R.id.more_news_recycler);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) cards.getAdapter();
        RecyclerView.ViewHolder card = adapter.createViewHolder(cards, 0);
        TextView title = card.itemView.findViewById(R.id.preview_title);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();

        // The card is reused for the second post (offline: filled at once) before the first post's
        // fetch answers, which waits while the database is busy.
        SQLiteDatabase db = Cache.get().getWritableDatabase();
        db.beginTransaction();
        adapter.bindViewHolder(card, 0);
        shadowOf(cm).setActiveNetworkInfo(null);
        adapter.bindViewHolder(card, 1);
        AppDriver.idleFor(500);
        db.endTransaction();
        AppDriver.idleFor(1500);
        assertEquals("Northbound highway closed after crash", title.getText().toString());

        // With the backend unreachable the fetch fails; the card shows its own post.
        shadowOf(cm).setActiveNetworkInfo(online);
        Screens.backendDown(true);
        try {
            adapter.bindViewHolder(card, 2);
            assertTrue(AppDriver.idleUntil(() -> "Power outage affects 4,000 homes".contentEquals(title.getText()), 5000));
        } finally {
            Screens.backendDown(false);
        }
    }

    @Test
    public void feedbackPromptLeadsToTheStoreAndKeepsRowTapsOnTheirPost() {
        for (int i = 0; i < 15; i++) Feedback.onStoryViewed();
        MainActivity main = Screens.main(driver);
        RecyclerView list = Screens.rows(main, R.id.recycler, 5);
        Screens.text(main, "City council approves new bike lanes downtown");

        // With the prompt above it, the first post's row still opens the first post.
        AppDriver.click(list.getChildAt(1).findViewById(R.id.layout_preview));
        Intent pager = AppDriver.startedIntent();
        assertEquals(PostPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(0, pager.getIntExtra("start", -1));

        // Like, then rate: the store page opens.
        AppDriver.click(main.findViewById(R.id.button_right));
        AppDriver.click(main.findViewById(R.id.button_right_second));
        AppDriver.nextStartedIntent();
        Intent store = AppDriver.outside.get(AppDriver.outside.size() - 1);
        assertTrue(String.valueOf(store), store.getDataString().contains("details?id=com.pk"));
    }

    @Test
    public void feedbackGivenOnAnEarlierVersionIsAskedForAgainAfterFifteenStories() {
        Prefs.feedbackState("0 -1 2 1");
        // The home list's check finds the earlier version's answer and starts the count over.
        Screens.rows(Screens.main(driver), R.id.recycler, 5);
        for (int i = 0; i < 15; i++) Feedback.onStoryViewed();
        assertTrue(Feedback.shouldShowPrompt());
    }
}
