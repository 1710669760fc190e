/*
 * Small app helpers: checking whether a package is installed, reading screen metrics and sending
 * the user to the home screen.
 */
package com.soltedor.org.base.circle.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.soltedor.org.base.activity.CirCleApplication;

/**
 * 应用相关工具
 */
public class CcAppUtil {

    public static boolean isApkInstalled(Context c, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false. Flag 0 asks for no extra details.
            c.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A null context falls back to the application.
     */
    public static DisplayMetrics getDisplayMetrics(Context c) {
        Context context = c != null ? c : CirCleApplication.getIns();
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Sends the app to the background by showing the home screen.
     */
    public static void goHome(Context c) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets this start from a context that is not an Activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }
}
