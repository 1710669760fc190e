// Stand-in for the AR camera SDK com.evvivo.architect (StartupConfiguration), which is not served.
// The start-up settings handed to ArchitectView.onCreate: licence key, feature flags, camera.
package com.evvivo.architect;

public class StartupConfiguration {

    /** Feature flags, combined with |. */
    public static final class Features {
        public static final int Geo = 1;
        public static final int Tracking2D = 2;

        private Features() {
        }
    }

    public enum CameraPosition {
        DEFAULT
    }

    private final String licenseKey;
    private final int features;
    private final CameraPosition cameraPosition;

    public StartupConfiguration(String licenseKey, int features, CameraPosition cameraPosition) {
        this.licenseKey = licenseKey;
        this.features = features;
        this.cameraPosition = cameraPosition == null ? CameraPosition.DEFAULT : cameraPosition;
    }

    @Override
    public String toString() {
        return "StartupConfiguration{features=" + features + ", camera=" + cameraPosition
                + ", key=" + (licenseKey == null ? "none" : "set") + "}";
    }
}
