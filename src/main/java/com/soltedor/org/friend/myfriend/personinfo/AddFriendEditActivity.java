/*
 * Screen for sending a friend request with a verification message. initDefaultData reads the
 * target friendId and the edit type from the Intent. initHead_button uses the type to choose the
 * title, the length limits and the request's element names. initView sets up the message box with
 * a length filter and a live character counter. Pressing "发送" builds an addFriend request from
 * those names, posts it through baseInterface and closes the screen on success.
 */
package com.soltedor.org.friend.myfriend.personinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.CcViewUtil;
import com.soltedor.org.base.model.UserInfo;

public class AddFriendEditActivity extends BaseActivity {
    private EditText editText;
    private TextView text_title;
    private TextView textNum;
    /**
     * The only type the switch handles, and the default when the Intent has no "editType" extra.
     */
    public static final int TYPE_USERADD = 2;

    String title = "";
    String content = "";
    /**
     * A min above zero makes the message required; Max caps its length and appears in the counter
     * as "n/Max".
     */
    public int min = 0;
    public int Max = 20;
    public int type = TYPE_USERADD;
    /**
     * opType, itemName and itemNameMsg are set only by the switch, so for any type other than
     * TYPE_USERADD they stay null and concatenation in save writes them as "null".
     */
    String friendId,opType,itemNameMsg,itemName;
    UserInfo userInfo;

    @Override
    public void initDefaultData(Intent intent) {
        userInfo = commomUtil.getUserInfo();
        friendId = intent.getStringExtra("friendId");
        type = intent.getIntExtra("editType", TYPE_USERADD);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit);
        CcViewUtil.scaleContentView(this, R.id.all_bg);
        // Runs the type switch, so type must already have been read from the Intent by
        // initDefaultData.
        initHead_button(this);
    }

    @Override
    protected void initHead_button(Activity activitys) {
        super.initHead_button(activitys);

        // TYPE_USERADD sets min to 0, so the message is optional and an empty message is sent as
        // it is.
        switch (type) {
            case TYPE_USERADD:
                title = "添加好友";
                Max = 20;
                min = 0;
                opType = "addFriend";
                itemNameMsg = "remarkMsg";
                itemName = "friendId";
                break;
            default:
                break;
        }

        titleText.setText(title);
        title_right_button.setBackgroundResource(0);
        title_right_button.setText("发送");
        title_right_button.setTextColor(getResources().getColor(R.color.text_t4));
        title_right_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String msg = editText.getText().toString();
                // Only when min is above zero does checkNotEmpty gate save, with the text it shows
                // when the box is empty.
                if (min > 0){
                    if (CcStringUtil.checkNotEmpty(msg,"内容不能为空"))
                        save(msg);
                }else {
                    save(msg);
                }

            }
        });
    }

    private void save(String msg){
        final Dialog mDialog = commomUtil.showLoadDialog();
        // Tags are built from opType, itemName and itemNameMsg. For TYPE_USERADD this gives
        // addFriend, userId, friendId and remarkMsg elements. Both values are HTML-escaped, and
        // String.valueOf turns a null friendId into "null".
        String param = "<opType>"+opType+"</opType><userId>" + userId + "</userId><"+itemName+">" + TextUtils.htmlEncode(String.valueOf(friendId)) + "</"+itemName+"><"+itemNameMsg+">" + TextUtils.htmlEncode(String.valueOf(msg)) + "</"+itemNameMsg+">";


        // The loading dialog is passed into CcHandler together with the result callback.
        baseInterface.getCcStringResult("", param, new CcHandler(mDialog) {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    // Result code 0 counts as success and finish closes the screen; any other code
                    // shows a toast and keeps the screen open so the user can send again.
                    case 0:
                        showToast("发送成功");
                            finish();
                        break;
                    default:
                        showToast("修改失败");
                        break;

                }
            }
        });
    }


    @Override
    public void initView() {
        editText = (EditText) initView(R.id.edit);
        text_title = (TextView) initView(R.id.text_title);
        text_title.setText("您需要发送验证申请,等待对方通过");
        textNum = (TextView) initView(R.id.save_text_num);

        editText.setHint("请输入验证消息");
            // Max is read here, so initHead_button must already have set it for the type; with Max
            // 20 the filter stops input at 20 characters.
            InputFilter[] filters = {new InputFilter.LengthFilter(Max)};
            editText.setFilters(filters);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Reads the whole text on each change, so after five characters the counter
                    // shows "5/20".
                    String editable = editText.getText().toString();
                    textNum.setText(editable.length() + "/" + Max);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

        // content starts empty, so the box begins blank and the counter shows "0/20".
        editText.setText(content);
        textNum.setText(content.length() + "/" + Max);
    }

    @Override
    public void getData() {

    }

    @Override
    public void doAction() {

    }

    @Override
    public void registerReceivers() {

    }
}
