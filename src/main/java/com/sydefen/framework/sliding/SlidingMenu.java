/*
 * Lays a menu view and a content view at the same origin and slides them by translation, driven by
 * one value, mPercentOpen, from 0 (closed) to 1 (open). open, close and toggle animate that value
 * through animateTo, and drags set it from onTouchEvent. Both paths go through setPercentOpen,
 * which clamps the value, calls applyPosition to move the views and tells the listeners. onMeasure
 * fixes the menu's width, which is the slide distance. drawChild applies the canvas transformers
 * and the fade as each child is drawn, while onInterceptTouchEvent and startDrag decide whether a
 * gesture belongs to this view or to the children.
 */
package com.sydefen.framework.sliding;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu (behind) view under a content (above) view. Opening slides the content to the right
 * until only the behind offset of it is left showing, uncovering the menu on the left. The
 * content can be dragged sideways (where the touch mode allows); while the menu is open a tap on
 * the content closes it.
 */
public class SlidingMenu extends ViewGroup {
    /** Dragging the content opens the menu only from its left edge. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** Dragging anywhere on the content opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** The menu opens only through open() and toggle(). */
    public static final int TOUCHMODE_NONE = 2;

    /**
     * Length of a full 0-to-1 slide; animateTo scales shorter moves down from this.
     */
    private static final int ANIMATION_MS = 250;

    public interface CanvasTransformer {
        /**
         * Changes the canvas a view is drawn on; percentOpen runs from 0 (closed) to 1 (open).
         */
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    /**
     * onOpen comes only from animateTo, as an opening animation starts, never from a drag;
     * onDrawerSlide comes on every position change.
     */
    public interface OnOpenListener {
        void onOpen();

        /**
         * openRatio runs from 0 (closed) to -1 (open): negative, as the content moves right.
         */
        void onDrawerSlide(float openRatio);
    }

    /**
     * Called when the position reaches exactly 1 from anything less.
     */
    public interface OnOpenedListener {
        void onOpened();
    }

    /**
     * Called when the position reaches exactly 0 from anything more.
     */
    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final Paint mFadePaint = new Paint();
    private final int mTouchSlop;
    private final int mMarginWidth;
    /**
     * The menu is measured this many pixels narrower than the view, and that many pixels of
     * content stay showing when open.
     */
    private int mBehindOffset;
    /**
     * By default the menu moves at a third of the content's speed and starts a third of its width
     * off to the left.
     */
    private float mBehindScrollScale = 0.33f;
    private boolean mFadeEnabled = true;
    private float mFadeDegree = 0.33f;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private CanvasTransformer mBehindTransformer;
    private CanvasTransformer mAboveTransformer;
    private OnOpenListener mOpenListener;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;

    /**
     * The only position state; every translation, the fade and the transformers derive from it.
     */
    private float mPercentOpen;
    private ValueAnimator mAnimator;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mCanDrag;
    /**
     * mCanDrag means this gesture may become a drag; mDragging means it passed the slop test and
     * now moves the content.
     */
    private boolean mDragging;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        // The menu is added first so the content is drawn over it.
        addView(mBehind);
        addView(mAbove);
        mBehind.setVisibility(INVISIBLE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Width of the left-edge strip for TOUCHMODE_MARGIN: 48 dp, e.g. 96 px at density 2.
        mMarginWidth = (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setContent(int layoutResID) {
        // Inflating against mAbove gives the view FrameLayout layout params without attaching it
        // yet.
        setContent(LayoutInflater.from(getContext()).inflate(layoutResID, mAbove, false));
    }

    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view);
    }

    public void setMenu(int layoutResID) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResID, mBehind, false));
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view);
    }

    /**
     * How much of the content stays showing when the menu is open, as a dimension resource.
     */
    public void setBehindOffsetRes(int resID) {
        mBehindOffset = getResources().getDimensionPixelSize(resID);
        // The offset only takes effect in onMeasure, so a new layout pass is needed.
        requestLayout();
    }

    /**
     * How far the menu moves for each pixel the content moves: 0 keeps it still, 1 moves it along.
     */
    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        applyPosition();
    }

    /**
     * Darkens the menu while it is partly covered.
     */
    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        invalidate();
    }

    /**
     * How dark the covered menu gets, from 0 to 1.
     */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        invalidate();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setBackgroundImage(int resID) {
        setBackgroundResource(resID);
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        mBehindTransformer = transformer;
        invalidate();
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
        mAboveTransformer = transformer;
        invalidate();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public boolean isMenuShowing() {
        // Any value above 0 counts, so a half-dragged menu is showing and toggle closes it.
        return mPercentOpen > 0;
    }

    public void open() {
        animateTo(1);
    }

    public void close() {
        animateTo(0);
    }

    public void toggle() {
        if (isMenuShowing()) {
            close();
        } else {
            open();
        }
    }

    private int getBehindWidth() {
        return mBehind.getWidth();
    }

    private void animateTo(float target) {
        // Cancelling keeps the old animator's updates from fighting the new one.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (target == 1 && mPercentOpen < 1 && mOpenListener != null) {
            mOpenListener.onOpen();
        }
        mAnimator = ValueAnimator.ofFloat(mPercentOpen, target);
        // Time is 250 ms times the distance, at least 50 ms; e.g. from 0.4 to 1 takes 150 ms.
        mAnimator.setDuration((long) (ANIMATION_MS * Math.max(0.2f, Math.abs(target - mPercentOpen))));
        mAnimator.addUpdateListener(animation -> setPercentOpen((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void setPercentOpen(float percent) {
        float old = mPercentOpen;
        mPercentOpen = Math.max(0, Math.min(1, percent));
        applyPosition();
        if (mOpenListener != null) {
            mOpenListener.onDrawerSlide(-mPercentOpen);
        }
        // Comparing with the old value fires onOpened and onClosed once per arrival, not on every
        // later frame at the end.
        if (mPercentOpen == 1 && old != 1 && mOpenedListener != null) {
            mOpenedListener.onOpened();
        } else if (mPercentOpen == 0 && old != 0 && mClosedListener != null) {
            mClosedListener.onClosed();
        }
    }

    private void applyPosition() {
        // The menu width is the slide distance: e.g. 1080 px wide with a 200 px offset gives 880,
        // so fully open moves the content 880 px and leaves 200 px showing.
        int behindWidth = getBehindWidth();
        mAbove.setTranslationX(mPercentOpen * behindWidth);
        // With that width and scale 0.33, the menu sits at -290.4 px closed, at -145.2 px half
        // open and at 0 open.
        mBehind.setTranslationX(-(1 - mPercentOpen) * behindWidth * mBehindScrollScale);
        mBehind.setVisibility(mPercentOpen > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Menu width is the view width less the behind offset, never below 0.
        mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY), heightSpec);
        mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mBehind.layout(0, 0, mBehind.getMeasuredWidth(), b - t);
        mAbove.layout(0, 0, r - l, b - t);
        // Translations depend on the menu width, which is known only after layout.
        applyPosition();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        CanvasTransformer transformer = child == mBehind ? mBehindTransformer : mAboveTransformer;
        // save and restore keep one child's transform from reaching the other child or the fade.
        canvas.save();
        if (transformer != null) {
            // The transformer works in the child's own coordinates.
            float dx = child.getLeft() + child.getTranslationX();
            canvas.translate(dx, 0);
            transformer.transformCanvas(canvas, mPercentOpen);
            // Undoing the shift lets super.drawChild place the child by its own left and
            // translation as usual.
            canvas.translate(-dx, 0);
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        if (child == mBehind && mFadeEnabled) {
            // Alpha is 255 × degree × (1 − open); e.g. degree 0.33 at half open gives 42, falling
            // to 0 when fully open.
            mFadePaint.setColor(Color.argb((int) (255 * mFadeDegree * (1 - mPercentOpen)), 0, 0, 0));
            // Darkens only the strip from 0 to the content's left edge, which is the menu
            // uncovered so far; it is drawn after the menu and before the content.
            canvas.drawRect(0, 0, mAbove.getTranslationX(), getHeight(), mFadePaint);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                if (isMenuShowing()) {
                    // Touches on the uncovered menu go to the menu; those on the content are ours.
                    mCanDrag = mDownX >= mAbove.getTranslationX();
                    // Taking a down on the content at once keeps the content's children from
                    // acting on the tap that will close the menu.
                    return mCanDrag;
                }
                // TOUCHMODE_NONE passes neither test, so no drag can start while the menu is
                // closed.
                mCanDrag = mTouchModeAbove == TOUCHMODE_FULLSCREEN
                        || (mTouchModeAbove == TOUCHMODE_MARGIN && mDownX < mMarginWidth);
                break;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev);
            default:
                break;
        }
        // Returning false lets the children get the down; a later MOVE can still take the gesture
        // over.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Accepting the down only when a drag is possible; otherwise the rest of the
                // gesture goes elsewhere.
                return mCanDrag;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev) && getBehindWidth() > 0) {
                    // Each move adds its x change as a fraction of the menu width; e.g. 88 px on
                    // an 880 px menu adds 0.1.
                    setPercentOpen(mPercentOpen + (ev.getX() - mLastX) / getBehindWidth());
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // The drag's direction decides where the menu settles.
                    animateTo(ev.getX() > mDownX ? 1 : 0);
                } else if (isMenuShowing() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap that was not a drag while the menu is open closes it; a cancel does
                    // not.
                    close();
                }
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * True once the touch is a sideways drag this view may handle.
     */
    private boolean startDrag(MotionEvent ev) {
        if (!mDragging && mCanDrag) {
            float dx = ev.getX() - mDownX;
            // The move must pass the system touch slop and be more sideways than vertical, so
            // vertical scrolls in the content are left alone.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                mDragging = true;
                // Measuring from here stops the slop distance showing up as a jump.
                mLastX = ev.getX();
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                // Keeps an enclosing scroll view or pager from taking the gesture away mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }
}
