/*
 * Plays an embedded web video in a WebView. Playback starts when the user taps a play overlay, or
 * on its own when a carousel displays the fragment. bind and loadData store an HTML snippet and
 * show the overlay; playVideo wraps the snippet in a page with full-size CSS, loads it and records
 * an analytics event. A carousel may call onDisplayed before the view exists, so mShouldPlay holds
 * that request for onViewCreated, which starts playback on its own only on Wi-Fi. onHidden stops
 * loading and brings back the overlay if a video had been started.
 */
package com.pk.ui.fragment.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.model.TribunePost;
import com.pk.data.model.video.VideoItem;
import com.pk.interfaces.CarouselActivityListener;
import com.pk.util.Analytics;

public class LegacyWebVideoFragment extends VideoStreamingFragment implements CarouselActivityListener {

    /**
     * mType chooses playVideo's branch: KEY_DATA loads mData as HTML, and any other value loads
     * mData as a URL.
     */
    private static final String KEY_DATA = "DATA";
    private static final String KEY_URL = "URL";
    private static final String KEY_TYPE = "TYPE";

    private WebView mWebView;
    private ImageView mPlayView;
    private String mType = null;
    private String mData = null;
    /**
     * Set by onDisplayed when it arrives before the WebView exists, so onViewCreated can start
     * playback instead.
     */
    private boolean mShouldPlay;
    /**
     * True once playVideo has loaded content; onHidden uses it to decide whether the overlay comes
     * back.
     */
    private boolean mLoading;
    /**
     * Lets loadData ask for the overlay before the view exists; onViewCreated applies it.
     */
    private boolean mPlayButtonVisible = false;
    private TribunePost mPost;
    private String mCategory;

    /**
     * Pins iframes, video wrappers and twitter embeds to the full page, so the player fills the
     * WebView.
     */
    private static final String css = "<style> iframe {position: absolute; top: 0; left: 0; width:100% !important; height:100% !important;} .video-wrapper {position: absolute; top: 0; left: 0; width:100% !important; height:100% !important;} .embed-twitter {position: absolute; top: 0; left: 0; max-width:100% !important; height:100% !important;} body {max-width: 100% !important; height: 100% !important} </style>";
    /**
     * The first %s receives the CSS and the second receives the video snippet.
     */
    private static final String baseHTML = "<html><head>%s</head><body>%s</body></html>";

    public static LegacyWebVideoFragment newInstance() {
        return new LegacyWebVideoFragment();
    }

    @Override
    protected int getLayoutRes() { return R.layout.video_fragment; }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mWebView = view.findViewById(R.id.web_view);
        mWebView.setBackgroundColor(getResources().getColor(android.R.color.black));
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // JavaScript is on so that scripts inside the embedded snippet can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mPlayView = view.findViewById(R.id.play_view);

        // Starts on its own only when a start is pending and the device is connected over Wi-Fi;
        // otherwise the overlay shows only if loadData has already run.
        if (mShouldPlay && App.isNetworkConnected() && App.get().isWiFiConnected()) {
            mPlayView.setVisibility(View.GONE);
            playVideo();
        } else {
            mPlayView.setVisibility(mPlayButtonVisible ? View.VISIBLE : View.GONE);
            mPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no connection the tap does nothing. On mobile data a dialog asks first,
                    // and only Yes plays; Cancel just closes it.
                    if (App.isNetworkConnected()) {
                        if (App.get().isWiFiConnected()) {
                            playVideo();
                        } else {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(R.string.cell_alert_message)
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            playVideo();
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .show();
                        }
                    }
                }
            });
        }
    }

    public void bind(TribunePost post, String category, VideoItem video) {
        mPost = post;
        mCategory = category;
        // bind only stores the snippet and shows the overlay; it does not start playback.
        loadData(video.html());
    }

    public void loadData(String data) {
        mType = KEY_DATA;
        mData = data;
        mPlayButtonVisible = true;
        // mPlayView is null before onViewCreated; in that case mPlayButtonVisible carries the
        // state over.
        if (null != mPlayView) {
            mPlayView.setVisibility(View.VISIBLE);
        }
    }

    public void playVideo() {
        // Does nothing until loadData has supplied content.
        if (null != mData) {
            if (null != mPlayView) {
                mPlayView.setVisibility(View.GONE);
            }
            if (mType.equals(KEY_DATA)) {
                String html = String.format(baseHTML, css, mData);
                String mime = "text/html";
                String encoding = "utf-8";
                // The base_url_wordpress string is the origin used to resolve relative links and
                // scripts in the snippet.
                mWebView.loadDataWithBaseURL(Res.string(R.string.base_url_wordpress), html, mime, encoding, null);
            } else {
                mWebView.loadUrl(mData);
            }
            // A null category is tracked as a live video play; otherwise a web video start is
            // tracked with the post slug and the category.
            if (mCategory == null) {
                Analytics.trackLiveVideoPlay();
            } else {
                Analytics.trackWebVideoStart(mPost.slug, mCategory);
            }
            mLoading = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mWebView) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mWebView) {
            // Stops any loading before the WebView pauses, so nothing keeps loading while the
            // fragment is in the background.
            mWebView.stopLoading();
            mWebView.onPause();
        }
    }

    @Override
    public void onDisplayed() {
        // Before onViewCreated there is no WebView, so the request is kept in mShouldPlay rather
        // than played.
        if (mWebView == null) {
            mShouldPlay = true;
        } else {
            playVideo();
        }
    }

    @Override
    public void onHidden() {
        // Stopping the load halts the video. The overlay returns only if playVideo had run, so the
        // user can start it again.
        mWebView.stopLoading();
        if (mLoading) {
            mPlayView.setVisibility(View.VISIBLE);
        }
        mLoading = false;
    }

    @Override
    public void init() {
        // Acts as a tap on the overlay, so the same connectivity check and mobile-data dialog
        // apply.
        if (mPlayView.getVisibility() == View.VISIBLE) {
            mPlayView.performClick();
        }
    }
}
