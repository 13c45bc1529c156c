/*
 * Toolbar fragment created by getInstance that reports 0 as its layout resource to its base class.
 */
package com.pk.ui.fragment;

import com.synevo.ui.fragment.PapyrusToolbarFragment;

public class NewsFragment extends PapyrusToolbarFragment {
    public static NewsFragment getInstance() {
        return new NewsFragment();
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }
}
