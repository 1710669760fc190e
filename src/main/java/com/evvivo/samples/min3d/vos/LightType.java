package com.evvivo.samples.min3d.vos;

/**
 * 灯光类型: 方向光 (位置表示方向) 或点光源.
 */
public enum LightType {
    DIRECTIONAL,
    POSITIONAL
}
