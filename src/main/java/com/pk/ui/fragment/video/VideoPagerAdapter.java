/*
 * Gives a ViewPager one video fragment per entry in the post's video list, choosing the fragment
 * class from the video's type string. It tracks the current page, whether the carousel is on
 * screen and whether start was requested. It pushes these to the current page's fragment whenever
 * one changes or that fragment is created. Fragments are cached by position through weak
 * references, so a lookup returns null once a fragment has been collected.
 */
package com.pk.ui.fragment.video;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.pk.data.model.TribunePost;
import com.pk.data.model.video.VideoItem;
import com.pk.util.Analytics;

import java.lang.ref.WeakReference;

public class VideoPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Weak references let fragments dropped by the state pager be collected. getItemOrNull then
     * returns null, and getItem builds a new fragment.
     */
    private SparseArray<WeakReference<VideoFragment>> fragments = new SparseArray<>();

    private TribunePost post;
    private int currentPosition;
    private boolean onScreen;
    /**
     * Set by start and never cleared, so every fragment created later at the current position is
     * started too.
     */
    private boolean shouldStart;

    public VideoPagerAdapter(FragmentManager fm, TribunePost post) {
        super(fm);
        this.post = post;
    }

    public VideoFragment getItemOrNull(int position) {
        WeakReference<VideoFragment> ref = fragments.get(position);
        if (ref != null) {
            VideoFragment fragment = ref.get();
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public VideoFragment getItem(int position) {
        VideoFragment fragment = getItemOrNull(position);
        if (fragment == null) {
            fragment = newItem(position);
        }
        // Put again even when the cached fragment was found, which wraps it in a fresh reference.
        fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    private VideoFragment newItem(int position) {
        VideoItem video = post.videos.get(position);
        VideoFragment fragment;
        switch (video.type) {
            // Only the exact string "ooyala" gets the Ooyala player. Every other type falls
            // through to the web view fragment.
            case "ooyala":
                fragment = OoyalaVideoFragment.newInstance(post, video);
                break;
            default:
                fragment = WebVideoFragment.newInstance(post, video, new WebVideoFragment.Callback() {
                    @Override
                    public void onVideoStarted() {
                        // Tracking is skipped when the post has no category or its category has no
                        // name.
                        if (post.category() != null && post.category().name != null) {
                            Analytics.trackWebVideoStart(post.slug(), post.category().name);
                        }
                    }
                });
        }
        // Only the current page can be on screen, and only while the carousel is. For example,
        // with onScreen true and currentPosition 2, pages 1 and 3 get false and page 2 gets true.
        fragment.setOnscreen(onScreen && position == currentPosition);
        if (shouldStart && position == currentPosition) {
            fragment.start();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return this.post.videos == null ? 0 : this.post.videos.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old page is switched off first. Reselecting the same position skips this and just
        // reapplies the flag below.
        if (position != currentPosition) {
            VideoFragment currentFragment = getItemOrNull(currentPosition);
            if (currentFragment != null) {
                currentFragment.setOnscreen(false);
            }
        }
        currentPosition = position;
        // A page that has not been created yet is skipped here and gets the flag in newItem
        // instead.
        VideoFragment fragment = getItemOrNull(currentPosition);
        if (fragment != null) {
            fragment.setOnscreen(onScreen);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnScreen(boolean onScreen) {
        this.onScreen = onScreen;
        VideoFragment fragment = getItemOrNull(currentPosition);
        if (fragment != null) {
            fragment.setOnscreen(onScreen);
        }
    }

    public void start() {
        shouldStart = true;
        // If the current page does not exist yet, shouldStart makes newItem start it when it is
        // created.
        VideoFragment fragment = getItemOrNull(currentPosition);
        if (fragment != null) {
            fragment.start();
        }
    }
}
