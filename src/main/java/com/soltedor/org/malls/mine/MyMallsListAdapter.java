/*
 * Binds exchange records into the item_goods row and opens MyGoodDetailActivity for the record the
 * user taps. It fills the same name, description, price and logo as MallsListAdapter, but not the
 * remaining count or the row animation.
 */
package com.soltedor.org.malls.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.malls.GoodsModel;

public class MyMallsListAdapter extends CcBaseAdapter<GoodsModel> {
    public MyMallsListAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_goods, commomUtil);
    }

    @Override
    public void convert(CcViewHolder helper, final GoodsModel info) {
        helper.setText(R.id.coupon_name, info.getCouponName());
        helper.setText(R.id.coupon_desc, info.getDesc());
        helper.setText(R.id.coupon_gold, info.getPrice());
        helper.setImageByUrl(R.id.coupon_image, info.getStoreLogo());
        // The listener is set on each bind and captures that bind's model, which it passes under
        // the goodsModel key that MyGoodDetailActivity reads.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyGoodDetailActivity.class);
                intent.putExtra("goodsModel", info);
                mContext.startActivity(intent);
            }
        });
    }
}
