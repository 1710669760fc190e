/*
 * Multi-select picker that keeps new ticks in ImageMoreValue.selectPathNew. It counts them
 * together with the already kept selectPath against ImageMoreValue.MAX and refreshes the title
 * counter and the grid after each change.
 */
package com.soltedor.org.imageutil.activity.choose;

import android.view.View;

import com.soltedor.org.imageutil.utils.ImageMoreValue;

/**
 * 相册选多张图: 点图勾选/取消 (连同已选的最多 ImageMoreValue.MAX 张), 点 "完成" 把勾选的
 * 加入 ImageMoreValue.selectPath 后以 RESULT_OK 返回
 */
public class ImageMoreChooseActivity extends ImageChooseActivity {

    @Override
    public void initView() {
        super.initView();
        titleLayout.initRightButton1("", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageMoreValue.addChoose()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("请选择图片");
                }
            }
        });
        showCount();
    }

    /**
     * Example: with 2 kept, 3 new and MAX 9, the button shows 完成(5/9).
     */
    private void showCount() {
        titleLayout.title_right_button1.setText("完成(" + (ImageMoreValue.selectPath.size()
                + ImageMoreValue.selectPathNew.size()) + "/" + ImageMoreValue.MAX + ")");
    }

    @Override
    void onPick(String path) {
        // A second tap on a ticked image unticks it, and this is allowed even at the limit.
        if (ImageMoreValue.selectPathNew.contains(path)) {
            ImageMoreValue.selectPathNew.remove(path);
        } else if (ImageMoreValue.selectPath.size() + ImageMoreValue.selectPathNew.size() < ImageMoreValue.MAX) {
            ImageMoreValue.selectPathNew.add(path);
        } else {
            showToast("最多只能选择" + ImageMoreValue.MAX + "张图片");
            return;
        }
        showCount();
        adapter.notifyDataSetChanged();
    }

    @Override
    boolean isChecked(String path) {
        return ImageMoreValue.selectPathNew.contains(path);
    }

    @Override
    void onCancel() {
        ImageMoreValue.cancelChoose();
    }
}
