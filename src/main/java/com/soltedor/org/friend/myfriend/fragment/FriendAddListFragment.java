/*
 * Shows incoming friend requests that are waiting for verification. getParam builds the
 * getVerifyFriendList request for the current user, getObj supplies the FriendModel used for
 * parsed rows, and FriendAddListAdapter draws them. Pulling the list down reloads it through
 * getThreadType(1, true).
 */
package com.soltedor.org.friend.myfriend.fragment;

import android.annotation.SuppressLint;
import android.widget.ListView;

import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.fragment.CcBaseListFragment;
import com.soltedor.org.friend.adapter.FriendAddListAdapter;
import com.soltedor.org.friend.model.FriendModel;

public class FriendAddListFragment extends CcBaseListFragment<FriendModel> {
    /**
     * Android recreates fragments through the no-argument constructor, so this one needs the lint
     * suppression and the empty constructor below must be kept.
     */
    @SuppressLint("ValidFragment")
    public FriendAddListFragment(String userId, CommomUtil commomUtil) {
    }

    public FriendAddListFragment() {

    }

    public FriendAddListAdapter adapter;

    @Override
    public String getParam() {
        String param = "";
        url = "http://api.example:8080/photo/api/appFunction";
        param = "<opType>getVerifyFriendList</opType><userId>"+userId+"</userId>";
        return param;
    }

    @Override
    protected FriendModel getObj() {
        return new FriendModel();
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        // The refresh listener calls the same getThreadType(1, true) reload used by the other list
        // fragments here.
        setListViewStart(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getThreadType(1, true);
            }
        });
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        return new FriendAddListAdapter(getActivity(), commomUtil);
    }
}
