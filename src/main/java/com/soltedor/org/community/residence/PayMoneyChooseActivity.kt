/*
 * Lets a bound resident pick one of three property fee types. Each option opens PayMoneyActivity
 * with its own title and forwards the same ResidenceModel it received. The activity registers
 * itself as the click listener and tells the options apart by comparing the clicked view.
 */
package com.soltedor.org.community.residence

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.community.model.ResidenceModel

class PayMoneyChooseActivity:BaseActivity(), View.OnClickListener {

    /**
     * Null until initDefaultData runs. initView dereferences it with !!, so a missing
     * "residenceModel" extra throws there.
     */
    var residenceModel: ResidenceModel?= null
    override fun setRootView() {
        setContentView(R.layout.activity_community_paymoney_choose)
    }

    override fun initDefaultData(intent: Intent) {
        residenceModel= intent.getParcelableExtra("residenceModel")
    }


    override fun initView() {
        initTitleView()
        titleLayout.setDefault("物业缴费")
        findViewById<TextView>(com.soltedor.org.R.id.name01).setText(residenceModel!!.name)
        // Unlike the payment page, no separator is used: building "3" and unit "501" show as
        // "3501".
        findViewById<TextView>(com.soltedor.org.R.id.address).setText("${residenceModel!!.buliding}${residenceModel!!.residenceNo}")
        // All three options share this activity as their listener, so onClick must tell them
        // apart.
        listOf(R.id.money1, R.id.money2, R.id.money3).forEach { findViewById<View>(it).setOnClickListener(this) }

    }

    override fun getData() {
    }

    override fun onClick(v: View?) {
        // The when compares v with each looked-up view by equality. Only the three option views
        // start an activity, and any other view falls through doing nothing.
        when(v){
            findViewById<LinearLayout>(com.soltedor.org.R.id.money1)->{startActivity(Intent(baseContext,PayMoneyActivity::class.java).putExtra("title","物业费").putExtra("residenceModel",residenceModel))}
            findViewById<LinearLayout>(com.soltedor.org.R.id.money2)->{startActivity(Intent(baseContext,PayMoneyActivity::class.java).putExtra("title","电梯费").putExtra("residenceModel",residenceModel))}
            findViewById<LinearLayout>(com.soltedor.org.R.id.money3)->{startActivity(Intent(baseContext,PayMoneyActivity::class.java).putExtra("title","垃圾费").putExtra("residenceModel",residenceModel))}
        }

    }
}
