/*
 * Tracks live activities in a lazily created singleton stack, so code without an activity
 * reference can close one activity or all activities of a given class. Callers register with
 * addActivity, and every method locks the same instance.
 */
package com.selsator.qijia.application;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Keeps the open activities, so one can be finished from elsewhere.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity and finishes it unless it is already finishing or only being
     * recreated.
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            // The activity is removed before the finish check, so the stack drops it even when
            // finish is skipped.
            activityStack.remove(activity);
            if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
                activity.finish();
            }
        }
    }

    // finishes every open activity of the class
    public synchronized void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Exact class match only, so instances of subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // stack is being walked.
                it.remove();
                activity.finish();
            }
        }
    }
}
