/*
 * Binds coupon rows for the coupon list fragments and picks either a full coupon layout or an
 * empty placeholder for each row. Texts, prices and strike-through come from ShopDetailModel
 * fields and depend on couponType and then disType. The use button opens the coupon information
 * screen only after the login check returns true.
 */
package com.soltedor.org.coupon.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.refresh.superadapter.IMulItemViewType;
import com.soltedor.org.base.refresh.superadapter.SimpleMulItemViewType;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.coupon.CouponFragmentInformationActivity;
import com.soltedor.org.shop.model.ShopDetailModel;

import java.util.List;

public class CouponListFramentAdapter2 extends SuperAdapter<ShopDetailModel> {


    public CouponListFramentAdapter2(Context context, List<ShopDetailModel> mData) {
        // No single layout is passed in; each row's layout comes from offerMultiItemViewType
        // below.
        super(context, mData, null);
    }

    @Override
    protected IMulItemViewType<ShopDetailModel> offerMultiItemViewType() {
        return new SimpleMulItemViewType<ShopDetailModel>() {

            @Override
            public int getItemViewType(int position, ShopDetailModel t) {
                // A null item gets type 0, which getLayoutId maps to default_empty; any other item
                // gets type 1 and item_couponlistfragment.
                return t == null ? 0 : 1;
            }

            @Override
            public int getLayoutId(int viewType) {
                return viewType == 1 ? R.layout.item_couponlistfragment : R.layout.default_empty;
            }
        };
    }

    @Override
    public int getItemCount() {
        // This never reports zero rows: 0 items give 1 and 5 items give 5.
        return mData.size() == 0 ? 1 : mData.size();
    }


    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final ShopDetailModel item) {
        // Type 0 rows bind nothing, so the placeholder stays as it was inflated.
        if (viewType != 0) {
            helper.setImageByUrl(R.id.coupon_listfragment_image, item.getCouponImage(), R.mipmap.item_coupon_noimageurl);
            helper.setText(R.id.coupon_listfragment_name, item.getCouponName());
            final TextView textView = (TextView) helper.findViewById(R.id.coupon_listfragment_moneytyp_text);
            // Coupon type 3 shows the store name and the old price struck through beside the
            // current price. For example, old 50 and now 30 show "原价:¥50" and "现价:¥30".
            if (item.getCouponType() == 3) {
                helper.setText(R.id.coupon_listfragment_typ_text, item.getStoreName());
                helper.setText(R.id.coupon_listfragment_moneytyp_text, "原价:¥" + item.getOldPrice());
                textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                helper.setText(R.id.coupon_listfragment_money_text, "现价:¥" + item.getNowPrice());
            } else {
                // Rows are reused, so the paint flags are reset here; otherwise a strike-through
                // left by a type 3 coupon would stay on this row. Setting 0 clears every paint
                // flag, not only strike-through.
                textView.getPaint().setFlags(0);
                if (item.getDisType() == 1) {
                    helper.setText(R.id.coupon_listfragment_typ_text, "折扣券");
                    helper.setText(R.id.coupon_listfragment_moneytyp_text, "折扣券");
                    helper.setText(R.id.coupon_listfragment_money_text, item.getDisValue() + "折");
                } else if (item.getDisType() == 2) {
                    helper.setText(R.id.coupon_listfragment_typ_text, "现金抵用券");
                    helper.setText(R.id.coupon_listfragment_moneytyp_text, "抵用券");
                    helper.setText(R.id.coupon_listfragment_money_text, "¥" + item.getDisValue());
                } else if (item.getDisType() == 3) {
                    // For example, minAmount 100 and disValue 20 show "满100元可用" and "¥20".
                    helper.setText(R.id.coupon_listfragment_typ_text, "满" + item.getMinAmount() + "元可用");
                    helper.setText(R.id.coupon_listfragment_moneytyp_text, "满减券");
                    helper.setText(R.id.coupon_listfragment_money_text, "¥" + item.getDisValue());
                } else {
                    // Any other disType blanks all three texts, so a reused row keeps no earlier
                    // coupon's text.
                    helper.setText(R.id.coupon_listfragment_typ_text, "");
                    helper.setText(R.id.coupon_listfragment_moneytyp_text, "");
                    helper.setText(R.id.coupon_listfragment_money_text, "");
                }
            }
            helper.setText(R.id.coupon_listfragment_now_text, "剩余张数：" + item.getRemainTotal());
            helper.setText(R.id.coupon_listfragment_time_text, "截止时间 " + item.getUseTimeEnd());
            helper.setOnClickListener(R.id.counpon_listfragment_use, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The information screen opens only when the login check returns true, and the
                    // whole item is passed as the extra "shopDetailModel".
                    if (CommomUtil.getIns().checkIsLoginGoLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), CouponFragmentInformationActivity.class);
                        intent.putExtra("shopDetailModel", item);
                        getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
