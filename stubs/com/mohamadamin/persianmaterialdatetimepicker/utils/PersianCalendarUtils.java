// Stand-in for PersianMaterialDateTimePicker, written for this project.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

/**
 * Solar Hijri (Jalali) arithmetic on Julian day numbers (whole days; the day that starts at
 * 1970-01-01 00:00 is 2440588). Months are zero-based: 0 = Farvardin ... 11 = Esfand. It is the
 * arithmetic 2820-year cycle, the rule the app's own app.calendar.PersianDate relies on; it differs
 * from the official (astronomical) calendar by a day in a few years, e.g. all of 1404.
 */
public final class PersianCalendarUtils {

    /** Julian day number of 1 Farvardin of year 1. */
    public static final long PERSIAN_EPOCH = 1948321;

    private PersianCalendarUtils() {
    }

    /** Julian day number of the given Persian date (zero-based month, one-based day). */
    public static long persianToJulian(long year, int month, int day) {
        long cycleBase = year - 474;
        long cycleYear = 474 + ceil(cycleBase, 2820);
        return day
                + (month < 7 ? 31L * month : 30L * month + 6)
                + (long) Math.floor((cycleYear * 682 - 110) / 2816.0)
                + (cycleYear - 1) * 365
                + (long) Math.floor(cycleBase / 2820.0) * 1029983
                + (PERSIAN_EPOCH - 1);
    }

    /**
     * Persian date of a Julian day number, packed as (year << 16) | (month << 8) | day with a
     * zero-based month.
     */
    public static long julianToPersian(long julianDay) {
        long sinceBase = julianDay - persianToJulian(475, 0, 1);
        long cycle = (long) Math.floor(sinceBase / 1029983.0);
        long dayInCycle = ceil(sinceBase, 1029983);
        long yearInCycle = dayInCycle == 1029982 ? 2820
                : (long) Math.floor((dayInCycle * 2816.0 + 1031337) / 1028522);
        long year = 474 + 2820 * cycle + yearInCycle;
        long dayOfYear = julianDay - persianToJulian(year, 0, 1) + 1;
        int month = (int) (dayOfYear <= 186 ? Math.ceil(dayOfYear / 31.0) - 1 : Math.ceil((dayOfYear - 6) / 30.0) - 1);
        int day = (int) (julianDay - persianToJulian(year, month, 1) + 1);
        return (year << 16) | ((long) month << 8) | day;
    }

    /** a modulo b, never negative for positive b (a - b * floor(a / b)). */
    public static long ceil(double a, double b) {
        return (long) (a - b * Math.floor(a / b));
    }

    public static boolean isPersianLeapYear(int year) {
        return persianToJulian(year + 1, 0, 1) - persianToJulian(year, 0, 1) == 366;
    }

    /** Number of days in a month (zero-based) of a Persian year. */
    public static int monthLength(int year, int month) {
        if (month < 6)
            return 31;
        if (month < 11)
            return 30;
        return isPersianLeapYear(year) ? 30 : 29;
    }
}
