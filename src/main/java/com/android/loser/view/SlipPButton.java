/*
 * Draws one of two track drawables, chosen by the checked flag, with a square knob on top. A tap
 * goes through performClick, which flips the flag, redraws and calls the listener with the new
 * state; setChecked changes the state without calling the listener. The view's size comes from the
 * off drawable.
 */
package com.android.loser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.loser.R;

/**
 * On/off switch: the on or off track with the knob at the right or left end. A tap flips it and
 * tells the listener.
 */
public class SlipPButton extends View {
    private Drawable onBg;
    private Drawable offBg;
    private Drawable knob;
    private boolean checked;
    private OnChangedListener listener;

    public SlipPButton(Context context) {
        this(context, null);
    }

    public SlipPButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the view clickable so that taps reach performClick.
        setClickable(true);
        changeBg(R.drawable.slip_open, R.drawable.slip_close, R.drawable.slip_round);
    }

    public void changeBg(int onRes, int offRes, int knobRes) {
        onBg = getContext().getDrawable(onRes);
        offBg = getContext().getDrawable(offRes);
        knob = getContext().getDrawable(knobRes);
        // A layout pass is requested because onMeasure reads the size of the new off drawable.
        requestLayout();
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        checked = !checked;
        invalidate();
        if (listener != null) {
            // The listener sees the state after the flip.
            listener.OnChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Falls back to 50 x 30 dp when the drawable has no intrinsic size, e.g. 100 x 60 px at
        // density 2.
        int w = offBg.getIntrinsicWidth() > 0 ? offBg.getIntrinsicWidth() : (int) (50 * density);
        int h = offBg.getIntrinsicHeight() > 0 ? offBg.getIntrinsicHeight() : (int) (30 * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        Drawable bg = checked ? onBg : offBg;
        bg.setBounds(0, 0, w, h);
        bg.draw(canvas);
        // The knob is an h by h square; when checked it sits at the right end, so w 100 and h 60
        // give a left edge of 40.
        int left = checked ? w - h : 0;
        knob.setBounds(left, 0, left + h, h);
        knob.draw(canvas);
    }

    public interface OnChangedListener {
        void OnChanged(SlipPButton slipPButton, boolean checkState);
    }
}
