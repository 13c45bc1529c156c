/*
 * Shows a post's page in a WebView, using the same layout as WebFragment. The post and category go
 * into the arguments through PostFragment.createExtrasBundle, and the page loaded is whatever the
 * post's resolveLink returns.
 */
package com.pk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pk.R;
import com.pk.data.model.TribunePost;

/**
 * A post shown as its web page, for posts whose context is "external".
 */
public class WebPostFragment extends PostFragment {

    private WebView webView;

    public static WebPostFragment newInstance(TribunePost post, String categorySlug) {
        WebPostFragment fragment = new WebPostFragment();
        fragment.setArguments(createExtrasBundle(post, categorySlug));
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The base setup runs first; post, held by PostFragment, must be set before resolveLink is
        // called below.
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(post.resolveLink());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both pause and resume check for null, because webView is only assigned in onViewCreated.
        if (webView != null) webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }
}
