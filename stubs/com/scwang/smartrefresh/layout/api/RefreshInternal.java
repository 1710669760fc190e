// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshInternal), which is
// not served. What SmartRefreshLayout needs of a header or footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {

    /** The view added to the layout. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** colors[0] background, colors[1] (if given) text and icons. */
    void setPrimaryColors(int... colors);

    /** Called by the layout on every state change, so the view can show the matching text. */
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
