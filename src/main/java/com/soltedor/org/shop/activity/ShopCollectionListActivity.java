/*
 * Paged list of the user's collected stores, built on TtBaseListActivity, which is given the
 * endpoint, request parameters, model class and adapter. Pull-down calls getThreadType(1, true)
 * and pull-up calls getThreadType(2, true). A "refreshColloct" broadcast keeps the visible list in
 * step when a store's collected state changes elsewhere: a collected store moves to the top, and
 * an uncollected one is removed.
 */
package com.soltedor.org.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.TtBaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.shop.adapter.ShopAdapter;
import com.soltedor.org.shop.model.ShopModel;

public class ShopCollectionListActivity extends TtBaseListActivity<ShopModel> {
	
	/**
	 * Defaults to 0 unless the intent carries "collectType"; it is sent as the "type" parameter.
	 */
	int collectType = 0;
	
	@Override
	public String getUrl() {
		return "http://api.mall.example:8080/app/api/store/getCollectStores";
	}
	
	@Override
	public void initDefaultData(Intent intent) {
		super.initDefaultData(intent);
		collectType = intent.getIntExtra("collectType", collectType);
	}
	
	@Override
	public Object[] getParam() {
		// Flat key/value pairs, each key followed by its value; page and pageSize come from the
		// base class.
		return new Object[] { "cardCode",userId,"type",collectType,"page",page,"size",pageSize };
	}

	@Override
	protected Class getObjClz() {
		return ShopModel.class;
	}
	
	@Override
	public boolean getShowTitle() {
		return true;
	}

	@Override
	protected void initOtherView() {
		titleLayout.setDefault("我的收藏");
		StatusBarCompat.compatByColorId(this, R.color.title_bg);
		setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getThreadType(1, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getThreadType(2, true);
			}

		});
	}
	
	@Override
	protected CcBaseAdapter getListAdapter() {
		return new ShopAdapter(baseContext, commomUtil,1);
	}
	
	@Override
	public void registerReceivers() {
		super.registerReceivers();
		addReceivers("refreshColloct", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				// The broadcast must carry a ShopModel under "shopInfo"; a store not already in
				// the list is ignored in both branches.
				ShopModel shopModel = intent.getParcelableExtra("shopInfo");
				list = adapter.getList();
				if(shopModel.isCollect){
					for (ShopModel m : list) {
						if(m.getStoreId().equals(shopModel.getStoreId())){
							// The method returns right after changing the list, so the for-each
							// loop never continues over the modified list.
							list.remove(m);
							list.add(0,m);
							updateList(0);
							return;
						}
					}
				}else{
					for (ShopModel m : list) {
						if(m.getStoreId().equals(shopModel.getStoreId())){
							list.remove(m);
							// If removal leaves fewer rows than a page, the first page is
							// requested again; otherwise the list is only redrawn.
							if(list.size()<pageSize){
								getThreadType(1, true);
							}else{
								updateList(0);
							}
							// Leaving the loop right after the removal keeps the iterator from
							// running over the changed list.
							break;
						}
					}
				}
			}
		});
	}
}
