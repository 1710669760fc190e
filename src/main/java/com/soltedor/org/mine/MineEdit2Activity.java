/*
 * One text-editing screen shared by four cases: nickname, signature and address are saved through
 * updateMemberInfo, and a friend's remark through updateFriendRemark. The editType extra chooses
 * the case. The order of setup matters: initDefaultData must set type and userInfo before
 * initHead_button reads them, and initView fills the field from the mytitle and content that
 * initHead_button set. On success, each path broadcasts so the screen that opened it can refresh,
 * then closes.
 */
package com.soltedor.org.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;

/*
* 我的-修改昵称  修改好友备注名  个性签名  住址
* */
public class MineEdit2Activity extends BaseActivity {
    /**
     * Values of the "editType" intent extra. The switch in initHead_button handles these four
     * values.
     */
    public static final int TYPE_USER_NICKNAME = 0;
    public static final int TYPE_USER_REMARK = 1;    //备注
    public static final int TYPE_USER_SIGN = 3;    //个性签名
    public static final int TYPE_USER_ADDRESS = 4;    //住址

    public int type = 0;

    String title = "";
    String mytitle = "";
    String content = "";

    /**
     * Length bounds on the entered text. Each case sets Max: 12 for nickname and remark, 30 for
     * signature, 50 for address.
     */
    public int min = 1;
    public int Max = 12;

    int mId;
    UserInfo userInfo;

    @Override
    public void initDefaultData(Intent data) {
        userInfo = commomUtil.getUserInfo();
        type = data.getIntExtra("editType", 0);
        if (type == TYPE_USER_REMARK) {  //备注
            // The friend's member ID is read only in the remark case. It defaults to 0 if the
            // extra is missing.
            mId = data.getIntExtra("mId", 0);
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit2);
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        initHead_button(this);
    }

    /**
     * opType is the request parameter name that save sends, and filedName is the key used to
     * update the cached user info after success.
     */
    String opType;
    String filedName;
    String friendMemberId;

    @Override
    protected void initHead_button(Activity activity) {
        initTitleView(0, null);
        // The profile cases (nickname, sign, address) set opType, filedName and the prefilled content. The remark case
        // leaves them unset, and save2 does not use them.
        switch (type) {
            case TYPE_USER_NICKNAME:
                title = "修改昵称";
                mytitle = "昵称";
                Max = 12;
                min = 1;
                opType = "nickname";
                filedName ="nickname";
                content = userInfo.getNickname();
                break;
            case TYPE_USER_REMARK:
                title = "修改备注名";
                mytitle = "备注名";
                Max = 12;
                min = 1;
                break;
            case TYPE_USER_SIGN:
                title = "个性签名";
                mytitle = "个性签名";
                Max = 30;
                min = 1;
                opType = "sign";
                filedName = "sign";
                content = userInfo.getSign();
                break;
            case TYPE_USER_ADDRESS:
                title = "修改住址";
                mytitle = "住址";
                Max = 50;
                min = 1;
                opType = "address";
                filedName = "address";
                content = userInfo.getAddress();
                break;
        }
        titleLayout.setDefault(title);
        titleLayout.initRightButton3("完成", 0, 15, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String text = editText.getText().toString();
                // With min above 0, empty text is rejected with a toast before anything is sent.
                // Every case sets min to 1. Text longer than Max is rejected with a toast.
                if (text.length() > Max) {
                    showToast("内容不能超过" + Max + "个字");
                    return;
                }
                if (min > 0) {
                    if (CcStringUtil.checkNotEmpty(text, "内容不能为空")) {
                        if (type == TYPE_USER_REMARK) {  // 保存备注
                            save2(text);
                        } else {
                            save(text);
                        }
                    }
                } else {
                    if (type == TYPE_USER_REMARK) { //保存备注
                        save2(text);
                    } else {
                        save(text);
                    }
                }
            }
        });
    }

    /**
     * Sends the phone number plus a single field named by opType. For the signature case that is
     * "sign" mapped to the text. The response is parsed as UserInfo.
     */
    private void save(final String text) {
        new HttpUtils()
                .setUrl("http://mall.example:8080/shop/api/member/updateMemberInfo")
                .setParams(
                        "phone", userInfo.getPhone(),
                        opType, text
                )
                .setMode(HttpUtils.Mode.Object)
                .setClass(UserInfo.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        showToast("修改失败");
                    }

                    @Override
                    public void hasNoData() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        showToast("修改成功");
                        // Updates the local cache on success, so MineActivity.onResume shows the
                        // new value without a reload.
                        commomUtil.setUserInfoValue(filedName, text);
                        // Lets an open profile information screen refresh itself before this
                        // screen closes.
                        sendBroadcast(new Intent("RefreshMineInformationActivity"));
                        finish();
                    }
                });
    }

    /**
     * Saves a friend's remark using cardCode and mId. It uses neither opType nor filedName.
     */
    private void save2(final String text) {
        new HttpUtils()
                .setUrl("http://mall.example:8080/shop/api/friend/updateFriendRemark")
                .setParams(
                        "cardCode", userInfo.getCardCode(),
                        "friendMemberId", mId,
                        "remark", text
                )
                .setMode(HttpUtils.Mode.Flag)
                .setClass(UserInfo.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        showToast("修改失败");
                    }

                    @Override
                    public void hasNoData() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        showToast("修改成功");
                        // The new remark rides along in the "remark" extra, so the friend screen
                        // can show it without fetching again.
                        Intent intent = new Intent("RefreshMyFriendActivity");
                        intent.putExtra("remark", text);
                        sendBroadcast(intent);
                        finish();
                    }
                });

    }

    private EditText editText;

    private TextView edit_title;

    @Override
    public void initView() {
        // Prefills the field with the current value chosen by initHead_button. In the remark case,
        // content stays "".
        editText = (EditText) initView(R.id.edit);
        edit_title = (TextView) initView(R.id.edit_title);

        edit_title.setText(mytitle);
        editText.setText(content);

    }

    @Override
    public void getData() {
        // Reads the cached user info again. save and save2 read userInfo when they build their
        // requests.
        userInfo = commomUtil.getUserInfo();
    }

    @Override
    public void doAction() {

    }

    @Override
    public void registerReceivers() {

    }
}
