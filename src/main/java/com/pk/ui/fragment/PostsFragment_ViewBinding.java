/*
 * Looks up the ad banner, message view, swipe refresh layout and recycler in the fragment's view
 * and stores them on PostsFragment; unbind() sets them back to null. A subclass binding keeps its
 * own target field and clears its own fields before calling this unbind().
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.MessageView;

/**
 * Binds the views every post list shares. Subclass bindings call this constructor first.
 */
public class PostsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null marks a binding already cleared.
   */
  private PostsFragment target;

  @UiThread
  public PostsFragment_ViewBinding(PostsFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad, "field 'adView'", DFPBannerAdView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.messageView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
