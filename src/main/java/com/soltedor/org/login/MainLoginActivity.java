/*
 * Login screen that posts the trimmed phone number to the member lookup. On a reply it saves the
 * first returned member and the login values through commomUtil, then closes. Empty input is
 * rejected with a toast before any request is made. The empty-result and error callbacks do
 * nothing, so the screen stays open with its input.
 */
package com.soltedor.org.login;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;

import java.util.List;

/**
 * 会员登录: looks the member up by phone number, stores the member and the values that logout
 * clears (loginType, userId, cardCode), then returns to the screen that sent the user here.
 */
public class MainLoginActivity extends BaseActivity implements View.OnClickListener {

    EditText login_phone;//手机号
    Button login_button;//登录

    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("会员登录");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_button = (Button) findViewById(R.id.login_button);
        login_button.setOnClickListener(this);
    }

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input made only of spaces counts as empty.
        String phone = login_phone.getText().toString().trim();
        if (!CcStringUtil.checkNotEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // pType 1: look the member up by phone number (0 is by card code).
        new HttpUtils().setUrl("http://wechat.mall.example:8080/mall/api/member/getMemberInfo")
                .setParams("pType", 1, "pValue", phone)
                .setMode(HttpUtils.Mode.List).setClass(UserInfo.class)
                .post(new HttpHandler() {
                    @Override
                    public void dealMessage(Message msg) {
                        // Only the first member of the list is used.
                        List<UserInfo> list = getList(msg);
                        UserInfo userInfo = list.get(0);
                        // Stores the whole member, then loginType, userId and cardCode as separate
                        // default values; loginType "phone" records that the member signed in by
                        // phone number.
                        commomUtil.setUserInfo(userInfo);
                        commomUtil.setDefaultValue("loginType", "phone");
                        commomUtil.setDefaultValue("userId", userInfo.getId());
                        commomUtil.setDefaultValue("cardCode", userInfo.getCardCode());
                        showToast("登录成功");
                        // finish returns to whichever screen started this one.
                        finish();
                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void hasError() {

                    }
                }.setDialog(commomUtil.showLoadDialog()));
    }
}
