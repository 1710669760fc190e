/*
 * Store home screen: fetches store categories, builds a horizontally scrolling row of category
 * labels, and pairs each label with a ShopListFragment page in a ViewPager. getData leads to
 * getFilterData, which posts the request. A successful list is cached with Paper under
 * "shopLabels"; on error or no data the cached list is read back instead. finalMessage then calls
 * updateLabels, which creates the labels and fragments together in list order and selects the page
 * at titlePosition. typeClick moves the highlight, scrolls the row and switches the page, so
 * titlePosition, typeTextViews, listLabels and mFragments are read by the same index.
 */
package com.soltedor.org.shop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.tablayout.MyCommonTabLayout;
import com.soltedor.org.base.circle.view.viewpager.MyViewPager;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.shop.ShopSearchActivity;
import com.soltedor.org.shop.fragment.ShopListFragment;
import com.soltedor.org.shop.model.ShopCategoryModel;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShopMainActivity extends BaseActivity {

	MyCommonTabLayout commonTabLayout;
	MyViewPager mViewPager;
	@Override
	public void setRootView() {
		// This layout also holds a title and a tab layout; initView hides both and uses the
		// scrolling label row instead.
		setContentView(R.layout.default_label_viewpaper);
	}

	@Override
	public void initView() {
		initTitleView();
		titleLayout.setOnlyTitle("商户");
		StatusBarCompat.compat(this);
		titleLayout.initRightImageView1(R.mipmap.main_search, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(baseContext, ShopSearchActivity.class));
			}
		});
		titleLayout.initLeftImageView(R.mipmap.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.main_title).setVisibility(View.GONE);
		mViewPager = (MyViewPager) findViewById(R.id.coupon_viewpager);
		// Page changes are driven from typeClick through setCurrentItem.
		mViewPager.setNoScroll(true);
		commonTabLayout = (MyCommonTabLayout) findViewById(R.id.coupon_title);
		commonTabLayout.setVisibility(View.GONE);
		initTop();
	}

	HorizontalScrollView pannel_s;
	LinearLayout pannel_l;

	protected void initTop() {
		pannel_s = (HorizontalScrollView) findViewById(R.id.pannel_s);
		pannel_s.setVisibility(View.VISIBLE);
		pannel_l = (LinearLayout) findViewById(R.id.pannel_l);
	}

	@Override
	public void initDefaultData(Intent intent) {
	}

	@Override
	public void getData() {
		checkFilter();
	}

	Dialog dialogLabel;
	List<TextView> typeTextViews = new ArrayList<>();
	/**
	 * cateId of the selected label, kept as text; "0" until a label is selected.
	 */
	String selectType = "0";

	private ArrayList<Fragment> mFragments = new ArrayList<>();
	List<ShopCategoryModel> listLabels = new ArrayList<>();
	/**
	 * Paper storage key for the cached category list.
	 */
	String circleLabels = "shopLabels";

	private void checkFilter() {
		getFilterData();
	}

	private void getFilterData() {
		// The previous dialog reference is passed back in, and the handler receives it through
		// setDialog.
		dialogLabel = commomUtil.showLoadDialog(dialogLabel);
		// Cleared first, so a failed load with nothing cached leaves an empty list, because
		// Paper's read returns the given default when the key is absent.
		listLabels.clear();
		new HttpUtils().setUrl("http://api.mall.example:8080/app/api/store/getStorecategorys").setClass(ShopCategoryModel.class)
				.setMode(HttpUtils.Mode.List).post(new HttpHandler() {

					@Override
					public void hasError() {
						listLabels = Paper.book().read(circleLabels, listLabels);
					}

					@Override
					public void hasNoData() {
						listLabels = Paper.book().read(circleLabels, listLabels);
					}

					@Override
					public void dealMessage(@NotNull Message msg) {
						// A successful response replaces the cached copy for later offline use.
						listLabels = getList(msg);
						Paper.book().write(circleLabels, listLabels);
					}

					@Override
					public void finalMessage(@NotNull Message msg) {
						super.finalMessage(msg);
						// Runs after success, error or no data alike, so the label row is rebuilt
						// from whichever list was chosen.
						updateLabels();
					}
				}.setDialog(dialogLabel));
	}

	int titlePosition = 0;

	private void updateLabels() {
		pannel_l.removeAllViews();
		typeTextViews.clear();
		TextView textView;
		ShopListFragment shopListFragment;
		int sizeType = listLabels.size();
		if (sizeType > 0) {
			// Each label is the screen width divided by the count, capped at 5: with 3 categories
			// each takes a third; with 8, each takes a fifth and the row runs past the screen and
			// scrolls.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth / (sizeType > 5 ? 5 : sizeType), LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			params.setMargins(5, 0, 5, 0);
			for (int i = 0; i < sizeType; i++) {
				ShopCategoryModel pubModel = listLabels.get(i);
				textView = new TextView(baseContext);
				textView.setGravity(Gravity.CENTER);
				textView.setText(pubModel.getCateName());
				// The tag stores the label's index, which typeClickListener reads back.
				textView.setTag(i);
				textView.setPadding(10, 10, 10, 10);
				textView.setTextColor(ContextCompat.getColor(baseContext, R.color.text_nochoose));
				if (i == titlePosition) {
					textView.setBackgroundResource(R.drawable.label_bg);
					textView.setTextColor(ContextCompat.getColor(baseContext, R.color.text_choose));
				}
				pannel_l.addView(textView, params);
				typeTextViews.add(textView);
				textView.setOnClickListener(typeClickListener);
				// cateId and bannerType are parsed as ints; a non-numeric value throws
				// NumberFormatException here.
				shopListFragment = ShopListFragment.newInstance(Integer.parseInt(pubModel.getCateId()), Integer.parseInt(pubModel.getBannerType()));
				mFragments.add(shopListFragment);
			}
			// Measuring with UNSPECIFIED gives the row's natural width, which is compared with the
			// screen width below.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			pannel_l.measure(w, h);
			int tvw = pannel_l.getMeasuredWidth();
			// A row narrower than the screen gets its scroll view stretched to the full screen
			// width.
			if (tvw < commomUtil.screenWidth) {
				LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) pannel_s
						.getLayoutParams();
				params2.width = commomUtil.screenWidth;
				pannel_s.setLayoutParams(params2);
			}
		}
		mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		// The offscreen limit equals the page count, so every fragment stays alive once created.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		mViewPager.setAdapter(mAdapter);
		// typeClick indexes typeTextViews and listLabels with titlePosition, so it runs only when
		// pages exist.
		if (mFragments.size() > 0) {
			typeClick(titlePosition);// 选中默认
		}
	}

	View.OnClickListener typeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag set in updateLabels is an Integer and is unboxed here.
			final int typePosition = (int) v.getTag();
			typeClick(typePosition);
		}
	};

	/**
	 * The old label's style is cleared before the new one is set, so picking the current label
	 * again still ends highlighted.
	 */
	private void typeClick(int typePosition) {
		View typeView = typeTextViews.get(typePosition);
		typeTextViews.get(titlePosition).setBackgroundResource(0);
		typeTextViews.get(titlePosition).setTextColor(
				ContextCompat.getColor(baseContext, R.color.text_nochoose));
		typeTextViews.get(typePosition).setBackgroundResource(R.drawable.label_bg);
		typeTextViews.get(typePosition).setTextColor(
				ContextCompat.getColor(baseContext, R.color.text_choose));
		titlePosition = typePosition;
		ShopCategoryModel pubModel = listLabels.get(typePosition);
		selectType = pubModel.getCateId();
		// 获取平移距离
		pannel_s.smoothScrollTo(
				typeView.getLeft() - commomUtil.screenWidth / 2, 0);
		mViewPager.setCurrentItem(typePosition);
	}

	private MyPagerAdapter mAdapter;

	/**
	 * Reads mFragments and listLabels directly, so a title lookup at position i uses listLabels
	 * entry i.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The page count comes from mFragments, not from listLabels.
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listLabels.get(position).getCateName();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}
}
