/*
 * Displays event type 0 as a titled list, with an image header inflated into the top stub under
 * the title bar. It uses the same member event endpoint as MineEventFragment, but the type is
 * fixed instead of passed in, and isAutoLoad is turned off. initOtherView sets the title text,
 * hides the left title image and inflates the header. It then wires refresh and load-more to
 * getThreadType and finally pads the title bar for the status bar.
 */
package com.soltedor.org.event.mine.fragment;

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

public class OnGoingFragment extends NewBaseListFragment<EventModel> {

    LinearLayout title;

    @Override
    public String getUrl() {
        return "http://api.mall.example:8080/mall/api/activity/getActivityByMemberId";
    }

    @Override
    public Object[] getParam() {
        // Type is hard-coded to 0 here, whereas MineEventFragment sends its constructor value.
        return new Object[]{"cardCode", getCardCode(),"paginationType", 0,"page", page, "size", pageSize,"type", 0};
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
        // The layout resource has to be set before inflate. A ViewStub can be inflated only once,
        // so this setup must run once per view.
        viewStubTop.setLayoutResource(R.layout.title_image);
        title = (LinearLayout)viewStubTop.inflate();
        // The header is inflated after the base layout already exists, so it is passed to
        // AutoUtils on its own.
        AutoUtils.auto(title);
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
        // Runs after the title bar is configured, so the status-bar padding applies to the final
        // title layout.
        StatusBarUtil.setPaddingSmart(getActivity(), titleLayout);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        adapter = new ListEventAdapter(getContext(), mData);
        return adapter;
    }

}
