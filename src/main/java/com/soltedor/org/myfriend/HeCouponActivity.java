/*
 * Lists a friend's coupons page by page, for the member from the "mId" extra, and lets the user
 * ask that friend for selected ones. The base list activity calls getUrl and getParam for each
 * page and shows rows through HeCouponAdapter. That adapter holds the selection in heCouponModel
 * and sends the request in askForCoupon. A button inflated into the bottom area allows asking only
 * when the "status" extra marks the two as friends. Of the two broadcasts handled, one closes the
 * screen and the other only redraws the current rows.
 */
package com.soltedor.org.myfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.mine.fragment.CouponModel.CouponModel;
import com.soltedor.org.myfriend.adapter.HeCouponAdapter;
import com.zhy.autolayout.utils.AutoUtils;

public class HeCouponActivity extends NewBaseListActivity<CouponModel> {

    int mId;
    TextView hecoupn_button;// 索要
    LinearLayout title;
    MessageDialog dialog;
    /**
     * Friendship status from the caller: 1 means already friends. A missing extra gives 0, which
     * the button treats like any non-friend.
     */
    int status;
    @Override
    public String getUrl() {
        return "http://mall.example:8080/app/api/coupon/getUserCouponList";
    }

    @Override
    public Object[] getParam() {
        // mId selects whose coupons are fetched; state 0 and paging work as in the user's own
        // coupon list.
        return new Object[]{"cardCode", cardCode,
                "mId", mId,
                "state", 0,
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
        titleLayout.setDefault("TA的券包");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);

        viewStubTop.setLayoutResource(R.layout.title_image);
        title = (LinearLayout) viewStubTop.inflate();
        AutoUtils.auto(title);
    }

    @Override
    protected void initBottom() {//设置底部按钮
        super.initBottom();
        // With attachToRoot true, inflate returns default_bottom itself, so the button lookup
        // searches the whole bottom area and the scaling applies to it.
        View view = getLayoutInflater().inflate(R.layout.default_hecoupon_button, default_bottom, true);
        AutoUtils.autoSize(view);
        hecoupn_button = view.findViewById(R.id.hecoupn_button);
        hecoupn_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only friends (status 1) may ask. For them an empty selection gives a toast;
                // otherwise a confirmation appears whose right button calls askForCoupon. Any
                // other status shows a one-button notice telling the user to add the friend first.
                if (status == 1) {
                    if(((HeCouponAdapter) adapter).heCouponModel.size()>0){
                        dialog = MessageDialog.getIns(HeCouponActivity.this,dialog).setDialogTitle("确定索要此优惠券？")
                                .setDoubleBtn(new String[]{"取消", "确定"}, null, new MessageDialog.OnDoubleBtnClick() {
                                    @Override
                                    public void onClickLeft(View v) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onClickRight(View v) {
                                        ((HeCouponAdapter) adapter).askForCoupon();
                                    }
                                });
                    } else {
                        showToast("至少选择一张优惠券！");
                    }
                }else {
                    dialog = MessageDialog.getIns(baseContext,null).setDialogTitle("请先添加好友，再索要优惠券")
                            .setSingleBtn(null, null, new MessageDialog.OnSingleBtnClick() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
            }
        });
    }
    @Override
    public void initDefaultData(Intent intent) {
        mId = intent.getIntExtra("mId", 0);
        // Filled from model's status when the profile screen opens this one from its coupon entry.
        status = intent.getIntExtra("status", 0);
    }
    @Override
    protected SuperAdapter getListAdapter() {
        return new HeCouponAdapter(baseContext, mData, mId, cardCode);
    }
    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // RefreshHeCouponActivity closes the screen, while RefreshHeCouponActivity2 keeps it open
        // and only redraws the existing rows without fetching data.
        addReceivers("RefreshHeCouponActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                finish();
            }
        });
        addReceivers("RefreshHeCouponActivity2", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                adapter.notifyDataSetChanged();
            }
        });
    }

}
