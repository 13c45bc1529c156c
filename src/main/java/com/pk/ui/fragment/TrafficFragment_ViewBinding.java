/*
 * The constructor needs all three ids present in the source view, and unbind() may run once per
 * binding; a second call throws because target is already null.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.MessageView;

/**
 * Fills TrafficFragment's ad, web view and message view from the layout and clears them on unbind.
 */
public class TrafficFragment_ViewBinding implements Unbinder {
  private TrafficFragment target;

  @UiThread
  public TrafficFragment_ViewBinding(TrafficFragment target, View source) {
    this.target = target;

    // Each string names its field in the error thrown when that lookup fails, so a missing R.id.ad
    // is reported as mAdView.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad, "field 'mAdView'", DFPBannerAdView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind() sees null.
    this.target = null;

    target.mAdView = null;
    target.mWebView = null;
    target.messageView = null;
  }
}
