/*
 * Shows one payment page whose heading and resident both come from intent extras, filling in the
 * resident's name and a building-unit address line.
 */
package com.soltedor.org.community.residence

import android.content.Intent
import android.widget.TextView

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.community.model.ResidenceModel

class PayMoneyActivity : BaseActivity() {
    /**
     * This default is replaced in initDefaultData by the "title" extra.
     */
    var title="缴费"
    var residenceModel: ResidenceModel = ResidenceModel()
    override fun setRootView() {
        setContentView(R.layout.activity_community_paymoney)
    }


    override fun initDefaultData(intent: Intent) {
        title=intent.getStringExtra("title")
        residenceModel= intent.getParcelableExtra("residenceModel")
    }


    override fun initView() {
        initTitleView()
        titleLayout.setDefault(title)
        findViewById<TextView>(com.soltedor.org.R.id.name02).setText(residenceModel.name)
        // The parts are joined with a dash, so building "3" and unit "501" show as "3-501".
        findViewById<TextView>(com.soltedor.org.R.id.address02).setText("${residenceModel.buliding}-${residenceModel.residenceNo}")
    }

    override fun getData() {
    }
}
