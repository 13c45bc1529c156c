/*
 * ButterKnife binding that assigns the four views of MyNewsPreferences by resource id and clears
 * them on unbind.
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

public class MyNewsPreferences_ViewBinding implements Unbinder {
  private MyNewsPreferences target;

  @UiThread public MyNewsPreferences_ViewBinding(MyNewsPreferences target) {
    // Without an explicit root, the views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public MyNewsPreferences_ViewBinding(MyNewsPreferences target, View source) {
    this.target = target;

    // Each lookup requires the view to exist, and the typed lookups also check its class.
    target.mLoadingView = Utils.findRequiredView(source, R.id.view_loading, "field 'mLoadingView'");
    target.mMainView = Utils.findRequiredView(source, R.id.view_main, "field 'mMainView'");
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.view_message, "field 'mMessageView'", MessageView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list_categories, "field 'mList'", RecyclerView.class);
  }

  @CallSuper @Override public void unbind() {
    MyNewsPreferences target = this.target;
    // A second unbind fails, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mMainView = null;
    target.mMessageView = null;
    target.mList = null;
  }
}
