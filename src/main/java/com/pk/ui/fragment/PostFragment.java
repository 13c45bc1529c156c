/*
 * Base for a single post page that records reads and analytics when the page comes on screen.
 * onViewCreated reads the post and category slug from the arguments built by createExtrasBundle.
 * setOnScreen acts only on a change of state. On becoming visible it re-reads the arguments if
 * either value is still null, marks the post read, and sends a view event. The event is chosen by
 * the subclass type and, for native posts, by the category slug.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.pk.data.cache.ReadPosts;
import com.pk.data.model.Category;
import com.pk.data.model.TribunePost;
import com.pk.util.Analytics;

public abstract class PostFragment extends PapyrusToolbarFragment {
    protected TribunePost post;
    protected boolean onScreen = false;
    String categorySlug;

    /**
     * The keys "POST" and "categorySlug" must match those read back in onViewCreated and
     * setOnScreen.
     */
    protected static Bundle createExtrasBundle(TribunePost post, String categorySlug) {
        Bundle extras = new Bundle();
        extras.putParcelable("POST", post);
        extras.putString("categorySlug", categorySlug);
        return extras;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.post = getArguments().getParcelable("POST");
        this.categorySlug = getArguments().getString("categorySlug");
    }

    public void setOnScreen(boolean onScreen) {
        if (this.onScreen != onScreen) {
            this.onScreen = onScreen;
            if (onScreen) {
                // Covers a call that arrives before onViewCreated has copied the arguments.
                if (post == null || categorySlug == null) {
                    post = getArguments().getParcelable("POST");
                    categorySlug = getArguments().getString("categorySlug");
                }
                markRead();
                if (this instanceof WebPostFragment) {
                    Analytics.trackWebviewView();
                } else if (this instanceof NativePostFragment) {
                    Analytics.trackPostViewed(post.slug());
                    if (categorySlug != null) {
                        Category cat = post == null ? null : post.category();
                        // Saved, Near Me and My News all report as a My News view; any unlisted
                        // slug goes to the more-news event along with the slug itself.
                        switch (categorySlug) {
                            case "Breaking News":
                                Analytics.trackBreakingNewsArticleView(cat);
                                break;
                            case "Top News":
                                Analytics.trackTopStoryArticleView(cat);
                                break;
                            case "My News":
                                Analytics.trackMyNewsArticleView(cat);
                                break;
                            case "Latest News":
                                Analytics.trackLatestNewsArticleView(cat);
                                break;
                            case "Saved":
                                Analytics.trackMyNewsArticleView(cat);
                                break;
                            case "Near Me":
                                Analytics.trackMyNewsArticleView(cat);
                                break;
                            default:
                                Analytics.trackMoreNewsArticleView(categorySlug, cat);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the post id to the read cache only while visible and with a post loaded.
     */
    private void markRead() {
        if (onScreen && post != null)
            ReadPosts.add(post.id);
    }
}
