/*
 * Four-column photo picker grid whose cells mirror the shared static selection
 * ImageMoreValue.selectPath, plus one add cell while fewer than maxCount are chosen. Tapping the
 * add cell opens an album/camera menu that starts ImagePopActivity with a broadcast action name.
 * The receiver registered while the view is attached catches that broadcast and calls changed. In
 * edit mode, changed rebuilds ImageMoreEditValue.selectList in path order, reusing existing
 * entries so cover flags survive, then redraws. Because the selection is shared static state,
 * initData and refresh clear it for every reader, and uploads copy the paths and report through
 * OnUploadCallBack.
 */
package com.soltedor.org.base.circle.view.gridview;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.dialog.LoadDialog;
import com.soltedor.org.base.circle.view.popup.PopBottomMenu;
import com.soltedor.org.base.model.UploadResultModel;
import com.soltedor.org.base.util.UploadFileUtil;
import com.soltedor.org.imageutil.activity.ImagePopActivity;
import com.soltedor.org.imageutil.edit.ImageMoreEditValue;
import com.soltedor.org.imageutil.edit.model.EditModel;
import com.soltedor.org.imageutil.utils.ImageMoreValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布时选图片的网格: 已选的图片 (ImageMoreValue.selectPath) 加一个 "+" 格
 * 点 "+" 从相册或拍照选图 (经 ImagePopActivity, 选完它发广播, 网格随之刷新).
 * 可编辑 (editMode) 时: 已选图片同步到 ImageMoreEditValue.selectList, 点图片设为封面, 右上角可删除.
 * uploadImage / uploadEditImage 把已选图片传到图片上传接口, 返回图片地址列表
 */
public class CcPhotoGridView extends BaseGridView {

    private static final String UPLOAD_URL = "http://shop.example:8080/files/image/uploadImgs";
    /**
     * ImagePopActivity 选完图片后发的广播
     */
    private static final String ACTION_CHOSEN = "com.soltedor.org.CcPhotoGridView.chosen";

    /**
     * refresh also writes this value to ImageMoreValue.MAX.
     */
    private int maxCount = 9;
    /**
     * Turns on the delete buttons, cover selection and the selectList sync in changed.
     */
    private boolean editMode;
    private final PhotoAdapter adapter = new PhotoAdapter();
    private PopBottomMenu chooseMenu;
    /**
     * Keeps register and unregister paired across repeated attach and detach.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver chosenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changed();
        }
    };

    public CcPhotoGridView(Context context) {
        this(context, null);
    }

    public CcPhotoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CcPhotoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts 6dp to pixels for the screen density, for example 18px at density 3.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setNumColumns(4);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        // Columns stretch to fill the width, and getView uses the column width to make square
        // cells.
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setAdapter(adapter);
    }

    /**
     * 新的选择: 清空已选, 最多 maxCount 张; editMode 为 true 时已选的图可删除
     */
    public void initData(int maxCount, boolean editMode) {
        this.maxCount = maxCount;
        this.editMode = editMode;
        // refresh resets the shared selection, so any selection already held there is discarded.
        refresh();
    }

    /**
     * 清空已选 (发布后或放弃编辑时)
     */
    public void refresh() {
        ImageMoreValue.refresh();
        ImageMoreValue.MAX = maxCount;
        // The edit list is cleared as well, so no EditModel from an earlier selection keeps a
        // cover flag.
        ImageMoreEditValue.getInstance().selectList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 已选图片有变化: 可编辑时同步 ImageMoreEditValue (按路径保留封面), 再刷新网格
     */
    private void changed() {
        if (editMode) {
            // Copied first because the same list is cleared next. Matching by path keeps isTop:
            // old [a(top), b] with paths [b, a, c] becomes [b, a(top), new c].
            List<EditModel> old = new ArrayList<>(ImageMoreEditValue.getInstance().selectList);
            List<EditModel> list = ImageMoreEditValue.getInstance().selectList;
            list.clear();
            // Outside edit mode selectList is left as it is and only the grid redraws.
            for (String path : ImageMoreValue.selectPath) {
                EditModel model = null;
                for (EditModel m : old) {
                    if (path.equals(m.path)) {
                        model = m;
                        break;
                    }
                }
                if (model == null) {
                    model = new EditModel();
                    model.path = path;
                }
                list.add(model);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 可编辑时把第 position 张设为封面
     */
    private void setCover(int position) {
        List<EditModel> list = ImageMoreEditValue.getInstance().selectList;
        // Afterwards exactly one entry has isTop when position is in range; an out-of-range
        // position clears them all. Positions come from getView, where they index selectPath. They
        // line up here because changed builds selectList in selectPath order.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isTop = i == position;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 上传已选图片; 没有图片时直接以空列表成功
     *
     * @param showDialog 上传时显示加载框
     */
    public void uploadImage(boolean showDialog, final OnUploadCallBack callBack) {
        // Copied, so later changes to the selection do not alter the list being uploaded.
        List<String> paths = new ArrayList<>(ImageMoreValue.selectPath);
        // With no images the callback runs at once, with no dialog and no network call.
        if (paths.isEmpty()) {
            UploadResultModel empty = new UploadResultModel();
            empty.data = new ArrayList<>();
            callBack.onSuccess(empty);
            return;
        }
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) {
            // One form field name per file, in order: image0, image1, and so on.
            names[i] = "image" + i;
        }
        // Declared final so the listener can dismiss it. It stays null when no dialog is wanted,
        // and the null checks skip it.
        final Dialog dialog = showDialog ? new LoadDialog(getContext()) : null;
        if (dialog != null) {
            dialog.show();
        }
        UploadFileUtil uploadFileUtil = UploadFileUtil.getInstance();
        // The listener is set on the instance from getInstance right before each upload. Failure
        // codes: 1 for an upload failure, 2 for the no-file case.
        uploadFileUtil.setOnUploadProcessListener(new UploadFileUtil.OnUploadProcessListener() {
            @Override
            public void onUploadSuccess(String message, UploadResultModel result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onUploadFail(String message) {
                callBack.onFail(1, message);
            }

            @Override
            public void onUploadNoFile(String message) {
                callBack.onFail(2, message);
            }

            @Override
            public void onUploadFinally() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        uploadFileUtil.uploadFileByPath(paths, UPLOAD_URL, names, true);
    }

    /**
     * 可编辑网格的上传 (带加载框), 图片顺序与 ImageMoreEditValue.selectList 一致
     */
    public void uploadEditImage(OnUploadCallBack callBack) {
        // Always shows the loading dialog. Paths come from selectPath, exactly as in uploadImage.
        uploadImage(true, callBack);
    }

    public interface OnUploadCallBack {
        void onSuccess(UploadResultModel result);

        void onFail(int code, String msg);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!receiverRegistered) {
            // Registered on the view's context and unregistered with the same context in
            // onDetachedFromWindow.
            getContext().registerReceiver(chosenReceiver, new IntentFilter(ACTION_CHOSEN));
            receiverRegistered = true;
        }
        // Re-syncs on each attach, because broadcasts are not received while detached and the
        // selection may have changed.
        changed();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (receiverRegistered) {
            getContext().unregisterReceiver(chosenReceiver);
            receiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 相册 / 拍照
     */
    private void showChooseMenu(View anchor) {
        // The menu is built once and reused.
        if (chooseMenu == null) {
            chooseMenu = new PopBottomMenu(getContext())
                    .setFirstBtn(getContext().getString(R.string.cc_photo_album), 0, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choose(0);
                        }
                    })
                    .setSecondBtn(getContext().getString(R.string.cc_photo_camera), 0, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choose(1);
                        }
                    });
        }
        chooseMenu.show(anchor);
    }

    /**
     * picType is 0 for the album and 1 for the camera, as the menu passes. returnName carries
     * ACTION_CHOSEN, the action the receiver filters on.
     */
    private void choose(int picType) {
        Intent intent = new Intent(getContext(), ImagePopActivity.class);
        intent.putExtra("picType", picType);
        intent.putExtra("isMore", true);
        intent.putExtra("isCut", false);
        intent.putExtra("max", maxCount);
        intent.putExtra("returnName", ACTION_CHOSEN);
        getContext().startActivity(intent);
    }

    /**
     * 本地图片缩小后显示
     */
    private static Bitmap decodeThumb(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass reads the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving again still leaves both sides at least size. A
        // 4000x3000 image with size 250 stops at 8, since 3000/16 is 187, giving 500x375. A size
        // of 0 leaves the sample at 1.
        while (size > 0 && options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class PhotoAdapter extends BaseAdapter {

        private boolean showAdd() {
            // At the limit the add cell is hidden.
            return ImageMoreValue.selectPath.size() < maxCount;
        }

        @Override
        public int getCount() {
            return ImageMoreValue.selectPath.size() + (showAdd() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // A position past the paths is the add cell and yields null, which getView uses to
            // draw it.
            return position < ImageMoreValue.selectPath.size() ? ImageMoreValue.selectPath.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View cell = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.cc_photo_grid_view_item, parent, false);
            // Makes cells square at the column width. Before layout the width is 0, so the
            // inflated params are kept.
            int size = getColumnWidth();
            if (size > 0) {
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            ImageView photo = (ImageView) cell.findViewById(R.id.cc_photo_grid_image);
            View add = cell.findViewById(R.id.cc_photo_grid_add);
            View delete = cell.findViewById(R.id.cc_photo_grid_delete);
            View top = cell.findViewById(R.id.cc_photo_grid_top);
            final String path = (String) getItem(position);
            // Recycled cells may come from either kind, so both branches set every child's
            // visibility and the click listener.
            if (path == null) {
                photo.setImageDrawable(null);
                photo.setVisibility(GONE);
                delete.setVisibility(GONE);
                top.setVisibility(GONE);
                add.setVisibility(VISIBLE);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChooseMenu(v);
                    }
                });
            } else {
                add.setVisibility(GONE);
                photo.setVisibility(VISIBLE);
                // Decodes a thumbnail scaled near the cell size.
                photo.setImageBitmap(decodeThumb(path, size));
                delete.setVisibility(editMode ? VISIBLE : GONE);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first matching path from the shared list. changed then
                        // re-syncs selectList and redraws, which brings the add cell back when
                        // under the limit.
                        ImageMoreValue.selectPath.remove(path);
                        changed();
                    }
                });
                List<EditModel> edits = ImageMoreEditValue.getInstance().selectList;
                // Bounds check, because selectList can be shorter than selectPath, for example
                // outside edit mode.
                top.setVisibility(editMode && position < edits.size() && edits.get(position).isTop ? VISIBLE : GONE);
                if (editMode) {
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setCover(position);
                        }
                    });
                } else {
                    cell.setOnClickListener(null);
                    // setOnClickListener, even with null, marks a view clickable, so clickable is
                    // cleared afterwards.
                    cell.setClickable(false);
                }
            }
            return cell;
        }
    }
}
