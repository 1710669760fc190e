/*
 * Supplies a ListView as the pullable view and decides from its first and last visible children
 * whether it sits at the top or bottom edge.
 */
package com.soltedor.org.base.circle.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新 / 上拉加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        // An empty list counts as both at the top and at the bottom, so either pull can start.
        if (lv.getChildCount() == 0) {
            return true;
        }
        View first = lv.getChildAt(0);
        // At the top only when item 0 is visible and its top edge has not scrolled above the top
        // padding.
        return lv.getFirstVisiblePosition() == 0 && first.getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        if (lv.getChildCount() == 0) {
            return true;
        }
        View last = lv.getChildAt(lv.getChildCount() - 1);
        // At the bottom when the last adapter position is visible (for example position 9 of 10
        // items) and the last child ends inside the bottom padding.
        return lv.getLastVisiblePosition() >= lv.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }
}
