/*
 * Binds parking-coupon rows of DiscountModel into the item_coupins layout, showing the validity
 * range, a value label and the coupon name, where the value label comes from either the time field
 * or the money field depending on whether the money string is "0".
 */
package com.soltedor.org.pack;

import android.content.Context;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.discount.model.DiscountModel;

import java.util.List;

public class CarCouponAdapter extends SuperAdapter<DiscountModel> {
	public CarCouponAdapter(Context context, List<DiscountModel> mData) {
		super(context, mData, R.layout.item_coupins);
	}

	@Override
	public void onBind(SuperViewHolder helper, int viewType, final int layoutPosition, DiscountModel item) {
		// The two dates are joined as given, so "2020-01-01" and "2020-02-01" show as
		// "有效期2020-01-01至2020-02-01".
		helper.setText(R.id.item_coupin_time,"有效期" + item.getUseStart() + "至" + item.getUseEnd());
		helper.setText(R.id.residual_time,getTitleByCarCoupon(item));
		helper.setText(R.id.coupon_name,item.getCouponName());
	}
	/**
	 * When disMoney is exactly "0", the label is disTime parsed as an int (0 if unparsable)
	 * integer-divided by 60 plus "h", so "150" gives "2h" with the remainder dropped. Otherwise
	 * disMoney is parsed and divided by 100 as a float, so "250" gives "2.5元".
	 */
	private String getTitleByCarCoupon(DiscountModel carCouponModel){
		String desc = "";
		if(carCouponModel.getDisMoney().equals("0")){
			int time = CcStringUtil.toInt(carCouponModel.getDisTime(),0);
			desc = time / 60 + "h";
		}else{
			int money = CcStringUtil.toInt(carCouponModel.getDisMoney(),0);
			desc = money/(float)100 + "元";
		}
		return desc;
	}
}
