/*
 * Fetches one index's time series from GetIndexServlet and shows it as a filled line chart, with a
 * date and value readout and a two-way toggle between the Y_m and Y_n series. initView binds views
 * for the layout that matches the current orientation and applies night colours. initData sends
 * the index id and a start and end date, stores the parsed response in result, then calls
 * initIndicsChartLineStyle. That method styles the chart and calls getIndicsLineData to build
 * entries, the axis maximum and the readout through refreshContent. The fields index, result,
 * mIndicsXValues, mIndicsYValues and isZoomed carry state between these steps, and a date pick, an
 * index pick or a rotation re-runs the fetch or the rebuild.
 */
package com.android.loser.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivity;
import com.android.loser.dialog.DateDialog;
import com.android.loser.dialog.GuideDialog;
import com.android.loser.dialog.TipsDialog;
import com.android.loser.domain.GetIndexServletResult;
import com.android.loser.domain.PhoneListResult;
import com.android.loser.popup.ZhishuFullScreenPopup;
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
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 中债指数 详情
 */
public class ZhishuActivity extends LoserBaseActivity {
  /**
   * An id picked in ZhishuSelectActivity, set by onActivityResult; while it is empty, initData
   * falls back to the intent's id extra.
   */
  private String mCurrentId = "";//当前指数ID
  private TextView shouyilvDesc;
  private TextView shouyilvTv;
  private TextView dateTv, datePickTv, phone_num;
  private TextView daichangqiTv;
  private TextView riqi_tv;//年月日
  private TextView titleTv;

  private TextView title2Tv;
  private TextView line_d9d9d9_tv;//竖线
  private LineChart lineChart;
  /**
   * The last parsed response; it stays null until the first successful request and is reused by
   * the radio toggle, rotation and the full-screen popup.
   */
  private GetIndexServletResult result;
  private View root_portrait;//竖条布局
  private View root_portrait_root;

  private View rootView;
  /**
   * The picked start date in compact yyyyMMdd form, sent as ksr; empty means the default one-year
   * range. mCurrentDateShow keeps the dashed form so that initView can show it again after
   * rotation.
   */
  private String mCurrentDate = "";
  private String mCurrentDateShow = "";
  /**
   * Selects the series: 1 reads getY_nValues, any other value reads getY_mValues. The radio group
   * sets it, and it survives rotation because onConfigurationChanged rebinds views without
   * resetting fields.
   */
  private int index = 0;
  private String title;

  /**
   * Both lists are parallel by position: formatted dates and the raw value strings of the selected
   * series. getIndicsLineData rebuilds them, and refreshContent reads both at the same position.
   */
  private ArrayList<String> mIndicsXValues, mIndicsYValues;
  /**
   * Makes the initial x zoom in getIndicsLineData run once; onConfigurationChanged clears it so
   * the chart found in the re-inflated layout is zoomed again.
   */
  private boolean isZoomed = false;

  private View divider_line_1, divider_line_1_night, divider_line_2, divider_line_2_night;

  private ZhishuFullScreenPopup fullScreenPopup;

  /**
   * Inflates the portrait or landscape layout and re-binds every view field to it, both on first
   * start and from onConfigurationChanged. findViewById can return null for ids the current layout
   * lacks, so several views are null-checked later.
   */
  @Override protected void initView() {
    ModeUtil.onCreateSetMode(this);
    MobclickAgent.onEvent(this,"ZhiShuDetail");
    int orientation = getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      setContentView(R.layout.activity_zhishu);
      findViewById(R.id.select).setOnClickListener(this);
      ((RadioButton) findViewById(R.id.left_rbtn)).setChecked(index == 0);
      ((RadioButton) findViewById(R.id.right_rbt)).setChecked(index == 1);
      ((RadioGroup) findViewById(R.id.rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup radioGroup, int id) {
          if (id == R.id.left_rbtn) {
            index = 0;
          } else if (id == R.id.right_rbt) {
            index = 1;
          }
          // Before the first response there is nothing to redraw; the new index is still honoured
          // when the response arrives.
          if (result != null) {
            initIndicsChartLineStyle(result);
          }
        }
      });
    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      setContentView(R.layout.activity_zhishu_lland);
    }
    root_portrait = findViewById(R.id.root_portrait);
    root_portrait_root = findViewById(R.id.root_portrait_root);
    rootView = findViewById(R.id.root_layout);

    divider_line_1 = findViewById(R.id.divider_line_1);
    divider_line_1_night = findViewById(R.id.divider_line_1_night);

    divider_line_2 = findViewById(R.id.divider_line_2);
    divider_line_2_night = findViewById(R.id.divider_line_2_night);
    line_d9d9d9_tv = (TextView) findViewById(R.id.line_d9d9d9_tv);
    titleTv = (TextView) findViewById(R.id.title);
    title2Tv = (TextView) findViewById(R.id.title2);
    dateTv = (TextView) findViewById(R.id.time);
    datePickTv = (TextView) findViewById(R.id.date_tv);
    riqi_tv = (TextView) findViewById(R.id.riqi_tv);
    // The date box shows today until a date is picked, and after that the picked date, so rotation
    // keeps the user's choice.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    String date = formatter.format(new Date());
    if (TextUtils.isEmpty(mCurrentDate)) {
      datePickTv.setText(date);
    } else {
      datePickTv.setText(mCurrentDateShow);
    }
    datePickTv.setOnClickListener(this);
    daichangqiTv = (TextView) findViewById(R.id.daichangqi_content);
    shouyilvDesc = (TextView) findViewById(R.id.shouyilv_tv);
    shouyilvTv = (TextView) findViewById(R.id.shouyilv_content);
    phone_num = (TextView) findViewById(R.id.phone_num);
    lineChart = (LineChart) findViewById(R.id.chart1);
    // Exceptions from recolouring are printed and swallowed so that view setup still completes.
    try {
      change2Night();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void initTitle() {

    try {
      findViewById(R.id.title_common_left_ib).setOnClickListener(this);

      // The right title button, which opens the full-screen popup via onClick, is visible and
      // clickable only in landscape; INVISIBLE keeps its space in portrait.
      int orientation = getResources().getConfiguration().orientation;
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
      } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        findViewById(R.id.title_common_right_ib).setVisibility(View.VISIBLE);
        findViewById(R.id.title_common_right_ib).setOnClickListener(this);
      }

      TextView titleTv = (TextView) findViewById(R.id.title_common_title_tv);
      if (titleTv != null) {
        titleTv.setText("中债指数");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * In day mode only the two divider pairs are switched, and the method returns early if the night
   * divider is absent; no other view is recoloured. Night mode hides the day dividers and
   * recolours backgrounds, texts, the radio buttons and the title buttons.
   */
  private void change2Night() {
    if (ModeUtil.isDayMode()) {
      if (divider_line_1_night == null) return;
      divider_line_1_night.setVisibility(View.GONE);
      divider_line_2_night.setVisibility(View.GONE);
      divider_line_1.setVisibility(View.VISIBLE);
      divider_line_2.setVisibility(View.VISIBLE);
    } else {
      if (divider_line_1_night != null) {
        divider_line_1_night.setVisibility(View.VISIBLE);
        divider_line_2_night.setVisibility(View.VISIBLE);
        divider_line_1.setVisibility(View.GONE);
        divider_line_2.setVisibility(View.GONE);
      }
      if (root_portrait != null) {
        root_portrait.setBackgroundColor(getResources().getColor(R.color.black_171616));
      }
      if (root_portrait_root != null) {
        root_portrait_root.setBackgroundColor(getResources().getColor(R.color.black_171616));
      }
      if (findViewById(R.id.title_common_rl) != null) {
        findViewById(R.id.title_common_rl).setBackgroundColor(getResources().getColor(R.color.black_171616));
      }
      ImageButton left_bt = (ImageButton) findViewById(R.id.title_common_left_ib);
      if (findViewById(R.id.title_common_left_ib) != null) {
        left_bt.setImageResource(R.drawable.icon_back_n);
      }
      ImageButton title_common_right_ib = (ImageButton) findViewById(R.id.title_common_right_ib);
      if (findViewById(R.id.title_common_right_ib) != null) {
        title_common_right_ib.setImageResource(R.drawable.icon_to_land_w);
      }
      // These views are used without null checks, so any layout in use must contain them; an
      // exception here is caught in initView.
      rootView.setBackgroundColor(getResources().getColor(R.color.black_171616));
      titleTv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
      title2Tv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
      dateTv.setTextColor(getResources().getColor(R.color.gray_4c4c4c));
      datePickTv.setBackgroundResource(R.drawable.bg_date_n);
      datePickTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
          getResources().getDrawable(R.drawable.icon_date_picker_n), null);
      datePickTv.setTextColor(getResources().getColor(R.color.gray_404040));
      riqi_tv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
      daichangqiTv.setTextColor(getResources().getColor(R.color.red_963232));
      shouyilvTv.setTextColor(getResources().getColor(R.color.red_963232));

      shouyilvDesc.setTextColor(getResources().getColor(R.color.red_963232));
      RadioButton radioButton_left = (RadioButton) findViewById(R.id.left_rbtn);
      RadioButton radioButton_right = (RadioButton) findViewById(R.id.right_rbt);
      if (radioButton_left != null) {
        radioButton_left.setBackgroundResource(R.drawable.radio_left_selector_n);
        radioButton_right.setBackgroundResource(R.drawable.radio_right_selector_n);
        radioButton_left.setTextColor(getResources().getColorStateList(R.color.radio_text_selector_n));
        radioButton_right.setTextColor(getResources().getColorStateList(R.color.radio_text_selector_n));
      }
      if (line_d9d9d9_tv != null) {
        line_d9d9d9_tv.setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));
      }

      TextView phone_num_desc = (TextView) findViewById(R.id.phone_num_desc);
      if (findViewById(R.id.phone_num_desc) != null) {
        phone_num_desc.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
      }
      phone_num.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
      View landLine = findViewById(R.id.line_d9d9d9_tv_land);
      if (landLine != null) {
        landLine.setBackgroundResource(R.color.gray_252525);
      }
    }
  }

  /**
   * Runs at start and again after a date or index pick. showLoading is paired with dismissLoading
   * in both callbacks, and the response is handled asynchronously.
   */
  @Override protected void initData() {
    showLoading();
    Map<String, String> requestBody = new HashMap<>();
    String id = TextUtils.isEmpty(mCurrentId) ? getIntent().getStringExtra("id") : mCurrentId;
    // The title extra is used only while no index has been picked; after a pick, title is null and
    // the second title falls back to the index name.
    title = TextUtils.isEmpty(mCurrentId) ? getIntent().getStringExtra("title") : null;
    // A picked id wins, then the id extra; otherwise the app-wide default index id is requested.
    requestBody.put("id", TextUtils.isEmpty(id) ? AppSetting.getInstance().getDefaultIndexId() : id);
    // With no picked date, ksr is exactly one calendar year before today. With a picked date, ksr
    // is that date. In both cases jsr is today, formatted as yyyyMMdd.
    if (TextUtils.isEmpty(mCurrentDate)) {
      Calendar instance = Calendar.getInstance();
      instance.add(Calendar.YEAR, -1);
      requestBody.put("ksr",
          (new SimpleDateFormat("yyyyMMdd").format(new Date(instance.getTimeInMillis()))));
      requestBody.put("jsr", (new SimpleDateFormat("yyyyMMdd").format(new Date())));
    } else {
      requestBody.put("ksr", mCurrentDate);
      requestBody.put("jsr", (new SimpleDateFormat("yyyyMMdd").format(new Date())));
    }

    NetUtil4.sendRequest(NetUtil4.API2, "GetIndexServlet", requestBody,
        new NetUtil4.ICallback() {
          @Override public void onSuccess(String json) {
            dismissLoading();
            // The JSON is parsed straight into result, replacing any earlier response even when
            // parsing yields null.
            result = JSON.parseObject(json, GetIndexServletResult.class);
            if (result != null) {
              rootView.setVisibility(View.VISIBLE);
              titleTv.setText(result.getIndexName());
              if (index == 0) {
                title2Tv.setText(TextUtils.isEmpty(title) ? result.getIndexName() : title + "-总值-财富 ");
              } else {
                title2Tv.setText(TextUtils.isEmpty(title) ? result.getIndexName() : title + "-总值-净价 ");
              }

              dateTv.setText("更新时间:" + DateTempUtil.coverDate(result.getQueryDate()));
              PhoneListResult.PhoneListEntity phoneListResult =
                  AppSetting.getInstance().getPhoneListResult();
              if (phoneListResult != null) {
                phone_num.setText(phoneListResult.getIndPhone());
              }

              initIndicsChartLineStyle(result);
            }
            // The check short-circuits, so getxValues is read only when result is non-null. A
            // non-null result with no dates still renders an empty chart before the tip appears.
            if (result == null || result.getxValues().size() == 0) {
              new TipsDialog(mContext, "没查到指数信息").show();
            }
          }

          @Override public void onFailed(int code, String msg) {
            dismissLoading();
            // Failure code 1 is treated as "no data" and shows the same tip as an empty result;
            // any other code shows the server message as a toast.
            if (code == 1) {
              new TipsDialog(mContext, "没查到指数信息").show();
            } else {
              showToast(msg);
            }
          }
        });

    // The guide is shown immediately, while the request is still in flight, whatever its outcome.
    showGuide();
  }

  /**
   * The guide dialog appears only while FirstGuideManager reports the IS_FIRST_ZHISHU_DOUBLE tag
   * as first-time, and the dialog is given that tag.
   */
  private void showGuide() {
    if (FirstGuideManager.getInstance().isFirstGuide(FirstGuideManager.FirstGuideTag.IS_FIRST_ZHISHU_DOUBLE)) {
      GuideDialog guideDialog = new GuideDialog(this);
      guideDialog.setTag(FirstGuideManager.FirstGuideTag.IS_FIRST_ZHISHU_DOUBLE);
      guideDialog.show();
    }
  }

  /**
   * Positions outside the list are ignored, including -1, which getIndicsLineData and
   * onNothingSelected pass when the series is empty. The value is printed through
   * DataUtils.formatDataFour.
   */
  private void refreshContent(int xIndex) {
    if (xIndex >= 0 && xIndex <= mIndicsXValues.size() - 1) {
      String indicX = mIndicsXValues.get(xIndex);
      String indicY = mIndicsYValues.get(xIndex);
      daichangqiTv.setText("日期:" + indicX);
      shouyilvTv.setText(DataUtils.formatDataFour(indicY));
    }
  }

  /**
   * Rebuilds the whole chart for the current index: on each response, on each radio change and
   * after rotation. Old values are cleared first, the axis minimum is set before data, and
   * getIndicsLineData sets the maximum, zoom and readout while building the data.
   */
  private void initIndicsChartLineStyle(GetIndexServletResult result) {

    if (index == 0) {
      title2Tv.setText(TextUtils.isEmpty(title) ? result.getIndexName() : title + "-总值-财富 ");
    } else {
      title2Tv.setText(TextUtils.isEmpty(title) ? result.getIndexName() : title + "-总值-净价 ");
    }
    if (!lineChart.isEmpty()) {
      lineChart.clearValues();
    }

    lineChart.setDragDecelerationEnabled(false);

    // no borders
    lineChart.setDrawBorders(false);

    // X
    XAxis xl = lineChart.getXAxis();
    xl.setPosition(XAxis.XAxisPosition.BOTTOM);  //设置X轴标签显示的位置
    xl.setTextSize(13f);
    if (ModeUtil.isNightMode()) {
      xl.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
      xl.setGridColor(getResources().getColor(R.color.gray_252525));  //设置坐标轴网格线颜色
    } else {
      xl.setTextColor(getResources().getColor(R.color.gray_737373));
      xl.setGridColor(getResources().getColor(R.color.gray_cccccc));
    }
    xl.setDrawAxisLine(true);

    // Y
    YAxis leftAxis = lineChart.getAxisLeft();
    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    leftAxis.setTextSize(13f);
    if (ModeUtil.isNightMode()) {
      leftAxis.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
      leftAxis.setGridColor(getResources().getColor(R.color.gray_252525));
    } else {
      leftAxis.setTextColor(getResources().getColor(R.color.gray_737373));
      leftAxis.setGridColor(getResources().getColor(R.color.gray_cccccc));
    }
    // The minimum is the lowest value of the whole selected series; setStartAtZero(false) keeps
    // the axis from being pulled down to zero.
    leftAxis.setAxisMinValue(getYminValue(result));
    leftAxis.setStartAtZero(false);
    leftAxis.setDrawAxisLine(true);
    // disable dual axis (only use LEFT axis)
    lineChart.getAxisRight().setEnabled(false);

    // no description text
    lineChart.setDescription("");
    lineChart.setNoDataTextDescription("没有查到曲线信息");

    //set mark view
    BondMarkView mv = new BondMarkView(mContext, R.layout.view_markview);
    lineChart.setMarkerView(mv);//自定义标记提示
    lineChart.setDrawGridBackground(false);
    // enable touch gestures
    lineChart.setTouchEnabled(true);
    // enable scaling and dragging
    lineChart.setDragEnabled(true);
    lineChart.setScaleXEnabled(true);
    // Only horizontal scaling is allowed; the vertical range stays fixed by the computed minimum
    // and maximum.
    lineChart.setScaleYEnabled(false);
    lineChart.setDoubleTapToZoomEnabled(true);
    // if disabled, scaling can be done on x- and y-axis separately
    lineChart.setPinchZoom(false);
    if (ModeUtil.isNightMode()) {
      lineChart.setBackgroundColor(getResources().getColor(R.color.gray_2c2e30));
    } else {
      lineChart.setBackgroundColor(getResources().getColor(R.color.gray_e1e5e8));
    }

    // getIndicsLineData returns null if building fails, leaving the chart without data.
    lineChart.setData(getIndicsLineData(result));

    Legend l = lineChart.getLegend();
    l.setForm(Legend.LegendForm.CIRCLE);
    l.setFormSize(6f);
    l.setTextColor(Color.WHITE);
    l.setEnabled(false);
    lineChart.notifyDataSetChanged();
    lineChart.animateX(600);
    // A selected point updates the readout; clearing the selection returns the readout to the
    // latest point.
    lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
      @Override public void onValueSelected(Entry entry, int i, Highlight highlight) {
        int xIndex = entry.getXIndex();
        refreshContent(xIndex);
      }

      @Override public void onNothingSelected() {
        refreshContent(mIndicsXValues.size() - 1);
      }
    });
    // When root_layout is a ScrollView, a long press stops it from intercepting touches, so a
    // following drag pans the chart instead of scrolling the page. Returning false lets the chart
    // keep handling the event.
    lineChart.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        try {
          View rootView = findViewById(R.id.root_layout);
          if (rootView != null && rootView instanceof ScrollView) {
            ((ScrollView) rootView).requestDisallowInterceptTouchEvent(true);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        return false;
      }
    });

    // On ACTION_UP the ScrollView may intercept again, which restores page scrolling after a
    // long-press drag. Returning false leaves every event to the chart.
    lineChart.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        try {
          View rootView = findViewById(R.id.root_layout);
          if (rootView != null && rootView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) rootView;
            if (event.getAction() == MotionEvent.ACTION_UP) {
              scrollView.requestDisallowInterceptTouchEvent(false);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        return false;
      }
    });
    // A double tap toggles the requested orientation: any request other than landscape switches to
    // landscape, and landscape switches to portrait. Double-tap zoom stays enabled as well.
    lineChart.setOnChartGestureListener(new BaseChartGesture() {
      @Override public void onChartDoubleTapped(MotionEvent me) {
        super.onChartDoubleTapped(me);
        if (ZhishuActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
          ZhishuActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {

          if (ZhishuActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ZhishuActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }
        }
      }
    });
  }

  /**
   * Takes the maximum over positions 0..currentCounts inclusive, so currentCounts must be below
   * the list size. For values 1.2, 1.5, 1.3 with currentCounts 1, it returns 1.5. An empty list or
   * a non-numeric element returns 0.
   */
  private float getIndexYmaxValue(GetIndexServletResult result, int currentCounts) {
    try {
      ArrayList<String> indicsYValues =
          index == 1 ? result.getY_nValues() : result.getY_mValues();
      if (indicsYValues.size() > 0) {
        float maxValue = Float.valueOf(indicsYValues.get(0));
        // When currentCounts is 0 only the first value is read and returned as the max.
        // NumberFormatException from any element yields 0.
        for (int i = 0; i <= currentCounts; i++) {
          float tmpValue = Float.valueOf(indicsYValues.get(i));
          if (tmpValue > maxValue) {
            maxValue = tmpValue;
          }
        }
        return maxValue;
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Same selection and parsing as the windowed overload, but it scans every value of the selected
   * series.
   */
  private float getIndexYmaxValue(GetIndexServletResult result) {
    try {
      ArrayList<String> indicsYValues =
          index == 1 ? result.getY_nValues() : result.getY_mValues();
      if (indicsYValues.size() > 0) {
        float maxValue = Float.valueOf(indicsYValues.get(0));
        for (int i = 0; i < indicsYValues.size(); i++) {
          float tmpValue = Float.valueOf(indicsYValues.get(i));
          if (tmpValue > maxValue) {
            maxValue = tmpValue;
          }
        }
        return maxValue;
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Minimum of the selected series. Any exception, or an empty list, yields 0, which would then
   * become the axis minimum.
   */
  private float getYminValue(GetIndexServletResult result) {
    try {
      ArrayList<String> indicsYValues =
          index == 1 ? result.getY_nValues() : result.getY_mValues();

      if (indicsYValues.size() > 0) {
        float minValue = Float.valueOf(indicsYValues.get(0));
        for (int i = 0; i < indicsYValues.size(); i++) {
          float tmpValue = Float.valueOf(indicsYValues.get(i));
          if (tmpValue < minValue) {
            minValue = tmpValue;
          }
        }
        return minValue;
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Builds the chart data from the selected series and, along the way, sets the initial zoom, the
   * axis maximum and the readout. Any exception outside the per-date parse, such as a non-numeric
   * value or an x list shorter than the y list, makes it return null.
   */
  private LineData getIndicsLineData(GetIndexServletResult result) {
    try {
      // Server dates arrive as yyyyMMdd and are shown as yyyy-MM-dd; a date that fails to parse is
      // kept raw and adds no month.
      SimpleDateFormat inFormatter = new SimpleDateFormat("yyyyMMdd");
      SimpleDateFormat outFormatter = new SimpleDateFormat("yyyy-MM-dd");
      ArrayList<String> xValues = result.getxValues();

      mIndicsXValues = new ArrayList<String>();
      ArrayList<String> indicsYValues =
          index == 1 ? result.getY_nValues() : result.getY_mValues();
      // Stores the response's own list object, so the readout reads the same strings the chart was
      // built from.
      mIndicsYValues = indicsYValues;
      // The starting size is overwritten on the first iteration, where fewer than three months
      // have been seen. It stays as the size only when the series is empty, and then the max
      // helper returns 0 because its list is empty.
      int currentCounts = indicsYValues.size();

      ArrayList<Entry> yVals = new ArrayList<Entry>();
      Set<String> months = new HashSet<>();
      for (int i = 0; i < indicsYValues.size(); i++) {

        try {
          String dateTemp = xValues.get(i);
          mIndicsXValues.add(outFormatter.format(inFormatter.parse(dateTemp)));
          months.add(xValues.get(i).substring(0, 6));
        } catch (Exception e) {
          e.printStackTrace();
          mIndicsXValues.add(xValues.get(i));
        }
        if (months.size() < 3) {
          // While fewer than three distinct yyyyMM prefixes have been seen, currentCounts tracks
          // the current index. It ends one index before the third month first appears, or at
          // size-1 if the data spans fewer than three months. Example: daily points from 20230105
          // onward, where the first March date is index 40, give currentCounts = 39, so the y-axis
          // max is taken from indices 0..39 only.
          currentCounts = i;
        }
        // Each entry's x position is its list position, which matches its label in mIndicsXValues.
        yVals.add(new Entry(Float.valueOf(indicsYValues.get(i)), i));
      }

      // The number of distinct yyyyMM months in the data sets how far the x axis starts zoomed in.
      int monthsCount = months.size();//横向显示月份的个数
      if (!isZoomed) {
        isZoomed = true;
        // The x scale is half the month count, so about two months fill the width. For example, 12
        // months gives 6x and a single month gives 0.5x; the zoom is anchored at 0,0.
        float scaleXTmp = lineChart.isScaleXEnabled() ? monthsCount / 2f : 1f;
        float scaleYTmp = lineChart.isScaleYEnabled() ? 0.5f : 1f;
        lineChart.zoom(scaleXTmp, scaleYTmp, 0, 0);
      }
      // The axis maximum is the early-window maximum plus one twentieth of its gap to the series
      // minimum. For example, a window maximum of 110 and a minimum of 100 give 110 + 0.5 = 110.5.
      float yMax = getIndexYmaxValue(result, currentCounts);
      float offset = getOffset(result, currentCounts);
      float yMax2 = yMax + offset;
      lineChart.getAxisLeft().setAxisMaxValue(yMax2);
      lineChart.notifyDataSetChanged();
      // The readout starts at the latest date and value.
      refreshContent(mIndicsXValues.size() - 1);

      LineDataSet set1;

      // create a dataset and give it a type
      set1 = new LineDataSet(yVals, null);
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

      set1.setDrawCircles(false);  //不显示圆点
      set1.setDrawCubic(true);
      set1.setDrawFilled(true);
      if (ModeUtil.isNightMode()) {
        set1.setFillColor(getResources().getColor(R.color.gray_1f1f1f));
      } else {
        set1.setFillColor(getResources().getColor(R.color.gray_e9e8ed));
      }

      ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
      dataSets.add(set1); // add the datasets

      // create a data object with the datasets
      return new LineData(mIndicsXValues, dataSets);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Headroom above the line: 5% of the span from the full-series minimum to the maximum of the
   * window given by currentCounts.
   */
  private float getOffset(GetIndexServletResult result, int currentCounts) {
    return (getIndexYmaxValue(result, currentCounts) - getYminValue(result)) / 20;
  }

  /**
   * Reached on rotation, so fields such as result, index and the picked date persist. The popup is
   * dismissed, the new layout is inflated and bound, and the title and chart are rebuilt from the
   * stored result without a new request.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (fullScreenPopup != null) {
      fullScreenPopup.dismiss();
    }
    initView();
    initTitle();

    // The root is made visible even when no response has arrived yet.
    rootView.setVisibility(View.VISIBLE);
    if (result != null) {
      titleTv.setText(result.getIndexName());
      if (index == 0) {
        title2Tv.setText(TextUtils.isEmpty(title) ? result.getIndexName() : title + "-总值-财富 ");
      } else {
        title2Tv.setText(TextUtils.isEmpty(title) ? result.getIndexName() : title + "-总值-净价 ");
      }
      dateTv.setText("更新时间:" + DateTempUtil.coverDate(result.getQueryDate()));
      PhoneListResult.PhoneListEntity phoneListResult =
          AppSetting.getInstance().getPhoneListResult();
      if (phoneListResult != null) {
        phone_num.setText(phoneListResult.getIndPhone());
      }
      isZoomed = false;
      initIndicsChartLineStyle(result);
    }
  }

  /**
   * Dispatches clicks from the select button, the two title buttons and the date box; these are
   * all the views this class registers as click targets.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.select:
        // Request code 100 is the one onActivityResult checks before reading the chosen id.
        startActivityForResult(new Intent(mContext, ZhishuSelectActivity.class), 100);
        break;
      case R.id.title_common_left_ib:
        finish();
        break;
      case R.id.title_common_right_ib:
        showFullScreen();
        break;
      case R.id.date_tv:
        onDatePick();
        break;
      default:
        break;
    }
  }

  /**
   * The dialog returns a dashed yyyy-MM-dd date. It is compared in compact form, so picking the
   * current start date again sends no request.
   */
  private void onDatePick() {
    DateDialog dateDialog = new DateDialog(mContext);
    dateDialog.setOnPickDateListener(new DateDialog.OnPickDateListener() {
      @Override public void onPick(String date) {
        String compactDate = date.replaceAll("-", "");
        if (!mCurrentDate.equals(compactDate)) {
          mCurrentDateShow = date;
          mCurrentDate = compactDate;
          datePickTv.setText(date);
          initData();
        }
      }

      // Only the single-string callback is used; the year, month and day variant does nothing.
      @Override public void onPick(String year, String month, String day) {

      }
    });
    // The dialog is given the date text view.
    dateDialog.selectDate(datePickTv);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Request code 100 is the one used when ZhishuSelectActivity is started from the select
      // button.
      if (requestCode == 100) {
        // With RESULT_OK the returned intent is read for "id". The next initData request uses that
        // id, and the page title falls back to the index name.
        mCurrentId = data.getStringExtra("id");
        initData();
      }
    }
  }

  /**
   * Does nothing before the first response arrives. The popup is created once and reused; it
   * receives result and the current toggle and runs initDatas before it is shown over the window's
   * decor view.
   */
  private void showFullScreen() {
    if (result == null) {
      return;
    }
    if (fullScreenPopup == null) {
      fullScreenPopup = new ZhishuFullScreenPopup(mContext);
    }

    fullScreenPopup.setResult(result, index);
    fullScreenPopup.initDatas();
    fullScreenPopup.show(getWindow().getDecorView());
  }
}
