/*
 * A light whose parts are public and changed in place. The defaults are a grey ambient, a white
 * diffuse, position (0, 0, 1) and the directional type.
 */
package com.evvivo.samples.min3d.vos;

/**
 * 场景灯光; 默认是 (0, 0, 1) 方向的白色方向光.
 */
public class Light {

    public Number3dManaged position = new Number3dManaged(0f, 0f, 1f);
    public Color4Managed ambient = new Color4Managed(128, 128, 128, 255);
    public Color4Managed diffuse = new Color4Managed(255, 255, 255, 255);

    private LightType type = LightType.DIRECTIONAL;

    public void type(LightType type) {
        this.type = type;
    }
}
