package com.soltedor.org.base.circle.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltedor.org.base.commom.CommomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Adapter: every row is inflated from one layout (or built by getView(position, item)) and
 * bound in convert through a CcViewHolder. mDatas is never null.
 */
public abstract class CcBaseAdapter<T> extends BaseAdapter {

    protected List<T> mDatas = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected CommomUtil commomUtil;
    protected int layoutId;

    public CcBaseAdapter(Context context, int layoutId, CommomUtil commomUtil) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.commomUtil = commomUtil != null ? commomUtil : CommomUtil.getIns();
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Rows are built in code: the subclass overrides getView(int, T).
     */
    public CcBaseAdapter(Context context, CommomUtil commomUtil) {
        this(context, 0, commomUtil);
    }

    public abstract void convert(CcViewHolder helper, T item);

    /**
     * Builds a row when the adapter has no layout.
     */
    protected View getView(int position, T item) {
        return null;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        CcViewHolder holder;
        if (layoutId == 0) {
            // Rows built in code are made fresh each time, since they may differ per position.
            holder = CcViewHolder.get(mContext, getView(position, item), parent, 0, position);
        } else {
            holder = CcViewHolder.get(mContext, convertView, parent, layoutId, position);
        }
        convert(holder, item);
        return holder.getConvertView();
    }

    /**
     * 替换全部数据
     */
    public void update(List<T> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // A subclass may hold the caller's list itself; then it is already up to date.
        if (list != mDatas) {
            mDatas.clear();
            if (list != null) {
                mDatas.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 下拉刷新: replaces the rows like update.
     */
    public void refresh(List<T> list) {
        update(list);
    }

    /**
     * 加载更多: appends.
     */
    public void loadMore(List<T> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (list != null && list != mDatas) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The adapter's own rows (not a copy).
     */
    public List<T> getList() {
        return mDatas;
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Id sent by BY_LAST_ID paging; subclasses holding ids override it. "" makes the list use its
     * page counter instead.
     */
    public String getLastId() {
        return "";
    }

    public String getFirstId() {
        return "";
    }
}
