/*
 * Gives fragments built on BaseFragment one shared, non-cancelable loading dialog. showLoading
 * builds the dialog on its first call and reuses it afterwards, and dismissLoading hides it only
 * if it is showing.
 */
package com.android.loser.fragment.base;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.android.loser.R;
import com.sydefen.framework.base.BaseFragment;

public abstract class LoserBaseFragment extends BaseFragment {

    private Dialog mProgressDialog;
    private TextView mProgressDialogTv;

    @Override
    public void showLoading(String message) {
        if (mContext == null) return;
        // The dialog and its message view are created together here, so mProgressDialogTv is
        // non-null whenever mProgressDialog is.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(mContext, R.style.ContentOverlay);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            View progressView = View.inflate(mContext, R.layout.view_loading, null);
            mProgressDialog.setContentView(progressView);
            mProgressDialogTv = (TextView) progressView.findViewById(R.id.message);
        }
        mProgressDialogTv.setText(message);
        // A repeat call while the dialog is visible only updates its text.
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
