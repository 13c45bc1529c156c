/*
 * Connects CoachMarksActivity's message-view and skip-label fields to views in a layout, and
 * disconnects them on unbind. ButterKnife.bind finds this class by name and calls the two-argument
 * constructor with the inflated content.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.MessageView;

public class CoachMarksActivity_ViewBinding implements Unbinder {
  private CoachMarksActivity target;

  @UiThread
  public CoachMarksActivity_ViewBinding(CoachMarksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoachMarksActivity_ViewBinding(CoachMarksActivity target, View source) {
    this.target = target;

    // A view that is missing or of the wrong class throws an exception whose message names the
    // field.
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'mMessageView'", MessageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.button_skip, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachMarksActivity target = this.target;
    // A second unbind fails fast because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageView = null;
    target.mTextView = null;
  }
}
