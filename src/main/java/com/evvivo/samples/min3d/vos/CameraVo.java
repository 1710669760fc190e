/*
 * The point the scene camera looks at, starting at the origin.
 */
package com.evvivo.samples.min3d.vos;

/**
 * 场景相机的注视点.
 */
public class CameraVo {

    public Number3d target = new Number3d(0f, 0f, 0f);
}
