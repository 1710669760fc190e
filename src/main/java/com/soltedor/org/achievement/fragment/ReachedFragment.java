/*
 * Lists the unlocked achievements. It requests the same achievement list as the not-reached tab
 * for the current card code. On both refresh and update it removes every item whose status is 0.
 * It then shows the empty view if nothing is left, or otherwise passes the rest on to the base
 * class.
 */
package com.soltedor.org.achievement.fragment;

import com.soltedor.org.achievement.adapter.ReachedAdapter;
import com.soltedor.org.achievement.model.ReachedModel;
import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;

/**
 * type:已解锁的列表
 */
public class ReachedFragment extends NewBaseListFragment<ReachedModel> {
    @Override
    public String getUrl() {
        return "http://mall.example:8080/app/api/achievement/getAchievementList";//获取成就信息
    }

    @Override
    public Object[] getParam() {
        return new Object[]{"cardCode", getCardCode()};
    }

    @Override
    protected Class getObjClz() {
        return ReachedModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {

    }
    /**
     * Only delegates to the base class with the same data code.
     */
    @Override
    protected void updateList(int dataCode) {
        super.updateList(dataCode);
    }

    @Override
    protected void onHasDataEventForUpdate() {
        //在这里先过滤一下出来  然后在判断进来
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getStatus() == 0) {
                list.get(i).getAchName();
                list.remove(i);
            }

        }
        // If every returned item has status 0, the empty view is shown.
        if (list.size() == 0) {
            loadFrameLayout.showEmptyView();
        } else {
            // As in the refresh path, the hand-off goes to super.onHasDataEventForRefresh.
            super.onHasDataEventForRefresh ();
        }
    }

    @Override
    protected void onHasDataEventForRefresh() {
        //在这里先过滤一下出来  然后在判断进来
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getStatus() == 0) {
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
        // The adapter wraps mData.
        return new ReachedAdapter(baseContext,mData);
    }



}
