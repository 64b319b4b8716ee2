package com.android.loser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): the replacement server, then the app as its user starts it, in Robolectric.
 * Not a test of its own (its name keeps it out of `mvn test`); it saves each screen it reaches as
 * target/screens/NAME.png and prints its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        Host.server();
        // First start: splash, then the guide with its consent dialog and the signature check.
        Activity guide = follow(launch(SplashActivity.class), "1-splash");
        if (guide != null) {
            show(guide, "2-guide");
            // The user accepts the privacy terms (this ends the first run) while the check is under way.
            android.app.Dialog consent = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (consent != null) {
                consent.findViewById(R.id.btn_enter).performClick();
            }
            Host.await(guide::isFinishing);
            System.out.println("guide: signature check " + (guide.isFinishing() ? "refused, the app closed" : "pending"));
        }
        // A later start.
        Activity main = follow(launch(SplashActivity.class), "3-splash");
        if (main == null) {
            return;
        }
        Host.settle(2000);
        show(main, "4-tab0");
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Host.settle(2000);
            show(main, (5 + i) + "-tab" + (i + 1));
        }
    }

    private static Activity launch(Class<? extends Activity> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Shows a, advances the clock through its timers and starts the next activity it asked for. */
    private static Activity follow(Activity a, String name) throws Exception {
        show(a, name);
        Host.advance(5000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            System.out.println(name + ": started nothing");
            return null;
        }
        System.out.println(name + " -> " + next.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        return c.setup().get();
    }

    private static void show(Activity a, String name) throws Exception {
        Host.settle(500);
        View root = a.getWindow().getDecorView();
        System.out.println("=== " + name + " (" + a.getClass().getSimpleName() + ") -> " + Host.shot(a, name));
        System.out.println(Host.text(root));
    }
}
