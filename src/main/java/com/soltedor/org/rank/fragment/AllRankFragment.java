/*
 * Shows RanKModel rows in a RecyclerView-type list built by NewBaseListFragment, drawing each row
 * through AllRankAdapter over the base class's baseContext and mData. It returns null for both the
 * URL and the object class, passes an empty parameter array, and turns off the title and the
 * empty-state image.
 */
package com.soltedor.org.rank.fragment;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.rank.adapter.AllRankAdapter;
import com.soltedor.org.rank.model.RanKModel;

/**
 * 总榜
 */
public class AllRankFragment extends NewBaseListFragment<RanKModel> {
    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public ListType getListType() {
        return ListType.RecylerView;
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
