/*
 * List page of shop coupons built on NewBaseListFragment with DiscountModel items, no URL or
 * parameters, no automatic loading and no title. Each position creates the same PackCouponAdapter.
 * On view setup it registers a "refreshMyCoupon" receiver on the host activity, which
 * PackCouponDetailActivity broadcasts after a coupon use with status 0, and the receiver triggers
 * a reload.
 */
package com.soltedor.org.pack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.discount.model.DiscountModel;

/**
 * Suppressed for the position constructor; after recreation by Android the no-argument constructor
 * leaves position at 0.
 */
@SuppressLint("ValidFragment")
public class MyCouponlListFragment extends NewBaseListFragment<DiscountModel> {
    int position = 0;
    public MyCouponlListFragment(){

    }
    public MyCouponlListFragment(int position){
        this.position = position;
    }
    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public Object[] getParam() {

        return new Object[0];
    }

    @Override
    protected Class getObjClz() {
        return DiscountModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        ((BaseActivity)(getActivity())).addReceivers("refreshMyCoupon", new CcBroadcastReceiver(){

            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                getThreadType(1,true);
            }
        });
    }



    @Override
    protected SuperAdapter getListAdapter() {
        // Positions outside 0 to 2 return null.
        PackCouponAdapter adapter = null;
        switch (position){
            case 0: adapter = new PackCouponAdapter(baseContext,mData);break;
            case 1: adapter = new PackCouponAdapter(baseContext,mData);break;
            case 2: adapter = new PackCouponAdapter(baseContext,mData);break;
        }
        return adapter;
    }
}
