/*
 * Adds the where label to the shared post-list binding. The base constructor binds the ad, message
 * view, refresh layout and recycler before the two fields here are set.
 */
package com.pk.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pk.R;

public class NearMeFragment_ViewBinding extends PostsFragment_ViewBinding {
  private NearMeFragment target;

  @UiThread
  public NearMeFragment_ViewBinding(NearMeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.whereLabel = Utils.findRequiredViewAsType(source, R.id.label_where, "field 'whereLabel'", TextView.class);
    // R.id.recycler is the same id the base binding looked up, so this finds the same view again.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NearMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.whereLabel = null;
    target.recyclerView = null;

    // The base unbind() runs last and clears the shared views, recyclerView included.
    super.unbind();
  }
}
