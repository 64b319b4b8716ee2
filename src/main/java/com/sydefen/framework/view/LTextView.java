package com.sydefen.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LTextView extends TextView {

    public LTextView(Context context) {
        super(context);
    }

    public LTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
