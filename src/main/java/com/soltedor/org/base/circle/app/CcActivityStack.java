package com.soltedor.org.base.circle.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈: every BaseActivity pushes itself in onCreate and pops in onDestroy, so the screen
 * below the current one (and the current one) can be found.
 */
public class CcActivityStack {

    private static CcActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    private CcActivityStack() {
    }

    public static synchronized CcActivityStack create() {
        if (instance == null) {
            instance = new CcActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.remove(activity);
        // Screens of an earlier Application instance (a restarted process under test) are gone.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getApplication() != activity.getApplication()) {
                activities.remove(i);
            }
        }
        activities.add(activity);
    }

    public void pop(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The top screen, or null when none is open.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The screen directly below the top one, or null.
     */
    public Activity beforeActivity() {
        return activities.size() < 2 ? null : activities.get(activities.size() - 2);
    }
}
