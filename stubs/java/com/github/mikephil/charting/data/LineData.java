// Stand-in for MPAndroidChart 2.x LineData (not served by any registry): the x labels and the line data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private List<String> mXVals;
    private List<LineDataSet> mDataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    public int getYValCount() {
        int count = 0;
        for (LineDataSet set : mDataSets) {
            count += set.getYVals().size();
        }
        return count;
    }

    /**
     * With no data sets this gives Float.MAX_VALUE and getYMax gives -Float.MAX_VALUE in this
     * stub, unlike MPAndroidChart, which reports 0 for both then.
     */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (LineDataSet set : mDataSets) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
            }
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : mDataSets) {
            for (Entry e : set.getYVals()) {
                max = Math.max(max, e.getVal());
            }
        }
        return max;
    }

    /** Removes all data sets. */
    public void clearValues() {
        mDataSets.clear();
    }
}
