package com.android.loser.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.android.loser.R;
import com.android.loser.util.ModeUtil;
import com.sydefen.framework.dialog.BaseDialog;

/**
 * "Thanks for your feedback" notice (layout toast_feed_back_layout), shown after a feedback was
 * sent; the caller closes it after a moment.
 */
public class LBondFeedback extends BaseDialog {

    public LBondFeedback(Activity activity) {
        super(activity);
        View view = View.inflate(activity, R.layout.toast_feed_back_layout, null);
        if (ModeUtil.isNightMode()) {
            ((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.toast_feedback_n);
        }
        setContentView(view);
    }
}
