/*
 * Lists the parking coupons for one plate or ticket number, with paging in both pull directions,
 * and applies a coupon when the user picks it. Tapping a row in ListCouponAdapter broadcasts that
 * coupon under the CouponActivity action. The receiver here fetches a preview of the fee with that
 * coupon, shows it in a confirm dialog, and on confirm asks the server to redeem it. Every request
 * switches its opType and its XML tag to the barcode form when plateNums is all digits.
 */
package com.soltedor.org.stopcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.soltedor.org.base.activity.CcBaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.search.dialog.MessageDialog;
import com.soltedor.org.stopcar.model.CarCouponModel;
import com.soltedor.org.stopcar.model.ParkPayModelInfo;

/**
 *
 *  停车优惠券列表
 */
public class CouponAcivity extends CcBaseListActivity<CarCouponModel> {

	String plateNums;
	Dialog dialog;
	/**
	 * Coupon last picked from the list. The confirm dialog reads its name and validity dates, and
	 * the dialog's left button reads its code.
	 */
	CarCouponModel goodsModel;
	MessageDialog messageDialog;
	@Override
	public void initDefaultData(Intent intent) {
		super.initDefaultData(intent);
		plateNums = intent.getStringExtra("plateNums");
	}

	@Override
	public String getParam() {
		String opType = "getPlateCouponByUserIdPlateNum";
		String paramsName = "plateNum";
		if(CcStringUtil.isNumber(plateNums)){
			opType = "getPlateCouponByBarcodeNum";
			paramsName = "barcode";
		}
		// Builds the XML-like request. page and pageSize come from the base list class, which
		// advances them as the user pages.
		return "<opType>"+opType+"</opType>"+
		          "<userId>"+userId+"</userId>"+
		          "<"+paramsName+">"+plateNums+"</"+paramsName+">"+
				  "<page>"+page+"</page>"+
				  "<size>"+pageSize+"</size>";
	}

	@Override
	protected CarCouponModel getObj() {
		return new CarCouponModel();
	}

	@Override
	public boolean getShowTitle() {
		
		return true;
	}

	@Override
	protected void initOtherView() {
		titleLayout.setDefault("优惠券");
        StatusBarCompat.compat(CouponAcivity.this);
		// Enables refresh in both pull directions. The type passed to getThreadType tells the base
		// class which kind of load to run: 1 for pull down, 2 for pull up.
		setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getThreadType(1,true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getThreadType(2,true);
			}
		});
	}

	@Override
	protected CcBaseAdapter getListAdapter() {
		return new ListCouponAdapter(baseContext,commomUtil);
	}

	@Override
	public void registerReceivers() {
		super.registerReceivers();
		// This action name must match the one ListCouponAdapter sends, or taps on a row reach no
		// receiver.
		addReceivers("CouponActivity", new CcBroadcastReceiver() {
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				goodsModel = (CarCouponModel) intent.getSerializableExtra("CarCouponModel");
				getCouponDialog(goodsModel.getCouponCode());
			}
		});
	}

	/**
	 * Asks the server how this coupon would change the current fee. Only an rt of 0 opens the
	 * confirm dialog; any other reply shows a toast.
	 */
	private void getCouponDialog(String couponCode) {
		dialog = commomUtil.showLoadDialog(dialog);
		String paramsName = "plateNum";
		if(CcStringUtil.isNumber(plateNums)){
			paramsName = "barcode";
		}
		String params = "<opType>getPaymentRechargeByOrderNo</opType>"+
						"<userId>"+userId+"</userId>"+
						"<"+paramsName+">"+plateNums+"</"+paramsName+">"+
						"<couponCode>"+couponCode+"</couponCode>";
		baseInterface.getCcObjectInfo("",params,new CarCouponModel(),new CcHandler(dialog){
			@Override
			public void dealMessage(Message msg) {
				CarCouponModel carCouponModel = (CarCouponModel) getObject(msg);
				if (carCouponModel != null && CcStringUtil.checkRt(carCouponModel.getRt(), "0")){
					dialog(goodsModel,carCouponModel);
				}else{
					showToast("获取优惠券详情失败...");
				}
			}

			@Override
			public void hasNoNet() {

			}
		});
	}

	/**
	 * The discount text joins disTime and disMoney with a comma and leaves out empty parts. For
	 * example, an empty disTime with a disMoney of "500" gives ",500". Only the left button acts;
	 * the right one has an empty handler.
	 */
	private void dialog(final CarCouponModel goodsModel, final CarCouponModel detail) {
		String msg = "";
		if(CcStringUtil.checkNotEmpty(detail.getDisTime())){
			msg += detail.getDisTime();
		}

		if(CcStringUtil.checkNotEmpty(detail.getDisMoney())){
			msg += ","+detail.getDisMoney();
		}

		messageDialog = MessageDialog.getIns(baseContext,messageDialog).setDialogTitle(goodsModel.getCouponName()+"\n"+
				goodsModel.getUseStart()+"至"+goodsModel.getUseEnd()+"\n\n\n当前费用:"+
						commomUtil.changeToMoney(detail.getAmount())+"\n优惠费用:"+msg+"\n剩余费用: "+
						commomUtil.changeToMoney(detail.getPayCharge())+"\n").setDialogMsg("确定后会立即核销减免相关费用").setDoubleBtn(new String[]{"确定使用","取消"},null,new MessageDialog.OnDoubleBtnClick(){

			@Override
			public void onClickLeft(View v) {
				useCoupon(goodsModel.getCouponCode());
			}

			@Override
			public void onClickRight(View v) {

			}
		});
	}

	/**
	 * Redeems the coupon, and the what code of the reply selects the toast. Success sets
	 * ParkPayModelInfo.code to 3 and closes the list. Codes 6 and 7 also close it, while the other
	 * codes keep it open so another coupon can be tried.
	 */
	private void useCoupon(String couponId) {
		dialog = commomUtil.showLoadDialog(dialog);
		String opType = "useStorePlateCoupon";
		String paramsName = "plateNum";
		if(CcStringUtil.isNumber(plateNums)){
			opType = "useBarcodeStorePlateCoupon";
			paramsName = "barcode";
		}
		String params = "<opType>"+opType+"</opType>"+
						"<couponCode>"+couponId+"</couponCode>"+
						"<"+paramsName+">"+plateNums+"</"+paramsName+">"+
						"<userId>"+userId+"</userId>";
		baseInterface.getCcStringResult("",params,new CcHandler(dialog){

			@Override
			public void hasNoNet() {

			}

			@Override
			public void dealMessage(Message msg) {
				switch (msg.what){
					case 0:
						showToast("优惠券使用成功");
						ParkPayModelInfo.code = 3;
						finish();
						break;
					case 2:
						showToast("参数错误");
						break;
					case 3:
						showToast("没有对应优惠券");
						break;
					case 4:
						showToast("优惠券已过期");
						break;
					case 5:
						showToast("车牌号与优惠券不匹配");
						break;
					case 6:
						showToast("车辆已出场");
						finish();
						break;
					case 7:
						showToast("车辆已缴费");
						finish();
						break;
					case 8:
						showToast("优惠券使用失败");
						break;
					case 9:
						showToast("扣减停车费失败");
						break;
					default:
						showToast("优惠券使用失败");
						break;
				}
			}
		});
	}
}
