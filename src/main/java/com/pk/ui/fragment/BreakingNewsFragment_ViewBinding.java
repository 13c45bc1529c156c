/*
 * Sets BreakingNewsFragment's recycler field from the view with id recycler, and nulls it on
 * unbind.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class BreakingNewsFragment_ViewBinding implements Unbinder {
  private BreakingNewsFragment target;

  @UiThread
  public BreakingNewsFragment_ViewBinding(BreakingNewsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakingNewsFragment target = this.target;
    // A second unbind throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
