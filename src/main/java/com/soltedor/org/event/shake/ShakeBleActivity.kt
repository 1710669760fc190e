/*
 * Runs a shake-to-find-beacon screen. Once Bluetooth is on, a shake triggers vibration, a sound
 * and a three-step rotation of the shake image. After that, the activity checks whether a beacon
 * minor has arrived and, if so, posts it with the user's card code to the server and shows the
 * result. BeaconService, started in getData, reports beacons through a broadcast that
 * broadcastReceiverLocal turns into currMinor; findBeacon reads that field and sendBlueTooth
 * resets it to 0. ShakeDetector is stopped while a search runs and restarted when no beacon was
 * found, when the result dialog's button is pressed, or in onResume.
 */
package com.soltedor.org.event.shake

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.SoundPool
import android.os.Handler
import android.os.Message
import android.os.Vibrator
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.model.CcShareModel
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.util.StatusBarUtil
import com.soltedor.org.base.circle.view.dialog.MessageDialog
import com.soltedor.org.base.circle.view.popup.PopShare2
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.pack.CouponPackPaperListActivity
import com.soltedor.org.web.CcWebActivity
import com.evvivo.samples.db.iBeacon
import com.evvivo.samples.service.BeaconService
import com.github.tbouron.shakedetector.library.ShakeDetector

import qqkj.qqkj_library.threadpool.ThreadPoolUtil

class ShakeBleActivity : BaseActivity(), ShakeDetector.OnShakeListener {

    /**
     * Read from the launching intent; initView dereferences it with !!, so the activity must be
     * started with this extra.
     */
    internal var ccShareModel: CcShareModel? = null
    internal var shakeBg: ImageView? = null

    internal var mVibrator: Vibrator? = null

    internal var adapter: BluetoothAdapter? = null
    internal var rotateAnimation1: RotateAnimation? = null
    internal var rotateAnimation2: RotateAnimation? = null
    internal var rotateAnimation3: RotateAnimation? = null
    private var handler: Handler? = null

    internal var descText: TextView? = null
    internal var deviceText: TextView? = null
    internal var eventTime: TextView? = null
    var time: String = ""

    //声音
    private var mSndPool: SoundPool? = null
    /**
     * Minor of the first beacon in the latest type-1 broadcast; 0 means none seen, which
     * findBeacon treats as not found and sendBlueTooth restores after each request.
     */
    internal var currMinor: Int = 0
    internal var i = 55
    private var popShare: PopShare2? = null

    /**
     * Maps 0 to the shake sound and 1 to the match sound once loading finishes; until then lookups
     * return null and the ?.let calls skip playback.
     */
    val mSoundPoolMap = HashMap<Int, Int>()

    /**
     * Exits when the device has no Bluetooth adapter or no BLE support; only when both exist does
     * it read the time extra, create the main-thread handler used by findBeacon and start loading
     * sounds.
     */
    override fun initDefaultData(intent: Intent) {
        ccShareModel = intent.getParcelableExtra("ccShareModel")
        mVibrator = application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            showToast("设备不支持蓝牙")
            finish()
        } else {
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                showToast("设备不支持BLE")
                finish()
                return
            }
            time = intent.getStringExtra("time")
            handler = Handler()
            loadSound()
        }
    }


    private fun loadSound() {

        // At most 2 sounds play at once, on the system stream.
        mSndPool = SoundPool(2, AudioManager.STREAM_SYSTEM, 5)

        // Loading runs on the thread pool, while the ids are put into the map back on the UI
        // thread, so the map is only written on the thread that reads it in OnShake and
        // findBeacon.
        ThreadPoolUtil.execute(
                Runnable {
                    val maleId = mSndPool!!.load(baseContext, R.raw.shake_sound_male, 1)
                    val matchId = mSndPool!!.load(baseContext, R.raw.shake_match, 1)
                    runOnUiThread {
                        mSoundPoolMap.put(0, maleId)
                        mSoundPoolMap.put(1, matchId)
                    }
                })
    }

    override fun setRootView() {
        setContentView(R.layout.event_shake_main)
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(baseContext, findViewById<RelativeLayout>(R.id.title_rel))
        findViewById<View>(R.id.back).setOnClickListener { finish() }

        // The share button shows only when shareState is 1.
        if (ccShareModel!!.shareState == 1) {
            findViewById<View>(R.id.shake_share).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.shake_share).visibility = View.GONE
        }
        findViewById<View>(R.id.shake_detail).setOnClickListener {
            startActivity(Intent(baseContext, CcWebActivity::class.java)
                    .putExtra("url", "http://wechat.mall.example/pages/app_shake_desc.html")
                    .putExtra("title", "活动介绍"))
        }
        findViewById<View>(R.id.shake_coupon).setOnClickListener {
            startActivity(Intent(baseContext, CouponPackPaperListActivity::class.java)
                    .putExtra("couponType", 0))
        }
        findViewById<View>(R.id.shake_share).setOnClickListener {
            commomUtil.setDefaultValue("ShakeBleActivity", "")
            // The popup is created on the first tap and then reused, with the share model
            // reapplied each time.
            if (popShare == null) popShare = PopShare2(baseContext)
            popShare!!.setShareModel(ccShareModel)
            popShare!!.show(findViewById<RelativeLayout>(R.id.title_rel))
        }


        descText = initView(R.id.desc) as TextView
        deviceText = initView(R.id.device) as TextView

        shakeBg = initView(R.id.shakeBg) as ImageView
        eventTime = initView(R.id.event_time) as TextView
        eventTime!!.text = time
        initAnim()

    }

    /**
     * Starts the beacon scanning service and registers this activity as the shake listener;
     * detection itself begins in onResume.
     */
    override fun getData() {
        startService(Intent(baseContext, BeaconService::class.java))

        ShakeDetector.create(this, this)
    }

    override fun onResume() {
        super.onResume()
        ShakeDetector.start()
    }

    override fun onPause() {
        super.onPause()
        ShakeDetector.stop()
    }

    /**
     * Teardown runs after super.finish, so it also happens when initDefaultData finishes early;
     * any exception from unregisterReceiver is ignored.
     */
    override fun finish() {
        super.finish()
        ShakeDetector.destroy()

        stopService(Intent(baseContext, BeaconService::class.java))
        try {
            unregisterReceiver(broadcastReceiverLocal)
        } catch (e: Exception) {
        }

    }

    /**
     * Builds a 900 ms wobble around the image centre: 0 to -45 degrees, -45 to 45, then 45 back to
     * 0, 300 ms each, each step started from the previous one's end listener. fillAfter holds each
     * end angle so the next step starts without a jump. The last step calls findBeacon, so the
     * beacon check happens 900 + 600 = 1500 ms after the shake.
     */
    fun initAnim() {
        rotateAnimation1 = RotateAnimation(0f, -45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation2 = RotateAnimation(-45f, 45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation3 = RotateAnimation(45f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        rotateAnimation1!!.fillAfter = true
        rotateAnimation1!!.duration = 300
        rotateAnimation1!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                shakeBg!!.startAnimation(rotateAnimation2)
            }

            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        rotateAnimation2!!.fillAfter = true
        rotateAnimation2!!.duration = 300
        rotateAnimation2!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                shakeBg!!.startAnimation(rotateAnimation3)
            }

            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        rotateAnimation3!!.fillAfter = true
        rotateAnimation3!!.duration = 300
        rotateAnimation3!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                findBeacon()
            }

            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Only broadcasts with type 1 and a non-empty book_list change currMinor, keeping the first
     * element's minor; a later broadcast overwrites it. Every broadcast, whatever its type,
     * rewrites deviceText.
     */
    private val broadcastReceiverLocal = object : BroadcastReceiver() {
        override fun onReceive(ct: Context, intent: Intent) {
            val b = intent.extras

            deviceText!!.text = "接收到广播"
            val type = b!!.getInt("type", 0)
            if (type == 1) {
                val topBookList = intent.getParcelableArrayListExtra<iBeacon>("book_list")
                if (topBookList.size > 0) {
                    currMinor = topBookList[0].minor

                    deviceText!!.append("\n当前minor : " + currMinor)
                }

            }
        }
    }

    override fun registerReceivers() {
        super.registerReceivers()
        // Registers the receiver under the "beacon" key through the base class.
        addReceivers("beacon", broadcastReceiverLocal)
    }


    //开始摇的效果
    override fun OnShake() {
        // With Bluetooth off, a shake only asks to enable the adapter and starts no search; a
        // shake after it is on runs the search.
        if (!adapter!!.isEnabled) {
            adapter!!.enable()
        } else {
            // Detection stops so further shakes can't restart the animation mid-search; findBeacon
            // or the result dialog starts it again.
            ShakeDetector.stop()
            mVibrator!!.vibrate(500)
            descText!!.text = "开始查找"
            // Plays at 0.2 volume on both channels, with no loop, at a 0.6 playback rate.
            mSoundPoolMap[0]?.let { mSndPool!!.play(it, 0.2f, 0.2f, 0, 0, 0.6f) }
            startAnim()
        }
    }

    fun startAnim() {
        shakeBg!!.startAnimation(rotateAnimation1)
    }
    /**
     * Checks currMinor 600 ms later on the main handler, so a broadcast received in that window
     * still counts. It then either reports the found minor with the match sound or restarts shake
     * detection for another try.
     */
    fun findBeacon() {
        handler!!.postDelayed({
            if (currMinor != 0) {
                runOnUiThread {
                    mSoundPoolMap[1]?.let { mSndPool!!.play(it, 0.2f, 0.2f, 0, 0, 0.6f) }
                    descText!!.text = "查找完成"
                    //收到minor 请求这里
                    sendBlueTooth(currMinor)
                }
            } else {
                ShakeDetector.start()
                descText!!.text = "未查找到BEACON设备"
                showToast("未查找到BEACON设备")
            }
        }, 600)


    }

    //请求后台数据
    var dialog: Dialog? = null
    internal var messageDialog: MessageDialog? = null
    /**
     * Posts the user's cardCode and the minor. Success and failure both show a single-button
     * dialog whose button restarts shake detection; failure falls back to a default no-prize
     * message when the server sent none.
     */
    fun sendBlueTooth(minor: Int) {
        dialog = commomUtil.showLoadDialog(dialog)
        HttpUtils().setUrl("http://wechat.mall.example:8080/mall/api/shake/getShakeResult")
                .setMode(HttpUtils.Mode.Flag).setParams("cardCode", commomUtil.getUserInfoValue("cardCode") , "minor", minor)
                .post(object : HttpHandler(dialog) {
                    override fun dealMessage(msg: Message) {}
                    override fun hasError() {}
                    override fun hasNoData() {}
                    override fun finalMessage(msg: Message) {
                        super.finalMessage(msg)
                        if (success) {
                            messageDialog = MessageDialog.getIns(baseContext, messageDialog).setDialogMsg(resMsg).setSingleBtn("确定", null) { ShakeDetector.start() }
                        } else {
                            var s = if (CcStringUtil.checkNotEmpty(resMsg)) resMsg else "很遗憾\n没有抽中奖品"
                            messageDialog = MessageDialog.getIns(baseContext, messageDialog).setDialogMsg(s).setSingleBtn("确定", null) { ShakeDetector.start() }
                        }
                    }
                }.setShowNoDataError_2(false))

        // Reset right after the request is queued, so the next search needs a fresh broadcast
        // rather than reusing this minor.
        currMinor = 0
        deviceText!!.text = "beacon数据已经清空\n请求数据 minor =" + minor

    }


}
