/*
 * Pages through the saved posts from a caller-given index and hands back the index of the page the
 * user ended on. Bookmarks load asynchronously, so the pager only gets its adapter inside the
 * callback, while this activity listens for page changes from the start. Every page selection and
 * back press rewrites the result, so the caller receives the latest index.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.webkit.ValueCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.iface.IBackHandler;
import com.synevo.iface.IResultCallback;
import com.pk.R;
import com.pk.data.cache.Bookmarks;
import com.pk.data.model.TribunePost;
import com.pk.ui.adapter.PostListViewPagerAdapter;
import com.pk.ui.adapter.PostViewPagerAdapter;

import java.util.List;

public class BookmarkPagerActivity extends BaseActivity implements IBackHandler, ViewPager.OnPageChangeListener {

	@BindView(R.id.pager)
	ViewPager pager;

	PostViewPagerAdapter adapter;

	public static void launch(int start, IResultCallback callback) {
		Bundle args = new Bundle();
		args.putInt("start", start);
		startForResult(BookmarkPagerActivity.class, args, callback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackNavigation();
		ButterKnife.bind(this, setContent(R.layout.pager));

		final int start = getIntent().getExtras().getInt("start");

		Bookmarks.get(new ValueCallback<List<TribunePost>>() {
			@Override
			public void onReceiveValue(List<TribunePost> posts) {
				adapter = new PostListViewPagerAdapter(getSupportFragmentManager(), posts, start, "Saved");
				pager.setAdapter(adapter);
				pager.setCurrentItem(start);
				pager.addOnPageChangeListener(adapter);
			}
		});

		pager.addOnPageChangeListener(this);

		// Seeds the result with start so the caller gets a valid index even if no page is ever
		// selected.
		setResult(RESULT_OK, new Intent().putExtra("index", start));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setResult(RESULT_OK, new Intent().putExtra("index", position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public boolean handleBackPress() {
		// Until the bookmark callback installs the adapter, the pager reports item 0 here rather
		// than start.
		setResult(RESULT_OK, new Intent().putExtra("index", pager.getCurrentItem()));
		return false;
	}
}
