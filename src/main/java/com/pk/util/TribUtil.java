/*
 * Small shared helpers: null-safe equality, a long date format that follows the device's clock
 * setting, and the last part of a configured base URL.
 */
package com.pk.util;

import android.text.format.DateFormat;

import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TribUtil {

    public static <T> boolean equals(T t1, T t2) {
        // Both null gives true, exactly one null gives false, and otherwise the result comes from
        // equals.
        return (t1 == null && t2 == null) || t1 == t2 || (t1 != null && t2 != null && t1.equals(t2));
    }

    public static String formatLong(Date date){
        if(date == null){
            return "";
        }
        boolean is24Hour = DateFormat.is24HourFormat(App.get());
        // Follows the device's 24-hour setting, printing the time as "14:05" or "2:05 PM".
        SimpleDateFormat sdf = new SimpleDateFormat(is24Hour ? "H:mm, MMM d yyyy" : DateUtils.LONG_FORMAT, Locale.US);
        return sdf.format(date);
    }


    public static String domain() {
        String wordpressUrl = Res.string(R.string.base_url_wordpress);
        // Keeps the text after the last "/". With no "/", index is -1 and the whole string is
        // kept.
        int index = wordpressUrl.lastIndexOf("/");
        wordpressUrl = wordpressUrl.substring(index + 1);

        return wordpressUrl;
    }
}
