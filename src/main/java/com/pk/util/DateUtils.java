package com.pk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {
	//API format
	public static final String IN_FORMAT = "yyyy-MM-dd HH:mm:ss";
    //Weather api format
    public static final String WEATHER_IN_FORMAT = "MM/dd/yyyy HH:mm:ss aa";
    public static final String WEATHER_OUT_FORMAT = "EEEE, MM/dd";

    public static final String LONG_FORMAT = "h:mm a, MMM d yyyy";
    public static final String ALERT_IN_FORMAT = "yyyy/MM/dd HH:mm:ss";
    public static final String SHORT_FORMAT = "MMM d, yyyy";

    /**
     * Returns the input unchanged when it does not match inFormat. Locale.US keeps month names,
     * weekday names and AM/PM in English whatever the device locale.
     */
    public static String formatDate(String date, String inFormat, String outFormat) {
        String formattedDate = date;
        try {
            SimpleDateFormat iso = new SimpleDateFormat(inFormat, Locale.US);
            Date dateTime = iso.parse(date);
            SimpleDateFormat output = new SimpleDateFormat(outFormat, Locale.US);
            formattedDate = output.format(dateTime);
        }
        catch (ParseException e) { }

        return formattedDate;
    }

    /**
     * Given a date string in the inFormat format of GMT, convert to the outFormat using the users local date
     * @param dateGMT date string in GMT in the format of inFormat
     * @param inFormat format of dateGMT
     * @param outFormat format of a date string to convert to in the users local date
     * @return formatted date string
     */
    public static String formatDateGMT(String dateGMT, String inFormat, String outFormat)
    {
        String formattedDate = dateGMT;
        try {
            // A new formatter on every call, because SimpleDateFormat is not thread-safe and these
            // helpers may run on any thread.
            SimpleDateFormat iso = new SimpleDateFormat(inFormat, Locale.US);
            // Parsing is pinned to GMT, while the output formatter keeps the device's default
            // zone; that difference is what shifts the time to local.
            iso.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dateTime = iso.parse(dateGMT);

            SimpleDateFormat output = new SimpleDateFormat(outFormat, Locale.US);
            formattedDate = output.format(dateTime);
        }
        catch (ParseException e) { }

        return formattedDate;
    }

    /**
     * Returns null rather than throwing when the string does not match IN_FORMAT. The string is
     * read in the device's zone.
     */
    public static Date parseDate(String dateString) {
        Date date = null;
        try { date = new SimpleDateFormat(IN_FORMAT, Locale.US).parse(dateString); }
        catch (ParseException e) { }

        return date;
    }

    public static int getTodaysDayIndexInWeek() {
        //Calendar weeks start on Sunday; shift so that Monday has index 0.
        Calendar dateToday = Calendar.getInstance();
        // For example, Sunday (1) becomes -1 and wraps to 6, and Monday (2) becomes 0.
        int day = dateToday.get(Calendar.DAY_OF_WEEK);
        day -= 2;
        if(day < 0) {
            day += 7;
        }

        return day;
    }

    public static String formatFutureDate(int daysInFuture, String formatOut) {
        Calendar calendar = Calendar.getInstance();
        // A value of 1 means today and 2 means tomorrow, so 0 gives yesterday.
        calendar.add(Calendar.DAY_OF_YEAR, daysInFuture - 1);
        return new SimpleDateFormat(formatOut, Locale.US).format(calendar.getTime());
    }

    public static String getTimeSinceCreatedGMT (String dateCreatedGMT) {
        String timeAgo = null;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(IN_FORMAT, Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dateCreated = simpleDateFormat.parse(dateCreatedGMT);
            Date dateNow = new Date();
            long difference = dateNow.getTime() - dateCreated.getTime();
            long minAgo = TimeUnit.MILLISECONDS.toMinutes(difference);
            long hourAgo = TimeUnit.MILLISECONDS.toHours(difference);

            // Only the first three hours get a label: 0 hours shows minutes, 1 or 2 hours show
            // hours, and 3 or more return null. Unparseable input also returns null.
            if (hourAgo > 2) {
                timeAgo = null;
            } else if (hourAgo == 0) {
                timeAgo = minAgo + " min ago";
            } else {
                timeAgo = hourAgo + " hr ago";
            }

        } catch (ParseException e) { }

        return timeAgo;
    }
}
