/*
 * Shows one day's photos inside a MyPhotoWallAdapter row. The map it receives is keyed by position
 * strings "0" to size−1, so getView and getItem look up entries by position + "". Each cell takes
 * its count badge and selection mark from its model. It also writes its photo wall id, URL and row
 * index into text views, which the outer adapter's tap listener reads back.
 */
package com.soltedor.org.photowall.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.imageview.CcRoundAngleImageView;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.entity.ImageModel;

import java.util.HashMap;
import java.util.Map;

public class MyPhotoWallGridAdapter extends BaseAdapter {

    private ViewHolder holder = null;
    private Context mContext = null;
    private int statu = 0;
    private int sel_statu = 0;
    private int index = 0;
    /**
     * Replaced by the constructor's map. Entries are read from it, not copied, so isSelect changes
     * made by the outer adapter show on the next bind.
     */
    private Map<String, ImageModel> imageAndTexts = new HashMap<>();

    public MyPhotoWallGridAdapter(Context context, Map<String, ImageModel> imageAndTexts, int statu, int index) {
        this.mContext = context;
        this.statu = statu;
        this.imageAndTexts = imageAndTexts;
        // index is the outer row position; it is written into every cell so the outer click
        // listener can find this row's cached map.
        this.index = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageModel info = imageAndTexts.get(position + "");
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.my_photo_grid, null);
            holder = new ViewHolder();
            holder.img = (CcRoundAngleImageView) convertView
                    .findViewById(R.id.grid_image);

            holder.img_sel = (ImageView) convertView
                    .findViewById(R.id.edit_sel_img);
            holder.p_id = (TextView) convertView
                    .findViewById(R.id.p_id);
            holder.p_index = (TextView) convertView
                    .findViewById(R.id.p_indexs);
            holder.pic_num = (TextView) convertView
                    .findViewById(R.id.pic_num);
            holder.p_url = (TextView) convertView
                    .findViewById(R.id.p_url);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 是否显示上角的数字
        if (Integer.parseInt(info.getPhotoCount()) > 1) {
            holder.pic_num.setVisibility(View.VISIBLE);
            holder.pic_num.setText(info.getPhotoCount());
        } else {
            holder.pic_num.setVisibility(View.GONE);
        }
        // 是否显示选择状态
        if (!info.getIsSelect()) {
            holder.img_sel.setVisibility(View.GONE);
        } else {
            holder.img_sel.setVisibility(View.VISIBLE);
        }
        holder.p_url.setText(info.getPhotoUrl());
        holder.p_index.setText(index + "");
        String imageUrl = info.getPhotoUrl();
        holder.p_id.setText(info.getPhotoWallId());
        CommomUtil.getIns().imageLoaderUtil.display(imageUrl, holder.img);
        return convertView;
    }

    class ViewHolder {
        CcRoundAngleImageView img;
        ImageView img_sel;
        TextView p_id;
        TextView p_index;
        TextView pic_num;
        TextView p_url;
    }

    @Override
    public int getCount() {
        // getView looks up keys "0" to count−1, so the map's keys must run without gaps from "0"
        // or a lookup returns null.
        return imageAndTexts.size();
    }

    @Override
    public Object getItem(int position) {
        // 键为字符串形式的位置
        return imageAndTexts.get(position + "");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
