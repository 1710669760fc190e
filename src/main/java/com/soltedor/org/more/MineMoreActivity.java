/*
 * Runs the settings screen: it binds the option rows, shows the app version and the current cache
 * size, and routes each row's click. Rows clear cached data, open the loss-report or
 * customer-service screens, open a web page in CcWebActivity with title and url extras, or confirm
 * logout. Logging out blanks the stored login values, broadcasts an intent asking the main screen
 * to return to its first tab, and then finishes this activity.
 */
package com.soltedor.org.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.util.DataCleanManager;
import com.soltedor.org.web.CcWebActivity;

/**
 * 设置页面
 */

public class MineMoreActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout setting_qingchu;//清除缓存
    LinearLayout setting_genxing;//更新
    LinearLayout setting_about;//关于
    Button setting_button;//退出
    TextView setting_text;
    String version;//版本信息
    TextView version_text;
    LinearLayout setting_guashi;//挂失中心
    LinearLayout setting_kefu;//客服中心
    LinearLayout setting_huiyuanquanyi;//会员权益

    /**
     * Passed back into MessageDialog.getIns on each logout click and then reassigned with its
     * result.
     */
    MessageDialog dialogExit = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("更多");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        setting_qingchu = (LinearLayout) findViewById(R.id.setting_qingchu);
        setting_genxing = (LinearLayout) findViewById(R.id.setting_genxing);
        setting_about = (LinearLayout) findViewById(R.id.setting_about);
        setting_button = (Button) findViewById(R.id.setting_button);
        setting_text = (TextView) findViewById(R.id.setting_text);
        version_text = (TextView) findViewById(R.id.version_text);
        setting_guashi = (LinearLayout) findViewById(R.id.setting_guashi);
        setting_kefu = (LinearLayout) findViewById(R.id.setting_kefu);
        setting_huiyuanquanyi = (LinearLayout) findViewById(R.id.setting_huiyuanquanyi);
        PackageManager pm = baseContext.getPackageManager();//context为当前Activity上下文
        PackageInfo pi = null;
        try {
            // Flag 0 asks only for basic package data; the label shows versionName with a "V"
            // prefix.
            pi = pm.getPackageInfo(baseContext.getPackageName(), 0);
            version = "V" + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version_text.setText(version);
        setting_qingchu.setOnClickListener(this);
        setting_genxing.setOnClickListener(this);
        setting_about.setOnClickListener(this);
        setting_button.setOnClickListener(this);
        setting_guashi.setOnClickListener(this);
        setting_kefu.setOnClickListener(this);
        setting_huiyuanquanyi.setOnClickListener(this);
    }

    @Override
    public void initDefaultData(Intent intent) {
    }

    @Override
    public void getData() {
        try {
            // DataCleanManager supplies the cache size text; any exception is only logged, and the
            // label keeps its layout text.
            setting_text.setText(DataCleanManager.getTotalCacheSize(baseContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_qingchu:
                DataCleanManager.cleanApplicationData(baseContext);
                showToast("缓存清除完成");
                // The label is set to a fixed zero string; the cache is not measured again.
                setting_text.setText("0.0KB");
                break;
            case R.id.setting_genxing:

                break;
            case R.id.setting_about:
                Intent i = new Intent(baseContext, CcWebActivity.class);
                i.putExtra("title", "关于星河苑");
                i.putExtra("url", "http://server.example/app_page/about.html");
                startActivity(i);
                break;
            case R.id.setting_button:
                // Builds a two-button confirmation titled from the exit_app_user string. The right
                // button does nothing, and setCancelable(false) is applied to the result after the
                // chain.
                dialogExit = MessageDialog.getIns(baseContext, dialogExit)
                        .setDialogTitle(baseContext.getResources()
                                .getString(R.string.exit_app_user))
                        .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                            @Override
                            public void onClickLeft(View v) {
                                // Blanking loginType, userId and cardCode through commomUtil is
                                // what logs the user out for code that reads these keys. The
                                // broadcast then asks any receiver of the backFirstFragment action
                                // to switch to the first tab before this screen finishes.
                                commomUtil.setDefaultValue("loginType", "");
                                commomUtil.setDefaultValue("userId", "");
                                commomUtil.setDefaultValue("cardCode", "");
                                //前往主界面第一个tag
                                Intent intent = new Intent("backFirstFragment");
                                sendBroadcast(intent);
                                finish();
                            }

                            @Override
                            public void onClickRight(View v) {

                            }
                        });
                dialogExit.setCancelable(false);
                break;
            case R.id.setting_guashi://挂失中心
                // The loss-report and customer-service rows open their activities directly, with
                // no extras.
                startActivity(new Intent(this, ReportActivity.class));
                break;
            case R.id.setting_kefu:
                startActivity(new Intent(this, CustomerActivity.class));
                break;
            case R.id.setting_huiyuanquanyi://会员权益
                // Like the about row, this hands CcWebActivity a title and url extra.
                startActivity(new Intent(baseContext, CcWebActivity.class)
                        .putExtra("title", "会员权益")
                        .putExtra("url", "http://server.example/app_page/quanyi.html")
                );
                break;
        }
    }

}
