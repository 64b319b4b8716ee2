/*
 * A chart highlight marker whose text shows either the x-axis label or the y value of the selected
 * entry, chosen once by the isX constructor flag. It sits centered over the point with the same
 * offsets as BondMarkView and uses a night background and text color when that mode is on. It
 * registers a day/night broadcast receiver only while attached, and that receiver does nothing on
 * receive.
 */
package com.android.loser.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.util.DataUtils;
import com.android.loser.util.ModeUtil;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.sydefen.framework.util.SystemUtil;

import java.util.List;

/**
 * @see MarkerView
 */
public class BondMarkViewXY extends MarkerView {
    TextView textView;
    /**
     * These labels are indexed by the entry's x index and read only when isX is true.
     */
    List<String> xVals;
    boolean isX = false;

    public BondMarkViewXY(Context context, boolean isX, List<String> xVals) {
        super(context, R.layout.view_markview_xy);
        textView = (TextView) findViewById(R.id.mark_view);
        this.isX = isX;
        this.xVals = xVals;
        change2Night(false);
    }

    /**
     * @see MarkerView
     */
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        if(isX){
            // When xVals is null, the previous text is kept.
            if (xVals != null) {
                // Out-of-range indices fall back to 0 instead of throwing: with 5 labels, x index
                // 7 or -1 shows label 0, while 3 shows label 3.
                int index = entry.getXIndex() <= 0 ? 0 : entry.getXIndex() > xVals.size() - 1 ? 0 : entry.getXIndex();
                textView.setText("" + xVals.get(index));
            }
        } else {
            // The value is passed to DataUtils.formatDataTwo as a string and shown as it is
            // returned.
            textView.setText("" + DataUtils.formatDataTwo("" + entry.getVal()));
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    /**
     * Shifts the marker up by its height less 7dp, so its bottom overlaps the point.
     */
    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight() + SystemUtil.dp2Px(7.0F);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            getContext().registerReceiver(mDayNightModeBroadcastReceiver,
                    new IntentFilter("ACTION_CHANGE_DAY_NIGHT_MODE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Night mode applies the dark background and text color. Day styling is applied only when
     * backAction is true, so the constructor's false call keeps the layout's day look.
     */
    private void change2Night(boolean backAction) {
        if (ModeUtil.isNightMode()) {
            textView.setBackgroundResource(R.drawable.bg_mark_xy_n);
            textView.setTextColor(getContext().getResources().getColor(R.color.gray_2c2e30));
        } else {
            if (backAction) {
                textView.setBackgroundResource(R.drawable.bg_mark_xy);
                textView.setTextColor(getContext().getResources().getColor(R.color.gray_323232));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // The exception thrown when the receiver is not registered is printed and swallowed,
            // so detaching still completes.
            getContext().unregisterReceiver(mDayNightModeBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mDayNightModeBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
}
