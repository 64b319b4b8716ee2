/*
 * Shows one index series from a GetIndexServletResult as a full-screen line chart in a popup with
 * a title bar. Callers set the data with setResult, show the popup with show, and call initDatas
 * to fill the title and chart; initDatas needs setResult called first because it reads the result.
 * initDatas styles the chart, then getIndicsLineData builds the entries and date labels, zooms the
 * chart once, and caps the Y axis using the first two months of data. Single taps on the chart
 * toggle the title bar, and dismiss clears the full-screen window flag that show sets.
 */
package com.android.loser.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.GetIndexServletResult;
import com.android.loser.util.ModeUtil;
import com.android.loser.view.BaseChartGesture;
import com.android.loser.view.BondMarkView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.sydefen.framework.popup.BasePopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class ZhishuFullScreenPopup extends BasePopup {

	ImageButton mRightBtn;
	TextView mTitleTv;
	LineChart lineChart;
	View title_ll;
	/**
	 * Picks the series and the title: 1 reads the Y_n values, any other value reads the Y_m
	 * values. The title reads 财富 only for 0.
	 */
	private int index = 0;
	GetIndexServletResult result;

	public void setResult(GetIndexServletResult result,
			int index) {
		this.result = result;
		this.index = index;
	}

	public ZhishuFullScreenPopup(Context context) {
		super(context);
	}

	/**
	 * Makes the initial zoom happen once per popup instance, so calling initDatas again does not
	 * multiply the zoom.
	 */
	private boolean isZoomed = false;

	@Override
	protected View initView() {
		View root = View.inflate(mContext,
				R.layout.popup_fullscreen_zhishu, null);
		lineChart = (LineChart) root.findViewById(R.id.chart);
		title_ll = root.findViewById(R.id.title_ll);
		mRightBtn = (ImageButton) root.findViewById(R.id.title_common_right_ib);
		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mTitleTv = (TextView) root.findViewById(R.id.title);
		return root;
	}

	/**
	 * Clears the window flag set in show, so the host activity gets its status bar back when the
	 * popup closes.
	 */
	@Override
	public void dismiss() {
		((Activity) mContext).getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.dismiss();
	}

	/**
	 * Uses the status bar height as the Y offset for the centered popup.
	 */
	public void show(View parent) {
		//设置宽度填充父窗口(这时父窗口其实就是手机屏幕)
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置高度填充父窗口
		this.setHeight(LayoutParams.MATCH_PARENT);

		((Activity) mContext)
				.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int statusBarHeight = getStatusBarHeight(); //获取状态栏高度
		this.showAtLocation(parent, Gravity.CENTER, 0, statusBarHeight);

	}

	/**
	 * Looks up the system status_bar_height dimension by name and returns 0 when the platform does
	 * not define it.
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		int resourceId = mContext.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = mContext.getResources()
					.getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	public void initDatas() {
		if (index == 0) {
			mTitleTv.setText(result.getIndexName()
					+ "-总值-财富 ");
		} else {
			mTitleTv.setText(result.getIndexName()
					+ "-总值-净价 ");
		}
		if (ModeUtil.isNightMode()) {
			mTitleTv.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
		}
		initIndicsChartLineStyle();
	}

	/**
	 * Sets every axis and background colour from ModeUtil.isNightMode, then attaches the data from
	 * getIndicsLineData. That data can be null when building it fails.
	 */
	private void initIndicsChartLineStyle() {
		lineChart.setDrawBorders(false);
		lineChart.setDragDecelerationEnabled(false);
		// x轴
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxisPosition.BOTTOM);
		xAxis.setTextSize(13f);
		if (ModeUtil.isNightMode()) {
			xAxis.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
			xAxis.setGridColor(mContext.getResources().getColor(R.color.gray_252525));
		} else {
			xAxis.setTextColor(mContext.getResources().getColor(R.color.gray_737373));
			xAxis.setGridColor(mContext.getResources().getColor(R.color.gray_cccccc));
		}
		xAxis.setDrawAxisLine(true);
		// y轴
		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setTextSize(13f);
		if (ModeUtil.isNightMode()) {
			leftAxis.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
			leftAxis.setGridColor(mContext.getResources().getColor(R.color.gray_252525));
		} else {
			leftAxis.setTextColor(mContext.getResources().getColor(R.color.gray_737373));
			leftAxis.setGridColor(mContext.getResources().getColor(R.color.gray_cccccc));
		}
		leftAxis.setDrawAxisLine(true);
		// Lets the Y axis start near the data instead of at zero, so small moves in an index stay
		// visible.
		leftAxis.setStartAtZero(false);
		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setEnabled(false);
		lineChart.setDescription("");
		// Shows a BondMarkView popup for the highlighted point when the chart is touched.
		BondMarkView mv = new BondMarkView(this.mContext, R.layout.view_markview);
		lineChart.setMarkerView(mv);
		lineChart.setDrawGridBackground(false);
		// enable touch gestures
		lineChart.setTouchEnabled(true);
		// enable scaling and dragging
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);
		// if disabled, scaling can be done on x- and y-axis separately
		lineChart.setPinchZoom(false);
		// set an alternative background color
		if (ModeUtil.isNightMode()) {
			lineChart.setBackgroundColor(mContext.getResources().getColor(R.color.gray_2c2e30));
		} else {
			lineChart.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e1e5e8));
		}
		LineData data = getIndicsLineData();
		lineChart.setData(data);
		Legend l = lineChart.getLegend();
		l.setEnabled(false);
		l.setForm(LegendForm.CIRCLE);
		l.setFormSize(6f);
		l.setTextColor(Color.WHITE);
		// A zero duration draws the series at once, with no visible animation.
		lineChart.animateX(0);
		lineChart.setOnChartGestureListener(new BaseChartGesture() {
			@Override
			public void onChartSingleTapped(MotionEvent me) {
				super.onChartSingleTapped(me);
				// 单击切换标题栏的显示与隐藏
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

	private boolean isHided;

	/**
	 * lastIndex is a point index; the index field still picks the series. This returns the max
	 * of values 0..lastIndex, and element 0 is always counted.
	 * It returns 0 for an empty list or a number that won't parse.
	 */
	private float getIndexYmaxValue(GetIndexServletResult result, int lastIndex) {
		try {
			ArrayList<String> y_Values;
			if (index == 1) {
				y_Values = result.getY_nValues();
			} else {
				y_Values = result.getY_mValues();
			}
			if (y_Values.size() > 0) {
				float maxValue = Float.valueOf(y_Values.get(0));
				for (int i = 0; i <= lastIndex; i++) {
					float value = Float.valueOf(y_Values.get(i));
					if (value > maxValue) {
						maxValue = value;
					}
				}
				return maxValue;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0.0F;
	}

	/**
	 * Returns the maximum over the whole selected series. It returns 0 for an empty list or for a
	 * value that does not parse.
	 */
	private float getIndexYmaxValue(GetIndexServletResult indexResult) {
		try {
			ArrayList<String> y_Values;
			if (index == 1) {
				y_Values = indexResult.getY_nValues();
			} else {
				y_Values = indexResult.getY_mValues();
			}
			if (y_Values.size() > 0) {
				float maxValue = Float.valueOf(y_Values.get(0));
				for (int i = 0; i < y_Values.size(); i++) {
					float value = Float.valueOf(y_Values.get(i));
					if (value > maxValue) {
						maxValue = value;
					}
				}
				return maxValue;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0.0F;
	}

	/**
	 * Returns the minimum over the whole selected series, with the same 0 fallback as the maxima.
	 */
	private float getYminValue(GetIndexServletResult indexResult) {
		try {
			ArrayList<String> y_Values;
			if (index == 1) {
				y_Values = indexResult.getY_nValues();
			} else {
				y_Values = indexResult.getY_mValues();
			}
			if (y_Values.size() > 0) {
				float minValue = Float.valueOf(y_Values.get(0));
				for (int i = 0; i < y_Values.size(); i++) {
					float value = Float.valueOf(y_Values.get(i));
					if (value < minValue) {
						minValue = value;
					}
				}
				return minValue;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0.0F;
	}

	@SuppressLint("SimpleDateFormat")
	private LineData getIndicsLineData() {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");//小写的mm表示的是分钟  
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			ArrayList<String> lineXValues = this.result.getxValues();
			ArrayList<String> xValues = new ArrayList<String>();
			ArrayList<String> y_Values;
			if (index == 1) {
				y_Values = this.result.getY_nValues();
			} else {
				y_Values = this.result.getY_mValues();
			}
			// Starts at the list size but is reassigned on the first pass, because the month set
			// holds at most one month at i = 0.
			int twoMonthsEnd = y_Values.size();
			HashSet<String> xValuesHashSet = new HashSet<>();
			ArrayList<Entry> entries = new ArrayList<Entry>();
			// Pairs the x labels with the y values by position, so the x list must be at least as
			// long as the y list.
			for (int i = 0; i < y_Values.size(); i++) {
				try {
					Date date = sdf.parse(lineXValues.get(i));
					String dateStr = formatter.format(date);
					xValues.add(dateStr);
					// The month key is the first six characters of the yyyyMMdd label, which are
					// year plus month. A label that fails to parse keeps its raw text and adds no
					// month.
					xValuesHashSet.add(lineXValues.get(i).substring(0, 6));
				} catch (Exception e) {
					e.printStackTrace();
					xValues.add(lineXValues.get(i));
				}
				// After the loop, twoMonthsEnd is the last index seen while at most two distinct months
				// had appeared. With points in Jan, Feb and Mar, it is the last February index.
				if (xValuesHashSet.size() < 3) {
					twoMonthsEnd = i;
				}
				// The entry's x is the loop index i, matching the position of its label in
				// xValues.
				entries.add(new Entry(Float.valueOf(y_Values.get(i)), i));
			}
			float xScale = 1f;
			float yScale = 1f;
			// Counts the distinct months that parsed, which sets how far the chart zooms in on X.
			int monthCount = xValuesHashSet.size();
			if (!isZoomed) {
				isZoomed = true;
				if (lineChart.isScaleXEnabled()) {
					// Zooming X by monthCount / 2 leaves about two months across the screen; six
					// months of data gives a scale of 3.
					xScale = monthCount / 2f;
				}
				if (lineChart.isScaleYEnabled()) {
					// A Y scale of 0.5 zooms out on Y instead of in.
					yScale = 1 / 2f;
				}
				// Pivots the zoom at 0,0.
				lineChart.zoom(xScale, yScale, 0f, 0f);
			}
			// The Y cap fits the first two months, which are the part shown after the X zoom. For
			// example, a max of 110 there and a series minimum of 90 give an offset of 1, so the
			// axis stops at 111.
			float maxValue = getIndexYmaxValue(result, twoMonthsEnd);
			lineChart.getAxisLeft().setAxisMaxValue(
					maxValue + getOffset(result, twoMonthsEnd));
			// create a dataset and give it a type
			LineDataSet set1 = new LineDataSet(entries, null);
			if (ModeUtil.isNightMode()) {
				set1.setColor(mContext.getResources().getColor(R.color.gray_666666));
			} else {
				set1.setColor(mContext.getResources().getColor(R.color.gray_bebebe));
			}
			
			set1.setDrawValues(false);
			if (ModeUtil.isNightMode()) {
				set1.setHighLightColor(mContext.getResources().getColor(R.color.gray_151515));
			} else {
				set1.setHighLightColor(mContext.getResources().getColor(R.color.gray_4c4c4c));
			}
			set1.setHighlightLineWidth(2);
			set1.setDrawCircles(false);
			set1.setDrawCubic(true);
			set1.setDrawFilled(true);
			if (ModeUtil.isNightMode()) {
				set1.setFillColor(mContext.getResources().getColor(R.color.gray_1f1f1f));
			} else {
				set1.setFillColor(mContext.getResources().getColor(R.color.gray_e9e8ed));
			}
			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			dataSets.add(set1); // add the datasets

			// The labels list is in yyyy-MM-dd form, and each entry's x index points into it.
			return new LineData(xValues, dataSets);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned when building the data throws.
		return null;
	}

	/**
	 * Gives headroom above the line: one twentieth of the gap between the max up to lastIndex and
	 * the minimum of the whole series.
	 */
	private float getOffset(GetIndexServletResult indexResult, int lastIndex) {
		return (getIndexYmaxValue(indexResult, lastIndex) - getYminValue(indexResult)) / 20;
	}
}
