/*
 * Shows the parking-coupon screen as three list fragments (pending, used and expired) in a
 * ViewPager, kept in step with a tab strip above it. initView builds the fragments and the tab
 * entries in the same order, then wires both widgets to each other: a swipe selects the matching
 * tab, and a tab tap moves the pager. The inner pager adapter reads mFragments and mTitles by the
 * same position, so the two lists must stay aligned.
 */
package com.soltedor.org.park.parkcoupon;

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
import com.soltedor.org.park.parkcoupon.fragmen.ParkcouponAlreadyFragmen;
import com.soltedor.org.park.parkcoupon.fragmen.ParkcouponExpiredFragmen;
import com.soltedor.org.park.parkcoupon.fragmen.ParkcouponPendingFragmen;

import java.util.ArrayList;

/**
 * 停车券
 */
public class ParkCouponActivity  extends BaseActivity{
    ParkcouponPendingFragmen parkcouponPendingFragmen;//待使用
    ParkcouponAlreadyFragmen parkcouponAlreadyFragmen;//已使用
    ParkcouponExpiredFragmen parkcouponExpiredFragmen;//已过期
    /**
     * Page order is fixed by the add calls in initView: index 0 pending, 1 used, 2 expired.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    MyCommonTabLayout commonTabLayout;
    /**
     * Entry i is both the tab label and the page title for mFragments entry i; getPageTitle
     * indexes this array by pager position, so it needs at least as many entries as mFragments (3
     * each here).
     */
    private final String[] mTitles = {"待使用", "已使用", "已过期"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_packcoupon);
    }

    @Override
    public void initDefaultData(Intent intent)
    {
    }

    @Override
    public void initView() {

        initTitleView(0,null);
        titleLayout.setDefault("停车券");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        parkcouponPendingFragmen =new ParkcouponPendingFragmen();
        parkcouponAlreadyFragmen =new ParkcouponAlreadyFragmen();
        parkcouponExpiredFragmen = new ParkcouponExpiredFragmen();
        mFragments.add(parkcouponPendingFragmen);
        mFragments.add(parkcouponAlreadyFragmen);
        mFragments.add(parkcouponExpiredFragmen);
        for (int i = 0; i < mTitles.length; i++) {
            // One tab entry per title, so the tab strip gets exactly as many tabs as there are
            // pages.
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        View decorView = getWindow().getDecorView();
        mViewPager = (ViewPager)  ViewFindUtils.find(decorView, R.id.parkcoupon_viewpager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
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
        commonTabLayout = (MyCommonTabLayout)  ViewFindUtils.find(decorView, R.id.parkcoupon_title);
        commonTabLayout.setTabData(mTabEntities);
        // Tapping tab i moves the pager to page i, and the pager's onPageSelected then reports i
        // back to the tab strip, so both widgets end on the same index.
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

    @Override
    public void getData() {

    }
    /**
     * Returns the fragments already built in initView instead of creating them in getItem, so each
     * page keeps the same instance; getCount follows mFragments and titles come from mTitles at
     * the same position.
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
