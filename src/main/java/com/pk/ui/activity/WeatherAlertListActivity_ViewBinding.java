/*
 * Connects the activity's alertRecycler field to the RecyclerView with id recycler and clears it
 * again on unbind, following Butter Knife's Unbinder contract.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherAlertListActivity_ViewBinding implements Unbinder {
  private WeatherAlertListActivity target;

  @UiThread
  public WeatherAlertListActivity_ViewBinding(WeatherAlertListActivity target) {
    // With no root given, views are looked up under the window's decor view, so the activity's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeatherAlertListActivity_ViewBinding(WeatherAlertListActivity target, View source) {
    this.target = target;

    target.alertRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'alertRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherAlertListActivity target = this.target;
    // A second unbind finds target already null and fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertRecycler = null;
  }
}
