/*
 * Process-wide registry of live activities kept in insertion order, with the newest last; each
 * method is synchronized, so pushes, removals and bulk finishing do not interleave.
 */
package com.brinovex.core.sdk.uiframework.helper;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 堆栈管理帮助类
 */

public class ActivityStack {
    private static ActivityStack instance = null;
    private static List<Activity> activities = new LinkedList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public synchronized void finishAll() {
        // Each pass re-reads the size and takes the last entry, removing it before finish so the
        // list shrinks until empty; a later remove of the same activity finds nothing.
        for (int j = activities.size() - 1; j > -1; j = activities.size() - 1) {
            Activity activity = activities.get(j);
            remove(activity);
            activity.finish();
        }
    }

    //结束所有任务，但是保留最后一个
    public synchronized void finishAllExceptTop() {
        // The same loop one slot lower: with three entries it finishes index 1, then index 0,
        // leaving only the newest.
        for (int j = activities.size() - 2; j > -1; j = activities.size() - 1 - 1) {
            Activity activity = activities.get(j);
            remove(activity);
            activity.finish();
        }
    }
}
