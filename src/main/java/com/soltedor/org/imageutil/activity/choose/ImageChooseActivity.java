/*
 * Base screen for picking images from the device's media store. getData fills paths with file
 * paths ordered by modification time, newest first, and skips files that no longer exist; the grid
 * adapter then shows them. A tap hands the path to onPick, and the adapter asks isChecked whether
 * to draw a mark, so subclasses decide what picking, marking and cancelling mean. The class is
 * package-private, so only subclasses in this package can extend it.
 */
package com.soltedor.org.imageutil.activity.choose;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图的共用部分: 列出媒体库里的图片 (新的在前), 点一张交给子类处理;
 * 返回键和标题栏返回都算取消
 */
abstract class ImageChooseActivity extends BaseActivity {
    GridView gridView;
    View emptyView;
    /**
     * Shared by the adapter and getData; it is cleared and rebuilt on each getData call, so
     * positions are valid only until the next reload.
     */
    final List<String> paths = new ArrayList<>();
    final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; otherwise it inflates a fresh row without
            // attaching it to parent, as AdapterView requires.
            View item = convertView != null ? convertView
                    : LayoutInflater.from(baseContext).inflate(R.layout.imageutil_choose_item, parent, false);
            String path = paths.get(position);
            imageViewUtil.display(path, (ImageView) item.findViewById(R.id.imageutil_choose_image), R.drawable.placeholder_image);
            // The mark is recomputed on every getView, so calling notifyDataSetChanged after a
            // selection change is enough to update it.
            item.findViewById(R.id.imageutil_choose_check).setVisibility(isChecked(path) ? View.VISIBLE : View.GONE);
            return item;
        }
    };

    /**
     * 点了一张图
     */
    abstract void onPick(String path);

    /**
     * 是否显示选中标记
     */
    abstract boolean isChecked(String path);

    /**
     * 取消选择
     */
    abstract void onCancel();

    @Override
    public void initDefaultData(Intent intent) {
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.imageutil_choose);
    }

    @Override
    public void initView() {
        // Routed through onBackPressed rather than finish, so the subclass's onCancel runs for the
        // title button too.
        initTitleView(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleLayout.setDefault("选择图片");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        gridView = (GridView) findViewById(R.id.imageutil_choose_grid);
        emptyView = findViewById(R.id.imageutil_choose_empty);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(paths.get(position));
            }
        });
    }

    @Override
    public void getData() {
        // Cleared first so that repeated loads do not append duplicates.
        paths.clear();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor from query is treated the same as no images.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // 媒体库里已删掉的文件不列出
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (SecurityException e) {
            // Without storage permission the query throws; the list then stays empty and the empty
            // view is shown below.
            showToast("请先在设置中打开存储权限");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after both a successful load and a permission failure, so the empty view always
        // matches the list.
        emptyView.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        onCancel();
        finish();
    }
}
