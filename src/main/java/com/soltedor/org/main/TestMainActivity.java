/*
 * A list screen on NewBaseListActivity that loads food stores into a RecyclerView under a
 * collapsing toolbar. The overrides give the base class the request URL, the parameters, ShopModel
 * as the item class, the RecyclerView list type and the activity_home_refresh layout. They also
 * hide the default title and the empty-state image. initOtherView finds the coordinator, app bar,
 * collapsing toolbar and toolbar views and scales them with AutoUtils. getListAdapter binds the
 * base class's mData through ShopAdapterTest.
 */
package com.soltedor.org.main;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.StatusBarUtil;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.shop.adapter.ShopAdapterTest;
import com.soltedor.org.shop.model.ShopModel;
import com.zhy.autolayout.utils.AutoUtils;

public class TestMainActivity extends NewBaseListActivity<ShopModel> {
	private CoordinatorLayout mCoordinatorLayout;
	private AppBarLayout mAppBarLayout;
	private CollapsingToolbarLayout mCollapsingToolbarLayout;
	private ImageView mImageView;
	private android.support.v7.widget.Toolbar mToolbar;
	private RecyclerView mRecyclerView;
	/**
	 * Filter values sent with every request, each starting at "0".
	 */
	String categoryId = "0", floorId = "0", sortId = "0", selectType = "0";

	@Override
	public String getUrl() {
		return "http://shop.example:8080/mall/api/store/getFoodStores";
	}

	@Override
	public Object[] getParam() {
		// Keys and values alternate, so the array length must stay even. For example: categoryId
		// "0", floorId "0", sortId "0", selectType "0", labelId 0, then page and pageSize taken
		// from the base class.
		return new Object[]{"categoryId", categoryId, "floorId", floorId, "sortId", sortId,
				"selectType", selectType, "labelId", 0, "page", page, "size", pageSize};
	}

	@Override
	protected Class getObjClz() {
		return ShopModel.class;
	}

	@Override
	public ListType getListType() {
		return ListType.RecylerView;
	}

	@Override
	public int getContentViewLayoutId() {
		return R.layout.activity_home_refresh;
	}

	@Override
	public boolean getShowTitle() {
		return false;
	}

	@Override
	public boolean getShowImageNone() {
		return false;
	}

	@Override
	protected void initOtherView() {
		mCoordinatorLayout = (CoordinatorLayout) contentView.findViewById(R.id.main_content);
		mAppBarLayout = (AppBarLayout) contentView.findViewById(R.id.app_bar_layout);
		AutoUtils.autoSize(mAppBarLayout);
		mCollapsingToolbarLayout = (CollapsingToolbarLayout) contentView.findViewById(R.id.collapsing_toolbar_layout);
		mImageView = (ImageView) contentView.findViewById(R.id.iv_image_view);
		mToolbar = (Toolbar) contentView.findViewById(R.id.tool_bar);
		AutoUtils.autoSize(mCollapsingToolbarLayout);
		AutoUtils.autoSize(mToolbar);
		// The cast relies on getListType returning RecylerView, so the base list view is a
		// RecyclerView.
		mRecyclerView= (RecyclerView) viewList;
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		StatusBarUtil.immersive(this);
		StatusBarUtil.setPaddingSmart(this,toolbar);

	}

	@Override
	protected SuperAdapter getListAdapter() {
		// mData is the base class's item list, handed to the adapter to display.
		return new ShopAdapterTest(baseContext, mData);
	}

}
