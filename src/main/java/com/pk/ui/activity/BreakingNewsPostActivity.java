/*
 * Shows breaking-news posts in a swipeable pager opened at a given position, and the activity
 * title follows the page on screen. launch packs the posts and the start index into the extras,
 * and onCreate unpacks them. The adapter builds the pages and also listens to page changes. Each
 * page selection and each back press stores the current index as the result.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.iface.IBackHandler;
import com.pk.R;
import com.pk.data.model.TribunePost;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.adapter.BreakingNewsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BreakingNewsPostActivity extends BaseActivity implements IBackHandler, ViewPager.OnPageChangeListener {

	@BindView(R.id.pager)
	ViewPager pager;

	BreakingNewsPagerAdapter adapter;

	ParamsBuilder params;

	public static void launch(List<TribunePost> posts, int start) {
		Bundle args = new Bundle();
		args.putInt("start", start);
		// The list is copied into an ArrayList because Bundle accepts parcelable lists only as
		// that type.
		args.putParcelableArrayList("posts", new ArrayList<>(posts));
		start(BreakingNewsPostActivity.class, args, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackNavigation();
		ButterKnife.bind(this, setContent(R.layout.pager));

		params = getIntent().getParcelableExtra("PARAMS_BUILDER");

		int start = getIntent().getExtras().getInt("start");
		ArrayList<TribunePost> posts = getIntent().getParcelableArrayListExtra("posts");

		adapter = new BreakingNewsPagerAdapter(getSupportFragmentManager(), posts, start);
		pager.setAdapter(adapter);
		pager.setCurrentItem(start);
		pager.addOnPageChangeListener(this);

		pager.addOnPageChangeListener(adapter);

		// The first title is set directly here; later page changes update it through
		// onPageSelected.
		setActivityTitle(adapter.getPageTitle(start));

		setResult(RESULT_OK, new Intent().putExtra("index", start));
	}

	private void setActivityTitle(String title) {
		setTitle(title);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setActivityTitle(adapter.getPageTitle(position));
		setResult(RESULT_OK, new Intent().putExtra("index", position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public boolean handleBackPress() {
		setResult(RESULT_OK, new Intent().putExtra("index", pager.getCurrentItem()));
		return false;
	}
}
