/*
 * Pager adapter over a list of gallery images that also acts as the pager's page-change listener.
 * Each page is a new full-size ImageView that loads its URL and is added to the container. The
 * page object is that view itself, which isViewFromObject checks and destroyItem removes.
 * Selection events pass the position, the list size and the image to the Callback, while scroll
 * events are ignored. The callback fires only if the caller registers this adapter as the pager's
 * listener.
 */
package com.pk.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pk.R;
import com.pk.data.model.GalleryImage;

import java.util.List;

import papyrus.warhol.Warhol;

/**
 * One page per gallery image. As the pager's page listener it reports the selected image to its
 * callback.
 */
public class GalleryAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    public interface Callback {
        void onPageSelected(int position, int size, GalleryImage image);
    }

    private final Callback callback;
    private final List<GalleryImage> images;

    public GalleryAdapter(Callback callback, List<GalleryImage> images) {
        this.callback = callback;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Warhol.load(images.get(position).url)
                .placeholder(R.drawable.ico_empty_article)
                .into(image);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three images, selecting the second page calls onPageSelected(1, 3, images.get(1)),
        // which gives a caller enough to show "2 / 3".
        callback.onPageSelected(position, images.size(), images.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
