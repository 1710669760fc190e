/*
 * Uses a StaggeredGridView as the pullable view and takes both edge checks from its own scroll
 * tests. A pull from the top needs scrollY at or below 0, and a pull from the bottom needs the
 * content scrolled to its end.
 */
package com.soltedor.org.base.circle.view.pulltorefresh.grid;

import android.content.Context;
import android.util.AttributeSet;

import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;

/**
 * 可下拉刷新 / 上拉加载的瀑布流
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {

    public PullToRefreshStaggeredGridView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context context) {
        return new StaggeredGridView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().isAtTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return getRefreshableView().isAtBottom();
    }
}
