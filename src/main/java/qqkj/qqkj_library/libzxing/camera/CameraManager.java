package qqkj.qqkj_library.libzxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 扫码相机: the camera a scan screen (CaptureAction) exposes. It opens the back camera on the
 * screen's preview surface, runs the preview in portrait (display turned 90 degrees) and hands
 * single preview frames (NV21, camera orientation) to a handler for decoding.
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;
    /** Preview size in camera orientation (x = width, the long side). */
    private Point cameraResolution;
    private Handler previewHandler;
    private int previewMessage;

    /** One frame per request: the frame goes to previewHandler as msg.obj, arg1 width, arg2 height. */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera c) {
            Handler h = previewHandler;
            Point size = cameraResolution;
            if (h != null && size != null && data != null) {
                h.obtainMessage(previewMessage, size.x, size.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera (once) and shows its preview on the holder's surface.
     *
     * @throws IOException when the camera can't be opened or shown
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            try {
                theCamera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("camera busy", e);
            }
            if (theCamera == null) {
                throw new IOException("no camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size best = bestPreviewSize(parameters);
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            try {
                theCamera.setParameters(parameters);
            } catch (RuntimeException e) {
                // 有的设备不接受该尺寸,用相机默认尺寸
            }
        }
        Camera.Size now = theCamera.getParameters().getPreviewSize();
        if (now != null) {
            cameraResolution = new Point(now.width, now.height);
        } else {
            Point screen = screenSize();
            cameraResolution = new Point(Math.max(screen.x, screen.y), Math.min(screen.x, screen.y));
        }
        theCamera.setDisplayOrientation(90);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    /**
     * Asks for the next preview frame; it arrives at handler as message {@code message}.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** Preview size in camera orientation (x the long side), null before openDriver. */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** The supported size closest to the screen (in landscape), or null if the camera lists none. */
    private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Point screen = screenSize();
        int sw = Math.max(screen.x, screen.y), sh = Math.min(screen.x, screen.y);
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            long diff = Math.abs((long) s.width * s.height - (long) sw * sh);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }

    private Point screenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        return p;
    }
}
