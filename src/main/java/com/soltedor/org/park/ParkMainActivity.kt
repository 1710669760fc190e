/*
 * Shows the parking home screen. The base class hooks set the layout, then the title and status
 * bar, and getData fills the count view with a fixed value. onBtnClick opens the car-park lookup
 * screen.
 */
package com.soltedor.org.park

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.circle.view.viewgroup.CcLinearLayout

class ParkMainActivity : BaseActivity() {
    override fun setRootView() {
        setContentView(R.layout.activity_park)
    }

    override fun initView() {
        initTitleView()
        StatusBarCompat.compat(this)
        titleLayout.setDefault("停车")
    }

    override fun initDefaultData(intent: Intent?) {
    }

    override fun getData() {
        findViewById<TextView>(R.id.park_count).text = "458"
    }

    fun onBtnClick(v: View?) {
        // The clicked view is compared by identity against each layout, which is looked up by id
        // again on every click.
        if (v == findViewById<CcLinearLayout>(R.id.lin_lookfor)) { //查找停车场
            startActivity(Intent(baseContext, ParkCountLookForActivity::class.java))
        } else if (v == findViewById<CcLinearLayout>(R.id.lin_addcar)) {//绑定新车

        }
    }
}
