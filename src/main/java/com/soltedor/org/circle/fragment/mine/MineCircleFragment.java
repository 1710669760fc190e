/*
 * Lists the circles the user belongs to, paged by the last item's id, and keeps them in sync
 * through broadcasts. newInstance stores cardCode in the arguments and hasBundle reads it back.
 * initOtherView registers two receivers. "refreshCircle" replaces an updated circle in place.
 * "joinCircle" moves a joined circle to the top or drops a left one, then broadcasts
 * "refreshCircleCount" with the same join flag. The host activity must be a BaseActivity for the
 * receivers to register.
 */
package com.soltedor.org.circle.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.circle.adapter.mine.MineCircleAdapter;
import com.soltedor.org.circle.model.CirCleModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class MineCircleFragment extends NewBaseListFragment<CirCleModel> {

    String cardCode;

    public static MineCircleFragment newInstance(String cardCode) {
        MineCircleFragment fragment = new MineCircleFragment();
        Bundle args = new Bundle();
        args.putString("cardCode", cardCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void hasBundle(Bundle bundle) {
        super.hasBundle(bundle);
        cardCode = bundle.getString("cardCode");
    }

    @Override
    public String getUrl() {
        return "http://api.example:8080/app/api/society/getSocietyListByMemberId";
    }

    @Override
    public ListType getListType() {
        return ListType.RecylerView;
    }

    @Override
    public PageType getPageType() {
        return PageType.BY_LAST_ID;
    }

    @Override
    public Object[] getParam() {
        // firstId carries lastId as the cursor; paginationType 1 and type 0 are sent as fixed
        // values.
        return new Object[]{"cardCode", cardCode, "paginationType", 1, "firstId", lastId, "type", 0, "size", pageSize};
    }

    @Override
    protected Class getObjClz() {
        return CirCleModel.class;
    }


    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    public boolean getShowImageNone() {
        return false;
    }

    /**
     * The receivers use adapter, so they must not fire before the list adapter exists.
     */
    @Override
    protected void initOtherView() {

        ((BaseActivity) getActivity()).addReceivers("refreshCircle", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                CirCleModel couModel = intent.getParcelableExtra("cirCleModel");
                adapter.set(couModel, couModel);
            }
        });
        ((BaseActivity) getActivity()).addReceivers("joinCircle", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                CirCleModel couModel = intent.getParcelableExtra("cirCleModel");
                boolean isJoin = intent.getBooleanExtra("isJoin", false);
                if (isJoin) {//加入
                    // Removing before adding at 0 keeps a circle already in the list from
                    // appearing twice.
                    mData.remove(couModel);
                    adapter.add(0, couModel);//加入到头部
                } else {//退出
                    adapter.remove(couModel);
                    // After leaving, a short list reloads to pull in the next circle; with
                    // pageSize 10, dropping from 10 to 9 reloads. A list that already had more
                    // rows does not.
                    if (mData.size() < pageSize) {//重新加载拿到下一条数据
                        getThreadType(0, true);
                    }
                }
                baseContext.sendBroadcast(new Intent("refreshCircleCount").putExtra("isJoin", isJoin));
            }
        });
        // Lets the refresh layout scroll together with any scrolling parent it sits in.
        refreshLayout.setEnableNestedScroll(true);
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
    }


    @Override
    protected SuperAdapter getListAdapter() {
        return new MineCircleAdapter(baseContext, mData);
    }
}
