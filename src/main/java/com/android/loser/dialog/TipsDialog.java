/*
 * Shows a message dialog with one left button that closes it and notifies an IClickListener. The
 * message comes from the constructor, and a fixed default is used when none is given; setText can
 * later replace both the title and the message. Unlike the two-button dialog, a tap on cancelLl
 * closes it from the start. setCancel turns the button and every cancel route on or off together.
 */
package com.android.loser.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.util.ModeUtil;
import com.sydefen.framework.dialog.BaseDialog;

/**
 * 只有确认的dialog
 */
public class TipsDialog extends BaseDialog {
	private Context context;
	private LinearLayout cancelLl;
	private LinearLayout rootLl;
	private TextView titleTv;
	private TextView contentTv;
	private TextView leftTv;
	private TextView lineTv;

	public TipsDialog(Context context) {
		super(context);
		// The one-argument constructor uses a fixed default message.
		init(context, "没查到曲线信息");
	}

	public TipsDialog(Context context, String message) {
		super(context);
		init(context, message);
	}

	private void init(Context context, String message) {
		this.context = context;
		View view = View.inflate(context, R.layout.dialog_tips, null);
		cancelLl = (LinearLayout) view
				.findViewById(R.id.dialog_update_cancel_ll);
		rootLl = (LinearLayout) view.findViewById(R.id.dialog_update_root_ll);
		titleTv = (TextView) view.findViewById(R.id.dialog_update_title_tv);
		// The message goes into the second title view, dialog_update_title_tv2, which setText also
		// writes.
		contentTv = (TextView) view.findViewById(R.id.dialog_update_title_tv2);
		contentTv.setText(message);
		leftTv = (TextView) view.findViewById(R.id.dialog_update_left_tv);
		lineTv = (TextView) view.findViewById(R.id.line);

		leftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onLeftClick();
				}
			}
		});
		// cancelLl closes the dialog right away, before any setCancel call.
		cancelLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Marks the body clickable with no action, so taps on it are consumed and do not reach
		// cancelLl.
		rootLl.setOnClickListener(null);
		// An exception during night colouring is logged, and the content view is still set.
		try {
			change2Night();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(view);
	}

	private void change2Night() {
		if (ModeUtil.isNightMode()) {
            rootLl.setBackgroundResource(R.color.black_171616);
            titleTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            contentTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            leftTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));

			lineTv.setBackgroundResource(R.color.gray_252525);
        }
	}

	/**
	 * false hides the only button and its separator and turns off every cancel route, so after
	 * that the dialog can only be closed from code.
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

	private IClickListener listener;

	public void setClickListener(IClickListener listener) {
		this.listener = listener;
	}

	public interface IClickListener {
		public void onLeftClick();

		public void onRightClick();
	}
}
