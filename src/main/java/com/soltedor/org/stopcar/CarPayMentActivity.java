/*
 * Shows the parking fee details for a plate or ticket number taken from the "plateNums" extra. On
 * every resume, check fetches the pay data through commomUtil.getPay and stores it in the static
 * ParkPayModelInfo.parkPayModel. ParkPayModelInfo.checkByCode then picks a callback: redraw the
 * fields and fetch the coupon count, toast and close, or open the payment history after a coupon
 * payment. The pay button sets ParkPayModelInfo.code to 1 before opening the second payment
 * screen, and the coupon row opens the coupon list. Every finish first calls
 * ParkPayModelInfo.onDestory.
 */
package com.soltedor.org.stopcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.stopcar.model.ParkPayModel;
import com.soltedor.org.stopcar.model.ParkPayModelInfo;

/**
 * 缴费明细界面
 */

public class CarPayMentActivity extends BaseActivity {
	TextView car_title, plateNums2, starttime2, looktime2, totalmoney2, freemoney2, paymoney2, couponmoney;
	String carmums;
	Dialog dialogNum;
	String couponText = "";

	/**
	 * Runs on every resume, so the data is fetched again after returning from the payment or
	 * coupon screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		check(null);
	}

	/**
	 * The optional callback is forwarded only from onDefaultNext; onResume passes null.
	 */
	public void check(final ParkPayModelCheckCallBack parkPayModelCheckCallBack) {
		commomUtil.getPay(carmums, true, new CcHandler() {
			@Override
			public void hasNoNet() {
			}

			@Override
			public void dealMessage(Message msg) {
				// msg.obj is cast to ParkPayModel and kept in shared static state, which
				// refreshData then reads.
				ParkPayModelInfo.parkPayModel = (ParkPayModel) msg.obj;
				ParkPayModelInfo.checkByCode(new ParkPayModelCheckCallBack() {
					@Override
					public void onDefaultNext() {
						super.onDefaultNext();
						refreshData();
						getCouponNum();

						if (parkPayModelCheckCallBack != null) {
							parkPayModelCheckCallBack.onDefaultNext();
						}
					}

					@Override
					public void onDefaultFinish(String str) {
						super.onDefaultFinish(str);
						showToast(str);
						finish();
					}

					@Override
					public void onCouponPayNext() {
						super.onCouponPayNext();
						// After a coupon payment that does not close the screen, code goes back to
						// 0 before the fields are redrawn.
						ParkPayModelInfo.code = 0;
						refreshData();
						getCouponNum();
					}

					@Override
					public void onCouponPayFinish() {
						super.onCouponPayFinish();
						// Once the coupon covers the payment, the history screen opens and this
						// one closes.
						startActivity(new Intent(baseContext, CarHistoryActivity.class));
						finish();
					}
				});
			}
		});
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.payment_detail2);
	}

	@Override
	public void initView() {
		initTitleView(0, null);
		titleLayout.setDefault("缴费明细");
		StatusBarCompat.compat(this);

		Button button1 = (Button) findViewById(R.id.payment_button2);
		RelativeLayout button2 = (RelativeLayout) findViewById(R.id.coupon_layout2);

		car_title = (TextView) findViewById(R.id.car_title);
		plateNums2 = (TextView) findViewById(R.id.platenums2);
		starttime2 = (TextView) findViewById(R.id.start_time2);
		looktime2 = (TextView) findViewById(R.id.look_time2);
		totalmoney2 = (TextView) findViewById(R.id.total_money2);
		freemoney2 = (TextView) findViewById(R.id.free_money2);
		paymoney2 = (TextView) findViewById(R.id.paymoney2);
		couponmoney = (TextView) findViewById(R.id.coupon_money);

		button1.setOnClickListener(new MyListener());
		button2.setOnClickListener(new MyListener());


		// An all-digit carmums is treated as a ticket number, so the heading label changes.
		// carmums must be set by initDefaultData before this check.
		if (CcStringUtil.isNumber(carmums)) {
			car_title.setText("小票号");
		}
	}

	@Override
	public void getData() {
	}

	@Override
	public void initDefaultData(Intent intent) {
		carmums = intent.getStringExtra("plateNums");
	}

	@Override
	public void registerReceivers() {
		super.registerReceivers();
		addReceivers("finishPayMent", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				finish();
			}
		});

	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.payment_button2:
				// code is shared static state: set to 1 here and reset to 0 in onCouponPayNext.
				ParkPayModelInfo.code = 1;
				Intent intent1 = new Intent(CarPayMentActivity.this, CarPayMentSecondActivity.class);
				intent1.putExtra("plateNums", carmums);
				startActivity(intent1);
				break;
			case R.id.coupon_layout2:
				Intent intent2 = new Intent(CarPayMentActivity.this, CouponAcivity.class);
				intent2.putExtra("plateNums", carmums);
				startActivity(intent2);
				break;
			}

		}
	}

	private void refreshData() {
		plateNums2.setText(carmums);
		starttime2.setText(ParkPayModelInfo.parkPayModel.getInTimes());
		looktime2.setText(ParkPayModelInfo.parkPayModel.getGetTimes());
		totalmoney2.setText(commomUtil.changeToMoney(ParkPayModelInfo.parkPayModel.getCharge()));
		// Only the exact string "0" is replaced by the 暂无 placeholder; any other value is shown as
		// it is.
		if (CcStringUtil.checkNotEmpty(ParkPayModelInfo.parkPayModel.getFreeMoney()) && ParkPayModelInfo.parkPayModel.getFreeMoney().equals("0")) {
			freemoney2.setText("暂无");
		} else {
			freemoney2.setText(ParkPayModelInfo.parkPayModel.getFreeMoney());
		}

		// The amount due reuses the formatted charge, behind a 待支付¥ prefix.
		paymoney2.setText("待支付¥ " + commomUtil.changeToMoney(ParkPayModelInfo.parkPayModel.getCharge()));

	}

	private void refreshData2() {
		couponmoney.setText(couponText);

	}

	//车牌号是数字是小票
	private void getCouponNum() {
		// The previous dialogNum is passed back in, so repeated resumes reuse the same loading
		// dialog reference.
		dialogNum = commomUtil.showLoadDialog(dialogNum);
		String paramsName = "plateNum";
		// A digits-only value is sent under the barcode tag, e.g. "123456" gives
		// <barcode>123456</barcode>. Anything else goes under plateNum.
		if (CcStringUtil.isNumber(carmums)) {
			paramsName = "barcode";
		}
		String params = "<opType>getUseablePlateCouponCount</opType><userId>" + userId + "</userId><" + paramsName + ">" + carmums + "</" + paramsName + ">";
		// The response is read by the "count" key. On what 0, msg.obj's text becomes the count in
		// the coupon label; any other code clears the label.
		baseInterface.getCcStringResultByCode("", params, "count", new CcHandler(dialogNum) {
			@Override
			public void hasNoNet() {
			}

			@Override
			public void dealMessage(Message msg) {
				switch (msg.what) {
				case 0:
					couponText = "还有" + msg.obj.toString() + "张优惠券可用";
					break;
				default:
					couponText = "";
					break;
				}
				refreshData2();
			}
		});
	}

	@Override
	public void finish() {
		// The broadcast, the callbacks and the title bar all close the screen through this
		// override, so ParkPayModelInfo.onDestory runs before every finish.
		ParkPayModelInfo.onDestory();
		super.finish();
	}
}
