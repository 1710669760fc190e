/*
 * Shows one store's detail page. The store arrives as the "shopInfo" parcelable extra, or is
 * fetched by "shopId", in which case getShop itself runs initView and getData once it loads.
 * getData fills the views and starts the coupon and favourite-status requests. The favourite icon
 * switches between collect and unCollect, each of which swaps the icon and its click action after
 * the server answers. When opened with activityCode 1, finish broadcasts the store back if its
 * favourite state changed. While resumed, a receiver shows the minor value of the first beacon in
 * each "beacon" broadcast.
 */
package com.soltedor.org.shop

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.activity.CirCleApplication
import com.soltedor.org.base.circle.model.CcShareModel
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView
import com.soltedor.org.base.circle.view.popup.PopShare2
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.base.listener.CcOnClickListener
import com.soltedor.org.base.util.XLogUtil
import com.soltedor.org.shop.adapter.ShopDetailAdapter2
import com.soltedor.org.shop.model.ShopDetailModel
import com.soltedor.org.shop.model.ShopModel
import com.soltedor.org.shop.photo.ShopPhotoActivity
import com.evvivo.samples.db.iBeacon
import com.evvivo.samples.service.BeaconService
import com.evvivo.samples.test.DBCaseManager

class ShopDetailActivity : BaseActivity() {
    /**
     * Dismissed in onResume when present, and by the handler for any message other than 0.
     */
    var dialogNaV: Dialog? = null
    var shopInfo: ShopModel? = null
    var activityCode: Int = 0
    /**
     * Set true by both collect and unCollect after a successful reply, so it means the favourite
     * state changed, not that the store is a favourite; finish reads it.
     */
    var isColloctShopInfo = false
    var dialog: Dialog? = null
    var shareModel: CcShareModel? = null
    /**
     * A message with what 0 is ignored; any other value dismisses dialogNaV, which must then be
     * non-null or the !! throws.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                }
                else -> dialogNaV!!.dismiss()
            }
        }
    }

    private var popShare: PopShare2? = null

    private var shopDetailAdapter: ShopDetailAdapter2? = null
    var stepDBManager: DBCaseManager? = null

    override fun setRootView() {
        setContentView(R.layout.activity_shop_detail)
    }

    override fun initView() {
        initTitleView()
        titleLayout!!.setDefault("详情")
        StatusBarCompat.compatByColorId(this, R.color.title_bg)
        // The share button is only shown when sharing is enabled and there is something to share
        if (shopInfo?.shareState == 1 && (CcStringUtil.checkNotEmpty(shopInfo!!.shareTitle) || CcStringUtil.checkNotEmpty(shopInfo!!.shareDesc) || CcStringUtil.checkNotEmpty(shopInfo!!.shareImg) || CcStringUtil.checkNotEmpty(shopInfo!!.shareUrl))) {
            shareModel = CcShareModel()
            shareModel!!.shareType = "ShopDetailActivity"
            shareModel!!.shareState = shopInfo!!.shareState
            shareModel!!.shareTitle = shopInfo!!.shareTitle
            shareModel!!.shareDesc = shopInfo!!.shareDesc
            shareModel!!.shareImg = shopInfo!!.shareImg
            shareModel!!.shareUrl = shopInfo!!.shareUrl
            // The popup is built on the first tap and reused afterwards; every tap sets the share
            // model again before showing it under the title bar.
            titleLayout!!.initRightImageView2(R.mipmap.share) {
                if (popShare == null) {
                    popShare = PopShare2(baseContext)
                }
                popShare!!.setShareModel(shareModel)
                popShare!!.show(titleLayout)
            }
        }
        // finish closes this manager with !!, so finish relies on initView having run first.
        stepDBManager = CirCleApplication.getIns().getDbManager()
    }

    override fun getData() {
        // shopInfo is null while getShop is still loading; getShop calls getData again once the
        // store has arrived.
        if (shopInfo == null) return
        imageViewUtil!!.display(shopInfo!!.banner, findViewById<View>(R.id.banner) as ImageView)
        imageViewUtil!!.display(shopInfo!!.logo, findViewById<View>(R.id.logo) as CcCircleImageView)
        (findViewById<View>(R.id.name) as TextView).text = shopInfo!!.storeName
        (findViewById<View>(R.id.time) as TextView).text = shopInfo!!.operateTime
        (findViewById<View>(R.id.shop_desc) as TextView).text = Html.fromHtml(shopInfo!!.storeDesc)
        (findViewById<View>(R.id.address) as TextView).text = "地址:" + shopInfo!!.address
        (findViewById<View>(R.id.stopcar) as TextView).text = "附近停车场:" + shopInfo!!.park
        (findViewById<View>(R.id.shop_event) as TextView).text = shopInfo!!.promote
        (findViewById<View>(R.id.shop_notice) as TextView).text = Html.fromHtml(shopInfo!!.notice)
        (findViewById<View>(R.id.shop_photo_num) as TextView).text = shopInfo!!.photoNum.toString() + ""
        (findViewById<View>(R.id.shop_photo_num_rel) as RelativeLayout).setOnClickListener {
            // The photo screen receives only the store id, not the whole store.
            startActivity(Intent(baseContext, ShopPhotoActivity::class.java).putExtra("shopId", shopInfo!!.storeId))
        }
        (findViewById<View>(R.id.phone) as ImageView).setOnClickListener {
            XLogUtil.E("telphone", shopInfo!!.telphone)
            // The number must be non-empty and pass isNumber; otherwise only a toast appears and
            // no call is attempted.
            if (CcStringUtil.checkNotEmpty(shopInfo!!.telphone) && CcStringUtil.isNumber(shopInfo!!.telphone)) {
                callPhone2(shopInfo!!.telphone!!)
            } else {
                showToast("商户电话为空")
            }
        }
        initAr()

        (findViewById<View>(R.id.shop_go) as RelativeLayout).setOnClickListener { showToast("敬请期待") }
        (findViewById<View>(R.id.shop_ar) as RelativeLayout).setOnClickListener { showToast("敬请期待") }
        // The adapter starts empty and is filled when getcoupon's reply arrives.
        shopDetailAdapter = ShopDetailAdapter2(baseContext, commomUtil!!)
        (findViewById<View>(R.id.shop_detail_list) as ListView).adapter = shopDetailAdapter
        (findViewById<View>(R.id.scrollView) as ScrollView).smoothScrollTo(0, 0)
        // Both requests read shopInfo!!.storeId, which is why they come after the null check at
        // the top.
        checkStoreCollect()

        getcoupon()

    }

    fun initAr() {

    }

    override fun initDefaultData(intent: Intent) {
        shopInfo = intent.getParcelableExtra("shopInfo")
        // With no parcelable store, the store is fetched by id and the fields below are applied to
        // a still-null shopInfo.
        if (shopInfo == null) getShop(intent.getStringExtra("shopId"))
        // A missing extra keeps the current value, 0.
        activityCode = intent.getIntExtra("activityCode", activityCode)
        when (activityCode) {
            // The safe call skips this when shopInfo is still loading; getShop's reply applies the
            // same rule for code 1.
            1 -> shopInfo?.isCollect = true
            else -> {
            }
        }
    }


    /** Opened with only a "shopId": loads that store, then shows it as usual. */
    fun getShop(shopId: String?) {
        // The reply is requested as a list of ShopModel, even though one store id is sent.
        HttpUtils()
                .setUrl("http://api.mall.example:8080/app/api/store/getStores")
                .setParams("storeId", shopId)
                .setMode(HttpUtils.Mode.List).setClass(ShopModel::class.java)
                .post(object : HttpHandler() {

                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    override fun dealMessage(msg: Message) {
                        // The first store of the list reply becomes the page's store.
                        shopInfo = getList<ShopModel>(msg)!![0]
                        if (activityCode == 1) shopInfo!!.isCollect = true
                        // initView runs again here so the share button, which depends on shopInfo,
                        // can be built now that the store exists.
                        initView()
                        getData()
                    }
                })
    }

    fun getcoupon() {

        // Only page 1 with a size of 20 is requested, so at most that first page of coupons is
        // listed.
        HttpUtils()
                .setUrl("http://api.example:8080/mall/api/coupon/getStoreCouponList")
                .setParams("storeId", shopInfo!!.storeId, "page", 1, "Size", 20)
                .setMode(HttpUtils.Mode.List).setClass(ShopDetailModel::class.java)
                .post(object : HttpHandler() {

                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    override fun dealMessage(msg: Message) {
                        shopDetailAdapter!!.update(getList(msg))
                        // The list's height is recomputed from its rows after each update so that
                        // every coupon shows inside the outer ScrollView.
                        commomUtil!!.setListViewHeightBasedOnChildren(findViewById<View>(R.id.shop_detail_list) as ListView)
                    }
                })
    }

    fun checkStoreCollect() {
        // The previous dialog is passed in and the returned one is stored, then handed to
        // HttpHandler for the request.
        dialog = commomUtil!!.showLoadDialog(dialog)
        HttpUtils()
                .setUrl("http://api.example:8080/mall/api/collect/checkStoreCollect")
                .setParams("cardCode", cardCode, "id", shopInfo!!.storeId).setMode(HttpUtils.Mode.Flag)
                .post(object : HttpHandler(dialog) {

                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    override fun dealMessage(msg: Message) {
                        // In Flag mode the reply arrives as a Boolean in msg.obj; true means the
                        // store is already a favourite.
                        val flag = msg.obj as Boolean
                        if (flag) {
                            titleLayout!!.initRightImageView1(R.mipmap.collection2, null)
                        } else {
                            titleLayout!!.initRightImageView1(R.mipmap.collection, null)
                        }
                        // The listener captures flag as it was at check time; after a toggle,
                        // collect and unCollect install their own click action through
                        // initRightImageView1.
                        titleLayout.title_right_imageView1.setOnClickListener(object : CcOnClickListener() {
                            override fun onclick(v: View?) {
                                if (flag) {
                                    unCollect()
                                } else {
                                    collect()
                                }
                            }
                        })
                    }
                })
    }

    fun collect() {
        dialog = commomUtil!!.showLoadDialog(dialog)
        // Adding sends the store id under "id", while removing sends it under "idStr".
        HttpUtils().setUrl("http://api.example:8080/mall/api/collect/addStoreCollect")
                .setParams("cardCode", cardCode, "id", shopInfo!!.storeId).setMode(HttpUtils.Mode.Flag)
                .post(object : HttpHandler(dialog) {

                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    override fun dealMessage(msg: Message) {
                        // Both fields are updated so finish can report the new state: shopInfo
                        // carries it and the flag marks that it changed.
                        isColloctShopInfo = true
                        shopInfo!!.isCollect = true
                        commomUtil!!.showToast("收藏成功")
                        // The icon's click action now removes the favourite, so repeated taps
                        // alternate between the two requests.
                        titleLayout!!.initRightImageView1(R.mipmap.collection2) { unCollect() }
                    }
                })
    }

    fun unCollect() {
        dialog = commomUtil!!.showLoadDialog(dialog)
        HttpUtils()
                .setUrl("http://api.example:8080/mall/api/collect/removeStoreCollect")
                .setParams("cardCode", cardCode, "idStr", shopInfo!!.storeId).setMode(HttpUtils.Mode.Flag)
                .post(object : HttpHandler(dialog) {

                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    override fun dealMessage(msg: Message) {
                        // Removing also counts as a change that finish must broadcast, so the flag
                        // is set true here as well.
                        isColloctShopInfo = true
                        shopInfo!!.isCollect = false
                        commomUtil!!.showToast("已取消收藏")
                        titleLayout!!.initRightImageView1(R.mipmap.collection) { collect() }
                    }
                })
    }

    override fun finish() {
        when (activityCode) {
            // The broadcast goes out only when the page was opened with code 1 and the favourite
            // state changed, and it carries the updated store.
            1 -> if (isColloctShopInfo) {
                sendBroadcast(Intent("refreshColloct").putExtra("shopInfo", shopInfo))
            }
            else -> {
            }
        }

        // The database manager is closed and the beacon service stopped before the activity
        // finishes.
        stepDBManager!!.close()
        stopService(Intent(baseContext, BeaconService::class.java))

        super.finish()
    }

    private fun callPhone2(phone: String) {
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
        // When CALL_PHONE is not granted, only a toast is shown and permission is never requested.
        if (ActivityCompat.checkSelfPermission(this as Context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showToast("请先在设置中打开呼叫权限")
        } else {
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        //注册接收蓝牙数据广播
        val intentFilter = IntentFilter("beacon")
        // Registered on every resume and unregistered on every pause, so beacon updates reach the
        // screen only while it is in the foreground.
        registerReceiver(broadcastReceiver, intentFilter)
        if (dialogNaV != null) {
            dialogNaV!!.dismiss()
        }
    }

    override fun onPause() {
        // unregisterReceiver throws when the receiver is not registered; the catch keeps onPause
        // going so super.onPause still runs.
        try {
            unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {

        }

        super.onPause()
    }

    /**
     * Holds the minor of the first beacon in the latest broadcast, or 0 when there is none.
     */
    internal var minor: Int = 0

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing "book_list" extra leaves beacons null, and the resulting exception is
            // caught below, which sets minor to 0.
            val beacons = intent.getParcelableArrayListExtra<iBeacon>("book_list")
            try {
                // Only the first entry counts: for beacons with minors 5 and 9, the label shows 5.
                if (beacons.size == 0) minor = 0 else {
                    minor = beacons[0].minor
                }
            } catch (e: Exception) {
                minor = 0
                e.printStackTrace()
            }

            (findViewById<View>(R.id.shop_test) as TextView).text = "当前minor : $minor"
        }
    }

}
