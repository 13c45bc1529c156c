/*
 * Pages over a fixed list of posts, converted from TribunePost once in the constructor, so the
 * count and the post behind each index never change afterwards.
 */
package com.pk.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.pk.data.model.Post;
import com.pk.data.model.TribunePost;

import java.util.ArrayList;
import java.util.List;

public class PostListViewPagerAdapter extends PostViewPagerAdapter {

    List<Post> posts = new ArrayList<>();

    public PostListViewPagerAdapter(FragmentManager fm, List<TribunePost> posts, int startPosition, String categorySlug) {
        super(fm, startPosition, categorySlug);
        for (TribunePost p : posts) {
            this.posts.add(Post.fromTribune(p));
        }
    }

    @Override
    protected Post postAtIndex(int index) {
        return posts.get(index);
    }

    @Override
    public int getCount() {
        return posts.size();
    }
}
