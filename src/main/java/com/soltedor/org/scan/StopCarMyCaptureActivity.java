/*
 * Camera scan screen that opens the camera only after permission has been granted and the screen
 * has resumed, and only once the preview surface exists. startScan builds the CameraManager and
 * either opens the camera at once or waits for surfaceCreated. initCamera opens it, computes the
 * crop rectangle and creates the CaptureHandler that drives decoding. onPause stops the handler
 * and then closes the camera. Empty decoded text restarts scanning; other text goes back to the
 * calling activity or on to ParkPayActivity, and the screen finishes.
 */
package com.soltedor.org.scan;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.util.tedpermission.PermissionListener;
import com.soltedor.org.park.ParkPayActivity;

import java.io.IOException;
import java.util.ArrayList;

import qqkj.qqkj_library.libzxing.camera.CameraManager;

/**
 * 扫一扫: reads a parking ticket's QR or bar code (a plate or ticket number) with the camera.
 * Started for a result (StopCarNumPayChooseActivity) it returns RESULT_OK with the text under
 * "result"; started plainly (home, ParkServiceActvity) it looks up the parking fee itself in
 * ParkPayActivity ("CarNum").
 */
public class StopCarMyCaptureActivity extends BaseActivity implements CaptureAction, SurfaceHolder.Callback {

    private CameraManager cameraManager;
    private CaptureHandler handler;
    private Rect mCropRect;
    private SurfaceView scanPreview;
    private View scanContainer;
    private View scanCropView;
    /**
     * Whether the preview surface exists: set in surfaceCreated, cleared in surfaceDestroyed.
     */
    private boolean hasSurface;
    private boolean cameraGranted;
    /**
     * Together with cameraGranted this decides when startScan runs: whichever of onResume and the
     * permission grant comes second starts it.
     */
    private boolean resumed;

    @Override
    public void initDefaultData(Intent intent) {
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.scan_capture);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("扫一扫");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = findViewById(R.id.capture_container);
        scanCropView = findViewById(R.id.capture_crop_view);
        checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                cameraGranted = true;
                if (resumed) {
                    startScan();
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // Without camera permission the screen has nothing to do, so it closes.
                finish();
            }
        }, "没有相机权限,无法扫码", Manifest.permission.CAMERA);
    }

    @Override
    public void getData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (cameraGranted) {
            startScan();
        }
    }

    @Override
    protected void onPause() {
        // Cleared first so a permission grant that arrives while paused does not open the camera.
        resumed = false;
        if (handler != null) {
            // The handler is stopped before the driver is closed because it stops the preview
            // through the camera manager; setting it to null lets initCamera build a new one on
            // the next resume.
            handler.quitSynchronously();
            handler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // If the surface never appeared, the callback added in startScan is removed; if it exists,
        // the callback stays so surfaceDestroyed can clear hasSurface.
        if (!hasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void startScan() {
        // Reused across pause and resume; onPause closes only its driver.
        if (cameraManager == null) {
            cameraManager = new CameraManager(getApplication());
        }
        SurfaceHolder holder = scanPreview.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            // 等预览界面创建好再开相机
            holder.addCallback(this);
        }
    }

    private void initCamera(SurfaceHolder holder) {
        // Keeps a second call from reopening a camera that is already open.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            // Computed after openDriver so the camera resolution can be read.
            initCrop();
            if (handler == null) {
                handler = new CaptureHandler(this, cameraManager);
            }
        } catch (IOException | RuntimeException e) {
            showToast("相机打开失败,请检查相机权限");
            finish();
        }
    }

    /**
     * The scan frame's place on the preview, in the coordinates of the (portrait) frame that the
     * decoder reads; null (whole frame) while the views are not laid out.
     */
    private void initCrop() {
        Point res = cameraManager.getCameraResolution();
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();
        // Before layout the container sizes are zero, which would divide by zero below; null makes
        // the decoder read the whole frame.
        if (res == null || containerWidth == 0 || containerHeight == 0) {
            mCropRect = null;
            return;
        }
        // 竖屏: 相机帧转 90 度后宽高互换
        int cameraWidth = res.y;
        int cameraHeight = res.x;
        // Scales from container pixels to frame pixels with integer division. For a 1920x1080
        // camera and a 540x960 container, a crop view at left 90, top 200, size 360x360 becomes x
        // 180, y 400, size 720x720.
        int x = scanCropView.getLeft() * cameraWidth / containerWidth;
        int y = scanCropView.getTop() * cameraHeight / containerHeight;
        int width = scanCropView.getWidth() * cameraWidth / containerWidth;
        int height = scanCropView.getHeight() * cameraHeight / containerHeight;
        mCropRect = new Rect(x, y, x + width, y + height);
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public Rect getCropRect() {
        return mCropRect;
    }

    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        // Null text is treated as empty, and surrounding spaces are trimmed.
        String result = rawResult.getText() == null ? "" : rawResult.getText().trim();
        if (!CcStringUtil.checkNotEmpty(result)) {
            showToast("未识别到内容,请重新扫描");
            if (handler != null) {
                handler.restartPreviewAndDecode();
            }
            return;
        }
        // getCallingActivity is non-null only when this screen was started for a result.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("result", result);
            setResult(RESULT_OK, data);
        } else {
            // 停车缴费: 车牌号或停车票号
            Intent intent = new Intent(baseContext, ParkPayActivity.class);
            intent.putExtra("CarNum", result);
            startActivity(intent);
        }
        // Both branches end the screen; only empty text keeps it scanning.
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera the first time the surface is created, provided startScan has already
        // built the CameraManager.
        if (!hasSurface) {
            hasSurface = true;
            if (cameraManager != null) {
                initCamera(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next startScan waits for a new surface before opening the camera.
        hasSurface = false;
    }
}
