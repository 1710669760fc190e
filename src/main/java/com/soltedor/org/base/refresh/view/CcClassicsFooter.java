/*
 * Replaces the footer's pulling, release, loading and finished captions with fixed Chinese strings
 * and shows the pulling caption at once.
 */
package com.soltedor.org.base.refresh.view;

import android.content.Context;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 项目的上拉加载尾 (文字统一)
 */
public class CcClassicsFooter extends ClassicsFooter {

    public CcClassicsFooter(Context context) {
        super(context);
        textPulling = "上拉加载更多";
        textRelease = "松开加载更多";
        textLoading = "正在加载...";
        textFinish = "加载完成";
        // By this point the base constructor has set its own caption, so the title is reset to the
        // new pulling text.
        titleText.setText(textPulling);
    }

    @Override
    public CcClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        // Returns the subclass type so chained setup calls keep it.
        super.setSpinnerStyle(style);
        return this;
    }
}
