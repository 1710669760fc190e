package qqkj.qqkj_library.libzxing.camera;

/**
 * 扫码相机: the camera a scan screen (CaptureAction) exposes. Opening and previewing belong to the
 * scan screen that uses it.
 */
public class CameraManager {
}
