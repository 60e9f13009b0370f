// Stand-in for PersianMaterialDateTimePicker, written for this project.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

/**
 * A GregorianCalendar (default time zone) that also reads and sets its date in the Solar Hijri
 * calendar. The Persian month is zero-based, as in java.util.Calendar.
 */
public class PersianCalendar extends GregorianCalendar {

    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /** Indexed by Calendar.DAY_OF_WEEK - 1 (Sunday first). */
    private static final String[] WEEKDAY_NAMES = {
            "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};

    public PersianCalendar() {
        super();
    }

    public int getPersianYear() {
        return (int) (persian() >> 16);
    }

    public int getPersianMonth() {
        return (int) ((persian() >> 8) & 0xff);
    }

    public int getPersianDay() {
        return (int) (persian() & 0xff);
    }

    public String getPersianMonthName() {
        return MONTH_NAMES[getPersianMonth()];
    }

    public String getPersianWeekDayName() {
        return WEEKDAY_NAMES[get(DAY_OF_WEEK) - 1];
    }

    /** For example "شنبه  5  تیر  1370". */
    public String getPersianLongDate() {
        return getPersianWeekDayName() + "  " + getPersianDay() + "  " + getPersianMonthName() + "  " + getPersianYear();
    }

    /** For example "1370/04/05". */
    public String getPersianShortDate() {
        return getPersianYear() + "/" + twoDigits(getPersianMonth() + 1) + "/" + twoDigits(getPersianDay());
    }

    /** Moves to the given Persian date (zero-based month), keeping the time of day. */
    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        long jdn = PersianCalendarUtils.persianToJulian(persianYear, persianMonth, persianDay);
        // Julian day number to the proleptic Gregorian date.
        long a = jdn + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - 146097 * b / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - 1461 * d / 4;
        long m = (5 * e + 2) / 153;
        int day = (int) (e - (153 * m + 2) / 5 + 1);
        int month = (int) (m + 3 - 12 * (m / 10));
        int year = (int) (100 * b + d - 4800 + m / 10);
        set(year, month - 1, day);
    }

    /** The Persian date of this calendar's Gregorian date, packed as in julianToPersian. */
    private long persian() {
        int y = get(YEAR);
        int m = get(MONTH) + 1;
        int d = get(DAY_OF_MONTH);
        long a = (14 - m) / 12;
        long y2 = y + 4800 - a;
        long m2 = m + 12 * a - 3;
        long jdn = d + (153 * m2 + 2) / 5 + 365 * y2 + y2 / 4 - y2 / 100 + y2 / 400 - 32045;
        return PersianCalendarUtils.julianToPersian(jdn);
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
