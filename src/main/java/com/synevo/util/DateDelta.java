package com.synevo.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar breakdown of the time from one date to another: each field is what is left after the
 * larger ones are taken out, e.g. 1 day 2 hours 5 minutes.
 */

public class DateDelta {
    public int years;
    public int months;
    public int days;
    public int hours;
    public int minutes;
    public int seconds;

    /**
     * A null date counts as the epoch, so an unknown start reads as very old. A start after the
     * end gives a zero delta.
     */
    public static DateDelta create(Date from, Date to) {
        DateDelta delta = new DateDelta();
        Calendar cursor = Calendar.getInstance();
        cursor.setTime(from != null ? from : new Date(0));
        Calendar end = Calendar.getInstance();
        end.setTime(to != null ? to : new Date(0));
        if (!cursor.before(end)) {
            return delta;
        }
        delta.years = step(cursor, end, Calendar.YEAR);
        delta.months = step(cursor, end, Calendar.MONTH);
        delta.days = step(cursor, end, Calendar.DAY_OF_MONTH);
        long rest = (end.getTimeInMillis() - cursor.getTimeInMillis()) / 1000;
        delta.hours = (int) (rest / 3600);
        delta.minutes = (int) (rest % 3600 / 60);
        delta.seconds = (int) (rest % 60);
        return delta;
    }

    /**
     * Counts the whole units of the field from the cursor to the end, counted from the cursor each
     * time (Jan 31 plus one month stays within February), and moves the cursor by them.
     */
    private static int step(Calendar cursor, Calendar end, int field) {
        int count = 0;
        while (true) {
            Calendar next = (Calendar) cursor.clone();
            next.add(field, count + 1);
            if (next.after(end)) {
                break;
            }
            count++;
        }
        cursor.add(field, count);
        return count;
    }
}
