/*
 * Wires CategoryPostsListFragment's scrim, subcategory drawer and subcategory recycler from the
 * inflated view, after the superclass has bound its own fields. A debouncing click listener on the
 * scrim calls closeDrawer. unbind reverses the work: it clears the fields, detaches the listener,
 * then lets the superclass unbind.
 */
package com.pk.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class CategoryPostsListFragment_ViewBinding extends PostsFragment_ViewBinding {
  private CategoryPostsListFragment target;

  /**
   * Keeps the scrim view so that unbind can remove its click listener after the fragment's fields
   * are cleared.
   */
  private View view2131820784;

  @UiThread
  public CategoryPostsListFragment_ViewBinding(final CategoryPostsListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scrim, "field 'scrim' and method 'closeDrawer'");
    target.scrim = view;
    view2131820784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDrawer();
      }
    });
    target.subcategoriesDrawer = Utils.findRequiredView(source, R.id.drawer_subcategories, "field 'subcategoriesDrawer'");
    target.subcategoryRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_subcategories, "field 'subcategoryRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryPostsListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrim = null;
    target.subcategoriesDrawer = null;
    target.subcategoryRecycler = null;

    view2131820784.setOnClickListener(null);
    view2131820784 = null;

    super.unbind();
  }
}
