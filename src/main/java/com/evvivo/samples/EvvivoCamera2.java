/*
 * Finds the first back camera when constructed and keeps its characteristics for the rotation and
 * field-of-view queries. start creates a handler thread and an ImageReader, then opens the camera
 * asynchronously. onOpened stores the device, and startSession builds a session whose repeating
 * request targets the reader, so frames reach the listener on that thread. close releases session,
 * device, reader and thread, and may run while an open is still pending. The open callbacks
 * compare their captured thread with the current one to spot this and release the late device. The
 * device callbacks and close synchronize on the instance.
 */
package com.evvivo.samples;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.SizeF;

import java.util.Collections;

/**
 * Back camera feed for the SDK's custom camera input plugin from API 22 on (camera2): YUV_420_888
 * frames of frameWidth x frameHeight go to the ImageReader listener, on a camera thread.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class EvvivoCamera2 {

    private final CameraManager manager;
    private final int frameWidth;
    private final int frameHeight;
    /**
     * Null when no back camera exists or the lookup failed; start is then a no-op.
     */
    private String cameraId;
    private CameraCharacteristics characteristics;

    /**
     * Its identity also marks which start a pending open belongs to: close nulls it and a new
     * start replaces it.
     */
    private HandlerThread thread;
    private Handler handler;
    private ImageReader reader;
    private CameraDevice device;
    private CameraCaptureSession session;
    /**
     * True from openCamera until the first device callback; while it is set, close leaves the
     * thread running so the pending callback can still be delivered on it.
     */
    private boolean opening;

    public EvvivoCamera2(Context context, int frameWidth, int frameHeight) {
        this.manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics c = manager.getCameraCharacteristics(id);
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                // LENS_FACING may be missing, hence the null check before unboxing.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    characteristics = c;
                    break;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            cameraId = null;
        }
    }

    public void start(ImageReader.OnImageAvailableListener listener) {
        if (cameraId == null || device != null) {
            return;
        }
        thread = new HandlerThread("EvvivoCamera2");
        thread.start();
        handler = new Handler(thread.getLooper());
        // At most two images can be held at once, so the listener has to close each image it
        // acquires for frames to keep coming.
        reader = ImageReader.newInstance(frameWidth, frameHeight, ImageFormat.YUV_420_888, 2);
        reader.setOnImageAvailableListener(listener, handler);
        // Captured so the callbacks can tell whether close or another start ran in the meantime.
        final HandlerThread openThread = thread;
        opening = true;
        try {
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    synchronized (EvvivoCamera2.this) {
                        // Stale open: release the device and quit the thread that close left
                        // running.
                        if (thread != openThread) {
                            camera.close();
                            openThread.quitSafely();
                            return;
                        }
                        opening = false;
                        device = camera;
                        startSession();
                    }
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // The device is closed first, outside the lock; the stale check then works as
                    // in onOpened.
                    camera.close();
                    synchronized (EvvivoCamera2.this) {
                        if (thread != openThread) {
                            openThread.quitSafely();
                            return;
                        }
                        opening = false;
                        device = null;
                    }
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Log.e("EvvivoCamera2", "Camera feed failed, error " + error);
                    // Errors are handled exactly like a disconnect.
                    onDisconnected(camera);
                }
            }, handler);
        } catch (CameraAccessException | SecurityException e) {
            Log.e("EvvivoCamera2", "Camera feed could not be started", e);
            // Cleared before close so close also quits the thread, since no device callback will
            // follow.
            opening = false;
            close();
        }
    }

    private void startSession() {
        try {
            device.createCaptureSession(Collections.singletonList(reader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession s) {
                    // Configuration finished after close cleared the device, so nothing is
                    // started.
                    if (device == null) {
                        return;
                    }
                    session = s;
                    try {
                        CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        request.addTarget(reader.getSurface());
                        request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                        // No capture callback; frames go only to the reader until the session is
                        // closed.
                        session.setRepeatingRequest(request.build(), null, handler);
                    } catch (CameraAccessException | IllegalStateException e) {
                        close();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession s) {
                    close();
                }
            }, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            close();
        }
    }

    public synchronized void close() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
        if (thread != null) {
            if (!opening) {
                thread.quitSafely();
            }
            // Nulling the thread marks any pending open as stale.
            thread = null;
            handler = null;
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
        Integer orientation = characteristics == null ? null : characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        return orientation == null ? 0 : (orientation - 90 + 360) % 360;
    }

    /**
     * Horizontal field of view in degrees, from the sensor width and the shortest focal length.
     */
    public double getCameraFieldOfView() {
        if (characteristics == null) {
            return 60.0;
        }
        SizeF sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        float[] focal = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        if (sensor == null || focal == null || focal.length == 0) {
            return 60.0;
        }
        // Pinhole formula fov = 2·atan(w / 2f) with the first listed focal length: a 4.8 mm wide
        // sensor and 4.0 mm focal length give 2·atan(0.6) ≈ 61.9 degrees.
        return Math.toDegrees(2 * Math.atan(sensor.getWidth() / (2 * focal[0])));
    }
}
