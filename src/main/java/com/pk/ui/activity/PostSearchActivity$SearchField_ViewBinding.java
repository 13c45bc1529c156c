/*
 * ButterKnife binder for the search toolbar holder: the constructor finds the required EditText
 * with id field_search inside the given view and stores it on the target, and unbind drops that
 * reference.
 */
package com.pk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class PostSearchActivity$SearchField_ViewBinding implements Unbinder {
  private PostSearchActivity.SearchField target;

  @UiThread
  public PostSearchActivity$SearchField_ViewBinding(PostSearchActivity.SearchField target,
      View source) {
    this.target = target;

    target.searchField = Utils.findRequiredViewAsType(source, R.id.field_search, "field 'searchField'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostSearchActivity.SearchField target = this.target;
    // A second unbind finds target already null and throws, so each binder clears its views only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchField = null;
  }
}
