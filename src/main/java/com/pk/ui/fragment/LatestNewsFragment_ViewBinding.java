/*
 * Binds LatestNewsFragment's recycler, advisory view, new-post count layout and its two labels
 * from the inflated view, after the superclass bindings. Every lookup is required and type-checked
 * by Utils. unbind nulls these fields, then calls super.unbind last. No listeners are attached
 * here, so there is nothing to detach.
 */
package com.pk.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.AdvisoryView;

public class LatestNewsFragment_ViewBinding extends PostsFragment_ViewBinding {
  private LatestNewsFragment target;

  @UiThread
  public LatestNewsFragment_ViewBinding(LatestNewsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.advisoryView = Utils.findRequiredViewAsType(source, R.id.advisory_view, "field 'advisoryView'", AdvisoryView.class);
    // Fetched as a plain View, because postCountLayout needs no specific type.
    target.postCountLayout = Utils.findRequiredView(source, R.id.layout_new_posts, "field 'postCountLayout'");
    target.postCountLabel = Utils.findRequiredViewAsType(source, R.id.label_new_post_count, "field 'postCountLabel'", TextView.class);
    target.postTextLabel = Utils.findRequiredViewAsType(source, R.id.label_new_posts, "field 'postTextLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    LatestNewsFragment target = this.target;
    // The first unbind nulls target, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.advisoryView = null;
    target.postCountLayout = null;
    target.postCountLabel = null;
    target.postTextLabel = null;

    super.unbind();
  }
}
