/*
 * Binds each coupon to a list row showing its validity range, its name and a short discount label.
 * Tapping a row broadcasts the coupon under the CouponActivity action for the list screen to
 * handle.
 */
package com.soltedor.org.stopcar;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.util.CcAnimationUtil;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.stopcar.model.CarCouponModel;

public class ListCouponAdapter extends CcBaseAdapter<CarCouponModel> {

	public ListCouponAdapter(Context context, CommomUtil commomUtil) {
		super(context, R.layout.item_coupins, commomUtil);
	}

	@Override
	public void convert(CcViewHolder helper, final CarCouponModel item) {
        helper.setText(R.id.item_coupin_time,"有效期"+item.getUseStart() + "至" + item.getUseEnd());
		helper.setText(R.id.residual_time,getTitleByCarCoupon(item));
		helper.setText(R.id.coupon_name,item.getCouponName());
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent("CouponActivity");
				intent.putExtra("CarCouponModel",item);
				mContext.sendBroadcast(intent);
			}
		});
        CcAnimationUtil.scaleListView(helper.getConvertView());
	}

	/**
	 * A disMoney of exactly "0" means a time coupon: disTime is divided by 60 with integer
	 * division, so 150 gives "2h". Otherwise disMoney is divided by 100 as a float, so 250 gives
	 * "2.5元". Values that cannot be parsed count as 0.
	 */
	private String getTitleByCarCoupon(CarCouponModel carCouponModel){
		String title;
		if(carCouponModel.getDisMoney().equals("0")){
			int time = CcStringUtil.toInt((carCouponModel.getDisTime()),0);
			title = time/60+"h";
		}else{
			int money = CcStringUtil.toInt((carCouponModel.getDisMoney()),0);
			title = money/100f+"元";
		}
		return title;
	}


}
