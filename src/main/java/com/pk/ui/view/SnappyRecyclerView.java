package com.pk.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A horizontal card list whose flings stop on one card at a time.
 */
public class SnappyRecyclerView extends RecyclerView {

    public SnappyRecyclerView(Context context) {
        this(context, null);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /**
     * The list grows from 0 high; cards measured while it was flat are measured again as it
     * grows instead of keeping their cached height of 0.
     */
    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout != null) layout.setMeasurementCacheEnabled(false);
        super.setLayoutManager(layout);
    }
}
