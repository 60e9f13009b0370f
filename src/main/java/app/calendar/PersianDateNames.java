package app.calendar;

/**
 * Persian month and weekday names. MONTH_NAME is indexed by the zero-based month (0 = Farvardin)
 * and WEEK_NAME by the Persian weekday, with 0 = Saturday and 6 = Friday.
 */
public class PersianDateNames
{
    public static final String[] MONTH_NAME = {
            "فروردین", "اردیبهشت", "خرداد",
            "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر",
            "دی", "بهمن", "اسفند"
    };

    public static final String[] WEEK_NAME = {
            "شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه"
    };
}
