/*
 * Pages over posts held by a PostLoader, caching the loader's count and refreshing that cache only
 * inside notifyDataSetChanged, which the loader's data-change listener calls.
 */
package com.pk.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.pk.data.api.PostLoader;
import com.pk.data.model.Post;
import com.pk.util.DataChangeListener;

public class PostLoaderViewPagerAdapter extends PostViewPagerAdapter {

    PostLoader postLoader;
    int cachedCount = 0;

    public PostLoaderViewPagerAdapter(FragmentManager fm, PostLoader loader, int startPosition, String categorySlug) {
        super(fm, startPosition, categorySlug);

        this.postLoader = loader;
        this.cachedCount = postLoader.getCount();

        postLoader.setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                notifyDataSetChanged();
            }
        });

        postLoader.ensureInit();
    }

    @Override
    protected Post postAtIndex(int index) {
        return postLoader.postAtIndex(index);
    }

    @Override
    public int getCount() {
        // ViewPager expects the count to change only together with notifyDataSetChanged, so the
        // cached value is returned rather than the live loader count.
        return cachedCount;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache must be updated before the superclass recounts pages, or the pager would see
        // the old count.
        cachedCount = postLoader.getCount();
        super.notifyDataSetChanged();
    }
}
