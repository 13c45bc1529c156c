/*
 * Screen that shows the message-center fragment as its content, with back navigation, and titles
 * its toolbar with the message_center string.
 */
package com.pk.ui.activity;

import android.os.Bundle;

import com.synevo.ui.toolbar.PapyrusToolbar;
import com.pk.R;
import com.pk.ui.fragment.TribMessageCenterFragment;

/**
 * The push inbox, opened from the drawer.
 */
public class MessageCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackNavigation();
		setContent(TribMessageCenterFragment.newInstance());
	}

	@Override
	protected void configureToolbar(PapyrusToolbar toolbar) {
		super.configureToolbar(toolbar);
		// Set after super.configureToolbar, so this title replaces any title set there.
		toolbar.setTitle(R.string.message_center);
	}
}
