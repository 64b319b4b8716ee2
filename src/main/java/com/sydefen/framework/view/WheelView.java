package com.sydefen.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical picker: the texts scroll under a finger and the one in the middle row is selected.
 * The listener hears each change of the middle row while scrolling (selecting) and the row
 * settled on when the finger lifts (endSelect). setDefault selects without telling it.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRowHeight;
    private ArrayList<String> mData = new ArrayList<>();
    private int mSelected;
    /** How far the rows are dragged from the selected row's resting place, in pixels. */
    private float mOffset;
    private float mLastY;
    private int mNormalColor = 0xff999999;
    private int mSelectedColor = 0xff333333;
    private OnSelectListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextSize(16 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mRowHeight = 40 * getResources().getDisplayMetrics().density;
    }

    public void setData(ArrayList<String> data) {
        mData = data;
        mSelected = Math.max(0, Math.min(mSelected, data.size() - 1));
        mOffset = 0;
        invalidate();
    }

    /**
     * Selects the row at index; an index outside the data is ignored.
     */
    public void setDefault(int index) {
        if (index >= 0 && index < mData.size()) {
            mSelected = index;
            mOffset = 0;
            invalidate();
        }
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    /**
     * The selected text, "" when there is no data.
     */
    public String getSelectedText() {
        return mData.isEmpty() ? "" : mData.get(mSelected);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mRowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float baseline = -(mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < mData.size(); i++) {
            float y = centerY + (i - mSelected) * mRowHeight + mOffset;
            if (y < -mRowHeight || y > getHeight() + mRowHeight) {
                continue;
            }
            mPaint.setColor(i == mSelected ? mSelectedColor : mNormalColor);
            canvas.drawText(mData.get(i), getWidth() / 2f, y + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveRows(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.endSelect(mSelected, mData.get(mSelected));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the rows by dy pixels (down is positive); the selected row follows the middle.
     */
    private void moveRows(float dy) {
        int before = mSelected;
        mOffset += dy;
        while (mOffset > mRowHeight / 2 && mSelected > 0) {
            mSelected--;
            mOffset -= mRowHeight;
        }
        while (mOffset < -mRowHeight / 2 && mSelected < mData.size() - 1) {
            mSelected++;
            mOffset += mRowHeight;
        }
        // No dragging past the first or last row.
        if (mSelected == 0) {
            mOffset = Math.min(mOffset, 0);
        }
        if (mSelected == mData.size() - 1) {
            mOffset = Math.max(mOffset, 0);
        }
        invalidate();
        if (mSelected != before && mListener != null) {
            mListener.selecting(mSelected, mData.get(mSelected));
        }
    }
}
