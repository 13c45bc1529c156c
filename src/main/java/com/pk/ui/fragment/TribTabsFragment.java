/*
 * Base for tabbed screens whose tabs are centered, uppercase white labels, each half the screen
 * width, with the selected one in bold. The toolbar drops its tab indicator and instead gives the
 * tab strip a TabIndicatorDrawable background. It also uses a scroll behavior that centers the
 * selected tab.
 */
package com.pk.ui.fragment;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synevo.ui.tabs.ContentItem;
import com.synevo.ui.tabs.PapyrusTabsFragment;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.ui.toolbar.tabs.Tab;
import com.synevo.ui.toolbar.tabs.TabScrollBehavior;
import com.synevo.ui.toolbar.tabs.TabStrip;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.ui.drawable.TabIndicatorDrawable;
import com.pk.util.CenterSelectedTabScrollBehavior;

/**
 * Manages navigational tabs.
 */
public abstract class TribTabsFragment extends PapyrusTabsFragment {

    /**
     * One instance per fragment, handed to the toolbar each time configureToolbar runs.
     */
    TabScrollBehavior tabScrollBehavior = new CenterSelectedTabScrollBehavior();

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        // With no separate indicator set, the tab strip's drawable background set below is what
        // the toolbar shows behind the tabs.
        mToolbar.setTabIndicator(null);
        mToolbar.setTabScrollBehavior(tabScrollBehavior);
        View tabView = mToolbar.findViewById(R.id.toolbar_tabs);
        tabView.setBackground(new TabIndicatorDrawable());
    }

    @Override
    public Tab createTab(TabStrip parent, ContentItem item) {
        return new Tab(createTabView(parent, item)) {

            @Override
            public void onSelectedStateChanged(View v, boolean selected) {
                // The cast holds because createTabView below always returns a TextView.
                TextView tv = (TextView) view;
                tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        };
    }

    @Override
    protected View createTabView(TabStrip parent, ContentItem item) {
        final TextView tv = new TextView(parent.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setAllCaps(true);
        tv.setTextColor(Res.color(android.R.color.white));
        tv.setText(item.getTitle());
        tv.setMinHeight(Res.dpi(45));

        // Width comes from the system display metrics; for example, a 1080 px wide screen gives
        // 540 px per tab, so two tabs fill the width and any more must scroll.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Resources.getSystem().getDisplayMetrics().widthPixels / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tv.setLayoutParams(params);
        return tv;
    }
}
