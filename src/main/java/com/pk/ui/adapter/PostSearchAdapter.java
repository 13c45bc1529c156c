/*
 * Shows search results from a PostLoader as post rows followed by one loading row while more data
 * may come. The loader arrives later through setLoader, and the list stays empty until then. Post
 * rows show a thumbnail, title and date and report taps by position to the Callback, which also
 * receives the loader's loading-state changes, while the loader's data changes trigger full
 * refreshes.
 */
package com.pk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synevo.util.PapyrusExecutor;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.api.PostLoader;
import com.pk.data.model.TribunePost;
import com.pk.util.DataChangeListener;

import java.text.SimpleDateFormat;

import papyrus.warhol.Warhol;

public class PostSearchAdapter extends RecyclerView.Adapter<PostSearchAdapter.ViewHolder> {

    private static final int TYPE_POST = 0;
    private static final int TYPE_LOADING = 1;

    private PostLoader postLoader;

    private Callback callback;

    public PostSearchAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * The annotated view fields are bound in this constructor, so subclasses can use them as soon
     * as their own constructor body runs.
     */
    public abstract class ViewHolder<T> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public abstract void bind(T item);

        public abstract void recycle();
    }

    public class PostViewHolder extends ViewHolder<TribunePost> {

        @BindView(R.id.post_image) ImageView thumbImage;
        @BindView(R.id.post_title) TextView titleLabel;
        @BindView(R.id.post_date) TextView timeStamp;

        private TribunePost post;

        public PostViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(TribunePost item) {
            post = item;
            // Loads the thumbnail through Warhol with an empty-article placeholder; recycle clears
            // this load from the view.
            Warhol.load(post.thumbnail)
                    .placeholder(R.drawable.ico_empty_article)
                    .into(thumbImage);
            titleLabel.setText(Html.fromHtml(post.title));
            // The date pattern comes from a string resource, and a new formatter is built on every
            // bind.
            timeStamp.setText(new SimpleDateFormat(Res.string(R.string.format_date_short))
                    .format(item.createdDate()));
        }

        @Override
        public void recycle() {
            Warhol.clear(thumbImage);
        }

        @OnClick(R.id.layout_preview)
        public void onClick() {
            // Reports the holder's current adapter position, which follows the row if items have
            // moved since it was bound.
            callback.onPostClicked(getAdapterPosition());
        }
    }

    public class LoadingViewHolder extends ViewHolder<Void> {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Void item) {

        }

        @Override
        public void recycle() {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the loader's count are the trailing loading row, and without a
        // loader every position counts as loading.
        return postLoader == null || position >= postLoader.getCount() ? TYPE_LOADING : TYPE_POST;
    }

    @Override
    public PostSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_LOADING
                ? new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_loading, parent, false))
                : new PostViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_post_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        // Loading rows have nothing to bind.
        if (vh instanceof PostViewHolder) {
            ((PostViewHolder) vh).bind(postLoader.postAtIndex(position).tribunePost());
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets the holder release its image load before the view is reused for another row.
        holder.recycle();
    }

    @Override
    public int getItemCount() {
        // For example, 20 loaded posts with more to come give 21 rows, and once dataEnded is true
        // they give 20.
        return postLoader != null ? postLoader.getCount() + (postLoader.dataEnded() ? 0 : 1) : 0;
    }

    public void clear() {

        // All data lives in the loader, so resetting it is all that clearing needs; with no loader
        // set this does nothing.
        if (postLoader != null) {
            postLoader.reset();
        }
    }

    public void setLoader(PostLoader loader) {
        postLoader = loader;
        // Loading-state changes go straight to the caller's Callback rather than to this adapter.
        postLoader.setStateListener(callback);
        postLoader.setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                notifyDataSetChanged();
            }
        });

        // Queues one extra full refresh through PapyrusExecutor.ui, so the rows reflect the new
        // loader even before it reports a data change.
        PapyrusExecutor.ui(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public interface Callback extends PostLoader.StateListener {
        void onPostClicked(int position);
    }
}
