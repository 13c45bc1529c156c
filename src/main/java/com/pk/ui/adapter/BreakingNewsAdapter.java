/*
 * Shows a list of posts, one row each with a thumbnail, HTML-decoded title, category name and
 * video marker. Each holder's bind sets all of these views for its post. It also sets a click
 * listener that records an analytics event with the category name and opens the breaking-news
 * pager with the whole list and the tapped row's position. The adapter keeps the caller's list
 * reference, so later changes to that list appear only once the adapter is notified.
 */
package com.pk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synevo.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.model.TribunePost;
import com.pk.ui.activity.BreakingNewsPostActivity;
import com.pk.util.Analytics;

import java.util.List;

import papyrus.warhol.Warhol;

/**
 * The full breaking-news list: one row per post, a tap opens the breaking-news pager at that post.
 */
public class BreakingNewsAdapter extends RecyclerView.Adapter<BreakingNewsAdapter.ViewHolder> {

    private final List<TribunePost> posts;

    public BreakingNewsAdapter(List<TribunePost> posts) {
        this.posts = posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_breaking_news, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(posts.get(position));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImage;
        final ImageView isVideoImage;
        final TextView titleLabel;
        final TextView categoryLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.image_thumb);
            isVideoImage = itemView.findViewById(R.id.preview_video);
            titleLabel = itemView.findViewById(R.id.preview_title);
            categoryLabel = itemView.findViewById(R.id.preview_category);
        }

        void bind(final TribunePost post) {
            Warhol.load(post.thumbnail)
                    .placeholder(R.drawable.ico_empty_article)
                    .into(thumbImage);
            titleLabel.setText(Html.fromHtml(post.title));
            // Resource id 0 clears the image, so a recycled row that showed the video marker loses
            // it when its new post has no videos.
            isVideoImage.setImageResource(PapyrusUtil.isEmpty(post.videos) ? 0 : R.drawable.video_icon);
            // A post without a category shows an empty label instead of the text left over from
            // the recycled row.
            categoryLabel.setText(post.category() == null ? "" : Html.fromHtml(post.category().name));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackBreakingNewsClicked(post.category() == null ? "" : post.category().name);
                    // getAdapterPosition is read at tap time rather than at bind time, so it
                    // follows inserts and moves made after binding; during a layout change it can
                    // be NO_POSITION (-1).
                    BreakingNewsPostActivity.launch(posts, getAdapterPosition());
                }
            });
        }
    }
}
