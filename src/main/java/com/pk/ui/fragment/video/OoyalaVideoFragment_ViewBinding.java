/*
 * Binds the Ooyala player layout into the fragment's playerLayout field and clears it again on
 * unbind. A second unbind throws.
 */
package com.pk.ui.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ooyala.android.OoyalaPlayerLayout;
import com.pk.R;

public class OoyalaVideoFragment_ViewBinding implements Unbinder {
  private OoyalaVideoFragment target;

  @UiThread
  public OoyalaVideoFragment_ViewBinding(OoyalaVideoFragment target, View source) {
    this.target = target;

    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.video_ooyala, "field 'playerLayout'", OoyalaPlayerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OoyalaVideoFragment target = this.target;
    // Once target is nulled below, any later call fails here, so the field is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerLayout = null;
  }
}
