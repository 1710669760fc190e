package com.evvivo.samples.min3d.interfaces;

/**
 * min3d 场景控制器: initScene 在场景建立时调用一次, updateScene 每帧调用一次
 * (由 AbstractArchitectCamActivity 的 Renderer 驱动).
 */
public interface ISceneController {

    void initScene();

    void updateScene();
}
