/*
 * Offers two ways in: a one-argument constructor for a view that searches its own children, and a
 * two-argument one that searches any given source.
 */
package com.pk.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

/**
 * Fills GetAppView's icon and text fields from its inflated children and clears them on unbind.
 */
public class GetAppView_ViewBinding implements Unbinder {
  private GetAppView target;

  @UiThread
  public GetAppView_ViewBinding(GetAppView target) {
    // Passes the view itself as source, so R.id.left_image and R.id.text must already be inflated
    // into it when this runs.
    this(target, target);
  }

  @UiThread
  public GetAppView_ViewBinding(GetAppView target, View source) {
    this.target = target;

    target.mLeftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetAppView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeat unbind() throws.
    this.target = null;

    target.mLeftImage = null;
    target.mText = null;
  }
}
