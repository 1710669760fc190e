/*
 * Shows RanKModel rows in a RecyclerView-type list from NewBaseListFragment, again through
 * AllRankAdapter over baseContext and mData. The URL and object class are null and the parameter
 * array is empty. The title, the empty-state image and any extra views are all left out.
 */
package com.soltedor.org.rank.fragment;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.rank.adapter.AllRankAdapter;
import com.soltedor.org.rank.model.RanKModel;

public class MonthRankFragment  extends NewBaseListFragment<RanKModel> {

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
