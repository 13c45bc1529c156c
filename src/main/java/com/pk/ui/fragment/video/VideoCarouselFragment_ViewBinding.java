/*
 * Finds the ViewPager with id R.id.pager in the source view, stores it in VideoCarouselFragment's
 * pager field, and clears it in unbind().
 */
package com.pk.ui.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class VideoCarouselFragment_ViewBinding implements Unbinder {
  private VideoCarouselFragment target;

  @UiThread
  public VideoCarouselFragment_ViewBinding(VideoCarouselFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCarouselFragment target = this.target;
    // Calling unbind() twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
