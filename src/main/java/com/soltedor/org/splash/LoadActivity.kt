/*
 * Runs the launch sequence. getData requests permissions (after a low-version warning below API
 * 21). Once they are granted, handler checks how the app was opened, and handler2 runs
 * checkVersion. The version reply can offer an optional update or force one, or it can continue to
 * checkWelcome. checkWelcome opens WelcomeActivity or asks checkBanner for a banner. A banner
 * leads to BannerActivity, and otherwise the main UI opens. An update downloads a package on a
 * worker thread and opens the installer. Download failures are passed back through
 * handlerForUpdate. The back key is ignored, so the sequence cannot be left that way.
 */
package com.soltedor.org.splash

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.support.v4.content.FileProvider
import android.view.View

import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.CcFileUtil
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.util.tedpermission.PermissionListener
import com.soltedor.org.base.circle.view.dialog.DownLoadProgressDialog
import com.soltedor.org.base.circle.view.dialog.MessageDialog
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.base.model.VisionModel
import com.soltedor.org.base.util.DownLoadManager
import com.soltedor.org.main.model.BannerModel

import java.util.ArrayList

class LoadActivity : BaseActivity() {
    private lateinit var userDev: String// 用户机型

    /**
     * Becomes true only in handler, on a plain icon launch or a matching deep link; while false,
     * nothing after the permission step runs.
     */
    internal var isNext: Boolean = false

    var pd: DownLoadProgressDialog? = null
    var messageDialog: MessageDialog? = null
    var messageDialog2: MessageDialog? = null
    var messageDialogSDK: MessageDialog? = null
    /**
     * Holds the version reply so update() can later read its download url.
     */
    internal var model: VisionModel? = null
    /**
     * The launch intent saved by initDefaultData; handler reads its scheme and data with !!, so it
     * must be set before permissions are granted.
     */
    internal var intents: Intent? = null
    internal var permissionlistener: PermissionListener? = null

    override fun initDefaultData(intents: Intent) {
        this.intents = intents
    }

    override fun setRootView() {
        // No layout is set here; setRegId is empty.
        setRegId()
    }

    override fun initView() {

    }

    override fun getData() {
        // Denial calls checkPermission again, so the request repeats until every permission is
        // granted; no other path leaves this screen from a denial.
        permissionlistener = object : PermissionListener {
            override fun onPermissionGranted() {
                CcFileUtil.initFileDir()
                handler.sendEmptyMessage(0)
            }

            override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
                checkPermission()
            }
        }

        // Below API 21 a warning dialog appears first: the left button continues to the permission
        // request, the right one finishes the activity.
        if (Build.VERSION.SDK_INT >= 21) {
            checkPermission()
        } else {
            messageDialogSDK = MessageDialog.getIns(baseContext, messageDialogSDK).setDialogTitle("提示").setDialogMsg("检测您的手机系统版本过低\n使用中可能会导致出现异常问题").setDoubleBtn(arrayOf("继续使用", "取消"), null, object : MessageDialog.OnDoubleBtnClick {
                override fun onClickRight(v: View?) {
                    finish()
                }

                override fun onClickLeft(v: View) {
                    checkPermission()
                }
            })
        }
    }


    protected fun checkPermission() {
        // Sends the listener, the rationale text and five permissions to the BaseActivity
        // overload; permissionlistener is built at the start of getData, before either call site.
        checkPermission(permissionlistener, "如果您不授予相机、电话、文件读写,蓝牙以及定位权限,程序将无法正常为您服务\n\n请前往 [设置] > [权限] 打开相关的权限", Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH)
    }

    /**
     * 辅助handler
     */
    private val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // 获取deeplink唤起信息
            val scheme = intents!!.scheme
            val uri = intents!!.data
            if (uri != null) {
                if (scheme.equals("apphuilinwan")) {
                    val host = uri.host
                    // 以下是对url的处理
                    if ("openapp" == host) {// 开启页面
                        isNext = true
                    }
                }
            } else {
                // 直接点击应用icon唤起应用
                isNext = true
            }

            if (isNext) {
                loadThread()
            }
        }
    }

    /**
     * 辅助handler
     */
    private val handler2 = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            checkVersion()
        }
    }

    /**
     * Only posts to handler2, so checkVersion runs on the main looper in a later message, not on a
     * new thread.
     */
    private fun loadThread() {
        handler2.sendEmptyMessage(0)
    }

    override fun registerReceivers() {

    }

    override fun doAction() {

    }


    private fun setRegId() {

    }

    /**
     * 获取当前版本号
     */
    fun getVersion(): String {
        // Returns the package versionName, or an empty string if the lookup throws; the result is
        // sent as the version parameter.
        try {
            val manager = packageManager
            val info = manager.getPackageInfo(packageName, 0)
            return info.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    private fun checkVersion() {
        // Sends type 0 plus the current version with 1500 ms connect and read timeouts; an error
        // or empty reply goes straight to checkWelcome, so a slow server does not hold up launch.
        HttpUtils().setUrl("http://service.example:8080/app/api/version/getVersion").setParams("type", 0, "version", getVersion()).setMode(HttpUtils.Mode.Object).setClass(VisionModel::class.java).setConnectTimeout(1500).setTimeOut(1500).post(object : HttpHandler() {
            override fun hasError() {
                checkWelcome()
            }

            override fun hasNoData() {
                checkWelcome()
            }

            override fun dealMessage(msg: Message) {
                model = getObject(msg) as VisionModel?
                when (model!!.isUpdate) {
                    1 -> messageDialog = MessageDialog.getIns(baseContext, messageDialog).setDialogTitle("发现新版本,是否更新?").setDialogMsg(model!!.verDesc).setDoubleBtn(arrayOf("立即更新", "以后再说"), null, object : MessageDialog.OnDoubleBtnClick {
                        override fun onClickLeft(v: View) {
                            // Clearing "install" before updating makes the next checkWelcome
                            // choose WelcomeActivity.
                            commomUtil.setDefaultValue("install", "")
                            update()
                        }

                        override fun onClickRight(v: View) {
                            checkWelcome()
                        }
                    })
                    2 -> messageDialog = MessageDialog.getIns(this@LoadActivity, messageDialog).setDialogTitle("发现新版本,是否更新?").setDialogMsg(model!!.verDesc).setDoubleBtn(arrayOf("立即更新", "以后再说"), null, object : MessageDialog.OnDoubleBtnClick {
                        override fun onClickLeft(v: View) {
                            commomUtil.setDefaultValue("install", "")
                            update()
                        }

                        override fun onClickRight(v: View) {
                            finish()
                        }
                    })
                    else -> checkWelcome()
                }
            }
        })
    }

    /**
     * 执行应用更新
     */
    fun update() {
        // The progress dialog is handed to DownLoadManager, and the network download runs on a new
        // thread.
        pd = DownLoadProgressDialog(this)
        pd!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        pd!!.setMessage("正在更新，请稍后")
        pd!!.show()

        Thread(Runnable {
            try {
                val file = DownLoadManager.getFileFromServer(model!!.url, pd)
                Thread.sleep(1000)
                val i = Intent()
                i.action = Intent.ACTION_VIEW
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                val uri: Uri
                // From API 24 the installer is given a content uri from the FileProvider
                // authority, and older versions get a file uri; the read-grant flag lets the
                // installer open the content uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this@LoadActivity.baseContext, "com.soltedor.org.provider", file)
                } else {
                    uri = Uri.fromFile(file)
                }
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                i.setDataAndType(uri, "application/vnd.android.package-archive")

                startActivity(i)
                pd!!.dismiss()
            } catch (e: Exception) {
                // Any exception during download or launch posts what = 99 to handlerForUpdate on
                // the main thread.
                val msg = Message()
                msg.what = 99
                handlerForUpdate.sendMessage(msg)
                e.printStackTrace()
            }
        }).start()
    }


    private val handlerForUpdate = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            //更新UI操作，改变UI
            when (msg.what) {
                // The failure dialog's only button dismisses the progress dialog if present and
                // finishes the activity.
                99 -> messageDialog2 = MessageDialog.getIns(baseContext, messageDialog2).setDialogTitle("下载失败,请稍后重试").setSingleBtn("确定", null, object : MessageDialog.OnSingleBtnClick {
                    override fun onClick(v: View?) {
                        if (pd != null) {
                            pd!!.dismiss()
                        }
                        finish()
                    }
                })
            }
        }
    }


    /**
     * 引导页
     */
    fun checkWelcome() {
        val install = commomUtil.getDefaultValue("install")
        // A non-empty "install" value leads to checkBanner; an empty one opens WelcomeActivity and
        // closes this screen.
        if (CcStringUtil.checkNotEmpty(install)) {
            checkBanner()
        } else {
            startActivity(Intent(this, WelcomeActivity::class.java))
            finish()
        }
    }

    fun checkBanner() {
        // Requests type 21 as a list. The result is handled only in finalMessage; the other
        // callbacks do nothing.
        HttpUtils().setUrl("http://service.example:8080/app/api/banner/getBannerByType").setParams("type", 21).setMode(HttpUtils.Mode.List).setClass(BannerModel::class.java).setConnectTimeout(1500).setTimeOut(1500).post(object : HttpHandler() {
            override fun hasError() {

            }

            override fun hasNoData() {

            }

            override fun dealMessage(msg: Message) {

            }

            override fun finalMessage(msg: Message) {
                super.finalMessage(msg)
                if (success) {
                    val list = getObject(msg) as ArrayList<BannerModel>?
                    val intent = Intent(this@LoadActivity, BannerActivity::class.java)
                    // The extra key "bannerModel" is the one BannerActivity reads, and list!![0]
                    // requires the successful reply to hold at least one banner.
                    startActivity(intent.putExtra("bannerModel", list!![0]))
                    finish()
                    // Called after finish with zero resources so the switch to the banner shows no
                    // transition animation.
                    overridePendingTransition(0, 0)
                } else {
                    userInfoIsExit()
                }
            }
        })
    }

    /**
     * 登录信息是否存在
     */
    fun userInfoIsExit() {
        // Delegates to commomUtil.goMainUI; this method itself does not finish the activity.
        commomUtil.goMainUI()
    }

    /**
     * 拦截物理返回键
     */
    override fun onBackPressed() {}
}
