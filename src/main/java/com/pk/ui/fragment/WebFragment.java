/*
 * Shows one web page inside the app. newInstance stores a title and a URL in the arguments,
 * onViewCreated loads the URL into the layout's WebView with JavaScript and DOM storage on, and
 * configureToolbar puts the title in the toolbar. The pause and resume callbacks are passed on to
 * the WebView.
 */
package com.pk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.pk.R;

/**
 * A web page with its title in the toolbar (contact us, terms of use, privacy policy).
 */
public class WebFragment extends PapyrusToolbarFragment {

    private WebView webView;

    /**
     * The "title" and "url" keys written here are the keys read back later; a fragment not built
     * through this method has no arguments to read.
     */
    public static WebFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links stay in this page rather than leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(getArguments().getString("title"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView stays null until onViewCreated has run, hence the check in both callbacks.
        if (webView != null) webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }
}
