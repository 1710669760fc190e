/*
 * List page of parking coupons built on NewBaseListFragment: items are DiscountModel, the page
 * size is 300, there is no URL or parameters, loading is not automatic, and neither title nor
 * no-data message is shown. All three positions create the same CarCouponAdapter over the base
 * class's data list.
 */
package com.soltedor.org.pack;

import android.annotation.SuppressLint;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.discount.model.DiscountModel;

/**
 * The lint check is suppressed because of the non-default constructor; when Android recreates the
 * fragment it uses the no-argument constructor, so position falls back to 0.
 */
@SuppressLint("ValidFragment")
public class MyCarCouponlListFragment extends NewBaseListFragment<DiscountModel> {
    int position = 0;
    public MyCarCouponlListFragment(){

    }
    public MyCarCouponlListFragment(int position){
        this.position = position;
    }
    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public int getPageSize() {

        return 300;
    }

    @Override
    protected Class getObjClz() {
        return DiscountModel.class;
    }




    @Override
    public Object[] getParam() {

        return new Object[0];
    }

    @Override
    public boolean getShowNoDataMsg1() {
        return false;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }



    @Override
    protected SuperAdapter getListAdapter() {
        // Any position outside 0 to 2 leaves this null.
        CarCouponAdapter adapter = null;
        switch (position){
            case 0: adapter = new CarCouponAdapter(baseContext,mData);break;
            case 1: adapter = new CarCouponAdapter(baseContext,mData);break;
            case 2: adapter = new CarCouponAdapter(baseContext,mData);break;
        }
        return adapter;
    }
}
