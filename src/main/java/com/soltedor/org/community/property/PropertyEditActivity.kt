/*
 * Lets the user edit or delete one existing property member record that arrives through the
 * launching Intent. initDefaultData reads the type flag and the PropertyModel. getData copies the
 * record into the name, number and company fields, then fetches the list of pay companies.
 * initView wires the clear icons, the company picker, the save button and the delete action. The
 * chosen company id and name are fields shared by the picker callback, getData and the save
 * handler, and both save and delete close the screen from their success callback.
 */
package com.soltedor.org.community.property

import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.circle.view.dialog.MessageDialog
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.community.model.CompanyModel
import com.soltedor.org.community.model.PropertyModel

import java.util.ArrayList

class PropertyEditActivity : BaseActivity() {

    override fun setRootView() {
        setContentView(R.layout.activity_wather_add)
    }

    /**
     * Read from the "type" Intent extra with 0 as the default, and sent with both the company-list
     * query and the update request.
     */
    var type = 0
    /**
     * The record being edited; every later use dereferences it with !!, so the launching Intent
     * must carry a "propertyModel" parcelable.
     */
    var propertyModel: PropertyModel? = null

    var dialogDel: Dialog? = null
    override fun initView() {
        initTitleView()
        StatusBarCompat.compat(this)
        titleLayout.setDefault("编辑")

        // The title button opens a confirmation dialog whose left button calls delete(); the
        // right-button handler does nothing.
        titleLayout.initRightButton1("删除", 0, object : View.OnClickListener {
            override fun onClick(v: View?) {
                MessageDialog.getIns(baseContext, null)
                        .setDialogTitle("提示")
                        .setDialogMsg("确定要删除此条信息?")
                        .setDoubleBtn(null, null, object : MessageDialog.OnDoubleBtnClick {
                            override fun onClickLeft(v: View?) {
                                delete()
                            }

                            override fun onClickRight(v: View?) {

                            }

                        })

            }

        })

        findViewById<ImageView>(R.id.nameDel).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.nameDel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.name).setText("")
            }

        })
        findViewById<ImageView>(R.id.numberDel).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.numberDel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.number).setText("")
            }

        })

        // options1 indexes listCompany, so picking index 2 takes the third company, and its id and
        // name replace companyId, companyName and the shown text.
        company = OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                val item = listCompany!!.get(options1)
                companyId = item.id
                companyName = item.name
                findViewById<TextView>(R.id.address).text = item.name

            }

        }
        ).build()

        findViewById<TextView>(R.id.address).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty list means the fetch has not filled it or returned nothing, so the tap
                // retries getCompanyList instead of opening an empty picker.
                if (listCompany!!.size == 0) {
                    showToast("缴费单位信息获取失败")
                    getCompanyList()
                } else {
                    company?.show()
                }

            }

        })
        findViewById<Button>(R.id.button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (CcStringUtil.checkNotEmpty(findViewById<EditText>(R.id.name).text, "请输入名称!") &&
                        CcStringUtil.checkNotEmpty(findViewById<EditText>(R.id.number).text, "请输入编号!")) {
                    // A companyId of 0 counts as no company chosen; it stays 0 only until getData
                    // copies it from the record or the picker sets it.
                    if (companyId == 0) {
                        showToast("请选择缴费单位")
                    } else {
                        // Nothing was changed: close without sending an update
                        if (findViewById<EditText>(R.id.name).text.toString() == propertyModel!!.name &&
                                findViewById<EditText>(R.id.number).text.toString() == propertyModel!!.proCardCode)
                            // The screen closes without a request only when all three values
                            // match. For example, with the same name and number but the company
                            // changed from 5 to 7, the check falls through and the update is sent.
                            if (companyId == propertyModel!!.companyId) {
                                finish()
                                return
                            }



                        // Name and number are read again from the fields at send time, together
                        // with the current companyId and the record's id.
                        HttpUtils().setUrl("http://api.example:8080/app/api/property/updatePropertyMember")
                                .setParams("type", type,
                                        "cardCode", cardCode,
                                        "name", findViewById<EditText>(R.id.name).text.toString(),
                                        "proCardCode", findViewById<EditText>(R.id.number).text.toString(),
                                        "companyId", companyId,
                                        "id",propertyModel!!.id)
                                .setMode(HttpUtils.Mode.Flag)
                                .post(object : HttpHandler() {
                                    override fun hasNoData() {

                                    }

                                    override fun hasError() {

                                    }

                                    // Only this success path closes the screen; the empty no-data
                                    // and error handlers leave the form open.
                                    override fun dealMessage(msg: Message) {
                                        showToast("修改成功")
                                        finish()
                                    }

                                })
                    }


                }

            }

        })

    }

    /**
     * Seeds companyId and companyName from the record so that saving an untouched form matches it
     * and exits. It then starts the company fetch that fills the picker.
     */
    override fun getData() {
        findViewById<EditText>(R.id.name).setText(propertyModel!!.name)
        findViewById<EditText>(R.id.number).setText(propertyModel!!.proCardCode)
        findViewById<TextView>(R.id.address).setText(propertyModel!!.companyName)
        companyId = propertyModel!!.companyId
        companyName = propertyModel!!.companyName
        getCompanyList()
    }


    /**
     * Runs the Intent extraction that fills type and propertyModel, which getData and the save and
     * delete handlers depend on.
     */
    override fun initDefaultData(intent: Intent) {
        type = intent.getIntExtra("type", 0)
        propertyModel = intent.getParcelableExtra("propertyModel")
    }

    private var company: OptionsPickerView<CompanyModel>? = null
    var dialogCompany: Dialog? = null
    var companyId = 0
    var companyName = ""
    /**
     * Starts as an empty list so the address tap's size check works before the fetch returns; the
     * fetched list replaces it.
     */
    var listCompany: List<CompanyModel>? = ArrayList()

    /**
     * Shows a loading dialog held in dialogCompany and hands it to the handler, then posts the
     * type in list mode so the response is parsed as CompanyModel items.
     */
    private fun getCompanyList() {
        dialogCompany = commomUtil.showLoadDialog(dialogCompany)
        HttpUtils().setUrl("http://api.example:8080/app/api/property/getPropertyPayCompany")
                .setParams("type", type)
                .setMode(HttpUtils.Mode.List)
                .setClass(CompanyModel::class.java)
                .post(object : HttpHandler(dialogCompany) {
                    override fun hasNoData() {

                    }

                    override fun hasError() {

                    }

                    override fun dealMessage(msg: Message) {
                        listCompany = getList(msg)

                        // company is dereferenced with !!, so the picker built in initView must
                        // exist before this callback runs.
                        company!!.setPicker(listCompany)
                    }

                }
                )
    }


    /**
     * Sends cardCode and the record's id in flag mode, with dialogDel as the loading dialog; on
     * success it shows a toast and finishes.
     */
    fun delete() {
        dialogDel = commomUtil.showLoadDialog(dialogDel)
        HttpUtils().setUrl("http://api.example:8080/app/api/property/delPropertyMember")
                .setParams("cardCode", cardCode,
                        "id", propertyModel!!.id)
                .setMode(HttpUtils.Mode.Flag)
                .post(object : HttpHandler(dialogDel) {
                    override fun hasNoData() {

                    }

                    override fun hasError() {

                    }

                    override fun dealMessage(msg: Message) {
                        showToast("删除成功")
                        finish()
                    }

                })
    }
}
