/*
 * Binds the search activity's result list and message view: recycler to the RecyclerView with id
 * recycler, and messageView to the MessageView with id message_view. Both are looked up under the
 * given view or, by default, the window's decor view, and a missing view throws. unbind nulls both
 * fields and the target, and a second unbind throws IllegalStateException.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.MessageView;

public class PostSearchActivity_ViewBinding implements Unbinder {
  private PostSearchActivity target;

  @UiThread
  public PostSearchActivity_ViewBinding(PostSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostSearchActivity_ViewBinding(PostSearchActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.messageView = null;
  }
}
