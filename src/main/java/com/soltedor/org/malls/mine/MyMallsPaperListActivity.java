/*
 * Tab host for the user's exchanges that pairs two titles with two MyMallListFragment instances,
 * for positions 0 and 1.
 */
package com.soltedor.org.malls.mine;

import android.support.v4.app.Fragment;

import com.soltedor.org.base.activity.CcBaseThreeFramentActivity;

import java.util.ArrayList;
import java.util.List;

public class MyMallsPaperListActivity extends CcBaseThreeFramentActivity {
    @Override
    public String[] getListTitle() {
        return new String[]{"未使用", "已使用"};
    }


    @Override
    public List<Fragment> getListFragment() {
        // The fragment order must match getListTitle: 未使用 goes with position 0 (type 0 logs) and
        // 已使用 with position 1.
        List<Fragment> list = new ArrayList<>();
        MyMallListFragment purchasedFragment = new MyMallListFragment(0);
        MyMallListFragment refundingFragment = new MyMallListFragment(1);
        list.add(purchasedFragment);
        list.add(refundingFragment);
        return list;
    }


    @Override
    protected void initTitle() {
        initTitleView();
        titleLayout.setDefault("我的积分兑换");
    }

    @Override
    public void onSelect(int position) {

    }
}
