/*
 * Drives every AR screen through its lifecycle. onCreate sets the layout, configures the
 * ArchitectView with the licence key, feature bits and camera position, and registers the url
 * listener. On geo screens it also wires a location listener that pushes fixes into the view, then
 * builds the min3d GL layer. onPostCreate loads the world after creation has finished. Later
 * lifecycle callbacks go to the view, the location provider and the renderer, each behind a null
 * check, because a subclass may supply none of them. Subclasses can use callJavaScript to send
 * calls into the loaded world.
 */
package com.evvivo.samples;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationListener;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evvivo.architect.ArchitectView;
import com.evvivo.architect.StartupConfiguration;
import com.evvivo.samples.min3d.core.Renderer;
import com.evvivo.samples.min3d.core.Scene;
import com.evvivo.samples.min3d.interfaces.ISceneController;
import com.soltedor.org.R;

/**
 * Base of the AR screens: shows getContentViewId(), starts the SDK's ArchitectView found by
 * getArchitectViewId() and loads the AR world, wires the url, compass and location listeners, and
 * hosts the min3d layer (a GLSurfaceView, the Scene and its Renderer) of the screens that are
 * ISceneControllers. The 3D layer goes into the layout's frame_3d / frame3d holder when there is
 * one, over the whole screen otherwise.
 */
public abstract class AbstractArchitectCamActivity extends Activity implements ArchitectViewHolderInterface {

    /**
     * Looked up in onCreate from the subclass layout; every later lifecycle method checks it for
     * null before forwarding.
     */
    public ArchitectView architectView;

    public GLSurfaceView _glSurfaceView;

    /**
     * Created for every subclass in onCreate; nothing in this class fills it.
     */
    public Scene scene;

    /**
     * Set only when hasGeo() is true, and still null if the subclass returns no provider; resumed
     * and paused with the screen.
     */
    protected ArchitectViewHolderInterface.ILocationProvider locationProvider;

    /**
     * Stored in onCreate but registered with the view only in onResume.
     */
    protected ArchitectView.SensorAccuracyChangeListener sensorAccuracyListener;

    protected ArchitectView.ArchitectUrlListener urlListener;

    /**
     * Non-null only when the subclass implements ISceneController; started in onResume and stopped
     * in onPause and onDestroy.
     */
    private Renderer renderer;

    public abstract String getActivityTitle();

    protected abstract boolean hasGeo();

    protected abstract boolean hasIR();

    protected abstract StartupConfiguration.CameraPosition getCameraPosition();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The volume keys then change the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must run before the findViewById calls below, or the ArchitectView and 3D holder lookups
        // find nothing.
        setContentView(getContentViewId());
        setTitle(getActivityTitle());

        architectView = (ArchitectView) findViewById(getArchitectViewId());
        // The feature bits are OR-ed together: hasGeo false and hasIR true gives 0 | Tracking2D,
        // so only image tracking is requested.
        int features = (hasGeo() ? StartupConfiguration.Features.Geo : 0)
                | (hasIR() ? StartupConfiguration.Features.Tracking2D : 0);
        architectView.onCreate(new StartupConfiguration(getEvvivoSDKLicenseKey(), features, getCameraPosition()));

        sensorAccuracyListener = getSensorAccuracyListener();
        urlListener = getUrlListener();
        // A subclass may return no url listener; then none is registered.
        if (urlListener != null) {
            architectView.registerUrlListener(urlListener);
        }
        if (hasGeo()) {
            // The listener given to the provider forwards each non-null fix to the view; a fix
            // without accuracy is reported with 1000 instead of getAccuracy's value in metres.
            locationProvider = getLocationProvider(new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null && architectView != null) {
                        architectView.setLocation(location.getLatitude(), location.getLongitude(),
                                location.hasAccuracy() ? location.getAccuracy() : 1000);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            });
        }

        // min3d layer, over the camera view
        scene = new Scene();
        _glSurfaceView = new GLSurfaceView(this);
        // Media-overlay Z order plus a translucent surface format let the camera image show
        // through wherever the GL layer leaves pixels transparent.
        _glSurfaceView.setZOrderMediaOverlay(true);
        _glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Two ids are tried in turn, so layouts using either spelling get the layer inside their
        // holder.
        View holder = findViewById(R.id.frame_3d);
        if (holder == null) {
            holder = findViewById(R.id.frame3d);
        }
        ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // instanceof is false for null as well, so a layout with neither id, or with a non-group
        // view under it, gets the surface laid over the whole content instead.
        if (holder instanceof ViewGroup) {
            ((ViewGroup) holder).addView(_glSurfaceView, fill);
        } else {
            addContentView(_glSurfaceView, fill);
        }
        // The renderer callbacks just forward to the overridable hooks below; for other screens
        // the renderer stays null and every renderer call is skipped.
        if (this instanceof ISceneController) {
            renderer = new Renderer((ISceneController) this, new Runnable() {
                @Override
                public void run() {
                    onInitScene();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    onUpdateScene();
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (architectView != null) {
            architectView.onPostCreate();
            // The world is loaded only after the view's own onPostCreate has run.
            architectView.load(getARchitectWorldPath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (architectView != null) {
            architectView.onResume();
            if (sensorAccuracyListener != null) {
                architectView.registerSensorAccuracyChangeListener(sensorAccuracyListener);
            }
        }
        if (locationProvider != null) {
            locationProvider.onResume();
        }
        if (renderer != null) {
            // The renderer runs only between onResume and onPause.
            renderer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (architectView != null) {
            architectView.onPause();
        }
        if (locationProvider != null) {
            locationProvider.onPause();
        }
        if (renderer != null) {
            renderer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            // Stopped again here before the view is destroyed.
            renderer.stop();
        }
        if (architectView != null) {
            architectView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (architectView != null) {
            architectView.onLowMemory();
        }
    }

    /**
     * UI-thread hook after the scene was built (initScene).
     */
    public void onInitScene() {
    }

    /**
     * UI-thread hook after each scene step (updateScene).
     */
    public void onUpdateScene() {
    }

    /**
     * Runs methodName(arg1, arg2, …) in the AR world; the arguments are passed as written (JSON).
     */
    public void callJavaScript(String methodName, String... arguments) {
        // Arguments are joined with ", " and no quoting, so strings must carry their own JS
        // quotes: callJavaScript("show", "1", "'a'") sends show( 1, 'a' ); and a null array sends
        // show(  );.
        StringBuilder args = new StringBuilder();
        for (int i = 0; arguments != null && i < arguments.length; i++) {
            args.append(arguments[i]);
            if (i < arguments.length - 1) {
                args.append(", ");
            }
        }
        // Without a view the call is dropped.
        if (architectView != null) {
            architectView.callJavascript(methodName + "( " + args + " );");
        }
    }
}
