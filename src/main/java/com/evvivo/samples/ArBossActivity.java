/*
 * Runs a timed AR boss encounter: camera frames go to native code, broadcasts with action
 * "customCreame" drive the flow, server calls run on a thread pool and results reach the page
 * through callJavaScript. A "checkDoBoss" broadcast runs checkDoBoss on a worker; handlerBossModel
 * then fills con and places the boss through roateResult using the latest orientation readings. A
 * "startBossTime" broadcast runs a 20-second countdown whose end calls bossEnd, and handlerBossEnd
 * chooses World.createWinModel or World.disModel. The con map, discountModel and the x, y, z
 * readings are written on one thread and read on another, and isFinish guards the receiver
 * unregistration and the start and end sounds.
 */
package com.evvivo.samples;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcAppUtil;
import com.soltedor.org.base.circle.util.CcViewUtil;
import com.soltedor.org.base.commom.AppConfig;
import com.soltedor.org.base.util.XLogUtil;
import com.soltedor.org.discount.model.DiscountModel;
import com.soltedor.org.pack.PackCouponDetailActivity;
import com.evvivo.samples.db.BaseInterface;
import com.evvivo.samples.db.BaseInterfaceImpl;
import com.evvivo.samples.db.BossModel;
import com.evvivo.samples.dialog.WKMessageDialog;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ArBossActivity extends SampleCamActivity implements SensorEventListener {

    private static final String TAG = "CustomCamera";

    /**
     * Used only below Android 5.1 (LOLLIPOP_MR1); the plugin callbacks pick this or _evvivoCamera2
     * by the same SDK test.
     */
    private EvvivoCamera _evvivoCamera;

    /**
     * Used on Android 5.1 and above; created in onInputPluginInitialized, so the pause, resume and
     * destroy callbacks need that call to have run first.
     */
    private EvvivoCamera2 _evvivoCamera2;

    private SensorManager mSensorManager;

    /**
     * Latest azimuth, pitch and roll from the orientation sensor, overwritten on every sensor
     * event; handlerBossModel also adds roll into x.
     */
    private float x = 0;
    private float y = 0;
    private float z = 0;

    /**
     * Boss data sent to the page as JSON; handlerBossModel replaces it on the main thread, and
     * bossEnd reads bossId from it on a worker thread.
     */
    private Map<String, String> con = new HashMap<String, String>();
    private SharedPreferences preferencesDefault = null;

    /**
     * Five workers run the countdown and the two server requests; onDestroy interrupts them with
     * shutdownNow.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);

    private BaseInterface baseInterface = new BaseInterfaceImpl();

    /**
     * Set by bossEnd on a worker; read by handlerBossEnd and by the success dialog after that
     * handler runs.
     */
    private DiscountModel discountModel = null;

    private WKMessageDialog dialog = null;

    private ImageView back;

    private Intent intentPet = null;

    public SoundPool soundPool;

    /**
     * Keys are fixed in onPostCreate: 0 is the click sound, 1 the end sound, 2 the start sound;
     * values are the SoundPool sample ids.
     */
    public Map<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

    /**
     * Becomes 1 on the first of finish or onDestroy, so the receiver is unregistered once and the
     * start and end sounds stay silent afterwards.
     */
    private int isFinish = 0;

    /**
     * Created on the main thread, so each countdown tick from the worker in startTime is applied
     * to the views on that thread.
     */
    private Handler handlerStartTime = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            boss_time.setVisibility(View.VISIBLE);
            // Two-digit counts are shown as is and one-digit counts get a space before the unit,
            // keeping the label width steady.
            if (msg.arg1 >= 10) {
                boss_time.setText(msg.arg1 + "秒");
            } else {
                boss_time.setText(msg.arg1 + " 秒");
            }
            progress.setVisibility(View.VISIBLE);
            // Five progress units per second remaining: 20 seconds gives 100 and 1 second gives 5.
            progress.setProgress(msg.arg1 * 5);
        }
    };

    /**
     * Receives the single message startTime sends once the count reaches zero, then hides the
     * timer and asks the server for the reward.
     */
    private Handler handlerStartTimeGONE = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            boss_time.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            bossEnd();
        }
    };

    /**
     * Handles the checkDoBoss result: rt "0" with haveBoss "1" brings the boss in, rt "0" without
     * it shows the not-started dialog, rt "1" a server-error toast, rt "2" the already-played
     * dialog, and a null model a network toast.
     */
    private Handler handlerBossModel = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            BossModel bossModel = (BossModel) msg.obj;
            if (bossModel != null) {
                if (bossModel.getRt().equals("0")) {
                    if (bossModel.getHaveBoss().equals("1")) {
                        //boss进入
                        if(isFinish==0) {
                            soundPool.play(soundMap.get(2), 1, 1, 0, 0, 0.6f);//启动
                        }
                        con = new HashMap<String, String>();
                        // The file name is resolved under the hidden .arZip folder on external
                        // storage.
                        con.put("fileName", Environment.getExternalStorageDirectory() + "/.arZip/" + bossModel.getFileName());
                        con.put("animationName", bossModel.getAnimationName());
                        con.put("animationNameb", bossModel.getAnimationNameb());
                        con.put("bossId", bossModel.getBossId());
                        // A roll beyond 50 degrees either way is folded into the azimuth before
                        // placing the boss; for example x = 100 and z = 60 give x = 160.
                        if (z > 50) {
                            x += z;
                        } else if (z < -50) {
                            x += z;
                        }
                        roateResult(x, y);
                    } else {
                        showDialogFail("BOSS战未开始或者已经结束..");
                    }
                } else if (bossModel.getRt().equals("1")) {
                    showToast("服务器异常...");
                } else if (bossModel.getRt().equals("2")) {
                    showDialogFail("您已经参加过今天的BOSS战了..");
                }
            } else {
                showToast("请检查您的网络...");
            }
        }
    };

    /**
     * Binds the boss screen views, starts the timer and progress bar hidden, and readies the tap
     * sprite and its frame animation.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        boss_content = (ImageView) findViewById(R.id.boss_main);
        boss_time = (TextView) findViewById(R.id.boss_time);
        progress = (ProgressBar) findViewById(R.id.progress);
        CcViewUtil.setViewSize(progress, 299, 33);

        boss_time.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        spritClickBg = (ImageView) findViewById(R.id.bossClickImg);
        spritClickBg.setVisibility(View.INVISIBLE);
        // Posting defers reading the sprite position until after layout; these values seed lastX
        // and lastY for the first tap in MySimpleOnGestureListener.
        spritClickBg.post(new Runnable() {
            @Override
            public void run() {
                lastX = spritClickBg.getX();
                lastY = spritClickBg.getY();
            }
        });

        // The sprite image must be an AnimationDrawable, or this cast throws.
        animationDrawableClick = (AnimationDrawable) spritClickBg.getDrawable();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Plays the end sound and shows the win model only when the reward request returned rt "0"; a
     * null model or any other rt shows disModel.
     */
    private Handler handlerBossEnd = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (discountModel != null && discountModel.getRt().equals("0")) {
                //boss结束获取优惠券
                if(isFinish==0) {
                    soundPool.play(soundMap.get(1), 1, 1, 0, 0, 0.6f);//结束
                }
                callJavaScript("World.createWinModel");
            } else {
                callJavaScript("World.disModel");
            }
        }
    };

    /**
     * Sets up sounds, gesture detection, views, the broadcast receiver and the sensor manager,
     * then registers native plugins and initializes native code.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        preferencesDefault = getSharedPreferences(AppConfig.SHAREPREFERENCES, Context.MODE_PRIVATE);//存取数据
        soundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 5);
        soundMap.put(0, soundPool.load(this, R.raw.click, 1));
        soundMap.put(1, soundPool.load(this, R.raw.end, 1));
        soundMap.put(2, soundPool.load(this, R.raw.start, 1));

        mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());

        executorService.execute(new Runnable() {
            @Override
            public void run() {
            }
        });

        // Views are bound before the receiver is registered, so a broadcast handled afterwards
        // finds the timer, progress bar and sprite in place.
        initView();

        IntentFilter intentFilter = new IntentFilter("customCreame");
        registerReceiver(broadcastReceiver, intentFilter);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        this.architectView.registerNativePlugins("evvivoPlugins", "customcamera");

        this.initNative();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The orientation listener runs only while the activity is in the foreground; onPause removes
     * it, so x, y and z keep their last values meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 注册监听器
        Sensor sensor_orientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSensorManager.registerListener(this, sensor_orientation, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    /**
     * Chooses the camera by SDK level and asks for 640 by 480 frames, passing frame size, field of
     * view and any nonzero sensor rotation to native code; runs on the UI thread.
     */
    public void onInputPluginInitialized() {
        XLogUtil.D(TAG, "onInputPluginInitialized");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ArBossActivity.this._evvivoCamera2= new EvvivoCamera2(ArBossActivity.this,640, 480);
                    ArBossActivity.this.setFrameSize(ArBossActivity.this._evvivoCamera2.getFrameWidth(), ArBossActivity.this._evvivoCamera2.getFrameHeight());
                    ArBossActivity.this.setCameraFieldOfView(ArBossActivity.this._evvivoCamera2.getCameraFieldOfView());
                    int rotation = ArBossActivity.this._evvivoCamera2.getImageSensorRotation();
                    if (rotation != 0) {
                        ArBossActivity.this.setImageSensorRotation(rotation);
                    }
                }

                else{
                    ArBossActivity.this._evvivoCamera = new EvvivoCamera(640, 480);
                    ArBossActivity.this.setFrameSize(ArBossActivity.this._evvivoCamera.getFrameWidth(), ArBossActivity.this._evvivoCamera.getFrameHeight());
                    // The legacy path tells native code when the device's natural orientation is
                    // landscape; the newer path never calls this.
                    if (ArBossActivity.this.isCameraLandscape())
                    {
                        ArBossActivity.this.setDefaultDeviceOrientationLandscape(true);
                    }
                    int rotation = ArBossActivity.this._evvivoCamera.getImageSensorRotation();
                    if (rotation != 0) {
                        ArBossActivity.this.setImageSensorRotation(rotation);
                    }
                }
            }
        });
    }

    /**
     * Closes whichever camera onInputPluginInitialized created, selected by the same SDK test.
     */
    public void onInputPluginPaused() {
        XLogUtil.D(TAG, "onInputPluginPaused");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ArBossActivity.this._evvivoCamera2.close();
                }
                else
                {
                    ArBossActivity.this._evvivoCamera.close();
                }
            }
        });
    }

    /**
     * Starts the camera and forwards each frame to native code; the newer path sends three planes
     * with their strides, the legacy path sends the raw preview bytes.
     */
    public void onInputPluginResumed() {
        XLogUtil.D(TAG, "onInputPluginResumed");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ArBossActivity.this._evvivoCamera2.start(new ImageReader.OnImageAvailableListener() {
                        @Override
                        public void onImageAvailable(ImageReader reader) {
                            // Taking only the latest image drops older queued frames when the
                            // native side falls behind.
                            Image image = reader.acquireLatestImage();
                            if (image != null && image.getPlanes() != null) {
                                Image.Plane[] planes = image.getPlanes();

                                int luminanceWidth = image.getWidth();
                                // Chroma planes are half width: a 640-pixel-wide frame gives 320.
                                int chrominanceWidth = luminanceWidth / 2;

                                int pixelStrideLuminance = planes[0].getPixelStride();
                                int rowBytesLuminance = planes[0].getRowStride();
                                // Plane 1 is passed as the blue-difference plane and plane 2 as
                                // the red-difference plane, each with its own pixel and row
                                // stride.
                                int pixelStrideB = planes[1].getPixelStride();
                                int rowBytesB = planes[1].getRowStride();
                                int pixelStrideR = planes[2].getPixelStride();
                                int rowBytesR = planes[2].getRowStride();

                                ArBossActivity.this.notifyNewCameraFrame(luminanceWidth, ArBossActivity.this.getPlanePixelPointer(planes[0].getBuffer()), pixelStrideLuminance, rowBytesLuminance, chrominanceWidth, ArBossActivity.this.getPlanePixelPointer(planes[1].getBuffer()), pixelStrideB, rowBytesB, ArBossActivity.this.getPlanePixelPointer(planes[2].getBuffer()), pixelStrideR, rowBytesR);

                                // Closing the image returns its buffer to the ImageReader; without
                                // it the reader runs out of images and stops delivering frames.
                                image.close();
                            }
                        }
                    });
                    }    else {
                    ArBossActivity.this._evvivoCamera.start(new Camera.PreviewCallback(){

                        public void onPreviewFrame(byte[] data, Camera camera) { ArBossActivity.this.notifyNewCameraFrameN21(data); }
                    });
                    // The legacy camera reports its field of view only after it has started, so it
                    // is set here rather than at initialization.
                    ArBossActivity.this.setCameraFieldOfView(ArBossActivity.this._evvivoCamera.getCameraFieldOfView());
                }
            }
        });
    }

    /**
     * Closes the active camera on plugin teardown, selected by the same SDK test as the other
     * plugin callbacks.
     */
    public void onInputPluginDestroyed() {
        XLogUtil.D(TAG, "onInputPluginDestroyed");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ArBossActivity.this._evvivoCamera2.close();
                }
                else
                {
                    ArBossActivity.this._evvivoCamera.close();
                }

            }
        });
    }

    /**
     * Returns the buffer's backing array when it has one, without copying; otherwise copies the
     * remaining bytes, which moves the buffer's position to its limit.
     */
    private byte[] getPlanePixelPointer(ByteBuffer pixelBuffer) {
        byte[] rawPixelCopy;
        if (pixelBuffer.hasArray()) {
            rawPixelCopy = pixelBuffer.array();
        } else {
            rawPixelCopy = new byte[pixelBuffer.remaining()];
            pixelBuffer.get(rawPixelCopy);
        }
        return rawPixelCopy;
    }


    /**
     * True when the device's natural orientation is landscape: rotation 0 with a wider-than-tall
     * display gives true, and rotation 90 with a wider-than-tall display gives false.
     */
    public boolean isCameraLandscape() {
        final WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        final Display defaultDisplay = windowManager.getDefaultDisplay();

        final DisplayMetrics metrics = new DisplayMetrics();
        final int rotation = defaultDisplay.getRotation();
        defaultDisplay.getMetrics(metrics);

        boolean isRotationLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        final boolean isDisplayLandscape = metrics.widthPixels > metrics.heightPixels;
        return (isRotationLandscape ^ isDisplayLandscape);
    }

    /**
     * Keeps the latest orientation values; values[0] is azimuth, values[1] pitch and values[2]
     * roll, in degrees.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];
            System.out.println("zzzzzzzz:" + z);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Maps an azimuth in degrees to a point about the viewer, stores it as lat and lng in con and
     * sends con to World.roateResult; y is not used.
     */
    private double[] roateResult(double x, double y) {
        double tempx = x;
        double[] result = new double[3];

        double lat = 0;
        double lng = 0;

        // For x = 135, tempx is 45 and gives lat = -5 and lng = 5; for x = 0, tempx is 180 and
        // gives lat = -10 and lng = 0.
        if (tempx < 180) {
            tempx = 180 - tempx;
            lat = -1 * 10 * Math.cos((3.1415926 * tempx / 180.0)) * Math.cos(3.1415926 * tempx / 180.0);
            lng = 1 * 10 * Math.sin((3.1415926 * (tempx) / 180.0)) * Math.cos(3.1415926 * (tempx) / 180.0);
        } else if (tempx == 180) {
            lat = -10;
            lng = 0;
        } else if (tempx > 180) {
            tempx = tempx - 180;
            lat = -1 * 10 * Math.cos((3.1415926 * tempx / 180.0)) * Math.cos(3.1415926 * tempx / 180.0);
            lng = -1 * 10 * Math.sin((3.1415926 * (tempx) / 180.0)) * Math.cos(3.1415926 * (tempx) / 180.0);
        } else {
            lat = 44;
            lng = 45;
        }
        con.put("lat", "" + lat);
        con.put("lng", "" + lng);
        callJavaScript("World.roateResult", new String[] {new JSONObject(con).toString()});
        return result;
    }

    /**
     * Implemented in native code: initNative runs once from onPostCreate, and the frame methods
     * receive data from the camera callbacks in onInputPluginResumed.
     */
    private native void initNative();

    private native void notifyNewCameraFrame(int luminanceWidth, byte[] luminancePixels, int pixelStrideLuminance, int rowBytesLuminance, int chrominanceWidth, byte[] bluePixels, int pixelStrideB, int rowBytesB, byte[] redPixels, int pixelStrideR, int rowBytesR);

    private native void notifyNewCameraFrameN21(byte[] paramArrayOfByte);

    private native void setCameraFieldOfView(double paramDouble);

    private native void setDefaultDeviceOrientationLandscape(boolean paramBoolean);

    private native void setFrameSize(int paramInt1, int paramInt2);

    private native void setImageSensorRotation(int paramInt);

    /**
     * Moves the tap sprite to each touch-down point, keeping it on screen, then plays its click
     * animation.
     */
    class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e1) {

            // The offset from the last touch is applied to the sprite: with the sprite and lastX
            // both at 100, a tap at 300 puts the sprite's left edge at 300.
            float moveX = lastX - e1.getRawX();
            float moveY = lastY - e1.getRawY();

            float resultX;
            float resultY;
            float tempY = spritClickBg.getY() - moveY;
            float tempX = spritClickBg.getX() - moveX;
            if (tempY < 0) {
                resultY = 0;
            } else if (tempY > screenHeight - spritClickBg.getHeight() - statusBarHeight) {
                resultY = screenHeight - spritClickBg.getHeight() - statusBarHeight;
            } else {
                resultY = tempY;
            }
            if (tempX < 0) {
                resultX = 0;
            } else if (tempX > screenWidth - spritClickBg.getWidth()) {
                resultX = screenWidth - spritClickBg.getWidth();
            } else {
                resultX = tempX;
            }
            ObjectAnimator oa = ObjectAnimator.ofFloat(spritClickBg, "y", spritClickBg.getY(), resultY);
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(spritClickBg, "x", spritClickBg.getX(), resultX);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 点动作
                    spritClickBg.setVisibility(View.VISIBLE);
                    animationDrawableClick.start();
                    // After 630 ms runnableAnimation messages handlerDoSpritAnimation, which hides
                    // the sprite and turns tap mode off.
                    handlerDoSpritAnimation.postDelayed(runnableAnimation, 315 * 2L);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animatorSet.playTogether(oa1, oa);
            // A zero duration makes the sprite jump at once, so the end listener fires right away.
            animatorSet.setDuration(0);
            animatorSet.start();
            lastX = e1.getRawX();
            lastY = e1.getRawY();
            return false;
        }

    }

    private GestureDetector mGestureDetector;

    private ImageView boss_content;

    private TextView boss_time;

    private ProgressBar progress;

    private ImageView spritClickBg;

    private AnimationDrawable animationDrawableClick = null;

    private float lastX;
    private float lastY;

    private int screenHeight;
    private int screenWidth;
    private int statusBarHeight;

    Runnable runnableAnimation = new Runnable() {
        @Override
        public void run() {
            handlerDoSpritAnimation.sendEmptyMessage(0);
        }
    };

    private int spritClick = 0;

    /**
     * While spritClick is 1 every touch goes only to the gesture detector, so no view receives
     * touches, the back button included.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean cc = false;
        if (spritClick == 1) {
            // Throttles the click sound to one play per 1000 ms, since down, move and up events
            // all pass through here.
            if (System.currentTimeMillis() - soundCurTime > 1000) {
                soundCurTime = System.currentTimeMillis();
                soundPool.play(soundMap.get(0), 1, 1, 0, 0, 0.6f);//点击
            }
            cc = mGestureDetector.onTouchEvent(ev);
        } else {
            cc = super.dispatchTouchEvent(ev);
        }
        return cc;
    }

    private long soundCurTime = 0;

    /**
     * Dispatches on the "type" extra: checkDoBoss, startBossTime, showSuccessDialog,
     * showFailDialog and showClickAnimation; other values are ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ct, Intent intent) {
            String temp = intent.getStringExtra("type");
            if ("checkDoBoss".equals(temp)) {
                checkDoBoss();
            } else if ("startBossTime".equals(temp)) {
                startTime();
            } else if ("showSuccessDialog".equals(temp)) {
                // Reads the coupon name from discountModel, so this needs bossEnd to have stored a
                // model first.
                dialog = WKMessageDialog.getIns(ArBossActivity.this, dialog)
                        .setDialogTitleMsg("获得" + discountModel.getCouponName() + "优惠券\n已放入卡包中", 0)
                        .setSingleBtn("确认", 0, new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                //跳转到卡包界面
                                intentPet = new Intent(ArBossActivity.this, PackCouponDetailActivity.class);
                                intentPet.putExtra("discountModel",discountModel);
                                startActivity(intentPet);
                            }
                        });
            } else if ("showFailDialog".equals(temp)) {
                showDialogFail("继续努力\n宝箱中什么也没有");
            } else if ("showClickAnimation".equals(temp)) {
                // Turns on tap mode; handlerDoSpritAnimation turns it off after the next click
                // animation.
                spritClick = 1;
            }
        }
    };

    /**
     * Ends tap mode and hides the sprite; reached from runnableAnimation after each click
     * animation.
     */
    private Handler handlerDoSpritAnimation = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            spritClick = 0;
            spritClickBg.setVisibility(View.GONE);
        }
    };

    /**
     * unregisterReceiver throws if called twice, so isFinish limits it to the first of finish or
     * onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        if (isFinish == 0) {
            isFinish=1;
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinish == 0) {
            isFinish = 1;
            unregisterReceiver(broadcastReceiver);
        }
        // shutdownNow interrupts the workers; the countdown loop returns when its sleep is
        // interrupted.
        executorService.shutdownNow();
        handlerStartTimeGONE.removeCallbacksAndMessages(null);
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    private void startTime() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Sends 20 down to 1, one per second, decrementing after each sleep; when the
                // count reaches 0 it sends the hide message once, about 20 seconds after starting.
                for (int ii = 20; ii > 0; ) {
                    Message msg = Message.obtain();
                    msg.arg1 = ii;
                    handlerStartTime.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                        if (--ii <= 0) {
                            handlerStartTimeGONE.sendEmptyMessage(0);
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether a boss is active for the stored userId, an empty string if none is
     * saved, and posts the result, even null, to handlerBossModel; if the call throws, nothing is
     * posted.
     */
    private void checkDoBoss() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> condition = new HashMap<String, String>();
                    condition.put("param", "<opType>checkBoss</opType><userId>" + preferencesDefault.getString("userId", "") + "</userId>");
                    BossModel bossModel = new BossModel();
                    bossModel = (BossModel) baseInterface.getObjectInfo(condition, bossModel);
                    Message msg = Message.obtain();
                    msg.obj = bossModel;
                    handlerBossModel.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the reward for the current bossId; if con holds no bossId, get returns null and the
     * request carries the text null.
     */
    private void bossEnd() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> condition = new HashMap<String, String>();
                    condition.put("param", "<opType>getBossGift</opType><bossId>" + con.get("bossId") + "</bossId><userId>" + preferencesDefault.getString("userId", "") + "</userId>");
                    // Written on the worker and read in handlerBossEnd after the message is sent.
                    discountModel = (DiscountModel) baseInterface.getObjectInfo(condition, new DiscountModel());
                    handlerBossEnd.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a one-button message dialog whose button has an empty click handler.
     */
    private void showDialogFail(String msg) {
        dialog = WKMessageDialog.getIns(ArBossActivity.this, dialog)
                .setDialogTitleMsg(msg, 0)
                .setSingleBtn("确定", 0, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                    }
                });
    }

    private void showToast(String msg) {
        Toast.makeText(ArBossActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Caches screen size and status bar height each time the window gains focus; the touch clamps
     * in MySimpleOnGestureListener rely on them.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            DisplayMetrics mDisplayMetrics = CcAppUtil.getDisplayMetrics(null);
            screenHeight = mDisplayMetrics.heightPixels;
            screenWidth = mDisplayMetrics.widthPixels;

            Rect rect = new Rect();
            this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The top of the visible display frame is taken as the status bar height.
            statusBarHeight = rect.top;
        }
    }
}
