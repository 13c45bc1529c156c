/*
 * Inflates a banner that shows the first advisory post's title above a horizontal list of all the
 * posts, and hides the whole view when the list is empty. The list starts at zero height. The more
 * button toggles it between 170 dp and collapsed, swapping the label text and the arrow direction.
 * The analytics event is sent on the first tap only.
 */
package com.pk.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synevo.util.Animations;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.model.TribunePost;
import com.pk.ui.adapter.BreakingNewsHeaderAdapter;
import com.pk.util.Analytics;

import java.util.List;

/**
 * This should be used for displaying things like context channel stories with a
 * label over them, such as breaking news or a severe weather alert.
 */

public class AdvisoryView extends LinearLayout {
    private List<TribunePost> mAdvisoryObjects;
    private View mClickableArea;
    private TextView mText;
    @BindView(R.id.more)
    TextView moreText;
    @BindView(R.id.more_news_arrow)
    ImageView arrow;

    /**
     * Limits the more-news analytics event to one per view instance.
     */
    boolean viewMoreClicked;
    @BindView(R.id.more_news_recycler)
    SnappyRecyclerView recycler;

    public AdvisoryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(getContext(), R.layout.advisory, this);
        ButterKnife.bind(this);
        mText = findViewById(R.id.text);
        mClickableArea = findViewById(R.id.clickable_area);


        //start out collapsed
        recycler.getLayoutParams().height = 0;
    }

    /**
     * An empty list hides the view but still gets an adapter and a click listener. One post or
     * several both show the first title. A null list throws at isEmpty.
     */
    public void bind(List<TribunePost> objects, View.OnClickListener listener) {
        mAdvisoryObjects = objects;
        if (mAdvisoryObjects.isEmpty()) {
            setVisibility(GONE);
        } else if (mAdvisoryObjects.size() == 1) {
            setVisibility(VISIBLE);
            mText.setText(objects.get(0).title);
        } else {
            setVisibility(VISIBLE);
            mText.setText(objects.get(0).title);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(new BreakingNewsHeaderAdapter(objects, getContext()));
        // The caller's listener covers only the clickable area; the more button has its own
        // handler.
        mClickableArea.setOnClickListener(listener);
    }

    @OnClick(R.id.more_news)
    public void expandMoreNews() {
        if (!viewMoreClicked) {
            Analytics.trackMoreBreakingNewsClicked();
            viewMoreClicked = true;
        }
        // A height of zero marks the collapsed state set in the constructor. Any other height
        // counts as expanded, so the tap shrinks the list.
        if (recycler.getLayoutParams().height == 0) {
            Animations.grow(recycler, Res.dpi(170));
            moreText.setText("Close");
            // Turning the arrow 180 degrees points it the other way while the list is expanded.
            arrow.setRotation(180);
        } else {
            Animations.shrink(recycler);
            moreText.setText("More Breaking News");
            arrow.setRotation(0);
        }
    }
}
