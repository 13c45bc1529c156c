/*
 * Wires a PostAdapter.PostViewHolder to the post preview row. Seven views are assigned to fields
 * by id, and two click targets are hooked up: the preview layout calls onClick and the right-hand
 * layout calls toggleBookmark. Both click views are held in fields so unbind, after clearing the
 * view fields, can detach their listeners. unbind may run only once per binding; a second call
 * throws.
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

public class PostAdapter$PostViewHolder_ViewBinding implements Unbinder {
  private PostAdapter.PostViewHolder target;

  /**
   * Click target for onClick, kept so unbind can detach its listener.
   */
  private View view2131820932;

  /**
   * Click target for toggleBookmark, kept so unbind can detach its listener.
   */
  private View view2131820937;

  @UiThread
  public PostAdapter$PostViewHolder_ViewBinding(final PostAdapter.PostViewHolder target, View source) {
    this.target = target;

    View view;
    // Any id missing from the row layout makes this constructor throw with the field's name, so
    // row_post_preview must carry all nine ids used here.
    target.thumbImage = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'thumbImage'", ImageView.class);
    target.isVideoImage = Utils.findRequiredViewAsType(source, R.id.preview_video, "field 'isVideoImage'", ImageView.class);
    target.bookmarkImage = Utils.findRequiredViewAsType(source, R.id.preview_bookmark, "field 'bookmarkImage'", ImageView.class);
    target.isReadImage = Utils.findRequiredViewAsType(source, R.id.preview_checkmark, "field 'isReadImage'", ImageView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.preview_title, "field 'titleLabel'", TextView.class);
    target.categoryLabel = Utils.findRequiredViewAsType(source, R.id.preview_category, "field 'categoryLabel'", TextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.preview_time_stamp, "field 'timeStamp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_preview, "method 'onClick'");
    view2131820932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_layout, "method 'toggleBookmark'");
    view2131820937 = view;
    // Debounced like the first listener, so repeat taps that arrive before it resets do not toggle
    // the bookmark again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBookmark();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostAdapter.PostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbImage = null;
    target.isVideoImage = null;
    target.bookmarkImage = null;
    target.isReadImage = null;
    target.titleLabel = null;
    target.categoryLabel = null;
    target.timeStamp = null;

    // The anonymous listeners captured the holder; detaching them here drops those references.
    view2131820932.setOnClickListener(null);
    view2131820932 = null;
    view2131820937.setOnClickListener(null);
    view2131820937 = null;
  }
}
