package com.android.loser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.loser.activity.LoginActivity;
import com.android.loser.util.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Account and settings jobs (J35-J41) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    @Before
    public void setUp() {
        Host.server();
        AppSetting.getInstance().setLogin(false, null);
        LoserApp.aCache.put("token", "");
    }

    @Test
    public void loginWithKeyboardAndCaptcha() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ImageView captcha = (ImageView) a.findViewById(R.id.iv_verification);
        assertTrue(Host.await(() -> captcha.getDrawable() != null));
        EditText pwd = (EditText) a.findViewById(R.id.pwd_edit);
        ((EditText) a.findViewById(R.id.name_edit)).setText("demo");
        type(a, pwd, "demo1234");
        assertEquals("demo1234", pwd.getText().toString());
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        a.findViewById(R.id.pwd_switch).performClick();
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((EditText) a.findViewById(R.id.et_verificaiton)).setText(read(captcha));
        a.findViewById(R.id.login_btn).performClick();
        assertTrue(Host.await(a::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSetting.getInstance().isLogin());
        assertEquals("demo", AppSetting.getInstance().getUserbean().getUserName());
    }

    /** Taps the field, then each character's key on the app's own (shuffled) keyboard. */
    private static void type(Activity a, EditText field, String text) {
        tap(field, 5, 5);
        Host.settle(100);
        KeyboardView kv = (KeyboardView) a.findViewById(R.id.keyboardview);
        assertEquals(View.VISIBLE, ((View) kv.getParent()).getVisibility());
        for (char c : text.toCharArray()) {
            Keyboard.Key key = null;
            for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
                if (k.codes[0] == c) {
                    key = k;
                }
            }
            assertNotNull("key " + c, key);
            tap(kv, key.x + key.width / 2 + kv.getPaddingLeft(), key.y + key.height / 2 + kv.getPaddingTop());
        }
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reads the captcha as a person reads it: the server draws four seven-segment digits, one colour
     * each, at fixed places; a segment is lit where most of its sampled pixels have the digit's colour.
     */
    private static String read(ImageView captcha) {
        Bitmap b = ((BitmapDrawable) captcha.getDrawable()).getBitmap();
        int[][] rects = {{0, 0, 14, 3}, {11, 0, 3, 15}, {11, 14, 3, 15}, {0, 26, 14, 3}, {0, 14, 3, 15}, {0, 0, 3, 15}, {0, 13, 14, 3}};
        int[] digits = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            int[][] px = new int[7][3];
            Map<Integer, Integer> counts = new HashMap<>();
            int colour = 0;
            for (int s = 0; s < 7; s++) {
                boolean across = rects[s][2] > rects[s][3];
                for (int k = 0; k < 3; k++) {
                    px[s][k] = b.getPixel(12 + i * 21 + rects[s][0] + (across ? 4 + 3 * k : 1), 5 + rects[s][1] + (across ? 1 : 4 + 3 * k));
                    int n = counts.merge(px[s][k], 1, Integer::sum);
                    if (px[s][k] != 0xFFF0F4F8 && n > counts.getOrDefault(colour, 0)) {
                        colour = px[s][k];
                    }
                }
            }
            int lit = 0;
            for (int s = 0; s < 7; s++) {
                int same = (px[s][0] == colour ? 1 : 0) + (px[s][1] == colour ? 1 : 0) + (px[s][2] == colour ? 1 : 0);
                lit |= same >= 2 ? 1 << s : 0;
            }
            int d = 0;
            while (d < 10 && digits[d] != lit) {
                d++;
            }
            assertTrue("captcha digit " + i, d < 10);
            code.append(d);
        }
        return code.toString();
    }
}
