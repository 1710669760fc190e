/*
 * Fills in the hooks of NewBaseListActivity for a parking-space search screen: its layout, request
 * URL and parameters, item model class, a visible title bar, and an adapter built over the
 * inherited mData list.
 */
package com.soltedor.org.park;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;

/**
 * 寻找车位
 */

public class ParkCountLookForActivity extends NewBaseListActivity<ParkCountLookForModel>{

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_parkcountlookfor);
    }

    @Override
    public String getUrl() {
        // Returns an empty URL, and getParam supplies zero parameters, so this class gives the
        // base list no address or request arguments.
        return "";
    }

    @Override
    public Object[] getParam() {
        return new Object[0];
    }

    @Override
    protected Class getObjClz() {
        return ParkCountLookForModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("寻找车位");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new ParkCountLookForAdapter(baseContext, mData);
    }
}
