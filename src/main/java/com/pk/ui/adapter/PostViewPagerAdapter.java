/*
 * Supplies one post fragment per page of a ViewPager and also listens to that pager's page
 * changes. Subclasses provide the posts and the count. This class picks a fragment type for each
 * post, caches the fragments it creates by position through weak references, and tells them when
 * they come on or go off screen. On each page change it tracks the page being left and, once the
 * user has scrolled, counts a swipe.
 */
package com.pk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pk.data.cache.Prefs;
import com.pk.data.model.Post;
import com.pk.data.model.TribunePost;
import com.pk.ui.fragment.NativePostFragment;
import com.pk.ui.fragment.NativePostOpenerFragment;
import com.pk.ui.fragment.NativoDetailFragment;
import com.pk.ui.fragment.PostFragment;
import com.pk.ui.fragment.WebPostFragment;
import com.pk.util.Analytics;

import java.lang.ref.WeakReference;

public abstract class PostViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * With weak references, fragments the state pager has let go of can be collected; an entry
     * whose fragment is gone counts as absent, and getItem rebuilds it.
     */
    private SparseArray<WeakReference<PostFragment>> fragments = new SparseArray<>();
    protected abstract Post postAtIndex(int index);

    int currentPosition;
    /**
     * Set by the first onPageScrolled and never cleared here, so every later page selection counts
     * as a swipe.
     */
    boolean userScrolled = false;

    String categorySlug;

    public PostViewPagerAdapter(FragmentManager fm, int startPosition, String categorySlug) {
        super(fm);
        this.categorySlug = categorySlug;
        this.currentPosition = startPosition;
    }

    public PostFragment getItemOrNull(int position) {
        WeakReference<PostFragment> postFragment = fragments.get(position);
        if (postFragment != null) {
            PostFragment fragment = postFragment.get();
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public PostFragment getItem(int position) {
        PostFragment fragment = getItemOrNull(position);
        if (fragment == null) {
            fragment = newItem(position);
            fragments.put(position, new WeakReference<>(fragment));
        }

        return fragment;
    }

    protected PostFragment newItem(int position) {
        PostFragment fragment;
        Post post = postAtIndex(position);
        // A tribune post opens in a web view, else in the native browser opener, else as a native
        // article, in that order of checks; a post without one becomes a Nativo detail.
        if (post.tribunePost() != null) {
            TribunePost tribPost = post.tribunePost();
            if (tribPost.openInWebView()) {
                fragment = WebPostFragment.newInstance(tribPost, categorySlug);
            } else if (tribPost.openInNativeBrowser()) {
                fragment = NativePostOpenerFragment.newInstance(tribPost, categorySlug);
            } else {
                fragment = NativePostFragment.newInstance(tribPost, categorySlug);
            }
        } else {
            fragment = NativoDetailFragment.newInstance(post.nativoPost());
        }
        if (fragment != null) {
            // A fragment built for the current page starts on screen; with currentPosition 3, only
            // the fragment for position 3 gets true.
            fragment.setOnScreen(currentPosition == position);
        }
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        userScrolled = true;
    }

    @Override
    public void onPageSelected(int position) {
        // The page being left is set off screen and tracked before currentPosition moves on;
        // reselecting the same page skips both steps.
        if (position != currentPosition) {
            PostFragment fragment = getItemOrNull(currentPosition);
            if (fragment != null) {
                fragment.setOnScreen(false);
            }
            trackPost(currentPosition);
        }

        currentPosition = position;

        PostFragment fragment = getItemOrNull(currentPosition);
        if (fragment != null) {
            fragment.setOnScreen(true);
        }

        if (userScrolled) {
            Prefs.incrementArticleSwipeCount();
            Analytics.trackArticleSwipeCount(Prefs.getArticleSwipeCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void trackPost(int currentPosition) {

        // Positions past the end, for example after the list has shrunk, are ignored.
        if (getCount() <= currentPosition) return;

        Fragment fragment = getItemOrNull(currentPosition);

        Post post = postAtIndex(currentPosition);
        // Only a live NativePostFragment whose post has a non-empty category name is tracked,
        // together with its scroll percentage.
        if (post != null && post.tribunePost() != null && post.tribunePost().category() != null && !TextUtils.isEmpty(post.tribunePost().category().name) && fragment instanceof NativePostFragment) {
            Analytics.trackArticle(post.tribunePost().category().name, ((NativePostFragment) getItemOrNull(currentPosition)).getRecyclerYPercent());
        }
    }
}
