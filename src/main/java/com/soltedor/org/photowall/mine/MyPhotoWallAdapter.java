/*
 * Lists a user's own photo wall uploads as day rows, each holding an inner grid of that day's
 * photos. Each ImageModel in mInfos packs a group as parallel comma-separated ids, URLs and
 * counts. getView splits these once per position into a map keyed "0", "1", … and caches it in
 * condition, and a fresh MyPhotoWallGridAdapter then shows that map. statu decides what a grid tap
 * does: 1 toggles selection and records ids in commomUtil.conditionPhotoIds, while any other value
 * opens PhotoDetailActivity. addItemTop replaces the data and clears the cache; addItemLast
 * appends.
 */
package com.soltedor.org.photowall.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.entity.ImageModel;
import com.soltedor.org.photowall.PhotoDetailActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyPhotoWallAdapter extends BaseAdapter {

    class ViewHolder{
        TextView day;
        NoScrollGridView gridview;
        ImageView line;
        TextView one_height;
    }

    /**
     * holder, info, model and imageModels are scratch fields reassigned on every getView call;
     * their values only mean something during the current call.
     */
    private ViewHolder holder = null;
    private Context mContext;
    private ImageModel model = null;
    private ImageModel info;
    private LinkedList<ImageModel> mInfos;
    private MyPhotoWallGridAdapter adapter;
    /**
     * 1 means selection mode; each grid tap reads this field at tap time, and each new grid
     * adapter receives its value at bind time.
     */
    private int statu = 0;
    private CommomUtil commomUtil = CommomUtil.getIns();
    /**
     * Per-row cache: the outer key is the row position as a string, and the inner key is the
     * photo's index within that row. Selection flags live on these cached models, so they last as
     * long as the cache does.
     */
    private Map<String, Map<String, ImageModel>> condition = new HashMap<>();
    private Map<String, ImageModel> imageModels;

    public MyPhotoWallAdapter(Context con, int statu) {
        mContext = con;
        this.statu = statu;
        mInfos = new LinkedList<ImageModel>();
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        info = mInfos.get(position);
        // A row is split only the first time its position is seen; later calls reuse the cached
        // map, which keeps its isSelect flags. The URL and count lists must hold at least as many
        // entries as the id list, or indexing them throws.
        if (condition.size() == 0 || condition.get(position + "") == null) {
            String[] id = info.getPhotoWall().split(",");
            String[] pic = info.getPhotoUrl().split(",");
            String[] count = info.getPhotoCount().split(",");
            imageModels = new HashMap<String, ImageModel>();
            for (int i = 0; i < id.length; i++) {
                model = new ImageModel();
                model.setPhotoWallId(id[i]);
                model.setPhotoUrl(pic[i]);
                model.setPhotoCount(count[i]);
                imageModels.put("" + i, model);
            }
            condition.put(position + "", imageModels);
        } else {
            imageModels = condition.get(position + "");
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.my_photo_item, null);
            holder = new ViewHolder();
            holder.gridview = (NoScrollGridView) convertView
                    .findViewById(R.id.gridview);
            // A transparent selector hides the grid's default press highlight.
            holder.gridview.setSelector(new ColorDrawable(0));
            holder.day = (TextView) convertView
                    .findViewById(R.id.day);
            holder.line = (ImageView) convertView
                    .findViewById(R.id.line);
            holder.one_height = (TextView) convertView
                    .findViewById(R.id.one_height);
            convertView.setTag(holder);
        } else {
            // 如果convertView不为空则直接复用
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows one_height.
        if (position == 0) {
            holder.one_height.setVisibility(View.VISIBLE);
        } else {
            holder.one_height.setVisibility(View.GONE);
        }
        // A new listener is set on every bind so it captures this row's position.
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                TextView index = (TextView) view.findViewById(R.id.p_indexs);
                // The tapped cell's p_indexs text holds its row position, which finds the row's
                // cached map. i is the cell index, the same key the grid adapter used.
                Map<String, ImageModel> parentMap = condition.get(index.getText().toString());
                ImageModel infos = parentMap.get(i + "");
                if (statu == 1) {
                    TextView idTextView = (TextView) view.findViewById(R.id.p_id);
                    String photoId = idTextView.getText().toString();
                    ImageView img = (ImageView) view.findViewById(R.id.edit_sel_img);
                    //添加选中参数
                    if (!infos.getIsSelect()) {
                        commomUtil.conditionPhotoIds.put(photoId, photoId);
                        img.setVisibility(View.VISIBLE);
                        //下层控制
                        infos.setIsSelect(true);
                        parentMap.put(i + "", infos);
                        condition.put(position + "", parentMap);
                    } else {
                        //去掉选中参数
                        commomUtil.conditionPhotoIds.remove(photoId);
                        img.setVisibility(View.GONE);
                        //下层控制
                        infos.setIsSelect(false);
                    }
                } else {
                    // Outside selection mode, the cell's p_id text supplies the photo wall id for
                    // the detail screen.
                    TextView idTextView = (TextView) view.findViewById(R.id.p_id);
                    String photoId = idTextView.getText().toString();
                    Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                    intent.putExtra("pId", photoId);
                    mContext.startActivity(intent);
                }
            }
        });
        // The divider line grows with the grid's rows of two: 180dp covers the first row, plus
        // 30dp for each further row. Example: 5 photos make 3 rows, giving 180 + 3×30 − 30 =
        // 240dp; 3 or 4 photos give 210dp.
        if (imageModels.size() > 2) {
            ViewGroup.LayoutParams param = holder.line.getLayoutParams();
            int height = DensityUtil.dip2px(mContext, 180);
            int height_add = DensityUtil.dip2px(mContext, 30);
            param.height = height + (imageModels.size() % 2 == 0 ?
                    (imageModels.size() / 2) * height_add - height_add :
                    (imageModels.size() / 2 + 1) * height_add - height_add);
            holder.line.setLayoutParams(param);
        } else {
            ViewGroup.LayoutParams param = holder.line.getLayoutParams();
            int height = DensityUtil.dip2px(mContext, 180);
            param.height = height;
            holder.line.setLayoutParams(param);
        }
        holder.day.setText(info.getRegTime());
        // A new grid adapter is built on every bind. It carries the current statu and this row's
        // position so that its cells can report which row they belong to.
        adapter = new MyPhotoWallGridAdapter(mContext,
                imageModels, getStatu(), position);
        holder.gridview.setAdapter(adapter);
        return convertView;
    }

    // 在末尾追加数据
    public void addItemLast(List<Object> datas) {
        // Each element must be an ImageModel or the cast throws. The cache is left alone because
        // existing positions keep their data. Neither add method calls notifyDataSetChanged.
        Iterator ii = datas.iterator();
        while (ii.hasNext()) {// 遍历列表
            mInfos.add((ImageModel) ii.next());
        }
    }

    // 清空后重新添加数据
    public void addItemTop(List<Object> datas) {
        // Clearing condition together with mInfos stops old split maps and selection flags from
        // being reused for new rows at the same positions. When mInfos is already empty, nothing
        // is cleared.
        if (mInfos != null && mInfos.size() > 0) {
            mInfos.clear();
            condition.clear();
        }

        Iterator ii = datas.iterator();
        while (ii.hasNext()) {// 遍历列表
            mInfos.add((ImageModel) ii.next());
        }
    }

}
