/*
 * Shows breaking news posts as cards sized to the display width less Res.dpi(20). Binding a card
 * starts a fetch keyed on the post's link slug. On the UI thread, the card is then filled from the
 * first fetched post, or from the list's own post when the fetch fails or returns nothing. A late
 * result is dropped if the holder has since been bound to another position. Tapping a card logs an
 * analytics event and opens the post pager at that position.
 */
package com.pk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.util.DateDelta;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.PapyrusUtil;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.PostPage;
import com.pk.data.model.TribunePost;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.activity.BreakingNewsPostActivity;
import com.pk.util.Analytics;
import com.pk.util.LinkUtils;
import com.pk.util.Rex;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import papyrus.warhol.Warhol;

public class BreakingNewsHeaderAdapter extends RecyclerView.Adapter<BreakingNewsHeaderAdapter.ViewHolder> {

    /**
     * The click handler also reads this list and passes all of it to BreakingNewsPostActivity.
     */
    List<TribunePost> posts;

    public BreakingNewsHeaderAdapter(List<TribunePost> posts, Context context) {
        this.posts = posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View postView = inflater.inflate(R.layout.item_breaking_news, parent, false);

        // Return a new holder instance
        return new ViewHolder(postView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.preview_video)
        ImageView isVideoImage;

        @BindView(R.id.preview_bookmark)
        ImageView bookmarkImage;

        @BindView(R.id.preview_checkmark)
        ImageView isReadImage;

        @BindView(R.id.image_thumb)
        ImageView thumbImage;

        @BindView(R.id.preview_title)
        TextView titleLabel;

        @BindView(R.id.preview_category)
        TextView categoryLabel;

        @BindView(R.id.preview_time_stamp)
        TextView timeStamp;

        /** The position last bound, so a fetch for an earlier one leaves the card alone. */
        int boundPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            int width = Rex.displayMetrics().widthPixels;
            // getLayoutParams is non-null here because onCreateViewHolder inflates with the
            // parent, which gives the view parent-supplied params.
            itemView.getLayoutParams().width = width - Res.dpi(20);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Integer position) {
            final TribunePost post = posts.get(position);
            // Recorded before the fetch so showPost can tell whether this holder still shows the
            // post when the reply arrives.
            boundPosition = position;

            ParamsBuilder params = new ParamsBuilder();
            params.setSlug(LinkUtils.resolveLinkSlug(post.resolveLink()));
            params.setPath(LinkUtils.resolveLinkSlug(post.resolveLink()));

            // Each branch posts its view update through PapyrusExecutor.ui rather than touching
            // views inside the callback.
            Wordpress.fetchNews(params, new TribCallback<PostPage>() {

                @Override
                public void otherwise() {
                    super.otherwise();
                    // A failed fetch shows the list's own post.
                    PapyrusExecutor.ui(new Runnable() {
                        @Override
                        public void run() {
                            showPost(post, position);
                        }
                    });
                }

                @Override
                public void onSuccess(PostPage result) {
                    // An empty result page falls back to the list's own post, the same as a failed
                    // fetch.
                    if (!PapyrusUtil.isEmpty(result.posts)) {
                        PapyrusExecutor.ui(new Runnable() {
                            @Override
                            public void run() {
                                showPost(result.posts.get(0), position);
                            }
                        });
                    } else {
                        PapyrusExecutor.ui(new Runnable() {
                            @Override
                            public void run() {
                                showPost(post, position);
                            }
                        });
                    }
                }
            });

        }

        private void showPost(final TribunePost post, final int position) {
            // If the holder was rebound during the fetch, boundPosition differs and the late
            // result is ignored; for example, a holder bound to 2 and then reused for 7 skips the
            // reply for 2.
            if (position != boundPosition) return;
            Warhol.load(post.thumbnail)
                    .placeholder(R.drawable.ico_empty_article)
                    .into(thumbImage);
            titleLabel.setText(Html.fromHtml(post.title));
            // Resource 0 clears a video icon left on a reused card when this post has no videos.
            isVideoImage.setImageResource(PapyrusUtil.isEmpty(post.videos) ? 0 :
                    R.drawable.video_icon);
            DateDelta delta = DateDelta.create(post.createdDate(), new Date());
            // A stamp whose hours exceed 2, or that has any days, months or years, is hidden. Zero
            // hours shows minutes, such as 45 min ago. One or two hours shows hours, so 2h59m
            // reads 2 hr ago.
            if (delta.years > 0 || delta.months > 0 || delta.days > 0 || delta.hours > 2) {
                timeStamp.setVisibility(View.GONE);
            } else if (delta.hours == 0) {
                timeStamp.setVisibility(View.VISIBLE);
                timeStamp.setText(String.format(Locale.ENGLISH, "%d min ago", delta.minutes));
            } else {
                timeStamp.setVisibility(View.VISIBLE);
                timeStamp.setText(String.format(Locale.ENGLISH, "%d hr ago", delta.hours));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.trackBreakingNewsClicked(post.category() == null ? "" : post.category().name);
                    // The list and this card's position are passed, not any fetched post, so the
                    // pager opens on the list's entry.
                    BreakingNewsPostActivity.launch(posts, position);
                }
            });
        }
    }

}
