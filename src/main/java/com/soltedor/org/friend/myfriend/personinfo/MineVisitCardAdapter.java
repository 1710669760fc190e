/*
 * Renders each card photo as a grid cell, with the "default" entry drawn as an add tile. On the
 * own card, a delete icon broadcasts "visitCardList" with the cell position, which
 * MineVisitCardActivity uses to remove that listModel entry. Tapping a real photo opens
 * PhotoDetailActivity.
 */
package com.soltedor.org.friend.myfriend.personinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.entity.ImageModel;
import com.soltedor.org.photowall.PhotoDetailActivity;

/**
 * 个人名片图片列表
 */
public class MineVisitCardAdapter extends CcBaseAdapter<ImageModel>{
	boolean isMine = true;
	public MineVisitCardAdapter(Context context,CommomUtil commomUtil,boolean isMine) {
		super(context,R.layout.item_visit_card, commomUtil);  
		this.isMine = isMine;
	}
	@Override
	public void convert(CcViewHolder helper, final ImageModel item) {
		ImageView imageView = (ImageView) helper.getView(R.id.imageView);
		ImageView del = (ImageView) helper.getView(R.id.del);
		// The add-tile placeholder gets no delete icon and a click listener that does nothing.
		if("default".equals(item.getPhotoWallId())){
			imageView.setBackgroundResource(R.mipmap.card_add);
			del.setVisibility(View.GONE);
			helper.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		}else{
			if(isMine){
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent("visitCardList");
						// The position is used as an index into the activity's listModel, so it is
						// valid only while the adapter holds that same list.
						intent.putExtra("pos", helper.getPosition());
						mContext.sendBroadcast(intent);
					}
				});
			}else{
				del.setVisibility(View.GONE);
			}
			helper.setImageByUrl(R.id.imageView, item.getPhotoUrl());
			helper.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,PhotoDetailActivity.class);
					// The photo-wall id is what identifies the photo to PhotoDetailActivity.
					intent.putExtra("pId", item.getPhotoWallId());
					mContext.startActivity(intent);
				}
			});
		}
	}

}
