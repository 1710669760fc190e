package com.soltedor.org.base.refresh.interfaceclass;

import java.util.List;

/**
 * 可编辑 (多选删除) 的列表
 */
public interface IEditEvent<T> {

    /**
     * 当前选中的行
     */
    List<T> getEditList();

    /**
     * 提交选中的行; 要在 openEdit 之前调用 (openEdit 会清空选择)
     */
    void sendEditList();

    /**
     * 打开/关闭编辑状态
     */
    void openEdit(boolean isOpenEdit);
}
