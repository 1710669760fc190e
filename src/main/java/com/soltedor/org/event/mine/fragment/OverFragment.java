/*
 * A list fragment over MineEventModel whose overrides return no URL, an empty parameter array, no
 * item class and no adapter, and which hides its title.
 */
package com.soltedor.org.event.mine.fragment;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.event.mine.model.MineEventModel;

public class OverFragment extends NewBaseListFragment<MineEventModel> {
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
        return null;
    }

}
