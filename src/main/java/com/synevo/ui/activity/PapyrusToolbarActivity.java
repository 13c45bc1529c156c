package com.synevo.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pk.R;
import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.synevo.ui.toolbar.PapyrusToolbar;

/**
 * A PapyrusActivity with a PapyrusToolbar above its content. The activity configures the toolbar
 * first, then the content fragment (a PapyrusToolbarFragment) adds its title, actions or tabs;
 * each new content starts again from the activity's configuration.
 */

public class PapyrusToolbarActivity extends PapyrusActivity {
    protected PapyrusToolbar mToolbar;

    @Override
    protected int getLayoutID() {
        return R.layout.papyrus_toolbar_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = findViewById(R.id.papyrus_toolbar);
        configureToolbar(mToolbar);
        // The content fragment configures the toolbar once its view exists (a tabs fragment
        // needs its pager).
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (f == mCurrentFragment) {
                    onContentUpdated();
                }
            }
        }, false);
    }

    public PapyrusToolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Sets the activity's part of the toolbar. The default clears title, actions, custom view
     * and tabs; overrides call it first.
     */
    protected void configureToolbar(PapyrusToolbar toolbar) {
        toolbar.reset();
    }

    /**
     * Reconfigures the toolbar for the current content: the activity's part, then the content
     * fragment's.
     */
    @Override
    public void onContentUpdated() {
        super.onContentUpdated();
        if (mToolbar == null) {
            return;
        }
        configureToolbar(mToolbar);
        if (mCurrentFragment instanceof PapyrusToolbarFragment) {
            ((PapyrusToolbarFragment) mCurrentFragment).configureToolbar(mToolbar);
        }
    }

    /**
     * The title shows in the toolbar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    /**
     * A back arrow whose click acts as the back button.
     */
    protected void setBackNavigation() {
        setNavigation(R.drawable.papyrus_ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void setNavigation(int iconRes, View.OnClickListener listener) {
        mToolbar.setNavigation(iconRes, listener);
    }
}
