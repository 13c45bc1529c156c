/*
 * Binds the breaking-news activity's pager field to the ViewPager with id pager, looked up under
 * the given view or, by default, under the window's decor view. A missing or wrongly typed view
 * throws. unbind clears the field and drops the target; calling unbind a second time throws
 * IllegalStateException.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class BreakingNewsPostActivity_ViewBinding implements Unbinder {
  private BreakingNewsPostActivity target;

  @UiThread
  public BreakingNewsPostActivity_ViewBinding(BreakingNewsPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BreakingNewsPostActivity_ViewBinding(BreakingNewsPostActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakingNewsPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
