/*
 * Wires the seven view fields of a BreakingNewsHeaderAdapter.ViewHolder to their views by id under
 * a given root, checking each view's type, and nulls all seven on unbind.
 */
package com.pk.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class BreakingNewsHeaderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BreakingNewsHeaderAdapter.ViewHolder target;

  @UiThread
  public BreakingNewsHeaderAdapter$ViewHolder_ViewBinding(BreakingNewsHeaderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the expected class, so the item
    // layout must hold all seven ids with matching widget types.
    target.thumbImage = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'thumbImage'", ImageView.class);
    target.isVideoImage = Utils.findRequiredViewAsType(source, R.id.preview_video, "field 'isVideoImage'", ImageView.class);
    target.bookmarkImage = Utils.findRequiredViewAsType(source, R.id.preview_bookmark, "field 'bookmarkImage'", ImageView.class);
    target.isReadImage = Utils.findRequiredViewAsType(source, R.id.preview_checkmark, "field 'isReadImage'", ImageView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.preview_title, "field 'titleLabel'", TextView.class);
    target.categoryLabel = Utils.findRequiredViewAsType(source, R.id.preview_category, "field 'categoryLabel'", TextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.preview_time_stamp, "field 'timeStamp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakingNewsHeaderAdapter.ViewHolder target = this.target;
    // Calling unbind again throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its view references once unbound.
    target.thumbImage = null;
    target.isVideoImage = null;
    target.bookmarkImage = null;
    target.isReadImage = null;
    target.titleLabel = null;
    target.categoryLabel = null;
    target.timeStamp = null;
  }
}
