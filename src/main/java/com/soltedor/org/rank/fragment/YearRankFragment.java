/*
 * Shows RanKModel rows in a RecyclerView-type list from NewBaseListFragment through AllRankAdapter
 * over baseContext and mData, like the other rank fragments. It supplies a null URL and object
 * class and an empty parameter array, and it disables the title and the empty-state image.
 */
package com.soltedor.org.rank.fragment;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.rank.adapter.AllRankAdapter;
import com.soltedor.org.rank.model.RanKModel;

public class YearRankFragment extends NewBaseListFragment<RanKModel> {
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
    public ListType getListType() {
        return ListType.RecylerView;
    }

    @Override
    public boolean getShowImageNone() {
        return false;
    }

    @Override
    protected void initOtherView() {

    }

    @Override
    protected SuperAdapter getListAdapter() {
        return  new AllRankAdapter(baseContext,mData);
    }
}
