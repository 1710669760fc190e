/*
 * Lists the current user's own coupons page by page so some can be given to the friend whose id
 * arrives as "mId". The base list activity calls getUrl and getParam for each page and builds rows
 * with GiveCouponAdapter. That adapter receives the friend id and cardCode and gathers the
 * selected coupon codes. The title's right button checks the selection and, after confirmation,
 * lets the adapter send the gift. A "RefreshGiveCouponActivity" broadcast loads the list again.
 */
package com.soltedor.org.myfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.mine.fragment.CouponModel.CouponModel;
import com.soltedor.org.myfriend.adapter.GiveCouponAdapter;
import com.zhy.autolayout.utils.AutoUtils;

public class GiveCouponActivity extends  NewBaseListActivity<CouponModel>{

    int mId;
    MessageDialog dialog;
    LinearLayout title;
    UserInfo userInfo;
    @Override
    public String getUrl() {
        return "http://mall.example:8080/app/api/coupon/getMyCouponList";
    }

    @Override
    public Object[] getParam() {
        // page and pageSize belong to the base list and are read afresh for every page request.
        return new Object[]{"cardCode", cardCode, "state",0,
                "page", page,
                "Size", pageSize};
    }

    @Override
    protected Class getObjClz() {
        return CouponModel.class;
    }
    @Override
    public boolean getShowTitle() {
        return true;
    }
    @Override
    protected void initOtherView() {//顶部标题栏设置
        titleLayout.setDefault("我的券包");
        StatusBarCompat.compatByColorId(this,R.color.title_bg);
        titleLayout.initRightButton1("赠送", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because getListAdapter stores a GiveCouponAdapter in adapter. An
                // empty codes list means nothing is selected, so a toast is shown instead of the
                // dialog.
                if(((GiveCouponAdapter)adapter).codes.size()>0){
                    dialog = MessageDialog.getIns(GiveCouponActivity.this,dialog).setDialogTitle("确定赠送给此好友？")
                            .setDoubleBtn(new String[]{"取消", "确定"}, null, new MessageDialog.OnDoubleBtnClick() {
                                @Override
                                public void onClickLeft(View v) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onClickRight(View v) {
                                    ((GiveCouponAdapter)adapter).getcoupon();
                                }
                            });
                } else {
                    showToast("至少选择一张优惠券！");
                }
            }
        });
        viewStubTop.setLayoutResource(R.layout.title_image);
        title = (LinearLayout) viewStubTop.inflate();
        AutoUtils.auto(title);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // Kept in adapter so the title button can reach the selected codes. mId must already be
        // set by initDefaultData, because the adapter receives the int value, not the field.
        adapter = new GiveCouponAdapter(baseContext, mData,mId,cardCode);
        return adapter;
    }

    @Override
    public void initDefaultData(Intent intent) {
        mId=intent.getIntExtra("mId",0);
    }
    @Override
    public void registerReceivers() {
        super.registerReceivers();
        addReceivers("RefreshGiveCouponActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                // Asks the base class to load the list again through getThreadType(0, false).
                getThreadType(0, false);
            }
        });
    }
}
