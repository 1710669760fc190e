/*
 * Bottom menu whose two buttons both start ImagePopActivity and differ only in the picType extra.
 * Each passes the broadcast name, the crop flag and, when max is above 0, the multi-select limit.
 * setReturn and setIsCut return this, so they can be chained before the menu is shown.
 */
package com.soltedor.org.imageutil.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.popup.PopBottomMenu;
import com.soltedor.org.imageutil.activity.ImagePopActivity;

/**
 * 选图底部菜单: 从相册选择 / 拍照, 两个按钮都经 ImagePopActivity 取图 (默认裁剪),
 * 取到后发广播 returnName, 单张时带 "picPath". 第三个按钮由调用者 setThirdBtn 加
 */
public class PopBottomPhoto extends PopBottomMenu {
    private final Context context;
    /**
     * 0: 单张; 大于 0: 多张, 最多 max 张
     */
    private final int max;
    /**
     * Starts empty, so without setReturn an empty name is sent in the intent.
     */
    private String returnName = "";
    private boolean isCut = true;

    public PopBottomPhoto(Context context, int max) {
        super(context);
        this.context = context;
        this.max = max;
        setFirstBtn(context.getString(R.string.cc_photo_album), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(0);
            }
        });
        setSecondBtn(context.getString(R.string.cc_photo_camera), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
    }

    /**
     * 选完后发的广播
     */
    public PopBottomPhoto setReturn(String returnName) {
        this.returnName = returnName;
        return this;
    }

    /**
     * 是否裁剪 (默认裁剪)
     */
    public PopBottomPhoto setIsCut(boolean isCut) {
        this.isCut = isCut;
        return this;
    }

    /**
     * @param picType 0 相册 1 拍照
     */
    private void choose(int picType) {
        // Extras are read from the fields at tap time, so setReturn or setIsCut called after
        // construction still take effect.
        Intent intent = new Intent(context, ImagePopActivity.class);
        intent.putExtra("picType", picType);
        intent.putExtra("isCut", isCut);
        intent.putExtra("returnName", returnName);
        // With max 0, neither isMore nor max is added to the intent.
        if (max > 0) {
            intent.putExtra("isMore", true);
            intent.putExtra("max", max);
        }
        context.startActivity(intent);
    }
}
