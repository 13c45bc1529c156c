/*
 * Assigns GalleryView's two buttons, pager, indicator and caption from views found by id. Taps on
 * the buttons call previousItem and nextItem through debouncing listeners. unbind nulls all five
 * fields and removes both listeners, and a second unbind throws. The one-argument constructor
 * looks up the views inside the target itself.
 */
package com.pk.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class GalleryView_ViewBinding implements Unbinder {
  private GalleryView target;

  /**
   * Held apart from the target's fields because unbind nulls those fields before it removes these
   * listeners.
   */
  private View previousButtonView;
  private View nextButtonView;

  @UiThread
  public GalleryView_ViewBinding(GalleryView target) {
    this(target, target);
  }

  @UiThread
  public GalleryView_ViewBinding(final GalleryView target, View source) {
    this.target = target;

    View view;
    // One view serves as both field and click source, so the description names both in case the
    // lookup fails.
    view = Utils.findRequiredView(source, R.id.button_previous, "field 'previousButton' and method 'previousItem'");
    target.previousButton = view;
    previousButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "field 'nextButton' and method 'nextItem'");
    target.nextButton = view;
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextItem();
      }
    });
    // Throws with a message naming the field if the id is missing or holds a view of another type.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previousButton = null;
    target.nextButton = null;
    target.pager = null;
    target.indicator = null;
    target.caption = null;

    // Removing the listeners stops the buttons from calling into the unbound target.
    previousButtonView.setOnClickListener(null);
    previousButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
