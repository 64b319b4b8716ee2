/*
 * Builds a two-button confirmation dialog with a title and a message, and forwards the left and
 * right button taps to an IClickListener after closing the dialog. Callers set the texts with
 * setText. setCancel can hide the left button and switch off back-key and outside-touch
 * cancelling. Night colours are applied once, before the content view is set.
 */
package com.android.loser.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.util.ModeUtil;
import com.sydefen.framework.dialog.BaseDialog;

public class ExitLoginDialog extends BaseDialog {
    private Context context;
    private LinearLayout cancelLl;
    private LinearLayout rootLl;
    private TextView titleTv;
    private TextView contentTv;
    private TextView leftTv;
    private TextView rightTv;
    private TextView lineTv;
    /**
     * A separator line that is recoloured only in night mode.
     */
    private TextView dialog_update_line_tv;

    public ExitLoginDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_exit_login, null);
        cancelLl = (LinearLayout) view.findViewById(R.id.dialog_update_cancel_ll);
        rootLl = (LinearLayout) view.findViewById(R.id.dialog_update_root_ll);
        titleTv = (TextView) view.findViewById(R.id.dialog_update_title_tv);
        contentTv = (TextView) view.findViewById(R.id.dialog_update_content_tv);
        leftTv = (TextView) view.findViewById(R.id.dialog_update_left_tv);
        dialog_update_line_tv = (TextView) view.findViewById(R.id.dialog_update_line_tv);
        lineTv = (TextView) view.findViewById(R.id.line);
        rightTv = (TextView) view.findViewById(R.id.dialog_update_right_tv);

        // Each button closes the dialog first and then calls the listener; with no listener set, a
        // tap only closes the dialog.
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        // setOnClickListener marks the view clickable even when the listener is null, so taps on
        // the dialog body are consumed here and do not reach a parent view.
        rootLl.setOnClickListener(null);
        change2Night();
        setContentView(view);
    }

    private void change2Night() {
        if (ModeUtil.isNightMode()) {
            rootLl.setBackgroundResource(R.color.black_171616);
            titleTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            contentTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            leftTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            rightTv.setTextColor(context.getResources().getColor(R.color.red_963232));
            dialog_update_line_tv.setBackgroundResource(R.color.gray_252525);
            lineTv.setBackgroundResource(R.color.gray_252525);
        }
    }

    /**
     * true shows the left button and its separator, lets a tap on cancelLl close the dialog, and
     * turns on back-key and outside-touch cancelling. false hides both views, removes cancelLl's
     * listener and turns off both cancel routes, so only the right button can close the dialog.
     */
    public void setCancel(boolean isCancel) {
        if (isCancel) {
            leftTv.setVisibility(View.VISIBLE);
            lineTv.setVisibility(View.VISIBLE);
            cancelLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            leftTv.setVisibility(View.GONE);
            lineTv.setVisibility(View.GONE);
            cancelLl.setOnClickListener(null);
        }
        setCancelable(isCancel);
        setCanceledOnTouchOutside(isCancel);
    }

    public void setText(String title, String content) {
        titleTv.setText(title);
        contentTv.setText(content);
    }

    /**
     * May be null; the buttons then only close the dialog.
     */
    private IClickListener listener;

    public void setClickListener(IClickListener listener) {
        this.listener = listener;
    }

    public interface IClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
