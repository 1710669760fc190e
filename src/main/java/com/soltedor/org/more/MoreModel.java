package com.soltedor.org.more;

/**
 * "更多" 宫格的一项: 图标 (drawable id) 和类型 (MoreAdapter 的 type_* 之一)
 */
public class MoreModel {

    private int image;
    private int type;

    public MoreModel(int image, int type) {
        this.image = image;
        this.type = type;
    }

    public int getImage() {
        return image;
    }

    public int getType() {
        return type;
    }
}
