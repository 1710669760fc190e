/*
 * Hosts the user's coupon wallet as three swipeable pages (pending, used, expired) under a
 * matching tab strip. initView builds the three fragments and the tab entries in the same order as
 * mTitles, so a page index and a tab index always point to the same list. Two listeners keep the
 * strip and the ViewPager in step: swiping moves the tab, and tapping a tab moves the pager. A
 * "closeActivity" broadcast refreshes the pending page instead of closing this screen.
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

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.tablayout.MyCommonTabLayout;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.main.TabEntity;
import com.soltedor.org.mine.fragment.AlreadyUseFragment;
import com.soltedor.org.mine.fragment.ExpiredUseFragment;
import com.soltedor.org.mine.fragment.PendingUseFragment;
import com.soltedor.org.mine.utils.ViewFindUtils;

import java.util.ArrayList;

public class MineCouponActivity extends BaseActivity {

	ViewPager mViewPager;
	MyCommonTabLayout commonTabLayout;
	private MyPagerAdapter mAdapter;
	AlreadyUseFragment alreadyUseFragment;
	ExpiredUseFragment expiredUseFragment;
	PendingUseFragment pendingUseFragment;

	/**
	 * Filled once in initView; its order (pending, used, expired) must match mTitles, because the
	 * adapter and the tabs share these indexes.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private final String[] mTitles = {"待使用", "已使用", "已过期"};
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	/**
	 * Static, so it is shared by every instance and is overwritten each time initDefaultData runs.
	 */
	public static UserInfo userInfo;


	@Override
	public void setRootView() {
		setContentView(R.layout.activity_coupon);
	}

	@Override
	public void initView() {
		initTitleView(0, null);
		titleLayout.setDefault("我的券包");
		StatusBarCompat.compatByColorId(this, R.color.title_bg);
		pendingUseFragment=new PendingUseFragment();
		alreadyUseFragment=new AlreadyUseFragment();
		expiredUseFragment=new ExpiredUseFragment();
		mFragments.add(pendingUseFragment);
		mFragments.add(alreadyUseFragment);
		mFragments.add(expiredUseFragment);


		for (int i = 0; i < mTitles.length; i++) {
			// The two zeros stand in for the tab icons; the tabs show only text.
			mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
		}
		View decorView = getWindow().getDecorView();
		mViewPager = ViewFindUtils.find(decorView, R.id.coupon_viewpager);
		mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// onPageSelected reads commonTabLayout, which is only assigned a few lines below, so the
		// strip must be set up before any page change can fire.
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
				// Tapping a tab moves the pager, which fires onPageSelected and sets the same tab
				// again, so the two stay in step without a loop.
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
				// Here the broadcast does not finish the activity. It reloads the pending list,
				// since a coupon acted on elsewhere may no longer belong there.
				pendingUseFragment.refresh();
			}
		});
	}

	/**
	 * Serves the prebuilt fragments from mFragments by position instead of creating new ones, so
	 * getItem hands out the same three instances the activity holds fields for.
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
