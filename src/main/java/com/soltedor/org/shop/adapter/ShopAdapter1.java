/*
 * Shop list adapter that never renders zero rows. With an empty data list it reports one row, and
 * convert turns a null model into a placeholder image instead of shop details. Non-null models get
 * the same name, address, images and tap-to-detail behaviour, but no activity code is sent. Every
 * row, the placeholder included, runs the scale animation.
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

public class ShopAdapter1 extends CcBaseAdapter<ShopModel> {

    public ShopAdapter1(Context context, CommomUtil puUtil) {
        super(context, R.layout.item_shop, puUtil);
    }

    @Override
    public int getCount() {
        // An empty list still counts as one row: size 0 gives 1, while size 3 gives 3.
        return mDatas.size() == 0 ? 1 : mDatas.size();
    }

    @Override
    public void convert(CcViewHolder helper, ShopModel info) {
        if (info == null) {
            helper.setViewVisible(R.id.shop_rel, View.GONE);
            helper.setViewVisible(R.id.img, View.VISIBLE);
            // Clears any listener a reused row view still holds from a shop it showed before, so
            // tapping the placeholder opens nothing.
            helper.getConvertView().setOnClickListener(null);
        } else {
            helper.setViewVisible(R.id.shop_rel, View.VISIBLE);
            helper.setViewVisible(R.id.img, View.GONE);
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
                    mContext.startActivity(intent);
                }
            });
        }
        CcAnimationUtil.scaleListView(helper.getConvertView());
    }
}
