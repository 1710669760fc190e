/*
 * Lists the achievements not yet unlocked. It requests the full achievement list for the current
 * card code. On both the refresh and the update path it removes every item whose status is 1. It
 * then shows the empty view if nothing is left, or otherwise passes the remaining items on to the
 * base class.
 */
package com.soltedor.org.achievement.fragment;

import com.soltedor.org.achievement.adapter.NotReachedAdapter;
import com.soltedor.org.achievement.model.NotReachedModel;
import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;

/**
 * type:未解锁的列表
 */
public class NotReachedFragment extends NewBaseListFragment<NotReachedModel> {
    @Override
    public String getUrl() {
        return "http://mall.example:8080/app/api/achievement/getAchievementList";//获取成就信息
    }

    @Override
    public Object[] getParam() {
        // A flat array with the name "cardCode" followed by its value.
        return new Object[]{"cardCode", getCardCode()};
    }

    @Override
    protected Class getObjClz() {
        return NotReachedModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {

    }
    @Override
    protected void onHasDataEventForUpdate() {
        //在这里先过滤一下出来  然后在判断进来
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getStatus() == 1) {
                list.remove(i);
            }

        }
        // A server reply made up only of unlocked items ends up here and shows the empty view.
        if (list.size() == 0) {
            loadFrameLayout.showEmptyView();
        } else {
            // Both the update path and the refresh path hand off to
            // super.onHasDataEventForRefresh, not to the update variant.
            super.onHasDataEventForRefresh ();
        }
    }

    @Override
    protected void onHasDataEventForRefresh() {
        //在这里先过滤一下出来  然后在判断进来
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getStatus() == 1) {
                list.remove(i);
            }

        }
        if (list.size() == 0) {
            loadFrameLayout.showEmptyView();
        } else {
            super.onHasDataEventForRefresh ();
        }
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // The adapter is built over mData.
        return new NotReachedAdapter(baseContext,mData);
    }



}
