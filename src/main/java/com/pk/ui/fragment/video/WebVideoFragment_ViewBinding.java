/*
 * Binds WebVideoFragment's web view and play button, and makes a tap on the button call
 * playVideo(). unbind() nulls both fields and detaches the listener.
 */
package com.pk.ui.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class WebVideoFragment_ViewBinding implements Unbinder {
  private WebVideoFragment target;

  private View playButtonView;

  @UiThread
  public WebVideoFragment_ViewBinding(final WebVideoFragment target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // The button is found as a plain View first and cast afterwards, so the same view can be kept
    // in playButtonView for removing the listener later.
    view = Utils.findRequiredView(source, R.id.button_play, "field 'playButton' and method 'playVideo'");
    target.playButton = Utils.castView(view, R.id.button_play, "field 'playButton'", ImageView.class);
    playButtonView = view;
    // DebouncingOnClickListener drops repeat taps that land before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.playButton = null;

    // Detaching the listener drops the anonymous listener, and with it the reference to the old
    // target.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
