/*
 * Backs the PostAdapter rows with a PostLoader, handing counts, post lookups, removals and resets
 * to the loader and refreshing the whole list on its state and data callbacks. The loader's
 * listeners are registered before ensureInit runs, so notifications from the first load already
 * reach this adapter.
 */
package com.pk.ui.adapter;

import com.pk.data.api.PostLoader;
import com.pk.data.model.Post;
import com.pk.util.DataChangeListener;

public class PostLoaderAdapter extends PostAdapter implements PostLoader.StateListener {
    PostLoader loader;

    public PostLoaderAdapter(PostLoader loader, PostAdapter.Callback callback) {
        super(callback);
        this.loader = loader;
        setLoader(loader);
        loader.ensureInit();
    }

    @Override
    public boolean isPost(int position) {
        return position < loader.getCount();
    }

    @Override
    public int getItemCount() {
        // One extra footer row is shown until the loader reports that its data has ended.
        return loader.getCount() + (loader.dataEnded() ? 0 : 1);
    }

    @Override
    public Post postAtIndex(int index) {
        return loader.postAtIndex(index);
    }

    @Override
    protected void removePost(int index) {
        loader.removePost(index);
    }

    @Override
    public void clear() {
        super.clear();
        loader.reset();
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading, boolean dataEnded) {
        // Passes the loading flag to the base adapter before redrawing, so the redraw already uses
        // the new state.
        setLoading(isLoading);
        notifyDataSetChanged();
    }

    public void setLoader(PostLoader loader) {
        this.loader = loader;
        loader.setStateListener(this);
        loader.setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                notifyDataSetChanged();
            }
        });
        // Marks every row, footer included, as changed with a payload string rather than doing a
        // full reset.
        notifyItemRangeChanged(0, getItemCount(), "JUST CHECK BOOKMARKS AND READ");
    }
}
