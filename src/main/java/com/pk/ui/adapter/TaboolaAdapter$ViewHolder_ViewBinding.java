/*
 * Wires a click on the layout_recommendation view of any recommendation row to the holder's
 * openRecommendation. It keeps that view so unbind can detach the listener again. Subclass
 * bindings call this constructor first and this unbind last.
 */
package com.pk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class TaboolaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaboolaAdapter.ViewHolder target;

  private View layoutRecommendationView;

  @UiThread
  public TaboolaAdapter$ViewHolder_ViewBinding(final TaboolaAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_recommendation, "method 'openRecommendation'");
    layoutRecommendationView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap opens
    // the recommendation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRecommendation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaboolaAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    layoutRecommendationView.setOnClickListener(null);
    layoutRecommendationView = null;
  }
}
