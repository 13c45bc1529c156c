/*
 * Base activity that styles snackbars and the toolbar and reports foreground changes to comScore,
 * so every subclass gets these behaviours by extending it.
 */
package com.pk.ui.activity;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comscore.Analytics;
import com.synevo.ui.activity.PapyrusToolbarActivity;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.Res;
import com.pk.R;

public class BaseActivity extends PapyrusToolbarActivity {
	
	@Override
	protected void configureSnackbar(Snackbar snackbar) {
		// White text wrapped over up to ten lines, so long messages show in full instead of being
		// cut short.
		TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		textView.setMaxLines(10);
	}
	
	@Override
	protected void configureToolbar(PapyrusToolbar toolbar) {
		super.configureToolbar(toolbar);
		
		toolbar.setToolbarBackground(Res.color(R.color.color_primary));

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		titleParams.addRule(RelativeLayout.LEFT_OF, 0);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with notifyExitForeground in onPause, so comScore sees each resume and pause of
		// any subclass.
		Analytics.notifyEnterForeground();

	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.notifyExitForeground();
	}
}
