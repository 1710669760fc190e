/*
 * Shows a paged list of events in a refreshable list with a title bar, building its request from a
 * fixed URL plus the user's card code and the current page and page size read from the base class.
 * The base class drives the loading; this class supplies the URL, parameters, model class and
 * adapter, and wires pull-down and pull-up to getThreadType.
 */
package com.soltedor.org.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.StatusBarUtil;
import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.event.ListEventAdapter;
import com.soltedor.org.event.model.EventModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.autolayout.utils.AutoUtils;

public class EventListFrament extends NewBaseListFragment<EventModel> {

    LinearLayout title;

    @Override
    public String getUrl() {
        return "http://mall.example:8080/app/api/activity/getActivityList";
    }

    @Override
    public Object[] getParam() {
        // The parameters are a flat array of alternating keys and values, so each key must be
        // followed by its value; page and pageSize are read from base-class fields each time this
        // runs.
        return new Object[]{"cardCode", commomUtil.getUserInfo().getCardCode(), "page", page, "size", pageSize};
    }

    @Override
    protected Class getObjClz() {
        return EventModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("活动");
        titleLayout.title_left_imageView.setVisibility(View.GONE);
        viewStubTop.setLayoutResource(R.layout.title_image);
        title = (LinearLayout) viewStubTop.inflate();
        AutoUtils.auto(title);
        // Pull-down refresh passes 1 to getThreadType and pull-up load-more passes 2; both pass
        // true as the second argument.
        setListViewBoth(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getThreadType(2, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getThreadType(1, true);
            }
        });
        // Runs after the title layout is set up, so the padding is applied to the configured title
        // bar.
        StatusBarUtil.setPaddingSmart(getActivity(), titleLayout);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // The adapter is stored in the inherited field as well as returned, and it is built over
        // the base class's mData list.
        adapter = new ListEventAdapter(getContext(), mData);
        return adapter;
    }
}
