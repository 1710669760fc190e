/*
 * Drives the membership-card loss-report screen. initDefaultData loads the stored user. getData
 * fills the card number, name and phone from that user and requests the card's registration time
 * and report state from the server. The button opens a confirmation dialog; its left button posts
 * a loss report for the user's id and, on success, fetches the state again so the labels and
 * button update.
 */
package com.soltedor.org.more;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.more.model.ReportModel;

import org.jetbrains.annotations.NotNull;

/**
 * 挂失中心
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

    public TextView report_card;//卡号
    public TextView report_name;//持卡人姓名
    public TextView report_time;//开卡时间
    public TextView report_cardtype;//卡状态
    public TextView report_phone;//持卡人手机号
    public Button report_button;
    public MessageDialog messageDialog;
    public UserInfo userInfo;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_report);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.setDefault("挂失中心");
        report_card = findViewById(R.id.report_card);
        report_name = findViewById(R.id.report_name);
        report_time = findViewById(R.id.report_time);
        report_cardtype = findViewById(R.id.report_cardtype);
        report_phone = findViewById(R.id.report_phone);
        report_button = findViewById(R.id.report_button);
        report_button.setOnClickListener(this);


    }

    @Override
    public void initDefaultData(Intent intent) {
        // getData and both requests read userInfo, so this must run first; its id is sent as the
        // mId parameter.
        userInfo = commomUtil.getUserInfo();
    }

    @Override
    public void getData() {
        // This request's reply fills the time and status labels in dealMessage, while the lines
        // below fill the rest from the stored user.
        getReportCardInfo();
        report_card.setText(userInfo.getCardCode());
        report_name.setText(userInfo.getNickname());
        report_phone.setText(userInfo.getPhone());
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report_button:
                // Only the left button acts; the right button leaves the card as it is.
                messageDialog = MessageDialog.getIns(this, messageDialog)
                        .setDialogTitle("提示")
                        .setDialogMsg("确认挂失您的会员卡吗？")
                        .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                            @Override
                            public void onClickLeft(View v) {
                                ReportCard();//挂失
                            }

                            @Override
                            public void onClickRight(View v) {

                            }
                        });
                break;
        }
    }

    public void ReportCard() {
        HttpUtils httpUtils = new HttpUtils();
        // Flag mode is used here, and the success handler does not read the message. It shows a
        // toast and queries the card again so the screen shows the new state. Error and empty
        // replies change nothing.
        httpUtils
                .setUrl("http://server.example:8080/app/api/reportCard/reportCard")
                .setParams("mId", userInfo.getId())
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(@NotNull Message message) {
                        showToast("会员卡挂失成功！");
                        getReportCardInfo();
                    }
                });
    }

    public void getReportCardInfo() {
        HttpUtils httpUtils = new HttpUtils();
        // Object mode together with setClass(ReportModel.class) lets dealMessage get a parsed
        // ReportModel through getObject.
        httpUtils
                .setUrl("http://server.example:8080/app/api/reportCard/getReportCardInfo")
                .setParams("mId", userInfo.getId())
                .setClass(ReportModel.class)//设置解析实体类class
                .setMode(HttpUtils.Mode.Object)//设置Object形式
                .post(new HttpHandler() {

                    @Override//错误信息
                    public void hasError() {

                    }

                    @Override//无数据
                    public void hasNoData() {
                    }

                    @Override//接受信息
                    public void dealMessage(@NotNull Message message) {
                        ReportModel model = (ReportModel) getObject(message);
                        report_time.setText(model.getRegTime());
                        // State 0 shows active. State 1 shows reported, relabels the button and
                        // removes its click listener, so no second report can be started from this
                        // screen. Any other value clears the status text.
                        if (model.getReportState() == 0) {
                            report_cardtype.setText("已激活");
                        } else if (model.getReportState() == 1) {
                            report_cardtype.setText("已挂失");
                            report_button.setText("会员卡已挂失");
                            report_button.setOnClickListener(null);
                        } else {
                            report_cardtype.setText("");
                        }
                    }
                });
    }
}
