/*
 * Guides the user toward a target area with an augmented-reality marker and a rotating 3D model.
 * Start and target come from the launching intent; if the target is already within maxLoc metres
 * an arrival dialog closes the screen, otherwise a beacon broadcast receiver is registered and a
 * first position update runs. Each update runs on a thread pool, looks up the beacon's stored
 * coordinates, asks the database for the target area measured from that position, and then either
 * shows the arrival dialog or sends one point of interest to the AR world's JavaScript and
 * refreshes the distance labels on the main thread. The isCanRun flag, claimed through
 * tryStartRun, lets only one update run at a time. Orientation readings stored in x, y and z drive
 * the model's rotation on each scene update.
 */
package com.evvivo.samples.test;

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
import com.evvivo.samples.test.model.AreaModel;
import com.evvivo.samples.test.model.BeaconModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationAreaActivity extends AbstractArchitectCamActivity implements ISceneController, SensorEventListener {

    private RelativeLayout titleRel;
    private RelativeLayout titleRel2;
    private TextView title_text, title_text2;

    private ImageView ar_nav_close;

    private FrameLayout frame3d;

    private Object3dContainer faceObject3D;
    private Resources res;
    private Number3d number3d;


    /**
     * Latest orientation readings: x is azimuth, y pitch and z roll, in degrees. onSensorChanged
     * writes them and onUpdateScene reads them.
     */
    private float x, y, z;
    private SensorManager mSensorManager;

    /**
     * Starts at creation time, so no low-accuracy toast can appear in the first five seconds.
     */
    private long lastCalibrationToastShownTimeMillis = System.currentTimeMillis();

    private TextView dis_text;

    /**
     * Heading offset in degrees taken from the latest area model; onUpdateScene subtracts it from
     * 360 before adding the azimuth.
     */
    private int rato = 0;
    //导航数据录入库
    private DBCaseManager dbManager = CirCleApplication.getIns().getDbManager();

    public DecimalFormat locDf = new DecimalFormat("#0.00");

    /**
     * Start beacon and target area from the intent extras; endModel's area id is reused for every
     * later distance query.
     */
    BeaconModel startModel;
    AreaModel endModel;
    /**
     * True until the first point of interest has been sent, which selects loadPoisFromJsonData
     * over beaconLocationChanged.
     */
    boolean isFirst = true;
    /**
     * Debug text built by the beacon receiver and shown before the distance in dis_text.
     */
    String show_text = "";
    /**
     * Cleared only by tryStartRun and set back to true at the end of each update path, so at most
     * one update runs at a time; after arrival it stays false and further beacons are ignored.
     */
    volatile boolean isCanRun = true;

    /**
     * Arrival radius in metres, compared against the distance strings once they are parsed.
     */
    int maxLoc = 15;//最大定位影响
    /**
     * Minor of the last beacon that triggered an update, seeded from the intent; zero turns the
     * duplicate check off.
     */
    int lastMinor = 0;

    @Override
    protected boolean hasGeo() {
        return true;
    }

    @Override
    protected boolean hasIR() {
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        titleRel = (RelativeLayout) findViewById(R.id.titleRel);
        titleRel.setVisibility(View.GONE);

        titleRel2 = (RelativeLayout) findViewById(R.id.titleRel2);
        titleRel2.setVisibility(View.VISIBLE);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text2 = (TextView) findViewById(R.id.title_text2);
        StatusBarCompat.compatTitleNoFitsSystemWindows(this, titleRel2);

        ar_nav_close = (ImageView) findViewById(R.id.ar_close);
        frame3d = (FrameLayout) findViewById(R.id.frame_3d);
        dis_text = (TextView) findViewById(R.id.dis_text);

        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);

        ar_nav_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("结束导航");
                finish();
            }
        });

        // startAddr and endAddr must be present, since the lines below dereference both models.
        Bundle bundle = getIntent().getExtras();
        startModel = bundle.getParcelable("startAddr");
        endModel = bundle.getParcelable("endAddr");
        lastMinor = bundle.getInt("minor", 0);
        title_text.setText("对 " + endModel.getAreaName() + " 进行导航");


        model_x = endModel.getX();
        model_y = endModel.getY();


        double startX = startModel.getP_x();
        double startY = startModel.getP_y();

        // Strict comparison, so a starting distance of exactly 15 still navigates, while later
        // updates treat 15 as arrival because setBlueToJavaScript uses <=. The receiver is
        // registered only in this branch, which is why finish and onDestroy guard its removal.
        if (Double.parseDouble(endModel.getDis()) < maxLoc) {
            showEndDialog();
        } else {
            IntentFilter intentFilter = new IntentFilter("beacon");
            registerReceiver(broadcastReceiver, intentFilter);
            architectView.setLocation(0, 0, 5);
            rato = endModel.getRato();
            showNav(startX, startY);
        }
    }

    /**
     * Runs the first update off the main thread because setBlueToJavaScript queries the database;
     * it is skipped if a beacon update already holds the flag.
     */
    private void showNav(double startX, double startY) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (tryStartRun()) {
                    setBlueToJavaScript(startX, startY);
                }
            }
        });
    }

    /**
     * Atomic check-and-clear of isCanRun; synchronized so two pool threads cannot both see true. A
     * true result means the caller owns the update slot and must release it by setting isCanRun
     * back.
     */
    private synchronized boolean tryStartRun() {
        if (isCanRun) {
            isCanRun = false;
            return true;
        }
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ar_main_test;
    }

    @Override
    public int getArchitectViewId() {
        return R.id.architectView;
    }

    @Override
    public String getARchitectWorldPath() {
        return "samples/navigation_pois/index.html";
    }

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    protected StartupConfiguration.CameraPosition getCameraPosition() {
        return StartupConfiguration.CameraPosition.DEFAULT;
    }

    @Override
    public String getEvvivoSDKLicenseKey() {
        return "YOUR_EVVIVO_SDK_LICENSE_KEY";
    }

    @Override
    public ArchitectViewHolderInterface.ILocationProvider getLocationProvider(final LocationListener locationListener) {
        return null;
    }

    @Override
    public float getInitialCullingDistanceMeters() {
        return 50000f;
    }

    @Override
    public ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener() {
        return new ArchitectView.SensorAccuracyChangeListener() {
            @Override
            public void onCompassAccuracyChanged(int accuracy) {
				/* UNRELIABLE = 0, LOW = 1, MEDIUM = 2, HIGH = 3 */
                if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM && NavigationAreaActivity.this != null && !NavigationAreaActivity.this.isFinishing() && System.currentTimeMillis() - NavigationAreaActivity.this.lastCalibrationToastShownTimeMillis > 5 * 1000) {
                    // Accuracy below MEDIUM, that is UNRELIABLE or LOW, shows a calibration hint
                    // at most once every five seconds while the activity is not finishing.
                    Toast.makeText(NavigationAreaActivity.this, R.string.compass_accuracy_low, Toast.LENGTH_LONG).show();
                    NavigationAreaActivity.this.lastCalibrationToastShownTimeMillis = System.currentTimeMillis();
                }
            }
        };
    }

    /**
     * Runs on a pool thread while holding the isCanRun slot. The query returns the target area
     * measured from start_x/start_y, with its distance as a string in dis. Within maxLoc the
     * arrival dialog is posted; otherwise one point of interest goes to the AR world and the
     * labels are updated.
     */
    protected void setBlueToJavaScript(final double start_x, final double start_y) {
        JSONArray pois = new JSONArray();
        final AreaModel areaModel = dbManager.querySignleAreaByLocation(endModel.getAreaId(), start_x, start_y);

        if (areaModel != null) {
            // Example: dis "12.50" parses to 12.5, which is at most 15, so arrival is shown;
            // isCanRun is not restored on this branch.
            if (Double.parseDouble(areaModel.dis) <= maxLoc) {
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        showEndDialog();
                    }
                });

            } else {
                rato = areaModel.getRato();
                //地点标记点
                HashMap<String, String> poiInformation = new HashMap<>();
                poiInformation.put("id", "" + 0);
                // The area's result_y fills the latitude key and result_x the longitude key; the
                // AR world reads the marker position from these keys.
                poiInformation.put("latitude", "" + areaModel.result_y);
                poiInformation.put("longitude", "" + areaModel.result_x);
                //随机出的AR位置数据
                poiInformation.put("altitude", "" + areaModel.random_height);
                poiInformation.put("name", areaModel.areaName);
                poiInformation.put("floor", "共有" + areaModel.getStoreCount() + "家商户");

                poiInformation.put("description", "距离:" + areaModel.dis + "m");
                poiInformation.put("briefly1", areaModel.areaDesc1 == null ? "" : areaModel.areaDesc1);
                poiInformation.put("briefly2", areaModel.areaDesc2 == null ? "" : areaModel.areaDesc2);
                poiInformation.put("briefly3", areaModel.areaDesc3 == null ? "" : areaModel.areaDesc3);

                poiInformation.put("imageSource", "");
                poiInformation.put("imageBack", "");

                pois.put(new JSONObject(poiInformation));

                // The first successful update loads the world's POIs; later ones call
                // beaconLocationChanged with the same one-element array.
                if (isFirst) {
                    isFirst = false;
                    callJavaScript("World.loadPoisFromJsonData", new String[]{pois.toString()});
                } else {
                    callJavaScript("World.beaconLocationChanged", new String[]{pois.toString()});
                }
                // Copies show_text before posting, because a later receiver run can reset and
                // rebuild the field before this runnable executes.
                final String text = show_text;
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        title_text2.setText("距离:" + areaModel.dis + "m");
                        dis_text.setText(text + "距离:" + areaModel.dis + "m");
                        if (frame3d.getVisibility() == View.GONE) {
                            frame3d.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Releases the slot as soon as the UI work is queued, so the posted runnable may
                // still run after the next update has started.
                isCanRun = true;
            }
        } else {
            // No area was found: release the slot so the next beacon can try again.
            isCanRun = true;
        }
    }

    /**
     * Time of the last toast from showToast; starting at zero lets the first one through.
     */
    long showTime = 0l;

    @Override
    public ArchitectView.ArchitectUrlListener getUrlListener() {
        return new ArchitectView.ArchitectUrlListener() {
            @Override
            public boolean urlWasInvoked(String uriString) {
                // Every URI is reported as handled by returning true, whatever its host.
                Uri invokedUri = Uri.parse(uriString);
                if ("markerDeselected".equals(invokedUri.getHost())) {
                } else if ("markerselected".equals(invokedUri.getHost())) {
                }
                return true;
            }
        };
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Only TYPE_ORIENTATION events are stored; their values are azimuth, pitch and roll in
        // degrees.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            x = sensorEvent.values[SensorManager.DATA_X];
            y = sensorEvent.values[SensorManager.DATA_Y];
            z = sensorEvent.values[SensorManager.DATA_Z];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void initScene() {
        res = getResources();
        Light _lightRed = new Light();
        _lightRed.ambient.setAll(16766976L);
        _lightRed.diffuse.setAll(16766976L);
        _lightRed.position.setX(0f);
        _lightRed.position.setY(500f);
        _lightRed.position.setZ(-50f);
        _lightRed.type(LightType.DIRECTIONAL);
        scene.lights().add(_lightRed);

        scene.backgroundColor().setAll(0x0);
        scene.lights().add(new Light());

        IParser myParser = Parser.createParser(Parser.Type.OBJ, res, R.raw.c001_obj, false);
        myParser.parse();
        // onUpdateScene dereferences faceObject3D, so initScene must run before the first scene
        // update.
        faceObject3D = myParser.getParsedObject();
        faceObject3D.texturesEnabled(true);
        faceObject3D.scale().x = .32f;
        faceObject3D.scale().y = .32f;
        faceObject3D.scale().z = .32f;

        faceObject3D.position().x = 0f;
        faceObject3D.position().y = 0f;
        faceObject3D.position().z = 0f;
        number3d = new Number3d(0f, 1f, 0f);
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
        // Yaw is 360 - rato + azimuth, pitch follows roll z, and z rotation is fixed at 3.
        // Example: rato 90 and azimuth 30 give 360 - 90 + 30 = 300 degrees.
        float ip = 360 - rato + x;
        if (y > -11f) {

        }
        faceObject3D.rotation().x = z;
        faceObject3D.rotation().y = ip;
        faceObject3D.rotation().z = 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so orientation updates arrive only while
        // the activity is in the foreground.
        Sensor sensor_orientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSensorManager.registerListener(this, sensor_orientation, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    /**
     * Rotates (x, y) about the origin by rotate degrees, clockwise for positive angles in a y-up
     * frame. Example: (1, 0) with rotate 90 gives cos90*1 + sin90*0 = 0 and -1*sin90 + cos90*0 =
     * -1, so about (0, -1).
     */
    private double[] angle(double x, double y, int rotate) {
        double _a = x - 0.0;
        double _b = y - 0.0;
        double temp_angle = rotate * Math.PI / 180;
        double x1 = Math.cos(temp_angle) * _a + Math.sin(temp_angle) * _b;
        double y1 = -1.0 * _a * Math.sin(temp_angle) + Math.cos(temp_angle) * _b;
        double resultMX = x1 + 0.0;
        double resultMY = y1 + 0.0;
        double result[] = {resultMX, resultMY};
        return result;
    }

    /**
     * The dialog's only button finishes the activity, so arrival always ends navigation.
     */
    private void showEndDialog() {
        MessageDialog.getIns(this, null).setDialogTitle("提示")
                .setDialogMsg("您已经到达目标附近")
                .setSingleBtn(null, null, new MessageDialog.OnSingleBtnClick() {
                    @Override
                    public void onClick(View v) {
                        NavigationAreaActivity.this.finish();
                    }
                });
    }

    @Override
    public void finish() {
        // Releases the GL surface before finishing. The receiver may never have been registered,
        // as when the start was already within range, and unregisterReceiver then throws
        // IllegalArgumentException, which is swallowed.
        _glSurfaceView.getHolder().getSurface().release();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        try {
            // Runs again after finish, where the receiver is already gone; the exception from this
            // second removal is swallowed.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    private double model_x, model_y;
    /**
     * Each beacon broadcast is handled on a pool thread and dropped if an update already holds the
     * isCanRun slot. Only the first beacon in book_list decides the position; the others only add
     * lines to the debug text.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (tryStartRun()) {
                        show_text = "";
                        List<iBeacon> book_list = intent.getParcelableArrayListExtra("book_list");
                        if (book_list.size() > 0) {
                            show_text += "Beacon  = " + book_list.size() + "\n";
                            // Same beacon as last time, so the slot is released and the query
                            // skipped. Example: lastMinor 7 and first minor 7 return here; first
                            // minor 9 sets lastMinor to 9 and continues.
                            if (lastMinor != 0 && lastMinor == book_list.get(0).minor) {
                                isCanRun = true;
                                return;
                            } else {
                                lastMinor = book_list.get(0).minor;
                            }
                            // A minor with no stored location releases the slot without updating
                            // the display.
                            BeaconModel model = dbManager.queryLocation(book_list.get(0).minor);

                            if (model != null) {
                                double start_x = model.getP_x();
                                double start_y = model.getP_y();
                                show_text += "x  = " + start_x + ", y = " + start_y + "\n";
                                // Appends one "minor,rssi" line per beacon, for example "9,-70".
                                for (int i = 0; i < book_list.size(); i++) {
                                    show_text += book_list.get(i).minor + "," + book_list.get(i).rssi + "\n";
                                }
                                setBlueToJavaScript(start_x, start_y);
                            } else {
                                isCanRun = true;
                            }

                        } else {
                            isCanRun = true;
                        }
                    }
                }
            });
        }
    };


    /**
     * Shows a centred short toast at most once every 2000 ms; calls inside that window are
     * dropped.
     */
    private void showToast(String text) {
        if (System.currentTimeMillis() - showTime > 2000) {
            showTime = System.currentTimeMillis();
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

}
