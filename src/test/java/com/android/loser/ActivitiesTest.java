/*
 * Starts every activity in the app's package info under Robolectric, one at a time, after
 * Host.server() has run. Each start gets the same intent, carrying every extra the screens read,
 * so no screen fails only for lack of an extra. Failures are collected as text instead of ending
 * the loop, so one run reports every broken screen at once in the final assertion.
 */
package com.android.loser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.android.loser.activity.StationInnerResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Every activity the manifest declares can be created and shown, with the extras its callers always send. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void everyDeclaredActivityStarts() throws Exception {
        Host.server();
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] infos = app.getPackageManager()
                .getPackageInfo("com.android.loser", PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : infos) {
            // An alias entry names no class of its own, so Class.forName on its name would fail;
            // the activity it points at is started under its own entry.
            if (info.targetActivity != null) {
                continue;
            }
            try {
                // The app's clock then runs on for a second, so that delayed starts (pull-to-refresh) play out.
                Intent intent = new Intent().setClassName(app, info.name)
                        .putExtra("code", "210005").putExtra("Bbbh", "2024-06").putExtra("Bbbr", "")
                        .putExtra(StationInnerResultActivity.INTENT_KEYWORD, "国债").putExtra(StationInnerResultActivity.INTENT_CI, "all");
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                Host.advance(1000);
            } catch (Throwable t) {
                failed.add(info.name + ": " + t);
                t.printStackTrace();
            }
        }
        // Comparing the joined names with "" prints all failures, one per line, in the assertion
        // message.
        assertEquals("", String.join("\n", failed));
    }
}
