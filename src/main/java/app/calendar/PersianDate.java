package app.calendar;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendarUtils;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class PersianDate extends GregorianCalendar
{
    public int year;
    public int month;
    public int day;
    public String separator = "/";

    public PersianDate()
    {
        super.setTimeZone(TimeZone.getTimeZone("GMT"));
        calculateDate();
    }

    // Converts the current time into the Persian year, zero-based month and day.
    public void calculateDate()
    {
        // The result is truncated to whole milliseconds before being split into days.
        long l = (long) Math.floor((double) super.getTimeInMillis() - -210866803200000L);
        // Whole days since the offset epoch. Integer division truncates toward zero for negative
        // values.
        long l2 = (l / 86400000L);
        long l3 = PersianCalendarUtils.persianToJulian(475, 0, 1);
        long l4 = (long) ((double) l2 - (double) l3);
        double d = l4;
        long l5 = PersianCalendarUtils.ceil(d, 1029983);
        long l6 = 2820;
        // The formula would give 2821 for l5 = 1029982, so that one value is held at 2820.
        if (l5 != (1029983L - 1)) {
            l6 = (long) Math.floor(((((double) l5 * 2816) + 1031337) / 1028522));
        }
        long l7 = 474 + (2820 * (long) Math.floor(d / 1029983));
        long l8 = l7 + l6;
        long l9 = (l2 + 1) - PersianCalendarUtils.persianToJulian(l8, 0, 1);
        long l10 = 186;
        double d2 = l9;
        double d3 = 31;
        // After day 186 the months have 30 days and are shifted by 6. For example, 187 gives 181 /
        // 30, which is month index 6, while 186 gives 186 / 31, which is month index 5.
        if (l9 > l10) {
            d3 = 30;
            d2 = l9 - 6;
        }
        double d4 = (double) d2 / d3;
        int ceil = (int) (Math.ceil(d4) - 1);
        // The mask keeps the low 8 bits, so day is always 0 to 255.
        int ceil2 = (int) ((l2 - (PersianCalendarUtils.persianToJulian(l8, ceil, 1) - 1)) & 255);
        // Years at or below zero are moved down by one, so there is no year 0. setDate reverses
        // this shift.
        this.year = (int) (l8 > 0 ? l8 : l8 - 1);
        this.month = (int) (ceil);
        this.day = (int) (ceil2);
    }

    @Override
    public String toString() {
        String fullGC = super.toString();
        // Drops the closing "]" of the Gregorian text so the Persian field goes inside the
        // brackets.
        String GCOnly = fullGC.substring(0, fullGC.length() - 1);
        String Pcalender = PadNumberByZero(this.year) + separator + PadNumberByZero(this.month + 1) + separator + PadNumberByZero(this.day);
        return GCOnly + ",PersianDate=" + Pcalender + "]";
    }

    public void setDate(int y, int i, int d)
    {
        this.year = y;
        // Held one-based only briefly. calculateDate at the end rewrites year, month and day, and
        // month becomes zero-based again.
        this.month = i + 1;
        this.day = d;

        long ey = PersianCalendarUtils.persianToJulian(this.year > 0 ? year : year + 1, this.month - 1, this.day);
        long l = 86400000L * ey + -210866803200000L;
        long rd = PersianCalendarUtils.ceil(((double) super.getTimeInMillis() - -210866803200000L), 86400000.0);
        // Calls super so the override does not run calculateDate before the explicit call below.
        super.setTimeInMillis(rd + l);
        calculateDate();
    }

    /**
     * Pads single digits, so 7 becomes "07".
     */
    public final String PadNumberByZero(int i)
    {
        if (i < 10) {
            return "0" + i;
        } else {
            return String.valueOf(i);
        }
    }

    public String formatDate() {
        return weekdayName() + "  " + day + "  " + monthName() + "  " + year;
    }

    public String monthName()
    {
        // month is zero-based, so it indexes MONTH_NAME directly.
        return PersianDateNames.MONTH_NAME[month];
    }

    public String weekdayName()
    {
        // Saturday maps to index 0, and Sunday to Friday map to 1 to 6. The day of week follows
        // the calendar's time zone, which is GMT unless changed.
        switch (super.get(DAY_OF_WEEK))
        {
            case SUNDAY:
                return PersianDateNames.WEEK_NAME[1];
            case MONDAY:
                return PersianDateNames.WEEK_NAME[2];
            case TUESDAY:
                return PersianDateNames.WEEK_NAME[3];
            case WEDNESDAY:
                return PersianDateNames.WEEK_NAME[4];
            case THURSDAY:
                return PersianDateNames.WEEK_NAME[5];
            case FRIDAY:
                return PersianDateNames.WEEK_NAME[6];
            case SATURDAY:
                return PersianDateNames.WEEK_NAME[0];
        }
        return PersianDateNames.WEEK_NAME[6];

    }

    @Override
    public boolean equals(Object obj) {
        // Only the Gregorian state is compared. year, month, day and separator play no part.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * These overrides recompute the Persian fields after each change of field, time or zone.
     */
    @Override
    public void set(int field, int value) {
        super.set(field, value);
        calculateDate();
    }

    @Override
    public void setTimeInMillis(long millis) {
        super.setTimeInMillis(millis);
        calculateDate();
    }

    @Override
    public void setTimeZone(TimeZone value)
    {
        super.setTimeZone(value);
        calculateDate();
    }
}
