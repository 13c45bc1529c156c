package com.pk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;

/**
 * A labelled on/off row with an optional divider above it.
 */
public class SettingsSwitchView extends LinearLayout {

    @BindView(R.id.switch_text)
    TextView mText;
    @BindView(R.id.switch_switch)
    Switch mSwitch;
    @BindView(R.id.switch_top_divider)
    View mTopDivider;

    public SettingsSwitchView(Context context) {
        this(context, null);
        // Built in code as a list row.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public SettingsSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_settings_switch, this);
        ButterKnife.bind(this);
    }

    /**
     * The old listener is removed before the state is set, so a recycled row does not report the
     * previous tag's change.
     */
    public void bind(String text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        mText.setText(text);
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(checked);
        mSwitch.setOnCheckedChangeListener(listener);
    }

    public void displayTopDivider(boolean display) {
        mTopDivider.setVisibility(display ? VISIBLE : GONE);
    }
}
