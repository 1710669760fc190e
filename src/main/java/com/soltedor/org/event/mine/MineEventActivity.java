/*
 * Shows the user's events in two tabs, ongoing and ended, each a MineEventFragment inside a
 * ViewPager. The pager is kept in step with a tab strip. initView builds both fragments and the
 * tab entries in the same order as mTitles, so index i means the same page in the titles, tabs,
 * adapter and pager. Swiping the pager selects the matching tab, and selecting a tab moves the
 * pager.
 */
package com.soltedor.org.event.mine;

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
import com.soltedor.org.event.mine.fragment.MineEventFragment;
import com.soltedor.org.main.TabEntity;
import com.soltedor.org.mine.utils.ViewFindUtils;

import java.util.ArrayList;

public class MineEventActivity extends BaseActivity {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The order here fixes the page order. Index 0 pairs with the fragment built with 1, and index
     * 1 with the fragment built with 2.
     */
    private final String[] mTitles = {
            "进行中", "已结束"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    MineEventFragment onGoingFragment, overFragmen;
    ViewPager mViewPager;
    MyPagerAdapter mAdapter;
    MyCommonTabLayout commonTabLayout;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mineevent);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("我的活动");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);

        // Argument 1 goes with the first title and 2 with the second. The fragments are added in
        // that same order.
        onGoingFragment = new MineEventFragment(1);
        overFragmen = new MineEventFragment(2);
        mFragments.add(onGoingFragment);
        mFragments.add(overFragmen);

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        View mDecorView = getWindow().getDecorView();

        mViewPager = ViewFindUtils.find(mDecorView, R.id.mine_event_viewpager);


        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The limit equals the fragment count, which is 2. Both pages therefore stay created while
        // the user switches between them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // commonTabLayout is assigned further down, but this listener reads it only when a page is
        // selected, which happens after initView has finished.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        commonTabLayout = ViewFindUtils.find(mDecorView, R.id.mine_event_title);
        commonTabLayout.setTabData(mTabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab position maps directly to a pager index, because the tabs and fragments
                // were built in the same order.
                mViewPager.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public void initDefaultData(Intent intent) {

    }


    /**
     * Returns the prebuilt fragment instances rather than creating new ones. The count and titles
     * come from the same lists the tab strip uses.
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
            // Position is 0 or 1 here, matching the two entries of mTitles.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
