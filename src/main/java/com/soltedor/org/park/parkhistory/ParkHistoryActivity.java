/*
 * Parking-history screen built on NewBaseListActivity with ParkcouponModel rows. It reports
 * ParkcouponModel as the item class and returns true from getShowTitle. initOtherView sets the
 * title text and the status-bar colour. getListAdapter hands the base class's baseContext and
 * mData to a new ParkHistoryAdapter each time it is called.
 */
package com.soltedor.org.park.parkhistory;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.park.parkcoupon.model.ParkcouponModel;

/**
 * 停车记录
 */
public class ParkHistoryActivity extends NewBaseListActivity<ParkcouponModel> {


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
        return ParkcouponModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("停车记录");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new ParkHistoryAdapter(baseContext,mData);
    }
}
