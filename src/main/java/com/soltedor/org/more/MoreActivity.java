/*
 * Shows two icon grids, a personal-center menu and a convenience-services menu. Each menu is
 * defined by a pair of parallel arrays, a drawable id and a MoreAdapter type code at the same
 * index. getData zips each pair into a MoreModel list and hands it to its own MoreAdapter and
 * GridView. registerReceivers closes the screen when any of three broadcast actions arrives.
 */
package com.soltedor.org.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.GridView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity 
{
	GridView gview1;
	GridView gview2;
	MoreAdapter adapter;
	MoreAdapter adapter2;
	/**
	 * Scratch reference reused by both loops in getData; afterwards it points at the last model
	 * built.
	 */
	MoreModel moreMdel;
	//个人中心菜单
	int[] imageMine = { R.mipmap.more_mine_point, R.mipmap.more_mine_gold,
			R.mipmap.more_mine_event, R.mipmap.more_mine_vipcard, R.mipmap.more_mine_task, R.mipmap.more_mine_collection,
			R.mipmap.more_mine_achievement, R.mipmap.more_mine_footprint, R.mipmap.more_mine_ranking, R.mipmap.more_mine_stopcar,
			R.mipmap.more_mine_coupon, R.mipmap.more_mine_sign, R.mipmap.more_mine_circle,
			R.mipmap.more_mine_friend, R.mipmap.more_mine_message };
	/**
	 * Must match imageMine in length and order, because getData indexes this array with
	 * imageMine's loop counter. For example, index 2 pairs more_mine_event with getType_event(),
	 * and a shorter array would throw ArrayIndexOutOfBoundsException. Both hold 15 entries.
	 */
	int[] imageMineId = { MoreAdapter.Companion.getType_point(), MoreAdapter.Companion.getType_gold(),
			MoreAdapter.Companion.getType_event(), MoreAdapter.Companion.getType_vipcard(), MoreAdapter.Companion.getType_task(),
			MoreAdapter.Companion.getType_collection(), MoreAdapter.Companion.getType_achievement(), MoreAdapter.Companion.getType_footprint(),
			MoreAdapter.Companion.getType_ranking(), MoreAdapter.Companion.getType_stopcar(), MoreAdapter.Companion.getType_coupon(),
			MoreAdapter.Companion.getType_sign(), MoreAdapter.Companion.getType_circle(), 
			MoreAdapter.Companion.getType_friend(), MoreAdapter.Companion.getType_message() };
	//便民服务
	int[] imageservice = { R.mipmap.more_mine_parking, R.mipmap.more_mine_map, R.mipmap.more_mine_wifi,
			R.mipmap.more_mine_community, R.mipmap.more_mine_ar };
	/**
	 * Same pairing rule as imageMineId, against the five entries of imageservice.
	 */
	int[] imageserviceId = { MoreAdapter.Companion.getType_parking(), MoreAdapter.Companion.getType_map(), MoreAdapter.Companion.getType_wifi(),
			MoreAdapter.Companion.getType_community(), MoreAdapter.Companion.getType_ar() };

	/**
	 * Appended to in getData and never cleared here, so a second call would add another 15 and 5
	 * entries to these lists.
	 */
	public List<MoreModel> moreData = new ArrayList<MoreModel>();
	public List<MoreModel> moreData2 = new ArrayList<MoreModel>();

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_more);
	}

	@Override
	public void initView()
	{
		initTitleView(0, null);
		StatusBarCompat.compatByColorId(this, R.color.title_bg);
		titleLayout.setDefault("更多");
		gview1 = (GridView) findViewById(R.id.more_grid1);
		gview2 = (GridView) findViewById(R.id.more_grid2);
	}

	@Override
	public void getData()
	{
		// Uses gview1 and gview2 below, so initView must have assigned them first.
		for (int i = 0; i < imageMine.length; i++)
		{
			moreMdel = new MoreModel(imageMine[i], imageMineId[i]);
			moreData.add(moreMdel);
		}
		for (int i = 0; i < imageservice.length; i++)
		{
			moreMdel = new MoreModel(imageservice[i], imageserviceId[i]);
			moreData2.add(moreMdel);
		}
		adapter = new MoreAdapter(this, moreData);
		adapter2 = new MoreAdapter(this, moreData2);
		gview1.setAdapter(adapter);
		gview2.setAdapter(adapter2);
	}

	@Override
	public void initDefaultData(Intent intent) {}

	@Override
	public void registerReceivers()
	{
		// Keeps the base class registration, then adds three actions that each only finish this
		// activity.
		super.registerReceivers();
		addReceivers("goCircleMain", new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				finish();
			}
		});
		addReceivers("goEventMain", new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				finish();
			}
		});
		// This action uses CcBroadcastReceiver, whose onReceived also receives a Message; it is
		// ignored here.
		addReceivers("goMain", new CcBroadcastReceiver()
		{
			@Override
			public void onReceived(Context context, Intent intent, Message msg)
			{
				finish();
			}
		});
	}
}
