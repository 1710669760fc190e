/*
 * Binds each ShopModel into an item_shop row of a CcBaseAdapter list. Each row shows the name,
 * address, banner and logo, and a tap opens ShopDetailActivity for that shop. The activityCode
 * given at construction goes into the launch intent, so the detail screen knows which caller
 * opened it. Every bound row also runs the CcAnimationUtil scale animation.
 */
package com.soltedor.org.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.util.CcAnimationUtil;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.shop.ShopDetailActivity;
import com.soltedor.org.shop.model.ShopModel;

public class ShopAdapter extends CcBaseAdapter<ShopModel> {

    /**
     * Stays 0 when the two-argument constructor is used, and is read only when a row is tapped.
     */
    int activityCode = 0;

    public ShopAdapter(Context context, CommomUtil puUtil) {
        super(context, R.layout.item_shop, puUtil);
    }

    public ShopAdapter(Context context, CommomUtil puUtil, int activityCode) {
        super(context, R.layout.item_shop, puUtil);
        this.activityCode = activityCode;
    }

    @Override
    public void convert(CcViewHolder helper, ShopModel info) {
        // Always shows the shop block and hides the empty image without checking for null, so
        // every item must be a non-null ShopModel.
        helper.setViewVisible(R.id.shop_rel, View.VISIBLE);
        helper.setViewVisible(R.id.image_none, View.GONE);
        helper.setText(R.id.shop_name, info.getStoreName());
        helper.setText(R.id.shop_address, "地址:" + info.getAddress());
        helper.setImageByUrl(R.id.shop_image, info.getBanner());
        helper.setImageByUrl(R.id.userImage, info.getLogo(), R.mipmap.shop_unload_image);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                intent.putExtra("shopId", info.getStoreId());
                intent.putExtra("shopInfo", info);
                intent.putExtra("activityCode", activityCode);
                mContext.startActivity(intent);
            }
        });
        CcAnimationUtil.scaleListView(helper.getConvertView());
    }
}
