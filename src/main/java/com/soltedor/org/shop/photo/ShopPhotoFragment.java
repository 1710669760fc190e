/*
 * Shows one shop's photos of one type as a grid. getInstance stores the type and shop id in the
 * argument bundle, hasBundle reads them back, and getParam uses them to build the list request.
 * Each cell shows the item's thumbnail and an optional name. The adapter also keeps every item's
 * source image so that a tap can open the whole set at the tapped position.
 */
package com.soltedor.org.shop.photo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.shop.model.ShopPhotoModel;

import java.util.List;

/**
 * 商家相册详情
 */

public class ShopPhotoFragment extends NewBaseListFragment<ShopPhotoModel> {


    /**
     * Defaults that apply until hasBundle reads the arguments.
     */
    private int type = 0;
    private String shopId = "";

    /**
     * Pass values through the argument bundle instead of a constructor so they are restored with
     * the fragment.
     */
    public static ShopPhotoFragment getInstance(int type, String shopId) {
        ShopPhotoFragment shopPhotoFragment = new ShopPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("shopId", shopId);
        shopPhotoFragment.setArguments(bundle);
        return shopPhotoFragment;
    }

    @Override
    protected void hasBundle(Bundle bundle) {
        super.hasBundle(bundle);
        // Falls back to type 0 when the bundle has no "type".
        type = bundle.getInt("type", 0);
        // With no "shopId" key this becomes null, replacing the initial empty string.
        shopId = bundle.getString("shopId");

    }

    @Override
    public ListType getListType() {
        return ListType.GridView;
    }

    @Override
    public String getUrl() {
        return "http://mall.example:8080/shop/api/store/selectStorePhoto";
    }

    @Override
    public Object[] getParam() {
        // A flat array of alternating names and values: "id" followed by shopId, then "type"
        // followed by type, for example {"id", shopId, 1} for the second tab.
        return new Object[]{"id", shopId, "type", type};
    }

    @Override
    protected Class getObjClz() {
        // Item class handed to the base list for the photo records.
        return ShopPhotoModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {

    }


    @Override
    protected SuperAdapter getListAdapter() {
        // The adapter is built over mData, the same list its replaceAll and click handling read.
        return new PhotoAdapter(baseContext, mData);
    }


    class PhotoAdapter extends SuperAdapter<ShopPhotoModel> {
        /**
         * Source image strings, one per item in list order, used when opening the viewer; null
         * until the first non-empty replaceAll.
         */
        String[] listPics;

        public PhotoAdapter(Context context, List<ShopPhotoModel> items) {
            super(context, items, R.layout.item_shop_photo);
        }

        @Override
        public void replaceAll(List<ShopPhotoModel> items) {
            super.replaceAll(items);
            // When the new list is empty, listPics is not rebuilt.
            if (mData.size() > 0) {
                listPics = new String[mData.size()];
                for (int i = 0; i < mData.size(); i++) {
                    listPics[i] = mData.get(i).getSourceImg();
                }
            }
        }

        @Override
        public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final ShopPhotoModel item) {
            // The grid cell shows the thumbnail; the source image is used only in the viewer
            // opened on tap.
            helper.setImageByUrl(R.id.image, item.getThumbImg());

            // The caption view is hidden when the name is empty, so cells without a name show only
            // the image.
            if (CcStringUtil.checkNotEmpty(item.getName())) {
                helper.setVisibility(R.id.text, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.text, View.GONE);
            }
            helper.setText(R.id.text, item.getName());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing until listPics has been built.
                    if (listPics != null && listPics.length > 0) {
                        // Opens the viewer with all source images, starting at the tapped cell's
                        // layoutPosition.
                        startActivity(commomUtil.goHttpImageShow(listPics, layoutPosition, false));
                    }
                }
            });
        }
    }
}
