/*
 * Three public floats changed in place. toString gives "x,y,z", for example "1.0,2.0,0.0".
 */
package com.evvivo.samples.min3d.vos;

/**
 * 三维数值 (位置, 旋转角, 缩放, 相机目标).
 */
public class Number3d {

    public float x;
    public float y;
    public float z;

    public Number3d(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
