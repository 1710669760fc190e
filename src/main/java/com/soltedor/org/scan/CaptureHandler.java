/*
 * Runs a frame-by-frame barcode scan loop between the main thread and a separate decode thread.
 * The constructor starts a HandlerThread and the camera preview, then requests the first frame for
 * the decode handler under DECODE. The decode side rotates and crops the frame, tries zxing, and
 * posts DECODE_SUCCEEDED with the Result or DECODE_FAILED back here. A miss requests another
 * frame. A hit goes to the activity, and no more frames are requested until
 * restartPreviewAndDecode. quitSynchronously stops the preview and the decode thread.
 */
package com.soltedor.org.scan;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import qqkj.qqkj_library.libzxing.camera.CameraManager;

/**
 * 扫码流程: runs on the main thread of a CaptureAction screen. It starts the preview, asks the
 * camera for one frame at a time and has a decode thread read it with zxing; a hit goes to
 * handleDecode, a miss asks for the next frame.
 */
final class CaptureHandler extends Handler {

    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    private static final int QUIT = 4;

    private enum State {PREVIEW, SUCCESS, DONE}

    private final CaptureAction activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    CaptureHandler(CaptureAction activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper());
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its guard and
        // request the first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DECODE_SUCCEEDED:
                // SUCCESS ends the loop: no new frame is requested until restartPreviewAndDecode
                // is called.
                state = State.SUCCESS;
                activity.handleDecode((Result) msg.obj, msg.getData());
                break;
            case DECODE_FAILED:
                // 没识别出来,取下一帧
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeHandler, DECODE);
                break;
            default:
                break;
        }
    }

    /** Scans again (e.g. after a result the screen could not use). */
    void restartPreviewAndDecode() {
        // Acts only after a success, so calling it while a frame is already pending does not start
        // a second request chain.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    void quitSynchronously() {
        // DONE keeps restartPreviewAndDecode from requesting frames after shutdown.
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeHandler, QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread to end, then goes on even if it has not.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops result messages already posted by the decode thread so the activity gets no
        // handleDecode after shutdown.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /** Decode thread: one camera frame in, a zxing Result (or a miss) out. */
    private final class DecodeHandler extends Handler {
        private final MultiFormatReader reader = new MultiFormatReader();
        private boolean running = true;

        DecodeHandler(Looper looper) {
            super(looper);
            // UTF-8 for decoded text and TRY_HARDER for a more thorough search, set once on the
            // reader that every frame reuses.
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message msg) {
            // After QUIT, DECODE messages still queued are ignored.
            if (!running) {
                return;
            }
            if (msg.what == DECODE) {
                // obj carries the frame bytes, and arg1 and arg2 carry its width and height.
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            } else if (msg.what == QUIT) {
                running = false;
                Looper.myLooper().quit();
            }
        }

        /**
         * The frame comes in camera orientation (landscape); the screen is portrait, so it is
         * turned 90 degrees clockwise first, then only the crop rectangle is read.
         */
        private void decode(byte[] data, int width, int height) {
            // A frame with fewer bytes than the width*height luminance plane cannot be rotated, so
            // it counts as a miss.
            if (data.length < width * height) {
                Message.obtain(CaptureHandler.this, DECODE_FAILED).sendToTarget();
                return;
            }
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the frame 90 degrees clockwise: pixel (x, y) goes to row x, column
                    // height-1-y. With width 4 and height 3, (0,0) lands at index 2 and (3,2) at
                    // index 9.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // After rotation the frame is height wide and width tall, e.g. 1920x1080 becomes
            // 1080x1920.
            int w = height, h = width;
            Rect rect = activity.getCropRect();
            // The crop is copied so intersect does not change the activity's rect; it is clipped
            // to the frame, and with no overlap at all the whole frame is read.
            Rect crop = rect == null ? new Rect(0, 0, w, h) : new Rect(rect);
            if (!crop.intersect(0, 0, w, h)) {
                crop.set(0, 0, w, h);
            }
            Result rawResult = null;
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, w, h,
                        crop.left, crop.top, crop.width(), crop.height(), false);
                // Argument errors from the luminance source are caught along with reader errors,
                // and both count as no code in this frame.
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException e) {
                // 本帧没有码
            } finally {
                // Clears the reader's state between frames; placed in finally so it runs on hits
                // and misses alike.
                reader.reset();
            }
            if (rawResult != null) {
                Message message = Message.obtain(CaptureHandler.this, DECODE_SUCCEEDED, rawResult);
                // An empty Bundle is attached so handleDecode receives a non-null bundle.
                message.setData(new Bundle());
                message.sendToTarget();
            } else {
                Message.obtain(CaptureHandler.this, DECODE_FAILED).sendToTarget();
            }
        }
    }
}
