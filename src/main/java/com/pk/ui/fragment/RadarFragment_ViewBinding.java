/*
 * Connects a RadarFragment to its layout: the constructor looks up the two switches, the map view
 * and the time label by id and assigns them to the fragment's fields, and unbind clears those
 * fields again.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.wsi.android.framework.map.WSIMapView;

public class RadarFragment_ViewBinding implements Unbinder {
  private RadarFragment target;

  @UiThread
  public RadarFragment_ViewBinding(RadarFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type.
    target.mLoopSwitch = Utils.findRequiredViewAsType(source, R.id.switch_loop, "field 'mLoopSwitch'", Switch.class);
    target.mFutureSwitch = Utils.findRequiredViewAsType(source, R.id.switch_future, "field 'mFutureSwitch'", Switch.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", WSIMapView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.label_timestamp, "field 'timeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadarFragment target = this.target;
    // A second unbind throws, because the first one drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoopSwitch = null;
    target.mFutureSwitch = null;
    target.mMapView = null;
    target.timeLabel = null;
  }
}
