/*
 * Keeps one app-wide list of activities that callers register, and finishes every registered
 * instance of a given class on request. Each add first prunes entries that are finishing or
 * destroyed, so stale activities do not build up in the list.
 */
package com.miledex.vhelper.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的页面，按类关闭
 */
public class ActivityManagerUtils {
    private static ActivityManagerUtils instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity old = iterator.next();
            if (old.isFinishing() || old.isDestroyed()) {
                iterator.remove();
            }
        }
        activities.add(activity);
    }

    public void finishActivityclass(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Only exact class matches count, so subclasses of cls are left running. Removal goes
            // through the iterator, so the list can shrink during the loop.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }
}
