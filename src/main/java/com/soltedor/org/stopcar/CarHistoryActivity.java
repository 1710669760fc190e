/*
 * Shows the user's payment records as a paged list. getParam builds a getOrderList request from
 * the inherited page and pageSize. Pulling down calls getThreadType(1, true), pulling up calls
 * getThreadType(2, true), and CarHistoryAdapter puts each CarOrderModel into item_car_payhistory.
 */
package com.soltedor.org.stopcar;

import android.content.Context;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CcBaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.stopcar.model.CarOrderModel;

/**
 * 支付记录
 */

public class CarHistoryActivity extends CcBaseListActivity<CarOrderModel> {

	@Override
	public String getParam() {
		// page and pageSize are read each time a request is built, so the base class's paging
		// state decides which page comes back.
		return "<opType>getOrderList</opType><userId>" + userId + "</userId><page>" + page + "</page><size>" + pageSize + "</size>";
	}

	@Override
	protected CarOrderModel getObj() {
		return new CarOrderModel();
	}

	@Override
	public boolean getShowTitle() {
		return true;
	}



	@Override
	protected void initOtherView() {
		titleLayout.setDefault("支付记录");
		StatusBarCompat.compat(this);
		// Turns on pull in both directions. The two callbacks differ only in the first argument to
		// getThreadType.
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
		adapter = new CarHistoryAdapter(baseContext, commomUtil);
		return adapter;
	}

	class CarHistoryAdapter extends CcBaseAdapter<CarOrderModel> {


		public CarHistoryAdapter(Context context, CommomUtil commomUtil) {
			super(context, R.layout.item_car_payhistory, commomUtil);
		}

		@Override
		public void convert(CcViewHolder helper, CarOrderModel item) {
			helper.setText(R.id.plateNums1, item.getPlateNum());
			// The plate number fills two views in the item layout.
			helper.setText(R.id.plateNums, item.getPlateNum());
			helper.setText(R.id.start_time, item.getInTimes());
			helper.setText(R.id.pay_time, item.getPayTime());
			// The amount is shown as given, with the yuan sign appended and no formatting.
			helper.setText(R.id.total_money, item.getAmount() + "元");

			// The pay type followed by a colon fills free_money, and the pay name fills pay_money.
			helper.setText(R.id.free_money, item.getPayType()+":");
			helper.setText(R.id.pay_money, item.getPayName());
		}
	}
}
