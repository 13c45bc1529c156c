/*
 * Pager over a caller-supplied list of top-news posts that returns both the list and the current
 * index to the caller. launch puts the posts under "POST" and the start index in the extras.
 * onCreate reads them back and keeps the list in a field so every result can carry it. The result
 * is rewritten on creation, on each page selection and on back press.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.iface.IBackHandler;
import com.synevo.iface.IResultCallback;
import com.pk.R;
import com.pk.data.model.TribunePost;
import com.pk.ui.adapter.PostListViewPagerAdapter;
import com.pk.ui.adapter.PostViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeaturedPostsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IBackHandler {

	@BindView(R.id.pager)
	ViewPager pager;

	PostViewPagerAdapter adapter;

	ArrayList<TribunePost> posts;

	public static void launch(List<TribunePost> posts, int start, IResultCallback callback) {
		Bundle args = new Bundle();
		args.putInt("start", start);
		args.putParcelableArrayList("POST", new ArrayList<>(posts));
		startForResult(FeaturedPostsActivity.class, args, callback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackNavigation();
		ButterKnife.bind(this, setContent(R.layout.pager));

		int start = getIntent().getExtras().getInt("start");
		posts = getIntent().getExtras().getParcelableArrayList("POST");

		adapter = new PostListViewPagerAdapter(getSupportFragmentManager(), posts, start, "Top News");
		pager.setAdapter(adapter);
		// Both listeners are attached before setCurrentItem, so the jump to start can reach them
		// as well.
		pager.addOnPageChangeListener(this);

		pager.addOnPageChangeListener(adapter);

		pager.setCurrentItem(start);

		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("POST", posts).putExtra("index", start));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setResult(RESULT_OK, new Intent().putExtra("index", position).putParcelableArrayListExtra("POST", posts));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public boolean handleBackPress() {
		// Unlike the bookmark pager, this activity has its adapter from onCreate onward, so
		// getCurrentItem reflects the page actually shown.
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("POST", posts).putExtra("index", pager.getCurrentItem()));
		return false;
	}
}
