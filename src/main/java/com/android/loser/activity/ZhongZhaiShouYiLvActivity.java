/*
 * Shows one bond yield curve as a line chart, with a readout of the term and yield at the selected
 * point, for a curve id and an optional query date. initView builds the portrait or landscape
 * layout and settles the curve id, and initData fetches the curve, relying on the views that
 * initView found. On success, initIndicsChartLineStyle styles the chart and loads the points,
 * which also fills the term and yield lists that refreshContent reads by index. Picking a date, or
 * a curve through the child screen with request code 100, updates mCurrentDate or mCurrentId and
 * requests again. On rotation, onConfigurationChanged rebuilds the layout and redraws from the
 * cached result without a new request.
 */
package com.android.loser.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivity;
import com.android.loser.dialog.DateDialog;
import com.android.loser.dialog.GuideDialog;
import com.android.loser.dialog.TipsDialog;
import com.android.loser.domain.GetIndicsServletV2Result;
import com.android.loser.domain.PhoneListResult;
import com.android.loser.popup.FullScreenPopup;
import com.android.loser.util.AppSetting;
import com.android.loser.util.DataUtils;
import com.android.loser.util.DateTempUtil;
import com.android.loser.util.FirstGuideManager;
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
import com.sydefen.framework.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ZhongZhaiShouYiLvActivity extends LoserBaseActivity {
    private LineChart lineChart;
    private TextView titleTv, dateTv, daichangqiTv, shouyilvTv, datePickTv;
    private Button selectBtn;
    /**
     * Parallel lists from the last loaded response, where index i of both is the same point;
     * refreshContent reads both with one index, so the yield list must be at least as long as the
     * term list.
     */
    private ArrayList<String> mIndicsXValues, mIndicsYValues;
    /**
     * Last parsed response, kept so onConfigurationChanged can redraw and showFullScreen can pass
     * it on without a new request; null until the first successful response.
     */
    private GetIndicsServletV2Result result;
    private FullScreenPopup fullScreenPopup;
    /**
     * Curve id sent as the "id" parameter; initView only fills it while empty, so a picked curve
     * survives rotation.
     */
    private String mCurrentId = "";
    /**
     * Query date in the dash-free form sent as "sDay"; while empty, an empty "sDay" is sent
     * instead.
     */
    private String mCurrentDate = "";
    /**
     * The same picked date with dashes, used to restore the date label after initView runs again.
     */
    private String mCurrentDateShow = "";
    private TextView phone_num;
    /**
     * Re-found on every initView, because setContentView replaces the whole view tree on rotation;
     * made visible once data or a rotation arrives.
     */
    private View rootView;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        //友盟事件统计
        MobclickAgent.onEvent(this, "ShouYiLvDetail");
        // The layout is chosen by the current orientation; only the portrait layout gets the
        // curve-select button wired to onClick.
        int orientation = this.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setContentView(R.layout.activity_zhongzhaishouyilv);
                selectBtn = (Button) findViewById(R.id.select);
                selectBtn.setOnClickListener(this);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setContentView(R.layout.activity_zhongzhaishouyilv_lland);
                break;
        }
        rootView = findViewById(R.id.root_layout);
        titleTv = (TextView) findViewById(R.id.title);
        dateTv = (TextView) findViewById(R.id.time);
        datePickTv = (TextView) findViewById(R.id.date_tv);
        //设置tv值
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String dateStr = formatter.format(date);
        if (TextUtils.isEmpty(mCurrentDate)) {
            datePickTv.setText(dateStr);
        } else {
            datePickTv.setText(mCurrentDateShow);
        }
        datePickTv.setOnClickListener(this);
        daichangqiTv = (TextView) findViewById(R.id.daichangqi_content);
        shouyilvTv = (TextView) findViewById(R.id.shouyilv_content);
        phone_num = (TextView) findViewById(R.id.phone_num);
        lineChart = (LineChart) findViewById(R.id.chart1);
        // A picked id is kept; else the intent's id, else the app's default curve id.
        if (TextUtils.isEmpty(mCurrentId)) {
            mCurrentId = getIntent().getStringExtra("id");
        }
        if (TextUtils.isEmpty(mCurrentId)) {
            mCurrentId = AppSetting.getInstance().getDefaultIndicsId();
        }

        try {
            // Any exception from recoloring is swallowed so that initView still completes and the
            // id lookup above has already run.
            change2Night();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * In night mode, recolors the backgrounds, divider lines and labels; each divider is
     * null-checked so a layout without it is skipped, while the date and title labels are used
     * directly.
     */
    private void change2Night() {
        if (ModeUtil.isNightMode()) {
            if (null != findViewById(R.id.root_layout)) {
                findViewById(R.id.root_layout).setBackgroundResource(R.color.black_171616);
            }
            if (null != findViewById(R.id.top_line1)) {
                findViewById(R.id.top_line1).setBackgroundResource(R.color.gray_252525);
            }
            if (null != findViewById(R.id.middle_line1)) {
                findViewById(R.id.middle_line1).setBackgroundResource(R.color.gray_0f0f0f);
            }
            if (null != findViewById(R.id.bottom_line1)) {
                findViewById(R.id.bottom_line1).setBackgroundResource(R.color.gray_252525);
            }
            if (null != findViewById(R.id.top_line2)) {
                findViewById(R.id.top_line2).setBackgroundResource(R.color.gray_252525);
            }
            if (null != findViewById(R.id.middle_line2)) {
                findViewById(R.id.middle_line2).setBackgroundResource(R.color.gray_0f0f0f);
            }
            if (null != findViewById(R.id.bottom_line2)) {
                findViewById(R.id.bottom_line2).setBackgroundResource(R.color.gray_252525);
            }

            datePickTv.setBackgroundResource(R.drawable.bg_date_n);
            datePickTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_date_picker_n), null);
            titleTv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            dateTv.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
            if (null != findViewById(R.id.line_d9d9d9_tv_land)) {
                findViewById(R.id.line_d9d9d9_tv_land).setBackgroundResource(R.color.gray_252525);
            }
        }
    }

    @Override
    protected void initTitle() {
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        // The right title button is hidden in portrait and, in landscape only, shown and wired to
        // open the full-screen popup.
        int screenOrientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_PORTRAIT == screenOrientation) {
            findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
        } else if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
            View rightIb = findViewById(R.id.title_common_right_ib);
            rightIb.setVisibility(View.VISIBLE);
            rightIb.setOnClickListener(this);
        }
        TextView titleTV = (TextView) findViewById(R.id.title_common_title_tv);
        if (titleTV != null) {
            titleTV.setText("中债收益率曲线");
        }

    }

    @Override
    protected void initData() {
        // The loading indicator is dismissed in both callbacks, so every path through the request
        // hides it again.
        showLoading();
        Map<String, String> param = new HashMap<>();
        // No picked date yet sends an empty "sDay" rather than leaving the key out.
        if (!TextUtils.isEmpty(mCurrentDate)) {
            param.put("sDay", mCurrentDate);
        } else {
            param.put("sDay", "");
        }
        param.put("id", mCurrentId);
        NetUtil4.sendRequest(NetUtil4.API2, "GetIndicsServletV2", param, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                // A parsed result is shown even if it has no points; the check below then adds the
                // no-data dialog on top of the empty chart.
                result = JSON.parseObject(response, GetIndicsServletV2Result.class);
                if (result != null) {
                    rootView.setVisibility(View.VISIBLE);
                    titleTv.setText(result.getYcName());
                    dateTv.setText("更新时间:" + DateTempUtil.coverDate(result.getQueryDate()));
                    PhoneListResult.PhoneListEntity phoneListResult = AppSetting.getInstance().getPhoneListResult();
                    if (phoneListResult != null) {
                        phone_num.setText(phoneListResult.getCurvePhone());
                    }
                    initIndicsChartLineStyle(result);
                }
                //请求成功但是没有数据
                if (result == null || result.getxValues().size() == 0) {
                    new TipsDialog(mContext).show();
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                dismissLoading();
                // Error code 1 is treated like an empty result and shows the same tips dialog,
                // while any other code shows the server message as a toast.
                if (code == 1) {
                    new TipsDialog(mContext).show();
                } else {
                    showToast(msg);
                }
            }
        });
        // Runs right after the request is sent, not after the response, and shows the guide only
        // while the first-guide flag for this tag is still set.
        showGuide();

    }

    private void showGuide() {
        if (FirstGuideManager.getInstance().isFirstGuide(FirstGuideManager.FirstGuideTag.IS_FIRST_QUXIAN_DOUBLE)) {
            GuideDialog guideDialog = new GuideDialog(this);
            guideDialog.setTag(FirstGuideManager.FirstGuideTag.IS_FIRST_QUXIAN_DOUBLE);
            guideDialog.show();
        }
    }

    /**
     * Shows the term and yield of point index under the chart. The bounds check covers an empty
     * list, where size - 1 is -1. With 10 points, index 9 shows the last term, and its yield is
     * formatted by DataUtils.formatDataFour with a percent sign.
     */
    private void refreshContent(int index) {
        if (index < 0 || index > mIndicsXValues.size() - 1) {
            return;
        }
        String daichangStr = mIndicsXValues.get(index);
        String shouyilvStr = mIndicsYValues.get(index);
        daichangqiTv.setText(daichangStr);
        shouyilvTv.setText(DataUtils.formatDataFour(shouyilvStr) + "%");

        LogUtil.debug(lineChart.getYChartMax());
    }

    /**
     * Styles the axes, colors and gestures, then loads the points. It is called again on every new
     * response and on rotation, so each call replaces the listeners and data set before.
     */
    private void initIndicsChartLineStyle(GetIndicsServletV2Result result) {
        lineChart.setDrawBorders(false);
        lineChart.setDragDecelerationEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(13f);
        if (ModeUtil.isNightMode()) {
            xAxis.setTextColor(this.getResources().getColor(R.color.gray_8c8c8c));
            xAxis.setGridColor(this.getResources().getColor(R.color.gray_252525));
        } else {
            xAxis.setTextColor(this.getResources().getColor(R.color.gray_737373));
            xAxis.setGridColor(this.getResources().getColor(R.color.gray_cccccc));
        }
        xAxis.setDrawAxisLine(true);

        YAxis leftYAxis = lineChart.getAxisLeft();
        leftYAxis.setDrawLimitLinesBehindData(true);
        leftYAxis.setTextSize(13f);
        if (ModeUtil.isNightMode()) {
            leftYAxis.setTextColor(this.getResources().getColor(R.color.gray_8c8c8c));
            leftYAxis.setGridColor(this.getResources().getColor(R.color.gray_252525));
        } else {
            leftYAxis.setTextColor(this.getResources().getColor(R.color.gray_737373));
            leftYAxis.setGridColor(this.getResources().getColor(R.color.gray_cccccc));
        }
        leftYAxis.setDrawAxisLine(true);
        // The top of the axis is the largest yield plus one twentieth of the yield range. For
        // yields from 1.5 to 3.5 the offset is 0.1, so the axis tops out at 3.6; the bottom is
        // left to the chart because it does not start at zero.
        leftYAxis.setAxisMaxValue(getYmaxValue(result) + getOffset());
        leftYAxis.setStartAtZero(false);

        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setEnabled(false);

        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("没有查到曲线信息");
        BondMarkView mv = new BondMarkView(mContext, R.layout.view_markview);
        lineChart.setMarkerView(mv);
        lineChart.setDrawGridBackground(false);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleXEnabled(true);
        // Only horizontal zoom and drag are allowed, so the padded vertical range stays fixed.
        lineChart.setScaleYEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(true);
        lineChart.setPinchZoom(false);

        if (ModeUtil.isNightMode()) {
            lineChart.setBackgroundColor(this.getResources().getColor(R.color.gray_2c2e30));
        } else {
            lineChart.setBackgroundColor(this.getResources().getColor(R.color.gray_e1e5e8));
        }
        // getIndicsLineData also stores the term and yield lists and shows the last point, so the
        // listeners below find those lists set; if it fails it returns null and the chart is left
        // without data.
        lineChart.setData(getIndicsLineData(result));

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        legend.setForm(com.github.mikephil.charting.components.Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.WHITE);

        lineChart.animateX(600);

        // Tapping a point shows its values, and clearing the selection falls back to the last
        // point, as on first draw.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                int positionIndex = e.getXIndex();
                refreshContent(positionIndex);
            }

            @Override
            public void onNothingSelected() {
                //将最后一个点显示出来
                refreshContent(mIndicsXValues.size() - 1);

            }
        });

        // If the root is a ScrollView, a long press stops it from taking the chart's touches, so
        // dragging along the curve does not scroll the page; returning false leaves the event to
        // the chart.
        lineChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    View rootView = ZhongZhaiShouYiLvActivity.this.findViewById(R.id.root_layout);
                    if (rootView != null && rootView instanceof ScrollView) {
                        final ScrollView mainScrollView = (ScrollView) rootView;
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Lifting the finger hands touches back to the ScrollView; returning false keeps the
        // chart's own touch handling running.
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    View rootView = ZhongZhaiShouYiLvActivity.this.findViewById(R.id.root_layout);
                    if (rootView != null && rootView instanceof ScrollView) {
                        final ScrollView mainScrollView = (ScrollView) rootView;
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mainScrollView.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // A double tap requests landscape unless landscape is already the requested orientation,
        // in which case it requests portrait, so repeated double taps toggle between the two.
        lineChart.setOnChartGestureListener(new BaseChartGesture() {
            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                super.onChartDoubleTapped(me);
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        });


    }

    /**
     * One twentieth of the yield range, used as headroom above the highest point; it is 0 for a
     * flat curve or when parsing fails.
     */
    private float getOffset() {
        return (getYmaxValue(result) - getYminValue(result)) / 20;
    }

    /**
     * Scans every yield for the smallest; an empty list, or any one value that is not a number,
     * makes the result 0.
     */
    private float getYminValue(GetIndicsServletV2Result result) {
        float yMinValue = 0f;
        try {
            ArrayList<String> yValues = result.getyValues();
            int size = yValues.size();
            if (size > 0) {
                yMinValue = Float.valueOf(yValues.get(0));
                for (int i = 0; i < yValues.size(); i++) {
                    float tempValue = Float.valueOf(yValues.get(i));
                    if (tempValue < yMinValue) {
                        yMinValue = tempValue;
                    }
                }
                return yMinValue;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * Mirror of getYminValue for the largest yield, with the same rule that an empty or unparsable
     * list gives 0.
     */
    private float getYmaxValue(GetIndicsServletV2Result result) {
        float yMaxValue = 0f;
        try {
            ArrayList<String> yValues = result.getyValues();
            int size = yValues.size();
            if (size > 0) {
                yMaxValue = Float.valueOf(yValues.get(0));
                for (int i = 0; i < yValues.size(); i++) {
                    float tempValue = Float.valueOf(yValues.get(i));
                    if (tempValue > yMaxValue) {
                        yMaxValue = tempValue;
                    }
                }
                return yMaxValue;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * Builds the single filled, smoothed data set. Each yield becomes an entry at its list index,
     * so yields "2.1" and "2.3" give entries (2.1, 0) and (2.3, 1) under the first two term
     * labels. Any exception gives null.
     */
    private LineData getIndicsLineData(GetIndicsServletV2Result result) {
        try {
            ArrayList<String> xValues = result.getxValues();
            // The response's lists are stored by reference as the lists that refreshContent reads.
            this.mIndicsXValues = xValues;
            ArrayList<String> yValues = result.getyValues();
            this.mIndicsYValues = yValues;
            //(绘制时,将最后一个点显示出来)
            refreshContent(mIndicsXValues.size() - 1);

            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int i = 0; i < yValues.size(); i++) {
                float val = Float.valueOf(yValues.get(i));
                entries.add(new Entry(val, i));
            }

            LineDataSet set = new LineDataSet(entries, null);

            if (ModeUtil.isNightMode()) {
                set.setColor(this.getResources().getColor(R.color.gray_666666));
            } else {
                set.setColor(this.getResources().getColor(R.color.gray_bebebe));
            }
            // Point values, circles and legend are all off; values are seen only through the
            // highlight marker and the readout above the chart.
            set.setDrawValues(false);
            if (ModeUtil.isNightMode()) {
                set.setHighLightColor(this.getResources().getColor(R.color.gray_151515));
            } else {
                set.setHighLightColor(this.getResources().getColor(R.color.gray_4c4c4c));
            }
            set.setHighlightLineWidth(2f);
            set.setDrawCircles(false);
            set.setDrawCubic(true);
            set.setDrawFilled(true);
            if (ModeUtil.isNightMode()) {
                set.setFillColor(this.getResources().getColor(R.color.gray_1f1f1f));
            } else {
                set.setFillColor(this.getResources().getColor(R.color.gray_e9e8ed));
            }

            ArrayList<LineDataSet> countDataSets = new ArrayList<LineDataSet>();
            countDataSets.add(set);
            return new LineData(xValues, countDataSets);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 界面变化执行的代码
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换时,如果全屏菜单弹出的话,自动消失
        if (fullScreenPopup != null) {
            // The popup is dismissed first because it was shown for the old orientation's window.
            fullScreenPopup.dismiss();
        }

        // Rebuilds the views for the new orientation; the picked id and date fields are kept, and
        // any chart selection resets to the last point on redraw.
        initView();
        initTitle();
        // Made visible even when no result has arrived yet, in which case the chart stays empty
        // until initData's callback runs.
        rootView.setVisibility(View.VISIBLE);

        if (result != null) {
            titleTv.setText(result.getYcName());
            dateTv.setText("更新时间:" + DateTempUtil.coverDate(result.getQueryDate()));
            PhoneListResult.PhoneListEntity phoneListResult = AppSetting.getInstance().getPhoneListResult();
            if (phoneListResult != null) {
                phone_num.setText(phoneListResult.getCurvePhone());
            }
            initIndicsChartLineStyle(result);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
            case R.id.title_common_right_ib:
                //如果有全屏屏内容,则点击全屏选项抽屉弹出
                showFullScreen();
                break;
            case R.id.select:
                // Request code 100 matches the check in onActivityResult, which reloads with the
                // picked curve id.
                startActivityForResult(new Intent(mContext, ShouyilvSelectActivity.class), 100);
                break;
            case R.id.date_tv:
                onDatePick();
                break;
        }
    }

    private void onDatePick() {
        DateDialog dateDialog = new DateDialog(mContext);
        dateDialog.setOnPickDateListener(new DateDialog.OnPickDateListener() {
            @Override
            public void onPick(String date) {
                // The picked date loses its dashes to match the "sDay" format, so yyyy-MM-dd
                // becomes yyyyMMdd. Picking the date already shown sends no new request.
                String yyyymmdd = date.replaceAll("-", "");
                if (!mCurrentDate.equals(yyyymmdd)) {
                    mCurrentDateShow = date;
                    mCurrentDate = yyyymmdd;
                    datePickTv.setText(date);
                    initData();
                }
            }

            @Override
            public void onPick(String year, String month, String day) {

            }
        });
        dateDialog.selectDate(datePickTv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the curve picker is handled; in that case data is expected
        // to carry the new id.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                mCurrentId = data.getStringExtra("id");
                // Also kept in the intent, so a recreated screen reopens the picked curve.
                getIntent().putExtra("id", mCurrentId);
                initData();
            }
        }
    }

    /**
     * 显示全屏选项抽屉
     */
    private void showFullScreen() {
        // Does nothing before the first result arrives. The popup is created once and reused, and
        // it gets the latest result on every open.
        if (result == null) {
            return;
        }
        if (fullScreenPopup == null) {
            fullScreenPopup = new FullScreenPopup(mContext);
        }
        fullScreenPopup.setResult(result);
        fullScreenPopup.initDatas();
        fullScreenPopup.show(getWindow().getDecorView());
    }

}
