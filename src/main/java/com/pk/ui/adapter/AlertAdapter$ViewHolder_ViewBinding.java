/*
 * Fills an AlertAdapter.ViewHolder's mCounty and mHeadline fields from the label_county and
 * label_headline TextViews under a given root view, and nulls both on unbind.
 */
package com.pk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class AlertAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlertAdapter.ViewHolder target;

  @UiThread
  public AlertAdapter$ViewHolder_ViewBinding(AlertAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCounty = Utils.findRequiredViewAsType(source, R.id.label_county, "field 'mCounty'", TextView.class);
    target.mHeadline = Utils.findRequiredViewAsType(source, R.id.label_headline, "field 'mHeadline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertAdapter.ViewHolder target = this.target;
    // Unbind works once only: target is cleared first, so a repeated call throws instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCounty = null;
    target.mHeadline = null;
  }
}
