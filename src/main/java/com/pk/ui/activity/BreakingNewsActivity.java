/*
 * Hosts the breaking-news fragment under a toolbar with a back arrow and a fixed title.
 */
package com.pk.ui.activity;

import android.os.Bundle;

import com.synevo.ui.toolbar.PapyrusToolbar;
import com.pk.R;
import com.pk.ui.fragment.BreakingNewsFragment;

public class BreakingNewsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackNavigation();
		// Unlike the pager activities, the content is a single fragment, so no views are bound
		// here.
		setContent(BreakingNewsFragment.newInstance());
	}

	@Override
	protected void configureToolbar(PapyrusToolbar toolbar) {
		super.configureToolbar(toolbar);
		toolbar.setTitle(R.string.activity_breaking_news);
	}
}
