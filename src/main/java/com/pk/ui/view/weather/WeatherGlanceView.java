/*
 * One day tile showing a weekday label, a weather icon and a temperature, with a highlighted
 * background while it is selected. Both constructors inflate the same layout into the tile and
 * bind its views before bind or setSelected can use them.
 */
package com.pk.ui.view.weather;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.util.Res;
import com.pk.R;

public class WeatherGlanceView extends FrameLayout {
    @BindView(R.id.label_dow)
    TextView dowLabel;
    @BindView(R.id.label_icon)
    WeatherIconsTextView iconLabel;
    @BindView(R.id.label_temp)
    TextView tempLabel;
    @BindView(R.id.layout)
    View layout;

    public WeatherGlanceView(@NonNull Context context) {
        super(context);
        init();
    }

    public WeatherGlanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_weather_glance, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Passing null removes the background entirely when the tile is deselected.
        layout.setBackground(selected ? Res.drawable(R.drawable.weather_item_selected) : null);
    }

    public void bind(String dow, int iconID, int temp) {
        dowLabel.setText(dow);
        iconLabel.setIcon(iconID);
        // A temp of 68 is shown as 68 followed by the degrees_sign text.
        tempLabel.setText(String.format("%d%s", temp, Res.string(R.string.degrees_sign)));
    }
}
