/*
 * Opens a member-center screen that reuses the report layout and only sets up the title bar and
 * status-bar color; its data hooks do nothing.
 */
package com.soltedor.org.more;

import android.content.Intent;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;

public class MemberActivity extends BaseActivity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_report);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.setDefault("会员中心");


    }

    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void getData() {

    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
    }
}
