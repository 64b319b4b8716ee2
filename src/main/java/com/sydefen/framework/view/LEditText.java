package com.sydefen.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LEditText extends EditText {

    public LEditText(Context context) {
        super(context);
    }

    public LEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
