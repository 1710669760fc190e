/*
 * Collects a resident's name, phone, building and unit number and stores them as a ResidenceModel
 * with Paper under the key from the "residecenCode" extra. It then opens a payment screen chosen
 * by the "viewId" extra and closes itself. The click handler reads both values that
 * initDefaultData sets from the intent.
 */
package com.soltedor.org.community.residence

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.community.model.ResidenceModel

import io.paperdb.Paper

//小区绑定信息
class AddResidenceActivity : BaseActivity() {

    /**
     * Stays 0 if the intent has no "viewId". Zero is never a valid resource id, so neither branch
     * below matches and the form only saves and closes.
     */
    var viewId:Int=0
    var residecenModel: ResidenceModel = ResidenceModel()
    override fun setRootView() {
        setContentView(R.layout.activity_community_residence_add)
    }

    var residecenCode:String=""
    override fun initDefaultData(intent: Intent) {
        viewId=intent.getIntExtra("viewId", viewId)
        residecenCode=intent.getStringExtra("residecenCode")
    }

    override fun initView() {
        initTitleView()
        titleLayout.setDefault("绑定户号")
        findViewById<Button>(com.soltedor.org.R.id.button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The && chain short-circuits, so fields are checked in the order name, phone,
                // building, unit, and no check after the first failing one runs.
                if(CcStringUtil.checkNotEmpty(findViewById<EditText>(com.soltedor.org.R.id.name).text,"请输入姓名") &&
                        CcStringUtil.checkNotEmpty(findViewById<EditText>(com.soltedor.org.R.id.phone).text,"请输入手机号") &&
                        CcStringUtil.checkNotEmpty(findViewById<EditText>(com.soltedor.org.R.id.building).text,"请输入区域楼栋") &&
                        CcStringUtil.checkNotEmpty(findViewById<EditText>(com.soltedor.org.R.id.residenceNo).text,"请输入楼层户号")){
                    residecenModel.name=findViewById<EditText>(com.soltedor.org.R.id.name).text.toString()
                    residecenModel.phone=findViewById<EditText>(com.soltedor.org.R.id.phone).text.toString()
                    residecenModel.buliding=findViewById<EditText>(com.soltedor.org.R.id.building).text.toString()
                    residecenModel.residenceNo=findViewById<EditText>(com.soltedor.org.R.id.residenceNo).text.toString()
                    // The write happens before navigation, so the record is stored even when no
                    // branch below matches. A second binding with the same code overwrites the
                    // earlier entry.
                    Paper.book().write(residecenCode,residecenModel)
                    showToast("绑定成功")
                    // The community_life entry goes straight to one payment page titled as the
                    // heating fee. The community_property entry goes to the chooser of property
                    // fees.
                    when(viewId){
                        com.soltedor.org.R.id.community_life->{
                            startActivity(Intent(baseContext,PayMoneyActivity::class.java).putExtra("residenceModel",residecenModel).putExtra("title","供暖费"))
                        }
                        com.soltedor.org.R.id.community_property->{
                            startActivity(Intent(baseContext,PayMoneyChooseActivity::class.java).putExtra("residenceModel",residecenModel))

                        }
                    }
                    // Closing the form means Back from the payment screen skips it.
                    this@AddResidenceActivity.finish()
                }
            }
        })
    }

    override fun getData() {

    }
}
