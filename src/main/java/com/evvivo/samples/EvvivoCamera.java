/*
 * Selects the first back-facing camera when constructed. start opens it and swaps the requested
 * frame size for the closest supported preview size. It asks for NV21 frames and continuous-video
 * focus where the camera offers it, and sends preview frames to the callback through an off-screen
 * texture. close releases camera and texture; it is also the cleanup when start fails, so start
 * can be tried again.
 */
package com.evvivo.samples;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Back camera feed for the SDK's custom camera input plugin below API 22 (android.hardware.Camera):
 * NV21 preview frames of about frameWidth x frameHeight go to the preview callback.
 */
@SuppressWarnings("deprecation")
public class EvvivoCamera {

    /**
     * Holds the requested size until start replaces it with the supported one; the getters keep
     * reporting that size after close.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * Stays -1 when there is no back camera, which makes start a no-op and the rotation 0.
     */
    private int cameraId = -1;
    private Camera camera;
    private SurfaceTexture texture;

    public EvvivoCamera(int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
    }

    public void start(Camera.PreviewCallback previewCallback) {
        // No-op without a back camera or while a camera is already open.
        if (cameraId < 0 || camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = closestSize(params.getSupportedPreviewSizes());
            if (size != null) {
                frameWidth = size.width;
                frameHeight = size.height;
            }
            // When the camera lists no preview sizes, the requested size is used unchanged.
            params.setPreviewSize(frameWidth, frameHeight);
            params.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
            // the frames go to the plugin only; the preview itself is not shown
            texture = new SurfaceTexture(0);
            camera.setPreviewTexture(texture);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e("EvvivoCamera", "Camera feed could not be started", e);
            // close nulls the camera, so a later start is not blocked by the guard above.
            close();
        }
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size s : sizes) {
            // Score is |dw| + |dh|: asking for 640x480, 720x480 scores 80 and 640x360 scores 120,
            // so 720x480 wins; on a tie the earlier size stays.
            if (best == null || Math.abs(s.width - frameWidth) + Math.abs(s.height - frameHeight)
                    < Math.abs(best.width - frameWidth) + Math.abs(best.height - frameHeight)) {
                best = s;
            }
        }
        return best;
    }

    public void close() {
        if (camera != null) {
            // The callback is removed before stopping, so no frame reaches it after close.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /**
     * The sensor's rotation relative to the usual 90 degrees of a back camera (0 for most phones).
     */
    public int getImageSensorRotation() {
        if (cameraId < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Adding 360 keeps the result non-negative: orientation 90 gives 0, 270 gives 180, 0 gives
        // 270.
        return (info.orientation - 90 + 360) % 360;
    }

    /**
     * Horizontal field of view in degrees (a usual 60 while the camera is closed).
     */
    public double getCameraFieldOfView() {
        if (camera == null) {
            return 60.0;
        }
        return camera.getParameters().getHorizontalViewAngle();
    }
}
