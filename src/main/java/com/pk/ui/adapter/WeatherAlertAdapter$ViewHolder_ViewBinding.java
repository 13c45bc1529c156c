/*
 * Looks up the county and headline text views of an alert row and assigns them to the holder's
 * fields. unbind nulls both fields and throws on a second call, since target is cleared first. A
 * row layout without either id fails during construction.
 */
package com.pk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherAlertAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeatherAlertAdapter.ViewHolder target;

  @UiThread
  public WeatherAlertAdapter$ViewHolder_ViewBinding(WeatherAlertAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.county = Utils.findRequiredViewAsType(source, R.id.label_county, "field 'county'", TextView.class);
    target.headline = Utils.findRequiredViewAsType(source, R.id.label_headline, "field 'headline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherAlertAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.county = null;
    target.headline = null;
  }
}
