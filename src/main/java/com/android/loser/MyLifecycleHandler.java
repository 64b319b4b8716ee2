/*
 * Records each activity in one static list from its creation until its destruction. This works
 * once the handler is registered as the Application's lifecycle callback. Only the create and
 * destroy events change the list, and KillAppProcess walks a copy of it to finish every live
 * activity.
 */
package com.android.loser;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of the app's live activities, so that they can all be closed at once
 * (KillAppProcess).
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> activities = new ArrayList<>();

    public static List<Activity> getActivities() {
        // Returns a copy, so a caller can iterate it while activities are still being added to or
        // removed from the live list.
        return new ArrayList<>(activities);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
