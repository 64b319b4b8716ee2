/*
 * Lays out menu items in a ViewPager as pages of up to eight cells, four per row and two rows per
 * page. setData rebuilds every page view from the list and tells the adapter to refresh; the
 * adapter only adds and removes these prebuilt pages. onMeasure sets the pager's height from the
 * first page before the normal measure pass. Clicks go to the listener set by
 * setOnItemClickListener, which is read at click time, so it may be set before or after setData.
 */
package com.android.loser.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.loser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of menu cells split into swipeable pages of ROWS x COLUMNS. Each cell is an item_menu
 * view filled by its item; a tap reports the item's index in the data list.
 */
public class PageGridView extends LinearLayout {
    private static final int COLUMNS = 4;
    private static final int ROWS = 2;

    private final ViewPager viewPager;
    /**
     * Filled by setData and shared with the adapter; a page's index in this list is its pager
     * position.
     */
    private final List<View> pages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PageGridView(Context context) {
        this(context, null);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        // The height starts at 0, and onMeasure replaces it with the first page's measured height
        // once pages exist.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and recreate every page after
                // notifyDataSetChanged, so rebuilt pages replace the old ones.
                return POSITION_NONE;
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<? extends ItemModel> data) {
        pages.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int perPage = ROWS * COLUMNS;
        // For example, 10 items give pages starting at 0 and 8, and the second page holds items 8
        // and 9 in one row.
        for (int start = 0; start < data.size(); start += perPage) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(VERTICAL);
            LinearLayout row = null;
            for (int i = start; i < Math.min(start + perPage, data.size()); i++) {
                // A new row starts at each multiple of COLUMNS within the page, so the first item
                // of a page always creates one and row is never null below.
                if ((i - start) % COLUMNS == 0) {
                    row = new LinearLayout(getContext());
                    // A weight sum of 4 with weight 1 per cell keeps each cell a quarter wide,
                    // even in a short last row.
                    row.setWeightSum(COLUMNS);
                    page.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // The cell is inflated with row as its parent for layout params but not attached;
                // the addView below attaches it.
                View cell = inflater.inflate(R.layout.item_menu, row, false);
                data.get(i).setItemView(cell);
                // Captures the index in the whole data list, not within the page, so item 9
                // reports 9.
                final int position = i;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            pages.add(page);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        requestLayout();
    }

    /**
     * The pager is as tall as the first (fullest) page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no pages the pager keeps its current height.
        if (!pages.isEmpty()) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            View first = pages.get(0);
            // Measuring at the exact content width with unbounded height gives the page's natural
            // height. The first page is the fullest, since only the last page can be short.
            first.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The layout params are changed before super.onMeasure, so this same pass already uses
            // the new height.
            viewPager.getLayoutParams().height = first.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * One cell's item: its name, and how it fills an icon or a whole item_menu view.
     */
    public interface ItemModel {
        String getItemName();

        void setIcon(ImageView iconImage);

        /**
         * setData calls this once per cell with the freshly inflated item_menu view.
         */
        void setItemView(View itemView);
    }
}
