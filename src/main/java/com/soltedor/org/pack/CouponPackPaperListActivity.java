/*
 * Screen whose title bar has two tabs, each switching to its own pager of three pages titled from
 * mTitles. The first pager holds the pending, used and expired fragments; the second holds three
 * MyCarCouponlListFragment instances for positions 0 to 2. select shows one pager with its tab
 * strip and hides the other pair. Each pager and its strip are kept in step by listeners in both
 * directions. couponType is read from the intent in initDefaultDatas and is applied at the end of
 * initView when it is not 0.
 */
package com.soltedor.org.pack;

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
import com.soltedor.org.base.circle.view.viewpager.MyViewPager;
import com.soltedor.org.main.TabEntity;
import com.soltedor.org.mine.fragment.AlreadyUseFragment;
import com.soltedor.org.mine.fragment.ExpiredUseFragment;
import com.soltedor.org.mine.fragment.PendingUseFragment;
import com.soltedor.org.mine.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponPackPaperListActivity extends BaseActivity{
    MyCommonTabLayout commonTabLayout;
    MyCommonTabLayout commonTabLayout2;
    private MyPagerAdapter mAdapter;
    private MyPagerAdapter mAdapter2;
    private MyViewPager mViewPager;
    private MyViewPager mViewPager2;
    /**
     * Shared by both tab strips, so both always show the same three titles.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final String[] mTitles = {
            "未使用", "已使用", "已过期"
    };
    /**
     * Refilled by getListFragment, which clears it first.
     */
    List<Fragment> mFragments = new ArrayList<Fragment>();
    List<Fragment> list2 = new ArrayList<Fragment>();
    /**
     * Index of the title tab: 0 shows the first pager, 1 the second.
     */
    int couponType = 0;
    int position = 0;
    int position2 = 0;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pack_coupon);
    }

    @Override
    public void initView() {

        initTitle();
        // One tab entry per title, with 0 passed for both icon arguments.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i],0,0));
        }
        commonTabLayout = (MyCommonTabLayout) initView(R.id.coupon_title);
        commonTabLayout.setTabData(mTabEntities);
        commonTabLayout2 = (MyCommonTabLayout) initView(R.id.coupon_title2);
        commonTabLayout2.setTabData(mTabEntities);

        StatusBarCompat.compatByColorId(this,R.color.title_bg);
        View decorView = getWindow().getDecorView();
        mViewPager =(MyViewPager) ViewFindUtils.find(decorView, R.id.vPager);
        mViewPager2 =(MyViewPager) ViewFindUtils.find(decorView, R.id.vPager2);
        // With only three pages, a limit of 3 keeps every page of each pager alive rather than
        // destroying pages while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager2.setOffscreenPageLimit(3);
        // Both adapters share one fragment manager; FragmentPagerAdapter tags fragments with the
        // pager's view id, so the two pagers, having different ids, do not collide.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(),getListFragment());
        mAdapter2 = new MyPagerAdapter(getSupportFragmentManager(),getListFragment2());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip on the swiped page.
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager2.setAdapter(mAdapter2);
        mViewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout2.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For 0 nothing is switched, so the initial visibility of the two pagers comes from the
        // inflated layout.
        if(couponType != 0){
            titleLayout.title_center_tab.setCurrentTab(couponType);
            select(couponType);
        }
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager fires onPageSelected, which sets the same tab on the strip
                // again.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        commonTabLayout2.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager2.setCurrentItem(position);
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
    @Override
    public void registerReceivers() {
        super.registerReceivers();
    }

    @Override
    public void initDefaultDatas(Intent intent) {
        super.initDefaultDatas(intent);
        // Defaults to 0, the first title tab, when the extra is absent.
        couponType = intent.getIntExtra("couponType",0);
    }

    /**
     * The fragments are added in the same order as mTitles, which MyPagerAdapter uses for page
     * titles.
     */
    public List<Fragment> getListFragment(){
        mFragments.clear();
        PendingUseFragment f1=new PendingUseFragment();
        AlreadyUseFragment f2=new AlreadyUseFragment();
        ExpiredUseFragment f3=new ExpiredUseFragment();
        mFragments.add(f1);
        mFragments.add(f2);
        mFragments.add(f3);
        return mFragments;
    }
    /**
     * Each fragment gets its index as its position; unlike getListFragment, this appends without
     * clearing list2.
     */
    public List<Fragment> getListFragment2(){
        MyCarCouponlListFragment fragment0 = new MyCarCouponlListFragment(0);
        MyCarCouponlListFragment fragment1 = new MyCarCouponlListFragment(1);
        MyCarCouponlListFragment fragment2 = new MyCarCouponlListFragment(2);
        list2.add(fragment0);
        list2.add(fragment1);
        list2.add(fragment2);
        return list2;
    }
    /**
     * Sets up the two title tabs; choosing one calls select with its index.
     */
    protected void initTitle(){
        initTitleView();
        titleLayout.setDefault();
        titleLayout.initCenterTabLayout();
        titleLayout.title_center_tab.setTabData(new String[]{"优惠券","停车券"});
        titleLayout.title_center_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                select(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Any value other than 0 or 1 only updates couponType and leaves visibility unchanged.
     */
    private void select(int position) {
        couponType = position;
        if(position == 0){
            mViewPager.setVisibility(View.VISIBLE);
            mViewPager2.setVisibility(View.GONE);
            commonTabLayout.setVisibility(View.VISIBLE);
            commonTabLayout2.setVisibility(View.GONE);
        }else if(position == 1){
            mViewPager.setVisibility(View.GONE);
            mViewPager2.setVisibility(View.VISIBLE);
            commonTabLayout.setVisibility(View.GONE);
            commonTabLayout2.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Page titles are looked up in mTitles by position, so a list longer than three entries would
     * index past that array.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * This initial list is replaced by the one passed to the constructor.
         */
        List<Fragment> list = new ArrayList<Fragment>();

        public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

    }
}
