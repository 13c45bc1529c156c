/*
 * Plays a video's HTML in a WebView. The view is configured when created, but nothing loads until
 * the play button is tapped. The tap hides the button, fills the HTML template with the video's
 * markup, loads it and fires the callback. Pausing and resuming the fragment pause and resume the
 * WebView.
 */
package com.pk.ui.fragment.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.model.TribunePost;
import com.pk.data.model.video.VideoItem;
import com.pk.util.CustomWebChromeClient;

public class WebVideoFragment extends VideoFragment {
    /**
     * This fragment's own callback; null in a fragment the system recreated, which tracks no start.
     */
    private Callback mCallback;

    /**
     * The post and video go into the arguments so that VideoFragment can read them back in
     * onViewCreated. The callback is kept only on the instance.
     */
    public static WebVideoFragment newInstance(TribunePost post, VideoItem video, Callback callback) {
        Bundle args = new Bundle();
        args.putParcelable("POST", post);
        args.putParcelable("VideoItem", video);
        WebVideoFragment fragment = new WebVideoFragment();
        fragment.setArguments(args);
        fragment.mCallback = callback;
        return fragment;
    }

    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_web;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        webview.setBackgroundColor(getResources().getColor(android.R.color.black));

        // With a plain WebViewClient set, links load inside this WebView rather than being handed
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new CustomWebChromeClient());
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Enabled before anything is loaded, so scripts in the markup loaded by playVideo can run.
        webview.getSettings().setJavaScriptEnabled(true);
    }

    @BindView(R.id.button_play)
            ImageView playButton;

    @OnClick(R.id.button_play)
    public void playVideo() {
        // Nothing in this class shows the button again after this.
        playButton.setVisibility(View.GONE);
        String html = Res.string(R.string.template_web_video, this.video.html());
        // The video's markup is inserted into the template; the base URL resolves any relative
        // links in that HTML.
        webview.loadDataWithBaseURL(Res.string(R.string.base_url_wordpress), html, "text/html", "utf-8", null);
        // The callback given to this fragment's newInstance call.
        if (mCallback != null) mCallback.onVideoStarted();
    }

    @Override
    public void onPause() {
        super.onPause();
        // webview stays null until onViewCreated binds it, so a pause or resume before that point
        // skips the WebView calls.
        if (webview != null) {
            webview.stopLoading();
            webview.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webview != null) {
            webview.onResume();
        }
    }

    /**
     * Called from playVideo on each tap of the play button.
     */
    public interface Callback { void onVideoStarted(); }
}
