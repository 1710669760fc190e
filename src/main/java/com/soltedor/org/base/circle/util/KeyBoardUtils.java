/*
 * Shows and hides the soft keyboard for a given EditText.
 */
package com.soltedor.org.base.circle.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyBoardUtils {

    public static void openKeybord(EditText e, Context c) {
        // The input method shows the keyboard for the focused view, so focus is requested first.
        e.requestFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(e, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void closeKeybord(EditText e, Context c) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding works through the window token of the EditText, not through the view itself.
            imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
        }
    }
}
