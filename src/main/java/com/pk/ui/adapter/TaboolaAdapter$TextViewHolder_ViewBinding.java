/*
 * Binds the text-row holder's name field to the taboola_name view of an inflated item, on top of
 * the shared recommendation-click binding, and clears both again in unbind.
 */
package com.pk.ui.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pk.R;

public class TaboolaAdapter$TextViewHolder_ViewBinding extends TaboolaAdapter$ViewHolder_ViewBinding {
  private TaboolaAdapter.TextViewHolder target;

  @UiThread
  public TaboolaAdapter$TextViewHolder_ViewBinding(TaboolaAdapter.TextViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.taboola_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    TaboolaAdapter.TextViewHolder target = this.target;
    // A second unbind throws here because target is nulled on the first call, before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;

    super.unbind();
  }
}
