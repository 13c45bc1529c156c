/*
 * Shows a list of recommendations in a RecyclerView, using a thumbnail card for the first four
 * positions and a bulleted text row after that. Each holder binds its views through ButterKnife in
 * its constructor and stores the bound recommendation in rec. A click on the layout_recommendation
 * view then opens rec either inside the app or through an ACTION_VIEW intent. The adapter keeps
 * the recommendations given at construction and reads their list on every bind.
 */
package com.pk.ui.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synevo.util.PapyrusUtil;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.model.TaboolaRecommendation;
import com.pk.data.model.TaboolaRecommendations;
import com.pk.ui.activity.BaseActivity;
import com.pk.ui.activity.SoloPostActivity;
import com.pk.util.Rex;

import papyrus.warhol.Warhol;

public class TaboolaAdapter extends RecyclerView.Adapter<TaboolaAdapter.ViewHolder> {

    private static final int TYPE_THUMB = 0, TYPE_TEXT = 1;

    private TaboolaRecommendations recommendations;

    /**
     * result may be null or have an empty list; getItemCount then reports zero, so
     * onBindViewHolder is never reached with it.
     */
    public TaboolaAdapter(TaboolaRecommendations result) {
        this.recommendations = result;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 get the thumbnail layout and position 4 onward gets the text layout,
        // whatever the list holds.
        return (position < 4) ? TYPE_THUMB : TYPE_TEXT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == TYPE_THUMB) ?
            new ThumbViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taboola_thumb, parent, false)) :
            new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taboola_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position stays below the list size because getItemCount returned that size.
        holder.bind(recommendations.list.get(position));
    }

    @Override
    public int getItemCount() {
        return (recommendations != null && !PapyrusUtil.isEmpty(recommendations.list)) ?
            recommendations.list.size() : 0;
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by bind and read by openRecommendation, so a click acts on the item last bound to
         * this recycled holder.
         */
        TaboolaRecommendation rec;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Overrides must call this first so rec is set before they read it; the text holder reads
         * rec, not its argument.
         */
        @CallSuper
        void bind(TaboolaRecommendation recommendation) {
            rec = recommendation;
        }

        @OnClick(R.id.layout_recommendation)
        public void openRecommendation() {
            // Organic items open inside the app by their URL. All others hand rec.url to whatever
            // handles ACTION_VIEW.
            if (rec.isOrganic()) {
                SoloPostActivity.launch(rec.url);
            } else {
                // Intent to open
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(rec.url));
                BaseActivity.start(i, false);
            }
        }
    }

    public class ThumbViewHolder extends ViewHolder {

        @BindView(R.id.taboola_thumb) ImageView thumbnail;
        @BindView(R.id.taboola_name) TextView name;
        @BindView(R.id.taboola_branding) TextView branding;

        public ThumbViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(TaboolaRecommendation recommendation) {
            super.bind(recommendation);

            name.setText(recommendation.name);
            branding.setText(recommendation.branding);

            // Height is nine sixteenths of Rex.screenWidth(), then passed through Rex.dpi. Integer
            // division truncates, so a width of 360 gives 3240 / 16 = 202 before the conversion.
            thumbnail.getLayoutParams().height = Rex.dpi((Rex.screenWidth() * 9) / 16);

            Warhol.load(recommendation.getThumbUrl())
                .into(thumbnail);
        }
    }

    public class TextViewHolder extends ViewHolder {

        @BindView(R.id.taboola_name) TextView name;

        public TextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(TaboolaRecommendation recommendation) {
            super.bind(recommendation);

            // Branding is added, in brackets after three spaces, only when it is non-empty, so an
            // empty or null branding leaves just the bullet and the title.
            String title = rec.name, branding = "";
            if (!TextUtils.isEmpty(rec.branding))
                branding = "   (" + rec.branding + ")";

            SpannableString spanString = new SpannableString(Res.string(R.string.bullet) + title + branding);

            // Spans
            StyleSpan headerBold = new StyleSpan(Typeface.BOLD);
            TextAppearanceSpan brandingLight = new TextAppearanceSpan(name.getContext(), R.style.TextLightWeight);
            ForegroundColorSpan brandingGray = new ForegroundColorSpan(Res.color(R.color.grayish_darker_3));
            AbsoluteSizeSpan brandingSmall = new AbsoluteSizeSpan(10, true);

            // Span title
            spanString.setSpan(headerBold, 0, 2 + title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Span branding
            spanString.setSpan(brandingLight, 2 + title.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(brandingGray, 2 + title.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(brandingSmall, 2 + title.length(), spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            name.setText(spanString);
        }
    }
}
