package com.android.loser.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.android.loser.R;

/**
 * Consent dialog (layout dialog_privacy: tv_privacy_tips, btn_exit, btn_enter). It only closes
 * through its buttons, which the caller wires.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
