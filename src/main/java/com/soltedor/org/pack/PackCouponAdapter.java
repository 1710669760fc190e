/*
 * Binds shop-coupon rows of DiscountModel into the item_discount layout: name, description,
 * current and old price, and a picture loaded from its URL. The old price is struck through and
 * the getDiscount image is hidden on every row. Rows whose state is not "3" open
 * PackCouponDetailActivity with the model passed under "discountModel".
 */
package com.soltedor.org.pack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.discount.model.DiscountModel;

import java.util.List;

public class PackCouponAdapter extends SuperAdapter<DiscountModel>{
	public PackCouponAdapter(Context context, List<DiscountModel> mData) {
		super(context, mData, R.layout.item_discount);
	}

	@Override
	public void onBind(SuperViewHolder helper, int viewType, final int layoutPosition, final DiscountModel item) {
		helper.setText(R.id.discount_name,item.getCouponName());
		helper.setText(R.id.discount_desc,item.getCouponDesc());
		helper.setText(R.id.discount_nowPrice,item.getNowPrice());
		helper.setText(R.id.discount_oldPrice,item.getOldPrice());
		helper.setImageByUrl(R.id.discount_image,item.getCouponPic());
		TextView discount_oldPrice = helper.getView(R.id.discount_oldPrice);
		// Strikes through the old price. The paint's existing flags are kept and the strike-through
		// flag is added to them.
		discount_oldPrice.getPaint().setFlags(discount_oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		ImageView getDiscount = helper.getView(R.id.getDiscount);
		// Hidden for every row bound here.
		getDiscount.setVisibility(View.GONE);
		// State "3" is the one the detail screen reports as expired, so those rows get no click
		// listener here.
		if(!"3".equals(item.getState())) {
			helper.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), PackCouponDetailActivity.class);
					// The detail screen reads this extra back with getSerializable under the same
					// key, so DiscountModel travels as a Serializable.
					intent.putExtra("discountModel", item);
					getContext().startActivity(intent);
				}
			});
		}
	}
}
