/*
 * Shows a strip of seven day tiles, starting with today, and tracks which tile is selected. bind
 * labels each tile with the weekday initial for today plus its offset and with the matching
 * forecast day's icon and high, and it makes each tile select itself when tapped. Every selection
 * goes through selectDayIndex, which moves the highlight and notifies the Listener. bind must run
 * before any selection, because the listener is set there.
 */
package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.model.ForecastDay;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeatherForecastDaysView extends LinearLayout {

    @BindViews({R.id.day_zero, R.id.day_one, R.id.day_two, R.id.day_three, R.id.day_four, R.id.day_five, R.id.day_six})
    WeatherGlanceView[] days;

    private Listener mListener;
    /**
     * -1 means nothing is selected yet, so the first selectToday call always goes through.
     */
    private int mSelectedDayIndex = -1;

    private void selectDayIndex(int newSelectedDayIndex) {
        // Re-selecting the current tile does nothing and does not notify the listener again.
        if (mSelectedDayIndex == newSelectedDayIndex) {
            return;
        }

        // This range check skips the deselect step while the index is still -1.
        if (mSelectedDayIndex >= 0 && mSelectedDayIndex < days.length) {
            days[mSelectedDayIndex].setSelected(false);
        }

        if (newSelectedDayIndex >= 0 && newSelectedDayIndex < days.length) {
            mSelectedDayIndex = newSelectedDayIndex;
            days[mSelectedDayIndex].setSelected(true);

            mListener.dayIndexSelected(newSelectedDayIndex);
        }
    }

    public WeatherForecastDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_weather_forecast_days, this);
        ButterKnife.bind(this);
    }

    /**
     * Bind the Weather Forecast Days List for this View.
     *
     * @param listener {@link Listener} to be notified when a new day is selected.
     * @param forecastDays {@link ForecastDay}
     */
    public void bind(final Listener listener, List<ForecastDay> forecastDays) {
        mListener = listener;
        for (int i = 0; i < days.length; i++) {
            // Copied to a final local so that each click listener keeps its own tile index.
            final int index = i;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, i);
            // Takes the US short weekday name and keeps its first letter; for example, Tue gives
            // T, so Tuesday and Thursday both show T.
            String d = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US).substring(0, 1).toUpperCase();
            // forecastDays must hold at least seven entries; index i here is the same day offset i
            // that was added to the calendar above.
            ForecastDay currentForecastDay = forecastDays.get(i);
            days[i].bind(d, currentForecastDay.attributes.iconCode, currentForecastDay.attributes.high());
            days[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDayIndex(index);
                }
            });
        }
    }

    /**
     * Listener for when a day is selected.
     */
    public interface Listener {
        /**
         * Called when a day is selected.
         *
         * @param dayIndex Index of the day selected.
         */
        void dayIndexSelected(int dayIndex);
    }

    public void selectToday() {
        selectDayIndex(0);
    }
}
