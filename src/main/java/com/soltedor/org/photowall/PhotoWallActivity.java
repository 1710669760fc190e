/*
 * Paged list of the photo walls for one lableId, built on CcBaseListActivity. getParam builds the
 * XML-style request body from userId, lableId, photoWallId, page and pageSize. Pulling down, or a
 * refreshPhotoWall broadcast, resets photoWallId to "0" and calls getThreadType(1, true). Pulling
 * up sets photoWallId to the adapter's last id and calls getThreadType(2, true).
 */
package com.soltedor.org.photowall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CcBaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.model.Banner;

/**
 * 照片墙列表
 */
public class PhotoWallActivity extends CcBaseListActivity<Banner> {

	String lableId = "0";
	String lableName = "";
	String photoWallId = "0";

	@Override
	public String getParam() {
		// A missing userId is sent as "0", and that value is also stored back into the field.
		if (!CcStringUtil.checkNotEmpty(userId)) {
			userId = "0";
		}
		// Example: userId 12, lableId 3, photoWallId 0, page 1, pageSize 10 gives
		// <opType>getPhotoWallByLableId</opType><userId>12</userId><lableId>3</lableId><photoWallId>0</photoWallId><page>1</page><size>10</size>.
		String params = "<opType>getPhotoWallByLableId</opType><userId>" + userId + "</userId><lableId>" + lableId
				+ "</lableId>" + "<photoWallId>" + photoWallId + "</photoWallId><page>" + page + "</page>" + "<size>"
				+ pageSize + "</size>";
		return params;
	}
	@Override
	public void initDefaultData(Intent intent)
	{
		super.initDefaultData(intent);
		// These extras replace the field defaults after the base class's handling; lableName later
		// becomes the title in initHead.
		lableId = intent.getStringExtra("lableId");
		lableName = intent.getStringExtra("lableName");
	}

	@Override
	protected void initHead() {
		StatusBarCompat.compatByColorId(this, R.color.bg_default);
		titleLayout.setDefault(lableName);
	}

	@Override
	protected Banner getObj() {
		return new Banner();
	}

	@Override
	public boolean getShowTitle() {
		return true;
	}

	@Override
	protected void initOtherView() {
		setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				photoWallId = "0";
				getThreadType(1, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// photoWallId marks where the next page starts, so it must be read from the
				// adapter before the request is built.
				photoWallId = adapter.getLastId();
				getThreadType(2, true);
			}
		});
	}

	@Override
	protected CcBaseAdapter getListAdapter() {
		adapter = new PhotoWallAdapter(baseContext, commomUtil);
		return adapter;
	}

	@Override
	public void registerReceivers() {
		super.registerReceivers();
		addReceivers("refreshPhotoWall", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				// Posts the reload to the looper of the thread running onReceived, so it runs
				// after onReceived returns.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						photoWallId = "0";
						getThreadType(1, true);
					}
				});
			}
		});
	}
}
