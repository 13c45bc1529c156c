/*
 * Connects SettingsSwitchView's text, switch and top-divider fields to the children with matching
 * ids, searching either the view itself or a given source. Missing or mistyped ids throw at
 * construction, and unbind nulls the fields but throws IllegalStateException if called a second
 * time.
 */
package com.pk.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class SettingsSwitchView_ViewBinding implements Unbinder {
  private SettingsSwitchView target;

  @UiThread
  public SettingsSwitchView_ViewBinding(SettingsSwitchView target) {
    this(target, target);
  }

  @UiThread
  public SettingsSwitchView_ViewBinding(SettingsSwitchView target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.switch_text, "field 'mText'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_switch, "field 'mSwitch'", Switch.class);
    // The divider is bound as a plain View, so only its presence is checked, not its type.
    target.mTopDivider = Utils.findRequiredView(source, R.id.switch_top_divider, "field 'mTopDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsSwitchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mSwitch = null;
    target.mTopDivider = null;
  }
}
