/*
 * Extends GregorianCalendar with Persian year, month and day fields, recomputed from the stored
 * time whenever the time, a field or the time zone changes. calculateDate turns epoch milliseconds
 * into a day number and then into Persian fields with PersianCalendarUtils. setDate goes the other
 * way and then recomputes the fields.
 */
package app.calendar;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendarUtils;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class PersianDate extends GregorianCalendar
{
    /**
     * These hold the cached results of calculateDate. month is zero-based, and year skips zero, so
     * a computed year of 0 or below is stored one lower.
     */
    public int year;
    public int month;
    public int day;
    public String separator = "/";

    public PersianDate()
    {
        // Setting GMT keeps DAY_OF_WEEK in weekdayName on the same day boundary as calculateDate,
        // which divides raw milliseconds into whole days.
        super.setTimeZone(TimeZone.getTimeZone("GMT"));
        calculateDate();
    }

    // Converts the current time into the Persian year, zero-based month and day.
    public void calculateDate()
    {
        long julianMillis = (long) Math.floor((double) super.getTimeInMillis() - -210866803200000L);
        long julianDayNumber = (julianMillis / 86400000L);
        long cycleBaseDay = PersianCalendarUtils.persianToJulian(475, 0, 1);
        long daysSinceBase = (long) ((double) julianDayNumber - (double) cycleBaseDay);
        double daysSinceBaseAsDouble = daysSinceBase;
        long cycleDay = PersianCalendarUtils.ceil(daysSinceBaseAsDouble, 1029983);
        long yearOfCycle = 2820;
        // The formula would give 2821 for cycleDay = 1029982, so that one value is held at 2820.
        if (cycleDay != (1029983L - 1)) {
            yearOfCycle = (long) Math.floor(((((double) cycleDay * 2816) + 1031337) / 1028522));
        }
        long cycleStartYear = 474 + (2820 * (long) Math.floor(daysSinceBaseAsDouble / 1029983));
        long yearNumber = cycleStartYear + yearOfCycle;
        long dayInYear = (julianDayNumber + 1) - PersianCalendarUtils.persianToJulian(yearNumber, 0, 1);
        // A dayInYear up to 186 uses 31-day months, while later days are shifted down by 6 and use
        // 30-day months. For example, dayInYear 32 gives ceil(32/31) - 1 = 1, and dayInYear 187
        // gives ceil(181/30) - 1 = 6.
        long firstHalfDays = 186;
        double shiftedDay = dayInYear;
        double daysInMonth = 31;
        if (dayInYear > firstHalfDays) {
            daysInMonth = 30;
            shiftedDay = dayInYear - 6;
        }
        double monthNumber = shiftedDay / daysInMonth;
        int monthIndex = (int) (Math.ceil(monthNumber) - 1);
        int dayInMonth = (int) ((julianDayNumber - (PersianCalendarUtils.persianToJulian(yearNumber, monthIndex, 1) - 1)) & 255);
        this.year = (int) (yearNumber > 0 ? yearNumber : yearNumber - 1);
        this.month = monthIndex;
        this.day = dayInMonth;
    }

    @Override
    public String toString() {
        String fullGC = super.toString();
        // Drops the trailing ']' of the GregorianCalendar text, so the Persian date can be
        // appended inside the brackets.
        String GCOnly = fullGC.substring(0, fullGC.length() - 1);
        String Pcalender = PadNumberByZero(this.year) + separator + PadNumberByZero(this.month + 1) + separator + PadNumberByZero(this.day);
        return GCOnly + ",PersianDate=" + Pcalender + "]";
    }

    public void setDate(int persianYear, int persianMonth, int persianDay)
    {
        this.year = persianYear;
        // month is set one-based here only for the conversion below, and calculateDate at the end
        // overwrites it with the zero-based index.
        this.month = persianMonth + 1;
        this.day = persianDay;

        // A non-positive year is mapped back by adding one, the reverse of the skip in
        // calculateDate.
        long julianDayOfDate = PersianCalendarUtils.persianToJulian(this.year > 0 ? year : year + 1, this.month - 1, this.day);
        long dayStartMillis = 86400000L * julianDayOfDate + -210866803200000L;
        long timeOfDayMillis = PersianCalendarUtils.ceil(((double) super.getTimeInMillis() - -210866803200000L), 86400000.0);
        // super.setTimeInMillis avoids the overridden version, so calculateDate runs once, just
        // below.
        super.setTimeInMillis(timeOfDayMillis + dayStartMillis);
        calculateDate();
    }

    public final String PadNumberByZero(int i)
    {
        // Values below 10 get a leading zero: 7 gives "07", while 12 stays "12".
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
        return PersianDateNames.MONTH_NAME[month];
    }

    public String weekdayName()
    {
        // Saturday maps to index 0 and each following weekday one higher, up to Friday at 6; 6 is
        // also the fallback.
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
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void set(int field, int value) {
        // Each change to the time, a field or the zone recomputes the Persian fields so they stay
        // in step.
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
