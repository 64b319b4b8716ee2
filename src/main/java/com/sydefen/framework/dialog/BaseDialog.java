/*
 * Full-screen dialog base on the ContentOverlay theme. show() sets an alpha animation, stretches
 * the window to match parent both ways and enables cancel by back or outside touch, then shows it.
 */
package com.sydefen.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.sydefen.framework.R;

/**
 * Dialog 基类
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, R.style.ContentOverlay);
	}

	@Override
	public void show() {

		Window window = getWindow();
		window.setWindowAnimations(R.style.style_popup_alpha_anim);
		window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Pushes the edited params to the window. This has to happen before super.show().
		onWindowAttributesChanged(params);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		super.show();
	}
}
