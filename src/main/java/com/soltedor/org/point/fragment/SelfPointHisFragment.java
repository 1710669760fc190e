/*
 * Loads a paged list of records for one state from getUrl using getParam, and parses each row into
 * SelefPointRecordModel. The state travels through the fragment arguments so it survives
 * recreation: the int constructor stores it, and hasBundle reads it back. Pull-to-refresh and
 * load-more both call getThreadType, with codes 1 and 2 respectively.
 */
package com.soltedor.org.point.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.point.model.SelefPointRecordModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

@SuppressLint("ValidFragment")
public class SelfPointHisFragment extends NewBaseListFragment<SelefPointRecordModel> {
    LinearLayout title;
    /**
     * The system needs a no-argument constructor when it recreates the fragment; type is then
     * restored from the arguments in hasBundle.
     */
    public SelfPointHisFragment(){
    }
    public SelfPointHisFragment(int type){
        this.type=type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    protected void hasBundle(Bundle bundle) {
        super.hasBundle(bundle);
        // Falls back to 0 if the arguments have no "type" key.
        type = bundle.getInt("type", 0);
    }

    @Override
    public String getUrl() {
       return "http://wechat.shop.example:8080/mallapp/api/selfPoint/getSelfPointRecord";
    }

    @Override
    public Object[] getParam() {
        // Flat key/value pairs for cardCode, page, size and state. page and pageSize come from the
        // base list fragment, and type supplies the state filter.
        return new Object[]{"cardCode",getCardCode(),"page",page,"size",pageSize,"state",type};
    }

    @Override
    protected Class getObjClz() {
        return SelefPointRecordModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }
    int type=0;
    @Override
    protected void initOtherView() {

        this.setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                 getThreadType(2,true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getThreadType(1,true);
            }
        });


    }

    @Override
    protected SuperAdapter getListAdapter() {

        // type is passed on so the adapter can decide whether to show the reason row.
        adapter = new ListSelfPointAdapter(getContext(),mData,type);
        return adapter;
    }
}
