/*
 * Builds a three-wheel year, month and day picker that covers dates from 1970 through today. The
 * year wheel drives the month list, and both drive the day list. When a selection ends, the
 * dependent lists are rebuilt, the stored index is clamped if its list got shorter, and the wheel
 * is reselected. The three current* fields hold zero-based positions in listY, listM and listD,
 * not calendar values. getDayData and resetMonths read listY through currentYear, so listY must be
 * filled before months or days are built.
 */
package com.android.loser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.util.ModeUtil;
import com.sydefen.framework.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class BondDatePicker extends LinearLayout {
    private WheelView mWheelYear;
    private WheelView mWheelMonth;
    private WheelView mWheelDay;
    private ArrayList<String> listY = new ArrayList<>();
    private ArrayList<String> listM = new ArrayList<>();
    private ArrayList<String> listD = new ArrayList<>();
    /**
     * These are zero-based positions into the lists: position 0 of listY is "1970" and position 0
     * of listM is month 1.
     */
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;

    public BondDatePicker(Context context) {
        this(context, null);
    }

    public BondDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are inflated and bound only here, which runs when this view is inflated
        // from a layout; every other method expects the three wheels to exist.
        LayoutInflater.from(getContext()).inflate(R.layout.view_date_picker, this);
        mWheelYear = (WheelView)findViewById(R.id.year);
        mWheelYear.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                currentYear = id;
                resetMonths();
                // Picking the current year can shorten the month list, so the month index is
                // clamped: with month position 10 chosen and today in the fifth month, listM holds
                // 5 entries and currentMonth drops to 4.
                if(currentMonth > listM.size()-1){
                    currentMonth = listM.size()-1;
                }
                mWheelMonth.setDefault(currentMonth);
                resetDays();
                // The same clamp applies to days: moving to a non-leap February of 28 entries
                // turns day position 30 into 27.
                if(currentDay > listD.size()-1){
                    currentDay = listD.size()-1;
                }
                mWheelDay.setDefault(currentDay);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        mWheelMonth = (WheelView)findViewById(R.id.month);
        mWheelMonth.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                currentMonth = id;
                resetDays();
                if(currentDay > listD.size()-1){
                    currentDay = listD.size()-1;
                }
                mWheelDay.setDefault(currentDay);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        mWheelDay = (WheelView)findViewById(R.id.day);
        mWheelDay.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                currentDay = id;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        // The order matters because getDayData reads listY, so years are loaded first. The
        // starting lists are the full 12 months and 31 days unless position 0 is the current year.
        listY = getYearData();
        mWheelYear.setData(listY);
        mWheelYear.setDefault(currentYear);
        listM = getMonthData();
        mWheelMonth.setData(listM);
        mWheelMonth.setDefault(currentMonth);
        listD = getDayData();
        mWheelDay.setData(listD);
        mWheelDay.setDefault(currentDay);

        change2Night();
    }

    private void change2Night() {
        // Only night mode is styled here; in day mode the layout's own backgrounds and colors
        // stay.
        if (ModeUtil.isNightMode()) {
            findViewById(R.id.bg1).setBackgroundResource(R.drawable.bg_date_tv_n);
            findViewById(R.id.bg2).setBackgroundResource(R.drawable.bg_date_tv_n);
            findViewById(R.id.bg3).setBackgroundResource(R.drawable.bg_date_tv_n);
            ((TextView) findViewById(R.id.unit1)).setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            ((TextView) findViewById(R.id.unit2)).setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            ((TextView) findViewById(R.id.unit3)).setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            mWheelYear.setNormalColor(getResources().getColor(R.color.gray_8c8c8c));
            mWheelYear.setSelectedColor(getResources().getColor(R.color.blue_2979a7));
            mWheelMonth.setNormalColor(getResources().getColor(R.color.gray_8c8c8c));
            mWheelMonth.setSelectedColor(getResources().getColor(R.color.blue_2979a7));
            mWheelDay.setNormalColor(getResources().getColor(R.color.gray_8c8c8c));
            mWheelDay.setSelectedColor(getResources().getColor(R.color.blue_2979a7));
        }
    }

    public static ArrayList<String> getYearData() {
        ArrayList<String> list = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The range includes the current year, so position n stands for 1970 + n.
        for (int year = 1970; year <= thisYear; year++) {
            list.add(String.valueOf(year));
        }
        return list;
    }
    private ArrayList<String> getMonthData() {
        return getMonthData(12);
    }

    private ArrayList<String> getMonthData(int num) {
        ArrayList<String> list = new ArrayList<String>();
        for (int month = 1; month <= num; month++) {
            list.add(String.valueOf(month));
        }
        return list;
    }

    private ArrayList<String> getDayData() {
        // The loop in getDayData stops before num, so 32 yields days 1 to 31.
        return getDayData(32);
    }

    private ArrayList<String> getDayData(int num) {
        Calendar calendar = Calendar.getInstance();  //获取当前日期
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);

        // 选中当前年月时, 只显示到今天
        if(("" + year).equals(listY.get(currentYear)) && month == currentMonth){
            // Plus one because the loop below stops before num. On the 15th, endDay is 16 and the
            // list runs 1 to 15.
            int endDay = calendar.get(Calendar.DAY_OF_MONTH) + 1;
            // Keeps the smaller of the month length and the day after today: in a 31-day month on
            // the 15th, num 32 becomes 16.
            num = num > endDay ? endDay : num;
        }

        ArrayList<String> list = new ArrayList<String>();
        for (int day = 1; day < num; day++) {
            list.add(String.valueOf(day));
        }
        return list;
    }

    /**
     * Takes zero-based positions, not calendar values; a position outside its list keeps the
     * previous selection. Years are applied before months, and months before days, because each
     * list is rebuilt from the ones above it.
     */
    public void setCurrentIndex(int year, int month, int day){
        if(year > -1 && year < listY.size()){
            currentYear = year;
        }
        resetMonths();
        if(month > -1 && month < listM.size()){
            currentMonth = month;
        }
        resetDays();
        if(day > -1 && day < listD.size()){
            currentDay = day;
        }

        mWheelYear.setData(listY);
        mWheelYear.setDefault(currentYear);
        mWheelMonth.setData(listM);
        mWheelMonth.setDefault(currentMonth);
        mWheelDay.setData(listD);
        mWheelDay.setDefault(currentDay);
    }

    private void resetMonths(){
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // 当选中今年时,只能选中今月之前的月份
        listM = getMonthData(("" + year).equals(listY.get(currentYear)) ? Calendar.getInstance().get(Calendar.MONTH) + 1 : 12);
        mWheelMonth.setData(listM);
    }

    private void resetDays(){
        // currentMonth is a zero-based position, so case 0 is January; each num is one more than
        // the month length because getDayData stops before num.
        switch (currentMonth) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                listD = getDayData(32);
                mWheelDay.setData(listD);
                break;
            case 3:
            case 5:
            case 8:
            case 10:
                listD = getDayData(31);
                mWheelDay.setData(listD);
                break;
            case 1:
                // isLeapYear tests the year selected in listY, not the current year.
                if (isLeapYear()) {
                    listD = getDayData(30); // 闰年时确实2月只有29天
                } else {
                    listD = getDayData(29);
                }
                mWheelDay.setData(listD);
                break;

        }
    }

    /**
     * These getters return the wheel's displayed text, so month and day come back as one-based
     * strings such as "1", unlike the zero-based indices kept in the fields.
     */
    public String getSelectYearText() {
        return mWheelYear.getSelectedText();
    }

    public String getSelectMonthText() {
        return mWheelMonth.getSelectedText();
    }

    public String getSelectDayText() {
        return mWheelDay.getSelectedText();
    }

    /**
     * 判断是否是闰年
     */
    private boolean isLeapYear() {
        int year = Integer.valueOf(listY.get(currentYear));
        // A year divisible by 100 is leap only if it is also divisible by 400; otherwise divisible
        // by 4 is enough, so position 2, "1972", is leap.
        if (year % 100 == 0) {
            return year % 400 == 0;
        } else {
            return year % 4 == 0;
        }
    }

}
