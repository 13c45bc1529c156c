package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;

/**
 * Single-line alert. showStories hides it for null and shows it again for an alert.
 */
public class WeatherAlertView extends LinearLayout {

    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.clickable_area)
    View mClickableArea;

    public WeatherAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.weather_alert, this);
        ButterKnife.bind(this);
    }

    /**
     * Null hides the whole view. A non-null object shows it, sets the text and puts its listener
     * on the clickable area only, not on the entire alert.
     */
    public void showStories(WeatherAlertObject alertObject) {
        if (alertObject == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mText.setText(alertObject.text);
            mClickableArea.setOnClickListener(alertObject.listener);
        }
    }

    public static class WeatherAlertObject {
        public String text;
        public OnClickListener listener;

        public WeatherAlertObject(String text, OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }
}
