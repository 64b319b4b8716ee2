package com.android.loser;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sydefen.framework.pay.IPayConfig;
import com.sydefen.framework.pay.PayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    @Test
    public void pay() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final String key = Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded());
        final Object[] got = new Object[1];
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = msg.obj;
            }
        };
        new PayUtil(a, h, new IPayConfig() {
            public String getSeller() { return "s@x"; }
            public String getPartner() { return "2088"; }
            public String getSubject() { return "sub"; }
            public String getBody() { return "body"; }
            public String getCallbackUrl() { return "http://127.0.0.1/cb"; }
            public String getRsaPublic() { return ""; }
            public String getRsaPrivate() { return key; }
        }).pay("0.01", "T1");
        long end = System.currentTimeMillis() + 60000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent i = org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity();
            if (i != null) { System.out.println("STARTED " + i + " " + i.getExtras()); org.robolectric.Shadows.shadowOf(a).getNextStartedActivity(); }
            Thread.sleep(100);
        }
        System.out.println("RESULT " + got[0]);
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().startsWith("Thread-")) { System.out.println(e.getKey()); for (StackTraceElement s : e.getValue()) System.out.println("  " + s); }
        }
    }
}
