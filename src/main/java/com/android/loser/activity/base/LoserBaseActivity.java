/*
 * Sets shared defaults for the app's activities on top of BaseActivity: no system window fitting,
 * swipe-back on, a non-transparent system bar, and one reusable loading dialog. showLoading builds
 * the dialog on its first call, and later calls only change its text. dismissLoading does nothing
 * if the dialog was never built or is already hidden.
 */
package com.android.loser.activity.base;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.loser.R;
import com.bumptech.glide.Glide;
import com.sydefen.framework.base.BaseActivity;

public abstract class LoserBaseActivity extends BaseActivity {
    /**
     * Built by the first showLoading and then kept for the life of the activity. Its message view
     * and animated image are held in the two fields below.
     */
    private Dialog mProgressDialog;
    private ImageView mImageLoading;
    private TextView mProgressDialogTv;

    /**
     * Get SystemBar Color
     */
    @Override
    protected int getSystemBarColor() {
        // Returns 0, while the group base returns a color resource id.
        return 0;
    }

    @Override
    protected boolean isFitSystemWindow() {
        return false;
    }

    @Override
    protected boolean isSwipeBack() {
        return true;
    }

    @Override
    public boolean isTransparentSystemBar() {
        return false;
    }

    @Override
    public void showLoading(String text) {
        if (mProgressDialog == null) {
            // The dialog cannot be cancelled by the back key or by an outside touch, so only
            // dismissLoading closes it.
            mProgressDialog = new Dialog(mContext, R.style.ContentOverlay);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);

            View contentView = View.inflate(mContext, R.layout.view_loading, null);
            mProgressDialog.setContentView(contentView);
            mProgressDialogTv = (TextView) contentView.findViewById(R.id.message);

            mImageLoading = (ImageView) contentView.findViewById(R.id.loading);
            Glide.with(this).asGif().load(R.drawable.refreshing).into(mImageLoading);
        }

        // The text is set even when the dialog is already showing, so a second showLoading call
        // only swaps the message and does not call show again.
        mProgressDialogTv.setText(text);

        if (mProgressDialog.isShowing()) {
            return;
        }

        mProgressDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
