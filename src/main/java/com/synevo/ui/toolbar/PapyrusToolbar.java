package com.synevo.ui.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pk.R;
import com.synevo.ui.toolbar.tabs.SlidingTabLayout;
import com.synevo.ui.toolbar.tabs.SolidTabIndicator;
import com.synevo.ui.toolbar.tabs.TabIndicator;
import com.synevo.ui.toolbar.tabs.TabScrollBehavior;

/**
 * The screen's bar: navigation button, title, action buttons, an optional custom view and,
 * below them, the tab row (R.id.toolbar_tabs, hidden unless tabs are shown).
 */

public class PapyrusToolbar extends LinearLayout {

    /**
     * One icon button of the toolbar.
     */
    public static class Action {
        final int iconRes;
        final View.OnClickListener listener;

        public Action(int iconRes, View.OnClickListener listener) {
            this.iconRes = iconRes;
            this.listener = listener;
        }
    }

    private final ImageButton navigation;
    private final TextView title;
    private final ViewGroup actions;
    private final ViewGroup custom;
    private final SlidingTabLayout tabs;

    public PapyrusToolbar(Context context) {
        this(context, null);
    }

    public PapyrusToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.papyrus_toolbar, this, true);
        navigation = findViewById(R.id.papyrus_toolbar_navigation);
        title = findViewById(R.id.papyrus_toolbar_title);
        actions = findViewById(R.id.papyrus_toolbar_actions);
        custom = findViewById(R.id.papyrus_toolbar_custom);
        tabs = findViewById(R.id.toolbar_tabs);
        tabs.setTabIndicator(new SolidTabIndicator(Color.WHITE));
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /**
     * Replaces all action buttons; no actions clears them.
     */
    public void setActions(Action... newActions) {
        actions.removeAllViews();
        for (Action action : newActions) {
            ImageButton button = (ImageButton) LayoutInflater.from(getContext())
                    .inflate(R.layout.papyrus_toolbar_action, actions, false);
            button.setImageResource(action.iconRes);
            button.setOnClickListener(action.listener);
            actions.addView(button);
        }
    }

    /**
     * @param color a colour value, not a resource id
     */
    public void setToolbarBackground(int color) {
        setBackgroundColor(color);
    }

    public void setNavigation(int iconRes, View.OnClickListener listener) {
        navigation.setImageResource(iconRes);
        navigation.setOnClickListener(listener);
        navigation.setVisibility(VISIBLE);
    }

    /**
     * Inflates a layout into the toolbar, replacing an earlier custom view, and returns it.
     *
     * @param hideTitle true hides the title while the custom view is shown
     */
    public View injectCustom(int layoutRes, boolean hideTitle) {
        custom.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, custom, false);
        custom.addView(view);
        custom.setVisibility(VISIBLE);
        title.setVisibility(hideTitle ? GONE : VISIBLE);
        return view;
    }

    /**
     * Null draws no indicator.
     */
    public void setTabIndicator(TabIndicator indicator) {
        tabs.setTabIndicator(indicator);
    }

    public void setTabScrollBehavior(TabScrollBehavior behavior) {
        tabs.setTabScrollBehavior(behavior);
    }

    /**
     * The tab row; a tabs fragment fills it and shows it.
     */
    public SlidingTabLayout getTabs() {
        return tabs;
    }

    /**
     * Clears what a screen's content put in: title, actions, custom view and tabs. The navigation
     * button and background stay.
     */
    public void reset() {
        title.setText(null);
        title.setVisibility(VISIBLE);
        actions.removeAllViews();
        custom.removeAllViews();
        custom.setVisibility(GONE);
        tabs.clearTabs();
        tabs.setVisibility(GONE);
        tabs.setBackground(null);
        tabs.setTabIndicator(new SolidTabIndicator(Color.WHITE));
        tabs.setTabScrollBehavior(null);
    }
}
