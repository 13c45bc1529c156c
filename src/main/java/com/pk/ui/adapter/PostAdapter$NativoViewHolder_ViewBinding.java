/*
 * Wires a PostAdapter.NativoViewHolder to its row. Seven image and text views are assigned to the
 * holder's fields by id, and the preview layout gets a click listener that calls the holder's
 * onClick. That layout view is kept in a field so unbind can clear the view fields and then detach
 * the listener. The constructor must run before unbind, and unbind may run only once per binding.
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

public class PostAdapter$NativoViewHolder_ViewBinding implements Unbinder {
  private PostAdapter.NativoViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View view2131820932;

  @UiThread
  public PostAdapter$NativoViewHolder_ViewBinding(final PostAdapter.NativoViewHolder target, View source) {
    this.target = target;

    View view;
    target.thumbImage = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'thumbImage'", ImageView.class);
    target.isVideoImage = Utils.findRequiredViewAsType(source, R.id.preview_video, "field 'isVideoImage'", ImageView.class);
    target.bookmarkImage = Utils.findRequiredViewAsType(source, R.id.preview_bookmark, "field 'bookmarkImage'", ImageView.class);
    target.isReadImage = Utils.findRequiredViewAsType(source, R.id.preview_checkmark, "field 'isReadImage'", ImageView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.preview_title, "field 'titleLabel'", TextView.class);
    target.categoryLabel = Utils.findRequiredViewAsType(source, R.id.preview_category, "field 'categoryLabel'", TextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.preview_time_stamp, "field 'timeStamp'", TextView.class);
    // If layout_preview is missing from the row, this throws with the method name as the
    // description.
    view = Utils.findRequiredView(source, R.id.layout_preview, "method 'onClick'");
    view2131820932 = view;
    // The debouncing listener drops repeat taps that arrive before it resets, so a burst of clicks
    // reaches onClick once.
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
    PostAdapter.NativoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbImage = null;
    target.isVideoImage = null;
    target.bookmarkImage = null;
    target.isReadImage = null;
    target.titleLabel = null;
    target.categoryLabel = null;
    target.timeStamp = null;

    // Removing the listener drops the anonymous class's captured reference to the holder.
    view2131820932.setOnClickListener(null);
    view2131820932 = null;
  }
}
