/*
 * Shows a fixed image as the chart's highlight marker, centered horizontally on the selected point
 * and lifted above it. refreshContent leaves the view unchanged, so every highlighted entry shows
 * the same image. While attached to a window, the view registers a receiver for the
 * "ACTION_CHANGE_DAY_NIGHT_MODE" broadcast and drops it on detach; that receiver's onReceive body
 * is empty.
 */
package com.android.loser.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;

import com.android.loser.R;
import com.android.loser.util.ModeUtil;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.sydefen.framework.util.SystemUtil;

/**
 * @see MarkerView
 */
public class BondMarkView extends MarkerView {
    ImageView imageView;

    public BondMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
        imageView = (ImageView) findViewById(R.id.mark_view);
        // Passing false means only night mode changes the image; in day mode the layout's image
        // stays.
        change2Night(false);
    }

    /**
     * @see MarkerView
     */
    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    /**
     * Moves the marker up by its height minus 7dp, so its bottom overlaps the point by 7dp; a
     * 60px-tall view where 7dp is 14px gets -46.
     */
    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight() + SystemUtil.dp2Px(7.0F);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any exception is printed, and attaching goes on without the receiver.
        try {
            getContext().registerReceiver(mDayNightModeBroadcastReceiver,
                    new IntentFilter("ACTION_CHANGE_DAY_NIGHT_MODE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void change2Night(boolean backAction) {
        if (ModeUtil.isNightMode()) {
            imageView.setImageResource(R.drawable.icon_mark);
        } else {
            if (backAction){
                imageView.setImageResource(R.drawable.icon_mark);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Android throws IllegalArgumentException when asked to unregister a receiver that is not
        // registered; the catch only prints it, so detaching still completes.
        try {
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
