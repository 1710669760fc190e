/*
 * Shows a customer-service contact list; NewBaseListActivity handles loading, list state and
 * adapter wiring. This subclass supplies only the layout, the endpoint, an empty parameter array,
 * CustomerModel as the parse class, and a CustomerAdapter over the shared mData list.
 */
package com.soltedor.org.more;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;

/**
 * 客服中心
 */
public class CustomerActivity extends NewBaseListActivity<CustomerModel> {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_customer);
    }

    @Override
    public String getUrl() {
        return "http://server.example:8080/app/api/kefu/getKeFuList";

    }

    @Override
    public Object[] getParam() {
        return new Object[0];
    }

    @Override
    protected Class getObjClz() {
        return CustomerModel.class;
    }

    /**
     * Returns false because initOtherView builds its own title bar, with this screen's heading and
     * status-bar color.
     */
    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        initTitleView(0, null);
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.setDefault("客服中心");
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new CustomerAdapter(baseContext, mData);
    }
}
