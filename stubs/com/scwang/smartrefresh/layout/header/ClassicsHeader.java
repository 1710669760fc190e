// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader), which
// is not served. The classic pull-down header: a spinner and a state text. Subclasses may change
// the texts (protected fields) in their constructor.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Unlike the library's ClassicsHeader, there is no arrow icon and no line with the last update
 * time: the row holds only the spinner and the state text.
 */
public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    protected String textPulling = "下拉可以刷新";
    protected String textRelease = "释放立即刷新";
    protected String textRefreshing = "正在刷新...";
    protected String textFinish = "刷新完成";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText.setText(textPulling);
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullDownToRefresh:
                return textPulling;
            case ReleaseToRefresh:
                return textRelease;
            case Refreshing:
                return textRefreshing;
            case RefreshFinish:
                return textFinish;
            default:
                return null;
        }
    }

    @Override
    protected boolean busyIn(RefreshState state) {
        return state == RefreshState.Refreshing;
    }
}
