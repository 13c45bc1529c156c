/*
 * Lists weather alerts, one inflated card per alert, from a parcelable list stored under "Alerts"
 * in the fragment arguments. Each card shows the title, the description with HTML stripped line by
 * line, and a line giving the county and the formatted expiry time.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synevo.ui.fragment.PapyrusFragment;
import com.pk.R;
import com.pk.data.model.WeatherAlert;
import com.pk.util.DateUtils;

import java.util.List;

public class WeatherAlertFragment extends PapyrusFragment {
    List<WeatherAlert> alerts;

    public static final String KEY_NUM_ALERTS = "NUM_ALERTS";
    public static final String KEY_ALERT = "ALERT_";

    public static WeatherAlertFragment newInstance(Bundle bundle) {
        WeatherAlertFragment f = new WeatherAlertFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_weather_alert;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout layout = view.findViewById(R.id.layout_alerts);
        // The list is read under "Alerts", not through the count and prefixed keys declared above.
        alerts = args.getParcelableArrayList("Alerts");

        for (WeatherAlert alert : alerts) {
            layout.addView(makeWeatherAlertView(layout, alert));
        }
    }

    public View makeWeatherAlertView(ViewGroup container, WeatherAlert alert) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with attachToRoot false so the caller adds it; the container is still used for
        // the layout params.
        View view = inflater.inflate(R.layout.view_weather_alert, container, false);
        ((TextView) view.findViewById(R.id.alert_title)).setText(alert.title);

        String descriptions = "";
        // Each line is parsed as HTML and turned back into plain text by the string concatenation,
        // which drops styling; for example "a<b>x</b>\nc" becomes "ax\nc\n", with a newline after
        // every line.
        for (String desc : alert.description.split("\n")) {
            descriptions += Html.fromHtml(desc) + "\n";
        }

        if(TextUtils.isEmpty(descriptions)) descriptions = alert.description;

        ((TextView) view.findViewById(R.id.alert_desc)).setText(descriptions);
        // Converts the expiry using the source pattern and then the display pattern, in that
        // order.
        String strExpiresAt = DateUtils.formatDate(alert.expiresAt, "yyyy/MM/dd HH:mm:ss", "h:mm a, MMM d yyyy");
        String text = alert.county + " County, Expires at " + strExpiresAt;
        ((TextView) view.findViewById(R.id.alert_county_expires)).setText(text);
        return view;
    }
}
