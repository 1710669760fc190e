/*
 * Shows the user's mission list on top of NewBaseListActivity, with a fixed title bar and a status
 * bar colored to match. initDefaultData loads the user info before the cardCode is needed by
 * getParam and updateList. updateList posts a type 1 mission-list request itself, appends the
 * parsed rows to the base list, and reports whether it has data. Broadcasts for a sign-in update
 * or a claimed reward trigger a reload through getThreadType.
 */
package com.soltedor.org.task;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.LinearLayout;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TaskActivity extends NewBaseListActivity<JobsModel> {
    /**
     * Title bar inflated from viewStubTop in initOtherView; null before that.
     */
    LinearLayout title;

    @Override
    public String getUrl() {
        return "http://app.example:8080/api/achievement/getMissionList";
    }

    @Override
    public Object[] getParam() {
        // Base-class request arguments as name/value pairs, asking for type 0, while updateList
        // sends type 1.
        return new Object[]{"cardCode", userInfo.getCardCode(), "type", 0};
    }


    @Override
    protected Class getObjClz() {
        return JobsModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("我的任务");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        viewStubTop.setLayoutResource(R.layout.title_image);
        title = (LinearLayout) viewStubTop.inflate();
        AutoUtils.auto(title);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new JobAdapter(baseContext, mData);
    }

    /**
     * Set in initDefaultData; every request reads the cardCode from it.
     */
    UserInfo userInfo;

    @Override
    public void initDefaultData(Intent intent) {
        userInfo = commomUtil.getUserInfo();
    }

    @Override
    protected void updateList(int handlercode) {
        new HttpUtils()
                .setUrl("http://app.example:8080/api/achievement/getMissionList")
                .setParams("cardCode", userInfo.getCardCode(),
                        "type", 1)
                .setMode(HttpUtils.Mode.List)
                .setClass(JobsModel.class)
                .post(new HttpHandler() {
                          @Override
                          public void hasError() {
                          }

                          @Override
                          public void hasNoData() {
                          }

                          @Override
                          public void dealMessage(Message msg) {
                              List list2 = getList(msg);
                              // Rows are added to the base list without clearing it, so old rows
                              // stay unless the base class clears list first.
                              list.addAll(list2);
                          }

                          @Override
                          public void finalMessage(Message msg) {
                              super.finalMessage(msg);
                              // Decides by the list's total size, so an empty reply after earlier
                              // rows still counts as having data.
                              if (list.size() > 0) {
                                  onHasDataEvent(0);
                              } else {
                                  onNoDataEvent(2);
                              }
                          }
                      }
                );

    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Both receivers run the same reload, so the list is re-fetched after a sign-in update or
        // a claimed reward.
        addReceivers("sign_update", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                getThreadType(0, true);
            }
        });
        addReceivers("refershTaskActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                getThreadType(0, true);
            }
        });
    }
}
