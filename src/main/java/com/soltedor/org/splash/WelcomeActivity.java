package com.soltedor.org.splash;

import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;

/**
 * 引导页: shown on the first run (the default value "install" is empty); entering stores
 * "install" so that the next start goes straight on.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void initView() {
        initView(R.id.welcome_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomUtil.setDefaultValue("install", "1");
                commomUtil.goMainUI();
                finish();
            }
        });
    }

    @Override
    public void getData() {

    }
}
