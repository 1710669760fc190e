/*
 * Shows a shop's photos on three pages, one ShopPhotoFragment per type 0, 1 and 2, all for the
 * same shop id, inside a ViewPager linked to a tab strip. initDefaultData stores the shop id from
 * the "shopId" intent extra, and initView builds the fragments from it, so the id must be stored
 * before initView runs or every fragment gets null. Two listeners keep the pager and the tabs in
 * step, each moving the other.
 */
package com.soltedor.org.shop.photo;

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

import java.util.ArrayList;

/**
 * 商家相册
 */
public class ShopPhotoActivity extends BaseActivity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon);
    }

    /**
     * These fragments are created once in initView and kept in mFragments for the pager adapter.
     */
    ShopPhotoFragment shopPhotoFragment1, shopPhotoFragment2, shopPhotoFragment3;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Each array index is also the type passed to the fragment at that position (0 全部, 1 单品, 2
     * 环境). The tab count and the page titles both come from this array.
     */
    private final String[] mTitles = {"全部", "单品", "环境"};
    ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    MyCommonTabLayout commonTabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("商家相册");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);

        // The first argument is the photo type, matching the index in mTitles.
        shopPhotoFragment1 = ShopPhotoFragment.getInstance(0, shopId);
        shopPhotoFragment2 = ShopPhotoFragment.getInstance(1, shopId);
        shopPhotoFragment3 = ShopPhotoFragment.getInstance(2, shopId);
        mFragments.add(shopPhotoFragment1);
        mFragments.add(shopPhotoFragment2);
        mFragments.add(shopPhotoFragment3);
        // Each tab gets only a title; both icon ids are 0.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        View decorView = getWindow().getDecorView();
        mViewPager = ViewFindUtils.find(decorView, R.id.coupon_viewpager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The listener uses commonTabLayout only when a page is selected, which happens after it
        // is assigned below, so registering it first is harmless.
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
        commonTabLayout = ViewFindUtils.find(decorView, R.id.coupon_title);
        commonTabLayout.setTabData(mTabEntities);
        // A tab tap moves the pager; the pager's onPageSelected then sets the same tab again,
        // which does not loop.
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

    private String shopId;

    /**
     * Nothing is loaded here; each fragment supplies its own request URL and parameters to its
     * base list.
     */
    @Override
    public void getData() {

    }

    @Override
    public void initDefaultData(Intent intent) {
        // This is null when the intent has no "shopId" extra.
        shopId = intent.getStringExtra("shopId");
    }


    /**
     * Serves the prebuilt fragments from mFragments instead of creating new ones, with mTitles
     * giving the page titles. Position i of both lists must refer to the same photo type.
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
