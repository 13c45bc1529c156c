/*
 * Binds NativePostFragment's annotated fields to views in the inflated layout and wires the
 * correction button. The constructor looks up each view by id and fails if one is missing or of
 * the wrong type. The suggest_correction view is kept so that unbind can remove its click
 * listener. unbind nulls every bound field and may run only once.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.DFPBannerAdView;

public class NativePostFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone.
   */
  private NativePostFragment target;

  /**
   * Held only so that unbind can detach the listener; the fragment has no field for this view.
   */
  private View suggestCorrectionView;

  @UiThread
  public NativePostFragment_ViewBinding(final NativePostFragment target, View source) {
    this.target = target;

    View view;
    target.scroller = Utils.findRequiredViewAsType(source, R.id.scroller, "field 'scroller'", NestedScrollView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", LinearLayout.class);
    target.contentRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'contentRecycler'", RecyclerView.class);
    target.taboolaRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_taboola, "field 'taboolaRecycler'", RecyclerView.class);
    target.videoContainer = Utils.findRequiredView(source, R.id.container_video, "field 'videoContainer'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad, "field 'adView'", DFPBannerAdView.class);
    view = Utils.findRequiredView(source, R.id.suggest_correction, "method 'suggestCorrection'");
    suggestCorrectionView = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // double tap opens one correction screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.suggestCorrection();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NativePostFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scroller = null;
    target.scrollContent = null;
    target.contentRecycler = null;
    target.taboolaRecycler = null;
    target.videoContainer = null;
    target.refreshLayout = null;
    target.adView = null;

    suggestCorrectionView.setOnClickListener(null);
    suggestCorrectionView = null;
  }
}
