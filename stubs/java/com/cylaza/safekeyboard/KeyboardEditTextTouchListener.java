// Stand-in for the SafeKeyboard library's KeyboardEditTextTouchListener (com.cylaza.safekeyboard, not served
// by any registry): a tap on the field binds it to the keyboard and shows the given keyboard type.
package com.cylaza.safekeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardEditTextTouchListener implements View.OnTouchListener {
    private final SafeKeyboard mSafeKeyboard;
    private final int mKeyboardType;

    public KeyboardEditTextTouchListener(SafeKeyboard safeKeyboard, int keyboardType) {
        mSafeKeyboard = safeKeyboard;
        mKeyboardType = keyboardType;
    }

    /** The field still handles the touch itself (focus, cursor). */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mSafeKeyboard.show((EditText) v, mKeyboardType);
        }
        return false;
    }
}
