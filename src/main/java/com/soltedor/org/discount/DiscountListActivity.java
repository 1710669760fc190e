/*
 * Shows a paged RecyclerView list of coupon entries under a title bar. The base list activity
 * fetches them from a fixed endpoint, parses each item as ShopDetailModel and renders the list
 * through CouponListFramentAdapter2. A broadcast with the action "_refresh_discount" makes the
 * screen load again.
 */
package com.soltedor.org.discount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.coupon.fragment.CouponListFramentAdapter2;
import com.soltedor.org.shop.model.ShopDetailModel;

public class DiscountListActivity extends NewBaseListActivity<ShopDetailModel> {

    @Override
    protected void initHead() {
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        initTitleView();
        titleLayout.setDefault("秒杀");
    }

    @Override
    public ListType getListType() {
        return ListType.RecylerView;
    }

    @Override
    public boolean getShowImageNone() {
        return false;
    }

    @Override
    public String getUrl() {
        return "http://mall.example:8080/shop/api/coupon/getCouponList";
    }

    @Override
    public Object[] getParam() {
        // Parameters are flat key/value pairs. The type is fixed at 3, while page and pageSize
        // come from the base class and change as the user pages through the list.
        return new Object[]{"type",3,"page",page,"Size",pageSize};
    }

    @Override
    protected Class getObjClz() {
        return ShopDetailModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
    }

    @Override
    protected void initOtherView() {
        // Any component can ask this screen to refresh by broadcasting this action. The receiver
        // ignores the intent's contents and just calls getThreadType(0, false).
        addReceivers("_refresh_discount", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getThreadType(0, false);
            }
        });
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new CouponListFramentAdapter2(baseContext, mData);
    }
}
