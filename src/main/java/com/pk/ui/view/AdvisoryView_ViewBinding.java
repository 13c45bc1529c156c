/*
 * Assigns AdvisoryView's recycler, label and arrow fields from views found by id, and routes
 * clicks on the more-news view to expandMoreNews through a debouncing listener. unbind nulls those
 * fields and removes the click listener. A second unbind throws. The one-argument constructor
 * searches inside the view itself.
 */
package com.pk.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pk.R;

public class AdvisoryView_ViewBinding implements Unbinder {
  private AdvisoryView target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View moreNewsView;

  @UiThread
  public AdvisoryView_ViewBinding(AdvisoryView target) {
    this(target, target);
  }

  @UiThread
  public AdvisoryView_ViewBinding(final AdvisoryView target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.more_news_recycler, "field 'recycler'", SnappyRecyclerView.class);
    target.moreText = Utils.findRequiredViewAsType(source, R.id.more, "field 'moreText'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.more_news_arrow, "field 'arrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.more_news, "method 'expandMoreNews'");
    moreNewsView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not expand and collapse the list at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandMoreNews();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvisoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later call hits the check above.
    this.target = null;

    target.recycler = null;
    target.moreText = null;
    target.arrow = null;

    moreNewsView.setOnClickListener(null);
    moreNewsView = null;
  }
}
