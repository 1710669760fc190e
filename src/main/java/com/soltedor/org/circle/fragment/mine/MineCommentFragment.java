/*
 * Lists the comments the user has written, paged by the last item's id. newInstance puts cardCode
 * in the arguments and hasBundle reads it back before loading. A "commentAdd" broadcast,
 * registered on the host BaseActivity, reloads the list at once. Pull to refresh and load more
 * call getThreadType with 1 and 2.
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
import com.soltedor.org.circle.adapter.mine.MineCommentAdapter;
import com.soltedor.org.circle.model.CommentModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class MineCommentFragment extends NewBaseListFragment<CommentModel> {

    String cardCode;

    public static MineCommentFragment newInstance(String cardCode) {
        MineCommentFragment fragment = new MineCommentFragment();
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
    public ListType getListType() {
        return ListType.RecylerView;
    }

    @Override
    public String getUrl() {
        return "http://api.example:8080/app/api/comment/getTopicCommentByMemberId";
    }

    @Override
    public PageType getPageType() {
        return PageType.BY_LAST_ID;
    }

    @Override
    public Object[] getParam() {
        // firstId sends lastId as the cursor; paginationType 1 is fixed.
        return new Object[]{"cardCode", cardCode, "paginationType", 1, "firstId", lastId, "size", pageSize};
    }

    @Override
    protected Class getObjClz() {
        return CommentModel.class;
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
     * getActivity() is cast to BaseActivity, so the fragment must be hosted by one.
     */
    @Override
    protected void initOtherView() {
        ((BaseActivity) getActivity()).addReceivers("commentAdd", new CcBroadcastReceiver() {
            // The reload after a new comment calls getThreadType(1, false), while both pull
            // actions pass true.
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                //新增评论后直接刷新
                getThreadType(1, false);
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
        return new MineCommentAdapter(baseContext, mData);
    }
}
