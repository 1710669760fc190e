/*
 * Shows a list of records split across three swipeable tabs, and each tab is a
 * SelfPointHisFragment built with a state value (0, 1 or -1) that it sends to the server. initView
 * creates the fragments and tab entries in the same order as mTitles, so index i means the same
 * state in the pager, the adapter and the tab bar. A page-change listener and a tab-select
 * listener mirror each other. Swiping moves the tab indicator, and tapping a tab moves the pager.
 */
package com.soltedor.org.point;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.tablayout.MyCommonTabLayout;
import com.soltedor.org.main.TabEntity;
import com.soltedor.org.mine.utils.ViewFindUtils;
import com.soltedor.org.point.fragment.SelfPointHisFragment;

import java.util.ArrayList;

public class SelfPoinHisActivity  extends BaseActivity{
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * These titles are index-aligned with mFragments and mTabEntities, and getPageTitle reads them
     * by pager position. Adding a tab needs both a title here and a matching fragment in initView.
     */
    private final String[] mTitles = {
            "待审核", "已审核", "未通过"
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    MyPagerAdapter mAdapter;

    ViewPager mViewPager;
    MyCommonTabLayout commonTabLayout;
    SelfPointHisFragment fragment1,fragment2,fragment3;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mineevent);
    }

    @Override
    public void getData() {

    }

    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void initView() {
        initTitleView(0,null);
        titleLayout.setDefault("上传记录");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        // The state values 0, 1 and -1 become the fragment's "state" request parameter, and their
        // order must follow mTitles.
        fragment1 = new SelfPointHisFragment(0);
        fragment2 = new SelfPointHisFragment(1);
        fragment3 = new SelfPointHisFragment(-1);

        mFragments.add(fragment1);
        mFragments.add(fragment2);
        mFragments.add(fragment3);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        View mDecorView = getWindow().getDecorView();
        mViewPager = ViewFindUtils.find(mDecorView, R.id.mine_event_viewpager);
        mAdapter=new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The limit equals the fragment count (3), so every page stays alive and keeps its loaded
        // list when the user switches tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // commonTabLayout is assigned further down in initView. This callback only runs
                // after initView has returned, so the field is set by then.
                commonTabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        commonTabLayout = ViewFindUtils.find(mDecorView, R.id.mine_event_title);
        commonTabLayout.setTabData(mTabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager here also fires onPageSelected, which sets the same tab again
                // without harm.
                mViewPager.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * getItem hands out the fragments prebuilt in mFragments rather than creating new ones, so
     * position i always returns the fragment for state i.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
