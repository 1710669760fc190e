/*
 * Shows a banner image passed in the launch intent and, after a half-second delay, starts a
 * three-second countdown on the exit button that opens MainActivity when it ends or when the
 * button is tapped. initView reads bannerModel with !!, so initDefaultData must have stored it
 * first. finish is overridden to cancel the timer, so a tap followed by finishing does not later
 * fire onFinish.
 */
package com.soltedor.org.splash

import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.widget.Button
import android.widget.ImageView

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.main.MainActivity
import com.soltedor.org.main.model.BannerModel

class BannerActivity : BaseActivity() {

    var mc: MyCount? = null

    var bannerModel: BannerModel? = null

    override fun setRootView() {
        setContentView(R.layout.activity_main_banner)
    }

    override fun initView() {
        imageViewUtil.display(bannerModel!!.image, findViewById<ImageView>(R.id.banner))

        Handler().postDelayed({
            // If the activity began finishing during the 500 ms wait, no click handler or timer is
            // set up for a closing screen.
            if (isFinishing) return@postDelayed
            findViewById<Button>(R.id.exit).setOnClickListener {
                val intent = Intent(this@BannerActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }

            // 3000 ms total with a tick every 1000 ms; the init block shows 3000 / 1000 = 3 before
            // the first tick, and each tick shows the remaining milliseconds divided down to whole
            // seconds.
            mc = MyCount(3000, 1000)
            mc!!.start()
        }, 500)
    }

    override fun getData() {

    }

    override fun initDefaultData(intent: Intent) {
        bannerModel = intent.getParcelableExtra("bannerModel")
    }

    inner class MyCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        init {
            // The button text is set on construction so the count shows before start() produces
            // the first tick.
            findViewById<Button>(R.id.exit).text = "跳过" + (millisInFuture / 1000).toString() + "s"
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(R.id.exit).text = "跳过" + (millisUntilFinished / 1000).toString() + "s"
        }

        override fun onFinish() {
            val intent = Intent(this@BannerActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Cancelling first stops a pending countdown from starting MainActivity again after the exit
     * button has already navigated and finished.
     */
    override fun finish() {
        mc?.cancel()
        super.finish()
    }
}
