/*
 * Hosts the story suggestion fragment with back navigation; it takes no extras and does nothing
 * else.
 */
package com.pk.ui.activity;

import android.os.Bundle;

import com.pk.ui.fragment.SubmitStorySuggestionFragment;

public class SubmitStoryCorrectionActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(SubmitStorySuggestionFragment.newInstance());

        setBackNavigation();
    }
}
