/*
 * Binds the post pager activity's pager field to the ViewPager with id pager, looked up under the
 * given view or, by default, the window's decor view. A missing or wrongly typed view throws.
 * unbind nulls the field and the target, so unbinding twice throws IllegalStateException.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class PostPagerActivity_ViewBinding implements Unbinder {
  private PostPagerActivity target;

  @UiThread
  public PostPagerActivity_ViewBinding(PostPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostPagerActivity_ViewBinding(PostPagerActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
