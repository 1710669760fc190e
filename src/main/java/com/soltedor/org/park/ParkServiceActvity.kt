/*
 * Runs the parking screen, where the user builds a plate number in eight character slots, saves
 * it, and jumps to coupons, scanning or history. Tapping a slot underlines it and opens a
 * CarNumberChooseWindow at that slot's tag index. Confirming joins the window's result and posts
 * it to addMemberCar. On success the screen reloads the saved-plate grid through getCarNum and
 * requests an order through getCarData, which then opens ParkPayActivity. listText,
 * defaultPosition and popWindow are shared state, and popWindow is rebuilt after every plate-list
 * load.
 */
package com.soltedor.org.park

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Message
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.app.CcBroadcastReceiver
import com.soltedor.org.base.circle.app.CcViewInject
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.park.adapter.AddcarAdapter
import com.soltedor.org.park.dialog.CarNumberChooseWindow
import com.soltedor.org.park.model.AddcarModel
import com.soltedor.org.park.model.ParkPayModel
import com.soltedor.org.park.parkcoupon.ParkCouponActivity
import com.soltedor.org.park.parkhistory.ParkHistoryActivity
import com.soltedor.org.scan.StopCarMyCaptureActivity

/**
 * Handles its own clicks: onClick dispatches by comparing the clicked view against the eight slot
 * views and the four action fields.
 */
class ParkServiceActvity : BaseActivity(), View.OnClickListener {

    internal var addcar_queding: TextView? = null
    internal var pack_coupon: LinearLayout? = null
    internal var park_scan: LinearLayout? = null
    internal var pack_park: LinearLayout? = null
    internal var addcarModel: AddcarModel? = null
    internal var addcarAdapter: AddcarAdapter? = null
    internal var addcar_listview: GridView? = null
    internal var park_count: TextView? = null//总车位
    internal var popWindow: CarNumberChooseWindow? = null
    internal var pack_scroll: ScrollView? = null
    var dialog: Dialog? = null

    override fun setRootView() {
        setContentView(R.layout.activity_packservice)
    }

    override fun initView() {
        initTitleView(0, null)
        titleLayout.setDefault("我的停车")
        StatusBarCompat.compatByColorId(this, R.color.title_bg)

        pack_coupon = findViewById(R.id.pack_coupon) as LinearLayout
        park_scan = findViewById(R.id.park_scan) as LinearLayout
        pack_park = findViewById(R.id.pack_park) as LinearLayout
        addcar_queding = findViewById(R.id.addcar_queding) as TextView
        park_count = findViewById(R.id.park_count) as TextView
        addcar_listview = findViewById(R.id.addcar_listview) as GridView
        pack_scroll = findViewById(R.id.pack_scroll) as ScrollView

        addcar_queding!!.setOnClickListener(this)
        pack_coupon!!.setOnClickListener(this)
        park_scan!!.setOnClickListener(this)
        pack_park!!.setOnClickListener(this)
        // The fetch starts before listText is filled. Its callback rebuilds popWindow from
        // whatever listText holds when the response is handled.
        getCarNum()

        listText.add(findViewById(R.id.addcar_text_1) as TextView)
        listText.add(findViewById(R.id.addcar_text_2) as TextView)
        listText.add(findViewById(R.id.addcar_text_3) as TextView)
        listText.add(findViewById(R.id.addcar_text_4) as TextView)
        listText.add(findViewById(R.id.addcar_text_5) as TextView)
        listText.add(findViewById(R.id.addcar_text_6) as TextView)
        listText.add(findViewById(R.id.addcar_text_7) as TextView)
        listText.add(findViewById(R.id.addcar_text_8) as TextView)
        listText.forEach { it.setOnClickListener(this) }
        // post defers building the popup to the view's message queue, so it runs after initView
        // has registered all eight slots in listText.
        findViewById<View>(R.id.addcar_lunear).post {
            popWindow = CarNumberChooseWindow(this@ParkServiceActvity, findViewById(R.id.addcar_lunear) as LinearLayout?, listText, defaultPosition)
        }
    }

    override fun getData() {
        // The total-space counter is only ever set to "0" here.
        park_count!!.text = "0"
    }

    var supportDrawable1: Drawable? = null
    /**
     * Holds one entry per slot, eight in all. It is passed unchanged to every
     * CarNumberChooseWindow this screen creates.
     */
    var defaultPosition: ArrayList<Int> = arrayListOf(12, 2, -1, -1, -1, -1, -1, -1)
    var listText: ArrayList<TextView> = ArrayList()

    override fun initDefaultData(intent: Intent) {
        supportDrawable1 = ContextCompat.getDrawable(baseContext, R.mipmap.short_line)
        // setCompoundDrawables draws with the drawable's existing bounds, so they are fixed to the
        // intrinsic size once here, before any slot click uses it.
        supportDrawable1!!.setBounds(0, 0, supportDrawable1!!.intrinsicWidth, supportDrawable1!!.intrinsicHeight)
    }

    override fun onClick(view: View) {
        when (view) {
            // Any of the eight slot views lands here. Each slot's tag must parse as an Int, or
            // Integer.parseInt throws on the click.
            findViewById<View>(R.id.addcar_text_1), findViewById<View>(R.id.addcar_text_2), findViewById<View>(R.id.addcar_text_3), findViewById<View>(R.id.addcar_text_4), findViewById<View>(R.id.addcar_text_5), findViewById<View>(R.id.addcar_text_6), findViewById<View>(R.id.addcar_text_7), findViewById<View>(R.id.addcar_text_8) -> {
                // Only the clicked slot keeps the underline drawable and all others are cleared.
                // For example, tapping slot 3 removes the underline from slots 1, 2 and 4–8.
                listText.forEach {
                    if (it == view) {
                        it.setCompoundDrawables(null, null, null, supportDrawable1)
                    } else {
                        it.setCompoundDrawables(null, null, null, null)
                    }
                }
                popWindow!!.showPopupWindow(findViewById(R.id.addcar_lunear) as LinearLayout?, Integer.parseInt(view.tag.toString()))
            }
            addcar_queding -> {//确定   添加车牌
                popWindow!!.result.let {
                    var resultNum = ""
                    // Every entry except the last must pass checkNotEmpty, so the final character
                    // is optional. With eight entries and only the last empty, seven characters
                    // are joined. An empty entry at index 3 shows the toast, and return exits
                    // onClick entirely, because forEachIndexed is inline.
                    it.forEachIndexed { index, s ->
                        if (index < it.size - 1 && !CcStringUtil.checkNotEmpty(s)) {
                            showToast("请输入完整车牌号！")
                            return
                        }
                        resultNum += s
                    }
                    // A one-entry result that is empty gets past the loop but yields an empty
                    // string, so nothing is posted.
                    if (CcStringUtil.checkNotEmpty(resultNum)) {
                        bindCarNum(resultNum)
                    }
                }
            }

            pack_coupon -> {//停车券
                startActivity(Intent(baseContext, ParkCouponActivity::class.java))
            }
            park_scan -> {
                startActivity(Intent(baseContext, StopCarMyCaptureActivity::class.java))

            }
            pack_park -> {//停车记录
                startActivity(Intent(baseContext, ParkHistoryActivity::class.java))
            }
        }
    }

    private fun bindCarNum(carnum: String) {
        HttpUtils()
                .setUrl("http://api.mall.example:8080/mall/api/car/addMemberCar")
                .setParams("cardCode", cardCode, "carNumber", carnum)
                .setMode(HttpUtils.Mode.Flag)
                .post(object : HttpHandler() {

                    // Once the plate is bound, two independent requests start: one refreshes the
                    // saved-plate list and one creates an order for the same plate.
                    override fun dealMessage(msg: Message) {
                        getCarNum()
                        getCarData(carnum)
                    }

                    override fun hasError() {}

                    override fun hasNoData() {}
                })
    }

    override fun registerReceivers() {
        super.registerReceivers()
        // Both broadcasts are subscribed with empty handlers, so receiving them currently has no
        // effect on this screen.
        addReceivers("CarnumberPopwindowClickTempData", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context, intent: Intent, msg: Message) {
            }
        })
        addReceivers("CarnumberPopwindowClickTempData2", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context, intent: Intent, msg: Message) {
            }
        })
    }

    //获取添加的快捷停车车牌
    fun getCarNum() {
        HttpUtils()
                .setUrl("http://api.mall.example:8080/mall/api/car/getMemberCar")
                .setParams("cardCode", cardCode)
                .setMode(HttpUtils.Mode.List)
                .setClass(AddcarModel::class.java)
                .post(object : HttpHandler() {

                    override fun dealMessage(msg: Message) {
                        // The handler returns the parsed list that setClass and Mode.List
                        // configured. It is cast to List<AddcarModel> for the adapter.
                        val model = getList<AddcarModel>(msg) as List<AddcarModel>
                        addcarAdapter = AddcarAdapter(this@ParkServiceActvity, model)
                        // A new adapter replaces the old one on each load, so the grid always
                        // shows the latest server list.
                        addcar_listview!!.adapter = addcarAdapter

                        (findViewById(R.id.addcar_text_3) as TextView).setText("")
                        (findViewById(R.id.addcar_text_4) as TextView).setText("")
                        (findViewById(R.id.addcar_text_5) as TextView).setText("")
                        (findViewById(R.id.addcar_text_6) as TextView).setText("")
                        (findViewById(R.id.addcar_text_7) as TextView).setText("")
                        (findViewById(R.id.addcar_text_8) as TextView).setText("")

                        // Slots 3–8 were just cleared while slots 1 and 2 keep their text. The
                        // popup is then rebuilt over the same listText and defaultPosition,
                        // replacing any earlier window.
                        popWindow = CarNumberChooseWindow(this@ParkServiceActvity, findViewById(R.id.addcar_lunear) as LinearLayout?, listText, defaultPosition)
                    }

                    override fun hasError() {}

                    override fun hasNoData() {}
                })
    }

    //获取订单信息
    fun getCarData(carnum: String) {
        // The previous dialog reference is passed back in, and the result is also handed to the
        // HttpHandler below.
        dialog = commomUtil.showLoadDialog(dialog)
        HttpUtils()
                .setUrl("http://api.mall.example:8080/mall/api/park/createOrderByCarNumber")
                .setParams("cardCode", cardCode, "carNumber", carnum)
                .setClass(ParkPayModel::class.java)
                .setMode(HttpUtils.Mode.Object)
                .post(object : HttpHandler(dialog) {

                    // The order request succeeded, so the plate is passed on as the "CarNum" extra
                    // for ParkPayActivity.
                    override fun dealMessage(msg: Message) {
                        showToast("添加车牌成功！")
                        val intent = Intent()
                        intent.setClass(baseContext, ParkPayActivity::class.java)
                        intent.putExtra("CarNum", carnum)
                        this@ParkServiceActvity.startActivity(intent)
                    }


                    override fun hasError(msg: Message) {
                        super.hasError(msg)
                        // msg.what separates server-reported errors (Result_error) from local
                        // parsing errors (Result_error_local). A server error shows msg.obj only
                        // when arg1 is -1. A local error shows errorCode.
                        if (msg.what == Result_error) {//解析 服务器返回的错误码
                            if (msg.arg1 == -1) {//后台在执行操作时 返回的错误
                                Log.e("com.tangtown", "1")
                                CcViewInject.toast(msg.obj.toString())
                            }

                        } else if (msg.what == Result_error_local) {//解析 解析数据的错误码
                            CcViewInject.toast(errorCode.toString())
                        }

                    }

                    override fun hasError() {

                    }

                    override fun hasNoData() {
                    }

                }.setIsShowError(false))


    }


}
