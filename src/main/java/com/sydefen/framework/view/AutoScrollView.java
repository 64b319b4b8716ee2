/*
 * Turns a list of views into a ViewPager that advances by itself, with a row of dots. start fills
 * mViews, which the built-in adapter hands out page by page; it then rebuilds the dots and posts
 * mNextPage on a main-thread handler. mNextPage advances one page and reposts itself, so paging
 * goes on until stopTimer removes it. Every page change, by timer or by swipe, recolours the dots
 * through updateDots.
 */
package com.sydefen.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A banner: pages through the given views, moving on by itself every interval (after the last
 * page it starts again), with one dot per page in a LinearLayout marking the page shown.
 */
public class AutoScrollView extends ViewPager {
    /**
     * Tied to the main looper so page changes run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<View> mViews = new ArrayList<>();
    private LinearLayout mDots;
    private int mInterval;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                // Wraps to 0 after the last page; e.g. with 3 views the pages go 0, 1, 2, 0.
                setCurrentItem((getCurrentItem() + 1) % mViews.size());
            }
            // Reposts even with one view or none, so the timer keeps running until stopTimer.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollView(Context context) {
        this(context, null);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a new
                // list from start replaces the old one.
                return POSITION_NONE;
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    /**
     * Shows views (replacing any shown before) from the first, builds the dots in dots and
     * starts moving on every intervalMs milliseconds.
     */
    public void start(Context context, ArrayList<View> views, int intervalMs, LinearLayout dots) {
        mViews.clear();
        mViews.addAll(views);
        mInterval = intervalMs;
        mDots = dots;
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);

        // 6 dp dots with 3 dp margins on each side; e.g. density 3 gives 18 px dots with 9 px
        // margins.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        dots.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            dots.addView(dot, params);
        }
        // Called directly because setCurrentItem(0) fires no page-selected event when the pager is
        // already on page 0.
        updateDots();
        startTimer();
    }

    public void startTimer() {
        // Removing first leaves a single pending post, so calling start or startTimer again does
        // not speed up paging.
        mHandler.removeCallbacks(mNextPage);
        mHandler.postDelayed(mNextPage, mInterval);
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mNextPage);
    }

    private void updateDots() {
        if (mDots == null) {
            return;
        }
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page's dot is solid white; the others are half-transparent white.
            dot.setColor(i == getCurrentItem() ? Color.WHITE : 0x80ffffff);
            mDots.getChildAt(i).setBackground(dot);
        }
    }
}
