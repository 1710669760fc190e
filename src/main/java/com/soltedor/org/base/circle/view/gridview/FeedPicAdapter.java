/*
 * Binds each picture to an image cell, choosing a square imageView sized to the given column width
 * when that width is positive, or imageView2 otherwise. The list is kept by reference, and the
 * scale type defaults to CENTER_CROP until setScaleType changes it. Every cell passes its
 * thumbnail URL to the shared image loader, with no local-resource fallback.
 */
package com.soltedor.org.base.circle.view.gridview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.circle.model.PictureResponse;

import java.util.List;

public class FeedPicAdapter extends CcBaseAdapter<PictureResponse> {

    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    private int mColumnWidth;

    public FeedPicAdapter(Activity context, List<PictureResponse> mEntities, CommomUtil commomUtil) {
        super(context, R.layout.item_image_defaut, commomUtil);
        this.mDatas = mEntities;
        mInflater = context.getLayoutInflater();
    }

    public FeedPicAdapter(Activity context, List<PictureResponse> mEntities, int mColumnWidth,
            CommomUtil commomUtil) {
        super(context, R.layout.item_image_defaut, commomUtil);
        this.mDatas = mEntities;
        this.mColumnWidth = mColumnWidth;
        mInflater = context.getLayoutInflater();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void convert(final CcViewHolder helper, PictureResponse item) {
        ImageView photo;
        // A width of 0, as the three-argument constructor leaves it, keeps the layout's own cell
        // size.
        if (mColumnWidth > 0) {
            photo = (ImageView) helper.getView(R.id.imageView);
            ViewGroup.LayoutParams params = photo.getLayoutParams();
            params.width = mColumnWidth;
            params.height = mColumnWidth;
            photo.setLayoutParams(params);
        } else {
            photo = (ImageView) helper.getView(R.id.imageView2);
        }
        photo.setScaleType(scaleType);
        CommomUtil.getIns().imageLoaderUtil.display(item.getThumbUrl(), photo);
    }

}
