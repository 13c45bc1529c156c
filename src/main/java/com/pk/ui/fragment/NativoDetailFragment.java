/*
 * Shows a sponsored article from a NativoAdData passed in the arguments. It fills a 16:9 header
 * image, the title, a date-and-author line, and loads the article page in a WebView. After each
 * page load, JavaScript measures the body height and calls resize through the "App" bridge, which
 * sets the web view's height to match. Links tapped in the page are sent out through an
 * ACTION_VIEW intent. finish tears the web view down and pauses timers, and onDestroyView resumes
 * them.
 */
package com.pk.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.util.PapyrusExecutor;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.util.TribUtil;

import net.nativo.sdk.NativoAdData;

import papyrus.warhol.ImageViewTarget;
import papyrus.warhol.Warhol;

public class NativoDetailFragment extends PostFragment {

    @BindView(R.id.post_image_layout)
    View headerLayout;
    @BindView(R.id.post_image)
    ImageView headerImage;
    @BindView(R.id.post_image_play)
    ImageView playImage;
    @BindView(R.id.post_header)
    TextView title;
    @BindView(R.id.label_sponsored)
    TextView sponsoredLabel;
    @BindView(R.id.post_date_author)
    TextView dateAndAuthor;
    @BindView(R.id.mult_vids_view)
    View multiVidView;
    @BindView(R.id.label_num_vids)
    TextView numVids;
    @BindView(R.id.webview)
    WebView webView;

    /**
     * The ad data travels as a Serializable under "post", not through createExtrasBundle.
     */
    public static NativoDetailFragment newInstance(final NativoAdData post) {
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        NativoDetailFragment fragment = new NativoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_nativo_detail;
    }

    @SuppressLint("AddJavascriptInterface")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        sponsoredLabel.setVisibility(View.VISIBLE);
        // JavaScript is needed for the height script run after each page load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Asks the page for its body height and passes it to resize through the "App"
                // bridge added below; not once finish() has let go of the web view.
                if (webView != null) webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);

            }
            // Returning true stops the web view from loading the link itself; every navigation
            // goes to an outside handler.
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Exposes this fragment to the page as "App". Only methods marked @JavascriptInterface,
        // here just resize, can be called from the page.
        webView.addJavascriptInterface(this, "App");

        int height, width;
        // In landscape the screen height, the shorter side, is used as the width, so the header
        // keeps its portrait size.
        boolean isLandscape = Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if(isLandscape) {
            width = Resources.getSystem().getDisplayMetrics().heightPixels;
        }
        else {
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        // Divides before multiplying, so a width of 1080 gives 67 * 9 = 603.
        height = (width/16) * 9;
        headerImage.getLayoutParams().width = width;
        headerImage.getLayoutParams().height = height;
        // With no ad data, only the header sizing and the hiding below take effect.
        NativoAdData post = (NativoAdData)getArguments().getSerializable("post");
        if(post != null) {
            webView.loadUrl(post.sponsoredArticleURL);
            title.setText(post.title);
            // Builds a line such as "Posted <date>, By <author>".
            String dateAuthor = "Posted " + TribUtil.formatLong(post.date) + ", By " + post.authorName;
            dateAndAuthor.setText(dateAuthor);
            Warhol.load(post.previewImageURL).placeholder(R.drawable.ico_empty_article).into(new ImageViewTarget(headerImage) {
                @Override
                public void setPlaceholder(int res) {
                    super.setPlaceholder(res);
                }
            });
        }
        // Sponsored articles have no videos, so the video count and the play icon are always
        // hidden.
        multiVidView.setVisibility(View.GONE);
        playImage.setVisibility(View.GONE);
    }

    @JavascriptInterface
    public void resize(final float height) {
        PapyrusExecutor.ui(new Runnable() {
            public void run() {
                webView.setLayoutParams(new LinearLayout.LayoutParams(webView.getWidth(), Res.dpi((int)(height))));
                webView.invalidate();
            }
        });
    }

    @Override
    public void finish() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            // pauseTimers pauses the timers of all WebViews in the process, not only this one;
            // onDestroyView resumes them.
            webView.pauseTimers();
            webView = null;
        }
        super.finish();
    }

    @Override
    public void onDestroyView() {
        ((WebView) getView().findViewById(R.id.webview)).resumeTimers();
        super.onDestroyView();
    }

    @Override
    public void setOnScreen(boolean onScreen) {
        super.setOnScreen(onScreen);
        // Only the page on screen owns the toolbar; a neighbour being built must not clear it.
        if (onScreen) setActions();
    }
}
