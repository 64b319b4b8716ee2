/*
 * Builds a two-button prompt from the dialog_update layout. The constructor inflates the views,
 * wires both buttons, applies night colours and sets the content view in one pass. Callers then
 * fill the title and body with setText, decide through setCancel whether the left button and
 * outside-touch cancel are available, and register an IClickListener. Each button dismisses the
 * dialog before it calls the listener, so the callback runs with the dialog already closed.
 */
package com.android.loser.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.util.ModeUtil;
import com.sydefen.framework.dialog.BaseDialog;

public class UpdateDialog extends BaseDialog {

    private LinearLayout rootLl;
    private TextView titleTv;
    private TextView contentTv;
    private TextView leftTv;
    private TextView rightTv;
    private LinearLayout cancelLl;
    /**
     * Set only by setClickListener; while it is null, both buttons just dismiss the dialog.
     */
    private IClickListener listener;
    private Context context;
    /**
     * A divider that is only recoloured for night mode and never hidden, unlike lineTv.
     */
    private TextView dialog_update_line_tv;
    /**
     * The divider beside the left button; setCancel hides and shows it together with leftTv.
     */
    private TextView lineTv;

    public UpdateDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_update, null);
        cancelLl = (LinearLayout) view
                .findViewById(R.id.dialog_update_cancel_ll);
        rootLl = (LinearLayout) view
                .findViewById(R.id.dialog_update_root_ll);
        titleTv = (TextView) view
                .findViewById(R.id.dialog_update_title_tv);
        contentTv = (TextView) view
                .findViewById(R.id.dialog_update_content_tv);
        leftTv = (TextView) view
                .findViewById(R.id.dialog_update_left_tv);
        dialog_update_line_tv = (TextView)view.
                findViewById(R.id.dialog_update_line_tv);
        lineTv = (TextView)view.
                findViewById(R.id.line);
        rightTv = (TextView) view
                .findViewById(R.id.dialog_update_right_tv);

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
        // setOnClickListener marks the view clickable even with a null listener, so taps on the
        // dialog body are consumed here instead of reaching a parent view.
        rootLl.setOnClickListener(null);
        // Runs after every view is found, since it recolours them. It acts only when night mode is
        // on, and only once, so a mode switch while the dialog exists leaves its colours as they
        // were built.
        change2Night();
        setContentView(view);
    }

    private void change2Night() {
        if (ModeUtil.isNightMode()) {
            rootLl.setBackgroundResource(
                    R.color.black_171616);
            titleTv.setTextColor(
                    context.getResources().getColor(R.color.gray_8c8c8c));
            contentTv.setTextColor(
                    context.getResources().getColor(R.color.gray_8c8c8c));
            leftTv.setTextColor(
                    context.getResources().getColor(R.color.gray_8c8c8c));
            rightTv.setTextColor(
                    context.getResources().getColor(R.color.red_963232));
            dialog_update_line_tv.setBackgroundResource(
                    R.color.gray_252525);
            lineTv.setBackgroundResource(
                    R.color.gray_252525);
        }

    }

    public void setCancel(boolean cancel) {
        if (cancel) {
            leftTv.setVisibility(View.VISIBLE);
            lineTv.setVisibility(View.VISIBLE);
            // Unlike leftTv, this handler closes the dialog without calling the listener.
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
        // Back-key and outside-touch cancel follow the same flag, so with false the right button
        // is the only button left that closes the dialog.
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * The button labels are never changed in this class, so they keep the layout's text.
     */
    public void setText(String title, String content) {
        titleTv.setText(title);
        contentTv.setText(content);
    }


    /**
     * Replaces any earlier listener; passing null turns both buttons into plain close buttons.
     */
    public void setClickListener(IClickListener listener) {
        this.listener = listener;
    }

    public interface IClickListener {
        public void onLeftClick();

        public void onRightClick();
    }
}
