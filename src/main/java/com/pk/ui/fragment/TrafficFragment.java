/*
 * Shows a traffic page from the site's native traffic path in a WebView together with a banner ad,
 * or a no-network message when offline. Connectivity is checked once, when the view is created,
 * and nothing reloads if the connection comes back later.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.model.DfpAd;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.MessageView;

public class TrafficFragment extends PapyrusToolbarFragment {

    @BindView(R.id.ad)
    DFPBannerAdView mAdView;

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.message_view)
    MessageView messageView;

    public static TrafficFragment newInstance() {
        return new TrafficFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_traffic;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // When offline, neither the page nor the ad is loaded.
        if (App.isNetworkConnected()) {
            mWebView.setVisibility(View.VISIBLE);
            // Settings are applied before loadUrl so the first page load already runs with
            // scripts, DOM storage, pop-up windows and geolocation enabled.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setSupportMultipleWindows(true);
            mWebView.getSettings().setGeolocationEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl(Res.string(R.string.base_url_wordpress) + "/native/traffic");

            // The ad unit id is dfp_id plus ".traffic", and the ad gets the site's public traffic
            // url, not the native one loaded above.
            mAdView.bind(new DfpAd(getString(R.string.dfp_id) + ".traffic", "", null), "traffic", Res.string(R.string.base_url_wordpress) + "/traffic", false);
        } else {
            mWebView.setVisibility(View.GONE);
            messageView.bindNoNetwork();
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.item_traffic));
    }
}
