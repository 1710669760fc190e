// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter), which
// is not served. The classic pull-up footer: a spinner and a state text. Subclasses may change the
// texts (protected fields) in their constructor.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Unlike the library's ClassicsFooter, no arrow icon is shown while pulling: the row holds only
 * the spinner, which turns only in the Loading state, and the state text.
 */
public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    protected String textPulling = "上拉加载更多";
    protected String textRelease = "释放立即加载";
    protected String textLoading = "正在加载...";
    protected String textFinish = "加载完成";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText.setText(textPulling);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullToUpLoad:
                return textPulling;
            case ReleaseToLoad:
                return textRelease;
            case Loading:
                return textLoading;
            case LoadFinish:
                return textFinish;
            default:
                return null;
        }
    }

    @Override
    protected boolean busyIn(RefreshState state) {
        return state == RefreshState.Loading;
    }
}
