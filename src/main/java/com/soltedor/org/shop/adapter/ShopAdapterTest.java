/*
 * SuperAdapter for shop rows that animates through the adapter's own load animation instead of
 * CcAnimationUtil. The constructor enables a ScaleInAnimation, and onBind only fills views. A null
 * item shows the placeholder image, and a shop item shows its name, address, banner and logo and
 * opens ShopDetailActivity on tap. An empty list still counts as one row.
 */
package com.soltedor.org.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.base.refresh.superadapter.animation.ScaleInAnimation;
import com.soltedor.org.shop.ShopDetailActivity;
import com.soltedor.org.shop.model.ShopModel;

import java.util.List;

public class ShopAdapterTest extends SuperAdapter<ShopModel> {
    public ShopAdapterTest(Context context, List<ShopModel> mDatas) {
        super(context, mDatas, R.layout.item_shop);
        // play the load animation every time, not only on the first load
        setOnlyOnce(false);
        enableLoadAnimation(300, new ScaleInAnimation());
    }

    @Override
    public int getItemCount() {
        // Size 0 returns 1, so a single placeholder row appears instead of an empty list.
        return getData().size() == 0 ? 1 : getData().size();
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final ShopModel info) {
        if (info == null) {
            helper.setVisibility(R.id.shop_rel, View.GONE);
            helper.setVisibility(R.id.img, View.VISIBLE);
            // Drops any listener left on a reused row view, so the placeholder cannot open an
            // earlier shop.
            helper.itemView.setOnClickListener(null);
        } else {
            helper.setVisibility(R.id.shop_rel, View.VISIBLE);
            helper.setVisibility(R.id.img, View.GONE);
            helper.setText(R.id.shop_name, info.getStoreName());
            helper.setText(R.id.shop_address, "地址:" + info.getAddress());
            helper.setImageByUrl(R.id.shop_image, info.getBanner());
            helper.setImageByUrl(R.id.userImage, info.getLogo(), R.mipmap.shop_unload_image);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                    // The detail screen gets both the id and the whole model, and no activityCode
                    // is sent from here.
                    intent.putExtra("shopId", info.getStoreId());
                    intent.putExtra("shopInfo", info);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
