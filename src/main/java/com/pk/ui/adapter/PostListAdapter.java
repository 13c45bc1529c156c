/*
 * Keeps an in-memory list of posts for the shared PostAdapter rows, converting each TribunePost to
 * a Post whenever the list is replaced. Rows at or past the list size are the loading row, which
 * exists only while the inherited isLoading flag is true.
 */
package com.pk.ui.adapter;

import com.pk.data.model.Post;
import com.pk.data.model.TribunePost;

import java.util.ArrayList;
import java.util.List;

public class PostListAdapter extends PostAdapter {
    List<Post> posts = new ArrayList<>();

    public PostListAdapter(PostAdapter.Callback callback) {
        super(callback);
    }

    public void setPosts(List<TribunePost> news) {
        posts.clear();
        for (TribunePost p : news) {
            posts.add(Post.fromTribune(p));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isPost(int position) {
        // For example, with 10 posts and isLoading true there are 11 rows, and row 10 is not a
        // post.
        return position < posts.size();
    }

    @Override
    public Post postAtIndex(int index) {
        return posts.get(index);
    }

    @Override
    protected void removePost(int index) {
        // Only the local list changes here; any row notification is left to the caller.
        posts.remove(index);
    }

    @Override
    public void clear() {
        super.clear();
        posts.clear();
    }

    @Override
    public int getItemCount() {
        return posts.size() + (isLoading ? 1 : 0);
    }
}
