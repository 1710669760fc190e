/*
 * Screen for submitting a self-service points claim. The user picks a merchant from a search
 * screen, types an order number and an amount limited to two decimals, picks a purchase date no
 * later than today, and chooses a photo through a bottom popup that sends its path back by
 * broadcast. checkSend validates the five inputs in order, then upload resizes the photo into a
 * temporary file, uploads it, and posts the form with the returned image reference. picPath,
 * storeId and dateCreate carry state between these steps, and reset clears them after a successful
 * post.
 */
package com.soltedor.org.point

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.app.CcBroadcastReceiver
import com.soltedor.org.base.circle.util.CcFileUtil
import com.soltedor.org.base.circle.util.CcImageUtil
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.circle.view.popup.PopBottomMenu
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.base.model.UploadResultModel
import com.soltedor.org.base.util.UploadFileUtil
import com.soltedor.org.imageutil.popup.PopBottomPhoto
import com.soltedor.org.shop.activity.ShopSearchChooseActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

class SelfPointActivity : BaseActivity() {
    internal var min : Int = 90
    internal var max : Int = 0
    internal var uploadFileUtil : UploadFileUtil = UploadFileUtil.getInstance()
    internal var pvTime: TimePickerView? = null

    override fun setRootView() {
        setContentView(R.layout.activity_selft_point)
    }
    override fun initView() {
        initTitleView()
        StatusBarCompat.compat(this)
        titleLayout.setDefault("自助积分")

        titleLayout.initRightButton1("上传记录",0,object : View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(baseContext, SelfPoinHisActivity::class.java))
            }
        })
        // Must run before the date field can be tapped, because its click handler dereferences
        // pvTime with !!.
        initDatePicker()

        findViewById<TextView>(R.id.userDate).setOnClickListener{
            // Reopening the picker preselects the last chosen date; on first open it keeps the
            // builder's date, which is the moment the picker was built.
            if(dateCreate!=null){
                val calendar = Calendar.getInstance()
                calendar.time = dateCreate
                pvTime!!.setDate(calendar)
            }
            pvTime!!.show()
        }

        findViewById<TextView>(R.id.shopName).setOnClickListener{
            startActivityForResult(Intent(baseContext,ShopSearchChooseActivity::class.java),100)
        }

        findViewById<ImageView>(R.id.photo).setOnClickListener{
            editUserHead()
        }

        findViewById<Button>(R.id.btn).setOnClickListener{
            checkSend()
        }

        // 输入框限制两位小数
        findViewById<EditText>(R.id.userCent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {

            }

            override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {

            }

            // Only one character is removed per pass, but the delete edits the Editable and
            // triggers this watcher again. "1.2345" loses its third decimal '4' to become "1.235",
            // then '5' to become "1.23", and then it stops.
            override fun afterTextChanged(edt: Editable) {
                val temp = edt.toString()
                val posDot = temp.indexOf(".")
                if (posDot < 0) return
                if (temp.length - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4)
                }
            }
        })

    }
    fun initDatePicker() {
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        // The date range's upper bound is a Calendar taken at build time, so days after the screen
        // opened cannot be chosen. The selected Date is kept in dateCreate, and the formatted text
        // is what gets submitted.
        pvTime = TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View) {//选中事件回调
                dateCreate = date
                findViewById<TextView>(R.id.userDate).text=getTime(date)
            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))// 只显示年月日
                .setDate(calendar)
                .setRangDate(null, Calendar.getInstance())
                .build()
    }
    /**
     * Stays null until a date is picked, and becomes null again on reset. It is used only to
     * preselect the picker.
     */
    var dateCreate : Date? = null
    private fun getTime(date: Date): String {
        // Produces a zero-padded year-month-day string, the same text that upload sends as
        // dateStr.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }


    override fun getData() {

    }

    override fun initDefaultData(intent: Intent) {

    }

    /**
     * The && chain stops at the first check that fails, so the inputs are checked in screen order,
     * and upload runs only when all five pass, including a non-empty picPath.
     */
    fun checkSend(){
        if(CcStringUtil.checkNotEmpty(findViewById<TextView>(R.id.shopName).text,"请选择商户") &&
            CcStringUtil.checkNotEmpty(findViewById<EditText>(R.id.orderNo).text,"请输入订单号") &&
            CcStringUtil.checkNotEmpty(findViewById<EditText>(R.id.userCent).text,"请输入消费金额") &&
            CcStringUtil.checkNotEmpty(findViewById<TextView>(R.id.userDate).text,"请选择消费日期") &&
            CcStringUtil.checkNotEmpty(picPath,"请选择照片上传")){
            upload()
        }
    }
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 matches the merchant search started from the shopName click, and only
        // result code 10 is accepted. Any other result leaves the current shop name and storeId
        // unchanged.
        if (requestCode == 100 && resultCode == 10) {
            val shopName = data?.getStringExtra("shopName")
            findViewById<TextView>(R.id.shopName).text = shopName
            storeId = data!!.getStringExtra("shopId")
        }
    }
    /**
     * Holds "0" until a merchant is chosen, and returns to "0" on reset.
     */
    var storeId = "0"
    internal var popBottomHead: PopBottomMenu? = null
    /**
     * The popup is built once and reused. Its return action "refreshSelf" matches the receiver
     * registered in registerReceivers, which is how the chosen photo path gets back to this
     * screen.
     */
    private fun editUserHead() {
        if (popBottomHead == null) {
            popBottomHead = PopBottomPhoto(baseContext, 0)
                    .setIsCut(false)
                    .setReturn("refreshSelf")
                    .setTitle("选择图片", 0, 0)
        }
        popBottomHead!!.show(titleLayout)
    }

    var picPath: String = ""
    override fun registerReceivers() {
        addReceivers("refreshSelf",broadcastReceiverHead)
    }
    internal var broadcastReceiverHead : BroadcastReceiver = object : CcBroadcastReceiver() {
        public override fun onReceived(context: Context, intent: Intent, msg: Message) {
            // The photo check in checkSend and the file read in upload both use only the path
            // stored here.
            picPath = intent.getStringExtra("picPath")
            commomUtil.imageLoaderUtil.displayLocPath(picPath, findViewById<ImageView>(R.id.photo))

        }
    }
    internal var listHead : MutableList<String> = mutableListOf()
    var dialogShow: Dialog? = null
    /**
     * listHead is cleared first so that each upload sends exactly the one resized file added
     * below.
     */
    fun upload(){
        listHead.clear()
        dialogShow = commomUtil.showLoadDialog()
        try{
            // The current time in milliseconds gives each attempt its own file name. The resize
            // uses 480 and 800 as bounds and applies the rotation read from the original picture.
            val filePath = CcFileUtil.getFileTemporaryDir() + File.separator + System.currentTimeMillis() + ".jpg"
            CcImageUtil.revitionImageSize(picPath, filePath, 480, 800, CcImageUtil.readPictureDegree(picPath))
            listHead.add(filePath)
            // The listener is set before uploadFileByPath because that call reports through it.
            // Setting it again on each upload replaces the previous one on the shared instance.
            uploadFileUtil.setOnUploadProcessListener(object: UploadFileUtil.OnUploadProcessListener{
                override fun onUploadSuccess(message: String,uploadResultModel: UploadResultModel) {
                    // The form is posted only after the image upload succeeds. It uses data[0],
                    // the first returned reference, and sends the amount and date exactly as the
                    // fields show them.
                    HttpUtils()
                            .setUrl("http://shop.example:8080/app/api/selfPoint/uploadSelfPoint")
                            .setParams("cardCode",cardCode,"img",uploadResultModel.data[0],"tipCode",findViewById<EditText>(R.id.orderNo).text.toString(),"storeId",storeId,"value",findViewById<EditText>(R.id.userCent).text.toString(),"dateStr",findViewById<TextView>(R.id.userDate).text.toString())
                            .setMode(HttpUtils.Mode.Flag)
                            .post(object : HttpHandler(){
                                override fun hasError() {
                                    showToast("上传失败")
                                }

                                override fun hasNoData() {
                                }

                                override fun dealMessage(msg: Message) {
                                    showToast("上传成功，请等待审核")
                                    reset()
                                }

                            })
                }

                override fun onUploadFail(message: String) {
                }

                override fun onUploadNoFile(message: String) {
                }

                // Closes the loading dialog and deletes the whole temporary directory, resized
                // file included, whatever the upload's outcome.
                override fun onUploadFinally() {
                    dialogShow!!.dismiss()
                    // 删除临时文件夹
                    CcFileUtil.deleteFile(File(CcFileUtil.getFileTemporaryDir()))
                }

            })
            uploadFileUtil.uploadFileByPath(listHead,"http://shop.example:8080/files/image/uploadImgs", arrayOf("image0"),true)
        }catch (e : Exception){
            dialogShow!!.dismiss()
            e.printStackTrace()
            showToast("上传失败")
        }
    }

    /**
     * Returns the screen to its initial state. An empty picPath makes the next checkSend require a
     * new photo, and a null dateCreate makes the picker reopen on its build-time date.
     */
    fun reset(){
        picPath = ""
        dateCreate = null
        findViewById<TextView>(R.id.shopName).text = ""
        storeId = "0"
        findViewById<EditText>(R.id.orderNo).setText("")
        findViewById<TextView>(R.id.userDate).text = ""
        findViewById<EditText>(R.id.userCent).setText("")
        findViewById<ImageView>(R.id.photo).setImageResource(R.mipmap.tack_photo)
    }


    // 限制输入的小数位数
    class EditInputFilter : InputFilter {
        /**
         * The maximum number of digits allowed after the decimal point.
         */
        val PONTINT_LENGTH = 2
        var p: Pattern? = Pattern.compile("[0-9]*")
        override fun filter(src: CharSequence, start: Int, end: Int,
                            dest: Spanned, dstart: Int, dend: Int): CharSequence {
            val oldtext = dest.toString()
            // 验证删除等按键
            if("".equals(src.toString())){
            }
            val m = p!!.matcher(src)
            if (oldtext.contains(".")) {
                if (!m.matches()) {
                }
            } else {
                if (!m.matches() && src != ".") {
                }
            }
            // Example: for old text "3.14" the dot is at index 1. Inserting at the end gives dend
            // 4, so len is 3, which is more than 2. The filter then returns the empty span from 4
            // to 4, and the insertion is rejected.
            if (oldtext.contains(".")) {
                val index = oldtext.indexOf(".")
                val len = dend - index

                if (len > PONTINT_LENGTH) {
                    return dest.subSequence(dstart, dend)
                }
            }
            // Otherwise the replacement is the text being replaced followed by src.
            return "" + dest.subSequence(dstart, dend) + src.toString()
        }
    }


}
