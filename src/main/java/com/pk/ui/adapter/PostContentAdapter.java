/*
 * Renders one post as a vertical list: position 0 is a header drawn from the post's own fields,
 * and each later position n shows content item n-1. getItemViewType maps each item's class to a
 * view type, and onCreateViewHolder maps that type to a holder. onBindViewHolder then calls that
 * holder's bind. Every WebView that a web holder creates is kept in a shared list, so setOnScreen
 * can pause or resume all of them together. The callback gets header taps on posts with videos,
 * and gets scroll on/off requests while an embed is being touched.
 */
package com.pk.ui.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.synevo.util.PapyrusUtil;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.model.TribunePost;
import com.pk.data.model.content.BlockQuoteContentItem;
import com.pk.data.model.content.ContentItem;
import com.pk.data.model.content.GalleryContentItem;
import com.pk.data.model.content.ImageContentItem;
import com.pk.data.model.content.ParagraphContentItem;
import com.pk.data.model.content.TwitterContentItem;
import com.pk.ui.view.GalleryView;
import com.pk.util.Feedback;
import com.pk.util.Rex;
import com.pk.util.TribUtil;

import java.util.ArrayList;
import java.util.List;

import papyrus.warhol.Warhol;

/**
 * The body of a native post: a header (image, title, date and author, video count) and then one
 * row per content item. Embeds and tweets are shown in WebViews.
 */
public class PostContentAdapter extends RecyclerView.Adapter<PostContentAdapter.ViewHolder> {

    /**
     * Supplied by the host. onHeaderClicked fires only from a header whose post has videos.
     * setScrollingEnabled gets false on a touch down inside an embed, and true on the matching up
     * or cancel.
     */
    public interface ContentCallback {
        void onHeaderClicked();

        void setScrollingEnabled(boolean enabled);
    }

    /**
     * The header is always type 0 at position 0. TYPE_WEB is the fallback for any content item
     * class not matched in getItemViewType.
     */
    private static final int TYPE_HEADER = 0, TYPE_PARAGRAPH = 1, TYPE_IMAGE = 2, TYPE_BLOCKQUOTE = 3, TYPE_GALLERY = 4, TYPE_WEB = 5;

    /**
     * Appended only to the body of TwitterContentItem rows, so the tweet markup in the embed page
     * gets the widgets script to render it.
     */
    private static final String TWITTER_SCRIPT = "<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>";

    private final TribunePost post;
    private final ContentCallback callback;
    private final List<ContentItem> items;
    /**
     * Each WebView made by a WebViewHolder is added here in its constructor. This lets setOnScreen
     * pause or resume them all, including ones that are not currently bound.
     */
    private final List<WebView> webViews = new ArrayList<>();
    /**
     * Read when a new WebViewHolder is built. A web view created while the post is off screen
     * therefore starts paused.
     */
    private boolean onScreen;
    /**
     * Makes the story-viewed count fire at most once per adapter, however many times the post
     * comes back on screen.
     */
    private boolean viewed;

    /**
     * items is the post's own content list, not a copy. A null list becomes empty, so the adapter
     * then shows just the header (count 1).
     */
    public PostContentAdapter(TribunePost post, ContentCallback callback, String categorySlug) {
        this.post = post;
        this.callback = callback;
        this.items = post.content == null ? new ArrayList<ContentItem>() : post.content;
    }

    /**
     * Embedded pages run only while the post is on screen. The first time it comes on screen
     * counts as a story viewed for the feedback prompt.
     */
    public void setOnScreen(boolean onScreen) {
        this.onScreen = onScreen;
        for (WebView webView : webViews) {
            if (onScreen) webView.onResume();
            else webView.onPause();
        }
        // Checked after the web views are resumed. Only the first true call reaches Feedback, and
        // later ones skip it because viewed stays true.
        if (onScreen && !viewed) {
            viewed = true;
            Feedback.onStoryViewed();
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header. For example, 3 content items give 4 rows, and rows 1 to 3
        // show items 0 to 2.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        // Shift by one to skip the header row.
        ContentItem item = items.get(position - 1);
        if (item instanceof ParagraphContentItem) return TYPE_PARAGRAPH;
        if (item instanceof ImageContentItem) return TYPE_IMAGE;
        if (item instanceof BlockQuoteContentItem) return TYPE_BLOCKQUOTE;
        if (item instanceof GalleryContentItem) return TYPE_GALLERY;
        // Anything else, TwitterContentItem included, is shown as an HTML embed in a WebView.
        return TYPE_WEB;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.item_post_header, parent, false));
            case TYPE_PARAGRAPH:
                return new TextViewHolder(inflater.inflate(R.layout.item_content_paragraph, parent, false));
            case TYPE_BLOCKQUOTE:
                return new TextViewHolder(inflater.inflate(R.layout.item_content_blockquote, parent, false));
            case TYPE_IMAGE:
                return new ImageViewHolder(inflater.inflate(R.layout.item_content_image, parent, false));
            case TYPE_GALLERY:
                // Gallery and web rows are built in code rather than inflated, so their holders
                // set their own RecyclerView layout params.
                return new GalleryViewHolder(new GalleryView(parent.getContext()));
            default:
                return new WebViewHolder(new WebView(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The header holder reads the adapter's post directly, so it gets null instead of an item.
        holder.bind(position == 0 ? null : items.get(position - 1));
    }

    /**
     * HTML as text, without the blank lines a closing paragraph tag leaves at its end.
     */
    static CharSequence html(String content) {
        // A missing body shows as empty text rather than failing in Html.fromHtml.
        if (content == null) return "";
        CharSequence text = Html.fromHtml(content);
        // Walks end back over trailing whitespace. If the converted text is "Hi" followed by two
        // newlines, end goes from 4 to 2 and "Hi" is returned. Text that is all whitespace becomes
        // empty.
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(0, end);
    }

    /**
     * Common base so onBindViewHolder can call bind on any row without knowing its type.
     */
    abstract static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(ContentItem item);
    }

    /**
     * Non-static because bind reads the adapter's post and callback.
     */
    class HeaderViewHolder extends ViewHolder {
        final ImageView image;
        final ImageView play;
        final TextView title;
        final TextView dateAuthor;
        final View multipleVideos;
        final TextView videoCount;

        HeaderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.post_image);
            play = itemView.findViewById(R.id.post_image_play);
            title = itemView.findViewById(R.id.post_header);
            dateAuthor = itemView.findViewById(R.id.post_date_author);
            multipleVideos = itemView.findViewById(R.id.mult_vids_view);
            videoCount = itemView.findViewById(R.id.label_num_vids);
            // The sponsored label in the shared header layout is always hidden for these posts.
            itemView.findViewById(R.id.label_sponsored).setVisibility(View.GONE);
            // 16:9 across the screen width.
            image.getLayoutParams().height = Rex.displayMetrics().widthPixels * 9 / 16;
        }

        @Override
        void bind(ContentItem item) {
            // Null or empty video list means no play icon, no count badge and no click listener.
            boolean hasVideos = !PapyrusUtil.isEmpty(post.videos);
            // Uses the full image URL when present, otherwise the thumbnail. The placeholder shows
            // until loading completes.
            Warhol.load(TextUtils.isEmpty(post.imageUrl) ? post.thumbnail : post.imageUrl)
                    .placeholder(R.drawable.ico_empty_article)
                    .into(image);
            title.setText(Html.fromHtml(post.title));

            // When the post has no author, only the date string is used. Otherwise the date and
            // author are both formatted in.
            String date = TribUtil.formatLong(post.createdDate());
            dateAuthor.setText(TextUtils.isEmpty(post.author) ? Res.string(R.string.posted_date, date)
                    : Res.string(R.string.posted_date_author, date, post.author));

            play.setVisibility(hasVideos ? View.VISIBLE : View.GONE);
            // The multi-video badge needs at least two videos. A single video shows only the play
            // icon.
            multipleVideos.setVisibility(hasVideos && post.videos.size() > 1 ? View.VISIBLE : View.GONE);
            if (hasVideos) {
                videoCount.setText(Res.string(R.string.num_videos, post.videos.size()));
                // The video slot exists only for posts with videos.
                itemView.findViewById(R.id.post_image_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onHeaderClicked();
                    }
                });
            }
        }
    }

    /**
     * Static and shared by paragraph and blockquote rows, so both layouts must contain a
     * content_text view.
     */
    static class TextViewHolder extends ViewHolder {
        final TextView text;

        TextViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.content_text);
            // Lets links in the converted HTML respond to taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        void bind(ContentItem item) {
            text.setText(html(item.content));
        }
    }

    /**
     * An image row with an optional caption under it.
     */
    static class ImageViewHolder extends ViewHolder {
        final ImageView image;
        final TextView caption;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.content_image);
            caption = itemView.findViewById(R.id.content_caption);
        }

        @Override
        void bind(ContentItem item) {
            Warhol.load(item.url)
                    .placeholder(R.drawable.ico_empty_article)
                    .into(image);
            // The caption collapses when the item has no text. The text is still set, but to empty
            // in that case.
            caption.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
            caption.setText(html(item.content));
        }
    }

    /**
     * Wraps a GalleryView built in code.
     */
    static class GalleryViewHolder extends ViewHolder {
        GalleryViewHolder(GalleryView itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        void bind(ContentItem item) {
            // Safe to cast here because only GalleryContentItem is mapped to TYPE_GALLERY.
            GalleryContentItem gallery = (GalleryContentItem) item;
            // An empty or null gallery collapses the row and skips loading entirely.
            itemView.setVisibility(PapyrusUtil.isEmpty(gallery.gallery) ? View.GONE : View.VISIBLE);
            if (!PapyrusUtil.isEmpty(gallery.gallery)) {
                ((GalleryView) itemView).loadGallery(gallery.gallery);
            }
        }
    }

    /**
     * Non-static because it uses the adapter's callback, webViews list and onScreen flag.
     */
    class WebViewHolder extends ViewHolder {
        final WebView webView;

        @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
        WebViewHolder(WebView webView) {
            super(webView);
            this.webView = webView;
            webView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Needed for embed scripts, such as the Twitter widgets script, to run.
            webView.getSettings().setJavaScriptEnabled(true);
            // With a WebViewClient set, links inside an embed load in this WebView instead of
            // being handed to another app.
            webView.setWebViewClient(new WebViewClient());
            // The outer scroller holds still while an embed is being touched.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        callback.setScrollingEnabled(false);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        callback.setScrollingEnabled(true);
                    }
                    // Returning false leaves the event to the WebView, so the embed still scrolls
                    // and takes taps.
                    return false;
                }
            });
            // Registered once per holder. Recycled holders are not added again, because this runs
            // only at construction.
            webViews.add(webView);
            // Keeps an off-screen post's new embed from running until setOnScreen(true) resumes
            // it.
            if (!onScreen) webView.onPause();
        }

        @Override
        void bind(ContentItem item) {
            // A null body still loads the template, just with nothing inside it.
            String body = item.content == null ? "" : item.content;
            if (item instanceof TwitterContentItem) {
                body += TWITTER_SCRIPT;
            }
            // The base URL from resources lets relative URLs in the embed resolve. The body is
            // formatted into the embed template string.
            webView.loadDataWithBaseURL(Res.string(R.string.base_url_wordpress),
                    Res.string(R.string.template_embed, body), "text/html", "utf-8", null);
        }
    }
}
