/*
 * Lays out a header container above two equal-width columns inside a ScrollView, filled from a
 * ListAdapter. setAdapter registers an observer, so any data change or invalidation calls
 * layoutItems. layoutItems empties both columns and rebuilds every item, sending each one to the
 * column with the smallest height measured so far. isAtTop and isAtBottom report the scroll
 * position to the pull-to-refresh wrapper.
 */
package com.soltedor.org.base.circle.view.pulltorefresh.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 瀑布流: 头部视图在上, 下面两列, 每一项放进当前最矮的一列
 * 数据变化时按 adapter 重新排列
 */
public class StaggeredGridView extends ScrollView {

    private static final int COLUMN_COUNT = 2;

    private final LinearLayout headerContainer;
    private final LinearLayout[] columns = new LinearLayout[COLUMN_COUNT];

    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the content to at least the viewport height when there are few items.
        setFillViewport(true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout columnRow = new LinearLayout(context);
        columnRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 splits the row width equally between the columns.
            columnRow.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(columnRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 加在所有项上方, 随内容滚动
     */
    public void addHeaderView(View header) {
        // Headers live in their own container, so layoutItems never removes them.
        headerContainer.addView(header);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering first stops a replaced adapter from still triggering rebuilds of this
            // view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        layoutItems();
    }

    /**
     * 重新生成全部项
     */
    private void layoutItems() {
        for (LinearLayout column : columns) {
            column.removeAllViews();
        }
        if (adapter == null) {
            return;
        }
        int[] heights = new int[COLUMN_COUNT];
        // The inner width is split evenly with integer division: 721 - 10 - 10 = 701 gives 350.
        // Before the first layout the width is 0, and so is this.
        int columnWidth = getWidth() > 0 ? (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT : 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            int target = 0;
            for (int c = 1; c < COLUMN_COUNT; c++) {
                // Strict less-than sends ties to the lower index, so the first item goes to column
                // 0; with heights 300 and 200, the next item goes to column 1.
                if (heights[c] < heights[target]) {
                    target = c;
                }
            }
            // No view is offered for reuse, and the column is passed as the parent.
            View item = adapter.getView(i, null, columns[target]);
            columns[target].addView(item);
            // An exact column width with unbounded height gives the height the item would take in
            // its column.
            if (columnWidth > 0) {
                item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heights[target] += item.getMeasuredHeight();
            } else {
                // 尚未布局时轮流放
                heights[target] += 1;
            }
        }
    }

    /**
     * 已滚到顶
     */
    boolean isAtTop() {
        return getScrollY() <= 0;
    }

    /**
     * 已滚到底
     */
    boolean isAtBottom() {
        View child = getChildAt(0);
        // No content counts as the bottom; the 1px tolerance accepts a scroll position one pixel
        // short of the end.
        return child == null || getScrollY() + getHeight() >= child.getHeight() - 1;
    }
}
