/*
 * Runs an AR navigation screen that guides the user from a start beacon position to a target,
 * combining an architect web world with a min3d model that turns with the phone's orientation
 * sensor. Beacon broadcasts are handled on pool threads under the lock obj. Each one looks up the
 * start position in the database, recomputes the target POI and pushes it to JavaScript, while
 * show_text, isFirst and lastMinor are shared through that lock. When the reported distance falls
 * to maxLoc, beacon updates stop and a chain of two dialogs ends with finish().
 */
package com.evvivo.samples.redback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CirCleApplication;
import com.soltedor.org.base.circle.app.CcViewInject;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.util.ThreadPoolUtils;
import com.evvivo.architect.ArchitectView;
import com.evvivo.architect.StartupConfiguration;
import com.evvivo.samples.AbstractArchitectCamActivity;
import com.evvivo.samples.ArchitectViewHolderInterface;
import com.evvivo.samples.db.iBeacon;
import com.evvivo.samples.min3d.core.Object3dContainer;
import com.evvivo.samples.min3d.interfaces.ISceneController;
import com.evvivo.samples.min3d.parser.IParser;
import com.evvivo.samples.min3d.parser.Parser;
import com.evvivo.samples.min3d.vos.Light;
import com.evvivo.samples.min3d.vos.LightType;
import com.evvivo.samples.min3d.vos.Number3d;
import com.evvivo.samples.test.DBCaseManager;
import com.evvivo.samples.test.model.BeaconModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationRedbakActivity extends AbstractArchitectCamActivity implements ISceneController, SensorEventListener {
    private RelativeLayout titleRel;
    private ImageView ar_nav_close;
    private FrameLayout frame3d;
    private TextView dis_text;

    private SensorManager mSensorManager;

    /**
     * Starts at creation time, so the first low-accuracy toast can only appear once more than five
     * seconds have passed since the activity was built.
     */
    private long lastCalibrationToastShownTimeMillis = System.currentTimeMillis();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        titleRel = (RelativeLayout) findViewById(R.id.title_bg_rel);
        // Adjusts the title bar so it sits correctly under the status bar without fitting system
        // windows.
        StatusBarCompat.compatTitleNoFitsSystemWindows(this, titleRel);
        ar_nav_close = (ImageView) findViewById(R.id.ar_nav_close);
        frame3d = (FrameLayout) findViewById(R.id.frame3d);
        dis_text = (TextView) findViewById(R.id.dis_text);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        ar_nav_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showToast is throttled to one toast per two seconds; the activity finishes
                // either way.
                showToast("结束导航");
                finish();
            }
        });
        // The extras must carry "startAddr" and "endAddr" parcelables. A missing "minor" yields 0,
        // which the receiver treats as no previous beacon.
        Bundle bundle = getIntent().getExtras();
        startModel = bundle.getParcelable("startAddr");
        endModel = bundle.getParcelable("endAddr");
        lastMinor = bundle.getInt("minor");
        model_x = endModel.getX();
        model_y = endModel.getY();
        double startX = startModel.getP_x();
        double startY = startModel.getP_y();
        // dis is a numeric string compared strictly against maxLoc. For example, "12.5" goes
        // straight to the end dialog without registering the receiver, while "15" starts
        // navigation.
        if (Double.parseDouble(endModel.getDis()) < maxLoc) {
            showEndDialog();
        } else {
            // The receiver is registered only on this branch, so every unregister call elsewhere
            // has to tolerate a receiver that was never registered.
            IntentFilter intentFilter = new IntentFilter("beacon");
            registerReceiver(broadcastReceiver, intentFilter);
            architectView.setLocation(0, 0, 5);
            rato = endModel.getRato();
            // The first POI is computed from the start address before any beacon broadcast
            // arrives.
            showNav(startX, startY);
        }

    }

    /**
     * Runs on a pool thread while holding obj, so this first update cannot interleave with
     * broadcast-driven updates that share isFirst, rato and show_text.
     */
    private void showNav(final double startX, final double startY) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (obj) {
                    setBlueToJavaScript(startX, startY);
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ar_red_back;
    }

    @Override
    public int getArchitectViewId() {
        return R.id.architectView;
    }

    @Override
    public String getARchitectWorldPath() {
        return "samples/red_navigation_pois/index.html";
    }

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    protected boolean hasGeo() {
        return true;
    }

    @Override
    protected boolean hasIR() {
        return false;
    }

    @Override
    protected StartupConfiguration.CameraPosition getCameraPosition() {
        return StartupConfiguration.CameraPosition.DEFAULT;
    }

    @Override
    public String getEvvivoSDKLicenseKey() {
        return "YOUR_EVVIVO_LICENSE_KEY";
    }

    @Override
    public ArchitectViewHolderInterface.ILocationProvider getLocationProvider(final LocationListener locationListener) {

        return null;
    }

    @Override
    public float getInitialCullingDistanceMeters() {
        return 50000.0F;
    }


    @Override
    public ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener() {
        // Shows the calibration toast at most once every five seconds, and only when accuracy is
        // UNRELIABLE or LOW and the activity is not finishing.
        return new ArchitectView.SensorAccuracyChangeListener() {
            @Override
            public void onCompassAccuracyChanged( int accuracy ) {
			/* UNRELIABLE = 0, LOW = 1, MEDIUM = 2, HIGH = 3 */
                if ( accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM && NavigationRedbakActivity.this != null && !NavigationRedbakActivity.this.isFinishing() && System.currentTimeMillis() - NavigationRedbakActivity.this.lastCalibrationToastShownTimeMillis > 5 * 1000) {
                    CcViewInject.longToast( R.string.compass_accuracy_low );
                    NavigationRedbakActivity.this.lastCalibrationToastShownTimeMillis = System.currentTimeMillis();
                }
            }
        };
    }

    /**
     * Looks up the area for the target minor as seen from (start_x, start_y); a null result
     * changes nothing. Within maxLoc it ends navigation. Otherwise it sends a single POI to the
     * world, loading it on the first call and moving it on later calls. Callers must hold obj.
     */
    protected void setBlueToJavaScript(double start_x, double start_y) {
        JSONArray pois = new JSONArray();

        final BeaconModel areaModel = dbManager.querySignleBeaconByLocation(endModel.getMinor(), start_x, start_y);

        if (areaModel != null) {
            if (Double.parseDouble(areaModel.dis) <= maxLoc) {
                // Dialogs must be shown on the main thread, and this method runs on a pool thread.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showEndDialog();
                    }
                });
            } else {
                // This heading is what onUpdateScene uses to turn the 3D model toward the target.
                rato = areaModel.getRato();
                final HashMap<String, String> poiInformation = new HashMap<>();
                poiInformation.put("id", "0");
                // The y result feeds latitude and the x result feeds longitude.
                poiInformation.put("latitude", "" + areaModel.result_y);
                poiInformation.put("longitude", "" + areaModel.result_x);
                poiInformation.put("altitude", "" + areaModel.random_height);
                poiInformation.put("name", areaModel.areaName);
                poiInformation.put("floor", "");
                poiInformation.put("description", "距离:" + areaModel.dis + "m");
                poiInformation.put("briefly1", "");
                poiInformation.put("briefly2", "");
                poiInformation.put("briefly3", "");
                poiInformation.put("imageSource", "");
                poiInformation.put("imageBack", "");
                pois.put(new JSONObject(poiInformation));
                // isFirst flips only here, under obj, so exactly one loadPoisFromJsonData call is
                // made and every later update uses beaconLocationChanged.
                if (isFirst) {
                    isFirst = false;
                    this.callJavaScript("World.loadPoisFromJsonData", new String[]{pois.toString()});
                } else {
                    this.callJavaScript("World.beaconLocationChanged", new String[]{pois.toString()});
                }
                final String text = show_text;
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // text is a copy of show_text taken on the pool thread while obj is held,
                        // so the main thread does not read show_text itself.
                        dis_text.setText(text + "距离:" + areaModel.dis + "m");
                        // The 3D frame becomes visible after the first successful update and stays
                        // visible.
                        if (frame3d.getVisibility() == View.GONE) {
                            frame3d.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

    }


    @Override
    public ArchitectView.ArchitectUrlListener getUrlListener() {
        return new ArchitectView.ArchitectUrlListener() {

            @Override
            public boolean urlWasInvoked(String uriString) {
                Uri invokedUri = Uri.parse(uriString);
				/* check if the desired action has been clicked used for Javascript communications */
                if ("markerDeselected".equals(invokedUri.getHost())) {
                } else if ("markerselected".equals(invokedUri.getHost())) {
                }
                // Every invoked URL is reported as handled, whatever its host.
                return true;
            }
        };
    }

    /**
     * These hold the latest orientation readings, written by the sensor callback and read by
     * onUpdateScene.
     */
    private float x, y, z;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For TYPE_ORIENTATION the values are azimuth, pitch and roll in degrees, stored in x, y
        // and z respectively.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            x = sensorEvent.values[0];
            y = sensorEvent.values[1];
            z = sensorEvent.values[2];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void initScene() {
        // Builds the scene with a directional light placed above the model plus a default light,
        // and a background with every colour component set to zero.
        res = getResources();

        Light _lightRed = new Light();
        _lightRed.ambient.setAll(16766976L);
        _lightRed.diffuse.setAll(16766976L);
        _lightRed.position.setX(0);
        _lightRed.position.setY(500);
        _lightRed.position.setZ(-50);
        _lightRed.type(LightType.DIRECTIONAL);
        scene.lights().add(_lightRed);
        scene.backgroundColor().setAll(0x00000000);
        scene.lights().add(new Light());

        // Parses the OBJ model from a raw resource, then scales it uniformly to 0.32 and centres
        // it at the origin, with the camera aimed at (0, 1, 0).
        IParser myParser = Parser.createParser(Parser.Type.OBJ, res, R.raw.c001_obj, false);
        myParser.parse();
        faceObject3D = myParser.getParsedObject();

        faceObject3D.texturesEnabled(true);
        faceObject3D.scale().x = 0.32f;
        faceObject3D.scale().y = 0.32f;
        faceObject3D.scale().z = 0.32f;
        faceObject3D.position().x = 0;
        faceObject3D.position().y = 0;
        faceObject3D.position().z = 0;

        number3d = new Number3d(0, 1, 0);
        scene.camera().target = number3d;
        scene.addChild(faceObject3D);
    }


    @Override
    public void updateScene() {

    }

    @Override
    public void onInitScene() {

    }

    @Override
    public void onUpdateScene() {
        // Combines the target heading with the device azimuth, without wrapping. For example, rato
        // 90 and azimuth 30 give 300, while rato 0 and azimuth 350 give 710.
        float ratoResult = 360 - rato + x;
        if (y > -11) {
        }
        // Roll tilts the model about x; the z rotation stays fixed at 3.
        faceObject3D.rotation().x = z;
        faceObject3D.rotation().y = ratoResult;
        faceObject3D.rotation().z = 3;
    }

    private Number3d number3d;
    private Object3dContainer faceObject3D;
    private double model_x, model_y;
    private Resources res;

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered on resume and removed on pause, so orientation updates arrive
        // only while the activity is in the foreground.
        Sensor sensor_orientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSensorManager.registerListener(this, sensor_orientation, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // finish() may already have unregistered the receiver without clearing the field, and the
        // end-dialog path may never have registered it; the catch covers both cases.
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was never registered or already unregistered
            }
            broadcastReceiver = null;
        }
        super.onDestroy();
    }


    // Rotates the point (x, y) around the origin by the given angle in degrees
    private double[] angle(double x, double y, int rotate) {
        // This rotates clockwise for a positive angle. For example, (1, 0) with rotate 90 becomes
        // (0, -1) up to rounding.
        double _a = (x - 0.0);
        double _b = (y - 0.0);

        double temp_angle = rotate * Math.PI / 180;

        double x1 = _a * Math.cos(temp_angle) + _b * Math.sin(temp_angle);
        double y1 = -1 * _a * Math.sin(temp_angle) + _b * Math.cos(temp_angle);

        double resultMX = x1 + 0.0;
        double resultMY = y1 + 0.0;

        double[] result = {resultMX, resultMY};
        return result;
    }

    /**
     * Target heading in degrees, set from endModel in onPostCreate and from each area lookup.
     */
    private int rato = 0;

    /**
     * Taken from the application singleton when the activity instance is constructed.
     */
    private DBCaseManager dbManager = CirCleApplication.getIns().getDbManager();
    public DecimalFormat locDf = new DecimalFormat("#0.00");

    /**
     * Unregistering first stops further beacon updates. Clearing the field stops finish() and
     * onDestroy() from unregistering again.
     */
    private void showEndDialog() {
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was never registered
            }
            broadcastReceiver = null;
        }
        getRedBack();
    }

    /**
     * Pressing the only button replaces this dialog's content with the prize dialog, whose button
     * finishes the activity.
     */
    private void getRedBack() {
        MessageDialog.getIns(this, null)
                .setDialogTitle("提示")
                .setDialogMsg("您获取到一个红包")
                .setSingleBtn("拆红包", null, new MessageDialog.OnSingleBtnClick() {
                    @Override
                    public void onClick(View v) {
                        //打开红包
                        openRedBack();
                    }
                });
    }

    private void openRedBack() {
        MessageDialog.getIns(this, null)
                .setDialogTitle("提示")
                .setDialogMsg("您获取到XXX奖品")
                .setSingleBtn("确定", null, new MessageDialog.OnSingleBtnClick() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Shows an arbitrary message; confirming it leads to the prize dialog.
     */
    private void showMsgDialog(String msg) {
        MessageDialog.getIns(this, null).setDialogTitle("提示").setDialogMsg(msg)
                .setSingleBtn("确定", null, new MessageDialog.OnSingleBtnClick() {
                    @Override
                    public void onClick(View v) {
                        openRedBack();
                    }
                });
    }

    boolean isFirst = true;
    String show_text = "";
    /**
     * Lock serialising every call to setBlueToJavaScript and every change to show_text, isFirst
     * and lastMinor.
     */
    Object obj = new Object();
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Each broadcast is handled on a pool thread, so the database lookup and the JavaScript
        // call stay off the main thread.
        @Override
        public void onReceive(Context context, final Intent intent) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (obj) {
                        // The text is rebuilt from scratch for each broadcast: beacon count, then
                        // start coordinates, then one "minor,rssi" line per beacon.
                        show_text = "";
                        List<iBeacon> list = intent.getParcelableArrayListExtra("book_list");
                        if (list.size() > 0) {
                            show_text += "Beacon  = " + list.size() + "\n";
                            // Only a change in the first beacon's minor triggers work. For
                            // example, first minors 7, 7, 9 lead to lookups for 7 and 9 only.
                            // lastMinor is updated before the lookup, so a minor with no database
                            // row is not retried until a different one arrives.
                            if (lastMinor == 0 || lastMinor != list.get(0).minor) {
                                lastMinor = list.get(0).minor;
                                BeaconModel beaconModel = dbManager.queryLocation(list.get(0).minor);
                                if (beaconModel != null) {
                                    double start_x = beaconModel.getP_x();
                                    double start_y = beaconModel.getP_y();
                                    show_text += "x  = " + start_x + ", y = " + start_y + "\n";
                                    for (int i = 0; i < list.size(); i++) {
                                        show_text += list.get(i).minor + "," + list.get(i).rssi + "\n";
                                    }
                                    // obj is still held here, which is the precondition
                                    // setBlueToJavaScript relies on.
                                    setBlueToJavaScript(start_x, start_y);
                                }
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Time of the last shown toast, used by showToast's throttle.
     */
    Long showTime = 0L;

    @Override
    public void finish() {
        // Releases the GL surface before the activity finishes.
        _glSurfaceView.getHolder().getSurface().release();
        try {
            // Any exception is swallowed, for example when the receiver was never registered.
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {

        }
        super.finish();
    }

    private void showToast(String text) {
        // For example, a second tap 1.5 s after the first shows nothing, while a tap at 2.1 s
        // shows the toast again.
        if (System.currentTimeMillis() - showTime > 2000) {
            showTime = System.currentTimeMillis();
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    BeaconModel startModel, endModel;
    /**
     * Arrival threshold compared against the dis strings, which the UI shows with an "m" suffix.
     */
    int maxLoc = 15;
    /**
     * 0 means no beacon has been handled yet, so the next broadcast always triggers a lookup.
     */
    int lastMinor = 0;
}
