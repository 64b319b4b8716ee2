// Stand-in for MPAndroidChart 2.x LineChart (not served by any registry): a plain line chart view that keeps its data,
// axes, legend, marker and listeners, draws the lines, zooms and pans along x, selects the entry nearest a tap and
// reports gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {
    private static final int LABEL_COUNT = 6;

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private Highlight mHighlight;
    private String mDescription = "Description";
    private String mNoDataTextDescription;
    private boolean mDrawBorders = false;
    private boolean mDrawGridBackground = true;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;

    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private float mTouchStartX, mTouchStartY, mStartSpacingX, mStartSpacingY;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final float mDensity;
    private float mYMin, mYMax;
    /** The x zoom (1 shows the whole x range) and the share of the x range left of the view. */
    private float mScaleX = 1f, mLowX = 0f, mDragStartLowX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                select(e.getX(), e.getY(), true);
                return true;
            }

            // MPAndroidChart zooms in around the tap on a double tap when double-tap zoom is
            // enabled, which is its default; this stub never changes the zoom and only records and
            // reports the gesture.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double-tap zoom only changes looks, so it is not performed.
                mLastGesture = ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartGesture.LONG_PRESS;
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartGesture.FLING;
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    /** A null data is ignored and the current data stays. */
    public void setData(LineData data) {
        if (data == null) {
            return;
        }
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public LineData getLineData() {
        return mData;
    }

    public boolean isEmpty() {
        return mData == null || mData.getYValCount() <= 0;
    }

    public void clearValues() {
        mData.clearValues();
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** The highest value shown by either y axis; 0 without data. */
    public float getYChartMax() {
        return mData == null ? 0f : Math.max(range(mAxisLeft)[1], range(mAxisRight)[1]);
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public void setDescription(String desc) {
        mDescription = desc;
        invalidate();
    }

    public void setNoDataTextDescription(String desc) {
        mNoDataTextDescription = desc;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /** With pinch zoom a two-finger gesture scales both axes alike, else the wider spread picks the axis. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** This view does not zoom, so double taps are only reported. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** A drag pans only while the finger moves, so there is no drag deceleration. */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    /**
     * Multiplies the x zoom by scaleX around the pixel x, never below the whole range. The y axis keeps its range,
     * as a zoom below 1 stops at the whole range and no caller zooms y in.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // scaleY and y have no effect here, unlike MPAndroidChart, where zoom scales the y axis
        // around y as well.
        float pivot = mContent.width() > 0 ? Math.max(0f, Math.min(1f, (x - mContent.left) / mContent.width())) : 0f;
        float at = mLowX + pivot / mScaleX;
        mScaleX = Math.max(1f, mScaleX * scaleX);
        panTo(at - pivot / mScaleX);
    }

    private void panTo(float lowX) {
        mLowX = Math.max(0f, Math.min(1f - 1f / mScaleX, lowX));
        invalidate();
    }

    /** Drawn at once, without animation. */
    public void animateX(int durationMillis) {
        // MPAndroidChart draws the lines growing along x over durationMillis; this stub ignores
        // the duration and only requests a redraw.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (mData == null || !mTouchEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            mTouchStartX = event.getX();
            mTouchStartY = event.getY();
            mDragStartLowX = mLowX;
            if (mGestureListener != null) {
                mGestureListener.onChartGestureStart(event, mLastGesture);
            }
        }
        mGestureDetector.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    mStartSpacingX = Math.max(1f, Math.abs(event.getX(0) - event.getX(1)));
                    mStartSpacingY = Math.max(1f, Math.abs(event.getY(0) - event.getY(1)));
                    mLastGesture = mPinchZoom ? ChartGesture.PINCH_ZOOM
                            : mStartSpacingX > mStartSpacingY ? ChartGesture.X_ZOOM : ChartGesture.Y_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                boolean zooming = mLastGesture == ChartGesture.PINCH_ZOOM || mLastGesture == ChartGesture.X_ZOOM
                        || mLastGesture == ChartGesture.Y_ZOOM;
                if (zooming && event.getPointerCount() >= 2) {
                    float sx = Math.abs(event.getX(0) - event.getX(1)) / mStartSpacingX;
                    float sy = Math.abs(event.getY(0) - event.getY(1)) / mStartSpacingY;
                    if (mPinchZoom) {
                        sx = sy = (float) Math.hypot(sx * mStartSpacingX, sy * mStartSpacingY)
                                / (float) Math.hypot(mStartSpacingX, mStartSpacingY);
                    } else if (mLastGesture == ChartGesture.X_ZOOM) {
                        sy = 1f;
                    } else {
                        sx = 1f;
                    }
                    // Two-finger gestures are only reported to the listener and never change
                    // mScaleX, whereas MPAndroidChart also zooms the chart's own viewport by these
                    // factors.
                    if (mGestureListener != null && (mScaleXEnabled || mScaleYEnabled)) {
                        mGestureListener.onChartScale(event, mScaleXEnabled ? sx : 1f, mScaleYEnabled ? sy : 1f);
                    }
                } else if (!zooming && (mLastGesture == ChartGesture.DRAG
                        || Math.hypot(event.getX() - mTouchStartX, event.getY() - mTouchStartY) > mTouchSlop)) {
                    // A zoomed chart pans along x with the finger; with the whole range in view the drag moves
                    // the selection instead.
                    mLastGesture = ChartGesture.DRAG;
                    if (mDragEnabled && mGestureListener != null) {
                        mGestureListener.onChartTranslate(event, event.getX() - mTouchStartX, event.getY() - mTouchStartY);
                    }
                    if (mDragEnabled && mScaleX > 1f) {
                        panTo(mDragStartLowX - (event.getX() - mTouchStartX) / Math.max(1f, mContent.width()) / mScaleX);
                    } else {
                        select(event.getX(), event.getY(), false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, mLastGesture);
                }
                break;
        }
        return true;
    }

    /**
     * Selects the entry nearest to the point. A tap on the selected entry, or where there is none, clears the
     * selection; a drag only moves it.
     */
    private void select(float x, float y, boolean tap) {
        Highlight h = highlightAt(x, y);
        if (tap && (h == null || h.equalTo(mHighlight))) {
            highlight(null);
        } else if (h != null && !h.equalTo(mHighlight)) {
            highlight(h);
        }
    }

    private void highlight(Highlight h) {
        Entry e = h == null ? null : entryFor(h);
        mHighlight = e == null ? null : h;
        if (e != null && mMarkerView != null) {
            mMarkerView.refreshContent(e, h);
        }
        if (mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }

    /** The shown x index nearest to x, and of the data sets the one whose entry there lies nearest to y. */
    private Highlight highlightAt(float x, float y) {
        prepare();
        int n = mData.getXVals().size();
        float at = mLowX + (x - mContent.left) / mContent.width() / mScaleX;
        int first = (int) Math.ceil(mLowX * (n - 1) - 1e-3), lastShown = (int) Math.floor((mLowX + 1f / mScaleX) * (n - 1) + 1e-3);
        int xIndex = Math.max(first, Math.min(lastShown, Math.round(at * (n - 1))));
        xIndex = Math.max(0, Math.min(n - 1, xIndex));
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            Entry e = sets.get(i).getEntryForXIndex(xIndex);
            if (e != null && Math.abs(yPx(e.getVal()) - y) < bestDist) {
                bestDist = Math.abs(yPx(e.getVal()) - y);
                best = new Highlight(e.getXIndex(), i);
            }
        }
        return best;
    }

    private Entry entryFor(Highlight h) {
        List<LineDataSet> sets = mData.getDataSets();
        return h.getDataSetIndex() < sets.size() ? sets.get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex()) : null;
    }

    /** Axis minimum and maximum: the custom values where set, else the data range with 10% space. */
    private float[] range(YAxis axis) {
        float min = mData.getYMin(), max = mData.getYMax();
        boolean zero = axis.isStartAtZeroEnabled();
        float range = Math.abs(max - (zero ? 0 : min));
        if (range == 0) {
            max += 1f;
            if (!zero) {
                min -= 1f;
            }
        }
        float lo = Float.isNaN(axis.getAxisMinValue()) ? min - range / 10f : axis.getAxisMinValue();
        float hi = Float.isNaN(axis.getAxisMaxValue()) ? max + range / 10f : axis.getAxisMaxValue();
        if (zero) {
            lo = min >= 0 ? 0 : Math.min(0, lo);
            hi = max < 0 ? 0 : Math.max(0, hi);
        }
        return new float[]{lo, hi > lo ? hi : lo + 1f};
    }

    private static String label(float v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** Works out the left axis range and the area inside the labels. */
    private void prepare() {
        float pad = 10 * mDensity, left = pad, top = pad, right = pad, bottom = pad;
        float[] r = range(mAxisLeft);
        mYMin = r[0];
        mYMax = r[1];
        if (mAxisLeft.isEnabled()) {
            mPaint.setTextSize(mAxisLeft.getTextSize() * mDensity);
            left += Math.max(mPaint.measureText(label(r[0])), mPaint.measureText(label(r[1])));
        }
        if (mAxisRight.isEnabled()) {
            float[] rr = range(mAxisRight);
            mPaint.setTextSize(mAxisRight.getTextSize() * mDensity);
            right += Math.max(mPaint.measureText(label(rr[0])), mPaint.measureText(label(rr[1])));
        }
        if (mXAxis.isEnabled()) {
            float h = (mXAxis.getTextSize() + 5) * mDensity;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += h;
            } else {
                top += h;
            }
        }
        if (mLegend.isEnabled()) {
            bottom += (Math.max(mLegend.getTextSize(), mLegend.getFormSize()) + 5) * mDensity;
        }
        mContent.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private float xPx(int xIndex) {
        int n = mData.getXVals().size();
        return mContent.left + ((n > 1 ? (float) xIndex / (n - 1) : 0f) - mLowX) * mScaleX * mContent.width();
    }

    private float yPx(float val) {
        return mContent.bottom - (val - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    private void line(Canvas canvas, int color, float width, float x1, float y1, float x2, float y2) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        canvas.drawLine(x1, y1, x2, y2, mPaint);
    }

    private void text(Canvas canvas, String s, int color, float sizeDp, Paint.Align align, float x, float y) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setTextSize(sizeDp * mDensity);
        mPaint.setTextAlign(align);
        canvas.drawText(s, x, y, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = mDensity;
        if (isEmpty()) {
            int color = Color.rgb(247, 189, 51);
            text(canvas, "No chart data available.", color, 12, Paint.Align.CENTER, getWidth() / 2f, getHeight() / 2f);
            if (!TextUtils.isEmpty(mNoDataTextDescription)) {
                text(canvas, mNoDataTextDescription, color, 12, Paint.Align.CENTER, getWidth() / 2f, getHeight() / 2f + 18 * d);
            }
            return;
        }
        prepare();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);

        canvas.save();
        canvas.clipRect(mContent);
        for (LineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
        Entry e = mHighlight == null ? null : entryFor(mHighlight);
        if (e != null) {
            LineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
            float x = xPx(e.getXIndex()), y = yPx(e.getVal()), w = set.getHighlightLineWidth() * d;
            line(canvas, set.getHighLightColor(), w, x, mContent.top, x, mContent.bottom);
            line(canvas, set.getHighLightColor(), w, mContent.left, y, mContent.right, y);
        }
        canvas.restore();

        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(d);
            canvas.drawRect(mContent, mPaint);
        }
        if (!TextUtils.isEmpty(mDescription)) {
            text(canvas, mDescription, Color.BLACK, 9, Paint.Align.RIGHT, getWidth() - 10 * d, getHeight() - 10 * d);
        }
        if (mLegend.isEnabled()) {
            drawLegend(canvas);
        }
        if (e != null && mMarkerView != null && xPx(e.getXIndex()) >= mContent.left && xPx(e.getXIndex()) <= mContent.right) {
            float x = xPx(e.getXIndex()), y = yPx(e.getVal());
            mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            // Pushed down where it would leave the top of the view.
            mMarkerView.draw(canvas, x, Math.max(y, mMarkerView.getHeight()));
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float[] r = range(axis);
        float gap = 5 * mDensity, x = left ? mContent.left - gap : mContent.right + gap;
        for (int i = 0; i < LABEL_COUNT; i++) {
            float y = mContent.bottom - mContent.height() * i / (LABEL_COUNT - 1);
            line(canvas, axis.getGridColor(), mDensity, mContent.left, y, mContent.right, y);
            text(canvas, label(r[0] + (r[1] - r[0]) * i / (LABEL_COUNT - 1)), axis.getTextColor(), axis.getTextSize(),
                    left ? Paint.Align.RIGHT : Paint.Align.LEFT, x, y + axis.getTextSize() * mDensity / 3);
        }
        if (axis.isDrawAxisLineEnabled()) {
            float ax = left ? mContent.left : mContent.right;
            line(canvas, Color.GRAY, mDensity, ax, mContent.top, ax, mContent.bottom);
        }
    }

    /** Labels every so many x values that they do not overlap, each with a grid line. */
    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        List<String> xs = mData.getXVals();
        mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
        float widest = 0;
        for (String s : xs) {
            widest = Math.max(widest, mPaint.measureText(String.valueOf(s)));
        }
        int step = Math.max(1, (int) Math.ceil(xs.size() / mScaleX * (widest + 10 * mDensity) / Math.max(1f, mContent.width())));
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? mContent.bottom : mContent.top;
        float baseline = bottom ? axisY + (mXAxis.getTextSize() + 3) * mDensity : axisY - 5 * mDensity;
        for (int i = 0; i < xs.size(); i += step) {
            float x = xPx(i);
            if (x < mContent.left - 1 || x > mContent.right + 1) {
                continue;
            }
            line(canvas, mXAxis.getGridColor(), mDensity, x, mContent.top, x, mContent.bottom);
            text(canvas, String.valueOf(xs.get(i)), mXAxis.getTextColor(), mXAxis.getTextSize(), Paint.Align.CENTER, x, baseline);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            line(canvas, Color.GRAY, mDensity, mContent.left, axisY, mContent.right, axisY);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getYVals();
        if (entries.isEmpty()) {
            return;
        }
        int n = entries.size();
        float[] xs = new float[n], ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = xPx(entries.get(i).getXIndex());
            ys[i] = yPx(entries.get(i).getVal());
        }
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            if (set.isDrawCubicEnabled()) {
                // Control points follow the neighbours' slope, as a smooth curve through every point.
                int pp = Math.max(0, i - 2), nx = Math.min(n - 1, i + 1);
                path.cubicTo(xs[i - 1] + (xs[i] - xs[pp]) * 0.2f, ys[i - 1] + (ys[i] - ys[pp]) * 0.2f,
                        xs[i] - (xs[nx] - xs[i - 1]) * 0.2f, ys[i] - (ys[nx] - ys[i - 1]) * 0.2f, xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(xs[n - 1], mContent.bottom);
            fill.lineTo(xs[0], mContent.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(mDensity);
        canvas.drawPath(path, mPaint);
        for (int i = 0; i < n; i++) {
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                canvas.drawCircle(xs[i], ys[i], 4 * mDensity, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                text(canvas, label(entries.get(i).getVal()), Color.BLACK, 9, Paint.Align.CENTER, xs[i], ys[i] - 6 * mDensity);
            }
        }
    }

    /** One key per labelled data set, in a row under the chart. */
    private void drawLegend(Canvas canvas) {
        float s = mLegend.getFormSize() * mDensity, x = mContent.left, y = getHeight() - 5 * mDensity;
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getLabel() == null) {
                continue;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + s / 2, y - s / 2, s / 2, mPaint);
            } else {
                canvas.drawRect(x, y - s, x + s, y, mPaint);
            }
            x += s + 5 * mDensity;
            text(canvas, set.getLabel(), mLegend.getTextColor(), mLegend.getTextSize(), Paint.Align.LEFT, x, y);
            x += mPaint.measureText(set.getLabel()) + 10 * mDensity;
        }
    }
}
