/*
 * Puts a two-page PapyrusTabsFragment into a toolbar activity and checks the tab row, the pager,
 * the pages' onscreen flags and how tab clicks reach pages. It also checks that calls made on the
 * fragment before it is attached take effect once it is. Tabs supplies two content items whose
 * newInstance creates Page stubs carrying a title argument. Page records every onTabClicked call
 * and exposes the inherited tab view and onscreen flag to the test.
 */
package com.synevo.ui.tabs;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pk.R;
import com.synevo.PapyrusApp;
import com.synevo.ui.activity.PapyrusToolbarActivity;
import com.synevo.ui.fragment.PapyrusFragment;
import com.synevo.ui.fragment.PapyrusPageFragment;
import com.synevo.ui.toolbar.tabs.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PapyrusApp.class)
public class PapyrusTabsFragmentTest {

    public static class HostActivity extends PapyrusToolbarActivity {
        /**
         * Lets the test place a fragment as content through setContent.
         */
        void show(PapyrusFragment fragment) {
            setContent(fragment);
        }
    }

    public static class Page extends PapyrusPageFragment {
        final List<Boolean> tabClicks = new ArrayList<>();

        @Override
        protected int getLayoutRes() {
            return 0;
        }

        /**
         * Does not call the base onCreateView; it builds a TextView showing the title argument
         * instead.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(getArguments().getString("title"));
            return view;
        }

        @Override
        public void onTabClicked(boolean isReclick) {
            // Recorded in order: false for the click that selects the tab, true for a click on the
            // tab already selected.
            tabClicks.add(isReclick);
        }

        /**
         * tab and mOnscreen are inherited from PapyrusPageFragment.
         */
        View tabView() {
            return tab.view;
        }

        boolean onscreen() {
            return mOnscreen;
        }
    }

    public static class Tabs extends PapyrusTabsFragment {
        @Override
        protected List<ContentItem> getContentItems() {
            // Two items give two children in the tab strip: index 0 Latest, index 1 Sports.
            return Arrays.asList(item("Latest"), item("Sports"));
        }

        private static ContentItem item(final String title) {
            return new ContentItem(title) {
                @Override
                public PapyrusFragment newInstance() {
                    Page page = new Page();
                    Bundle args = new Bundle();
                    args.putString("title", title);
                    page.setArguments(args);
                    return page;
                }
            };
        }
    }

    @Test
    public void selectingATabShowsItsPageAndASecondClickIsAReclick() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Tabs tabs = new Tabs();
        activity.show(tabs);
        // Runs the posted fragment work so the tab row and pager exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        SlidingTabLayout tabRow = activity.findViewById(R.id.toolbar_tabs);
        assertEquals(View.VISIBLE, tabRow.getVisibility());
        assertEquals(2, tabRow.getTabStrip().getChildCount());
        ViewPager pager = tabs.getView().findViewById(R.id.papyrus_pager);

        View sportsTab = tabRow.getTabStrip().getChildAt(1);
        sportsTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The child fragments are taken by list position; the title check on index 1 confirms it
        // holds the Sports page.
        Page latest = (Page) tabs.getChildFragmentManager().getFragments().get(0);
        Page sports = (Page) tabs.getChildFragmentManager().getFragments().get(1);
        assertEquals("Sports", sports.getArguments().getString("title"));
        // A page's tab view is the very view in the tab strip that was clicked.
        assertSame(sportsTab, sports.tabView());
        assertFalse(latest.onscreen());
        assertTrue(sports.onscreen());

        // Clicking the selected tab again adds true after the earlier false; the Latest page got
        // no clicks at all.
        sportsTab.performClick();
        assertEquals(Arrays.asList(false, true), sports.tabClicks);
        assertTrue(latest.tabClicks.isEmpty());
    }

    @Test
    public void callsMadeBeforeAttachRunInTheirOrderOnAttach() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Tabs tabs = new Tabs();
        // Both calls happen before attach. The final GONE shows that both run in their order: if
        // only the first ran, or the order were reversed, the view would be VISIBLE.
        tabs.setLoadingVisible(true);
        tabs.setLoadingVisible(false);
        activity.show(tabs);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.papyrus_loading).getVisibility());
    }
}
