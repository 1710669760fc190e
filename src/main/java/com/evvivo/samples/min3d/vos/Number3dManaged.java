/*
 * Three floats that start from the constructor values and change only through setX, setY and setZ,
 * one axis per call.
 */
package com.evvivo.samples.min3d.vos;

/**
 * 灯光位置, 通过 setX/setY/setZ 修改.
 */
public class Number3dManaged {

    private float x;
    private float y;
    private float z;

    public Number3dManaged(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }
}
