/*
 * Binds the alert list's ListView into mAlertList by id and throws an exception naming the field
 * if the layout lacks it. unbind clears the field once and throws on a second call.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherAlertListFragment_ViewBinding implements Unbinder {
  private WeatherAlertListFragment target;

  @UiThread
  public WeatherAlertListFragment_ViewBinding(WeatherAlertListFragment target, View source) {
    this.target = target;

    target.mAlertList = Utils.findRequiredViewAsType(source, R.id.alert_list, "field 'mAlertList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherAlertListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind hit the check above.
    this.target = null;

    target.mAlertList = null;
  }
}
