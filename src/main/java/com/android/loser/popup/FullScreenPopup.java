/*
 * Shows one indicator series from a GetIndicsServletV2Result as a full-screen line chart in a
 * popup. Callers pass the data with setResult, call initDatas to fill the title and build the
 * chart, and call show to display it. initDatas and every chart helper read the result field, so
 * setResult must come first. show puts the hosting Activity window into full-screen mode and
 * dismiss clears that flag, so the context must be an Activity. A single tap on the chart hides or
 * restores the title bar, tracked in isHided.
 */
package com.android.loser.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.GetIndicsServletV2Result;
import com.android.loser.util.ModeUtil;
import com.android.loser.view.BaseChartGesture;
import com.android.loser.view.BondMarkView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.sydefen.framework.popup.BasePopup;

import java.util.ArrayList;

public class FullScreenPopup extends BasePopup {
    View title_ll;
    ImageButton mRightBtn;
    TextView mTitleTv;
    LineChart lineChart;

    GetIndicsServletV2Result result;
    /**
     * True while a chart tap has hidden the title bar. It starts false, and only the tap listener
     * set in initIndicsChartLineStyle changes it.
     */
    private boolean isHided;

    public void setResult(GetIndicsServletV2Result result) {
        this.result = result;
    }

    public FullScreenPopup(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View contentView = View.inflate(mContext, R.layout.popup_fullscreen, null);
        title_ll = contentView.findViewById(R.id.title_ll);
        lineChart = (LineChart) contentView.findViewById(R.id.chart);
        mRightBtn = (ImageButton) contentView.findViewById(R.id.title_common_right_ib);
        // The right title button only closes the popup, which goes through the overridden dismiss
        // and so leaves full-screen mode.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTitleTv = (TextView) contentView.findViewById(R.id.title);
        return contentView;
    }

    /**
     * Clears the full-screen flag that show set, then closes the popup. The cast throws
     * ClassCastException if the popup was built with a context that is not an Activity.
     */
    @Override
    public void dismiss() {
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.dismiss();
    }

    /**
     * Sizes the popup to fill the window and sets the Activity's full-screen flag before showing
     * it. The popup is centred with a y offset equal to the status bar height.
     */
    public void show(View parent) {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置 全屏
        ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showAtLocation(parent, Gravity.CENTER, 0, getStatusBarHeight());
    }

    /**
     * Looks up the platform dimension named status_bar_height. getIdentifier returns 0 when no
     * such resource exists, and in that case the height stays 0, so show uses no offset.
     */
    public int getStatusBarHeight() {
        int height = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * A result that was never set gives a NullPointerException here at getYcName.
     */
    public void initDatas() {
        mTitleTv.setText(result.getYcName());
        initIndicsChartLineStyle();
    }

    /**
     * Styles the axes, background, marker and legend, then attaches the data. Text, grid and
     * background colours each switch on night mode. The right axis is turned off, so only the left
     * axis carries y labels.
     */
    private void initIndicsChartLineStyle() {
        lineChart.setDrawBorders(false);
        lineChart.setDragDecelerationEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(13f);
        if (ModeUtil.isNightMode()) {
            xAxis.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            xAxis.setGridColor(mContext.getResources().getColor(R.color.gray_252525));
        } else {
            xAxis.setTextColor(mContext.getResources().getColor(R.color.gray_737373));
            xAxis.setGridColor(mContext.getResources().getColor(R.color.gray_cccccc));
        }
        xAxis.setDrawAxisLine(true);
        YAxis yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisLeft.setTextSize(13f);
        if (ModeUtil.isNightMode()) {
            yAxisLeft.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            yAxisLeft.setGridColor(mContext.getResources().getColor(R.color.gray_252525));
        } else {
            yAxisLeft.setTextColor(mContext.getResources().getColor(R.color.gray_737373));
            yAxisLeft.setGridColor(mContext.getResources().getColor(R.color.gray_cccccc));
        }
        yAxisLeft.setDrawAxisLine(true);
        // The axis top is the largest value plus a margin of one twentieth of the range. For
        // values from 2 to 12 the offset is (12 - 2) / 20 = 0.5, so the axis max is 12.5. With
        // setStartAtZero(false) the bottom of the axis is not forced to zero.
        yAxisLeft.setAxisMaxValue(getYmaxValue(result) + getOffset());
        yAxisLeft.setStartAtZero(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDescription("");
        // Draws a BondMarkView popup over the entry the user highlights.
        BondMarkView bondMarkView = new BondMarkView(mContext, R.layout.view_markview);
        lineChart.setMarkerView(bondMarkView);
        // 背景处理
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        if (ModeUtil.isNightMode()) {
            lineChart.setBackgroundColor(mContext.getResources().getColor(R.color.gray_2c2e30));
        } else {
            lineChart.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e1e5e8));
        }
        // getIndicsLineData returns null if any y value fails to parse, and that null is what gets
        // passed to setData.
        lineChart.setData(getIndicsLineData());
        // 图例处理
        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.WHITE);
        lineChart.animateX(0);
        // Each single tap flips the title bar between VISIBLE and GONE and stores the new state in
        // isHided. The base handler still runs first.
        lineChart.setOnChartGestureListener(new BaseChartGesture() {
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                super.onChartSingleTapped(me);
                if (isHided) {
                    title_ll.setVisibility(View.VISIBLE);
                    isHided = false;
                } else {
                    title_ll.setVisibility(View.GONE);
                    isHided = true;
                }
            }
        });
    }

    /**
     * Returns one twentieth of the y range, parsing the list once for the maximum and once for the
     * minimum. A parse error makes both helpers return 0, and then the offset is 0 too.
     */
    private float getOffset() {
        float ymax = getYmaxValue(result);
        float ymin = getYminValue(result);
        return (ymax - ymin) / 20;
    }

    /**
     * Smallest parsed y value. One unparsable value or an empty list makes it return 0.
     */
    private float getYminValue(GetIndicsServletV2Result result) {
        try {
            ArrayList<String> yVals = result.getyValues();
            // The search starts from the first value rather than 0, so a list of all positive
            // values such as 3, 5, 4 gives 3 instead of 0.
            float ymin = yVals.isEmpty() ? 0 : Float.valueOf(yVals.get(0));
            for (int i = 0; i < yVals.size(); i++) {
                float yValue = Float.valueOf(yVals.get(i));
                if (yValue < ymin)
                    ymin = yValue;
            }
            return ymin;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Largest parsed y value. It has the same 0 fallback on a parse error or an empty list as
     * getYminValue.
     */
    private float getYmaxValue(GetIndicsServletV2Result result) {
        try {
            ArrayList<String> yVals = result.getyValues();
            // The search starts from the first value, so an all-negative list such as -3, -1, -2
            // gives -1 rather than 0.
            float ymax = yVals.isEmpty() ? 0 : Float.valueOf(yVals.get(0));
            for (int i = 0; i < yVals.size(); i++) {
                float yValue = Float.valueOf(yVals.get(i));
                if (yValue > ymax)
                    ymax = yValue;
            }
            return ymax;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Builds one filled, smoothed line series. The i-th y string is placed at x index i, and the x
     * labels come from xValues. Any exception while building the data, such as a
     * NumberFormatException on one value, makes this return null.
     */
    private LineData getIndicsLineData() {
        try {
            ArrayList<String> xVals = result.getxValues();
            ArrayList<String> yVals = result.getyValues();
            ArrayList<Entry> lineEntries = new ArrayList<>();
            for (int i = 0; i < yVals.size(); i++) {
                // In this chart API, Entry takes the value first and the x index second.
                Entry entry = new Entry(Float.valueOf(yVals.get(i)), i);
                lineEntries.add(entry);
            }
            // The set has no label. The legend that would show it is disabled in
            // initIndicsChartLineStyle.
            LineDataSet lineDataSet = new LineDataSet(lineEntries, null);
            // The line, highlight and fill colours each switch on night mode, as the axes do.
            if (ModeUtil.isNightMode()) {
                lineDataSet.setColor(mContext.getResources().getColor(R.color.gray_666666));
            } else {
                lineDataSet.setColor(mContext.getResources().getColor(R.color.gray_bebebe));
            }
            lineDataSet.setDrawValues(false);
            if (ModeUtil.isNightMode()) {
                lineDataSet.setHighLightColor(mContext.getResources().getColor(R.color.gray_151515));
            } else {
                lineDataSet.setHighLightColor(mContext.getResources().getColor(R.color.gray_4c4c4c));
            }
            lineDataSet.setHighlightLineWidth(2);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawCubic(true);
            lineDataSet.setDrawFilled(true);
            if (ModeUtil.isNightMode()) {
                lineDataSet.setFillColor(mContext.getResources().getColor(R.color.gray_1f1f1f));
            } else {
                lineDataSet.setFillColor(mContext.getResources().getColor(R.color.gray_e9e8ed));
            }
            ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
            lineDataSets.add(lineDataSet);
            // LineData pairs labels with entries by index, so the i-th x label belongs to the i-th
            // y value.
            return new LineData(xVals, lineDataSets);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
