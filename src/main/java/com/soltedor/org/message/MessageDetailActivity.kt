/*
 * Shows one message passed in through the launching Intent and, for coupon notes, offers a button
 * that leads on to a coupon screen. getData dereferences messageModel with !!, so initDefaultData
 * must have read the "messageModel" parcelable extra first. When linkType is 1, the button first
 * posts a lookup to the server and opens the request detail screen only if the returned coupon is
 * not overdue. Any other linkType opens the coupon list directly. The screen also closes itself
 * whenever a "refreshMessageActivity" broadcast arrives.
 */
package com.soltedor.org.message

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.TextView

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.app.CcBroadcastReceiver
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.coupon.MineCouponActivity
import com.soltedor.org.message.model.MessageModel
import com.soltedor.org.myfriend.AskForCouponInformationActivity
import com.soltedor.org.myfriend.model.AskForCouponModel

import org.jetbrains.anko.startActivity

class MessageDetailActivity : BaseActivity() {
    /**
     * Filled from the "messageModel" extra; every later use asserts it is non-null.
     */
    var messageModel : MessageModel? = null
    override fun setRootView() {
        setContentView(R.layout.activity_message_detail)
    }

    override fun initView() {
        initTitleView()
        titleLayout.setDefault("我的消息")
    }

    override fun getData() {
        findViewById<TextView>(R.id.msgTitle).text = messageModel!!.typeName
        findViewById<TextView>(R.id.regTime).text = messageModel!!.regTime
        findViewById<TextView>(R.id.msgContent).text = messageModel!!.content
        // Only noteType 2 reveals the goDetail button; for other types it keeps the visibility set
        // in the layout.
        if(messageModel!!.noteType == 2){
            findViewById<TextView>(R.id.goDetail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.goDetail).setOnClickListener {
                // linkType 1 needs a server lookup before navigating; any other value goes
                // straight to the coupon list.
                if(messageModel!!.linkType == 1){
                    getCoupon()
                }else
                    startActivity<MineCouponActivity>()
            }
        }
    }
    fun getCoupon(){
        // Sends cardCode, which is not assigned in this class, and the message's noteId, and has
        // the response parsed as a single AskForCouponModel object.
        HttpUtils().setUrl("http://mall.example:8080/app/api/note/getAskForCouponNoteDetail")
                .setParams("cardCode",cardCode,"noteId",messageModel!!.noteId)
                .setMode(HttpUtils.Mode.Object).setClass(AskForCouponModel::class.java)
                .post(object : HttpHandler(){
                    override fun dealMessage(msg: Message) {
                        // A null parsed result throws at the isOverDue check below.
                        val askForCouponModelss = getObject(msg) as AskForCouponModel?
                        if(askForCouponModelss!!.isOverDue){
                            showToast("该优惠券已过期！")
                        }else{
                            // Forwards both the original message and the fetched coupon model to
                            // the next screen.
                            startActivity(
                                    Intent(this@MessageDetailActivity,
                                            AskForCouponInformationActivity::class.java)
                                            .putExtra("messageModel",messageModel)
                                            .putExtra("AskForCouponModel",askForCouponModelss)
                            )
                        }
                    }

                    // Empty and error responses do nothing, so the user stays here with no
                    // feedback.
                    override fun hasNoData() {}

                    override fun hasError() {}

                })
    }

    override fun initDefaultData(intent: Intent) {
        // getParcelableExtra returns null when the extra is absent, which getData's !! would then
        // hit.
        messageModel = intent.getParcelableExtra("messageModel")
    }

    override fun registerReceivers() {
        super.registerReceivers()
        // Any "refreshMessageActivity" broadcast finishes this screen, whatever its payload.
        addReceivers("refreshMessageActivity",object : CcBroadcastReceiver(){
            override fun onReceived(context: Context, intent: Intent, msg: Message) {
                finish()
            }

        })
    }
}
