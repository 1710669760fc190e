/*
 * Lets the user add a numbered entry under a chosen paying company. getData fetches the company
 * list for the type taken from the launching intent and loads it into an options picker. Picking a
 * row stores the company's id and name and shows the name in the address field. The button checks
 * that the name and number are filled in, that a company was picked and that the number has
 * exactly 10 characters. It then posts the entry and closes the screen when the request succeeds.
 */
package com.soltedor.org.community.property

import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.view.View

import com.bigkoo.pickerview.OptionsPickerView
import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.community.model.CompanyModel
import kotlinx.android.synthetic.main.activity_wather_add.*

class PropertyAddActivity : BaseActivity() {

    // 0 means no company has been picked; the submit handler will not post while it stays 0.
    var companyId=0
    var companyName=""
    // Reused loading dialog: showLoadDialog receives the previous instance and its result is
    // stored back for the next fetch.
    var dialogCompany: Dialog?=null
    override fun setRootView() {
        setContentView(R.layout.activity_wather_add)
    }

    private var company: OptionsPickerView<CompanyModel>?=null
    override fun initView() {
        initTitleView()
        StatusBarCompat.compat(this)
        titleLayout.setDefault("添加编号")
        // Built once with no options; getCompanyList fills it later through setPicker.
        company= OptionsPickerView.Builder(this,
                object : OptionsPickerView.OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                        // options1 indexes listCompany, the same list last given to setPicker.
                        val ctyModel=listCompany!![options1]
                        companyId=ctyModel.id
                        companyName=ctyModel.name
                        address.setText(ctyModel.name)
                    }
                }).build()
        address.setOnClickListener {
            // Until a response fills listCompany it is the empty starting list, so the tap shows a
            // toast and fetches again instead of opening an empty picker.
            if(listCompany!!.size==0){
                showToast("缴费单位信息获取失败")
                getCompanyList()
            }else{
                company?.show()
            }
        }
        button.setOnClickListener {
            if(CcStringUtil.checkNotEmpty(name.text,"请输入名称!")&&
            CcStringUtil.checkNotEmpty(number.text,"请输入编号!")){
                // Checks run in order: empty fields, then a picked company, then length. A
                // 9-character number passes the first two checks and then fails here.
                if(companyId==0){
                    showToast("请选择缴费单位")
                }else if(number.text.length!=10){
                    showLongToast("请输入10位数！")
                }else{
                    // A new entry is posted with id 0. Only dealMessage acts, showing a toast and
                    // finishing; hasError and hasNoData do nothing, so the screen stays open.
                    HttpUtils().setUrl("http://mall.example:8080/app/api/property/updatePropertyMember")
                            .setParams("type",type,"cardCode",cardCode,"name",name.text.toString(),
                                    "proCardCode",number.text.toString(),"companyId",companyId,"id",0)
                            .setMode(HttpUtils.Mode.Flag)
                            .post(object : HttpHandler() {
                                override fun hasError() {
                                }

                                override fun hasNoData() {
                                }

                                override fun dealMessage(msg: Message) {
                                    showToast("添加成功")
                                    finish()
                                }
                            })
                }
            }

        }
    }

    override fun getData() {
        getCompanyList()
    }

    override fun initDefaultData(intent: Intent) {
        // Defaults to 0 when the extra is missing; type is sent with both the company fetch and
        // the submit.
        type=intent.getIntExtra("type",0)
    }
    var type:Int=0
    private fun getCompanyList(){
        // The dialog is passed to the HttpHandler below, so the request flow can dismiss it.
        dialogCompany=commomUtil.showLoadDialog(dialogCompany)
        HttpUtils().setUrl("http://mall.example:8080/app/api/property/getPropertyPayCompany")
                .setParams("type", type)
                .setMode(HttpUtils.Mode.List)
                .setClass(CompanyModel::class.java)
                .post(object : HttpHandler(dialogCompany) {
                    override fun hasError() {
                    }

                    override fun hasNoData() {
                    }

                    override fun dealMessage(msg: Message) {
                        // Replacing the empty starting list lets later address taps open the
                        // picker instead of fetching again.
                        listCompany = getList(msg)
                        company!!.setPicker(listCompany)
                    }
                })
    }
    // Starts as an empty list rather than null so the address tap's size check works before any
    // response arrives.
    var listCompany:List<CompanyModel>?=ArrayList()
}
