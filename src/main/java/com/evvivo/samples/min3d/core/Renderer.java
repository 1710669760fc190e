package com.evvivo.samples.min3d.core;

import android.os.Handler;
import android.os.Looper;

import com.evvivo.samples.min3d.interfaces.ISceneController;

/**
 * Stand-in for min3d's OpenGL renderer: it draws nothing. It plays the renderer's part towards
 * the screen: once started it builds the scene (initScene, then the UI hook), and while running
 * steps it about 30 times a second (updateScene, then the UI hook), on the main thread.
 */
public class Renderer {

    private static final long FRAME_MS = 33;

    private final ISceneController controller;
    private final Runnable onInit;
    private final Runnable onUpdate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialised = false;
    private boolean running = false;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            controller.updateScene();
            onUpdate.run();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public Renderer(ISceneController controller, Runnable onInit, Runnable onUpdate) {
        this.controller = controller;
        this.onInit = onInit;
        this.onUpdate = onUpdate;
    }

    /**
     * Like onSurfaceCreated and the draw loop: the scene is built on the first start only.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                if (!initialised) {
                    initialised = true;
                    controller.initScene();
                    onInit.run();
                }
                handler.postDelayed(frame, FRAME_MS);
            }
        });
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }
}
