package com.soltedor.org.base.refresh.superadapter;

/**
 * 多布局类型: 由 SuperAdapter 按行取 viewType, 再按 viewType 取布局
 */
public interface IMulItemViewType<T> {

    /**
     * 布局种类数 (ListView/GridView 需要)
     */
    int getViewTypeCount();

    /**
     * 行的布局类型; 占位行 (位置超出数据) 的 item 为 null
     */
    int getItemViewType(int position, T item);

    /**
     * viewType 对应的布局 id
     */
    int getLayoutId(int viewType);
}
