/*
 * Fetches a fresh copy of a breaking-news post from the server instead of rendering the post it
 * was given. It builds the request from the post's resolved link and asks Wordpress.fetchNews for
 * matching posts. Only the first post returned is handed to the inherited showPost. An empty
 * result shows nothing.
 */
package com.pk.ui.fragment;

import com.synevo.util.PapyrusExecutor;
import com.synevo.util.PapyrusUtil;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.PostPage;
import com.pk.data.model.TribunePost;
import com.pk.data.util.ParamsBuilder;
import com.pk.util.LinkUtils;

public class NativeBreakingNewsPostFragment extends NativePostFragment {

    public static NativeBreakingNewsPostFragment newInstance(final TribunePost post, String categorySlug) {
        NativeBreakingNewsPostFragment fragment = new NativeBreakingNewsPostFragment();
        fragment.setArguments(createExtrasBundle(post, categorySlug));
        return fragment;
    }

    @Override
    protected void configureForPost(TribunePost post) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // The slug and the path both get the same value, taken from the last part of the post's
        // resolved link.
        paramsBuilder.setSlug(LinkUtils.resolveLinkSlug(post.resolveLink()));
        paramsBuilder.setPath(LinkUtils.resolveLinkSlug(post.resolveLink()));
        Wordpress.fetchNews(paramsBuilder, new TribCallback<PostPage>() {
            @Override
            public void onSuccess(final PostPage result) {
                if(!PapyrusUtil.isEmpty(result.posts)) {
                    // showPost sets adapters and layout sizes on views, so it is posted to the UI
                    // thread.
                    PapyrusExecutor.ui(new Runnable() {
                        @Override
                        public void run() {
                            showPost(result.posts.get(0));
                        }
                    });
                }
            }

            @Override
            public void otherwise() {
                super.otherwise();
            }
        });
    }
}
