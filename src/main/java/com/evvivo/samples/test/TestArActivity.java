/*
 * Runs an AR camera screen that switches between a shop view (fragment1) and an area view
 * (fragment2), feeds them indoor positions from beacon broadcasts, and turns a 3D model with the
 * phone's orientation. onCreate builds both fragments and calls startAr, which registers the
 * "beacon" receiver, starts BeaconService and shows the fragment for showType, either at once or
 * after the user taps the dialog button guarded by the "doEight" preference. Each beacon broadcast
 * is handled on a thread pool: the first beacon's minor is looked up in the database and, when it
 * changes, the resulting model goes to the fragment matching showType. Pause and resume stop and
 * restart the service, the orientation listener and both fragments. finish releases the GL
 * surface, calls the JavaScript destroy function for the current mode and closes the database,
 * while orientation values kept in x, y and z drive the model's rotation in onUpdateScene.
 */
package com.evvivo.samples.test;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CirCleApplication;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.listener.CcOnClickListener;
import com.soltedor.org.base.util.ThreadPoolUtils;
import com.soltedor.org.base.util.XLogUtil;
import com.evvivo.architect.ArchitectView;
import com.evvivo.architect.StartupConfiguration;
import com.evvivo.samples.AbstractArchitectCamActivity;
import com.evvivo.samples.ArchitectViewHolderInterface;
import com.evvivo.samples.LocationProvider;
import com.evvivo.samples.db.iBeacon;
import com.evvivo.samples.dialog.WKMessageDialog;
import com.evvivo.samples.min3d.core.Object3dContainer;
import com.evvivo.samples.min3d.interfaces.ISceneController;
import com.evvivo.samples.min3d.parser.IParser;
import com.evvivo.samples.min3d.parser.Parser;
import com.evvivo.samples.min3d.vos.Light;
import com.evvivo.samples.min3d.vos.LightType;
import com.evvivo.samples.min3d.vos.Number3d;
import com.evvivo.samples.service.BeaconService;
import com.evvivo.samples.test.fragment.ArForArea;
import com.evvivo.samples.test.fragment.ArForShop;
import com.evvivo.samples.test.fragment.ArMethod;
import com.evvivo.samples.test.model.BeaconModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the min3d scene controller for the model and receives orientation sensor events itself,
 * while the overrides below give the base activity its world path, layout ids, listeners, culling
 * distance and camera settings.
 */
public class TestArActivity extends AbstractArchitectCamActivity implements ISceneController,SensorEventListener {

    public Object object = new Object();
    public String TAG = "AR_TestArActivity";

    /**
     * showType values: SHOP selects fragment1 (ArForShop) and the WorldBook JavaScript world on
     * finish, while AREA selects fragment2 (ArForArea) and the World JavaScript world.
     */
    public static final int SHOP = 0;

    public static final int AREA = 1;

    /**
     * Set back to DEFAULT on every tab change and in exitSearch.
     */
    public ArType arType = ArType.DEFAULT;

    public enum ArType{
        DEFAULT,SEARCH
    }
    /**
     * AREA is also the fallback when the launching intent has no "showType" extra.
     */
    private int showType = AREA;


    /**0-未跳转到其他地方，或跳转到其他地方重启了对应的activity
     * 1-跳转到其他地方，onPause中退出
     */
    private int isFinish = 0;
    /**
     * Request code matched in onRequestPermissionsResult; when the permission is granted there,
     * the bitmap held in screenCapture is saved.
     */
    private static final int EVVIVO_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 3;
    /**
     * Starting at creation time means the accuracy dialog cannot appear during the first 5
     * seconds.
     */
    private long lastCalibrationToastShownTimeMillis = System.currentTimeMillis();
    protected Bitmap screenCapture = null;

    /**
     * Written in onUpdateScene as 360 - rato + x and not wrapped: with rato 30 and azimuth 45 it
     * becomes 375 degrees.
     */
    private float ratoResult = 0;
    public float rato = 0;

    /**
     * Latest azimuth (x), pitch (y) and roll (z) from onSensorChanged, read later by the
     * onUpdateScene task.
     */
    private float x=0;
    private float y=0;
    private float z=0;

    private Object3dContainer faceObject3D;
    private Resources res;
    private Number3d number3d;
    private SensorManager mSensorManager;
    ImageView button1;
    ImageView button2;
    public LinearLayout btn_linear;
    public RelativeLayout title1;
    public RelativeLayout title2;

    public ImageView ar_nav_close;
    public TextView ar_nav_text;
    public TextView ar_nav_text2;
    private ImageView back;
    public TextView test_ar;
    public TextView test_ar2;

    /** 点位查询  开始**/
    DBCaseManager dbCaseManager;

    /** 点位查询  结束**/

    public TextView title_right_text;

    /**
     * Holds both fragments in the order shop, then area.
     */
    List<ArMethod> listAr = new ArrayList<>();

    ArForShop fragment1;
    ArForArea fragment2;

    private CommomUtil commomUtil;

    /** 搜索 开始**/
    public TextView search_text;
    public ImageView exit_search;
    /** 搜索 结束**/

    private WKMessageDialog dialog1;
    private WKMessageDialog dialog2;
    private WKMessageDialog dialogDoSprit;
    private WKMessageDialog dialogFindSprit;
    private WKMessageDialog dialogEight;

    private String userId;
    private int req_end = 0;
    private int req_time = 20 * 1000;
    private long cur_time = 0;
    private Intent intent = null;

    private int progressValue = 30;

    private int r = 0;
    private AnimationDrawable animationDrawable = null;
    private AnimationDrawable animationDrawableClick = null;

    private int doCount = 0;

    private String remark = "";

    private int isClickFindSprit = 0;

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        // startAr touches button1, which is assigned only in getArchitectViewId, so that hook must
        // already have run before startAr is reached below.
        super.onCreate( savedInstanceState );
        commomUtil = CommomUtil.getIns(this);
        userId = commomUtil.getDefaultValue("userId");
        // The extra falls back to the field's current value, so a missing extra leaves AREA.
        showType = getIntent().getIntExtra("showType",showType);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        dbCaseManager = CirCleApplication.getIns().getDbManager();

        // Both fragments must exist before startAr registers the beacon receiver, because the
        // receiver and the tab listeners call into them.
        fragment1 = new ArForShop(this);
        fragment2 = new ArForArea(this);

        listAr.add(fragment1);
        listAr.add(fragment2);

        _glSurfaceView.setVisibility(View.GONE);
        startAr();
    }

    /**开始加载对应的AR资源文件*/

    @Override
    public String getARchitectWorldPath() {
        // Page loaded into the architect view; finish calls JavaScript functions on this world.
        return "samples/browsing_pois/index.html";
    }

    @Override
    public String getActivityTitle() {
        return "";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ar_main_test;
    }

    @Override
    public int getArchitectViewId() {
        // Besides returning the view id, binds the title bars, tab buttons, debug text views and
        // search controls and attaches their listeners.
        btn_linear = (LinearLayout) findViewById(R.id.btn_linear);
        btn_linear.setVisibility(View.GONE);
        title1 = (RelativeLayout) findViewById(R.id.titleRel);
        title2 = (RelativeLayout) findViewById(R.id.titleRel2);
        ar_nav_close = (ImageView) findViewById(R.id.ar_close);
        ar_nav_text = (TextView) findViewById(R.id.title_text);
        ar_nav_text2 = (TextView) findViewById(R.id.title_text2);
        StatusBarCompat.compatTitleNoFitsSystemWindows(this,title1);
        StatusBarCompat.compatTitleNoFitsSystemWindows(this,title2);


        button1 = (ImageView) findViewById(R.id.shangdian_img);
        button2 = (ImageView) findViewById(R.id.shudian_img);

        // Shop tab: always swaps the icons, but only on an actual mode change does it reset search
        // state, hide the area fragment and show the shop fragment; getClickTimeOut returns 3000
        // ms to CcOnClickListener.
        button1.setOnClickListener(new CcOnClickListener() {
            @Override
            public void onclick(View v) {

                button1.setImageResource(R.mipmap.ar_shop);
                button2.setImageResource(R.mipmap.ar_area2);
                if (showType != SHOP) {
                    showType = SHOP;
                    arType = ArType.DEFAULT;
                    search_text.setText("");
                    fragment2.hide();
                    fragment1.show();
                }
            }

            @Override
            public int getClickTimeOut() {
                return 3000;
            }
        });

        // Area tab: swaps the icons, and on a mode change resets search state and shows fragment2;
        // getClickTimeOut also returns 3000 ms.
        button2.setOnClickListener(new CcOnClickListener() {
            @Override
            public void onclick(View v) {
                button1.setImageResource(R.mipmap.ar_shop2);
                button2.setImageResource(R.mipmap.ar_area);
                if (showType != AREA) {
                    showType = AREA;
                    arType = ArType.DEFAULT;
                    search_text.setText("");
                    fragment2.show();
                }
            }

            @Override
            public int getClickTimeOut() {
                return 3000;
            }
        });

        test_ar = (TextView) findViewById(R.id.test_ar);
        test_ar2 = (TextView) findViewById(R.id.test_ar2);
        back = (ImageView) findViewById(R.id.open);
        // The back icon goes through the overridden finish, so the JavaScript world and the
        // database are torn down as well.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestArActivity.this.finish();
            }
        });

        search_text = (TextView) findViewById(R.id.search_text);
        exit_search = (ImageView) findViewById(R.id.exit_search);

        exit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSearch();
            }
        });
        // The exit-search icon starts hidden.
        exit_search.setVisibility(View.GONE);
        ImageView search = (ImageView) findViewById(R.id.search);

        return R.id.architectView;
    }

    /**
     * Clears search state and asks the fragment for the current showType to drop its search
     * result; with any other showType only the text and arType are reset.
     */
    public void exitSearch(){
        arType = ArType.DEFAULT;
        search_text.setText("");
        if(showType == AREA){
            fragment2.exitSearchPoi();
        }else       if(showType == SHOP){
            fragment1.exitSearchPoi();
        }
    }

    @Override
    public String getEvvivoSDKLicenseKey() {
        return "YOUR_EVVIVO_SDK_LICENSE_KEY";
    }

    @Override
    public ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener() {
        // The listener object is built on every call, but the timestamp it compares against is the
        // activity field, so the throttle holds across listener instances.
        return new ArchitectView.SensorAccuracyChangeListener() {
            @Override
            public void onCompassAccuracyChanged( int accuracy ) {
                /* UNRELIABLE = 0, LOW = 1, MEDIUM = 2, HIGH = 3 */
                if ( accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM && TestArActivity.this != null && !TestArActivity.this.isFinishing() && System.currentTimeMillis() - TestArActivity.this.lastCalibrationToastShownTimeMillis > 5 * 1000 ) {
                    // Shows the dialog only when accuracy is UNRELIABLE or LOW and more than 5000
                    // ms have passed since it was last shown: if it was shown at t, a LOW reading
                    // at t+3 s does nothing and one at t+6 s shows it again; the button's listener
                    // here has an empty body.
                    dialogEight = WKMessageDialog.getIns(TestArActivity.this,dialogEight).setDialogTitlePic(R.mipmap.eight).setDialogTitleMsg("请将手机按正8摇动，校准陀螺仪",0).setSingleBtn("明白了", 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Restarting the 5-second window here is what throttles repeat dialogs.
                    TestArActivity.this.lastCalibrationToastShownTimeMillis = System.currentTimeMillis();
                }
            }
        };
    }

    @Override
    public ArchitectView.ArchitectUrlListener getUrlListener() {
        return new ArchitectView.ArchitectUrlListener() {

            @Override
            public boolean urlWasInvoked( String uriString ) {
                // The URI host selects the action: "markerSkipSelected" and "markerDeselected" are
                // accepted with no action, and "markernavigation" passes the whole URI to
                // fragment2.startNav.
                final Uri invokedUri = Uri.parse( uriString );
                if ( "markerSkipSelected".equals( invokedUri.getHost() ) ) {
                } else if ( "markerDeselected".equals( invokedUri.getHost() ) ) {
                } else if ( "markernavigation".equals( invokedUri.getHost() ) ) {
                    // 防止连续点击导航
                    if(System.currentTimeMillis() - clickTime > 3*1000){
                        // A navigation request is accepted only if more than 3000 ms have passed
                        // since the last accepted one; the timestamp moves only on acceptance, so
                        // a rejected tap does not extend the wait.
                        clickTime = System.currentTimeMillis();
                        fragment2.startNav(invokedUri);
                    }else{
                        // Rejection posts a message that handlerShowDialog turns into a toast,
                        // itself limited by showToast's 2-second gap, and reports false to the
                        // view.
                        handlerShowDialog.obtainMessage(0,"您的操作的太快了...").sendToTarget();
                        return false;
                    }

                }
                // Every other host, including unknown ones, is reported as handled.
                return true;
            }
        };
    }

    /**
     * Starts at 0, so the first navigation request always passes the 3-second check.
     */
    public long clickTime=0;

    @Override
    public void onRequestPermissionsResult( final int requestCode, final String permissions[], final int[] grantResults ) {
        switch ( requestCode ) {
            case EVVIVO_PERMISSIONS_REQUEST_EXTERNAL_STORAGE: {
                // An empty grantResults (a cancelled request) goes to the toast branch, like a
                // denial.
                if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    saveScreenCaptureToExternalStorage( this.screenCapture );
                } else {
                    Toast.makeText( this, "Please allow access to external storage, otherwise the screen capture can not be saved.", Toast.LENGTH_SHORT ).show();
                }
                return;
            }
        }
    }
    @Override
    public ArchitectViewHolderInterface.ILocationProvider getLocationProvider(final LocationListener locationListener ) {
        // Builds a new provider on each call around the listener the base class passes in.
        return new LocationProvider(this, locationListener);
    }

    @Override
    public float getInitialCullingDistanceMeters() {
        // you need to adjust this in case your POIs are more than 50km away from user here while loading or in JS code (compare 'AR.context.scene.cullingDistance')
        return 50000;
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

    /**
     * Writes the bitmap as a JPEG named screenCapture_<millis>.jpg in the external storage root,
     * closes the stream in finally even if compress fails, and then opens a share chooser for the
     * file; a null bitmap does nothing, and any exception, including a failed write, ends in a
     * toast.
     */
    protected void saveScreenCaptureToExternalStorage( final Bitmap screenCapture ) {
        if ( screenCapture != null ) {
            // store screen capture to external storage
            final File screenCaptureFile = new File( Environment.getExternalStorageDirectory().toString(), "screenCapture_" + System.currentTimeMillis() + ".jpg" );
            try {
                // 100 means no compression, the lower you go, the stronger the compression
                final FileOutputStream out = new FileOutputStream( screenCaptureFile );
                try {
                    // Quality 90 on the 0–100 scale.
                    screenCapture.compress( Bitmap.CompressFormat.JPEG, 90, out );
                    out.flush();
                } finally {
                    out.close();
                }

                // open share action dialog
                final Intent share = new Intent( Intent.ACTION_SEND );
                share.setType( "image/jpg" );
                share.putExtra( Intent.EXTRA_STREAM, Uri.fromFile( screenCaptureFile ) );
                startActivity( Intent.createChooser( share, "Share Snaphot" ) );
            } catch ( final Exception e ) {
                // The toast is posted to the UI thread, so the error path works whichever thread
                // called this method.
                runOnUiThread( new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText( TestArActivity.this, "Unexpected error, " + e,
                                Toast.LENGTH_LONG ).show();
                    }
                } );
            }
        }
    }

    @Override
    // 初始化sence相关
    public void initScene() {
        // Sets up two lights, parses the OBJ raw resource into faceObject3D, scales it to 0.32 on
        // every axis at the origin, and aims the camera at (0, 1, 0).
        res = getResources();
        Light _lightRed = new Light();
        _lightRed.ambient.setAll(0xffd800);
        _lightRed.diffuse.setAll(0xffd800);
        _lightRed.position.setZ(10);
        _lightRed.position.setX(10);
        _lightRed.position.setY(10);

        _lightRed.type(LightType.POSITIONAL);
        scene.lights().add(_lightRed);
        scene.backgroundColor().setAll(0x00000000);
        Light lightBlue = new Light();
        scene.lights().add(lightBlue);

        IParser myParser = Parser.createParser(Parser.Type.OBJ,
                res, R.raw.c001_obj, false);
        myParser.parse();
        // faceObject3D must be set here before onUpdateScene runs, since that method dereferences
        // it without a check.
        faceObject3D = myParser.getParsedObject();

        faceObject3D.texturesEnabled(true);
        faceObject3D.scale().x   =0.32f;
        faceObject3D.scale().y  =0.32f;
        faceObject3D.scale().z   =0.32f;

        faceObject3D.position().x   =0f;
        faceObject3D.position().y   =0f;
        faceObject3D.position().z   =0;

        number3d = new Number3d(0, 1, 0);
        scene.camera().target = number3d;
        scene.addChild(faceObject3D);
    }

    @Override
    // 更新sence相关
    public void updateScene() {

    }

    @Override
    public void onInitScene() {
    }

    @Override
    public void onUpdateScene() {
        // The rotation is computed in a pool task from the latest sensor fields: y = 360 - rato +
        // azimuth, x = roll, and z is fixed at 3. For example, rato 0, azimuth 90 and roll -20
        // give a y rotation of 450 and an x rotation of -20.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                ratoResult = 360-rato + x;
                if(y > -11){

                }
                faceObject3D.rotation().x = z;
                faceObject3D.rotation().y   =  ratoResult;
                faceObject3D.rotation().z   =  3;
            }
        });

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // 方向传感器：方位角、俯仰角、横滚角
        if (event.sensor.getType() == 3) {

            // Only events of type 3 (Sensor.TYPE_ORIENTATION, the sensor registered in onResume)
            // are kept; each event simply overwrites the fields, with no smoothing.
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in every onPause, so the two calls have to
        // stay paired.
        Sensor sensor_orientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSensorManager.registerListener(this, sensor_orientation, SensorManager.SENSOR_DELAY_UI);
        // The first resume, right after onCreate, only sets the flag, because startAr has already
        // started the service; each later resume calls onMyRestart to undo what onPause stopped.
        if(isResumed){
            onMyRestart();
        }else{
            isResumed = true;
        }
    }

    boolean isResumed = false;

    /**
     * Clears the pause and finish flags, then restarts BeaconService and both fragments that
     * onPause stopped.
     */
    protected void onMyRestart() {
        isPause = false;
        isFinish = 0;

        Intent intents = new Intent(getApplicationContext(), BeaconService.class);
        startService(intents);
        fragment1.restart();
        fragment2.restart();
    }

    /**
     * True between onPause and the next onMyRestart; the search receivers also clear it.
     */
    public boolean isPause = false;

    @Override
    protected void onPause() {
        // Stopping BeaconService here means no beacon broadcasts are produced while the screen is
        // paused.
        isPause = true;
        Intent intents = new Intent(getApplicationContext(), BeaconService.class);
        stopService(intents);
        mSensorManager.unregisterListener(this);
        fragment1.pause();
        fragment2.pause();

        // A nonzero isFinish makes leaving the screen finish it as well, before super.onPause
        // runs.
        if(isFinish != 0){
            finish();
        }
        super.onPause();
    }

    @Override
    public void finish() {
        // Releases the GL surface and destroys the JavaScript world for the current mode before
        // the app cache is cleared; other showType values skip the JavaScript call.
        _glSurfaceView.getHolder().getSurface().release();
        if(showType == AREA){
            callJavaScript( "World.distoryAllWorld" /* method name */, new String[] { } /* parameters */ );
        }else if(showType == SHOP){
            callJavaScript( "WorldBook.distoryAllWorldBook" /* method name */, new String[] { } /* parameters */ );
        }

        this.architectView.clearAppCache();
        // These four calls share one try block, so the first one that throws skips the rest and
        // its exception is discarded.
        try{
            this.unregisterReceiver(broadcastReceiverLocal);
            fragment1.destory();
            fragment2.destory();
            dbCaseManager.close();
        }catch(Exception e){

        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        try{
            // Runs after finish has usually unregistered the receiver already; unregisterReceiver
            // then throws IllegalArgumentException, which is swallowed here.
            this.unregisterReceiver(broadcastReceiverLocal);
        }catch(Exception e){

        }
        super.onDestroy();
    }

    private void startAr(){
        // The receiver for the "beacon" action is registered once per creation and removed in
        // finish or onDestroy.
        IntentFilter intentFilter=new IntentFilter("beacon");
        this.registerReceiver(broadcastReceiverLocal,intentFilter);
        Intent intents = new Intent(getApplicationContext(), BeaconService.class);
        startService(intents);

        // A stored "doEight" of "1" means the dialog was acknowledged before, so the fragment for
        // showType is shown at once; otherwise the fragment appears only after the dialog button
        // stores "1". A showType other than SHOP or AREA shows no fragment on either path.
        String doEight = commomUtil.getDefaultValue("doEight");
        if(CcStringUtil.checkNotEmpty(doEight) && doEight.equals("1")){
            if(showType == SHOP){
                button1.setImageResource(R.mipmap.ar_shop);
                button2.setImageResource(R.mipmap.ar_area2);
                fragment1.show();
            }else if(showType == AREA){
                button1.setImageResource(R.mipmap.ar_shop2);
                button2.setImageResource(R.mipmap.ar_area);
                fragment2.show();
            }
        }else{
            dialogEight = WKMessageDialog.getIns(TestArActivity.this,dialogEight).setDialogTitlePic(R.mipmap.eight).setDialogTitleMsg("请将手机按正8摇动，校准陀螺仪",0).setSingleBtn("明白了", 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commomUtil.setDefaultValue("doEight","1");
                    if(showType == SHOP){
                        button1.setImageResource(R.mipmap.ar_shop);
                        button2.setImageResource(R.mipmap.ar_area2);
                        fragment1.show();
                    }else if(showType == AREA){
                        button1.setImageResource(R.mipmap.ar_shop2);
                        button2.setImageResource(R.mipmap.ar_area);
                        fragment2.show();
                    }
                }
            });
        }

    }

    /**
     * Without CALL_PHONE permission it shows the throttled toast instead of requesting it; with
     * the permission it places the call directly.
     */
    private void callPhone2(String phoneNum){
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showToast("请先在设置中打开呼叫权限");
        }else{
            startActivity(intent);
        }
    }

    /**
     * Maps a floor label to its code: F1–F4 give 3–6, B1 gives 7, B2 gives 8 and F5 gives 9; null
     * or any other label gives 0, since the constant is the receiver of equals.
     */
    public int getFloorType(String shopFloor){
        if("F1".equals(shopFloor)){
            return 3;
        }else if("F2".equals(shopFloor)){
            return 4;
        }else if("F3".equals(shopFloor)){
            return 5;
        }else if("F4".equals(shopFloor)){
            return 6;
        }else if("B1".equals(shopFloor)){
            return 7;
        }else if("B2".equals(shopFloor)){
            return 8;
        }else if("F5".equals(shopFloor)){
            return 9;
        }else{
            return 0;
        }
    }

    /**
     * Inverse of getFloorType, so "B1" -> 7 -> "B1"; 0 or any unlisted code gives an empty string.
     */
    public String getFloorName(int shopFloor){
        switch (shopFloor){
            case 3:
                return "F1";
            case 4:
                return "F2";
            case 5:
                return "F3";
            case 6:
                return "F4";
            case 7:
                return "B1";
            case 8:
                return "B2";
            case 9:
                return "F5";
            default:
                return "";
        }
    }

    /**
     * getItem returns null when the list is null or empty, and otherwise indexes the list
     * directly, so the pager must keep positions below getCount, which is 0 for a null list.
     */
    class MyPagerAdapter extends FragmentPagerAdapter{
        private List<Fragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm,List<Fragment> fragmentList){
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            if(fragmentList != null && fragmentList.size() != 0){
                return fragmentList.get(i);
            }else{
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    private BroadcastReceiver broadcastReceiverLocal = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ct, final Intent intent) {
            // A "type" of 1 means the service found beacons and attached them as "book_list"; any
            // other value, including a missing one (0), is only logged.
            int type = intent.getExtras().getInt("type", 0);
            if (type == 1) {
                XLogUtil.E(TAG,"获取到minor ");

                // The isCanRun check-and-set under the activity lock lets only one list be
                // processed at a time; broadcasts that arrive meanwhile are dropped, not queued,
                // and the finally block frees the flag even when the database query throws.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (TestArActivity.this) {
                            if(!isCanRun){
                                return;
                            }
                            isCanRun = false;
                        }
                        try {
                            List<iBeacon> list = intent.getParcelableArrayListExtra("book_list");
                            String[] minors = new String[list.size()];
                            if (list.size() > 0) {
                                // On handlerText2, what 0 replaces test_ar2's text and what 1
                                // appends, so the view shows the beacon count followed by one line
                                // per beacon.
                                handlerText2.obtainMessage(0,"获取到Beancon = " + list.size() + "\n").sendToTarget();
                                for (int i = 0 ;i < list.size() ; i++) {
                                    iBeacon iBeacon = list.get(i);
                                    minors[i] = iBeacon.minor + "";
                                    handlerText2.obtainMessage(1,"minor = " +iBeacon.minor + ", rssi = " + iBeacon.rssi + "\n").sendToTarget();
                                }

                                // Only the first beacon in the list sets the position. currMinor
                                // starts at -1, so the first minor is always looked up, and it is
                                // recorded only when the database has a row, so an unknown minor
                                // is queried again on the next broadcast; minors 12, 12, 15 in a
                                // row cause lookups for 12 and 15 only.
                                if(list.get(0).minor != currMinor){
                                    BeaconModel beaconModel = dbCaseManager.queryLocation(list.get(0).minor);
                                    if(beaconModel != null){
                                        currMinor = list.get(0).minor;
                                        if(showType == SHOP){
                                            fragment1.uploadLocal(beaconModel);
                                        }else  if(showType == AREA){
                                            fragment2.uploadLocal(beaconModel);
                                        }

                                        XLogUtil.E("LOCATION_GET", "获取到当前位置点: x : " + beaconModel.x + ",y : " + beaconModel.y + ", list.size = " + list.size() + ",minor = " + list.get(0).minor);
                                    }else{
                                        handlerText.obtainMessage(0," \n未获取到新的点位信息,数据库信息不正确").sendToTarget();
                                    }

                                }else{
                                    handlerText.obtainMessage(0," \n未获取到新的点位信息").sendToTarget();
                                }
                            }else{
                                handlerText.obtainMessage(0,"未获取到 Beancon = " + list.size() + "\n").sendToTarget();
                            }
                        } finally {
                            synchronized (TestArActivity.this) {
                                isCanRun = true;
                            }
                        }
                    }
                });
            } else {
                XLogUtil.E(TAG,"获取用户当前位置 失败，BEACON获取失败");
            }
        }
    };

    public double lastX;
    public double lastY = 0;
    public int lastMinor = 0;

    /**
     * -1 means no position has been resolved yet.
     */
    int currMinor = -1;
    public boolean isCanRun = true;

    /**
     * Both text handlers are created on the main thread during construction, so messages posted
     * from the pool task update the views on the UI thread; what 0 replaces the text and any other
     * value appends.
     */
    private Handler handlerText = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0) {
                test_ar.setText(msg.obj + "");
            }else{
                test_ar.append(msg.obj + "");
            }
        }
    };

    private Handler handlerText2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0) {
                test_ar2.setText(msg.obj + "");
            }else{
                test_ar2.append(msg.obj + "");
            }
        }
    };

    /**
     * Passes a search result intent to fragment1 and clears isPause.
     */
    private BroadcastReceiver broadcastReceiverSearch = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ct, Intent intent) {
            XLogUtil.E(TAG,"broadcastReceiverSearch");
            isPause = false;
            fragment1.searchBr(intent);
        }
    };

    /**
     * Same as the shop search receiver, but passes the intent to fragment2.
     */
    private BroadcastReceiver broadcastReceiverSearchBook = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ct, Intent intent) {
            XLogUtil.E(TAG,"broadcastReceiverSearchBook");
            isPause = false;
            fragment2.searchBr(intent);
        }
    };



    long showTime = 0;
    /**
     * Drops any text requested within 2000 ms of the last shown toast; toasts that do appear are
     * centred.
     */
    private void showToast(String text) {
        if(System.currentTimeMillis() - showTime > 2000){
            showTime = System.currentTimeMillis();
            Toast toast = Toast.makeText(TestArActivity.this, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    /**
     * Turns the message object into a toast through showToast; the URL listener uses it to report
     * a rejected navigation tap.
     */
    private Handler handlerShowDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showToast(msg.obj.toString());
        }
    };
}
