/*
 * Fills AboutFragment's station name, version and acknowledgment list fields with the required
 * views found by id, and clears them again on unbind.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or not of the given type.
    target.mStationText = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'mStationText'", TextView.class);
    target.mVersionText = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'mVersionText'", TextView.class);
    target.mAcknowledgmentList = Utils.findRequiredViewAsType(source, R.id.acknowledge_list, "field 'mAcknowledgmentList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // Only the first unbind works. Any later call throws, because target is nulled before the
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStationText = null;
    target.mVersionText = null;
    target.mAcknowledgmentList = null;
  }
}
