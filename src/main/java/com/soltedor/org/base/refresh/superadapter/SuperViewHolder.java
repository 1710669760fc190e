/*
 * Wraps one row view and caches its child views by id, so repeated binds of the same holder call
 * findViewById only once per id. The typed setters all go through getView and cast to the widget
 * type they need: an id that is not in the row gives null and fails when used, and a view of
 * another type fails with ClassCastException. setImageByUrl hands loading to the shared image
 * loader from CommomUtil.getIns().
 */
package com.soltedor.org.base.refresh.superadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.base.commom.CommomUtil;

/**
 * SuperAdapter 的行: 按 id 缓存子视图, 提供常用的设置方法
 * RecyclerView 与 ListView/GridView 共用
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

    /**
     * A lookup that returns null is not stored, so an id that is not in the row is searched again
     * on every call.
     */
    private final SparseArray<View> childViews = new SparseArray<>();

    /**
     * ListView/GridView 中的布局类型 (RecyclerView 之外 getItemViewType() 无值)
     */
    int listViewType;

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 按 id 取子视图 (缓存)
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = childViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                childViews.put(id, view);
            }
        }
        // The cast is unchecked, so the caller's target type decides V, and a mismatch shows up as
        // ClassCastException where the result is assigned.
        return (V) view;
    }

    public <V extends View> V findViewById(int id) {
        // Another name for getView that shares the same cache.
        return getView(id);
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void setButtonText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setViewVisible(int id, int visibility) {
        // Another name for setVisibility. The value is a View visibility constant such as VISIBLE
        // or GONE.
        setVisibility(id, visibility);
    }

    public void setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
    }

    public void setBackgroundResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    /**
     * 网络图片, 经图片加载器显示
     */
    public void setImageByUrl(int id, String url) {
        setImageByUrl(id, url, 0);
    }

    /**
     * 网络图片, placeholderRes 为加载中/失败时的占位图 (0 为无)
     */
    public void setImageByUrl(int id, String url, int placeholderRes) {
        ImageView view = getView(id);
        // The placeholder id, including 0, goes unchanged to the image loader.
        CommomUtil.getIns().imageLoaderUtil.display(url, view, placeholderRes);
    }
}
