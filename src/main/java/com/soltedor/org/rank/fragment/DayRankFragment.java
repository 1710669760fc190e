/*
 * Shows RanKModel rows in a RecyclerView-type list from NewBaseListFragment, using the same
 * AllRankAdapter over baseContext and mData as AllRankFragment. It returns null for the URL and
 * object class, gives an empty parameter array, adds no extra views, and hides the title and
 * empty-state image.
 */
package com.soltedor.org.rank.fragment;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.rank.adapter.AllRankAdapter;
import com.soltedor.org.rank.model.RanKModel;

public class DayRankFragment extends NewBaseListFragment<RanKModel> {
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
    public ListType getListType() {
        return ListType.RecylerView;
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
