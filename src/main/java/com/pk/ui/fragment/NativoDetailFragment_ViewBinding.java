/*
 * Binds NativoDetailFragment's nine view fields to views in the inflated layout by id, failing on
 * a missing view or one of the wrong type. No click listeners are wired, so unbind only nulls the
 * fields. A second unbind throws.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class NativoDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null here means the bindings are already gone.
   */
  private NativoDetailFragment target;

  @UiThread
  public NativoDetailFragment_ViewBinding(NativoDetailFragment target, View source) {
    this.target = target;

    // headerLayout and multiVidView are bound as plain Views, so any view type passes the check.
    target.headerLayout = Utils.findRequiredView(source, R.id.post_image_layout, "field 'headerLayout'");
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.post_image, "field 'headerImage'", ImageView.class);
    target.playImage = Utils.findRequiredViewAsType(source, R.id.post_image_play, "field 'playImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.post_header, "field 'title'", TextView.class);
    target.sponsoredLabel = Utils.findRequiredViewAsType(source, R.id.label_sponsored, "field 'sponsoredLabel'", TextView.class);
    target.dateAndAuthor = Utils.findRequiredViewAsType(source, R.id.post_date_author, "field 'dateAndAuthor'", TextView.class);
    target.multiVidView = Utils.findRequiredView(source, R.id.mult_vids_view, "field 'multiVidView'");
    target.numVids = Utils.findRequiredViewAsType(source, R.id.label_num_vids, "field 'numVids'", TextView.class);
    // The fragment's finish may set this field to null before unbind does.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativoDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.headerLayout = null;
    target.headerImage = null;
    target.playImage = null;
    target.title = null;
    target.sponsoredLabel = null;
    target.dateAndAuthor = null;
    target.multiVidView = null;
    target.numVids = null;
    target.webView = null;
  }
}
