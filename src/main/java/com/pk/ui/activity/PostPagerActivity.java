/*
 * Shows a horizontally swipeable pager of posts loaded by a PostLoader chosen from the caller's
 * query parameters. launch packs the params, start index and category slug into extras, and
 * onCreate reads them back to build the adapter and open the pager at the start index. The
 * activity result always carries the params and the current page index. It is set in onCreate,
 * updated on each page change, and set again on back, so the caller can restore its position. A
 * swipe coach animation plays until the user moves off the starting page.
 */
package com.pk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.iface.IBackHandler;
import com.synevo.iface.IResultCallback;
import com.pk.R;
import com.pk.data.api.PostLoader;
import com.pk.data.cache.Prefs;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.adapter.PostLoaderViewPagerAdapter;
import com.pk.ui.adapter.PostViewPagerAdapter;
import com.pk.util.PagerPeakAnimation;

/**
 * The post pager activity loads and displays a list of posts for
 * the user to scroll through horizontally. The instantiating class can customize the
 * query used to load these posts and the start index.
 */
public class PostPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IBackHandler {

    @BindView(R.id.pager) ViewPager pager;
    PostViewPagerAdapter adapter;
    ParamsBuilder params;
    PostLoader loader;
    int start;

    public static void launch(final ParamsBuilder params, final int index, final String categorySlug, final IResultCallback callback) {
        Bundle extras = new Bundle();
        extras.putParcelable("PARAMS_BUILDER", params);
        extras.putInt("start", index);
        extras.putString("categorySlug", categorySlug);
        // The callback gets the result intent holding PARAMS_BUILDER and index.
        startForResult(PostPagerActivity.class, extras, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();
        ButterKnife.bind(this, setContent(R.layout.pager));

        params = getIntent().getParcelableExtra("PARAMS_BUILDER");
        // The loader is retrieved by the params, so posts come from the same query as the caller's
        // list.
        loader = PostLoader.retreive(params);
        start = getIntent().getExtras().getInt("start");
        String categorySlug = getIntent().getExtras().getString("categorySlug");
        adapter = new PostLoaderViewPagerAdapter(getSupportFragmentManager(), loader, start, categorySlug);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // The adapter also listens to page changes, next to this activity.
        pager.addOnPageChangeListener(adapter);

        pager.setCurrentItem(start);
        // A result is set at once, so backing out without swiping still returns the start index.
        setResult(Activity.RESULT_OK, new Intent().putExtra("PARAMS_BUILDER", params).putExtra("index", start));

        // The peek animation hints that the pager can be swiped until Prefs records that the user
        // knows how.
        if (Prefs.userNeedsSwipeCoach())
            new PagerPeakAnimation(pager).run(2000);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override public void onPageSelected(int position) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("PARAMS_BUILDER", params).putExtra("index", position));
        // Reaching any page other than the start, for example page 4 when start is 3, marks
        // swiping as learned.
        if (position != start)
            Prefs.userKnowsSwipe();
    }

    @Override public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override public boolean handleBackPress() {
        // Tracks the post on screen at exit and returns false, so the back press is not consumed
        // here.
        adapter.trackPost(pager.getCurrentItem());
        setResult(Activity.RESULT_OK, new Intent().putExtra("PARAMS_BUILDER", params).putExtra("index", pager.getCurrentItem()));
        return false;
    }

}
