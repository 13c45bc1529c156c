package com.pk.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import timber.log.Timber;

/**
 * A vertical LinearLayoutManager that can measure every row so a list sits at its full height
 * inside a scrolling parent, and that survives adapters whose counts run ahead of their notices.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * With wrap on, the list asks for the height of all its rows instead of recycling off-screen
     * ones, as a list inside a NestedScrollView needs.
     */
    public WrapContentLinearLayoutManager makeWrap(boolean wrap) {
        setAutoMeasureEnabled(wrap);
        setRecycleChildrenOnDetach(wrap);
        return this;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The loading row can be inserted or removed before the count it reports is
            // updated; the next notify lays the list out again.
            Timber.w(e, "inconsistent adapter");
        }
    }
}
