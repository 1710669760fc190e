/*
 * A started, unbound Service that keeps two zipped bundles up to date: an image set and a
 * database. onCreate loads the stored version strings and creates the extraction folders.
 * onStartCommand posts the local version for each bundle not yet flagged done. The reply is stored
 * and handed to a Handler, which either flags the bundle done or starts a DownLoaderTask.
 * doZipExtractorWork takes the same 0/1 code given to that task and extracts on an io thread.
 * zipOK then saves the new version, sets the companion flag and stops the service.
 */
package com.evvivo.samples.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.IBinder
import android.os.Message
import com.soltedor.org.BaseInterface
import com.soltedor.org.BaseInterfaceImpl
import com.soltedor.org.base.circle.util.CcFileUtil
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.view.dialog.DownLoadProgressDialog
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.evvivo.samples.db.ParseAddrModel
import com.evvivo.samples.db.StepDBManager
import com.evvivo.samples.db.Version
import com.evvivo.samples.zip.DownLoaderTask
import java.io.File
import rx.Observable
import rx.schedulers.Schedulers

class WKZipService: Service() {

    // 图片库版本信息
    internal var versionLogo: Version? = null

    // 数据库版本信息
    internal var versionDb: Version? = null

    protected var listAddr: List<ParseAddrModel>? = null

    protected var baseInterface: BaseInterface = BaseInterfaceImpl()

    // 数据库当前版本号
    internal var dbZipVersion:String ? = null

    // 图片库版本号
    internal var imageZipVersion: String? = null

    // 保存版本号
    internal var preferences:SharedPreferences? = null

    // 同上
    internal var editor: SharedPreferences.Editor? = null

    internal var dbManager: StepDBManager? = null

    // 下载进度框
    internal var pd: DownLoadProgressDialog? = null


    /**
     * Returning null means the service cannot be bound, only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    enum class VersionCode {
        // 标志一个未定义状态
        DEFAULT,

        // 一个错误状态
        ERROR,

        NEEDALLUPDATE,

        UPDATEING,

        UNZIP,

        ISFINISH

    }

    enum class ERROR {

        // 网络错误
        NETWORK,


        // 数据解析错误
        CHECK,

        // 数据库操作错误
        DB,

        // 下载错误
        DOWNLOAD,

        // 解压缩错误
        UNZIP

    }

    /**
     * True only when both bundles are flagged, either because the server reported no update or
     * because extraction finished.
     */
    internal fun checkOk():Boolean{
        return isImageOk && isDbOk
    }

    override fun onCreate() {
        super.onCreate()
        // One editor is created here and reused by zipOK, so each commit there writes to this
        // "arVersion" file.
        preferences = getSharedPreferences("arVersion", Context.MODE_PRIVATE)
        editor = preferences!!.edit()
        dbZipVersion = preferences!!.getString("dbVersion","0.0.0")
        imageZipVersion = preferences!!.getString("imageZipVersion","0.0.0")
        // The DB folder must exist because checkArDBDataVersion calls listFiles on it without an
        // exists check first.
        val fileDb = File(zipDbFileDir)
        if(!fileDb.exists()){
            fileDb.mkdirs()
        }
        val fileImage = File(zipImageFileDir)
        if(!fileImage.exists()){
            fileImage.mkdirs()
        }
    }

    /**
     * Opens a fresh editor on every call and commits synchronously, independent of the shared
     * editor field.
     */
    fun put(name: String, value: String) {
        val editor = preferences!!.edit()
        editor.putString(name, value)
        editor.commit()
    }


    /**
     * Only bundles whose flag is still false are checked. Because the flags live in the companion,
     * a later start in the same process skips bundles already done.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if(!isImageOk) {
            checkArLogoDataVersion()
        }
        if(!isDbOk) {
            checkArDBDataVersion()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * The stored version is replaced by "0" when the folder is missing or empty, or when the
     * downloaded zip still exists. For example, a stored "1.2" plus a leftover zip sends version
     * "0".
     */
    private fun checkArLogoDataVersion() {
        var dbVersion = preferences!!.getString("imageZipVersion", "0")
        val fileImage = File(zipImageFileDir)
        val fileLogo = File(zipDownLoadImageFile)
        if (!fileImage.exists() || fileImage.listFiles().size == 0 || fileLogo.exists()) {
            dbVersion = "0"
        }
        // hasError and hasNoData do nothing, so isImageOk stays false and the next start sends the
        // request again.
        HttpUtils()
                .setUrl("http://ar-api.example:8080/app/api/version/getArVersion")
                .setParams("id", 3, "version", dbVersion)
                .setMode(HttpUtils.Mode.Object)
                .setClass(Version::class.java)
                .post(object : HttpHandler() {
                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    // The reply is stored first, then an empty message is posted so the isUpdate
                    // decision runs in handlerCheckLogoVersion.
                    override fun dealMessage(msg: Message) {
                        versionLogo = msg.obj as Version
                        val msg1 = Message.obtain()
                        handlerCheckLogoVersion.sendMessage(msg1)
                    }

                })
    }

    private fun checkArDBDataVersion() {
        var dbVersion = preferences!!.getString("dbVersion", "0")
        val fileImage = File(zipDbFileDir)
        val fileLogo = File(zipDownLoadDbFile)
        // Unlike the image check, this has no exists test and relies on onCreate having created
        // the folder.
        if (fileImage.listFiles().size == 0 || fileLogo.exists()) {
            dbVersion = "0"
        }
        HttpUtils()
                .setUrl("http://ar-api.example:8080/app/api/version/getArVersion")
                .setParams("id", 2, "version", dbVersion)
                .setMode(HttpUtils.Mode.Object)
                .setClass(Version::class.java)
                .post(object : HttpHandler() {
                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    // Same pattern as the logo reply, but it routes to handlerCheckBookVersion.
                    override fun dealMessage(msg: Message) {
                        versionDb = msg.obj as Version
                        val msg1 = Message.obtain()
                        handlerCheckBookVersion.sendMessage(msg1)
                    }

                })


    }

    private fun doDownLoadLogo() {
        // The final 0 is the code doZipExtractorWork maps to the image bundle; versionLogo must
        // already be set by the version reply.
        val task1 = DownLoaderTask(versionLogo!!.url, zipDownLoadImageFile, this, pd, 0)
        task1.execute()
    }

    private fun doDownLoadDb() {
        val task1 = DownLoaderTask(versionDb!!.url, zipDownLoadDbFile, this, pd, 1)
        task1.execute()

    }

    /**
     * Any code other than 0 or 1 is ignored.
     */
    fun doZipExtractorWork(code: Int) {
        // 0 图片库, 1 数据库
        when (code) {
            0 -> initLogoManager()
            1 -> initDBManager()
            else -> {
            }
        }
    }


    fun initLogoManager() {
        try {

            // The whole image folder is wiped first so files from an older bundle cannot survive.
            // If the zip is absent, the folder is left empty and the next check sends "0".
            var fileDir = File(zipImageFileDir)
            fileDir.deleteRecursively()
            fileDir.mkdirs()
            fileDir = File(zipDownLoadImageFile)
            if (fileDir.exists()) {
                // observeOn moves map and subscribe onto an io thread, so zipOK and stopSelf run
                // there. The try around this covers only the setup, not errors raised later in the
                // chain.
                Observable.just(zipDownLoadImageFile)
                        .observeOn(Schedulers.io())
                        .map {
                            // Maps a non-empty path to "ok" and an empty one to "". The filter
                            // then drops "", so zipOK(0) runs only for a non-empty path.
                            if (CcStringUtil.checkNotEmpty(it)) {
                                CcFileUtil.unZipToDir(it, zipImageFileDir, true)
                                "ok"
                            }else{
                                ""
                            }
                        }
                        .filter { CcStringUtil.checkNotEmpty(it) }
                        .subscribe {
                            //解压缩已完成
                            zipOK(0)
                        }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An existing database file is replaced by an empty one before extraction writes into it.
     */
    fun initDBManager() {
        try {
            val fileDirPath = zipDbFileDir
            var fileDir = File(fileDirPath)
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            fileDir = File(zipDownLoadDbFile)
            val dbFile = File(zipDbFile)
            if (fileDir.exists()) {
                if (dbFile.exists()) {
                    dbFile.delete()
                    dbFile.createNewFile()
                }
                Observable.just(zipDownLoadDbFile)
                        .observeOn(Schedulers.io())
                        .map {
                            if (CcStringUtil.checkNotEmpty(it)) {
                                // The value returned by unZipToFile goes through the filter.
                                // zipOK(1) runs only if it is a non-empty string.
                                CcFileUtil.unZipToFile(it, zipDbFile, true)
                            } else {
                                ""
                            }
                        }
                        .filter { CcStringUtil.checkNotEmpty(it) }
                        .subscribe {
                            //解压缩已完成
                            zipOK(1)
                        }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Code 0 saves versionLogo.zipVersion and code 1 saves versionDb.version, which are different
     * fields. stopSelf runs after either code, even if the other bundle is still in progress.
     */
    fun zipOK(code: Int) {
        if (code == 0) {
            editor!!.putString("imageZipVersion", versionLogo!!.zipVersion)
            editor!!.commit()
            isImageOk = true
        }
        if (code == 1) {
            editor!!.putString("dbVersion", versionDb!!.version)
            editor!!.commit()
            isDbOk = true
        }
        stopSelf()
    }


    /**
     * Created with the no-argument Handler at field initialisation, so it uses the looper of the
     * thread that builds the service.
     */
    private val handlerCheckBookVersion = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // isUpdate 0 flags the bundle done and 2 starts the download. Any other value does
            // nothing, leaving isDbOk false.
            when (versionDb!!.isUpdate) {
                0 -> {
                    // 如果不需要更新
                    isDbOk = true
                }
                2 -> try {
                    doDownLoadDb()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }



    private val handlerCheckLogoVersion = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // Same rule as the DB handler: 0 flags the images done, 2 downloads them, and other
            // values leave isImageOk false.
            when (versionLogo!!.isUpdate) {
                0 -> {
                    isImageOk = true
                }
                2 -> try {
                    doDownLoadLogo()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * These fields are class-level and outlive each service instance within the process. The paths
     * are built once from CcFileUtil folders when the class loads.
     */
    companion object {
        var isImageOk = false
        var isDbOk = false
        var zipDownLoadDbFileName = "huilinwandb.zip"
        var zipDbFileDirName = "huilinwandb"
        var zipDbFileName = "huilinwan.db"
        /**
         * The downloaded zips sit in the download folder. The database file is extracted inside
         * zipDbFileDir, while the image folder is also under the download folder.
         */
        var zipDownLoadDbFile = CcFileUtil.getFileDownloadDir() + File.separator + zipDownLoadDbFileName
        var zipDbFileDir = CcFileUtil.getDbDownloadDir() + File.separator + zipDbFileDirName
        var zipDbFile = zipDbFileDir + File.separator + zipDbFileName
        var zipDownLoadImageFileName = "huilinwanlogo.zip"
        var zipImageFileDirName = ".huilinwanlogo"
        var zipDownLoadImageFile = CcFileUtil.getFileDownloadDir() + File.separator + zipDownLoadImageFileName
        var zipImageFileDir = CcFileUtil.getFileDownloadDir() + File.separator + zipImageFileDirName
    }
}
