/*
 * Hosts three coupon lists in a swipeable pager under a tab strip, in the order of mTitles:
 * pending, used and expired. Page swipes move the selected tab and tab taps move the pager, which
 * keeps the two on the same index. A "closeActivity" broadcast refreshes only the pending list.
 * The user info is read once at start into a static field.
 */
package com.soltedor.org.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.main.TabEntity;
import com.soltedor.org.mine.fragment.AlreadyUseFragment;
import com.soltedor.org.mine.fragment.ExpiredUseFragment;
import com.soltedor.org.mine.fragment.PendingUseFragment;
import com.soltedor.org.mine.utils.ViewFindUtils;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {

    CommonTabLayout commonTabLayout;
    /**
     * Index order here must match mTitles, because the pager takes the page title from mTitles and
     * the page from this list at the same position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "待使用", "已使用", "已过期"
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Static, so every instance shares it and code can read it without an instance;
     * initDefaultData overwrites it with the current user.
     */
    public static UserInfo userInfo;

    public CouponActivity() {
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon);
    }

    PendingUseFragment pendingUseFragment;
    AlreadyUseFragment alreadyUseFragment;
    ExpiredUseFragment expiredUseFragment;

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("我的券包");

        StatusBarCompat.compatByColorId(this, R.color.title_bg);

        pendingUseFragment = new PendingUseFragment();
        alreadyUseFragment = new AlreadyUseFragment();
        expiredUseFragment = new ExpiredUseFragment();

        // Added in tab order; a different order would show a list under the wrong title.
        mFragments.add(pendingUseFragment);
        mFragments.add(alreadyUseFragment);
        mFragments.add(expiredUseFragment);

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        View decorView = getWindow().getDecorView();
        mViewPager = ViewFindUtils.find(decorView, R.id.coupon_viewpager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // commonTabLayout is still null at this point, but it is assigned below before any page
        // change can fire, so the listener can rely on it.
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
                // Completes the two-way link: a tab tap moves the pager, and the pager's listener
                // above then selects the same tab again.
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
        userInfo = commomUtil.getUserInfo();
    }


    @Override
    public void registerReceivers() {
        super.registerReceivers();
        addReceivers("closeActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                // Relies on initView having created pendingUseFragment before the broadcast
                // arrives.
                pendingUseFragment.refresh();
            }
        });
    }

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
            // Indexes mTitles directly, so getCount must not exceed its three entries.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
