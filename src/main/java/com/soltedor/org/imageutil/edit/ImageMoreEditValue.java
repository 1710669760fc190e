/*
 * Process-wide singleton holding the images being edited; getTop scans selectList for the first
 * entry marked as the cover.
 */
package com.soltedor.org.imageutil.edit;

import com.soltedor.org.imageutil.CcArrayList;
import com.soltedor.org.imageutil.edit.model.EditModel;

/**
 * 发布图片编辑时的全局状态: 已选的图片和封面
 */
public class ImageMoreEditValue {
    private static ImageMoreEditValue instance;

    public CcArrayList<EditModel> selectList = new CcArrayList<>();

    public static synchronized ImageMoreEditValue getInstance() {
        if (instance == null) {
            instance = new ImageMoreEditValue();
        }
        return instance;
    }

    /**
     * 封面图片的序号, 没有封面时为 -1
     */
    public int getTop() {
        // Returns the first match, so if indexes 1 and 3 were both marked, the result is 1.
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).isTop) {
                return i;
            }
        }
        return -1;
    }
}
