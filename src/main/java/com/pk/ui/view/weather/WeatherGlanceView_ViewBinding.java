/*
 * Fills the four view fields of WeatherGlanceView from its inflated layout and nulls them on
 * unbind; a missing id or a wrong view type throws during binding.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherGlanceView_ViewBinding implements Unbinder {
  private WeatherGlanceView target;

  @UiThread
  public WeatherGlanceView_ViewBinding(WeatherGlanceView target) {
    this(target, target);
  }

  @UiThread
  public WeatherGlanceView_ViewBinding(WeatherGlanceView target, View source) {
    this.target = target;

    // layout stays a plain View, so it is only looked up and is not checked against a class.
    target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
    target.dowLabel = Utils.findRequiredViewAsType(source, R.id.label_dow, "field 'dowLabel'", TextView.class);
    target.iconLabel = Utils.findRequiredViewAsType(source, R.id.label_icon, "field 'iconLabel'", WeatherIconsTextView.class);
    target.tempLabel = Utils.findRequiredViewAsType(source, R.id.label_temp, "field 'tempLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherGlanceView target = this.target;
    // unbind throws if it is called twice on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.dowLabel = null;
    target.iconLabel = null;
    target.tempLabel = null;
  }
}
