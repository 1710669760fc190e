// Stand-in for AutoLayout (com.zhy.autolayout.config.AutoLayoutConifg, spelled that way), which is
// not served. Holds the design size the app's pixel values were drawn for and the screen size they
// are scaled to. The design size comes from the manifest's <meta-data> "design_width" and
// "design_height" when present, otherwise 720 x 1280.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private int designWidth = 720;
    private int designHeight = 1280;
    private int screenWidth;
    private int screenHeight;
    private boolean useDeviceSize;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Scale to the whole display rather than the area below the status bar. */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        return this;
    }

    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidth = meta.getInt("design_width", designWidth);
                designHeight = meta.getInt("design_height", designHeight);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // Keep the defaults.
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (!useDeviceSize) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                screenHeight -= context.getResources().getDimensionPixelSize(id);
            }
        }
    }

    /** Scaled width of a design-pixel size; the size itself before init. */
    public int scaleWidth(int designPx) {
        return screenWidth == 0 ? designPx : (int) ((long) designPx * screenWidth / designWidth);
    }

    /** Scaled height of a design-pixel size; the size itself before init. */
    public int scaleHeight(int designPx) {
        return screenHeight == 0 ? designPx : (int) ((long) designPx * screenHeight / designHeight);
    }
}
