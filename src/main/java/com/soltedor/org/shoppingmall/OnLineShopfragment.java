/*
 * Declares a list fragment whose every hook returns null, false or does nothing, so the base class
 * gets no request parameter, object or adapter, and the title stays hidden.
 */
package com.soltedor.org.shoppingmall;

import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.fragment.CcBaseListFragment;

public class OnLineShopfragment extends CcBaseListFragment {
    @Override
    public String getParam() {
        return null;
    }

    @Override
    protected Object getObj() {
        return null;
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        return null;
    }

    @Override
    protected void initOtherView() {

    }

    @Override
    public boolean getShowTitle() {
        return false;
    }
}
