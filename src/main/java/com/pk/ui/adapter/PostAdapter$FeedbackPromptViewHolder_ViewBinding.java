/*
 * Connects the feedback prompt row's views to the fields of a
 * PostAdapter.FeedbackPromptViewHolder. The constructor is run by ButterKnife.bind from
 * PostAdapter.ViewHolder's constructor and looks up each view by id under the inflated row; unbind
 * later releases them.
 */
package com.pk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class PostAdapter$FeedbackPromptViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  private PostAdapter.FeedbackPromptViewHolder target;

  @UiThread
  public PostAdapter$FeedbackPromptViewHolder_ViewBinding(PostAdapter.FeedbackPromptViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when its id is missing from the layout, so
    // item_feedback must contain all eight ids. The holder's constructor writes text into these
    // views right after this runs, so they must be set first.
    target.mFirstLayout = Utils.findRequiredView(source, R.id.layout_first, "field 'mFirstLayout'");
    target.mSecondLayout = Utils.findRequiredView(source, R.id.layout_second, "field 'mSecondLayout'");
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mSecondText = Utils.findRequiredViewAsType(source, R.id.text_second, "field 'mSecondText'", TextView.class);
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.button_left, "field 'mLeft'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.button_right, "field 'mRight'", TextView.class);
    target.mSecondLeft = Utils.findRequiredViewAsType(source, R.id.button_left_second, "field 'mSecondLeft'", TextView.class);
    target.mSecondRight = Utils.findRequiredViewAsType(source, R.id.button_right_second, "field 'mSecondRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostAdapter.FeedbackPromptViewHolder target = this.target;
    // Calling unbind twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstLayout = null;
    target.mSecondLayout = null;
    target.mText = null;
    target.mSecondText = null;
    target.mLeft = null;
    target.mRight = null;
    target.mSecondLeft = null;
    target.mSecondRight = null;
  }
}
