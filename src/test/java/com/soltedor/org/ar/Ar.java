package com.soltedor.org.ar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.evvivo.samples.service.BeaconService;
import com.evvivo.samples.service.WKZipService;
import com.soltedor.org.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/** The AR module's devices as Robolectric gives them: the AR content download, BLE beacons, the AR view. */
final class Ar {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Ar() {
    }

    /** The AR content arrives the way the app fetches it (WKZipService). */
    static void installContent() throws Exception {
        installContent(null);
    }

    /** As installContent, by the service start the app asked for (Robolectric does not run it). */
    static void installContent(Intent started) throws Exception {
        WKZipService.Companion.setImageOk(false);
        WKZipService.Companion.setDbOk(false);
        Robolectric.buildService(WKZipService.class, started).create().startCommand(0, 1);
        AppTest.waitFor("AR content", () -> WKZipService.Companion.isImageOk() && WKZipService.Companion.isDbOk());
    }

    /** A BLE phone with the app's beacon scanner running (the screens start it; Robolectric does not run it). */
    static void startScanner() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Robolectric.buildService(BeaconService.class).create().startCommand(0, 1);
    }

    /** One advertisement of an iBeacon (uuid fixed, txPower -59). */
    static void hear(int major, int minor, int rssi) {
        byte[] f = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15,
                (byte) 0xfd, (byte) 0xa5, 0x06, (byte) 0x93, (byte) 0xa4, (byte) 0xe2, 0x4f, (byte) 0xb1,
                (byte) 0xaf, (byte) 0xcf, (byte) 0xc6, (byte) 0xeb, 0x07, 0x64, 0x78, 0x25,
                (byte) (major >> 8), (byte) major, (byte) (minor >> 8), (byte) minor, (byte) 0xc5};
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), rssi, f);
        }
    }

    /** The scripts the AR world was asked to run (the stand-in SDK view logs each one). */
    static List<String> scripts() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ArchitectView")) {
            if (item.msg.startsWith("callJavascript ")) out.add(item.msg.substring(15));
        }
        return out;
    }

    static String lastScript(String method) {
        String found = null;
        for (String s : scripts()) if (s.startsWith(method + "(")) found = s;
        return found;
    }

    /** The texts of the dialog shown last ("" when none). */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : AppTest.texts(d.getWindow().getDecorView()).toString();
    }

    /** Clicks the view showing text in the dialog shown last. */
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (View v : d.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + AppTest.texts(d.getWindow().getDecorView()));
    }

    /** Robolectric's GLSurfaceView holder has no Surface; the AR screens release theirs when they close. */
    @Implements(GLSurfaceView.class)
    public static class ShadowArSurfaceView extends ShadowGLSurfaceView {
        private final Surface surface = new Surface();
        private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** Starts a screen as Android would; close() pauses and destroys it again (its timers stop). */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return control(cls, intent).get();
    }

    static <T extends Activity> ActivityController<T> control(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, (intent == null ? new Intent() : intent)
                .setClass(RuntimeEnvironment.getApplication(), cls)).setup();
        OPEN.add(c);
        return c;
    }

    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        OPEN.clear();
    }
}
