/*
 * Public fields; clone makes a shallow copy whose fields can be changed without touching the
 * source.
 */
package com.soltedor.org.imageutil.edit.model;

/**
 * 发布编辑中的一张图片: 本地路径, 是否封面
 */
public class EditModel implements Cloneable {
    public String path;
    public boolean isTop;

    @Override
    public EditModel clone() throws CloneNotSupportedException {
        return (EditModel) super.clone();
    }
}
