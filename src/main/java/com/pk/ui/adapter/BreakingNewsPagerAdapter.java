/*
 * Supplies the breaking news pager with one fragment per post, each tagged "Breaking News".
 * WebPostFragment, NativePostOpenerFragment or NativeBreakingNewsPostFragment is chosen from the
 * post's openInWebView and openInNativeBrowser flags.
 */
package com.pk.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.pk.data.model.Post;
import com.pk.data.model.TribunePost;
import com.pk.ui.fragment.NativeBreakingNewsPostFragment;
import com.pk.ui.fragment.NativePostOpenerFragment;
import com.pk.ui.fragment.PostFragment;
import com.pk.ui.fragment.WebPostFragment;

import java.util.List;

public class BreakingNewsPagerAdapter extends PostListViewPagerAdapter {

    public BreakingNewsPagerAdapter(FragmentManager fm, List<TribunePost> posts, int position) {
        super(fm, posts, position, "Breaking News");
    }

    @Override
    protected PostFragment newItem(int position) {
        Post item = posts.get(position);
        TribunePost post = item == null ? null : item.tribunePost();
        // openInWebView is checked first, so a post with both flags gets a WebPostFragment. A null
        // entry, or one without a TribunePost, yields a null fragment.
        PostFragment fragment = post == null ? null : post.openInWebView() ? WebPostFragment.newInstance(post,
                "Breaking News") : post.openInNativeBrowser() ? NativePostOpenerFragment.newInstance(post,
                "Breaking News") : NativeBreakingNewsPostFragment.newInstance(post, "Breaking News");
        if (fragment != null) {
            // Only the fragment built for currentPosition starts marked as on screen.
            fragment.setOnScreen(currentPosition == position);
        }
        return fragment;
    }

    @Override
    public String getPageTitle(int position) {
        Post item = posts.get(position);
        TribunePost post = item == null ? null : item.tribunePost();
        return post == null ? "" : post.title;
    }
}
