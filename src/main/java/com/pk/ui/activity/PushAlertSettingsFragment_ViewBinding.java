/*
 * ButterKnife binder for the push settings fragment: the constructor finds the switch, the message
 * label and the alerts list by id in the fragment's view and assigns them, and unbind nulls all
 * three.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.SettingsSwitchView;

public class PushAlertSettingsFragment_ViewBinding implements Unbinder {
  private PushAlertSettingsFragment target;

  @UiThread
  public PushAlertSettingsFragment_ViewBinding(PushAlertSettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or has another view type; the quoted text
    // names the field in that error.
    target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.switch_push, "field 'pushSwitch'", SettingsSwitchView.class);
    target.messageLabel = Utils.findRequiredViewAsType(source, R.id.label_message, "field 'messageLabel'", TextView.class);
    target.alertRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_alerts, "field 'alertRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushAlertSettingsFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pushSwitch = null;
    target.messageLabel = null;
    target.alertRecycler = null;
  }
}
