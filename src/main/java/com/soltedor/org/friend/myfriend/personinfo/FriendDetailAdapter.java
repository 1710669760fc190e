/*
 * Binds photo-wall entries into square grid tiles, each half the screen width, and opens
 * PhotoDetailActivity for the tapped entry. getLastId supplies the paging cursor that
 * FriendDetailActivity sends on pull-up.
 */
package com.soltedor.org.friend.myfriend.personinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.view.imageview.CcScaleImageView;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.model.Banner;
import com.soltedor.org.photowall.PhotoDetailActivity;

public class FriendDetailAdapter extends CcBaseAdapter<Banner> {
    @Override
    public String getLastId() {
        // Returns the photoWallId of the last item, or "0" when the list is null or empty, which
        // the server request treats as the first page.
        String lastId = "0";
        if (mDatas != null && mDatas.size() > 0) {
            Banner banner = mDatas.get(mDatas.size() - 1);
            lastId = banner.getPhotoWallId();
        }
        return lastId;
    }

    public FriendDetailAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_image_defaut, commomUtil);
    }

    @Override
    public void convert(CcViewHolder helper, final Banner item) {
        CcScaleImageView imageView = (CcScaleImageView)helper.getView(R.id.imageView);
        // Width and height are both half of screenWidth, so on a 1080-pixel-wide screen each tile
        // is 540×540.
        imageView.setImageWidth(commomUtil.screenWidth/2);
        imageView.setImageHeight(commomUtil.screenWidth/2);
        helper.setImageByUrl(R.id.imageView, item.getPhotoUrl());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                // The photo is identified to PhotoDetailActivity by its photoWallId under the key
                // "pId".
                intent.putExtra("pId", item.getPhotoWallId());
                mContext.startActivity(intent);
            }
        });
    }

}
