/*
 * Binds GoodsModel items into the item_goods row for the points mall list and opens
 * GoodDetailActivity for the item the user taps.
 */
package com.soltedor.org.malls;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcAnimationUtil;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;

import java.util.List;

public class MallsListAdapter extends SuperAdapter<GoodsModel> {
    public MallsListAdapter(Context context, List<GoodsModel> mDatas) {
        super(context, mDatas, R.layout.item_goods);
    }


    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final GoodsModel info) {
        helper.setText(R.id.coupon_name, info.getCouponName());
        helper.setText(R.id.coupon_desc, info.getDesc());
        helper.setText(R.id.coupon_gold, info.getPrice());
        helper.setImageByUrl(R.id.coupon_image, info.getStoreLogo());
        // The remaining count is shown as 剩余 N份, so a remain of 5 reads 剩余 5份.
        helper.setText(R.id.coupon_remain, "剩余 " + info.getRemain() + "份");
        // The model itself travels in the intent under goodsModel, the key that GoodDetailActivity
        // reads in initDefaultData. A new listener is set on each bind, so a recycled row opens
        // the item it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GoodDetailActivity.class);
                intent.putExtra("goodsModel", info);
                getContext().startActivity(intent);
            }
        });
        CcAnimationUtil.scaleListView(helper.itemView);
    }


}
