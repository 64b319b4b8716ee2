/*
 * Shows two line charts on one scrolling screen: chart1 plots the series returned by
 * GetIndicsServletV2, and chart2 plots the last three months returned by GetIndexServlet. initData
 * loads the ids AppSetting holds. Each load method either reads cached JSON when offline or sends
 * a request through NetUtil4, then fills the titles and calls the matching init*ChartLineStyle,
 * which configures the axes and builds the LineData. Building the data also stores the x and y
 * lists that refreshContent1 and refreshContent2 read when a point is selected. The change buttons
 * open selection screens whose returned id triggers a reload, and a day/night broadcast recolours
 * the views through change2Night.
 */
package com.android.loser.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivity;
import com.android.loser.domain.GetIndexServletResult;
import com.android.loser.domain.GetIndicsServletV2Result;
import com.android.loser.util.AppSetting;
import com.android.loser.util.DataUtils;
import com.android.loser.util.DateTempUtil;
import com.android.loser.util.FileUtil;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.android.loser.view.BaseChartGesture;
import com.android.loser.view.BondMarkView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.sydefen.framework.view.LTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Receives clicks for the change and icon buttons through onClick, because initView registers the
 * activity itself as their listener.
 */
public class TwoActivity extends LoserBaseActivity {
    /**
     * Four shortcut buttons. onClick opens a separate screen for each of them without reloading
     * either chart here.
     */
    private LTextView icon1;
    private LTextView icon2;
    private LTextView icon3;
    private LTextView icon4;

    /**
     * Opens the selection screen for chart1's series. A picked id comes back under request code
     * 100.
     */
    private LTextView change1;
    private LTextView title1;
    private RelativeLayout more1;
    /**
     * Caption under chart1. refreshContent1 rewrites it with the date and value of the selected
     * point, or of the newest point.
     */
    private LTextView content1;
    /**
     * Shows the update time from queryDate, or today's date in yyyy-MM-dd form when the result has
     * no queryDate.
     */
    private LTextView date1;
    /**
     * Chart for the GetIndicsServletV2 series, fully reconfigured by initIndicsChartLineStyle on
     * every load.
     */
    private LineChart chart1;

    /**
     * Opens the selection screen for chart2's series. A picked id comes back under request code
     * 101.
     */
    private LTextView change2;
    private LTextView title2;
    /**
     * Trend title derived from the index name. Each index load makes it visible before setting its
     * text.
     */
    private LTextView title3;
    private RelativeLayout more2;
    /**
     * Shows the index name followed by a fixed suffix.
     */
    private LTextView des2;
    private LTextView content2;
    private LTextView date2;
    /**
     * Chart for the GetIndexServlet series. getIndexLineData zooms it horizontally as well as
     * setting its data.
     */
    private LineChart chart2;
    /**
     * Time in milliseconds of the last accepted change1 or change2 click. Both buttons share it,
     * so a click on either within 500 ms of the last accepted one is dropped.
     */
    private long currentTime;
    /**
     * Dates for chart2 in yyyy-MM-dd form, rebuilt by getIndexLineData. Position i matches chart
     * entry x index i.
     */
    private ArrayList<String> mIndexXValues;
    /**
     * Values from getY_mValues for the loaded index result. Position i pairs with the date at i in
     * mIndexXValues.
     */
    private ArrayList<String> mIndexYValues;
    /**
     * x labels of chart1 as returned by the indics result. The field is null until the first
     * getIndicsLineData call, and the selection listeners and refreshContent1 read it.
     */
    private ArrayList<String> mIndicsXValues;
    /**
     * y strings of chart1, paired by position with mIndicsXValues and formatted by
     * refreshContent1.
     */
    private ArrayList<String> mIndicsYValues;
    /**
     * Restyles the screen when the day/night broadcast registered in initView arrives. Passing
     * true lets change2Night also apply the day colours, and any exception is printed instead of
     * propagating.
     */
    private BroadcastReceiver mDayNightModeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                change2Night(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * No title setup is done for this screen.
     */
    @Override
    protected void initTitle() {
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    /**
     * Applies the saved mode, inflates the layout, binds the views and makes the activity their
     * click listener. change2Night(false) restyles only when night mode is on, so in day mode the
     * colours stay as the layout defines them. The receiver registered at the end is unregistered
     * in onDestroy.
     */
    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_two);
        change1 = (LTextView) findViewById(R.id.change1);
        change2 = (LTextView) findViewById(R.id.change2);

        chart2 = (LineChart) findViewById(R.id.chart2);
        content2 = (LTextView) findViewById(R.id.content2);
        des2 = (LTextView) findViewById(R.id.des2);
        date2 = (LTextView) findViewById(R.id.date2);
        title2 = (LTextView) findViewById(R.id.title2);
        title3 = (LTextView) findViewById(R.id.title3);
        more2 = (RelativeLayout) findViewById(R.id.more2);

        chart1 = (LineChart) findViewById(R.id.chart1);
        content1 = (LTextView) findViewById(R.id.content1);
        date1 = (LTextView) findViewById(R.id.date1);
        title1 = (LTextView) findViewById(R.id.title1);
        more1 = (RelativeLayout) findViewById(R.id.more1);

        change1.setOnClickListener(this);
        change2.setOnClickListener(this);
        icon4 = (LTextView) findViewById(R.id.icon_4);
        icon3 = (LTextView) findViewById(R.id.icon_3);
        icon2 = (LTextView) findViewById(R.id.icon_2);
        icon1 = (LTextView) findViewById(R.id.icon_1);

        icon1.setOnClickListener(this);
        icon2.setOnClickListener(this);
        icon3.setOnClickListener(this);
        icon4.setOnClickListener(this);
        change1.setOnClickListener(this);
        change2.setOnClickListener(this);
        // Errors while restyling are printed here, so setup still reaches the receiver
        // registration below.
        try {
            change2Night(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerReceiver(mDayNightModeBroadcastReceiver, new IntentFilter(ModeUtil.ACTION_CHANGE_DAY_NIGHT_MODE));
    }

    /**
     * Recolours backgrounds, separators, texts, the change2 refresh icon, and both charts' axes
     * and first data set. In night mode it applies the dark palette every time. In day mode it
     * acts only when isBtnClick is true, which is the broadcast path, and otherwise does nothing.
     * Bound fields and both charts' line data are used without null checks, so both charts need
     * data before this runs.
     */
    private void change2Night(boolean isBtnClick) {
        if (ModeUtil.isNightMode()) {
            // Each lookup by id is null-checked, so a layout without one of these ids skips that
            // view instead of throwing.
            if (findViewById(R.id.root_layout) != null) {
                findViewById(R.id.root_layout).setBackgroundResource(R.color.black_171616);
            }
            if (findViewById(R.id.top_line1) != null) {
                findViewById(R.id.top_line1).setBackgroundResource(R.color.gray_252525);
            }
            if (findViewById(R.id.middle_line1) != null) {
                findViewById(R.id.middle_line1).setBackgroundResource(R.color.gray_0f0f0f);
            }
            if (findViewById(R.id.bottom_line1) != null) {
                findViewById(R.id.bottom_line1).setBackgroundResource(R.color.gray_252525);
            }
            if (findViewById(R.id.top_line2) != null) {
                findViewById(R.id.top_line2).setBackgroundResource(R.color.gray_252525);
            }
            if (findViewById(R.id.middle_line2) != null) {
                findViewById(R.id.middle_line2).setBackgroundResource(R.color.gray_0f0f0f);
            }
            if (findViewById(R.id.bottom_line2) != null) {
                findViewById(R.id.bottom_line2).setBackgroundResource(R.color.gray_252525);
            }
            if (findViewById(R.id.line1) != null) {
                findViewById(R.id.line1).setBackgroundResource(R.color.gray_252525);
            }
            if (findViewById(R.id.line2) != null) {
                findViewById(R.id.line2).setBackgroundResource(R.color.gray_252525);
            }
            if (findViewById(R.id.line3) != null) {
                findViewById(R.id.line3).setBackgroundResource(R.color.gray_252525);
            }
            if (findViewById(R.id.line4) != null) {
                findViewById(R.id.line4).setBackgroundResource(R.color.gray_252525);
            }
            // Text views without a bound field are looked up on each call and null-checked.
            TextView shouyilvTv = (TextView) findViewById(R.id.shouyilv_tv);
            if (shouyilvTv != null) {
                shouyilvTv.setTextColor(getResources().getColor(R.color.gray_737373));
            }
            TextView zhishuTv = (TextView) findViewById(R.id.zhishu_tv);
            if (zhishuTv != null) {
                zhishuTv.setTextColor(getResources().getColor(R.color.gray_737373));
            }
            change1.setTextColor(getResources().getColor(R.color.gray_bebebe));
            change2.setTextColor(getResources().getColor(R.color.gray_bebebe));
            Drawable nightDrawable = getResources().getDrawable(R.drawable.icon_refresh_gray);
            if (nightDrawable != null) { // 设置图片的大小，必须有这句代码，否则Drawable无效，这里设置的是按图片原始宽高来的
                nightDrawable.setBounds(0, 0, nightDrawable.getMinimumWidth(), nightDrawable.getMinimumHeight());
            }
            // Puts the gray refresh icon in the right-hand slot of change2. The bounds set just
            // above give it its intrinsic size.
            change2.setCompoundDrawables(null, null, nightDrawable, null);
            title1.setBackgroundResource(R.color.gray_191919);
            title1.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            title2.setBackgroundResource(R.color.gray_191919);
            title3.setBackgroundResource(R.color.gray_191919);
            title2.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            title3.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            des2.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            date1.setBackgroundResource(R.color.gray_191919);
            date2.setBackgroundResource(R.color.gray_191919);
            des2.setBackgroundResource(R.color.gray_191919);

            //更新曲线图
            chart1.setBackgroundColor(getResources().getColor(R.color.gray_2c2e30));
            // Recolours the axes in place. initIndicsChartLineStyle picks the same night colours,
            // so a chart rebuilt later keeps the matching look.
            XAxis xAxis1 = chart1.getXAxis();
            xAxis1.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            xAxis1.setGridColor(getResources().getColor(R.color.gray_252525));
            YAxis axisLeft1 = chart1.getAxisLeft();
            axisLeft1.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            axisLeft1.setGridColor(getResources().getColor(R.color.gray_252525));
            // Only data set 0 is touched, because getIndicsLineData and getIndexLineData each
            // build exactly one set.
            chart1.getLineData().getDataSets().get(0).setColor(getResources().getColor(R.color.gray_666666));
            chart1.getLineData().getDataSets().get(0).setHighLightColor(getResources().getColor(R.color.gray_151515));
            chart1.getLineData().getDataSets().get(0).setFillColor(getResources().getColor(R.color.gray_1f1f1f));

            chart2.setBackgroundColor(getResources().getColor(R.color.gray_2c2e30));
            XAxis xAxis2 = chart2.getXAxis();
            xAxis2.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            xAxis2.setGridColor(getResources().getColor(R.color.gray_252525));
            YAxis axisLeft2 = chart2.getAxisLeft();
            axisLeft2.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            axisLeft2.setGridColor(getResources().getColor(R.color.gray_252525));
            chart2.getLineData().getDataSets().get(0).setColor(getResources().getColor(R.color.gray_666666));
            chart2.getLineData().getDataSets().get(0).setHighLightColor(getResources().getColor(R.color.gray_151515));
            chart2.getLineData().getDataSets().get(0).setFillColor(getResources().getColor(R.color.gray_1f1f1f));

        } else if (isBtnClick) {
            if (findViewById(R.id.root_layout) != null) {
                findViewById(R.id.root_layout).setBackgroundResource(R.color.white);
            }
            if (findViewById(R.id.top_line1) != null) {
                findViewById(R.id.top_line1).setBackgroundResource(R.color.gray_d9d9d9);
            }
            if (findViewById(R.id.middle_line1) != null) {
                findViewById(R.id.middle_line1).setBackgroundResource(R.color.gray_f0eff4);
            }
            if (findViewById(R.id.bottom_line1) != null) {
                findViewById(R.id.bottom_line1).setBackgroundResource(R.color.gray_d9d9d9);
            }
            if (findViewById(R.id.top_line2) != null) {
                findViewById(R.id.top_line2).setBackgroundResource(R.color.gray_d9d9d9);
            }
            if (findViewById(R.id.middle_line2) != null) {
                findViewById(R.id.middle_line2).setBackgroundResource(R.color.gray_f0eff4);
            }
            if (findViewById(R.id.bottom_line2) != null) {
                findViewById(R.id.bottom_line2).setBackgroundResource(R.color.gray_d9d9d9);
            }
            if (findViewById(R.id.line1) != null) {
                findViewById(R.id.line1).setBackgroundResource(R.color.gray_d9d9d9);
            }
            if (findViewById(R.id.line2) != null) {
                findViewById(R.id.line2).setBackgroundResource(R.color.gray_d9d9d9);
            }
            if (findViewById(R.id.line3) != null) {
                findViewById(R.id.line3).setBackgroundResource(R.color.gray_d9d9d9);
            }
            if (findViewById(R.id.line4) != null) {
                findViewById(R.id.line4).setBackgroundResource(R.color.gray_d9d9d9);
            }
            TextView shouyilvTv = (TextView) findViewById(R.id.shouyilv_tv);
            if (shouyilvTv != null) {
                shouyilvTv.setTextColor(getResources().getColor(R.color.gray_6d6d6d));
            }
            TextView zhishuTv = (TextView) findViewById(R.id.zhishu_tv);
            if (zhishuTv != null) {
                zhishuTv.setTextColor(getResources().getColor(R.color.gray_6d6d6d));
            }
            change1.setTextColor(getResources().getColor(R.color.gray_bebebe));
            // In day mode change2 gets yellow text and a yellow refresh icon, while change1 stays
            // gray in both modes.
            change2.setTextColor(getResources().getColor(R.color.yellow_fd8d38));
            Drawable dayDrawable = getResources().getDrawable(R.drawable.icon_refresh_yellow);
            if (findViewById(R.id.line3) != null) {
                dayDrawable.setBounds(0, 0, dayDrawable.getMinimumWidth(), dayDrawable.getMinimumHeight());
            }
            change2.setCompoundDrawables(null, null, dayDrawable, null);
            title1.setBackgroundResource(R.color.gray_f7f7f7);
            title2.setBackgroundResource(R.color.gray_f7f7f7);
            title3.setBackgroundResource(R.color.gray_f7f7f7);
            date1.setBackgroundResource(R.color.gray_f7f7f7);
            date2.setBackgroundResource(R.color.gray_f7f7f7);
            des2.setBackgroundResource(R.color.gray_f7f7f7);
            //更新曲线图
            chart1.setBackgroundColor(getResources().getColor(R.color.gray_e1e5e8));
            XAxis xAxis1 = chart1.getXAxis();
            xAxis1.setTextColor(getResources().getColor(R.color.gray_737373));
            xAxis1.setGridColor(getResources().getColor(R.color.gray_cccccc));
            YAxis axisLeft1 = chart1.getAxisLeft();
            axisLeft1.setTextColor(getResources().getColor(R.color.gray_737373));
            axisLeft1.setGridColor(getResources().getColor(R.color.gray_cccccc));
            chart1.getLineData().getDataSets().get(0).setColor(getResources().getColor(R.color.gray_bebebe));
            chart1.getLineData().getDataSets().get(0).setHighLightColor(getResources().getColor(R.color.gray_4c4c4c));
            chart1.getLineData().getDataSets().get(0).setFillColor(getResources().getColor(R.color.gray_e9e8ed));

            chart2.setBackgroundColor(getResources().getColor(R.color.gray_e1e5e8));
            XAxis xAxis2 = chart2.getXAxis();
            xAxis2.setTextColor(getResources().getColor(R.color.gray_737373));
            xAxis2.setGridColor(getResources().getColor(R.color.gray_cccccc));
            YAxis axisLeft2 = chart2.getAxisLeft();
            axisLeft2.setTextColor(getResources().getColor(R.color.gray_737373));
            axisLeft2.setGridColor(getResources().getColor(R.color.gray_cccccc));
            chart2.getLineData().getDataSets().get(0).setColor(getResources().getColor(R.color.gray_bebebe));
            chart2.getLineData().getDataSets().get(0).setHighLightColor(getResources().getColor(R.color.gray_4c4c4c));
            chart2.getLineData().getDataSets().get(0).setFillColor(getResources().getColor(R.color.gray_e9e8ed));
        }
    }

    /**
     * Configures chart1 for one result and sets its data. It runs for each new result, so every
     * call creates a new marker view and new listeners. Axis colours follow the current mode and
     * match change2Night's palette. The y range runs from the series minimum to the maximum plus a
     * twentieth of the span: for 2.5, 3.0 and 3.5 the offset is 0.05, so the axis spans 2.5 to
     * 3.55.
     */
    private void initIndicsChartLineStyle(final GetIndicsServletV2Result result) {
        chart1.setDrawBorders(false);
        chart1.setDragDecelerationEnabled(false);
        XAxis xAxis = chart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(13f);
        if (ModeUtil.isNightMode()) {
            xAxis.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            xAxis.setGridColor(getResources().getColor(R.color.gray_252525));
        } else {
            xAxis.setTextColor(getResources().getColor(R.color.gray_737373));
            xAxis.setGridColor(getResources().getColor(R.color.gray_cccccc));
        }
        xAxis.setDrawAxisLine(true);
        YAxis axisLeft = chart1.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setTextSize(13f);
        if (ModeUtil.isNightMode()) {
            axisLeft.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            axisLeft.setGridColor(getResources().getColor(R.color.gray_252525));
        } else {
            axisLeft.setTextColor(getResources().getColor(R.color.gray_737373));
            axisLeft.setGridColor(getResources().getColor(R.color.gray_cccccc));
        }
        axisLeft.setDrawAxisLine(true);
        axisLeft.setAxisMinValue(getIndicYminValue(result));//设置Y轴范围
        axisLeft.setAxisMaxValue(getIndicYmaxValue(result) + getOffsetIndic(result));//设置Y轴范围
        // Keeps the axis from being forced to start at zero, so the minimum set above takes
        // effect.
        axisLeft.setStartAtZero(false);

        YAxis axisRight = chart1.getAxisRight();
        // Only the left axis shows labels.
        axisRight.setEnabled(false);

        chart1.setDescription("");
        chart1.setNoDataTextDescription("没有查到曲线信息");
        BondMarkView mv = new BondMarkView(mContext, R.layout.view_markview);
        chart1.setMarkerView(mv);
        chart1.setDrawGridBackground(false);

        chart1.setTouchEnabled(true);
        chart1.setDragEnabled(true);
        chart1.setScaleXEnabled(true);
        // Only horizontal scaling is allowed, so the vertical range stays at the values set above.
        chart1.setScaleYEnabled(false);
        chart1.setDoubleTapToZoomEnabled(false);
        chart1.setPinchZoom(false);

        if (ModeUtil.isNightMode()) {
            chart1.setBackgroundColor(getResources().getColor(R.color.gray_2c2e30));
        } else {
            chart1.setBackgroundColor(getResources().getColor(R.color.gray_e1e5e8));
        }

        // getIndicsLineData also stores the x and y lists and writes the newest point into
        // content1 before the chart receives its data.
        chart1.setData(getIndicsLineData(result));


        // 获取此图表的图例
        Legend legend = chart1.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setEnabled(false);
        legend.setFormSize(6f);
        legend.setTextColor(Color.WHITE);
        // Animates the line along x over 600 ms each time new data is set.
        chart1.animateX(600);
        // Selecting a point shows that point in content1. Clearing the selection returns content1
        // to the newest point, at the last list index.
        chart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                int xIndex = entry.getXIndex();
                refreshContent1(xIndex);
            }

            @Override
            public void onNothingSelected() {
                // The size guard means an empty series leaves content1 unchanged.
                if (mIndicsXValues.size() > 0) {
                    refreshContent1(mIndicsXValues.size() - 1);
                }
            }
        });
        // A long press stops the enclosing ScrollView from intercepting touches, so dragging the
        // highlight across the chart does not scroll the page. Returning false leaves the press
        // unconsumed.
        chart1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    ScrollView rootScrollViewLayout = (ScrollView) findViewById(R.id.root_layout);
                    rootScrollViewLayout.requestDisallowInterceptTouchEvent(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Lifting the finger hands interception back to the ScrollView, and other actions leave
        // the long-press setting as it is. Returning false lets the chart process every event.
        chart1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    ScrollView rootScrollViewLayout = (ScrollView) findViewById(R.id.root_layout);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        rootScrollViewLayout.requestDisallowInterceptTouchEvent(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // A double tap opens ZhongZhaiShouYiLvActivity. Double-tap zoom is disabled above, so the
        // tap does not also zoom.
        chart1.setOnChartGestureListener(new BaseChartGesture() {
            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                super.onChartDoubleTapped(me);
                Intent intent = new Intent(mContext, ZhongZhaiShouYiLvActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Parses each y string as a float and keeps the smallest: for 3.1, 2.9 and 3.4 it returns 2.9.
     * An empty list, or any value that fails to parse, gives 0f rather than a partial minimum.
     */
    private float getIndicYminValue(GetIndicsServletV2Result result) {
        try {
            ArrayList<String> yValues = result.getyValues();
            if (yValues.size() > 0) {
                float ymin = Float.valueOf(yValues.get(0));
                for (int i = 0; i < yValues.size(); i++) {
                    if (Float.valueOf(yValues.get(i)) < ymin) {
                        ymin = Float.valueOf(yValues.get(i));
                    }
                }
                return ymin;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * Same scan as getIndicYminValue but keeping the largest value. It returns 0f on an empty list
     * or on an unparsable value.
     */
    private float getIndicYmaxValue(GetIndicsServletV2Result result) {
        try {
            ArrayList<String> yValues = result.getyValues();
            if (yValues.size() > 0) {
                float ymax = Float.valueOf(yValues.get(0));
                for (int i = 0; i < yValues.size(); i++) {
                    if (Float.valueOf(yValues.get(i)) > ymax) {
                        ymax = Float.valueOf(yValues.get(i));
                    }
                }
                return ymax;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * Ignores indices outside the stored date list, so an out-of-range x index leaves content1 as
     * it is. The date and value lists are read at the same index, so they need the same length.
     */
    private void refreshContent1(int index) {
        if (index >= 0 && index <= mIndicsXValues.size() - 1) {
            String dateStr = mIndicsXValues.get(index);
            String yValue = mIndicsYValues.get(index);
            // The y value is formatted to four decimals and a percent sign is appended.
            content1.setText(String.format(getString(R.string.str_daichangqi_shouyilv), dateStr, DataUtils.formatDataFour(yValue)) + "%");
        }
    }

    /**
     * Same as refreshContent1, but for chart2 and content2 using the reformatted dates. The value
     * gets four decimals and no percent sign.
     */
    private void refreshContent2(int index) {
        if (index >= 0 && index <= mIndexXValues.size() - 1) {
            String dateStr = mIndexXValues.get(index);
            String yValue = mIndexYValues.get(index);
            content2.setText(String.format(getString(R.string.str_riqi_zhishuzhi), dateStr, DataUtils.formatDataFour(yValue)));
        }
    }


    /**
     * Stores the result's lists in the fields the selection code reads, shows the newest point in
     * content1, then turns each y string into an Entry whose x index is its list position. Any
     * exception, such as a non-numeric y string, is printed and null is returned, and setData
     * receives that null.
     */
    private LineData getIndicsLineData(GetIndicsServletV2Result result) {
        try {
            ArrayList<String> xValues = result.getxValues();
            mIndicsXValues = xValues;
            ArrayList<String> yValues = result.getyValues();
            mIndicsYValues = yValues;
            if (xValues.size() > 0) {
                // Runs before the entries are built, so content1 shows the last point even if a
                // later value fails to parse.
                refreshContent1(xValues.size() - 1);
            }
            ArrayList<Entry> yVals = new ArrayList<Entry>();
            for (int i = 0; i < yValues.size(); i++) {
                yVals.add(new Entry(Float.valueOf(yValues.get(i)), i));
            }
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals, null);
            // Colours follow the current mode and match the values change2Night applies, so later
            // toggles and fresh data agree.
            if (ModeUtil.isNightMode()) {
                set1.setColor(getResources().getColor(R.color.gray_666666));
            } else {
                set1.setColor(getResources().getColor(R.color.gray_bebebe));
            }
            set1.setDrawValues(false);
            if (ModeUtil.isNightMode()) {
                set1.setHighLightColor(getResources().getColor(R.color.gray_151515));
            } else {
                set1.setHighLightColor(getResources().getColor(R.color.gray_4c4c4c));
            }
            set1.setHighlightLineWidth(2f);
            set1.setDrawCircles(false);
            // Draws a smoothed cubic line with a filled area, no point circles and no value
            // labels.
            set1.setDrawCubic(true);
            set1.setDrawFilled(true);
            if (ModeUtil.isNightMode()) {
                set1.setFillColor(getResources().getColor(R.color.gray_1f1f1f));
            } else {
                set1.setFillColor(getResources().getColor(R.color.gray_e9e8ed));
            }
            ArrayList<LineDataSet> linedatasets = new ArrayList<LineDataSet>();
            linedatasets.add(set1);
            // The x labels come straight from the result, unlike chart2, which reformats its
            // dates.
            return new LineData(xValues, linedatasets);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Horizontal zoom factor last applied to chart2 by getIndexLineData, where 0 means none yet.
     * Each new load divides it out before applying the new factor, so the zoom does not compound
     * across reloads.
     */
    private float lastZoom = 0f;

    /**
     * Same setup as initIndicsChartLineStyle, but for chart2 and an index result. The axis maximum
     * set here is the whole-series maximum. getIndexLineData, called through setData below, then
     * replaces it with the early-month maximum plus a margin, and that later value is the one
     * kept.
     */
    private void initIndexChartLineStyle(final GetIndexServletResult result) {
        chart2.setDrawBorders(false);
        chart2.setDragDecelerationEnabled(false);
        XAxis xAxis = chart2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(13f);
        if (ModeUtil.isNightMode()) {
            xAxis.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            xAxis.setGridColor(getResources().getColor(R.color.gray_252525));
        } else {
            xAxis.setTextColor(getResources().getColor(R.color.gray_737373));
            xAxis.setGridColor(getResources().getColor(R.color.gray_cccccc));
        }
        xAxis.setDrawAxisLine(true);
        YAxis axisLeft = chart2.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setTextSize(13f);
        if (ModeUtil.isNightMode()) {
            axisLeft.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            axisLeft.setGridColor(getResources().getColor(R.color.gray_252525));
        } else {
            axisLeft.setTextColor(getResources().getColor(R.color.gray_737373));
            axisLeft.setGridColor(getResources().getColor(R.color.gray_cccccc));
        }
        axisLeft.setDrawAxisLine(true);
        // The minimum comes from the whole series, while the maximum is narrowed later to the
        // early months.
        axisLeft.setAxisMinValue(getIndexYminValue(result));//设置Y轴范围
        axisLeft.setAxisMaxValue(getIndexYmaxValue(result));//设置Y轴范围
        axisLeft.setStartAtZero(false);

        YAxis axisRight = chart2.getAxisRight();
        axisRight.setEnabled(false);

        chart2.setDescription("");
        chart2.setNoDataTextDescription("没有查到曲线信息");

        BondMarkView mv = new BondMarkView(mContext, R.layout.view_markview);
        chart2.setMarkerView(mv);
        chart2.setDrawGridBackground(false);

        chart2.setTouchEnabled(true);
        chart2.setDragEnabled(true);
        chart2.setScaleXEnabled(true);
        chart2.setScaleYEnabled(false);
        chart2.setDoubleTapToZoomEnabled(false);
        chart2.setPinchZoom(false);

        if (ModeUtil.isNightMode()) {
            chart2.setBackgroundColor(getResources().getColor(R.color.gray_2c2e30));
        } else {
            chart2.setBackgroundColor(getResources().getColor(R.color.gray_e1e5e8));
        }

        // Must run after the scale flags above are set, because getIndexLineData reads
        // isScaleXEnabled and isScaleYEnabled to pick its zoom factors.
        chart2.setData(getIndexLineData(result));

        // 获取此图表的图例
        Legend legend = chart2.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setEnabled(false);
        legend.setTextColor(Color.WHITE);
        chart2.animateX(600);
        // Selecting a point shows it in content2. Clearing the selection returns content2 to the
        // newest point.
        chart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                int xIndex2 = entry.getXIndex();
                refreshContent2(xIndex2);
            }

            @Override
            public void onNothingSelected() {
                if (mIndexXValues.size() > 0) {
                    refreshContent2(mIndexXValues.size() - 1);
                }
            }
        });
        chart2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    ScrollView rootScrollViewLayout = (ScrollView) findViewById(R.id.root_layout);
                    rootScrollViewLayout.requestDisallowInterceptTouchEvent(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Unlike chart1, every event except ACTION_UP stops the ScrollView from intercepting. Any
        // touch that starts on chart2 therefore keeps the page from scrolling until the finger
        // lifts, not only after a long press.
        chart2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    ScrollView rootScrollViewLayout = (ScrollView) findViewById(R.id.root_layout);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        rootScrollViewLayout.requestDisallowInterceptTouchEvent(false);
                    } else {
                        rootScrollViewLayout.requestDisallowInterceptTouchEvent(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // A double tap opens ZhishuActivity with the index name as the title extra. result is the
        // one passed to this call, so the extra names the series loaded when the listener was
        // built.
        chart2.setOnChartGestureListener(new BaseChartGesture() {
            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                super.onChartDoubleTapped(me);
                Intent intent = new Intent(mContext, ZhishuActivity.class);
                intent.putExtra("title", result.getIndexName());
                startActivity(intent);
            }
        });
    }

    /**
     * Smallest of all y_m values, including those after cutIndex. It returns 0f on an empty list
     * or on an unparsable value.
     */
    private float getIndexYminValue(GetIndexServletResult result) {
        try {
            ArrayList<String> y_mValues = result.getY_mValues();
            if (y_mValues.size() > 0) {
                float ymin = Float.valueOf(y_mValues.get(0));
                for (int i = 0; i < y_mValues.size(); i++) {
                    if (Float.valueOf(y_mValues.get(i)) < ymin) {
                        ymin = Float.valueOf(y_mValues.get(i));
                    }
                }
                return ymin;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * Scans only indices [0, cutIndex], seeded with index 0, so cutIndex 0 returns the first
     * value. Only NumberFormatException is caught, so a cutIndex past the list size throws to the
     * caller.
     */
    private float getIndexYmaxValue(GetIndexServletResult result, int cutIndex) {
        try {
            ArrayList<String> y_mValues = result.getY_mValues();
            if (y_mValues.size() > 0) {
                float ymax = Float.valueOf(y_mValues.get(0));
                for (int i = 0; i <= cutIndex; i++) {
                    if (Float.valueOf(y_mValues.get(i)) > ymax) {
                        ymax = Float.valueOf(y_mValues.get(i));
                    }
                }
                return ymax;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * Whole-series maximum, called only for the initial axis setting in initIndexChartLineStyle.
     */
    private float getIndexYmaxValue(GetIndexServletResult result) {
        try {
            ArrayList<String> y_mValues = result.getY_mValues();
            if (y_mValues.size() > 0) {
                float ymax = Float.valueOf(y_mValues.get(0));
                for (int i = 0; i < y_mValues.size(); i++) {
                    if (Float.valueOf(y_mValues.get(i)) > ymax) {
                        ymax = Float.valueOf(y_mValues.get(i));
                    }
                }
                return ymax;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0f;
    }


    /**
     * Reformats the dates, counts distinct months, finds the cut index, builds the entries and
     * zooms chart2 so that about two months' worth of points fill the width. With dates across 4
     * months the zoom is 4 / 2 = 2, so half the series is visible, starting from the left edge
     * because the zoom centre is (0, 0). For a series minimum of 100 and an early maximum of 120,
     * the axis top becomes 120 + 20 / 20 = 121.
     */
    private LineData getIndexLineData(GetIndexServletResult result) {
        try {
            // Server dates arrive as yyyyMMdd and are shown as yyyy-MM-dd. A date that fails to
            // parse is kept unchanged.
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
            ArrayList<String> xValues = result.getxValues();
            mIndexXValues = new ArrayList<String>();
            ArrayList<String> ymValues = result.getY_mValues();
            mIndexYValues = ymValues;
            ArrayList<Entry> yVals = new ArrayList<Entry>();
            Set<String> months = new HashSet<>();
            int cutIndex = ymValues.size();
            // The loop runs over the y values and reads xValues at the same index, so the result
            // needs at least as many x values as y values. Otherwise the outer catch returns null.
            for (int i = 0; i < ymValues.size(); i++) {
                try {
                    mIndexXValues.add(outFormat.format(inFormat.parse(xValues.get(i))));
                    // Months are counted by their yyyyMM prefix, and only for dates that parsed,
                    // so a raw fallback date adds no month.
                    months.add(xValues.get(i).substring(0, 6));
                } catch (Exception e) {
                    e.printStackTrace();
                    mIndexXValues.add(xValues.get(i));
                }
                // cutIndex ends as the last index where fewer than three distinct months had been
                // seen. For months A, A, B, C, C it ends at 2, so the y-axis maximum is taken from
                // indices 0..2 only. If the data never reaches a third month, it ends at the last
                // index. An empty list leaves it at 0.
                if (months.size() < 3) {
                    cutIndex = i;
                }
                // Each entry's x index is its loop position, matching the date at that index in
                // mIndexXValues.
                yVals.add(new Entry(Float.valueOf(ymValues.get(i)), i));
            }
            // Shows the last point in content2, matching the entries just built.
            if (xValues.size() > 0) {
                refreshContent2(xValues.size() - 1);
            }
            int monthCount = months.size();
            // Undoes the previous factor first. After a 6-month load (zoom 3), a new 4-month load
            // zooms by 1/3 back to 1 and then by 2. The y factor stays 1 because vertical scaling
            // is disabled.
            if (lastZoom != 0) {
                chart2.zoom(chart2.isScaleXEnabled() ? 1 / lastZoom : 1f, chart2.isScaleYEnabled() ? 0.5f : 1f, 0f, 0f);
            }
            chart2.zoom(chart2.isScaleXEnabled() ? monthCount / 2f : 1f, chart2.isScaleYEnabled() ? 0.5f : 1f, 0f, 0f);
            lastZoom = monthCount / 2f;

            //刷新最大值
            float ymax = getIndexYmaxValue(result, cutIndex);
            // Replaces the whole-series maximum set in initIndexChartLineStyle, so the early
            // months decide the top of the axis. Later months can hold higher values.
            chart2.getAxisLeft().setAxisMaxValue(ymax + getOffsetIndex(result, cutIndex));//设置Y轴范围

            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals, null);
            if (ModeUtil.isNightMode()) {
                set1.setColor(getResources().getColor(R.color.gray_666666));
            } else {
                set1.setColor(getResources().getColor(R.color.gray_bebebe));
            }
            set1.setDrawValues(false);
            if (ModeUtil.isNightMode()) {
                set1.setHighLightColor(getResources().getColor(R.color.gray_151515));
            } else {
                set1.setHighLightColor(getResources().getColor(R.color.gray_4c4c4c));
            }
            set1.setHighlightLineWidth(2f);
            set1.setDrawCircles(false);
            set1.setDrawCubic(true);
            set1.setDrawFilled(true);
            if (ModeUtil.isNightMode()) {
                set1.setFillColor(getResources().getColor(R.color.gray_1f1f1f));
            } else {
                set1.setFillColor(getResources().getColor(R.color.gray_e9e8ed));
            }
            ArrayList<LineDataSet> linedatasets = new ArrayList<LineDataSet>();
            linedatasets.add(set1);
            // Uses the reformatted dates as x labels. This is the same list refreshContent2 reads.
            return new LineData(mIndexXValues, linedatasets);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Headroom above the maximum: a twentieth of the full range. Each call scans the list again
     * through the min and max helpers, and an empty or unparsable series gives 0.
     */
    private float getOffsetIndic(GetIndicsServletV2Result result) {
        float ymax = getIndicYmaxValue(result);
        float ymin = getIndicYminValue(result);
        return (ymax - ymin) / 20;
    }

    /**
     * Margin built from the cut maximum and the whole-series minimum. For a cut maximum of 120 and
     * a minimum of 100 it returns 1.
     */
    private float getOffsetIndex(GetIndexServletResult result, int cutIndex) {
        float ymax = getIndexYmaxValue(result, cutIndex);
        float ymin = getIndexYminValue(result);
        return (ymax - ymin) / 20;
    }

    /**
     * Loads both charts with the ids AppSetting holds, which the onSuccess handlers update. The
     * index request is sent first.
     */
    @Override
    protected void initData() {
        loadIndexDatas(AppSetting.getInstance().getDefaultIndexId());
        loadIndicsDatas(AppSetting.getInstance().getDefaultIndicsId());
    }

    /**
     * change1 and change2 open selection screens that return a result, and they share the 500 ms
     * guard in currentTime. The icon buttons start their screens directly with no guard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change1:
                if (System.currentTimeMillis() - currentTime < 500) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                Intent intent = new Intent(mContext, ShouyilvSelectActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.change2:
                if (System.currentTimeMillis() - currentTime < 500) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                Intent intent2 = new Intent(mContext, ZhishuSelectActivity.class);
                startActivityForResult(intent2, 101);
                break;
            case R.id.icon_1:
                Intent intent3 = new Intent(mContext, ShouyilvSelectActivity.class);
                // Opens the same screen as change1, but with the flag extra and without waiting
                // for a result, so no reload follows.
                intent3.putExtra("flag", true);
                startActivity(intent3);
                break;
            case R.id.icon_2:
                startActivity(new Intent(mContext, ZhongZhaiZhiShuActivity.class));
                break;
            case R.id.icon_3:
                startActivity(new Intent(mContext, ZhongZhaiGuZhiActivity.class));
                break;
            case R.id.icon_4:
                TongJiShuJuActivity.launch(mContext);
                break;
        }
    }

    /**
     * Reloads a chart only on RESULT_OK, using the id extra from the selection screen: code 100
     * reloads chart1 and code 101 reloads chart2. A cancelled selection leaves both charts
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                loadIndicsDatas(data.getStringExtra("id"));
            } else if (requestCode == 101) {
                loadIndexDatas(data.getStringExtra("id"));
            }
        }
    }

    /**
     * Offline, it renders the cached JSON if there is any and returns without showing the loading
     * indicator. Online, it requests one day's data. On success it saves the id as the default,
     * renders the result and writes the raw response to the cache. On failure it falls back to the
     * cache only if the network is down at that moment, and otherwise shows the error message.
     */
    private void loadIndicsDatas(final String id) {
        if (!NetUtil4.isNetworkConnected(mContext)) {
            String json = FileUtil.readStrDataFromFile(FileUtil.getIndicsCacheFileName());
            if (!TextUtils.isEmpty(json)) {
                GetIndicsServletV2Result result = JSON.parseObject(json, GetIndicsServletV2Result.class);
                if (result != null) {
                    title1.setText(result.getYcName());
                    // A result without queryDate shows today's date without the update-time
                    // prefix.
                    if (TextUtils.isEmpty(result.getQueryDate())) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        date1.setText(simpleDateFormat.format(curDate));
                    } else {
                        date1.setText("更新时间:" + DateTempUtil.coverDate(result.getQueryDate()));
                    }
                    initIndicsChartLineStyle(result);
                }
            }
            return;
        }
        // The loading indicator is shown only on the network path, and both callbacks dismiss it
        // first.
        showLoading();

        Map<String, String> map = new HashMap<String, String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Every day of the week maps to a weekday. Saturday steps back one day to Friday, so sDay
        // is never a weekend date, and on a Tuesday it is the Monday before.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // 星期一、星期日回退到上周五，其余回退一天
        switch (week) {
            case Calendar.MONDAY:// 星期一
                calendar.add(Calendar.DATE, -3);
                break;
            case Calendar.SUNDAY:// 星期日
                calendar.add(Calendar.DATE, -2);
                break;
            default:
                calendar.add(Calendar.DATE, -1);
                break;
        }
        // sDay is sent in yyyyMMdd form.
        map.put("sDay", new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
        map.put("id", id);
        NetUtil4.sendRequest(NetUtil4.API2, "GetIndicsServletV2", map, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String str) {
                dismissLoading();
                // The id becomes the default only after a successful response, so a pick whose
                // request failed is not remembered.
                AppSetting.getInstance().setDefaultIndicsId(id);
                GetIndicsServletV2Result result = JSON.parseObject(str, GetIndicsServletV2Result.class);
                if (result != null) {
                    title1.setText(result.getYcName());
                    if (TextUtils.isEmpty(result.getQueryDate())) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        date1.setText(simpleDateFormat.format(curDate));
                    } else {
                        date1.setText("更新时间:" + DateTempUtil.coverDate(result.getQueryDate()));
                    }
                    initIndicsChartLineStyle(result);
                    // The raw response is cached only when parsing gave a non-null result, after
                    // the chart has been rebuilt from it.
                    FileUtil.writeStrDataToFile(str, FileUtil.getIndicsCacheFileName());
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                dismissLoading();
                // Connectivity is checked again at failure time. A server error while still online
                // shows errMsg and keeps the current chart.
                if (!NetUtil4.isNetworkConnected(mContext)) {
                    String json = FileUtil.readStrDataFromFile(FileUtil.getIndicsCacheFileName());
                    if (!TextUtils.isEmpty(json)) {
                        GetIndicsServletV2Result result = JSON.parseObject(json, GetIndicsServletV2Result.class);
                        if (result != null) {
                            title1.setText(result.getYcName());
                            if (TextUtils.isEmpty(result.getQueryDate())) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                date1.setText(simpleDateFormat.format(curDate));
                            } else {
                                date1.setText("更新时间:" + DateTempUtil.coverDate(result.getQueryDate()));
                            }
                            initIndicsChartLineStyle(result);
                        }
                    }
                } else {
                    showToast(errMsg);
                }
            }
        });
    }

    /**
     * Same flow as loadIndicsDatas, but for chart2, with its own cache file and a start and end
     * date instead of a single day.
     */
    private void loadIndexDatas(final String id) {
        if (!NetUtil4.isNetworkConnected(mContext)) {
            String json = FileUtil.readStrDataFromFile(FileUtil.getIndexCacheFileName());
            if (!TextUtils.isEmpty(json)) {
                GetIndexServletResult result = JSON.parseObject(json, GetIndexServletResult.class);
                if (result != null) {
                    title2.setText(result.getIndexName());
                    title3.setVisibility(View.VISIBLE);
                    // Drops the first three characters of the index name for the trend title; a
                    // name of three characters or fewer is shown as it is.
                    title3.setText(result.getIndexName().length() > 3 ? result.getIndexName().substring(3) + "走势图" : result.getIndexName());
                    des2.setText(result.getIndexName() + "-总值-财富");
                    // Unlike chart1, an empty queryDate has no fallback here; the value goes
                    // straight to DateTempUtil.coverDate.
                    date2.setText("更新时间:" + DateTempUtil.coverDate(result.getQueryDate()));
                    initIndexChartLineStyle(result);
                }
            }
            return;
        }
        showLoading();

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        // 获取前三个月的数据
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day of month, so a day that does not exist in the earlier month
        // becomes that month's last day.
        calendar.add(Calendar.MONTH, -3);
        map.put("ksr", new SimpleDateFormat("yyyyMMdd").format(new Date(calendar.getTimeInMillis())));
        // jsr is today's date, so the range ends on the current day.
        map.put("jsr", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        NetUtil4.sendRequest(NetUtil4.API2, "GetIndexServlet", map, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String str) {
                dismissLoading();
                // As with chart1, the id is saved as the default only once the server has answered
                // successfully.
                AppSetting.getInstance().setDefaultIndexId(id);
                GetIndexServletResult result = JSON.parseObject(str, GetIndexServletResult.class);
                if (result != null) {
                    title2.setText(result.getIndexName());
                    title3.setVisibility(View.VISIBLE);
                    // A name of three characters or fewer is shown as it is, without the suffix.
                    if (result.getIndexName().length() > 3) {
                        title3.setText(result.getIndexName().substring(3) + "走势图");
                    } else {
                        title3.setText(result.getIndexName());
                    }
                    des2.setText(result.getIndexName() + "-总值-财富");
                    date2.setText("更新时间:" + DateTempUtil.coverDate(result.getQueryDate()));
                    initIndexChartLineStyle(result);
                    // Cached only when parsing produced a non-null result.
                    FileUtil.writeStrDataToFile(str, FileUtil.getIndexCacheFileName());
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                dismissLoading();
                if (!NetUtil4.isNetworkConnected(mContext)) {
                    String json = FileUtil.readStrDataFromFile(FileUtil.getIndexCacheFileName());
                    if (!TextUtils.isEmpty(json)) {
                        GetIndexServletResult result = JSON.parseObject(json, GetIndexServletResult.class);
                        if (result != null) {
                            title2.setText(result.getIndexName());
                            title3.setVisibility(View.VISIBLE);
                            title3.setText(result.getIndexName().length() > 3 ? result.getIndexName().substring(3) + "走势图" : result.getIndexName());
                            des2.setText(result.getIndexName() + "-总值-财富");
                            date2.setText("更新时间:" + DateTempUtil.coverDate(result.getQueryDate()));
                            initIndexChartLineStyle(result);
                        }
                    }
                } else {
                    showToast(errMsg);
                }
            }
        });
    }

    @Override
    public boolean isTransparentSystemBar() {
        return false;
    }

    /**
     * A first back press (repeat count 0) returns false without calling the superclass, so this
     * method skips the default back handling for it. Other keys and repeated back events go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handles request code 1 only, and just logs when every permission was granted. An empty
     * grantResults array counts as all granted, because the loop never runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                boolean allGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    Log.e("err", "权限都授权了");
                }
                break;
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, so the exception is caught
     * and printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mDayNightModeBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
