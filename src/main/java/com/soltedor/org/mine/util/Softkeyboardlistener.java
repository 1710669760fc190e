/*
 * Detects the soft keyboard opening and closing by checking the window's visible display height on
 * each global layout of the activity's decor view. The first layout only records a baseline. After
 * that, a fall of more than 200 px reports keyBoardShow, a rise of more than 200 px reports
 * keyBoardHide, each with the size of the change, and the baseline moves to the new height.
 */
package com.soltedor.org.mine.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘监听: watches the visible height of the window; a drop of more than 200 px is the soft
 * keyboard opening, a rise of as much its closing.
 */
public class Softkeyboardlistener {

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private Softkeyboardlistener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // A zero baseline means nothing has been measured yet, so the first layout only
                // records the height and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Example: baseline 1800 and visible 1000 is a drop of 800, reported as shown with
                // 800; a change of 200 or less is ignored and the baseline stays.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (listener != null) listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (listener != null) listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The caller keeps no reference; the layout listener registered on the decor view holds
        // this instance.
        new Softkeyboardlistener(activity).listener = listener;
    }
}
