/*
 * Finds the thumbnail, name and branding views of a thumbnail recommendation row and stores them
 * in the holder, after the base class has wired the row click. unbind nulls these three fields and
 * then lets the base class remove that listener.
 */
package com.pk.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pk.R;

public class TaboolaAdapter$ThumbViewHolder_ViewBinding extends TaboolaAdapter$ViewHolder_ViewBinding {
  private TaboolaAdapter.ThumbViewHolder target;

  @UiThread
  public TaboolaAdapter$ThumbViewHolder_ViewBinding(TaboolaAdapter.ThumbViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the layout lacks that id, so the item layout must contain all three
    // views.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.taboola_thumb, "field 'thumbnail'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.taboola_name, "field 'name'", TextView.class);
    target.branding = Utils.findRequiredViewAsType(source, R.id.taboola_branding, "field 'branding'", TextView.class);
  }

  @Override
  public void unbind() {
    TaboolaAdapter.ThumbViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.name = null;
    target.branding = null;

    super.unbind();
  }
}
