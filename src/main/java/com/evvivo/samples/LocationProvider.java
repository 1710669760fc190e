package com.evvivo.samples;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.Toast;

/**
 * GPS and network location updates for an AR screen: a recent last-known fix is handed over at
 * once, then updates follow while the screen is resumed.
 */
public class LocationProvider implements ArchitectViewHolderInterface.ILocationProvider {

    private static final int MIN_TIME_MS = 1000;
    private static final int MIN_DISTANCE_M = 0;
    /** A last-known fix older than this is not handed over. */
    private static final int OUTDATED_MS = 10 * 60 * 1000;

    private final Context context;
    private final LocationListener locationListener;
    private final LocationManager locationManager;
    private boolean listening = false;

    public LocationProvider(Context context, LocationListener locationListener) {
        this.context = context;
        this.locationListener = locationListener;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onResume() {
        if (locationManager == null || locationListener == null) {
            return;
        }
        boolean gps = start(LocationManager.GPS_PROVIDER);
        boolean network = start(LocationManager.NETWORK_PROVIDER);
        if (!gps && !network) {
            Toast.makeText(context, "请在设置中打开GPS和网络定位", Toast.LENGTH_LONG).show();
        }
    }

    private boolean start(String provider) {
        try {
            if (!locationManager.isProviderEnabled(provider)) {
                return false;
            }
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && last.getTime() > System.currentTimeMillis() - OUTDATED_MS) {
                locationListener.onLocationChanged(last);
            }
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, locationListener);
            listening = true;
            return true;
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission, or no such provider on this device
            return false;
        }
    }

    @Override
    public void onPause() {
        if (listening) {
            locationManager.removeUpdates(locationListener);
            listening = false;
        }
    }
}
