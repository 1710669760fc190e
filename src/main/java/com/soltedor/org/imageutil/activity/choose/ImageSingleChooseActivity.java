/*
 * Single-select picker that resets ImageSingleValue's choice on start, then on a tap stores the
 * path and closes.
 */
package com.soltedor.org.imageutil.activity.choose;

import android.content.Intent;

import com.soltedor.org.imageutil.utils.ImageSingleValue;

/**
 * 相册选一张图: 点图即选定, 存入 ImageSingleValue.selectPath 后以 RESULT_OK 返回
 */
public class ImageSingleChooseActivity extends ImageChooseActivity {

    @Override
    public void initDefaultData(Intent intent) {
        ImageSingleValue.initChoose();
    }

    @Override
    void onPick(String path) {
        ImageSingleValue.selectPathNew = path;
        // The screen finishes either way; RESULT_OK is set only when addChoose returns true,
        // otherwise the caller gets the default result.
        if (ImageSingleValue.addChoose()) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    boolean isChecked(String path) {
        return false;
    }

    @Override
    void onCancel() {
        ImageSingleValue.cancelChoose();
    }
}
