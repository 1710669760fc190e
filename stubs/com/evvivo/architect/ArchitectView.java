// Stand-in for the AR camera SDK com.evvivo.architect (ArchitectView), which is not served: no
// camera, no renderer, no JavaScript engine. A plain dark View that accepts the calls the AR screens
// and their base activity make, records what it was asked to load and run, and delivers nothing,
// so the AR screens open and close but show no AR world.
package com.evvivo.architect;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ArchitectView extends View {

    private static final String TAG = "ArchitectView";

    /** Reports how reliable the compass is: 0 unreliable to 3 high (SensorManager accuracy values). */
    public interface SensorAccuracyChangeListener {
        void onCompassAccuracyChanged(int accuracy);
    }

    /** Receives the architectsdk:// URLs the AR world opens; returns true when handled. */
    public interface ArchitectUrlListener {
        boolean urlWasInvoked(String uri);
    }

    private StartupConfiguration configuration;
    private ArchitectUrlListener urlListener;
    private SensorAccuracyChangeListener accuracyListener;
    private String worldPath;
    private String lastJavaScript;

    public ArchitectView(Context context) {
        this(context, null);
    }

    public ArchitectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    // ---------------------------------------------------------------- lifecycle, driven by the activity

    public void onCreate(StartupConfiguration configuration) {
        this.configuration = configuration;
        Log.d(TAG, "onCreate " + configuration);
    }

    public void onPostCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        urlListener = null;
        accuracyListener = null;
    }

    // ---------------------------------------------------------------- content

    /** Records the world to show; nothing is loaded. */
    public void load(String worldPath) {
        this.worldPath = worldPath;
        Log.d(TAG, "load " + worldPath + " (no AR engine in this build)");
    }

    /** Records the script; there is no world to run it in. */
    public void callJavascript(String script) {
        lastJavaScript = script;
        Log.d(TAG, "callJavascript " + script);
    }

    public void registerUrlListener(ArchitectUrlListener listener) {
        urlListener = listener;
    }

    public void registerSensorAccuracyChangeListener(SensorAccuracyChangeListener listener) {
        accuracyListener = listener;
    }

    public void setLocation(double latitude, double longitude, float accuracy) {
    }

    public void clearAppCache() {
    }

    /** No native plugins can be loaded without the SDK. */
    public void registerNativePlugins(String library, String plugin) {
        Log.d(TAG, "registerNativePlugins " + library + "/" + plugin + " ignored");
    }
}
