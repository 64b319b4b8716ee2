// Stand-in for SwipeBackLayout (me.imid.swipebacklayout, not served by any registry): holds the activity's
// window content; a drag that starts within the edge size of the tracked left edge moves the content, and
// released past a third of the width it slides out and finishes the activity, else it slides back.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final int mTouchSlop;
    private Activity mActivity;
    private View mContentView;
    private int mEdgeSize;
    private int mTrackingEdges;
    private boolean mEnable = true;
    private boolean mTracking;
    private boolean mDragging;
    private float mDownX;

    public SwipeBackLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mTrackingEdges = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Moves the decor's content into this layout, and this layout into the decor. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContentView = decor.getChildAt(0);
        decor.removeView(mContentView);
        addView(mContentView);
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        settle(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return mTracking;
    }

    /** Follows one gesture; true while it drags the content. */
    private boolean track(MotionEvent ev) {
        if (!mEnable || mContentView == null || (mTrackingEdges & EDGE_LEFT) == 0) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mTracking = mDownX <= mEdgeSize;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && dx > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mContentView.setTranslationX(Math.max(0, dx));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settle(dx > getWidth() * SCROLL_THRESHOLD);
                }
                mTracking = false;
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private void settle(boolean finish) {
        mContentView.animate().translationX(finish ? getWidth() : 0).setDuration(200)
                .withEndAction(finish ? (Runnable) mActivity::finish : null);
    }
}
