/*
 * Binds ShopDetailModel coupons into item_coupon rows. Each row gets an image with a fallback, a
 * name, an expiry line, a time label shown for only one time state, and label and value texts that
 * depend on the coupon type. The action text is the same on every row. coupon_moneytyp_text gets a
 * default before the type checks override it. Tapping a row opens
 * CouponFragmentInformationActivity with the whole model.
 */
package com.soltedor.org.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.coupon.CouponFragmentInformationActivity;
import com.soltedor.org.shop.model.ShopDetailModel;

public class ShopDetailAdapter2 extends CcBaseAdapter<ShopDetailModel> {

    public ShopDetailAdapter2(Context context, CommomUtil puUtil) {
        super(context, R.layout.item_coupon, puUtil);
    }

    @Override
    public void convert(CcViewHolder helper, final ShopDetailModel item) {
        helper.setImageByUrl(R.id.coupon_image, item.getCouponImage(), R.mipmap.item_coupon_noimageurl);
        helper.setText(R.id.coupon_name, item.getCouponName());
        helper.setText(R.id.counpon_use, "去领取");
        helper.setText(R.id.coupon_time_text, "有效期至 " + item.getUseTimeEnd());
        helper.setText(R.id.coupon_moneytyp_text, "抵用券");
        // Only state 1 shows the time label; every other state hides it, which also resets a
        // reused row.
        if (item.getTimeState() == 1) {
            helper.setViewVisible(R.id.coupon_now_text, View.VISIBLE);
            helper.setText(R.id.coupon_now_text, item.getTimeText());
        } else {
            helper.setViewVisible(R.id.coupon_now_text, View.GONE);
        }
        if (item.getDisType() == 1) { //折扣券
            helper.setText(R.id.coupon_typ_text, "折扣券");
            helper.setText(R.id.coupon_moneytyp_text, "折扣券");
            // For a discount coupon the value is followed by 折, so disValue 8 shows 8折.
            helper.setText(R.id.coupon_money_text, item.getDisValue() + "折");
        } else if (item.getDisType() == 2) { //现金抵用券
            helper.setText(R.id.coupon_typ_text, "现金抵用券");
            helper.setText(R.id.coupon_moneytyp_text, "抵用券");
            helper.setText(R.id.coupon_money_text, "¥" + item.getDisValue());
        } else if (item.getDisType() == 3) {
            // For a threshold coupon, minAmount 100 gives 满100元可用, and the value shows as ¥
            // followed by disValue.
            helper.setText(R.id.coupon_typ_text, "满" + item.getMinAmount() + "元可用");
            helper.setText(R.id.coupon_moneytyp_text, "满减券");
            helper.setText(R.id.coupon_money_text, "¥" + item.getDisValue());
        } else {
            // Unknown types blank the label and the value, while coupon_moneytyp_text keeps the
            // default set above.
            helper.setText(R.id.coupon_typ_text, "");
            helper.setText(R.id.coupon_money_text, "");
        }
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, CouponFragmentInformationActivity.class);
                // Sending the model as an extra compiles only if ShopDetailModel is Serializable
                // or Parcelable.
                intent.putExtra("shopDetailModel", item);
                mContext.startActivity(intent);
            }
        });
    }
}
