/*
 * List fragment with pull-to-refresh that shows the user's exchange logs, one instance per tab.
 * Each instance asks for getAllGiftLogs with type 0 or type 1, chosen by position. The position
 * given at construction is written both to the field and to the arguments, and initOtherView reads
 * it back from the arguments.
 */
package com.soltedor.org.malls.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.fragment.CcBaseListFragment;
import com.soltedor.org.malls.GoodsModel;

/**
 * position selects the log type. It is kept in the arguments, so a fragment the framework
 * re-creates through the no-argument constructor reads it back in initOtherView.
 */
@SuppressLint("ValidFragment")
public class MyMallListFragment extends CcBaseListFragment<GoodsModel> {

    int position = 0;

    public MyMallListFragment() {

    }

    public MyMallListFragment(int position) {
        this.position = position;
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        setArguments(bundle);
    }

    @Override
    public String getParam() {
        // Only positions 0 and 1 build a request; any other position leaves param null. The vipId
        // comes from the stored cardId user value.
        String param=null;
        switch (position){
            case 0:
                param = "<opType>getAllGiftLogs</opType>" +
                        "<vipId>" + commomUtil.getUserInfoValue("cardId") + "</vipId>" +
                        "<type>0</type>";
                break;
            case 1:
                param = "<opType>getAllGiftLogs</opType>" +
                        "<vipId>" + commomUtil.getUserInfoValue("cardId") + "</vipId>" +
                        "<type>1</type>";
                break;
        }
        return param;
    }

    @Override
    protected GoodsModel getObj() {
        return new GoodsModel();
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        // Reads the value with a default of 0, so arguments that lack the position key fall back
        // to the first log type.
        position = getArguments().getInt("position", 0);
        setListViewStart(new PullToRefreshBase.OnRefreshListener<PullToRefreshBase>() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                getThreadType(1, true);
            }

        });
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        // Both known positions get the same MyMallsListAdapter, so the tabs differ only in the
        // type that getParam sends. Any other position returns null.
        CcBaseAdapter adapter=null;
        switch (position){
            case 0:
                adapter = new MyMallsListAdapter(baseContext, commomUtil);
                break;
            case 1:
                adapter = new MyMallsListAdapter(baseContext, commomUtil);
                break;
        }
        return adapter;
    }

}
