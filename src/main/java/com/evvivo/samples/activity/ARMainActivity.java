/*
 * Runs an AR camera screen that shows nearby stores as markers in an HTML world and draws a 3D
 * arrow toward a chosen store. The beacon receiver turns each broadcast minor into curAddrModel
 * and curFloor through the local database. A 4-second timer posts to handlerPoi, whose
 * queryByMyBeacon hands a PoiThreadRunnable to a thread pool; that runnable polls each second for
 * the position and then has setBlueToJavaScriptByMyBeacon send bearing and distance JSON to
 * World.* functions. A "search" broadcast sets arType to SEARCH and drives the parallel path of
 * queryBySearch, SearchThreadRunnable and setBlueToJavaScriptBySearch on its own timer, and arType
 * decides which path renders. Marker URLs from the world record the chosen store and post to
 * handler, which shows the arrow; onUpdateScene turns it using rato and the orientation sensor.
 */
package com.evvivo.samples.activity;

import android.Manifest;
import android.app.Dialog;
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
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltedor.org.BaseInterface;
import com.soltedor.org.BaseInterfaceImpl;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.LoadDialog;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.util.ThreadPoolUtils;
import com.soltedor.org.base.util.XLogUtil;
import com.soltedor.org.shop.ShopDetailActivity;
import com.evvivo.architect.ArchitectView;
import com.evvivo.architect.StartupConfiguration;
import com.evvivo.samples.AbstractArchitectCamActivity;
import com.evvivo.samples.ArchitectViewHolderInterface;
import com.evvivo.samples.LocationProvider;
import com.evvivo.samples.db.AddrModel;
import com.evvivo.samples.db.StepDBManager;
import com.evvivo.samples.dialog.WKMessageDialog;
import com.evvivo.samples.min3d.core.Object3dContainer;
import com.evvivo.samples.min3d.interfaces.ISceneController;
import com.evvivo.samples.min3d.parser.IParser;
import com.evvivo.samples.min3d.parser.Parser;
import com.evvivo.samples.min3d.vos.Light;
import com.evvivo.samples.min3d.vos.LightType;
import com.evvivo.samples.min3d.vos.Number3d;
import com.evvivo.samples.service.BeaconService;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 注意：传递到前台的字段全部使用字符串，避免host无法强行转型
 */

public class ARMainActivity extends AbstractArchitectCamActivity implements ISceneController, SensorEventListener {

    private ImageView back;
    private RelativeLayout titleRel;

    private String TAG = "AR_ARMainActivity";
    private String TAG_POI = "AR_ARMainActivity_POI";
    private String TAG_SEARCH = "AR_ARMainActivity_SEARCH";

    private static final int EVVIVO_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 3;

    /**
     * Stores and reads key values such as userId and doEight, and builds the loading dialog
     * through showLoadDialog.
     */
    private CommomUtil commomUtil;

    private String userId;
    private int req = 0;

    //查询类型：回到初始点
    public enum ArType { DEFAULT, SEARCH }
    //查询类型：回到初始点
    private ArType arType = ArType.DEFAULT;


    //搜索条件类型
    public enum SearchType { NONE, SHOPNAME, SHOPFLOOR, SHOPTYPE }
    //搜索条件类型
    private SearchType searchType = SearchType.NONE;


    //当前展示的点位
    private List<AddrModel> listBlueInfo = new ArrayList<>();
    //选择的品牌门店信息
    private String chooseRemark = "";
    /**
     * Set together by a markerselected URL, but only when the chosen store's floor equals
     * curFloor. While chooseMinor is non-zero, both render methods copy that store's freshly
     * computed bearing into rato on each refresh.
     */
    private int chooseMajor = 0;
    private int chooseMinor = 0;
    private int chooseFloor = 0;
    private AddrModel chooseAddrModel = null;
    //当前取到的最近的点位信息
    private String curRemark = "";
    /**
     * Set from each type-1 beacon broadcast. curMinor is also reset to 0 when a marker is
     * deselected, until the next broadcast arrives.
     */
    private int curMajor = 0;//原值
    private int curMinor = 0;//原值
    private int lastFloor = 0;//查询缓存
    private int curFloor = 0;//原值
    /**
     * Stays null until the first beacon broadcast resolves to a database row. Both poll loops wait
     * for it, and its x, y, type and b_id then serve as the user's position, floor and own beacon.
     */
    private AddrModel curAddrModel = null;

    //搜索值
    private String searchShopName = "";
    /**
     * At most one of the three search strings is set by a given search broadcast, because the
     * receiver clears the other two whenever it stores one.
     */
    private String searchShopFloor = "";
    private String searchShopType = "";
    private AddrModel searchAddrModel = null;


    protected BaseInterface baseInterface = new BaseInterfaceImpl();
    /**
     * Created in loadSound and released in onDestroy.
     */
    public SoundPool soundPool;
    public Map<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
    private TextView search_text;
    private ImageView exit_search;
    /**
     * A non-zero value makes onPause call finish. onResume and the search-background click set it
     * back to 0, and opening the store detail screen sets it to 1.
     */
    private int isFinish = 0;

    /**
     * One clock shared by the search-background click (3.5 s window) and the marker URLs (5 s
     * window). For example, a marker tap 4000 ms after a background tap is rejected, because 4000
     * <= 5000.
     */
    private long clickTime = 0l;
    protected StepDBManager dbManager;
    /**
     * Starts at creation time, so no low-accuracy toast can appear within the first 5 seconds
     * after the activity is created.
     */
    private long lastCalibrationToastShownTimeMillis = System.currentTimeMillis();

    /**
     * Bitmap that is saved once the storage permission result comes back granted.
     */
    protected Bitmap screenCapture = null;

    /** SensorManager for detecting orientation events. */
    private SensorManager mSensorManager;



    /**
     * Yaw given to the arrow model, recomputed on every onUpdateScene as 360 - rato + x.
     */
    private float ratoResult=0.0f;//最终角度

    /**
     * Bearing in degrees to the selected store. The render methods produce values from 0 to 359,
     * handler parses it from the model's stored bearing, and it is set to 0 when navigation is
     * cancelled.
     */
    private float rato=0.0f;//画3D指南针的角度
    /**
     * x, y and z hold the orientation sensor's azimuth, pitch and roll in degrees, written by
     * onSensorChanged.
     */
    private float x=0.0f;//手机服务的角度
    private float y=0.0f;
    private float z=0.0f;
    private int req_end = 0;
    private int req_time = 20000;



    private long cur_time = 0;

    private Intent intent = null;



    private int progressValue = 30;


    private int r = 0;

    private AnimationDrawable animationDrawable = null;
    private AnimationDrawable animationDrawableClick = null;

    private int doCount = 0;

    private WKMessageDialog dialog1;
    private WKMessageDialog dialog2;

    private String remark = "";
    private WKMessageDialog dialogDoSprit;
    private WKMessageDialog dialogFindSprit;
    private WKMessageDialog dialogEight;//8字
    /**
     * Loading dialog. It is dismissed on the main thread by handlerDialog after each render and by
     * handlerSearchNull on an empty result or a timeout.
     */
    Dialog dialogLoad;
    private int isClickFindSprit = 0;//0:导航 1：未导航

    private int finishStatu = 0;

    private Resources res;

    /**
     * The timer tasks reuse these references: the first tick creates a new Message and later ticks
     * take one from the pool.
     */
    Message msg;
    Message msgSearch;
    private int exitSearch = 0;
    /**
     * Point (0, 1, 0) that initScene sets as the camera's target.
     */
    private Number3d number3d;

    /*获取用户周围的beacon block */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        // Handles "beacon" broadcasts. Type 1 carries the nearest beacon's minor and major, and
        // any other type only logs. The minor is then looked up in the database, and the first
        // matching row becomes curAddrModel, with its type stored as curFloor.
        @Override
        public void onReceive(Context ct, Intent intent) {
            Bundle bundle = intent.getExtras();
            int type = bundle.getInt("type");
            if (type == 1) {
                XLogUtil.E(TAG, "获取到当前位置点");

                //type==1.表示蓝牙获取成功了
                curMinor = bundle.getInt("minor");
                curMajor = bundle.getInt("major");

                // observeOn(io) moves the lookup and every step after it onto an RxJava io thread,
                // so onReceive returns at once. As a result, curAddrModel and curFloor are written
                // off the main thread.
                Observable.just("query")
                        .observeOn(Schedulers.io())
                        .map(new Func1<String, List<AddrModel>>() {
                            @Override
                            public List<AddrModel> call(String s) {
                                XLogUtil.E(TAG, "获取用户最近的beacon设备 curMinor = "+curMinor);
                                return dbManager.queryByMinor(curMinor+"");
                            }
                        })
                        .map(new Func1<List<AddrModel>, AddrModel>() {
                            @Override
                            public AddrModel call(List<AddrModel> addrModels) {
                                // When several rows share one minor, only the first row counts.
                                // When there are none, null is returned and the filter drops it,
                                // so curAddrModel keeps its previous value instead of being
                                // cleared.
                                AddrModel modelReturn=null;
                                if (addrModels.size()>0){
                                    AddrModel addrModel=addrModels.get(0);
                                    modelReturn=addrModel;
                                }else {
                                    XLogUtil.E(TAG, "获取用户当前位置 失败 ,数据库查询失败");
                                }
                                return modelReturn;
                            }
                        })
                        .filter(new Func1<AddrModel, Boolean>() {
                            @Override
                            public Boolean call(AddrModel addrModel) {
                                return addrModel!=null;
                            }
                        })

                        .subscribe(new Action1<AddrModel>() {
                            @Override
                            public void call(AddrModel addrModel) {
                                XLogUtil.E(TAG, "获取用户当前位置 成功,数据库查询成功 curAddrModel = "+addrModel.toString());
                                curAddrModel = addrModel;
                                // The row's type is the numeric floor code that getFloorName maps,
                                // for example 3 to F1.
                                curFloor = curAddrModel.getType();
                            }
                        });


            }else {
                XLogUtil.E(TAG, "获取用户当前位置 失败，BEACON获取失败");
            }
        }

    };


    /*
    * 查询条件
    * */
    private BroadcastReceiver broadcastReceiverSearch = new BroadcastReceiver() {

        // Handles "search" broadcasts with optional shopName, shopFloor and shopType extras. The
        // first non-empty value that differs from the stored value of the same kind wins, checked
        // in that order. If none qualifies, the search is cancelled. For example, sending the same
        // shop name twice runs the last branch, although the stored name itself stays.
        @Override
        public void onReceive(Context ct, Intent intent) {
            XLogUtil.E(TAG, "broadcastReceiverSearch");
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                // Set before the branches, so any search branch leaves SEARCH in place; only the
                // last branch switches back to DEFAULT.
                arType = ArType.SEARCH;
                String searchShopNames = bundle.getString("shopName","");//店铺名称
                String searchShopFloors = bundle.getString("shopFloor","");//楼层
                String searchShopTypes = bundle.getString("shopType","");//类型

                if(CcStringUtil.checkNotEmpty(searchShopNames)&&!searchShopNames.equals(searchShopName)){
                    //搜索店铺名称
                    searchShopName = searchShopNames;
                    searchType = SearchType.SHOPNAME;
                    searchShopFloor = "";
                    searchShopType = "";

                    search_text.setText(searchShopName);
                    exit_search.setVisibility(View.VISIBLE);


                }else if (CcStringUtil.checkNotEmpty(searchShopFloors)&&!searchShopFloors.equals(searchShopFloor)){
                    //搜索店铺楼层名称
                    searchShopFloor = searchShopFloors;
                    searchType = SearchType.SHOPFLOOR;
                    searchShopName = "";
                    searchShopType = "";

                    search_text.setText(searchShopFloor);
                    exit_search.setVisibility(View.VISIBLE);


                }else if (CcStringUtil.checkNotEmpty(searchShopTypes)&&!searchShopTypes.equals(searchShopType)){
                    //搜索商铺类型名称
                    searchShopType = searchShopTypes;
                    searchType = SearchType.SHOPTYPE;
                    searchShopName = "";
                    searchShopFloor = "";

                    search_text.setText(searchShopType);
                    exit_search.setVisibility(View.VISIBLE);


                }else {
                    //清空数据，取消搜索
                    arType = ArType.DEFAULT;
                    searchType = SearchType.NONE;

                    search_text.setText("请输入关键字");
                    exit_search.setVisibility(View.GONE);

                }
                // Every branch except the last starts the search timer. startSearchTimer ignores
                // the call when its timer already runs, so a new search only changes the criteria
                // that the next tick reads.
                if(searchType!=SearchType.NONE){
                    arType = ArType.SEARCH;
                    startSearchTimer();
                }

            }
        }

    };





    /**
     * Runs on the main thread. An obj of "0" means a marker was deselected: unless
     * isClickFindSprit is non-zero, it clears rato, calls World.onScreenClick and hides the arrow.
     * Any other obj is a minor, which is looked up in the currently displayed listBlueInfo.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both senders set obj, one to "0" and the other to the minor as text, so toString has
            // a value to work on.
            String name=msg.obj.toString();
            if ("0".equals(name)){
                if (isClickFindSprit==0){

                    rato=0.0f;
                    showToast("您已取消导航或已到达目的地...");
                    callJavaScript("World.onScreenClick");
                    _glSurfaceView.setVisibility(View.GONE);
                }


            }else if (_glSurfaceView.getVisibility()==View.GONE){

                for (AddrModel addrModel:listBlueInfo){
                    if (addrModel.getB_minor().equals(name)){
                        try {
                            // 获取点击的Beacon响应的角度
                            isClickFindSprit = 0;
                            // Uses the bearing that the last render stored through setRoate. A
                            // value that does not parse as a float goes to the catch, which shows
                            // the not-found toast and stops the loop.
                            rato=Float.parseFloat(addrModel.getRoate());
                            showToast("开始对"+addrModel.getRemark()+"进行导航...");
                            _glSurfaceView.setVisibility(View.VISIBLE);
                            break;
                        }catch (Exception e){
                            showToast("抱歉，当前店铺位置未找到...");
                            break;
                        }
                    }
                }

            }
        };
    };


    /**
     * Dismisses the loading dialog for every message. For what 1 (no rows found), it either drops
     * an active search back to DEFAULT or reports an empty floor. The what 0 timeout from the poll
     * loops only dismisses the dialog.
     */
    private Handler handlerSearchNull = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(dialogLoad!=null){
                dialogLoad.dismiss();
            }
            switch (msg.what) {
                case 1: {

                    // Only arType is reset here, and searchType and the search strings stay as
                    // they were. queryBySearch does nothing while arType is DEFAULT, so the search
                    // timer's ticks go idle and the nearby-points timer takes over rendering.
                    if(arType==ArType.SEARCH){
                        //清除查询条件
                        arType = ArType.DEFAULT;
                        if(CcStringUtil.checkNotEmpty(search_text.getText())){
                            search_text.setText("输入关键字查找");
                        }
                        showToast("亲~换一个搜搜看，这个找不到~~~");
                    }else {
                        showToast("该楼层未查到附近点位信息,请稍后重试...");
                    }


                    break;
                }
            }

        }



    };

    /**
     * The render methods run on a background interval thread, so they post here to dismiss the
     * dialog on the main thread.
     */
    private Handler handlerDialog = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(dialogLoad!=null){
                dialogLoad.dismiss();
            }
        }



    };



    /**
     * Reads stored values first. When doEight is "1" it shows the loading dialog at once;
     * otherwise it builds the figure-eight calibration dialog, whose button shows the loader and
     * stores doEight = "1" so this branch is skipped next time. The sensor manager and database
     * must exist before startAr, because the timer and receivers it starts use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commomUtil = CommomUtil.getIns(this);
        userId = commomUtil.getDefaultValue("userId");

        dialogLoad = new LoadDialog(this);
        loadSound();
        String doEight = commomUtil.getDefaultValue("doEight");
        if(CcStringUtil.checkNotEmpty(doEight)&&doEight.equals("1")){
            dialogLoad.show();
        }else {
            dialogEight = WKMessageDialog.getIns(this, dialogEight)
                    .setDialogTitlePic(R.mipmap.eight)
                    .setDialogTitleMsg("请将手机按正8摇动，校准陀螺仪", 0)
                    .setSingleBtn("明白了", 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogLoad.show();
                            commomUtil.setDefaultValue("doEight","1");
                        }
                    });
        }

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        dbManager = new StepDBManager(this);

        // The arrow surface starts hidden, and handler shows it only after a store on the current
        // floor has been selected.
        _glSurfaceView.setVisibility(View.GONE);
        startAr();


    }

    @Override
    public String getARchitectWorldPath() 
    {
        return "samples/6_Browsing$Pois_5_Native$Detail$Screen/index.html";
    }


    @Override
    public String getActivityTitle() 
    {
        return "";
    }




    @Override
    public int getContentViewId() 
    {
        return R.layout.activity_ar_main;
    }

    /**
     * Besides returning the view id, this binds the title bar, back button, search label, exit
     * control and search background. It relies on the content view already being set when this
     * hook is called, or findViewById would return null.
     */
    @Override
    public int getArchitectViewId() 
    {
        titleRel = findViewById(R.id.titleRel);
        StatusBarCompat.compatTitleNoFitsSystemWindows(this, titleRel);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_text = findViewById(R.id.search_text);
        exit_search = findViewById(R.id.exit_search);
        exit_search.setVisibility(View.GONE);
        exit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除查询条件
                arType = ArType.DEFAULT;
                searchType = SearchType.NONE;
                searchShopName = "";
                searchShopFloor = "";
                searchShopType = "";
                if(CcStringUtil.checkNotEmpty(search_text.getText())){
                    search_text.setText("请输入关键字");
                    queryByMyBeacon(true);
                }

            }
        });


        ImageView sprit_search_bg = findViewById(R.id.sprit_search_bg);
        sprit_search_bg.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A tap at least 3500 ms after the last tap or marker action resets isFinish and
                // restarts the clock; a faster tap only shows a toast.
                if (System.currentTimeMillis() - clickTime >= 3500 ){
                    isFinish = 0;
                    clickTime = System.currentTimeMillis();

                }else {
                    showToast("您操作的太快了...");
                }

            }
        });
        return R.id.architectView;
    }

    /**
     * The SoundPool allows up to four simultaneous streams on the system audio stream and is
     * released in onDestroy.
     */
    private void loadSound() {
        soundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 5); // 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    @Override
    public String getEvvivoSDKLicenseKey() 
    {
        return "YOUR_EVVIVO_SDK_LICENSE_KEY";
    }

    @Override
    public ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener() 
    {
        // Shows the low-accuracy toast only for accuracy below MEDIUM, only while the activity is
        // not finishing, and only more than 5 s after the last one. For example, accuracy 1
        // reported 6 s after the previous toast shows it again and restarts the 5 s window.
        return new ArchitectView.SensorAccuracyChangeListener() {		
			@Override
			public void onCompassAccuracyChanged( int accuracy ) {
                /* UNRELIABLE = 0, LOW = 1, MEDIUM = 2, HIGH = 3 */
                if ( accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM && ARMainActivity.this != null && !ARMainActivity.this.isFinishing() && System.currentTimeMillis() - ARMainActivity.this.lastCalibrationToastShownTimeMillis > 5 * 1000) {
					Toast.makeText( ARMainActivity.this, R.string.compass_accuracy_low, Toast.LENGTH_LONG ).show();
					ARMainActivity.this.lastCalibrationToastShownTimeMillis = System.currentTimeMillis();
				}

			}
		};
    }

    /**
     * Handles URLs that the AR world invokes, dispatching on the URI host: markerSkipSelected
     * opens store detail, markerDeselected cancels navigation, markerselected starts it, and
     * markerPhoneSelected places a call. Hosts not matched fall through to return true.
     */
    @Override
    public ArchitectView.ArchitectUrlListener getUrlListener() 
    {
        return new ArchitectView.ArchitectUrlListener() {



			@Override
			public boolean urlWasInvoked(String uriString) {
				Uri invokedUri = Uri.parse(uriString);
                if ( "markerSkipSelected".equals(invokedUri.getHost()) ) {

                    // isFinish = 1, set only when the shop detail screen opens, makes onPause
                    // finish this activity once that screen takes over.
                    /*
                    * 跳转到店铺详情
                    *
                    * */
                    Intent intent = new Intent(ARMainActivity.this, ShopDetailActivity.class);
                    // Only the first row's store_id is passed on, as a string, together with type
                    // 1. With no row, the detail screen is not opened and isFinish stays
                    // unchanged.
                    List<AddrModel> reModel = dbManager.queryByMinor(invokedUri.getQueryParameter("minor"));
                    if(reModel.size()>0){
                        isFinish = 1;
                        intent.putExtra("shopId",""+reModel.get(0).getStore_id());
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }else {
                        showToast("当前店铺信息不存在..");
                    }




                }else

                    if ( "markerDeselected".equals(invokedUri.getHost()) ) {

                    // Clears the chosen beacon and posts "0", which handler treats as a
                    // cancellation of navigation.
                    try {


                        curMinor = 0;
                        remark="";

                        Message msg =Message.obtain();
                        msg.obj =String.valueOf("0");
                        handler.sendMessage(msg);
                    }catch (Exception e){
                        return false;
                    }


                    return true;

                }else if ( "markerselected".equals(invokedUri.getHost()) ) {

                        // Uses the same 5 s throttle as the phone action, and a rejected tap
                        // returns false. The clock is updated before parsing, so even a malformed
                        // URL starts a new 5 s window.
                        if (System.currentTimeMillis() - clickTime <=5000 ){
                            showToast("您的操作的太快了...");
                            return false;
                        }
                        clickTime = System.currentTimeMillis();
                    try {

                            Message msg =Message.obtain();

                            // String.valueOf turns a missing parameter into "null", which makes
                            // parseInt throw. The catch below then returns false.
                            int chooseMinors = Integer.parseInt(String.valueOf(invokedUri.getQueryParameter("minor")));
                            int chooseFloors = Integer.parseInt(String.valueOf(invokedUri.getQueryParameter("floorType")));

                            // Navigation is offered only on the user's current floor. For example,
                            // floorType 5 while curFloor is 3 shows a toast asking the user to
                            // reach F3 first, because getFloorName(5) is "F3".
                            if(chooseFloors==curFloor){
                                List<AddrModel> reModel = dbManager.queryByMinor(chooseMinors+"");
                                if(reModel.size()>0){
                                    chooseMinor = chooseMinors;
                                    chooseFloor = chooseFloors;
                                    chooseRemark = reModel.get(0).getRemark();



                                    // The minor is sent as text, and handler compares it with
                                    // getB_minor of each displayed point.
                                    msg.obj =chooseMinor+"";
                                    handler.sendMessage(msg);


                                }else {
                                    showToast("牌子信息失效...");
                                }
                            }else {
                                showToast("请先到达"+getFloorName(chooseFloors)+"层，再进行导航");
                            }




                    }catch (Exception e){
                        return false;
                    }

                    return true;
                }else if ( "markerPhoneSelected".equals(invokedUri.getHost()) ) {

                    // The phone action shares the 5 s throttle and the clickTime clock with marker
                    // selection.
                    if (System.currentTimeMillis() - clickTime <= 5000){
                        showToast("您的操作的太快了...");
                        return false;
                    }
                    clickTime = System.currentTimeMillis();
                    callPhone2(String.valueOf(invokedUri.getQueryParameter("phone")));
                }
				return true;
			}
		};
    }



    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        switch ( requestCode ) {
            // Request code 3 matches EVVIVO_PERMISSIONS_REQUEST_EXTERNAL_STORAGE. Saving is
            // retried only when the first permission is granted.
            case EVVIVO_PERMISSIONS_REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveScreenCaptureToExternalStorage(screenCapture);
                } else {
                    Toast.makeText(this, "Please allow access to external storage, otherwise the screen capture can not be saved.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public ArchitectViewHolderInterface.ILocationProvider getLocationProvider(final LocationListener locationListener ) {
        return new LocationProvider(this, locationListener);
    }

    @Override
    public float getInitialCullingDistanceMeters() {
        // you need to adjust this in case your POIs are more than 50km away from user here while rendering
        return 50000.0f;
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
     * Writes the bitmap as a JPEG at quality 90 to a file in external storage whose name carries
     * the current time. It then opens a share chooser that points to the file's URI. A null bitmap
     * does nothing, and any failure is shown in a toast posted to the UI thread.
     */
    protected  void saveScreenCaptureToExternalStorage( final Bitmap screenCapture ) {
        if ( screenCapture != null ) {

            // store screenCapture into external storage directory
            final File screenCaptureFile = new File(Environment.getExternalStorageDirectory().toString(), "screenCapture_" + System.currentTimeMillis() + ".jpg");

            // 1. save Bitmap to external storage directory

            // create output stream
            FileOutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(screenCaptureFile);

                // compress bitmap as JPEG
                screenCapture.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.flush();
                outputStream.close();

                // 2. create send intent
                final Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenCaptureFile));

                // 3. launch intent-chooser
                final String chooserTitle = "Share Snaphot";
                startActivity(Intent.createChooser(share, chooserTitle));

            } catch (final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ARMainActivity.this, "Unexpected error, " + String.valueOf(e), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }


    /**
     * Arrow model built in initScene and turned in each onUpdateScene, so initScene must run
     * before the first update.
     */
    private Object3dContainer faceObject3D;
    /**
     * Builds the scene: a positional light at (10, 10, 10), a default light, and the OBJ model
     * from raw resources with textures on. The model is scaled to 0.32 on each axis and placed at
     * the origin, with the camera aimed at number3d.
     */
    @Override
    public void initScene()
    {
        res = this.getResources();
        Light _lightRed = new Light();
        _lightRed.ambient.setAll(0xFFD800L);
        _lightRed.diffuse.setAll(0xFFD800L);
        _lightRed.position.setZ(10);
        _lightRed.position.setX(10);
        _lightRed.position.setY(10);
        _lightRed.type(LightType.POSITIONAL);

        scene.lights().add(_lightRed);


        scene.backgroundColor().setAll(0x00000000);

        scene.lights().add(new Light());
        IParser myParser = Parser.createParser(Parser.Type.OBJ, res, R.raw.a001_obj,false);
        myParser.parse();
        faceObject3D =(Object3dContainer) myParser.getParsedObject();
        faceObject3D.texturesEnabled( true );

        faceObject3D.scale().x = 0.32f;
        faceObject3D.scale().y = 0.32f;
        faceObject3D.scale().z = 0.32f;

        faceObject3D.position().x=0f;
        faceObject3D.position().y=0f;
        faceObject3D.position().z=0f;

        number3d = new Number3d(0.0f,1.0f,0.0f);
        scene.camera().target = number3d;
        scene.addChild(faceObject3D);

    }

    @Override
    public void updateScene(){

    }

    @Override
    public void onInitScene() {

    }
    /**
     * The yaw subtracts the store's bearing and adds the phone's azimuth, so the model turns back
     * as the phone turns. For example, bearing 90 and azimuth 30 give 300. The sum is not wrapped,
     * so values up to about 720 reach the model. Roll from the sensor drives the x rotation, and z
     * stays fixed at 3.
     */
    @Override
    public void onUpdateScene(){
        ratoResult = 360-rato+x;

        if (y>(-11f)){

        }
        faceObject3D.rotation().x=z;
        faceObject3D.rotation().y=ratoResult;
        faceObject3D.rotation().z=3f;


    }

    /**
     * Only orientation-sensor events update x, y and z. The listener is registered at UI rate in
     * onResume and removed in onPause.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }




    /**
     * Clears isPause before starting the timer, so the first ticks are not dropped. On the first
     * resume after onCreate, the timer that startAr started still runs, so startTimer does
     * nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        startService(new Intent(this, BeaconService.class));
        startTimer();
        isFinish = 0;
        Sensor sensor_orientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSensorManager.registerListener(this, sensor_orientation, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Calls World.activityPause in the world when the activity comes back from being stopped.
     */
    @Override
    protected void onRestart() {
        XLogUtil.E(TAG, "onRestart");
        callJavaScript("World.activityPause");
        super.onRestart();

    }



    /**
     * Set in onPause and cleared in onResume. It is read on background threads by queryByMyBeacon,
     * queryBySearch and the runnables' filters.
     */
    boolean isPause = false;
    @Override
    protected void onPause() {
        // Stops queries, the beacon service, the refresh timer and sensor updates together.
        // onResume reverses all four.
        isPause = true;
        stopService(new Intent(this, BeaconService.class));
        pauseTimer();
        mSensorManager.unregisterListener(this);
        if(isFinish!=0){
            finish();
        }

        super.onPause();


    }
    /**
     * Stops the beacon service, calls World.distoryAllWorld, clears the view's app cache,
     * unregisters both receivers and closes the database before the base finish. Work after this
     * point, such as a late poll, has no open database.
     */
    @Override
    public void finish() {
        finishStatu = 0;
        stopService(new Intent(this, BeaconService.class));
        callJavaScript("World.distoryAllWorld");
        architectView.clearAppCache();
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiverSearch);
        dbManager.closeDB();
        super.finish();
    }

    /**
     * The unregister calls sit in a try because finish may already have unregistered the
     * receivers, and a second unregister throws. Both poll intervals are stopped. The search timer
     * is cancelled only if it was ever started, since pauseSearchTimer needs its fields set.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver);
            unregisterReceiver(broadcastReceiverSearch);
        } catch (Exception e) {

        }
        if (soundPool != null) {
            soundPool.release();
        }
        if(ms1!=null)
            ms1.unsubscribe();
        if(ms2!=null)
            ms2.unsubscribe();
        if(taskSearch!=null)
            pauseSearchTimer();
        super.onDestroy();
    }

    /**
     * Registers the "beacon" and "search" receivers, then starts the beacon service through the
     * application context. initTimer must run before startTimer, because the timer task posts to
     * handlerPoi.
     */
    private void startAr(){
        //动态注册广播：获取当前位置（beacon）
        //动态注册 监听查询条件
        IntentFilter intentFilter = new IntentFilter("beacon");
        registerReceiver(broadcastReceiver, intentFilter);

        IntentFilter intentFilterSearch = new IntentFilter("search");
        registerReceiver(broadcastReceiverSearch, intentFilterSearch);

        Intent intent2 = new Intent(this, BeaconService.class);
        getApplication().startService(intent2);

        initTimer();
        startTimer();//开启定时调用前台查询标点方法
    }

    /**
     * Places the call directly with ACTION_CALL, but only if CALL_PHONE is already granted.
     * Otherwise it shows a toast and does not request the permission.
     */
    private void callPhone2(String phone){
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showToast("请先在设置中打开呼叫权限");
            return;
        }else {
            startActivity(intent);
        }
    }


    /**
     * Maps a floor label to the numeric floor type: F1 to F4 give 3 to 6, B1 gives 7, B2 gives 8
     * and F5 gives 9. Any other label, including null, gives 0.
     */
    private int getFloorType(String shopFloor){
        int floor = 0;
        if("F1".equals(shopFloor)){
            floor = 3;
        }else if ("F2".equals(shopFloor)){
            floor = 4;
        }else if ("F3".equals(shopFloor)){
            floor = 5;
        }else if ("F4".equals(shopFloor)){
            floor = 6;

        }else if ("B1".equals(shopFloor)){
            floor = 7;
        }else if ("B2".equals(shopFloor)){
            floor =8 ;
        }else if ("F5".equals(shopFloor)){
            floor = 9;
        }
        return floor;
    }

    /**
     * Reverse of getFloorType. Codes 3 to 9 give their labels, and any other code gives an empty
     * string.
     */
    private String getFloorName(int shopFloor){
        String floorName = "";

        switch (shopFloor){

            case 3:
                floorName = "F1";
                break;
            case 4:
                floorName = "F2";
                break;
            case 5:
                floorName = "F3";
                break;
            case 6:
                floorName = "F4";
                break;
            case 7:
                floorName = "B1";
                break;
            case 8:
                floorName = "B2";
                break;
            case 9:
                floorName = "F5";
                break;
        }
        return floorName;
    }


    long showTime = 0;
    /**
     * Drops any toast requested within 2000 ms of the last one shown, so a burst of messages shows
     * only the first. Toasts appear centred.
     */
    private void showToast(String text){
        if (System.currentTimeMillis() - showTime > 2000 ){
            showTime = System.currentTimeMillis();
            Toast toast = Toast.makeText(ARMainActivity.this,text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }


    //定时任务类相关方法
    private Timer timers = null;
    private TimerTask task = null;
    /**
     * Refresh period in ms for nearby points; the first tick comes 1500 ms after the timer starts.
     */
    private long period1 = 4000;
    /**
     * A Handler without an explicit looper binds to the thread that creates it, which is the main
     * thread when initTimer runs from onCreate.
     */
    private Handler handlerPoi;

    /*
    * 初始化定时器相关的任务
    * */
    private void initTimer(){
        // Creates each tick handler only once, so a repeated call keeps the existing handlers.
        // Each handler turns a timer message into a query on its own thread, instead of running
        // the query on the Timer's thread.
        if(handlerPoi==null){
            handlerPoi = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    queryByMyBeacon(false);
                }
            };
        }
        if(handlerSearch==null){
            handlerSearch = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    queryBySearch(false);
                }
            };
        }
    }

    /*
    * 调取获取附近的接口
    * */
    private void startTimer(){
        // Guarded so that repeated calls, such as from onResume, never start a second timer.
        // initTimer must have created handlerPoi first.
        if(timers==null&&task==null){
            // Each tick posts a what-0 message, which pauseTimer can remove from the queue.
            task = new TimerTask() {
                @Override
                public void run() {
                    // 需要做的事:发送消息
                    if(msg==null){
                        msg=new Message();
                    }else {
                        msg = Message.obtain();
                    }
                    msg.what = 0;
                    handlerPoi.sendMessage(msg);
                }
            };
            // Timer(true) runs on a daemon thread, so it does not keep the process alive by
            // itself.
            timers = new Timer(true);
            timers.schedule(task, 1500, period1);//延时1500ms后执行，每period1毫秒执行一次
        }
    }

    /**
     * Cancels the task and the timer, clears both references so startTimer can create new ones,
     * and removes queued what-0 ticks so no query runs after pausing. It dereferences task and
     * timers, so it must follow a startTimer.
     */
    private void pauseTimer(){
        task.cancel();
        task = null;
        timers.cancel();
        timers.purge();
        timers=null;
        handlerPoi.removeMessages(0);
    }

    //定时任务类相关方法
    private Timer timersSearch = null;
    private TimerTask taskSearch = null;
    private long period2 = 4000;
    private Handler handlerSearch;

    /*
    * 调取获取搜索后展示的接口
    * */
    private void startSearchTimer(){
        // Uses the same guarded scheme as startTimer but posts to handlerSearch. Only the search
        // receiver starts it, and onPause does not stop it; queryBySearch checks isPause instead.
        if(timersSearch==null&&taskSearch==null){
            taskSearch = new TimerTask() {
                @Override
                public void run() {
                    // 需要做的事:发送消息
                    if(msgSearch==null){
                        msgSearch=new Message();
                    }else {
                        msgSearch = Message.obtain();
                    }
                    msgSearch.what = 0;
                    handlerSearch.sendMessage(msgSearch);
                }
            };
            timersSearch = new Timer(true);
            timersSearch.schedule(taskSearch, 1500, period2);//延时1500ms后执行，每period2毫秒执行一次
        }
    }

    /**
     * Needs taskSearch, timersSearch and handlerSearch to be non-null, which is why onDestroy
     * checks taskSearch first.
     */
    private void pauseSearchTimer(){
        taskSearch.cancel();
        taskSearch = null;
        timersSearch.cancel();
        timersSearch.purge();
        timersSearch=null;
        handlerSearch.removeMessages(0);
    }








    /**
     * Skipped while paused and while a search is active. Otherwise it hands a PoiThreadRunnable
     * carrying isShow to the thread pool, so the main thread never waits for the lock.
     */
    public void queryByMyBeacon(boolean isShow) {
        if(isPause){
            return;
        }
        if(arType == ArType.DEFAULT){
            //处理数据，展示我的附近地点
            XLogUtil.E(TAG_POI, "正在开始获取附近的点位...");
            PoiThreadRunnable poiThreadRunnable = new PoiThreadRunnable(isShow);
            ThreadPoolUtils.execute(poiThreadRunnable);



        }
    }



    /* 加载点击Beacon 显示得 View */

    protected void setBlueToJavaScriptByMyBeacon( final int curTypes, final int lastTypes, final int x, final int y, final int b_id){
        // Loads every point whose type equals the user's floor, replacing the list that handler
        // reads. Up to maxModelNum of them become JSON entries with bearing, distance and offsets
        // relative to (x, y). An empty floor posts what 1 to handlerSearchNull instead of calling
        // the world, and both outcomes end by dismissing the dialog.
        listBlueInfo = dbManager.queryByType(curTypes);
        if(listBlueInfo.size()>0){
            XLogUtil.E(TAG_POI, "获取附近位置点 成功,数据库查询成功 listBlueInfo.size() = "+listBlueInfo.size());
            //展示我
            JSONArray pois = new JSONArray();
            // Stops at whichever comes first, the end of the list or 40 entries, so points beyond
            // index 39 get no bearing set in this pass.
            for (int i = 0; i < listBlueInfo.size()&&i<maxModelNum; i++) {
                AddrModel addrModel = listBlueInfo.get(i);
                HashMap<String, String> poiInformation = new HashMap<String, String>();
                int roate;

                /**
                 角度计算方法
                 每一个图标的角度：指变化的角度
                 我的角度：固定
                 **/
                int x1 = addrModel.getX();
                int y1 = addrModel.getY();
                // The bearing is measured clockwise from the +y axis as atan(dx/dy), with dx = x -
                // x1 and dy = y - y1. It is shifted by 180 when y > y1 and raised by 360 when
                // negative. Exact axis cases avoid dividing by zero. For the user at (0, 0): a
                // point at (1000, 1000) gives 45, a point at (1000, -1000) gives -45 + 180 = 135,
                // and the same point gives 0.
                if( (x-x1)==0 ){
                    if(y>y1){
                        roate = 180;
                    }else {
                        roate = 0;
                    }
                }else if ((y-y1)==0){
                    if(x>x1){
                        roate = 270;
                    }else {
                        roate = 90;
                    }
                }else {
                    BigDecimal tan = (new BigDecimal(x-x1).divide(new BigDecimal(y-y1), 5, RoundingMode.HALF_UP));
                    // BigDecimal rounds the ratio to 5 decimal places, and the cast to int
                    // truncates the angle toward zero, so 45.9 becomes 45.
                    roate = (int) Math.toDegrees(Math.atan(tan.doubleValue()));
                    if(y>y1){
                        roate += 180;
                    }
                }
                if(roate<0){
                    roate = roate+360;
                }

                /*
                计算距离
                * */
                int dis =((x-x1)*(x-x1) + (y-y1)*(y-y1));
                // The distance is the Euclidean length divided by 1000 and formatted as "#.0". For
                // example, dx 3000 and dy 4000 give 25,000,000, whose root 5000 becomes "5.0".
                // Values below 1 print without a leading zero, so 0.5 appears as ".5".
                double distance = Math.sqrt(Math.abs(dis))/1000;

                DecimalFormat df = new DecimalFormat("#.0");
                String disResult = df.format(distance);

                // The user's own beacon (same b_id) is sent with roate 0, while the model still
                // stores the computed bearing.
                if(b_id!=addrModel.getB_id()){
                    poiInformation.put("roate",roate+"");
                }else {
                    poiInformation.put("roate","0");
                }
                // While a store is selected, its bearing is recomputed from the user's current
                // beacon on each refresh, so the arrow follows the user's movement.
                if(chooseMinor!=0&&chooseMinor==Integer.parseInt(addrModel.getB_minor())){
                    rato=roate;
                }


                // Stored back on the cached model so handler can read the bearing when this marker
                // is tapped.
                addrModel.setDistance(disResult);
                addrModel.setRoate(roate+"");


                poiInformation.put("id", String.valueOf(addrModel.getStore_id()));
                poiInformation.put("name", addrModel.getRemark());

                poiInformation.put("description",("距离："+disResult+"m"));

                /**
                 * 计算 x,y ，相对自己而言，是 x,y
                 */
                int mineX = x;
                int mineY = y;
                int resultX = addrModel.getX()-mineX;
                int resultY = addrModel.getY()-mineY;
                // Offsets from the user go out as latitude (dy) and longitude (dx), each divided
                // by 1000, matching the runnable's setLocation(0, 0, 5) before rendering. For
                // example, dx 2500 and dy 1000 give longitude 2.5 and latitude 1.0.
                poiInformation.put("latitude", String.valueOf(Float.parseFloat(resultY+"")/1000));
                poiInformation.put("longitude", String.valueOf(Float.parseFloat(resultX+"")/1000));


                // Math.random is in [0, 1), so 1 + random * 7 truncates to a whole number from 1
                // to 7, picked again for each point on every refresh.
                int tempNum = (int)(1+Math.random()*(7-1+1));
                poiInformation.put("altitude", tempNum+"");
                poiInformation.put("imageSource", Environment.getExternalStorageDirectory()+"/.arZip/"+addrModel.getLogo());
                poiInformation.put("floor", addrModel.getAddress());
                poiInformation.put("phone", addrModel.getPhone());

                poiInformation.put("briefly1", addrModel.getDesc1());
                poiInformation.put("briefly2", addrModel.getDesc2());
                poiInformation.put("briefly3", addrModel.getDesc3());
                poiInformation.put("minor", addrModel.getB_minor());
                poiInformation.put("background", Environment.getExternalStorageDirectory()+"/.arZip/"+addrModel.getBackground());

                pois.put(new JSONObject(poiInformation));
            }
            // Sent only while still in DEFAULT mode, because a search may have started during the
            // query. When curTypes equals lastTypes, World.beaconLocationChanged updates the
            // markers in place; otherwise World.loadPoisFromJsonData reloads them.
            if(arType==ArType.DEFAULT){
                if(curTypes==lastTypes){
                    callJavaScript("World.beaconLocationChanged", new String[]{pois.toString()});
                }else {
                    callJavaScript("World.loadPoisFromJsonData", new String[]{pois.toString()});
                }
            }




        }else {

            XLogUtil.E(TAG_POI, "获取附近位置点 成功,数据库查询失败 listBlueInfo.size() = 0");
            handlerSearchNull.sendEmptyMessage(1);
        }
        handlerDialog.sendEmptyMessage(0);
    }


    /*
    * 查询根据搜索条件展示的内容
    * */
    public class SearchThreadRunnable implements Runnable {
        boolean isShow = true;
        public SearchThreadRunnable() {

        }
        public SearchThreadRunnable(boolean isShow){
            this.isShow = isShow;
        }

        /**
         * Under objectQuary, replaces any earlier search poll with a new one-second interval. Once
         * curAddrModel exists, the interval renders the search results around that position. The
         * timeout at tick 6 applies only after isFirSearch has been cleared; before the first
         * search render, the poll waits until the next runnable replaces it.
         */
        @Override
        public void run() {
            // The lock covers only setting up the subscription. The interval callbacks run later
            // on the interval's thread, outside the lock.
            synchronized(objectQuary) {//加锁，点位查询串行执行
                XLogUtil.E(TAG_SEARCH, "确定根据搜索条件开始获取点位(线程未被占用)...");
                Observable.just(isShow)
                        .filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                //符合查询条件的才查询
                                return arType == ArType.SEARCH && !isPause;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<Boolean, Object>() {
                            @Override
                            public Object call(Boolean aBoolean) {
                                if(aBoolean)
                                    dialogLoad = commomUtil.showLoadDialog(dialogLoad);
                                return null;
                            }
                        })
                        .observeOn(Schedulers.io());
                if(ms2!=null)
                    ms2.unsubscribe();
                // Unsubscribing ms2 first keeps only one search poll alive, because a new runnable
                // arrives with every 4-second tick.
                ms2 = Observable.interval(0,1, TimeUnit.SECONDS)
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // Ticks are 0, 1, 2 and so on, so aLong > 5 first holds at tick 6,
                                // about six seconds after the poll starts.
                                if(aLong>5&&!isFirSearch){
                                    XLogUtil.E(TAG_SEARCH, "搜索附近的点位 失败,失败原因, 超过5秒未能获取到用户定位数据");
                                    handlerSearchNull.sendEmptyMessage(0);
                                    if(ms2!=null)
                                        ms2.unsubscribe();
                                }else {
                                    if(curAddrModel!=null){
                                        //代表定位成功了
                                        if(ms2!=null)
                                            ms2.unsubscribe();
                                        architectView.setLocation(0, 0, 5);
                                        setBlueToJavaScriptBySearch(curAddrModel);
                                        // Cleared only after setBlueToJavaScriptBySearch has read
                                        // it, so the first search render does a full marker load.
                                        isFirSearch = false;
                                    }
                                }
                            }
                        });

            }
        }


    }
    /*
    * 获取点位数据
    * */
    Subscription ms1 = null;
    Subscription ms2 = null;
    /**
     * Maximum number of points sent to the world in one refresh by either render method.
     */
    int maxModelNum = 40;
    public class PoiThreadRunnable implements Runnable {

        boolean isShow = true;
        public PoiThreadRunnable() {

        }
        public PoiThreadRunnable(boolean isShow){
            this.isShow = isShow;
        }


        /**
         * Shares objectQuary with the search runnable, so their subscription setup does not
         * overlap. Before the first render, the poll has no time limit. Once isFirst is false, a
         * poll that finds no position gives up at tick 6, posting what 0 to handlerSearchNull.
         */
        @Override
        public void run() {
            synchronized(objectQuary) {//加锁，点位查询串行执行
                XLogUtil.E(TAG_POI, "确定开始获取附近的点位(线程未被占用)...");
                Observable.just(isShow)
                        .filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                //符合查询条件的才查询
                                return arType == ArType.DEFAULT && !isPause;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<Boolean, Object>() {
                            @Override
                            public Object call(Boolean aBoolean) {
                                if(aBoolean)
                                dialogLoad = commomUtil.showLoadDialog(dialogLoad);
                                return null;
                            }
                        })
                        .observeOn(Schedulers.io());
                // Polls once a second until the beacon receiver has set curAddrModel. The interval
                // then unsubscribes itself and renders from that position. Only the latest
                // interval polls.
                if(ms1!=null)
                    ms1.unsubscribe();
                ms1 = Observable.interval(0,1, TimeUnit.SECONDS)
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if(aLong>5&&!isFirst){
                                    XLogUtil.E(TAG_POI, "获取附近的点位 失败,失败原因, 超过5秒未能获取到用户定位数据");
                                    handlerSearchNull.sendEmptyMessage(0);
                                    if(ms1!=null)
                                        ms1.unsubscribe();
                                }else {
                                    if(curAddrModel!=null){
                                        //代表定位成功了
                                        isFirst = false;
                                        if(ms1!=null)
                                            ms1.unsubscribe();

                                        // Puts the user at the origin, because the JSON that
                                        // follows gives each point as an offset from the user.
                                        architectView.setLocation(0, 0, 5);
                                        // Passes the user's floor type, the cached lastFloor, the
                                        // user's coordinates and the user's beacon id, from which
                                        // the render works out the bearings and which marker is
                                        // the user's own.
                                        setBlueToJavaScriptByMyBeacon(curAddrModel.getType(),lastFloor,curAddrModel.getX(),curAddrModel.getY(),curAddrModel.getB_id());
                                    }
                                }
                            }
                        });

            }
        }


    }



    /*
    * 按搜索条件查询点位，以baseBlueInfoParam作为自身位置计算角度与距离
    * */
    protected void setBlueToJavaScriptBySearch(AddrModel baseBlueInfoParam){
        // A null base does nothing, not even dismiss the dialog. Each search type calls
        // queryByShopType with its own string: the name, the floor label or the type. With
        // searchType NONE, listBlueInfo keeps the rows from the previous query.
        if(baseBlueInfoParam!=null){
            switch (searchType){
                case SHOPNAME:
                    listBlueInfo = dbManager.queryByShopType(searchShopName);
                    break;
                case SHOPFLOOR:
                    listBlueInfo = dbManager.queryByShopType(searchShopFloor);
                    break;
                case SHOPTYPE:
                    listBlueInfo = dbManager.queryByShopType(searchShopType);
                    break;
            }


            if(listBlueInfo.size()>0){
                XLogUtil.E(TAG, "搜索位置点 成功,数据库查询成功 listBlueInfo.size() = "+listBlueInfo.size());
                //展示我
                JSONArray pois = new JSONArray();
                int x = baseBlueInfoParam.getX();
                int y = baseBlueInfoParam.getY();
                for (int i = 0; i < listBlueInfo.size()&&i<maxModelNum; i++) {
                    AddrModel addrModel = listBlueInfo.get(i);
                    HashMap<String, String> poiInformation = new HashMap<String, String>();
                    int roate;

                    /**
                     角度计算方法
                     每一个图标的角度：指变化的角度
                     我的角度：固定
                     **/
                    int x1 = addrModel.getX();
                    int y1 = addrModel.getY();
                    if( (x-x1)==0 ){
                        if(y>y1){
                            roate = 180;
                        }else {
                            roate = 0;
                        }
                    }else if ((y-y1)==0){
                        if(x>x1){
                            roate = 270;
                        }else {
                            roate = 90;
                        }
                    }else {
                        // Uses the same bearing and distance formulas as
                        // setBlueToJavaScriptByMyBeacon, with the base model's coordinates as the
                        // user's position.
                        BigDecimal tan = (new BigDecimal(x-x1).divide(new BigDecimal(y-y1), 5, RoundingMode.HALF_UP));
                        roate = (int) Math.toDegrees(Math.atan(tan.doubleValue()));
                        if(y>y1){
                            roate += 180;
                        }
                    }
                    if(roate<0){
                        roate = roate+360;
                    }

                    /*
                    计算距离
                    * */
                    int dis =((x-x1)*(x-x1) + (y-y1)*(y-y1));
                    double distance = Math.sqrt(Math.abs(dis))/1000;

                    DecimalFormat df = new DecimalFormat("#.0");
                    String disResult = df.format(distance);
                    if(baseBlueInfoParam.getB_id()!=addrModel.getB_id()){
                        poiInformation.put("roate",roate+"");
                    }else {
                        poiInformation.put("roate","0");
                    }
                    // A store selected before the search keeps its arrow updated, as long as it
                    // appears among the first 40 results.
                    if(chooseMinor!=0&&chooseMinor==Integer.parseInt(addrModel.getB_minor())){
                        rato=roate;
                    }
                    addrModel.setDistance(disResult);
                    addrModel.setRoate(roate+"");


                    poiInformation.put("id", String.valueOf(addrModel.getStore_id()));
                    poiInformation.put("name", addrModel.getRemark());

                    poiInformation.put("description",("距离："+disResult+"m"));

                    /*
                    * 计算 x,y ，相对自己而言，是 x,y
                    * */
                    int mineX = baseBlueInfoParam.getX();
                    int mineY = baseBlueInfoParam.getY();
                    int resultX = addrModel.getX()-mineX;
                    int resultY = addrModel.getY()-mineY;
                    poiInformation.put("latitude", String.valueOf(Float.parseFloat(resultY+"")/1000));
                    poiInformation.put("longitude", String.valueOf(Float.parseFloat(resultX+"")/1000));


                    int tempNum = (int)(1+Math.random()*(7-1+1));
                    poiInformation.put("altitude", tempNum+"");
                    poiInformation.put("imageSource", Environment.getExternalStorageDirectory()+"/.arZip/"+addrModel.getLogo());
                    poiInformation.put("floor", addrModel.getAddress());
                    poiInformation.put("phone", addrModel.getPhone());

                    poiInformation.put("briefly1", addrModel.getDesc1());
                    poiInformation.put("briefly2", addrModel.getDesc2());
                    poiInformation.put("briefly3", addrModel.getDesc3());
                    poiInformation.put("minor", addrModel.getB_minor());
                    poiInformation.put("background", Environment.getExternalStorageDirectory()+"/.arZip/"+addrModel.getBackground());

                    pois.put(new JSONObject(poiInformation));
                }

                // On the first search pass, isFirSearch is true, so the markers are loaded and
                // curFloor is set to the base's floor. The check below then matches and calls
                // World.beaconLocationChanged in the same pass. Later passes update the markers in
                // place while the floors match and reload them when they differ.
                if(arType==ArType.SEARCH){
                    if(isFirSearch){
                        callJavaScript("World.loadPoisFromJsonData", new String[]{pois.toString()});
                        curFloor = baseBlueInfoParam.getType();
                    }
                    if(baseBlueInfoParam.getType()==curFloor){
                        callJavaScript("World.beaconLocationChanged", new String[]{pois.toString()});
                    }else {
                        callJavaScript("World.loadPoisFromJsonData", new String[]{pois.toString()});
                    }

                    // Also written by the beacon receiver, so whichever writes last decides the
                    // floor that the next pass compares against.
                    curFloor = baseBlueInfoParam.getType();
                }




            }else {
                XLogUtil.E(TAG, "搜索位置点 成功,数据库查询失败 listBlueInfo.size() = 0");
                handlerSearchNull.sendEmptyMessage(1);
            }
            handlerDialog.sendEmptyMessage(0);
        }
    }



    /**
     * Counterpart of queryByMyBeacon for search. It is skipped while paused, and it runs only
     * while a search with a criterion is active.
     */
    private void queryBySearch(boolean isShow){
        if(isPause){
            return;
        }
        if(arType == ArType.SEARCH&&searchType!=SearchType.NONE){
            //处理数据，展示搜索后的结果
            XLogUtil.E(TAG_SEARCH, "正在开始搜索符合条件的点位...");
            SearchThreadRunnable poiThreadRunnable = new SearchThreadRunnable(isShow);
            ThreadPoolUtils.execute(poiThreadRunnable);
        }
    }





    /**
     * Both flags start true and are cleared after the first render of their kind; nothing in this
     * class sets them back to true.
     */
    boolean isFirst = true;
    boolean isFirSearch = true;
    /**
     * Lock shared by the nearby-points and search runnables, so the two never set up their
     * subscriptions at the same time.
     */
    Object objectQuary = new Object();






}
