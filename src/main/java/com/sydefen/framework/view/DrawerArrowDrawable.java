package com.sydefen.framework.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The drawer icon: three bars (parameter 0) that turn half a circle into a back arrow pointing
 * left (parameter 1). Flipped, the drawing is mirrored top to bottom, so that going back from the
 * arrow the bars seem to keep turning the same way.
 */
public class DrawerArrowDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private float mParameter;
    private boolean mFlip;

    /**
     * rounded: round ends on the strokes.
     */
    public DrawerArrowDrawable(Resources resources, boolean rounded) {
        float density = resources.getDisplayMetrics().density;
        mSize = (int) (24 * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setColor(Color.BLACK);
    }

    public void setStrokeColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void setFlip(boolean flip) {
        mFlip = flip;
        invalidateSelf();
    }

    /**
     * From 0 (bars) to 1 (arrow).
     */
    public void setParameter(float parameter) {
        mParameter = Math.max(0, Math.min(1, parameter));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float half = Math.min(getBounds().width(), getBounds().height()) * 0.375f;
        float p = mParameter;
        canvas.save();
        if (mFlip) {
            canvas.scale(1, -1, cx, cy);
        }
        canvas.rotate(180 * p, cx, cy);
        // Bars at -gap, 0, +gap; the arrow (drawn pointing right, then turned) has its tip at
        // cx + half and its two heads ending at cx, cy -/+ half.
        float gap = half * 0.66f;
        canvas.drawLine(cx - half, cy, cx + half, cy, mPaint);
        canvas.drawLine(cx - half + half * p, cy - gap - (half - gap) * p, cx + half, cy - gap + gap * p, mPaint);
        canvas.drawLine(cx - half + half * p, cy + gap + (half - gap) * p, cx + half, cy + gap - gap * p, mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
