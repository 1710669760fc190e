/*
 * Fills in the overrides NewBaseListFragment declares for a ParkcouponModel list. It is the
 * used-coupon page, index 1, of ParkCouponActivity's pager. Each override returns a constant or
 * does nothing: getShowTitle is false and getParam is an empty array.
 */
package com.soltedor.org.park.parkcoupon.fragmen;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.park.parkcoupon.model.ParkcouponModel;

/**
 * 已使用
 */
public class ParkcouponAlreadyFragmen extends NewBaseListFragment<ParkcouponModel> {


    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public Object[] getParam() {
        return new Object[0];
    }

    @Override
    protected Class getObjClz() {
        return null;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {

    }

    @Override
    protected SuperAdapter getListAdapter() {
        return null ;
    }
}
