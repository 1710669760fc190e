package com.evvivo.samples;

import android.location.LocationListener;

import com.evvivo.architect.ArchitectView;

/**
 * What an AR screen tells AbstractArchitectCamActivity: its layout and ArchitectView, the AR world
 * to load, the SDK licence key, and the listeners and location source to wire up.
 */
public interface ArchitectViewHolderInterface {

    String getARchitectWorldPath();

    ArchitectView.ArchitectUrlListener getUrlListener();

    int getContentViewId();

    String getEvvivoSDKLicenseKey();

    int getArchitectViewId();

    /**
     * null when the screen sets the location itself.
     */
    ILocationProvider getLocationProvider(LocationListener locationListener);

    ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener();

    float getInitialCullingDistanceMeters();

    /**
     * A location source started and stopped with the screen.
     */
    interface ILocationProvider {

        void onResume();

        void onPause();
    }
}
