/*
 * Shows an image gallery as a screen-width 16:9 pager, with an "n of m" indicator, a caption with
 * tappable links, and previous and next buttons. loadGallery installs an adapter that reports page
 * changes back through onPageSelected. That callback updates the indicator and caption and hides
 * whichever button would step past an end.
 */
package com.pk.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pk.R;
import com.pk.data.model.GalleryImage;
import com.pk.ui.adapter.GalleryAdapter;
import com.pk.util.Rex;

import java.util.List;

/**
 * A view for an image gallery.
 */
public class GalleryView extends LinearLayout implements GalleryAdapter.Callback {

    @BindView(R.id.button_previous)
    View previousButton;
    @BindView(R.id.button_next)
    View nextButton;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.indicator)
    TextView indicator;
    @BindView(R.id.caption)
    TextView caption;

    private GalleryAdapter adapter;

    public GalleryView(Context context) {
        super(context);
        init();
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.content_gallery, this, true);
        ButterKnife.bind(this);
        // The height uses integer math. For example, 1080 px wide gives 1080 * 9 = 9720, and 9720
        // / 16 = 607 px.
        pager.setLayoutParams(new RelativeLayout.LayoutParams(
            Rex.displayMetrics().widthPixels, Rex.displayMetrics().widthPixels * 9 / 16));
        // LinkMovementMethod makes links in the caption text respond to taps.
        caption.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void loadGallery(List<GalleryImage> imageList) {
        adapter = new GalleryAdapter(this, imageList);
        pager.addOnPageChangeListener(adapter);
        pager.setAdapter(adapter);
        // The first page's state is set by hand, since nothing reports the initial page. An empty
        // list throws at get(0).
        onPageSelected(0, imageList.size(), imageList.get(0));
    }

    @OnClick(R.id.button_previous)
    public void previousItem() {
        // The buttons are hidden at either end, so this normally stays within the pager's range.
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
    }

    @OnClick(R.id.button_next)
    public void nextItem() {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    @Override
    public void onPageSelected(int position, int size, GalleryImage image) {
        // For example, position 0 of 5 images reads "1 of 5".
        indicator.setText((position + 1) + " of " + size);
        caption.setText(image.content);

        if (position == 0) {
            previousButton.setVisibility(GONE);
        } else {
            previousButton.setVisibility(VISIBLE);
        }

        // The last page is position size - 1, so next is hidden there. With a single image, both
        // buttons are hidden.
        if (position + 1 >= size) {
            nextButton.setVisibility(GONE);
        } else {
            nextButton.setVisibility(VISIBLE);
        }
    }
}
