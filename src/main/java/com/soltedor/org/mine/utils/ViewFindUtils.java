package com.soltedor.org.mine.utils;

import android.view.View;

/**
 * findViewById with the type the caller assigns to (the FlycoTabLayout demo helper).
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
