/*
 * Shows the user's saved shops, events and coupons as three pages of a swipeable pager, kept in
 * step with a tab bar, plus a title-bar button that switches the visible page into a multi-select
 * edit mode. The order of mFragments, mTitles and mTabEntities must match, because the pager
 * adapter, the tab bar and the page listener all look items up by the same position. Each page is
 * cast to IEditEvent, so every fragment in mFragments has to implement it. While edit mode is on,
 * tab taps and swiping are blocked, so the page being edited cannot change until the user
 * confirms.
 */
package com.soltedor.org.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.tablayout.MyCommonTabLayout;
import com.soltedor.org.base.circle.view.viewpager.MyViewPager;
import com.soltedor.org.base.refresh.interfaceclass.IEditEvent;
import com.soltedor.org.collection.fragment.CollectionCouponFragment;
import com.soltedor.org.collection.fragment.CollectionEventFragment;
import com.soltedor.org.collection.fragment.CollectionShopFragment;
import com.soltedor.org.main.TabEntity;
import com.soltedor.org.mine.utils.ViewFindUtils;

import java.util.ArrayList;

/**
 * 我的收藏
 * */
public class MineCollocetionActivity extends BaseActivity {

    MyCommonTabLayout commonTabLayout;
    MyViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Pages in display order; index i here must match mTitles[i] and tab i.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    CollectionShopFragment collectionShopFragment;
    CollectionEventFragment collectionEventFrament;
    CollectionCouponFragment collectionCouponFragment;
    private final String[] mTitles = {"店铺", "活动", "优惠券"};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon);
    }

    @Override
    public void initDefaultData(Intent bundle) {

    }

    @Override
    public void initView() {

        // Must run before titleLayout is used on the following lines.
        initTitleView(0, null);
        titleLayout.setDefault("我的收藏");//设置标题
        // One button toggles edit mode: pressing it while editing confirms and leaves edit mode,
        // pressing it otherwise enters edit mode.
        titleLayout.initRightButton1("删除", 0, new View.OnClickListener() {//初始化右面按钮一
            @Override
            public void onClick(View v) {
                if (isOpenEdit) {
                    titleLayout.title_right_button1.setText("删除");//设置文字
                    // Only a non-empty selection is sent, so confirming with nothing ticked just
                    // leaves edit mode without a request.
                    if (((IEditEvent) mFragments.get(mViewPager.getCurrentItem())).getEditList().size() > 0) {
                        ((IEditEvent) mFragments.get(mViewPager.getCurrentItem())).sendEditList();
                    }
                } else {
                    titleLayout.title_right_button1.setText("确定");//设置文字
                }
                // Reads isOpenEdit before it is flipped: entering edit passes false and locks the
                // tabs, leaving passes true and frees them.
                commonTabLayout.setCanSelect(isOpenEdit);
                isOpenEdit = !isOpenEdit;//相反
                // Uses the flipped value, so swiping is disabled exactly while editing.
                mViewPager.setNoScroll(isOpenEdit);
                ((IEditEvent) mFragments.get(mViewPager.getCurrentItem())).openEdit(isOpenEdit);
            }
        });
        StatusBarCompat.compatByColorId(this, R.color.title_bg);

        collectionShopFragment = new CollectionShopFragment();
        collectionEventFrament = new CollectionEventFragment();
        collectionCouponFragment = new CollectionCouponFragment();

        mFragments.add(collectionShopFragment);
        mFragments.add(collectionEventFrament);
        mFragments.add(collectionCouponFragment);

        for (int i = 0; i < mTitles.length; i++) {
            // Tabs get no icons, only the titles.
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        View decorView = getWindow().getDecorView();
        mViewPager = ViewFindUtils.find(decorView, R.id.coupon_viewpager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With three pages and a limit of three, every page stays alive, so lists and selections
        // survive switching tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // commonTabLayout is assigned further down, but this callback only fires after a page
        // change, once initView has finished.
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
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Blocks tab changes during edit so the selection cannot leave the page being
                // edited.
                if (isOpenEdit) {
                    showToast("请先完成页面的操作!");
                } else {
                    mViewPager.setCurrentItem(position);
                }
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
     * True while edit mode is on; shared by the title button and the tab listener.
     */
    boolean isOpenEdit = false;

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        addReceivers("closeActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message handlerMsg) {

            }
        });
    }

    /**
     * Serves the fragments built in initView by position; titles come from mTitles at the same
     * index.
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
            // Returns the prebuilt instances, so each page is the same object that the title
            // button casts and calls.
            return mFragments.get(position);
        }
    }



}
