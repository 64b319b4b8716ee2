// Stand-in for the SafeKeyboard library (com.cylaza.safekeyboard, not served by any registry): an on-screen
// keyboard shown in the given KeyboardView (under a header with a "done" button) that types into the bound
// EditText instead of the system input method; its layouts are res/xml/keyboard_*.xml.
package com.cylaza.safekeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SafeKeyboard implements KeyboardView.OnKeyboardActionListener {
    /** Layout of each keyboard type: 1 digits, 2 digits and point, 3 digits and X, 4 digits and ABC,
     *  5 letters, 6 letters under a digit row, 7 symbols. */
    private static final int[] LAYOUTS = {0, R.xml.keyboard_number, R.xml.keyboard_number_point,
            R.xml.keyboard_number_x, R.xml.keyboard_number_abc, R.xml.keyboard_letter,
            R.xml.keyboard_letter_number, R.xml.keyboard_symbol};
    private static final int STATE_SHOW = 1;
    /** Codes of the keys that switch layout (res/xml/keyboard_*.xml). */
    private static final int KEYCODE_NUMBER = -10;
    private static final int KEYCODE_LETTER = -11;
    private static final int KEYCODE_SYMBOL = -12;

    private final Context mContext;
    private final KeyboardView mKeyboardView;
    private final View mContainer;
    private final boolean mRandom;
    private boolean mUpperLetter;
    private EditText mEditText;
    private int mType;
    private Keyboard mKeyboard;
    private boolean mShowing;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private SafeKeyboard(Builder builder) {
        mContext = builder.context;
        mEditText = builder.editText;
        mKeyboardView = builder.keyboardView;
        mRandom = builder.random;
        mUpperLetter = builder.upperLetter;
        mType = builder.keyboardType;
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(this);
        mContainer = wrap();
        setLayout(mType);
        setKeyboardState(builder.keyboardState);
    }

    /** Puts the header and the keyboard view together where the keyboard view was; the box shows and hides them. */
    private View wrap() {
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        View header = LayoutInflater.from(mContext).inflate(R.layout.layout_keycoard_header, box, false);
        header.findViewById(R.id.keyboard_header_complete).setOnClickListener(v -> setKeyboardState(2));
        ViewGroup parent = (ViewGroup) mKeyboardView.getParent();
        int index = parent.indexOfChild(mKeyboardView);
        ViewGroup.LayoutParams params = mKeyboardView.getLayoutParams();
        parent.removeView(mKeyboardView);
        box.addView(header);
        box.addView(mKeyboardView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(box, index, params);
        mKeyboardView.setVisibility(View.VISIBLE);
        return box;
    }

    /** 1 shows the keyboard, 2 hides it. */
    private void setKeyboardState(int state) {
        mShowing = state == STATE_SHOW;
        mContainer.setVisibility(mShowing ? View.VISIBLE : View.GONE);
    }

    /** Binds the field (closing the system input method for it) and shows the given keyboard type. */
    public void show(EditText editText, int keyboardType) {
        mEditText = editText;
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (!mShowing || keyboardType != mType) {
            mType = keyboardType;
            setLayout(keyboardType);
        }
        setKeyboardState(STATE_SHOW);
    }

    /** A new keyboard of that layout, its digits and letters shuffled when random. */
    private void setLayout(int layoutType) {
        mKeyboard = new Keyboard(mContext, LAYOUTS[layoutType]);
        if (mRandom) {
            List<Keyboard.Key> digits = new ArrayList<>();
            List<Keyboard.Key> letters = new ArrayList<>();
            for (Keyboard.Key key : mKeyboard.getKeys()) {
                if (key.label != null && key.label.length() == 1 && key.codes[0] > 0) {
                    char c = key.label.charAt(0);
                    if (Character.isDigit(c)) {
                        digits.add(key);
                    } else if (Character.isLetter(c)) {
                        letters.add(key);
                    }
                }
            }
            shuffle(digits);
            shuffle(letters);
        }
        if (layoutType == 5 || layoutType == 6) {
            applyCase();
        }
        mKeyboardView.setKeyboard(mKeyboard);
    }

    private static void shuffle(List<Keyboard.Key> keys) {
        List<CharSequence> labels = new ArrayList<>();
        for (Keyboard.Key key : keys) {
            labels.add(key.label);
        }
        Collections.shuffle(labels);
        for (int i = 0; i < keys.size(); i++) {
            keys.get(i).label = labels.get(i);
            keys.get(i).codes[0] = labels.get(i).charAt(0);
        }
    }

    /** Letters and the shift icon follow the upper-case state. */
    private void applyCase() {
        for (Keyboard.Key key : mKeyboard.getKeys()) {
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                key.icon = mContext.getDrawable(mUpperLetter ? R.drawable.icon_keyboard_shift_uppercase
                        : R.drawable.icon_keyboard_shift_lowercase);
            } else if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
                String label = key.label.toString();
                key.label = mUpperLetter ? label.toUpperCase() : label.toLowerCase();
                key.codes[0] = key.label.charAt(0);
            }
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable text = mEditText.getText();
        int start = Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
        int end = Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                if (start < end) {
                    text.delete(start, end);
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                mUpperLetter = !mUpperLetter;
                applyCase();
                mKeyboardView.invalidateAllKeys();
                break;
            case KEYCODE_NUMBER:
                setLayout(mType <= 4 ? mType : 1);
                break;
            case KEYCODE_LETTER:
                setLayout(mType == 6 ? 6 : 5);
                break;
            case KEYCODE_SYMBOL:
                setLayout(7);
                break;
            default:
                if (primaryCode > 0) {
                    text.replace(start, end, String.valueOf((char) primaryCode));
                }
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    public static class Builder {
        private final Context context;
        private boolean random;
        private boolean upperLetter;
        private EditText editText;
        private KeyboardView keyboardView;
        private int keyboardType = 5;
        private int keyboardState = 2;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setRandom(boolean random) {
            this.random = random;
            return this;
        }

        public Builder setUpperLetter(boolean upperLetter) {
            this.upperLetter = upperLetter;
            return this;
        }

        public Builder setEditText(EditText editText) {
            this.editText = editText;
            return this;
        }

        public Builder setKeyboardView(KeyboardView keyboardView) {
            this.keyboardView = keyboardView;
            return this;
        }

        public Builder setKeyboardType(int keyboardType) {
            this.keyboardType = keyboardType;
            return this;
        }

        public Builder setKeyboardState(int keyboardState) {
            this.keyboardState = keyboardState;
            return this;
        }

        public SafeKeyboard build() {
            return new SafeKeyboard(this);
        }
    }
}
