/*
 * Shows the detail panel for one selected forecast day and a row of seven day summaries, only one
 * of which is visible at a time. bind stores the day list and fills the summaries. selectDay
 * records which day is shown and calls selectCurrentDay, which fills the date, the high and low in
 * the unit chosen in Prefs, the short phrase, the icon and the precipitation, and then reveals
 * that day's summary. bind must run before either select method, since both read mForecastDays.
 */
package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.ForecastDay;
import com.pk.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherForecastContentView extends LinearLayout {
    @BindView(R.id.forecast_day_summary_0)
    TextView forecastDaySummary0;
    @BindView(R.id.forecast_day_summary_1)
    TextView forecastDaySummary1;
    @BindView(R.id.forecast_day_summary_2)
    TextView forecastDaySummary2;
    @BindView(R.id.forecast_day_summary_3)
    TextView forecastDaySummary3;
    @BindView(R.id.forecast_day_summary_4)
    TextView forecastDaySummary4;
    @BindView(R.id.forecast_day_summary_5)
    TextView forecastDaySummary5;
    @BindView(R.id.forecast_day_summary_6)
    TextView forecastDaySummary6;
    @BindView(R.id.forecast_temperature_sign)
    WeatherIconsTextView mForecastTemperatureSign;
    @BindView(R.id.forecast_day_date)
    TextView mForecastDayDate;
    @BindView(R.id.forecast_temperature_high)
    TextView mForecastHigh;
    @BindView(R.id.forecast_temperature_low)
    TextView mForecastLow;
    @BindView(R.id.forecast_short_summary)
    TextView mForecastShortSummary;
    @BindView(R.id.forecast_precipitation)
    TextView mForecastPrecip;

    /**
     * Index into mForecastDays of the day shown; it starts at 0 and changes only through
     * selectDay, which keeps it below the list size.
     */
    private int mDayIndex;
    private List<ForecastDay> mForecastDays;
    /**
     * The seven summary TextViews in position order, so index i here lines up with mForecastDays
     * index i and with mDayIndex.
     */
    private List<TextView> mDaysSummaries;

    public WeatherForecastContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_weather_forecast_content, this);
        ButterKnife.bind(this);

        // Built after ButterKnife.bind, because the summary fields are null until that call fills
        // them.
        mDaysSummaries = new ArrayList<>();
        mDaysSummaries.add(forecastDaySummary0);
        mDaysSummaries.add(forecastDaySummary1);
        mDaysSummaries.add(forecastDaySummary2);
        mDaysSummaries.add(forecastDaySummary3);
        mDaysSummaries.add(forecastDaySummary4);
        mDaysSummaries.add(forecastDaySummary5);
        mDaysSummaries.add(forecastDaySummary6);
    }

    /**
     * Bind the Weather Forecast Days List for this View.
     *
     * @param forecastDays {@link ForecastDay}
     */
    public void bind(List<ForecastDay> forecastDays) {
        mForecastDays = forecastDays;

        // Stops at the shorter of the two lists: with 3 forecast days only summaries 0 to 2 get
        // new text, and 3 to 6 keep whatever they held before.
        for (int i = 0; i < mDaysSummaries.size() && i < mForecastDays.size(); i++) {
            mDaysSummaries.get(i).setText(mForecastDays.get(i).attributes.dayPhrase);
        }
    }

    public void selectDay(int dayIndex) {
        // Indices at or past the list size are ignored and the previous day stays on screen; for
        // example, selectDay(5) on a 4-day list changes nothing.
        if (dayIndex < mForecastDays.size()) {
            mDayIndex = dayIndex;
            selectCurrentDay();
        }
    }

    public void selectCurrentDay() {
        final ForecastDay currentForecastDay = mForecastDays.get(mDayIndex);

        // DateUtils receives the raw validDateUTC string together with the two patterns shown, and
        // its result is displayed as is.
        mForecastDayDate.setText(DateUtils.formatDate(currentForecastDay.attributes.validDateUTC, "MM/dd/yyyy HH:mm:ss aa", "EEEE, MM/dd"));

        // The unit preference is read on every call, so calling selectCurrentDay again redraws the
        // current day in whichever unit is now set.
        final boolean showCelsius = Prefs.isUsingCelsius();
        int high = showCelsius ? currentForecastDay.attributes.highC : currentForecastDay.attributes.highF;
        int low = showCelsius ? currentForecastDay.attributes.lowC : currentForecastDay.attributes.lowF;

        // An int plus a String concatenates, so a high of 72 becomes "72" followed by the
        // degrees_sign resource text.
        mForecastHigh.setText(high + getResources().getString(R.string.degrees_sign));
        mForecastLow.setText(low + getResources().getString(R.string.degrees_sign));
        mForecastShortSummary.setText(currentForecastDay.attributes.shortPhrase);
        mForecastTemperatureSign.setIcon(currentForecastDay.attributes.iconCode);
        // A chancePrecip of 40 shows as "40%".
        mForecastPrecip.setText(currentForecastDay.attributes.chancePrecip + "%");

        // All summaries are hidden first so that only the selected day's line stays visible;
        // INVISIBLE rather than GONE keeps their space, so the row does not shift as the selection
        // moves.
        for (TextView day : mDaysSummaries) {
            day.setVisibility(View.INVISIBLE);
        }

        mDaysSummaries.get(mDayIndex).setVisibility(View.VISIBLE);
    }

}
