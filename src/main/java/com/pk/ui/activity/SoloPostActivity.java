/*
 * Shows one post, reached from a post object, a post URL or a push inbox message. onCreate picks
 * the source, loadPostFromURL turns a URL into a post through Wordpress.fetchNews, and loadPost
 * decides on the UI thread whether to open the link externally, in a web fragment or in a native
 * fragment. The chosen fragment is kept so that trackPost can report scroll depth for native posts
 * when leaving.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.synevo.util.PapyrusExecutor;
import com.synevo.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.PostPage;
import com.pk.data.model.TribunePost;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.fragment.NativePostFragment;
import com.pk.ui.fragment.WebPostFragment;
import com.pk.util.Analytics;
import com.pk.util.LinkUtils;
import com.urbanairship.UAirship;
import com.urbanairship.messagecenter.MessageFragment;
import com.urbanairship.richpush.RichPushMessage;

public class SoloPostActivity extends BaseActivity {

    /**
     * Opens a SoloPostActivity from a remote post URL.
     *
     * @param postURL The post URL
     */
    public static void launch(String postURL) {
        Bundle bundle = new Bundle();
        bundle.putString("postURL", postURL);
        start(SoloPostActivity.class, bundle, false);
    }

    /**
     * Opens a SoloPostActivity from an already loaded {@link TribunePost}
     *
     * @param post The post
     */
    public static void launch(TribunePost post) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("POST", post);
        start(SoloPostActivity.class, bundle, false);
    }

    /**
     * Set only by loadPost; it stays null when the post opens externally or a message fragment is
     * shown.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();
        setContent(R.layout.activity_loading);

        TribunePost post = getIntent().getParcelableExtra("POST");
        String postURL = getIntent().getStringExtra("postURL");
        // The scheme-specific part of a data URI is read as the inbox message id; for example
        // "scheme:abc" yields "abc".
        String messageID = getIntent().getData() == null ? null : getIntent().getData().getSchemeSpecificPart();

        // Sources are tried in order: a passed post, then an inbox message id, then a post URL;
        // with none of them the activity closes.
        if (post != null) {
            loadPost(post);
        } else if (!TextUtils.isEmpty(messageID)) {
            RichPushMessage message = UAirship.shared().getInbox().getMessage(messageID);
            // A message that is unknown or has no extras closes the activity.
            if (message != null && message.getExtras() != null) {
                Bundle extras = message.getExtras();
                if (extras != null) {
                    // Only the exact string "true" under isDeepLink counts; such a message opens
                    // its url as a post, and the return skips the message fragment.
                    boolean isDeeplink = "true".equals(extras.getString("isDeepLink"));
                    if (isDeeplink) {
                        String url = extras.getString("url");
                        loadPostFromURL(url);
                        return;
                    }
                }

                // Other messages are shown in the message center's own fragment.
                setContent(MessageFragment.newInstance(messageID));
            } else {
                finish();
            }
        } else if (!TextUtils.isEmpty(postURL)) {
            loadPostFromURL(postURL);
        } else {
            finish();
        }
    }

    private void loadPostFromURL(String url) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // The same resolved slug is set as both slug and path.
        paramsBuilder.setSlug(LinkUtils.resolveLinkSlug(url));
        paramsBuilder.setPath(LinkUtils.resolveLinkSlug(url));
        Wordpress.fetchNews(paramsBuilder, new TribCallback<PostPage>() {
            @Override
            public void onSuccess(PostPage result) {
                // The first post of the page is used; an empty page goes through otherwise, which
                // finishes the activity.
                if (!PapyrusUtil.isEmpty(result.posts)) {
                    TribunePost post = result.posts.get(0);
                    // Counts the view under the post's category, only for posts opened by URL.
                    Analytics.trackPushArticleView(post.category());
                    loadPost(post);
                } else {
                    otherwise();
                }
            }

            @Override
            public void otherwise() {
                finish();
            }
        });
    }

    private void loadPost(final TribunePost post) {
        // Runs through PapyrusExecutor.ui because loadPostFromURL calls this from the fetch
        // callback.
        PapyrusExecutor.ui(new Runnable() {
            @Override
            public void run() {
                // openInNativeBrowser is checked before openInWebView; for example, a post where
                // both are true leaves the app for its link and sets no fragment.
                if (post.openInNativeBrowser()) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(post.resolveLink()));
                    start(i, true);
                } else if (post.openInWebView()) {
                    fragment = WebPostFragment.newInstance(post, "");
                    ((WebPostFragment) fragment).setOnScreen(true);
                    setContent(fragment);
                } else {
                    fragment = NativePostFragment.newInstance(post, "");
                    // Being on screen tracks the view, marks the post read and lets its video,
                    // ad and bookmark action run, as on a pager's page.
                    ((NativePostFragment) fragment).setOnScreen(true);
                    try {
                        setContent(fragment);
                    } catch (IllegalStateException e) {
                        // Activity destroyed or stopped.  Do nothing.
                    }
                }
            }
        });

    }

    /**
     * Reports scroll depth for native posts only. Leaving via back calls this from
     * onBackPressed, so onPause skips it while finishing.
     */
    public void trackPost() {
        if (fragment instanceof NativePostFragment) {
            // Sends the literal string "null" together with the native fragment's scroll
            // percentage.
            Analytics.trackArticle("null", ((NativePostFragment) fragment).getRecyclerYPercent());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackPost();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause that is not finishing, such as switching to another app, reports depth again on
        // each such pause.
        if (!isFinishing()) trackPost();
    }
}
