package com.pk.ui.view.weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;

public class WeatherTodayDetailsCircleView extends LinearLayout {
    @BindView(R.id.info_title)
    TextView mTitle;
    @BindView(R.id.info_value)
    TextView mValue;
    @BindView(R.id.info_mph)
    TextView mMPH;

    public WeatherTodayDetailsCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_weather_today_details_circle, this);
        ButterKnife.bind(this);
    }

    /**
     * Bind a new value to a view.
     *
     * @param title   Title to be displayed on this view.
     * @param value   Value to be displayed on this view.
     * @param showMPH Whether or not to show the 'MPH' label.
     */
    public void bind(String title, String value, boolean showMPH) {
        // Null or empty shows "N/A", which keeps value non-null for the size step below. Size is
        // 34 minus 3 per character, so "N/A" gets 25 and "12.5" gets 22.
        if (TextUtils.isEmpty(value)) {
            value = "N/A";
        }
        mTitle.setText(title);
        mValue.setText(value);
        mMPH.setVisibility(showMPH ? View.VISIBLE : View.GONE);
        // Longer values get a smaller text size
        mValue.setTextSize(34 - value.length() * 3);
    }

}
