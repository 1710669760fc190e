/*
 * Shows the member's events as a paged list whose request "type" is chosen when the fragment is
 * created. The value is stored both in the field and in the arguments bundle, and hasBundle reads
 * it back when the base class hands the bundle over. The base list class then builds requests from
 * getUrl and getParam, using the current page and pageSize. Items are parsed as EventModel and
 * shown through a ListEventAdapter over the shared mData list, with pull-to-refresh and load-more
 * both wired up.
 */
package com.soltedor.org.event.mine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.event.ListEventAdapter;
import com.soltedor.org.event.model.EventModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * The fragment has a constructor that takes an argument, so the lint warning is suppressed. When
 * Android recreates a fragment it uses the no-argument constructor, so type survives only through
 * the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class MineEventFragment extends NewBaseListFragment<EventModel> {

    LinearLayout title;
    /**
     * Defaults to 1 when the fragment is built with the no-argument constructor and no bundle
     * supplies a value.
     */
    int type = 1;

    public MineEventFragment() {
    }

    public MineEventFragment(int type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    protected void hasBundle(Bundle bundle) {
        super.hasBundle(bundle);
        // Uses the same fallback of 1 as the field default, so a bundle without "type" behaves
        // like the no-argument constructor.
        type = bundle.getInt("type", 1);
    }

    @Override
    public String getUrl() {
        return "http://api.mall.example:8080/mall/api/activity/getActivityByMemberId";
    }

    @Override
    public Object[] getParam() {
        // Parameters are a flat array of alternating key and value; for example,
        // MineEventFragment(2) on the first page sends "type" 2 along with the base class's
        // current page and pageSize.
        return new Object[]{"cardCode", getCardCode(), "paginationType", 0, "page", page, "size", pageSize, "type", type};
    }

    @Override
    protected Class getObjClz() {
        return EventModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // 2: load more
                getThreadType(2, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 1: refresh
                getThreadType(1, true);
            }
        });

    }

    @Override
    protected SuperAdapter getListAdapter() {
        // The adapter is stored in the inherited field as well as returned, and it wraps the same
        // mData list the base class fills.
        adapter = new ListEventAdapter(getContext(), mData);
        return adapter;
    }

}
