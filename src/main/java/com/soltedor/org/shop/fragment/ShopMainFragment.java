/*
 * Builds a five-tab shop browser. initView creates one ShopListFragment per title, shows them in a
 * ViewPager through MyPagerAdapter, and keeps a MyCommonTabLayout in step with it both ways. Page
 * swipes move the tab highlight and tab taps move the pager, so mFragments, mTitles and
 * mTabEntities must keep the same length and order. A search icon in the title bar opens
 * ShopSearchActivity.
 */
package com.soltedor.org.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.StatusBarUtil;
import com.soltedor.org.base.circle.view.tablayout.MyCommonTabLayout;
import com.soltedor.org.base.circle.view.viewpager.MyViewPager;
import com.soltedor.org.base.fragment.BaseFragment;
import com.soltedor.org.main.TabEntity;
import com.soltedor.org.shop.ShopSearchActivity;

import java.util.ArrayList;

/**
 * 发现主界面
 */
@SuppressLint("ValidFragment")
public class ShopMainFragment extends BaseFragment
{
	MyCommonTabLayout commonTabLayout;
	MyViewPager mViewPager;
	private MyPagerAdapter mAdapter;
	ShopListFragment relaxShopFragment, foodShopFragment, cultureShopFragment, fashonShopFragment, lifeShopFragment;
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	/**
	 * Index i titles page i of mFragments and tab i of mTabEntities; all three hold five entries.
	 */
	private final String[] mTitles = { "时尚", "娱乐", "文化", "美食", "生活" };
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

	public ShopMainFragment()
	{
		// Passes the layout to BaseFragment; initView looks up coupon_viewpager, coupon_title and
		// main_title in it.
		super(R.layout.activity_coupon);
	}

	public void initView()
	{
		initTitleView();
		titleLayout.setOnlyTitle("发现");
		StatusBarUtil.setPaddingSmart(baseContext, titleLayout);
		titleLayout.initRightImageView1(R.mipmap.main_search, new View.OnClickListener()
		{			
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(baseContext,ShopSearchActivity.class));
			}
		});
		view.findViewById(R.id.main_title).setVisibility(View.GONE);
		// The first argument does not follow page order: pages are added as 2, 3, 4, 1, 5, so page
		// 0 (时尚) gets 2 and page 3 (美食) gets 1. Every page passes 11 as the second argument.
		fashonShopFragment = ShopListFragment.newInstance(2, 11);
		relaxShopFragment = ShopListFragment.newInstance(3, 11);
		cultureShopFragment = ShopListFragment.newInstance(4, 11);
		foodShopFragment = ShopListFragment.newInstance(1, 11);
		lifeShopFragment = ShopListFragment.newInstance(5, 11);
		mFragments.add(fashonShopFragment);
		mFragments.add(relaxShopFragment);
		mFragments.add(cultureShopFragment);
		mFragments.add(foodShopFragment);
		mFragments.add(lifeShopFragment);
		// mFragments and mTabEntities are appended to, never cleared, so initView must run once
		// per instance or the pager and tabs get duplicate entries.
		for (int i = 0; i < mTitles.length; i++)
		{
			mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
		}
		mViewPager = (MyViewPager) view.findViewById(R.id.coupon_viewpager);
		mAdapter = new MyPagerAdapter(getChildFragmentManager());
		// A limit of 5, the page count, keeps every shop page alive instead of recreating
		// off-screen pages on swipe.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.setAdapter(mAdapter);
		// The listener reads commonTabLayout only when it fires, so that field, assigned further
		// down, must be set before any page change is reported.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				commonTabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		commonTabLayout = (MyCommonTabLayout) view.findViewById(R.id.coupon_title);
		commonTabLayout.setTabData(mTabEntities);
		commonTabLayout.setOnTabSelectListener(new OnTabSelectListener()
		{
			@Override
			public void onTabSelect(int position)
			{
				// Tab taps drive the pager; the pager's listener then calls setCurrentTab with the
				// same index.
				mViewPager.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position)
			{
			}
		});
	}

	/**
	 * Serves the prebuilt fragments by index instead of creating new ones, through the child
	 * fragment manager because the pages live inside this fragment.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter
	{
		public MyPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return mTitles[position];
		}

		@Override
		public Fragment getItem(int position)
		{
			return mFragments.get(position);
		}
	}

	@Override
	protected void firstInitViews(View view)
	{
		initView();
	}

	@Override
	protected void onFirstUserVisible()
	{
	}

	@Override
	protected void onUserVisible()
	{
	}

	@Override
	protected void onUserInvisible()
	{
	}

	@Override
	protected void DetoryViewAndThing()
	{
	}
}
