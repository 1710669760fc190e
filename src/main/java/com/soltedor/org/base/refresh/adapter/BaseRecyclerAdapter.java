/*
 * Shows a private copy of the given items in a RecyclerView, with the same layout for every row.
 * onCreateViewHolder inflates that layout into a SmartViewHolder, and onBindViewHolder passes the
 * row's item and position to the subclass hook. The copy is never exposed, so later edits to the
 * caller's collection do not appear here.
 */
package com.soltedor.org.base.refresh.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 单布局 RecyclerView adapter: 每行用同一个布局, 子类按数据绑定
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final List<T> mList;
    private final int mLayoutId;

    public BaseRecyclerAdapter(Collection<T> items, int layoutId) {
        // A null collection gives an empty adapter, and otherwise the items are copied.
        this.mList = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        this.mLayoutId = layoutId;
    }

    /**
     * 绑定一行
     */
    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new SmartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
