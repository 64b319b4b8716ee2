package com.android.loser;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side: scrollers (pull to refresh) post themselves again at once until their animation time has run out, and
 * Robolectric's paused clock does not move while it runs what is due, so they never end. Here animation time is the
 * app's clock plus the real time that has passed, so such an animation ends within its real duration.
 */
@Implements(AnimationUtils.class)
public class ShadowAnimationClock {
    private static final long START = System.nanoTime();

    @Implementation
    protected static long currentAnimationTimeMillis() {
        return SystemClock.uptimeMillis() + (System.nanoTime() - START) / 1000000;
    }
}
