/*
 * Runs the purchase of one discount coupon: the coupon arrives as a ShopDetailModel in the
 * launching Intent, its name and price are shown, and the user picks a payment row and confirms.
 * Confirming with the zfb row selected makes two chained POSTs: the first creates a coupon order
 * and returns its number, and the second sends that number with the amount in cents and returns an
 * alipayInfo string. That string goes to AliPayUtil on a pool thread, and the result comes back
 * through handlerUI on the main thread. The shared field code holds the selected row between taps
 * and the confirm button.
 */
package com.soltedor.org.discount

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.app.CcViewInject
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.base.util.ThreadPoolUtils
import com.soltedor.org.park.model.PayDetailModel
import com.soltedor.org.shop.model.ShopDetailModel

import qqkj.qqkj_library.pay.alipay.AliPayUtil

class DisCountPayMentActivity : BaseActivity() {

    internal var payment_second_platenum: TextView? = null
    internal var payment_second_daizhifu: TextView? = null
    internal var payment_second_button: Button? = null
    internal var pay_weixin_img: ImageView? = null
    internal var pay_zhifubao_img: ImageView? = null
    internal var pay_weixin: RelativeLayout? = null
    internal var pay_zhifubao: RelativeLayout? = null
    /**
     * Selected row: 1 means the zfb row and is the starting value, 0 means the weixin row, and -1
     * means none; onClick updates it and checkPay branches on it.
     */
    internal var code = 1

    /**
     * Bound to the main looper so work finished on a ThreadPoolUtils thread can post back before
     * it touches dialogs, shows toasts or calls finish.
     */
    internal var handlerUI: Handler = Handler(Looper.getMainLooper())

    override fun setRootView() {
        setContentView(R.layout.activity_discount_payment)
    }

    override fun initView() {

        initTitleView(0, null)
        titleLayout.setDefault("支付")
        StatusBarCompat.compat(this)
        payment_second_platenum = findViewById(R.id.payment_second_platenum) as TextView
        payment_second_daizhifu = findViewById(R.id.payment_second_daizhifu) as TextView
        payment_second_button = findViewById(R.id.payment_second_button) as Button
        pay_weixin_img = findViewById(R.id.pay_weixin_imgs) as ImageView
        pay_zhifubao_img = findViewById(R.id.pay_zfb_imgs) as ImageView
        pay_weixin = findViewById(R.id.pay_weixin) as RelativeLayout
        pay_zhifubao = findViewById(R.id.pay_zfb) as RelativeLayout

        payment_second_button!!.setOnClickListener(myOnClickListener())
        pay_weixin!!.setOnClickListener(myOnClickListener())
        pay_zhifubao!!.setOnClickListener(myOnClickListener())

    }

    /**
     * Set only by initDefaultData. Later reads use !!, so the Intent must carry a ShopDetailModel
     * under "shopDetailModel" or the screen crashes.
     */
    internal var discountPayModel: ShopDetailModel? = null

    override fun getData() {
        refreshData()
    }

    /**
     * Needs initView to have bound the views and initDefaultData to have set the model first,
     * because every access here uses !!.
     */
    private fun refreshData() {
        payment_second_platenum!!.text = discountPayModel!!.couponName
        payment_second_daizhifu!!.text = "¥${discountPayModel!!.nowPrice}"
        payment_second_button!!.text = "确认支付¥${discountPayModel!!.nowPrice}"
    }

    override fun initDefaultData(intent: Intent) {
        discountPayModel = intent.getParcelableExtra("shopDetailModel") as ShopDetailModel?
    }


    /**
     * One stateless instance is created for each view; all state lives in the outer field code.
     */
    private inner class myOnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.pay_weixin //微信
                -> if (code == 0) {
                    code = -1
                    pay_weixin_img!!.visibility = View.GONE
                    pay_zhifubao_img!!.visibility = View.GONE
                } else {
                    code = 0
                    pay_weixin_img!!.visibility = View.VISIBLE
                    pay_zhifubao_img!!.visibility = View.GONE
                }
                R.id.pay_zfb //支付宝
                -> if (code == 1) {
                    code = -1
                    pay_weixin_img!!.visibility = View.GONE
                    pay_zhifubao_img!!.visibility = View.GONE
                } else {
                    code = 1
                    pay_weixin_img!!.visibility = View.GONE
                    pay_zhifubao_img!!.visibility = View.VISIBLE
                }
                R.id.payment_second_button -> //确认支付
                {
                    // A value of -1 stops the purchase with a toast, so checkPay only ever sees 0
                    // or 1.
                    if (code == -1) {
                        commomUtil.showToast("请选择支付方式")
                    } else {
                        checkPay()

                    }
                }
            }
        }

    }

    private fun checkPay() {

        if (code == 1) {//支付宝支付
            zfbPayThread()

        } else if (code == 0) {//微信

        }
    }


    var dialog: Dialog? = null
    /**
     * When isShow is true, the loading dialog is attached to the handler before the request is
     * sent. The order number named by setResultCode is read from msg.obj in the handler's
     * dealMessage.
     */
    fun getOrderModel(isShow: Boolean, httpHandler: HttpHandler) {
        if (isShow) {
            dialog = commomUtil.showLoadDialog(dialog)
            httpHandler.setDialog(dialog)
        }

        HttpUtils().setUrl("http://api.shop.example:8080/app/api/coupon/addUserCouponOrder")
                .setParams("memberId", commomUtil.getUserInfoValue("id"), "couponId", discountPayModel!!.couponId)
                .setMode(HttpUtils.Mode.SingleParams)
                .setResultCode("couponOrderNo")
                .post(httpHandler)

    }

    internal var dialog2: Dialog? = null
    internal var payDetailRequest: MutableList<PayDetailModel> = mutableListOf()

    private fun zfbPayThread() {
        getOrderModel(true, object : HttpHandler() {

            override fun dealMessage(msg: Message) {
                val couponOrderNo = msg.obj.toString()
                // Cleared on each order result so that retries do not pile up entries in the list
                // that is sent.
                payDetailRequest.clear()
                // The amount is sent in whole cents. For example, a nowPrice of 12.5 becomes 1250,
                // and 9.99 becomes 999 after rounding.
                val i = Math.round(discountPayModel!!.nowPrice * 100).toInt()
                val payDetail = PayDetailModel(1, i)

                payDetailRequest.add(payDetail)

                // This second dialog stays up through the payment call because
                // setIsSuccessDisMiss(false) is set on this request. It is dismissed explicitly in
                // the main-thread block below.
                dialog2 = commomUtil.showLoadDialog(dialog2)

                HttpUtils().setUrl("http://api.shop.example:8080/app/api/coupon/onlinePay")
                        .setParams("couponOrderNo", couponOrderNo, "payDetail", payDetailRequest)
                        .setMode(HttpUtils.Mode.SingleParams)
                        .setResultCode("alipayInfo")
                        .post(object : HttpHandler() {
                            override fun dealMessage(msg: Message) {
                                val alipayInfo = msg.obj.toString()
                                // The AliPayUtil call is run on the pool rather than on the
                                // calling thread. Its result is posted back through handlerUI.
                                ThreadPoolUtils.execute(Runnable {
                                    val payResult = AliPayUtil.getIns(this@DisCountPayMentActivity)._get_alipay(alipayInfo)
                                    handlerUI.post(Runnable {
                                        dialog2?.dismiss()
                                        if (payResult.paySuccess) {
                                            showToast("支付成功")
                                            // Sends the "finishPayDis" broadcast before finish, so
                                            // any receiver registered for that action can react to
                                            // the successful payment.
                                            sendBroadcast(Intent("finishPayDis"))
                                            finish()
                                        } else {
                                            CcViewInject.toast(payResult.memo)
                                        }
                                    })

                                })

                            }

                            override fun hasNoData() {

                            }

                            override fun hasError() {

                            }

                        }.setIsSuccessDisMiss(false).setDialog(dialog2))
            }

            override fun hasNoData() {

            }

            override fun hasError() {

            }


        })


    }


}
