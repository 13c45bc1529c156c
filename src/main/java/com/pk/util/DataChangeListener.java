/*
 * A base listener in which every fine-grained change callback falls through to onDataChanged, so a
 * subclass may override just that catch-all or only the specific callbacks it needs. Each post
 * variant wraps the matching call in a Runnable handed to PapyrusExecutor.ui instead of calling it
 * directly, capturing its arguments as finals.
 */
package com.pk.util;

import com.synevo.util.PapyrusExecutor;

public class DataChangeListener {
    public void onDataChanged() {}

    public void onChanged(int position, int count) {
        onDataChanged();
    }

    public void onInserted(int position, int count) {
        onDataChanged();
    }

    public void onRemoved(int position, int count) {
        onDataChanged();
    }

    public void onMoved(int fromPosition, int toPosition) {
        onDataChanged();
    }

    /**
     * Goes through onChanged rather than onDataChanged, so a subclass's onChanged override still
     * sees posted changes.
     */
    public void postOnChanged(final int position, final int count) {
        PapyrusExecutor.ui(new Runnable() {
            @Override
            public void run() {
                onChanged(position, count);
            }
        });
    }

    public void postOnInserted(final int position, final int count) {
        PapyrusExecutor.ui(new Runnable() {
            @Override
            public void run() {
                onInserted(position, count);
            }
        });
    }

    public void postOnRemoved(final int position, final int count) {
        PapyrusExecutor.ui(new Runnable() {
            @Override
            public void run() {
                onRemoved(position, count);
            }
        });
    }

    public void postOnMoved(final int fromPosition, final int toPosition) {
        PapyrusExecutor.ui(new Runnable() {
            @Override
            public void run() {
                onMoved(fromPosition, toPosition);
            }
        });
    }

}
