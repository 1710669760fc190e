/*
 * Binds discount rows from DiscountModel into item_discount and strikes through the old price. A
 * grab icon shows only for types other than "0", and a tap opens DiscountDetailActivity. The code
 * value given at construction decides whether each bound row is animated.
 */
package com.soltedor.org.discount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcAnimationUtil;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.discount.model.DiscountModel;

import java.util.List;

public class DiscountAdapter extends SuperAdapter<DiscountModel> {
    /**
     * When this is 0, every bind runs the slide animation on the row; any other value turns the
     * animation off.
     */
    int code = 0;

    public DiscountAdapter(Context context, List<DiscountModel> mData, int code) {
        super(context, mData, R.layout.item_discount);
        this.code = code;
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final DiscountModel item) {
        helper.setText(R.id.discount_name, item.getCouponName());
        helper.setText(R.id.discount_desc, item.getCouponDesc());
        helper.setText(R.id.discount_nowPrice, item.getNowPrice());
        helper.setText(R.id.discount_oldPrice, item.getOldPrice());
        helper.setImageByUrl(R.id.discount_image, item.getCouponPic());
        TextView textView = (TextView) helper.getView(R.id.discount_oldPrice);
        // Every row sets this flag, so reused rows stay consistent even though it is only ever
        // added here.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ImageView getDiscount = (ImageView) helper.getView(R.id.getDiscount);
        if (item.getType().equals("0")) {
            getDiscount.setVisibility(View.GONE);
        } else {
            getDiscount.setVisibility(View.VISIBLE);
            getDiscount.setImageResource(R.mipmap.get1);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DiscountDetailActivity.class);
                // The coupon id is sent under the key "shopId", which is the key
                // DiscountDetailActivity reads in initDefaultData.
                intent.putExtra("shopId", item.getCouponId());
                getContext().startActivity(intent);
            }
        });
        // This runs on each bind, so a row scrolled back into view animates again.
        if (code == 0) {
            CcAnimationUtil.translateListView2(helper.itemView);
        }

    }

}
