// Stand-in for PersianMaterialDateTimePicker, written for this project.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendarUtils;

/**
 * A Persian date chooser: year, month and day wheels in an alert dialog whose title shows the
 * chosen date. OK hands year, zero-based month and day to the listener.
 */
public class DatePickerDialog extends DialogFragment {

    private static final int MIN_YEAR = 1300;
    private static final int MAX_YEAR = 1450;
    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private OnDateSetListener listener;
    private boolean themeDark;
    private int year;
    private int month;
    private int day;

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    public DatePickerDialog() {
        PersianCalendar today = new PersianCalendar();
        year = today.getPersianYear();
        month = today.getPersianMonth();
        day = today.getPersianDay();
    }

    /**
     * The stub takes only the listener and the start date. The library's dialog also offers
     * settings such as setMinDate and setMaxDate, which this stub does not have.
     */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt("year", year);
            month = savedInstanceState.getInt("month", month);
            day = savedInstanceState.getInt("day", day);
            themeDark = savedInstanceState.getBoolean("themeDark", themeDark);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("year", year);
        outState.putInt("month", month);
        outState.putInt("day", day);
        outState.putBoolean("themeDark", themeDark);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        final NumberPicker yearPicker = new NumberPicker(activity);
        yearPicker.setMinValue(Math.min(MIN_YEAR, year));
        yearPicker.setMaxValue(Math.max(MAX_YEAR, year));
        yearPicker.setValue(year);
        final NumberPicker monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(MONTH_NAMES);
        monthPicker.setValue(Math.max(0, Math.min(11, month)));
        final NumberPicker dayPicker = new NumberPicker(activity);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        dayPicker.setValue(Math.max(1, day));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        wheels.addView(yearPicker, params);
        wheels.addView(monthPicker, params);
        wheels.addView(dayPicker, params);

        // The stub builds a plain alert dialog with three number wheels. The library draws its own
        // material layout, with a month calendar grid and a year list. Here the dark flag only
        // chooses between the device's dark and light alert themes.
        final AlertDialog dialog = new AlertDialog.Builder(activity, themeDark
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    OnDateSetListener l = listener;
                    if (l == null && getActivity() instanceof OnDateSetListener)
                        l = (OnDateSetListener) getActivity();
                    if (l != null)
                        l.onDateSet(DatePickerDialog.this, year, month, day);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        NumberPicker.OnValueChangeListener onChange = (picker, oldValue, newValue) -> {
            year = yearPicker.getValue();
            month = monthPicker.getValue();
            // The day wheel follows the length of the chosen month.
            dayPicker.setMaxValue(PersianCalendarUtils.monthLength(year, month));
            day = dayPicker.getValue();
            PersianCalendar chosen = new PersianCalendar();
            chosen.setPersianDate(year, month, day);
            dialog.setTitle(chosen.getPersianLongDate());
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        dayPicker.setOnValueChangedListener(onChange);
        onChange.onValueChange(dayPicker, day, day);
        return dialog;
    }
}
