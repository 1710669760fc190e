/*
 * Holds the scene's models, lights, camera and background. lights(), camera() and
 * backgroundColor() return the live objects, so callers configure the scene by changing them.
 */
package com.evvivo.samples.min3d.core;

import com.evvivo.samples.min3d.vos.CameraVo;
import com.evvivo.samples.min3d.vos.Color4Managed;
import com.evvivo.samples.min3d.vos.Light;

import java.util.ArrayList;
import java.util.List;

/**
 * 三维场景: 模型, 灯光, 相机与背景色.
 */
public class Scene {

    private final List<Object3dContainer> children = new ArrayList<>();
    private final List<Light> lights = new ArrayList<>();
    private final CameraVo camera = new CameraVo();
    private final Color4Managed backgroundColor = new Color4Managed(0, 0, 0, 255);

    public void addChild(Object3dContainer child) {
        // A container already in the list, found by equals (identity here, as none is overridden),
        // is not added twice.
        if (!children.contains(child)) {
            children.add(child);
        }
    }

    public List<Light> lights() {
        return lights;
    }

    public CameraVo camera() {
        return camera;
    }

    public Color4Managed backgroundColor() {
        return backgroundColor;
    }
}
