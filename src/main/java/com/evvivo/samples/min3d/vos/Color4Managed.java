package com.evvivo.samples.min3d.vos;

/**
 * 颜色 (灯光的环境光/漫反射, 场景背景色), 各分量 0..255.
 */
public class Color4Managed {

    public int r;
    public int g;
    public int b;
    public int a;

    public Color4Managed(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * 按 0xAARRGGBB 设置四个分量 (0xFFD800 即 a = 0, 黄色).
     */
    public void setAll(long argb) {
        a = (int) ((argb >> 24) & 0xff);
        r = (int) ((argb >> 16) & 0xff);
        g = (int) ((argb >> 8) & 0xff);
        b = (int) (argb & 0xff);
    }
}
