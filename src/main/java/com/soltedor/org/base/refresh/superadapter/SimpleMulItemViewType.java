package com.soltedor.org.base.refresh.superadapter;

/**
 * 多布局类型的默认实现: 子类只需给出 getItemViewType 与 getLayoutId
 */
public abstract class SimpleMulItemViewType<T> implements IMulItemViewType<T> {

    /**
     * 默认两种: 内容行 与 空数据占位行 (类型值需在 0..1 之间才能用于 ListView)
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
