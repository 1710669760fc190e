/*
 * Shows the parking fee for one plate number. initDefaultData reads the plate from the intent, and
 * initView binds the views and the pay button. getData then shows the plate and calls getCarData,
 * which posts the plate and cardCode to the order endpoint. The reply is parsed into a
 * ParkPayModel, and setViewData fills the amount, time, points and coupon views from it. getData
 * depends on carnum already having been set by initDefaultData.
 */
package com.soltedor.org.park

import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.app.CcViewInject
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.park.model.ParkPayModel
import com.soltedor.org.stopcar.CouponAcivity
import com.soltedor.org.stopcar.PointActivity

class ParkPayActivity:BaseActivity(),View.OnClickListener{
    /**
     * Holds the loading dialog. It is stored from showLoadDialog and handed to the HttpHandler of
     * the same request.
     */
    var dialog: Dialog? = null
    internal var park_count: TextView?=null
    internal var park_money: TextView?=null
    internal var park_starttime: TextView?=null
    internal var park_endtime: TextView?=null
    internal var park_activities: TextView?=null
    internal var park_coupon: TextView?=null
    internal var park_point: TextView?=null
    internal var park_pay: TextView?=null
    internal var parkpay_layout1: LinearLayout?=null
    internal var parkpay_layout2: LinearLayout?=null
    internal var parkpay_layout3:ImageView?=null
    internal var park_point_layout: LinearLayout?=null //积分
    internal var park_coupon_layout: LinearLayout?=null //优惠劵

    /**
     * Starts empty. It is replaced by the intent extra, shown in park_count and sent as carNumber.
     */
    internal var carnum:String="" //车牌号
    override fun setRootView() {
        setContentView(R.layout.activity_parkpay)
    }

    override fun initView() {
        initTitleView(0, null)
        titleLayout.setDefault("停车缴费")
        StatusBarCompat.compatByColorId(this,R.color.title_bg)
        park_count=findViewById<View>(R.id.park_count) as TextView
        park_money=findViewById<View>(R.id.park_money) as TextView
        park_starttime=findViewById<View>(R.id.park_starttime) as TextView
        park_endtime=findViewById<View>(R.id.park_endtime) as TextView
        park_activities=findViewById<View>(R.id.park_activities) as TextView
        park_coupon=findViewById<View>(R.id.park_coupon) as TextView
        park_point=findViewById<View>(R.id.park_point) as TextView
        park_pay=findViewById<View>(R.id.park_pay) as TextView
        parkpay_layout1=findViewById<View>(R.id.parkpay_layout1) as LinearLayout
        parkpay_layout2=findViewById<View>(R.id.parkpay_layout2) as LinearLayout
        parkpay_layout3=findViewById<View>(R.id.parkpay_layout3) as ImageView
        park_point_layout=findViewById<View>(R.id.park_point_layout) as LinearLayout
        park_coupon_layout=findViewById<View>(R.id.park_coupon_layout) as LinearLayout
        park_point_layout!!.setOnClickListener(null)
        park_coupon_layout!!.setOnClickListener(null)
     // 支付
        findViewById<TextView>(R.id.pay_btn).setOnClickListener { showToast("功能正在建设中") }
    }

    override fun getData() {
            // The plate is shown before the request starts, so it stays visible even if the
            // request fails.
            park_count!!.text=carnum
        getCarData()
    }

    fun getCarData(){
        dialog = commomUtil.showLoadDialog(dialog)
        // Mode.Object together with setClass parses the reply as a single ParkPayModel.
        // setIsShowError(false) is passed on the handler, and errors are toasted in hasError(msg)
        // instead.
        HttpUtils()
                .setUrl("http://wechat.parking.example:8080/app/api/park/createOrderByCarNumber")
                .setParams("cardCode",cardCode,"carNumber",carnum)
                .setMode(HttpUtils.Mode.Object)
                .setClass(ParkPayModel::class.java)
                .post(object :HttpHandler(dialog) {
                    override fun hasError(msg: Message) {
                        super.hasError(msg)
                        if (msg.what == HttpHandler.Result_error) {
                            // Server errors are toasted only when arg1 is -1, using the text of
                            // msg.obj. Other codes show nothing here beyond what super does.
                            if (msg.arg1 == -1) {
                                Log.e("com.tangtown","1")
                                CcViewInject.toast(msg.obj.toString())
                            }
                        } else if (msg.what == HttpHandler.Result_error_local) {
                            // Local errors toast the inherited errorCode value.
                            CcViewInject.toast(errorCode.toString())
                        }
                    }

                    override fun hasError() {
                    }

                    override fun hasNoData() {
                    }

                    override fun dealMessage(msg: Message) {
                        // The !! in the next line throws if getObject returns null.
                        var parkPayModel:ParkPayModel? = getObject(msg) as ParkPayModel?
                        setViewData(parkPayModel!!)
                    }
                }.setIsShowError(false))
    }

    fun setViewData(parkPayModel: ParkPayModel){
        // Reveals the two detail layouts and hides the image.
        parkpay_layout1!!.visibility=View.VISIBLE
        parkpay_layout2!!.visibility=View.VISIBLE
        parkpay_layout3!!.visibility=View.GONE
        // The amount is divided by 100 for display, so 1500 shows as ¥15. Whether a remainder is
        // kept depends on the type that getTotalAmount returns.
        park_money!!.text="¥"+parkPayModel.getTotalAmount()/100
        park_pay!!.text= "待支付："+"¥"+parkPayModel.getTotalAmount()/100+"元"
        park_starttime!!.text=parkPayModel.getEnterTime()
        park_endtime!!.text=parkPayModel.getQueryTime()
        // The discount and coupon texts are fixed. Only the points come from the user info held by
        // commomUtil.
        park_activities!!.text="线上支付立减0元"
        park_point!!.text= commomUtil.userInfo.validCent+"积分"
        park_coupon!!.text="0张"
    }


    override fun initDefaultData(intent: Intent) {
        // The caller must put a "CarNum" extra. A missing one throws when it is assigned to this
        // non-null field.
        carnum=intent.getStringExtra("CarNum")
    }


    override fun onClick(v: View?) {
        if (v==park_point_layout){  // 积分
            var intent:Intent = Intent(this,PointActivity::class.java)
            // Fixed strings are passed as paymoney and paypoint, along with the plate numbers.
            intent.putExtra("paymoney","1000")//支付现金
            intent.putExtra("paypoint","5000")
            intent.putExtra("plateNums",carnum)
            startActivity(intent)
        }else if(v==park_coupon_layout){ // 优惠劵
            // Opens the coupon screen with no extras.
            startActivity(Intent(baseContext,CouponAcivity::class.java))
        }
    }
}
