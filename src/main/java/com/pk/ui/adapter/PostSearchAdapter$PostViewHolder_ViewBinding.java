/*
 * Connects a PostSearchAdapter.PostViewHolder to its row layout: the constructor finds the image,
 * title and date views by id, stores them in the holder and wires the preview layout's click to
 * the holder's onClick, and unbind undoes all of it.
 */
package com.pk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class PostSearchAdapter$PostViewHolder_ViewBinding implements Unbinder {
  private PostSearchAdapter.PostViewHolder target;

  private View view2131820932;

  @UiThread
  public PostSearchAdapter$PostViewHolder_ViewBinding(final PostSearchAdapter.PostViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing one of these ids fails here instead of leaving
    // a null field.
    target.thumbImage = Utils.findRequiredViewAsType(source, R.id.post_image, "field 'thumbImage'", ImageView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'titleLabel'", TextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.post_date, "field 'timeStamp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_preview, "method 'onClick'");
    view2131820932 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap does not
    // trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostSearchAdapter.PostViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbImage = null;
    target.titleLabel = null;
    target.timeStamp = null;

    // The clicked view is kept in a field only so that its listener can be removed here.
    view2131820932.setOnClickListener(null);
    view2131820932 = null;
  }
}
