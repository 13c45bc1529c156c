/*
 * Checks how DateDelta.create splits the span between two dates into years, months, days, hours
 * and minutes. It also checks how a null start and a start after the end are handled. The dates
 * are built in the default time zone.
 */
package com.synevo.util;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DateDeltaTest {

    /**
     * clear() zeroes seconds and milliseconds, so every span is whole minutes; months are the
     * zero-based Calendar constants.
     */
    private static Date date(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTime();
    }

    @Test
    public void breaksTheSpanIntoDaysHoursAndMinutes() {
        // Mar 30 22:40 plus 2 days is Apr 1 22:40, and from there 2 h 30 min reaches Apr 2 1:10.
        DateDelta delta = DateDelta.create(date(2020, Calendar.MARCH, 30, 22, 40), date(2020, Calendar.APRIL, 2, 1, 10));
        assertEquals(0, delta.years);
        assertEquals(0, delta.months);
        assertEquals(2, delta.days);
        assertEquals(2, delta.hours);
        assertEquals(30, delta.minutes);

        // Within a day the hours are not turned into days: 2 h 50 min.
        delta = DateDelta.create(date(2020, Calendar.APRIL, 1, 23, 20), date(2020, Calendar.APRIL, 2, 2, 10));
        assertEquals(0, delta.days);
        assertEquals(2, delta.hours);
        assertEquals(50, delta.minutes);

        // A month boundary: Jan 31 to Mar 1 is one month and one day (2021 is no leap year).
        delta = DateDelta.create(date(2021, Calendar.JANUARY, 31, 12, 0), date(2021, Calendar.MARCH, 1, 12, 0));
        assertEquals(1, delta.months);
        assertEquals(1, delta.days);
        assertEquals(0, delta.hours);
    }

    @Test
    public void unknownStartReadsAsOldAndFutureStartAsNoTime() {
        // A null start gives a span of more than zero years; only the sign is checked.
        assertTrue(DateDelta.create(null, new Date()).years > 0);

        // The start is 5 minutes after the end, and every field comes out 0, not negative.
        DateDelta future = DateDelta.create(date(2020, Calendar.MAY, 1, 12, 5), date(2020, Calendar.MAY, 1, 12, 0));
        assertEquals(0, future.days);
        assertEquals(0, future.hours);
        assertEquals(0, future.minutes);
    }
}
