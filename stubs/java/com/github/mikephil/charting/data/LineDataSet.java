// Stand-in for MPAndroidChart 2.x LineDataSet (not served by any registry): entries, a label and the line's style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    private List<Entry> mYVals;
    private String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private float mHighlightLineWidth = 0.5f;
    private boolean mDrawValues = true;
    private boolean mDrawCircles = true;
    private boolean mDrawCubic = false;
    private boolean mDrawFilled = false;

    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    /** The entry whose x index is closest to the given one, or null without entries. */
    public Entry getEntryForXIndex(int xIndex) {
        Entry best = null;
        for (Entry e : mYVals) {
            if (best == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(best.getXIndex() - xIndex)) {
                best = e;
            }
        }
        return best;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    /** Width in dp. */
    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }

    /**
     * Returns the width as it was set, in dp, unlike MPAndroidChart, which converts it to pixels
     * in the setter and returns pixels here.
     */
    public float getHighlightLineWidth() {
        return mHighlightLineWidth;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return mDrawCubic;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }
}
