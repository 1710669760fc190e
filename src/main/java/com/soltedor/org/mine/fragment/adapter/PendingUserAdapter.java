/*
 * Renders an active coupon into item_coupon. The main and listfragment image and name views are
 * both filled from the same item. The type, label and amount texts are chosen from couponType and
 * disType, and the time text is shown only when timeState is 1. Tapping the use button opens
 * MineCouponInformationActivity with the coupon passed as an extra.
 */
package com.soltedor.org.mine.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.coupon.MineCouponInformationActivity;
import com.soltedor.org.mine.fragment.CouponModel.CouponModel;

import java.util.List;

public class PendingUserAdapter extends SuperAdapter<CouponModel> {


    public PendingUserAdapter(Context context, List<CouponModel> mData) {
        super(context, mData, R.layout.item_coupon);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, CouponModel item) {
        // The same URL fills both image views, each with item_coupon_noimageurl as the
        // placeholder.
        helper.setImageByUrl(R.id.coupon_image, item.getCouponImage(), R.mipmap.item_coupon_noimageurl);
        helper.setText(R.id.coupon_name, item.getCouponName());
        helper.setText(R.id.coupon_time_text, "有效期至 " + item.getUseEnd());
        helper.setImageByUrl(R.id.coupon_listfragment_image, item.getCouponImage(), R.mipmap.item_coupon_noimageurl);
        helper.setText(R.id.coupon_listfragment_name, item.getCouponName());
        TextView coupon_moneytyp_text = helper.findViewById(R.id.coupon_moneytyp_text);
        // Store coupons show prices instead of a discount. For example, oldPrice 30 and nowPrice
        // 20 show 原价:¥30 with a strike-through and 现价:¥20.
        if (item.getCouponType() == 3) {
            helper.setText(R.id.coupon_typ_text, item.getStoreName());
            helper.setText(R.id.coupon_moneytyp_text, "原价:¥"+item.getOldPrice());
            // OR adds strike-through while keeping the paint's other flags.
            coupon_moneytyp_text.getPaint().setFlags(coupon_moneytyp_text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setText(R.id.coupon_money_text, "现价:¥" + item.getNowPrice());
        } else {
            // AND NOT clears only strike-through, so a recycled store-coupon row loses the line
            // and the other flags stay as they were.
            coupon_moneytyp_text.getPaint().setFlags(coupon_moneytyp_text.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);//取消删除线
            if (item.getDisType() == 1) {
                helper.setText(R.id.coupon_typ_text, "折扣券");
                helper.setText(R.id.coupon_moneytyp_text, "折扣券");
                // disType 1 shows the value followed by 折, e.g. 7 gives 7折; the remaining branches
                // show ¥ before the value.
                helper.setText(R.id.coupon_money_text, item.getDisValue() + "折");
            } else if (item.getDisType() == 2) {
                helper.setText(R.id.coupon_typ_text, "现金抵用券");
                helper.setText(R.id.coupon_moneytyp_text, "抵用券");
                helper.setText(R.id.coupon_money_text, "¥" + item.getDisValue());
            } else if (item.getDisType() == 3) {
                // The threshold is built from minAmount, e.g. 200 shows 满200元可用.
                helper.setText(R.id.coupon_typ_text, "满" + item.getMinAmount() + "元可用");
                helper.setText(R.id.coupon_moneytyp_text, "满减券");
                helper.setText(R.id.coupon_money_text, "¥" + item.getDisValue());
            } else {
                // Every disType other than 1, 2 or 3 lands here with the threshold text and the
                // 测试券 label.
                helper.setText(R.id.coupon_typ_text, "满" + item.getMinAmount() + "元可用");
                helper.setText(R.id.coupon_moneytyp_text, "测试券");
                helper.setText(R.id.coupon_money_text, "¥" + item.getDisValue());
            }
        }
        //有效期
        if (item.getTimeState() == 1) {
            // Both branches set visibility, so a recycled row that showed the text does not keep
            // it when timeState is not 1.
            helper.setViewVisible(R.id.coupon_now_text, View.VISIBLE);
            helper.setText(R.id.coupon_now_text, item.getTimeText());
        } else {
            helper.setViewVisible(R.id.coupon_now_text, View.GONE);
        }
        //立即使用
        helper.setOnClickListener(R.id.counpon_use, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), MineCouponInformationActivity.class);
                // Passing the model as an extra requires CouponModel to be Serializable or
                // Parcelable. It is stored under the key CouponModel.
                intent.putExtra("CouponModel", item);
                getContext().startActivity(intent);
            }
        });
    }
}
