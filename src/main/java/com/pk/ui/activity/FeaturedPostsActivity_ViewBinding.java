/*
 * Binds the featured-posts activity's pager field to the ViewPager with id pager, searching the
 * given view or, by default, the window's decor view. A missing view or a view of another type
 * throws. unbind nulls the field and forgets the target, so unbinding twice throws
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

public class FeaturedPostsActivity_ViewBinding implements Unbinder {
  private FeaturedPostsActivity target;

  @UiThread
  public FeaturedPostsActivity_ViewBinding(FeaturedPostsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeaturedPostsActivity_ViewBinding(FeaturedPostsActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedPostsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
