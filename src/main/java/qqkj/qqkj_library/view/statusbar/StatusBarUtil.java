/*
 * Makes one activity's status bar see-through so content draws under it, picking the window flags
 * by API level.
 */
package qqkj.qqkj_library.view.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏
 */
public class StatusBarUtil {

    private final Activity _activity;

    private StatusBarUtil(Activity _activity) {
        this._activity = _activity;
    }

    static public StatusBarUtil getIns(Activity _activity) {
        return new StatusBarUtil(_activity);
    }

    /**
     * Makes the status bar transparent, with the content laid out beneath it.
     */
    public void set_status_bar_translucent() {
        Window _window = _activity.getWindow();
        // On API 21 and up, the translucent flag is cleared and system bar backgrounds are drawn,
        // so setStatusBarColor takes effect; the layout flags put the content under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            _window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            _window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            _window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 only get the translucent flag; below 19 the call changes nothing.
            _window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
