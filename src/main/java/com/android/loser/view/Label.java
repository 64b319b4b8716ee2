/*
 * Lays out a text view and, when asked, a second " ×" text view side by side and centred, with 8
 * dp padding at the sides and 4 dp at top and bottom.
 */
package com.android.loser.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One label of an AutoLabelUI: its text, and a "×" after it when the settings show a cross.
 */
public class Label extends LinearLayout {
    private final TextView textView;
    /**
     * Null when no cross was requested; AutoLabelUI checks for null before wiring removal.
     */
    private TextView cross;

    public Label(Context context, String text, int textColor, int textSizePx, boolean showCross) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        textView = addText(text, textColor, textSizePx);
        if (showCross) {
            // The cross takes the label's colour and size, with a leading space to set it apart
            // from the text.
            cross = addText(" ×", textColor, textSizePx);
        }
    }

    private TextView addText(String text, int textColor, int textSizePx) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(textColor);
        // A size of 0 or less keeps the TextView's default size; any other value is taken as
        // pixels.
        if (textSizePx > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        addView(tv);
        return tv;
    }

    /**
     * Returns only the first text view's text, so the cross never enters removeLabel's comparison.
     */
    public String getText() {
        return textView.getText().toString();
    }

    TextView getCross() {
        return cross;
    }
}
