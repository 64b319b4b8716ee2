/*
 * Builds year, month and day WheelView columns in the given container and keeps the day list
 * valid. initDateTimePicker clears the container, adds the three wheels with the given date
 * selected, and attaches one listener to both year and month. When either wheel stops, the day
 * wheel is refilled with that month's day count, and the picked day is kept but clamped to the
 * month's last day. screenheight must be set before initDateTimePicker, because each wheel is
 * screenheight / 4 tall.
 */
package com.android.loser.timewidget;

import android.view.View;
import android.widget.LinearLayout;

import com.android.loser.view.BondDatePicker;
import com.sydefen.framework.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Year, month and day wheels side by side in the given container (a horizontal LinearLayout),
 * a quarter of screenheight tall. The day wheel follows the picked year and month.
 */
public class WheelMain {
    public int screenheight;
    private final View view;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;

    public WheelMain(View view) {
        this.view = view;
    }

    /**
     * month is 0-based, as in Calendar; years run from 1970 to this year.
     */
    public void initDateTimePicker(int year, int month, int day) {
        LinearLayout container = (LinearLayout) view;
        container.removeAllViews();
        ArrayList<String> years = BondDatePicker.getYearData();
        // The year is looked up by its text in the list, so a year outside it yields index -1.
        wvYear = addWheel(container, years, years.indexOf(String.valueOf(year)));
        wvMonth = addWheel(container, numbers(12), month);
        // day - 1 turns the 1-based day into a wheel index, and daysOf takes a 1-based month,
        // hence month + 1.
        wvDay = addWheel(container, numbers(daysOf(year, month + 1)), day - 1);
        WheelView.OnSelectListener resetDays = new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The month wheel shows "1" to "12", so its text is passed to daysOf unchanged.
                int max = daysOf(Integer.parseInt(wvYear.getSelectedText()),
                        Integer.parseInt(wvMonth.getSelectedText()));
                int picked = Integer.parseInt(wvDay.getSelectedText());
                wvDay.setData(numbers(max));
                // For example, with 31 picked, switching to February 2023 gives max 28, so index
                // 27 (day 28) is selected.
                wvDay.setDefault(Math.min(picked, max) - 1);
            }

            @Override
            public void selecting(int id, String text) {
            }
        };
        wvYear.setOnSelectListener(resetDays);
        wvMonth.setOnSelectListener(resetDays);
    }

    private WheelView addWheel(LinearLayout container, ArrayList<String> data, int selected) {
        WheelView wheel = new WheelView(view.getContext());
        wheel.setData(data);
        wheel.setDefault(selected);
        container.addView(wheel, new LinearLayout.LayoutParams(0, screenheight / 4, 1));
        return wheel;
    }

    /**
     * Builds the labels "1" up to count, used for both months and days.
     */
    private static ArrayList<String> numbers(int count) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private static int daysOf(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear drops the current time of day, so only the year, the month and day 1 are set.
        // getActualMaximum then yields 28 to 31, e.g. 29 for year 2024, month 2.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
