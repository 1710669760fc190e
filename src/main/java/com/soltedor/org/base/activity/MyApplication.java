/*
 * Keeps one static list of activities so they can all be closed together. addActivity appends to
 * it; exit(type) finishes each activity, empties the list and, only when type is 1, also ends the
 * process with System.exit(0).
 */
package com.soltedor.org.base.activity;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Static, so every instance shares it. Nothing here removes single entries; exit clears it.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<Activity> activityList) {
        MyApplication.activityList = activityList;
    }

    public static void setInstance(MyApplication instance) {
        MyApplication.instance = instance;
    }

    /**
     * Returns the object passed to setInstance; if none was set, it creates one with new and keeps
     * it.
     */
    public static MyApplication getInstance() {
        if (null == instance) {
            instance = new MyApplication();
        }
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Any type other than 1 finishes and forgets the activities but leaves the process running.
     */
    public void exit(int type) {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
        if (1 == type) {
            System.exit(0);
        }

    }

}
