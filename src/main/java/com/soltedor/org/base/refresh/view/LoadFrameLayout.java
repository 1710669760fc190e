/*
 * Holds a content view and an empty view and switches which one is visible. Setup runs from the
 * one-argument constructor for views built in code, or from onFinishInflate for XML, because only
 * then are the declared children present. setupViews appends the empty view after the content, so
 * the empty view draws on top. showEmptyView, showContentView and setContentView all need setup to
 * have run, since each one uses emptyView or contentView.
 */
package com.soltedor.org.base.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.soltedor.org.R;

/**
 * 列表容器: 在内容视图与空数据视图之间切换
 * 内容视图: 布局里写的第一个子视图; 没有时用默认内容 (含 listView, recyclerView,
 * pullToRefreshStaggeredGridView, gridView 四种列表, 都先隐藏, 由列表基类显示选中的一种);
 * setContentView(layoutId) 可换成别的布局
 */
public class LoadFrameLayout extends FrameLayout {

    /**
     * 当前内容视图
     */
    public View contentView;

    private View emptyView;

    public LoadFrameLayout(Context context) {
        super(context);
        setupViews();
    }

    /**
     * The XML constructors leave setup to onFinishInflate.
     */
    public LoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }

    private void setupViews() {
        if (getChildCount() > 0) {
            // Only the first declared child becomes the content. Any other XML children stay in
            // the layout and are never switched.
            contentView = getChildAt(0);
        } else {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.load_frame_layout_content, this, false);
            addView(contentView, 0);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.load_frame_layout_empty, this, false);
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    /**
     * 用 layoutId 替换内容视图
     */
    public void setContentView(int layoutId) {
        View newContent = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        int index = 0;
        if (contentView != null) {
            // The new content takes the old one's child index, which keeps it below the empty
            // view. With no current content it goes in at index 0.
            index = indexOfChild(contentView);
            removeView(contentView);
        }
        addView(newContent, Math.max(index, 0));
        // The new content follows the current state, so it stays hidden while the empty view is
        // showing.
        newContent.setVisibility(emptyView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        contentView = newContent;
    }

    public void showEmptyView() {
        contentView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void showContentView() {
        emptyView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
    }
}
