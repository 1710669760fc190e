/*
 * Replaces the header's pulling, release, refreshing and finished captions with fixed Chinese
 * strings and shows the pulling caption at once.
 */
package com.soltedor.org.base.refresh.view;

import android.content.Context;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 项目的下拉刷新头 (文字统一)
 */
public class CcClassicsHeader extends ClassicsHeader {

    public CcClassicsHeader(Context context) {
        super(context);
        textPulling = "下拉刷新";
        textRelease = "松开刷新";
        textRefreshing = "正在刷新...";
        textFinish = "刷新完成";
        // By this point the base constructor has set its own caption, so the title is reset to the
        // new pulling text.
        titleText.setText(textPulling);
    }

    @Override
    public CcClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        // Returns the subclass type so chained setup calls keep it.
        super.setSpinnerStyle(style);
        return this;
    }
}
