/*
 * Store search screen: each non-empty edit of the search box posts the keyword and lists the
 * matching stores, while empty text brings back a panel with search history and six hot-store
 * buttons. History is read from DBConfig and reloaded in onResume. A store opened from a hot
 * button is first added to history by goToShopDetai, so it shows up on return. getHot loads the
 * hot list in a separate request, and onClick maps btn1 to btn6 onto its first six entries. Every
 * click passes a one-second throttle, and the slow-down toast is limited to one per two seconds.
 */
package com.soltedor.org.shop

import android.content.Intent
import android.os.Message
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.circle.view.dialog.MessageDialog
import com.soltedor.org.base.circle.view.edittext.ClearEditText
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.db.DBConfig
import com.soltedor.org.shop.adapter.HistoryAdapter
import com.soltedor.org.shop.adapter.ShopSearchAdapter
import com.soltedor.org.shop.model.ShopModel

class ShopSearchActivity : BaseActivity(), View.OnClickListener {

    /** 快速点击  */
    private var clickTime: Long = 0
    /** 快速点击 toast提示  */
    private var showTime: Long = 0

    /** 对话框  */
    private var messageDialog: MessageDialog? = null

    /**
     * Holds keyword search results; afterTextChanged fills it and clears it when the text is
     * emptied.
     */
    private var shopAdapter: ShopSearchAdapter? = null

    /**
     * Backed by the stored search history from DBConfig; checkHistory(true) reloads it and the
     * clear-history dialog empties it.
     */
    private var historyAdapter: HistoryAdapter? = null
    /**
     * Hot stores in server order, where index i feeds button btn(i+1); it starts empty, so the hot
     * buttons do nothing until getHot succeeds.
     */
    var listHot: List<ShopModel> = ArrayList()

    override fun setRootView() {
        setContentView(R.layout.activity_shop_search)
    }

    override fun initDefaultData(intent: Intent) {

    }

    override fun initView() {
        StatusBarCompat.compatByColorId(this, R.color.title_bg)
        findViewById<ImageView>(R.id.search_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.delete).setOnClickListener(this)
        shopAdapter = ShopSearchAdapter(baseContext, commomUtil)
        findViewById<ListView>(R.id.listViewShop).setAdapter(shopAdapter)

        historyAdapter = HistoryAdapter(baseContext, commomUtil, DBConfig.getShopSearchList())
        findViewById<ListView>(R.id.listView).setAdapter(historyAdapter)
        // The adapter was just built with the current history, so only the history section's
        // visibility needs setting here.
        checkHistory(false)
        findViewById<ClearEditText>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit that passes this check fires its own request with no debounce, so
                // typing a, b, c sends posts for "a", "ab" and "abc".
                if (CcStringUtil.checkNotEmpty(s)) {
                    val keyword = s.toString()
                    HttpUtils()
                        .setUrl("http://backend.example:8080/app/api/store/selectStoreByKeyword")
                        .setParams("keyword", keyword)
                        .setMode(HttpUtils.Mode.List)
                        .setClass(ShopModel::class.java)
                        .post(object : HttpHandler() {
                            override fun dealMessage(msg: Message) {
                                // Replies can arrive out of order, so a reply whose keyword no
                                // longer matches the box is dropped, for example a late answer for
                                // "ab" after the text became "abc".
                                if (keyword != findViewById<ClearEditText>(R.id.search_edit).text.toString()) return
                                val list = getList<ShopModel>(msg)
                                shopAdapter!!.update(list)
                                // While results are showing, they take the place of the history
                                // and hot-store panel.
                                findViewById<ListView>(R.id.listViewShop).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.shop_search_layout).visibility = View.GONE
                            }

                            override fun hasError() {

                            }

                            override fun hasNoData() {

                            }
                        })
                } else {
                    // Empty text clears the old results and shows the panel again.
                    shopAdapter!!.clear()
                    findViewById<ListView>(R.id.listViewShop).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.shop_search_layout).visibility = View.VISIBLE
                }
            }
        })

    }

    /**
     * Shows the history section only when stored history is non-empty; isUpdate reloads the
     * adapter first, for when the list may have changed since the adapter was filled.
     */
    fun checkHistory(isUpdate: Boolean) {
        if (DBConfig.getShopSearchList().size > 0) {
            if (isUpdate) {
                historyAdapter!!.update(DBConfig.getShopSearchList())
            }
            findViewById<LinearLayout>(R.id.search_rel_his).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.search_rel_his).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the detail screen must show the store that goToShopDetai just added, so
        // the adapter is reloaded here.
        checkHistory(true)
    }

    override fun onClick(view: View?) {
        // Accepts at most one click per 1000 ms: clicks at T, T+500 and T+1200 run, are ignored,
        // and run, because an ignored click does not move clickTime.
        if (System.currentTimeMillis() - clickTime > 1000) {
            clickTime = System.currentTimeMillis()
            when (view!!.id) {
                R.id.search_back -> finish()
                R.id.delete -> {
                    messageDialog = MessageDialog.getIns(baseContext, messageDialog)
                        .setDialogTitle("是否清空搜索历史?")
                        .setDoubleBtn(null, null, object : MessageDialog.OnDoubleBtnClick {
                            // The left button does the clearing: stored history, adapter and
                            // section are cleared together so all three stay in step.
                            override fun onClickLeft(v: View) {
                                DBConfig.removeShopSearchList()
                                historyAdapter!!.clear()
                                findViewById<LinearLayout>(R.id.search_rel_his).visibility = View.GONE
                            }

                            override fun onClickRight(v: View) {

                            }
                        })
                }
                // Each hot button checks the list size first, so with four hot stores btn5 and
                // btn6 do nothing.
                R.id.btn1 -> if (listHot.size > 0) {
                    goToShopDetai(listHot[0])
                }
                R.id.btn2 -> if (listHot.size > 1) {
                    goToShopDetai(listHot[1])
                }
                R.id.btn3 -> if (listHot.size > 2) {
                    goToShopDetai(listHot[2])
                }
                R.id.btn4 -> if (listHot.size > 3) {
                    goToShopDetai(listHot[3])
                }
                R.id.btn5 -> if (listHot.size > 4) {
                    goToShopDetai(listHot[4])
                }
                R.id.btn6 -> if (listHot.size > 5) {
                    goToShopDetai(listHot[5])
                }
            }
        } else {
            /** 提示 慢一些  */
            if (System.currentTimeMillis() - showTime > 2000) {
                // The toast has its own limit of at most one per 2000 ms, so repeated fast taps do
                // not stack toasts.
                showTime = System.currentTimeMillis()
                Toast.makeText(baseContext, "亲~~点慢一些...", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Records the store in search history before opening its detail page, so onResume shows it on
     * return.
     */
    fun goToShopDetai(item: ShopModel) {
        DBConfig.addShopSearchList(item)
        val intent = Intent(baseContext, ShopDetailActivity::class.java)
        // ShopModel must be Parcelable for this cast; the detail screen gets it under the key
        // shopInfo.
        intent.putExtra("shopInfo", item as Parcelable)
        startActivity(intent)
    }

    /**
     * Starts the hot-store request and wires the six hot buttons to onClick; until the reply
     * arrives, listHot is empty and the size checks make taps do nothing.
     */
    public override fun getData() {
        getHot()
        findViewById<Button>(R.id.btn1).setOnClickListener(this)
        findViewById<Button>(R.id.btn2).setOnClickListener(this)
        findViewById<Button>(R.id.btn3).setOnClickListener(this)
        findViewById<Button>(R.id.btn4).setOnClickListener(this)
        findViewById<Button>(R.id.btn5).setOnClickListener(this)
        findViewById<Button>(R.id.btn6).setOnClickListener(this)
    }

    fun getHot() {
        HttpUtils()
            .setUrl("http://backend.example:8080/app/api/store/getHotStores")
            .setMode(HttpUtils.Mode.List)
            .setClass(ShopModel::class.java)
            .post(object : HttpHandler() {
                // Runs only on a successful reply; hasError and hasNoData have empty bodies, so
                // they leave listHot and the button labels as they were.
                override fun dealMessage(msg: Message) {
                    // Replaces listHot and labels btn1 to btn6 in order with up to the first six
                    // store names.
                    listHot = getList<ShopModel>(msg)!!
                    listHot.getOrNull(0)?.let { findViewById<Button>(R.id.btn1).text = it.storeName }
                    listHot.getOrNull(1)?.let { findViewById<Button>(R.id.btn2).text = it.storeName }
                    listHot.getOrNull(2)?.let { findViewById<Button>(R.id.btn3).text = it.storeName }
                    listHot.getOrNull(3)?.let { findViewById<Button>(R.id.btn4).text = it.storeName }
                    listHot.getOrNull(4)?.let { findViewById<Button>(R.id.btn5).text = it.storeName }
                    listHot.getOrNull(5)?.let { findViewById<Button>(R.id.btn6).text = it.storeName }
                }

                override fun hasError() {

                }

                override fun hasNoData() {

                }
            })
    }

}
