// Stand-in for the lidroid xUtils 2 ViewUtils (not served by any registry): fills an activity's @ViewInject fields.
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    /** Each @ViewInject field of the activity's own classes gets findViewById of its id. */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    try {
                        field.set(activity, activity.findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
