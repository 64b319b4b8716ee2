// Stand-in for MPAndroidChart 2.x YAxis (not served by any registry): value range settings of a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private float mCustomAxisMin = Float.NaN;
    private float mCustomAxisMax = Float.NaN;
    private boolean mStartAtZero = true;

    /** Labels are always drawn outside the chart here. */
    public void setPosition(YAxisLabelPosition pos) {
    }

    /** NaN until set. */
    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    public float getAxisMinValue() {
        return mCustomAxisMin;
    }

    /** NaN until set. */
    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    public float getAxisMaxValue() {
        return mCustomAxisMax;
    }

    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    /** Limit lines are not drawn by this stand-in, so their order does not matter. */
    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
