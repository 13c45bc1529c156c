/*
 * Fills a RecyclerView with posts plus up to three extra kinds of row: a feedback prompt inserted
 * at position 0, Nativo ad rows wherever a post reports that type, and a loading row for any
 * position isPost rejects. A concrete subclass supplies the posts through isPost and postAtIndex,
 * along with the item count. When the prompt is shown, the adapter turns an adapter position into
 * a post index by taking one off. getItemViewType, both onBindViewHolder methods and the click
 * handlers all apply that same shift. Holders are built per view type and bound in their base
 * constructor, then either filled by bind or, with the UPDATE_STATE payload, only have their
 * bookmark and read icons refreshed. The prompt row removes itself by clearing the shared flag
 * from inside its own holder.
 */
package com.pk.ui.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synevo.util.Animations;
import com.synevo.util.DateDelta;
import com.synevo.util.PapyrusUtil;
import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.cache.Bookmarks;
import com.pk.data.cache.ReadPosts;
import com.pk.data.model.Post;
import com.pk.data.model.TribunePost;
import com.pk.util.Analytics;
import com.pk.util.Feedback;
import com.pk.util.MessageDialog;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.nativo.sdk.NativoAdData;
import net.nativo.sdk.NativoTracker;

import papyrus.warhol.Warhol;

public abstract class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {

    /**
     * Receives the post index of a tapped post or ad row, with the prompt row already taken off.
     */
    public interface Callback {
        void onPostClicked(int index);
    }

    /**
     * Used for every position isPost rejects; onCreateViewHolder also gives a loading row to any
     * view type it does not recognise.
     */
    private static final int TYPE_LOADING = 1;
    /**
     * Also the post index that the prompt row maps to, since position 0 minus one is -1.
     */
    private static final int TYPE_FEEDBACK = -1;

    /**
     * A payload equal to this makes the payload onBindViewHolder refresh only a post row's
     * bookmark and read icons instead of rebinding it.
     */
    public static final String UPDATE_STATE = "JUST CHECK BOOKMARKS AND READ";
    public static final int NATIVO_FREQUENCY = 5;

    private String category;
    protected boolean isLoading;
    /**
     * When true, adapter position 0 is the prompt and every other position is one more than its
     * post index.
     */
    private boolean isShowingFeedback;

    /**
     * Built lazily from the first parent seen in onCreateViewHolder, then shared by all ad holders
     * for placement tracking.
     */
    private NativoTracker tracker = null;
    private Callback callback;

    public PostAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // With the prompt shown, position 0 becomes -1 and returns TYPE_FEEDBACK, while position 3
        // becomes post index 2. Without the prompt the && short-circuits, so no decrement happens
        // and position 3 stays index 3. Indexes that isPost accepts take the post's own type; all
        // others become TYPE_LOADING.
        return isShowingFeedback && --position == TYPE_FEEDBACK ? TYPE_FEEDBACK : isPost(position) ? postAtIndex(position).type : TYPE_LOADING;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first call builds the tracker, tied to that first parent.
        if(tracker == null) {
            tracker = new NativoTracker(parent);
        }

        ViewHolder holder;

        if(viewType == TYPE_FEEDBACK) {
            holder = new FeedbackPromptViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false));
        } else if(viewType == Post.TYPE_TRIB) {
            holder = new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_post_preview, parent, false));
        } else if(viewType == Post.TYPE_NATIVO) {
            // Ad rows reuse the post preview layout; NativoViewHolder hides the post-only icons
            // and collapses the row.
            holder = new NativoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_post_preview, parent,  false));
        } else {
            // Any other type, including TYPE_LOADING, gets the loading row.
            holder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Applies the same one-row shift as getItemViewType. Prompt and loading holders match
        // neither branch, so nothing is bound for them.
        position = isShowingFeedback ? --position : position;
        if(holder instanceof PostViewHolder) {
            PostViewHolder postHolder = (PostViewHolder) holder;
            Post post = postAtIndex(position);
            postHolder.bind(post.tribunePost());
        } else if(holder instanceof NativoViewHolder) {
            Post post = postAtIndex(position);
            // The holder is bound inside the callback, so it stays collapsed until nativoPost
            // delivers the ad data.
            post.nativoPost(new ValueCallback<NativoAdData>() {
                @Override
                public void onReceiveValue(NativoAdData value) {
                    NativoViewHolder nativoHolder = (NativoViewHolder)holder;
                    nativoHolder.bind(value);
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // With no payload, super forwards to the two-argument onBindViewHolder for a full bind.
        if(PapyrusUtil.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Payloads are ignored for every holder except post rows.
            if(!(holder instanceof PostViewHolder)) {
                return;
            }

            PostViewHolder postHolder = (PostViewHolder) holder;
            position = isShowingFeedback ? --position : position;

            // Only the first payload is checked; any other value leaves the row as it is.
            if(UPDATE_STATE.equals(payloads.get(0))) {
                postHolder.updateState(postAtIndex(position).tribunePost());
            }
        }
    }

    /**
     * Decides for each post index whether a post exists there; false turns the row into a loading
     * row.
     */
    public abstract boolean isPost(int index);

    protected abstract Post postAtIndex(int index);
    protected abstract void removePost(int index);

    /**
     * Acts only when the state changes, so repeated calls with the same value notify nothing. The
     * flag is set before the insert is notified and cleared after the removal is notified, so both
     * getItemCount calls run while isLoading is true.
     */
    public void setLoading(boolean loading) {
        if(loading && !isLoading) {
            isLoading = loading;
            notifyItemInserted(getItemCount());
        }
        else if(!loading && isLoading) {
            notifyItemRemoved(getItemCount() - 1);
            isLoading = loading;
        }
    }

    public void clear() {

    }

    public void setListCategory(String category) {

    }

    /**
     * Lets each holder release its own state; every holder in this class leaves recycle empty.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    /**
     * Inserting at 0 shifts every existing row down by one, matching the offset the other methods
     * now apply.
     */
    public void showFeedbackPrompt() {
        isShowingFeedback = true;
        notifyItemInserted(0);
    }

    /**
     * Base of all four row holders. Binding views in this constructor lets subclass constructors
     * use their bound fields right after super. The type parameter is the item bind takes, which
     * is Void for rows that carry no data.
     */
    public abstract class ViewHolder<T> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public abstract void bind(T item);

        /**
         * Does nothing by default; only PostViewHolder overrides it, for the payload path.
         */
        public void updateState(T item) {

        }

        public abstract void recycle();
    }

    public class PostViewHolder extends PostAdapter.ViewHolder<TribunePost> {
        /**
         * The last post bound. bind skips all work when handed an equal post, and the bookmark
         * handlers read its id.
         */
        private TribunePost post;

        @BindView(R.id.image_thumb) ImageView thumbImage;
        @BindView(R.id.preview_video) ImageView isVideoImage;

        @BindView(R.id.preview_bookmark) ImageView bookmarkImage;
        @BindView(R.id.preview_checkmark) ImageView isReadImage;

        @BindView(R.id.preview_title) TextView titleLabel;
        @BindView(R.id.preview_category) TextView categoryLabel;
        @BindView(R.id.preview_time_stamp) TextView timeStamp;

        public PostViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(TribunePost item) {
            // item must not be null. An equal post returns early, so a repeat bind redraws
            // nothing, bookmark and read icons included.
            if (item.equals(post))
                return;
            post = item;

            // set image
            Warhol.load(post.thumbnail)
                    .placeholder(R.drawable.ico_empty_article)
                    .into(thumbImage);
            // title and video icon
            titleLabel.setText(Html.fromHtml(post.title));
            // Resource 0 clears the image, so posts without videos show no icon.
            isVideoImage.setImageResource(PapyrusUtil.isEmpty(post.videos) ? 0 : R.drawable.video_icon);
            // category
            if(post.category() == null) {
                categoryLabel.setVisibility(View.GONE);
            } else {
                categoryLabel.setVisibility(View.VISIBLE);
                categoryLabel.setText(Html.fromHtml(post.category().name));
            }

            // If the story was posted within the last 2 hrs show the time posted
            DateDelta delta = DateDelta.create(post.createdDate(), new Date());
            // For example, a post 45 minutes old shows "45 min ago", one 2 hours old shows "2 hr
            // ago", and one 3 hours old or older than a day hides the label.
            if (delta.years > 0 || delta.months > 0 || delta.days > 0 || delta.hours > 2) {
                timeStamp.setVisibility(View.GONE);
            }
            else if(delta.hours == 0) {
                timeStamp.setVisibility(View.VISIBLE);
                timeStamp.setText(String.format(Locale.ENGLISH, "%d min ago", delta.minutes));
            }
            else {
                timeStamp.setVisibility(View.VISIBLE);
                timeStamp.setText(String.format(Locale.ENGLISH, "%d hr ago", delta.hours));
            }

            // The icons are set last, from the bookmark and read caches keyed by post id.
            updateState(post);
        }

        @Override
        public void updateState(TribunePost item) {
            // Reads the caches on every call, so a payload refresh shows their current contents.
            bookmarkImage.setImageResource(Bookmarks.contains(item.id) ? R.drawable.bookmark_selected : R.drawable.bookmark_unselected);
            isReadImage.setImageResource(ReadPosts.contains(item.id) ? R.drawable.ico_checkmark : 0);
        }

        @OnClick(R.id.layout_preview)
        public void onClick() {
            // getAdapterPosition counts the prompt row, so with the prompt shown one is taken off
            // to get the post index. It can also be RecyclerView.NO_POSITION while updates are
            // pending.
            callback.onPostClicked(isShowingFeedback ? getAdapterPosition() - 1 : getAdapterPosition());
        }

        @OnClick(R.id.right_layout)
        public void toggleBookmark() {
            // Flips the cached state: a post not yet bookmarked is added, and one already
            // bookmarked is removed.
            handleBookmarkToggled(!Bookmarks.contains(post.id));
        }

        private void handleBookmarkToggled(boolean state) {
            if(state) {
                MessageDialog.displayStorySaved(itemView.getContext());
                Bookmarks.add(post.id);
                bookmarkImage.setImageResource(R.drawable.bookmark_selected);
                // The bookmark is sent to Analytics only when the post has a category with a name.
                if(post.category() != null && post.category().name != null) {
                    Analytics.trackBookmarkFromList(post.category().name);
                }
            } else {
                Bookmarks.remove(post.id);
                bookmarkImage.setImageResource(R.drawable.bookmark_unselected);
            }
        }


        @Override
        public void recycle() {

        }
    }

    public class NativoViewHolder extends PostAdapter.ViewHolder<NativoAdData> {
        /**
         * The last ad bound; an equal ad skips the layout work once tracking has been started.
         */
        private NativoAdData ad;

        @BindView(R.id.image_thumb)
        ImageView thumbImage;
        @BindView(R.id.preview_video)
        ImageView isVideoImage;

        @BindView(R.id.preview_bookmark)
        ImageView bookmarkImage;
        @BindView(R.id.preview_checkmark)
        ImageView isReadImage;

        @BindView(R.id.preview_title)
        TextView titleLabel;
        @BindView(R.id.preview_category)
        TextView categoryLabel;
        @BindView(R.id.preview_time_stamp)
        TextView timeStamp;

        public NativoViewHolder(View itemView) {
            super(itemView);
            // Ad rows share the post layout, so the post-only icons are hidden and the row starts
            // at height 0 until an ad with content arrives.
            bookmarkImage.setVisibility(View.GONE);
            isReadImage.setVisibility(View.GONE);
            isVideoImage.setVisibility(View.GONE);

            itemView.getLayoutParams().height = 0;
        }

        @Override
        public void bind(final NativoAdData item) {
            // A missing ad, or one without content, sets the row height to 1 pixel.
            if(item == null || !item.isAdContentAvailable) {
                itemView.getLayoutParams().height = 1;
            }

            if(item == null) {
                return;
            }
            // Tracking starts on every non-null bind, before the equality check, so rebinding the
            // same ad still registers the view.
            tracker.startAdPlacementTrackingOnView(itemView, item);

            if(item.equals(ad)) {
                return;
            }
            ad = item;

            if (ad != null && ad.isAdContentAvailable) {
                // Grows the row with an animation, then fixes its height at 200 dp in the layout
                // params.
                Animations.grow(itemView, Res.dpi(200));
                itemView.getLayoutParams().height = Res.dpi(200);
                Warhol.load(ad.previewImageURL)
                        .into(thumbImage);

                titleLabel.setText(ad.title);
                // The sponsored string gets " by " plus the author's name, or an empty string when
                // no author name is set.
                categoryLabel.setText(Res.string(R.string.nativo_sponsored, TextUtils.isEmpty(ad.authorName) ? "" : " by "+ad.authorName));

                // If the story was posted within the last 2 hrs show the time posted
                DateDelta delta = DateDelta.create(ad.date, new Date());
                if (delta.years > 0 || delta.months > 0 || delta.days > 0 || delta.hours > 2) {
                    timeStamp.setVisibility(View.GONE);
                }
                else if(delta.hours == 0) {
                    timeStamp.setVisibility(View.VISIBLE);
                    timeStamp.setText(String.format(Locale.ENGLISH, "%d min ago", delta.minutes));
                }
                else {
                    timeStamp.setVisibility(View.VISIBLE);
                    timeStamp.setText(String.format(Locale.ENGLISH, "%d hr ago", delta.hours));
                }
            } else {
                // An ad without content collapses the row with the shrink animation.
                Animations.shrink(itemView);
            }
        }

        @Override
        public void recycle() {

        }

        @OnClick(R.id.layout_preview)
        public void onClick() {
            // Uses the same one-row offset as the post row's onClick.
            callback.onPostClicked(isShowingFeedback ? getAdapterPosition() - 1 : getAdapterPosition());
        }
    }


    /**
     * Shows the loading layout and binds nothing.
     */
    public class LoadingViewHolder extends PostAdapter.ViewHolder<Void> {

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

    /**
     * A two-stage prompt. The first layout asks a question; either answer slides it out and slides
     * in the second layout with follow-up text. The second layout's buttons remove the row from
     * the adapter.
     */
    public class FeedbackPromptViewHolder extends PostAdapter.ViewHolder<Void> {
        @BindView(R.id.layout_first)
        View mFirstLayout;
        @BindView(R.id.layout_second)
        View mSecondLayout;
        @BindView(R.id.text)
        TextView mText;
        @BindView(R.id.text_second)
        TextView mSecondText;
        @BindView(R.id.button_left)
        TextView mLeft;
        @BindView(R.id.button_right)
        TextView mRight;
        @BindView(R.id.button_left_second)
        TextView mSecondLeft;
        @BindView(R.id.button_right_second)
        TextView mSecondRight;

        /**
         * mState records the first answer so the second-stage buttons can choose their analytics
         * call and action.
         */
        private static final int STATE_HOME = 0;
        private static final int STATE_LIKE = 1;
        private static final int STATE_DISLIKE = -1;

        int mState;

        public FeedbackPromptViewHolder(View itemView) {
            super(itemView);
            // Counted as viewed each time a prompt holder is created, not each time it is bound.
            Analytics.trackUserSatisfactionViewed();
            mState = STATE_HOME;
            mText.setText(App.get().getResources().getString(R.string.feedback_message_home, App.get().getResources().getString(R.string.app_name)));
            mLeft.setText(App.get().getResources().getString(R.string.feedback_left_home));
            mRight.setText(App.get().getResources().getString(R.string.feedback_right_home));

            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackUserSatisfaction(false);
                    mState = STATE_DISLIKE;
                    mSecondText.setText(App.get().getResources().getString(R.string.feedback_message_dislike));
                    mSecondLeft.setText(App.get().getResources().getString(R.string.feedback_left_dislike));
                    mSecondRight.setText(App.get().getResources().getString(R.string.feedback_right_dislike));
                    // On a dislike, the first layout slides right by the full screen width and is
                    // hidden when the animation ends. The second layout starts one width to the
                    // left and slides in to 0.
                    mFirstLayout.animate().translationX(Resources.getSystem().getDisplayMetrics().widthPixels )
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                mFirstLayout.setVisibility(View.GONE);
                            }
                        })
                        .start();

                    mSecondLayout.setTranslationX(-Resources.getSystem().getDisplayMetrics().widthPixels );
                    mSecondLayout.animate().translationX(0)
                            .withStartAction(new Runnable() {
                                @Override
                                public void run() {
                                    mSecondLayout.setVisibility(View.VISIBLE);
                                }
                            })
                            .start();
                }
            });

            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackUserSatisfaction(true);
                    mState = STATE_LIKE;
                    mSecondText.setText(App.get().getResources().getString(R.string.feedback_message_like));
                    mSecondLeft.setText(App.get().getResources().getString(R.string.feedback_left_like));
                    mSecondRight.setText(App.get().getResources().getString(R.string.feedback_right_like));
                    // Mirrors the dislike animation: the first layout slides out to the left and
                    // the second comes in from the right.
                    mFirstLayout.animate().translationX(-Resources.getSystem().getDisplayMetrics().widthPixels )
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    mFirstLayout.setVisibility(View.GONE);
                                }
                            })
                            .start();

                    mSecondLayout.setTranslationX(Resources.getSystem().getDisplayMetrics().widthPixels );
                    mSecondLayout.animate().translationX(0)
                            .withStartAction(new Runnable() {
                                @Override
                                public void run() {
                                    mSecondLayout.setVisibility(View.VISIBLE);
                                }
                            })
                            .start();
                }
            });

            mSecondLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the flag before notifying, so later position lookups stop taking one
                    // off.
                    isShowingFeedback = false;
                    notifyItemRemoved(0);
                    // Records a declined rating or declined feedback, depending on the first
                    // answer.
                    if(mState == STATE_LIKE) {
                        Analytics.trackRating(false);
                    } else if(mState == STATE_DISLIKE) {
                        Analytics.trackFeedback(false);
                    }
                }
            });

            mSecondRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs in every state; in STATE_HOME nothing else happens and the row stays.
                    Feedback.onFeedback();
                    if(mState == STATE_LIKE) {
                        // After a like, calls App.openPlayStoreLink, removes the row and records
                        // an accepted rating.
                        App.openPlayStoreLink();
                        isShowingFeedback = false;
                        notifyItemRemoved(0);
                        Analytics.trackRating(true);
                    } else if(mState == STATE_DISLIKE) {
                        // After a dislike, calls App.openFeedbackChooser, removes the row and
                        // records accepted feedback.
                        App.openFeedbackChooser();
                        isShowingFeedback = false;
                        notifyItemRemoved(0);
                        Analytics.trackFeedback(true);
                    }
                }
            });
        }

        @Override
        public void bind(Void item) {

        }

        @Override
        public void recycle() {

        }
    }
}
