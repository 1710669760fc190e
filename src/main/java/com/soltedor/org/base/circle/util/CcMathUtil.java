package com.soltedor.org.base.circle.util;

/**
 * 数学工具
 */
public class CcMathUtil {

    /**
     * 得到宽高的最小比例: width:height reduced by their greatest common divisor (300x300 gives
     * {1, 1}, 640x480 gives {4, 3}).
     */
    public static int[] getMinScale(int w, int h) {
        int a = Math.abs(w);
        int b = Math.abs(h);
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        if (a == 0) {
            return new int[]{w, h};
        }
        return new int[]{w / a, h / a};
    }
}
