package com.evvivo.samples;

import android.hardware.SensorManager;
import android.location.LocationListener;
import android.widget.Toast;

import com.evvivo.architect.ArchitectView;
import com.evvivo.architect.StartupConfiguration;
import com.soltedor.org.R;

/**
 * The AR camera screen with fixed settings, for screens that only add behaviour (ArBossActivity):
 * the boss-battle world on activity_ar_boss, image recognition with the custom camera input plugin,
 * no geo location. The world's urls are handled by broadcasts of the plugin, not here.
 */
public class SampleCamActivity extends AbstractArchitectCamActivity {

    private long lastCalibrationToastShownTimeMillis = System.currentTimeMillis();

    @Override
    public String getARchitectWorldPath() {
        return "samples/boss/index.html";
    }

    @Override
    public String getActivityTitle() {
        return "";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ar_boss;
    }

    @Override
    public int getArchitectViewId() {
        return R.id.architectView;
    }

    @Override
    public String getEvvivoSDKLicenseKey() {
        return "YOUR_EVVIVO_SDK_LICENSE_KEY";
    }

    @Override
    public ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener() {
        return new ArchitectView.SensorAccuracyChangeListener() {
            @Override
            public void onCompassAccuracyChanged(int accuracy) {
                // UNRELIABLE = 0, LOW = 1, MEDIUM = 2, HIGH = 3; at most one hint per 5 s
                if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM && !isFinishing()
                        && System.currentTimeMillis() - lastCalibrationToastShownTimeMillis > 5 * 1000) {
                    Toast.makeText(SampleCamActivity.this, R.string.compass_accuracy_low, Toast.LENGTH_LONG).show();
                    lastCalibrationToastShownTimeMillis = System.currentTimeMillis();
                }
            }
        };
    }

    @Override
    public ArchitectView.ArchitectUrlListener getUrlListener() {
        return new ArchitectView.ArchitectUrlListener() {
            @Override
            public boolean urlWasInvoked(String uriString) {
                return false;
            }
        };
    }

    @Override
    public ArchitectViewHolderInterface.ILocationProvider getLocationProvider(LocationListener locationListener) {
        return null;
    }

    @Override
    public float getInitialCullingDistanceMeters() {
        return 50000f;
    }

    @Override
    protected boolean hasGeo() {
        return false;
    }

    @Override
    protected boolean hasIR() {
        return true;
    }

    @Override
    protected StartupConfiguration.CameraPosition getCameraPosition() {
        return StartupConfiguration.CameraPosition.DEFAULT;
    }
}
