/*
 * Does the same shop row binding on SuperAdapter, with the data list passed in at construction and
 * read back through getData(). An empty list yields one row, and a null item shows the placeholder
 * image and drops the click listener. Only rows holding a shop run the scale animation. Tapping
 * one starts ShopDetailActivity with the shop id and the whole model.
 */
package com.soltedor.org.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcAnimationUtil;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.shop.ShopDetailActivity;
import com.soltedor.org.shop.model.ShopModel;

import java.util.List;

public class ShopAdapter2 extends SuperAdapter<ShopModel> {
    public ShopAdapter2(Context context, List<ShopModel> mDatas) {
        super(context, mDatas, R.layout.item_shop);
    }

    @Override
    public int getItemCount() {
        // Reports one row when getData() is empty, so the placeholder branch of onBind has a row
        // to show.
        return getData().size() == 0 ? 1 : getData().size();
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final ShopModel item) {
        if (item == null) {
            helper.setVisibility(R.id.shop_rel, View.GONE);
            helper.setVisibility(R.id.img, View.VISIBLE);
            helper.itemView.setOnClickListener(null);
        } else {
            helper.setVisibility(R.id.shop_rel, View.VISIBLE);
            helper.setVisibility(R.id.img, View.GONE);
            helper.setText(R.id.shop_name, item.getStoreName());
            helper.setText(R.id.shop_address, "地址:" + item.getAddress());
            helper.setImageByUrl(R.id.shop_image, item.getBanner());
            helper.setImageByUrl(R.id.userImage, item.getLogo(), R.mipmap.shop_unload_image);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ShopDetailActivity.class);
                    intent.putExtra("shopId", item.getStoreId());
                    // Passing the model as an extra compiles only if ShopModel is Serializable or
                    // Parcelable.
                    intent.putExtra("shopInfo", item);
                    getContext().startActivity(intent);
                }
            });
            CcAnimationUtil.scaleListView(helper.itemView);
        }
    }
}
