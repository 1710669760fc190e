/*
 * Shows the achievements screen with two tabs, unlocked and not yet unlocked, each tab a list
 * fragment in a ViewPager. initView builds both fragments and one tab entry per title. It then
 * links the pager and the custom tab strip both ways, so a swipe selects the matching tab and a
 * tab tap moves the pager. mFragments and mTitles share indices, so position 0 is always the
 * reached list and position 1 the not-reached list.
 */
package com.soltedor.org.achievement;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.soltedor.org.R;
import com.soltedor.org.achievement.fragment.NotReachedFragment;
import com.soltedor.org.achievement.fragment.ReachedFragment;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.tablayout.MyCommonTabLayout;
import com.soltedor.org.main.TabEntity;
import com.soltedor.org.mine.utils.ViewFindUtils;

import java.util.ArrayList;

/**
 * type:我的成就
 */
public class AchievementActivity extends BaseActivity {
    ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index i labels mFragments.get(i), so this order must match the order in which initView adds
     * the fragments.
     */
    private final String[] mTitles = {
            "已解锁", "未解锁"
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    MyCommonTabLayout commonTabLayout;
    ReachedFragment reachedFragmen;
    NotReachedFragment notReachedFragmen;

    /**
     * Left empty: the two fragments declare their own request URL and parameters, so the activity
     * loads nothing itself.
     */
    @Override
    public void getData() {

    }

    @Override
    public void initDefaultData(Intent bundle) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_achievement);
    }

    MyPagerAdapter mAdapter;

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("我的成就");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        reachedFragmen = new ReachedFragment();
        notReachedFragmen = new NotReachedFragment();
        mFragments.add(reachedFragmen);
        mFragments.add(notReachedFragmen);
        // Adds one tab entry per title, so the tab strip and the pager both have exactly two
        // entries.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        View decorView = getWindow().getDecorView();
        mViewPager = (ViewPager) ViewFindUtils.find(decorView, R.id.achievement_viewpager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // commonTabLayout is only assigned further down, and this listener reads it only later,
        // when a page is selected.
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
        // The tab strip gets the same entries, in the same order, as the pager's fragments.
        commonTabLayout = (MyCommonTabLayout) ViewFindUtils.find(decorView, R.id.achievement_title);
        commonTabLayout.setTabData(mTabEntities);
        // A tab tap moves the pager, which fires onPageSelected for a different page and sets that
        // same tab again.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * Returns the fragments already built in initView instead of creating new ones in getItem. The
     * page count and the titles come from the same shared lists.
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
