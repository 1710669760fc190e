/*
 * Shows five notification switches, each kept as a string flag in commomUtil's default-value store
 * under its own key (talk_message, support_message, comment_message, system_message,
 * message_time). initDefaultData reads the five flags, and initView must run after it because it
 * paints each button from its flag and writes a default for any flag that is empty. onBtnClick
 * then flips one flag, repaints its button and saves it. The stored value "1" always pairs with
 * the mine_close image and any other value with mine_open, so a value and its image must be
 * changed together.
 */
package com.soltedor.org.mine;

import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.button.CcButton;

public class MineMessageSettingActivity extends BaseActivity{

    /**
     * One button per flag below; each is bound in initView, and its background image is the only
     * visible sign of the flag's state.
     */
    private CcButton notification_talk,notification_support,notification_system,notification_comment,notification_time;

    /**
     * In-memory copy of the talk_message flag; the next four fields follow the same pattern for
     * their own keys, so onBtnClick can toggle without rereading the store.
     */
    private String nofi_code_talk;

    private String nofi_code_support;

    private String nofi_code_comment;

    private String nofi_code_system;

    private String nofi_code_time;
    @Override
    public void initDefaultData(Intent intent) {
        // Only reads here; the views are not bound yet, so painting them is left to initView.
        nofi_code_talk = commomUtil.getDefaultValue("talk_message");
        nofi_code_support = commomUtil.getDefaultValue("support_message");
        nofi_code_comment = commomUtil.getDefaultValue("comment_message");
        nofi_code_system = commomUtil.getDefaultValue("system_message");
        nofi_code_time = commomUtil.getDefaultValue("message_time");
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine_messagesetting);
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("消息设置");

        notification_talk = (CcButton) findViewById(R.id.notification_talk);
        notification_support = (CcButton) findViewById(R.id.notification_support);
        notification_comment = (CcButton) findViewById(R.id.notification_comment);
        notification_system = (CcButton) findViewById(R.id.notification_system);
        notification_time = (CcButton) findViewById(R.id.notification_time);

        // A non-empty flag is shown as stored: "1" gives mine_close and any other value, such as
        // "0", gives mine_open.
        if (CcStringUtil.checkNotEmpty(nofi_code_talk)) {
            notification_talk.setBackgroundResource("1".equals(nofi_code_talk) ? R.mipmap.mine_close : R.mipmap.mine_open);
        } else {
            // Empty or missing flag: default to "0", save it so the next visit reads a value, and
            // show mine_open to match.
            nofi_code_talk = "0";
            commomUtil.setDefaultValue("talk_message", nofi_code_talk);
            notification_talk.setBackgroundResource(R.mipmap.mine_open);
        }
        if (CcStringUtil.checkNotEmpty(nofi_code_support)) {
            notification_support.setBackgroundResource("1".equals(nofi_code_support) ? R.mipmap.mine_close : R.mipmap.mine_open);
        } else {
            nofi_code_support = "0";
            commomUtil.setDefaultValue("support_message", nofi_code_support);
            notification_support.setBackgroundResource(R.mipmap.mine_open);
        }
        if (CcStringUtil.checkNotEmpty(nofi_code_comment)) {
            notification_comment.setBackgroundResource("1".equals(nofi_code_comment) ? R.mipmap.mine_close : R.mipmap.mine_open);
        } else {
            nofi_code_comment = "0";
            commomUtil.setDefaultValue("comment_message", nofi_code_comment);
            notification_comment.setBackgroundResource(R.mipmap.mine_open);
        }
        if (CcStringUtil.checkNotEmpty(nofi_code_system)) {
            notification_system.setBackgroundResource("1".equals(nofi_code_system) ? R.mipmap.mine_close : R.mipmap.mine_open);
        } else {
            nofi_code_system = "0";
            commomUtil.setDefaultValue("system_message", nofi_code_system);
            notification_system.setBackgroundResource(R.mipmap.mine_open);
        }
        if (CcStringUtil.checkNotEmpty(nofi_code_time)) {
            notification_time.setBackgroundResource("1".equals(nofi_code_time) ? R.mipmap.mine_close : R.mipmap.mine_open);
        } else {
            // Unlike the other four, the time flag defaults to "1", so on a first visit this
            // button starts with mine_close.
            nofi_code_time = "1";
            commomUtil.setDefaultValue("message_time", nofi_code_time);
            notification_time.setBackgroundResource(R.mipmap.mine_close);
        }
    }

    @Override
    public void getData() {

    }

    /**
     * Each case toggles one flag. The image is picked from the old value ("0" gives mine_close,
     * because the new value will be "1"), then the value flips and is saved. A value other than
     * "0" or "1" is handled like "1": the button gets mine_open and the value becomes "0".
     * Example: talk is "0", so the button gets mine_close and both the field and the store become
     * "1".
     */
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.notification_talk:
                notification_talk.setBackgroundResource("0".equals(nofi_code_talk) ? R.mipmap.mine_close : R.mipmap.mine_open);
                nofi_code_talk = "0".equals(nofi_code_talk) ? "1" : "0";
                commomUtil.setDefaultValue("talk_message", nofi_code_talk);
                break;
            case R.id.notification_support:
                notification_support.setBackgroundResource("0".equals(nofi_code_support) ? R.mipmap.mine_close : R.mipmap.mine_open);
                nofi_code_support = "0".equals(nofi_code_support) ? "1" : "0";
                commomUtil.setDefaultValue("support_message", nofi_code_support);
                break;
            case R.id.notification_comment:
                notification_comment.setBackgroundResource("0".equals(nofi_code_comment) ? R.mipmap.mine_close : R.mipmap.mine_open);
                nofi_code_comment = "0".equals(nofi_code_comment) ? "1" : "0";
                commomUtil.setDefaultValue("comment_message", nofi_code_comment);
                break;
            case R.id.notification_system:
                notification_system.setBackgroundResource("0".equals(nofi_code_system) ? R.mipmap.mine_close : R.mipmap.mine_open);
                nofi_code_system = "0".equals(nofi_code_system) ? "1" : "0";
                commomUtil.setDefaultValue("system_message", nofi_code_system);
                break;
            case R.id.notification_time:
                notification_time.setBackgroundResource("0".equals(nofi_code_time) ? R.mipmap.mine_close : R.mipmap.mine_open);
                nofi_code_time = "0".equals(nofi_code_time) ? "1" : "0";
                commomUtil.setDefaultValue("message_time", nofi_code_time);
                break;
        }
    }

    @Override
    public void doAction() {

    }
}
