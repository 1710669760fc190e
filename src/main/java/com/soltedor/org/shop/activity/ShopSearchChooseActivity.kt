/*
 * Lists every store from the server and filters it by name as the user types; tapping a store
 * hands it back to the calling screen. getHot loads the full set into listAll. On each edit, the
 * text watcher rebuilds list from listAll, passes it to the shared ShopSearchAdapter, and switches
 * between the list and the nopannel empty view. Text typed before the load finishes matches
 * nothing, because listAll starts empty.
 */
package com.soltedor.org.shop.activity

import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.CcStringUtil
import com.soltedor.org.base.circle.util.StatusBarCompat
import com.soltedor.org.base.circle.view.edittext.ClearEditText
import com.soltedor.org.base.http.HttpHandler
import com.soltedor.org.base.http.HttpUtils
import com.soltedor.org.shop.adapter.ShopSearchAdapter
import com.soltedor.org.shop.model.ShopModel

import java.util.ArrayList

class ShopSearchChooseActivity : BaseActivity(), View.OnClickListener {

    /**
     * The full, unfiltered store list. It is replaced as a whole by the server response and is
     * only read here, never edited in place.
     */
    var listAll: List< ShopModel> = ArrayList()

    /**
     * The rows shown by the adapter. It is cleared and refilled on every edit, so results always
     * come from listAll rather than from the previous filter.
     */
    var list: ArrayList< ShopModel> = ArrayList()

    private var shopAdapter: ShopSearchAdapter? = null //  商铺列表

    /**
     * Times in milliseconds of the last accepted click and the last slow-down toast; onClick uses
     * them to ignore rapid taps.
     */
    private var clickTime: Long = 0
    private var showTime: Long = 0

    var dialog: Dialog? = null
    override fun setRootView() {
        setContentView(R.layout.activity_shop_search_choose)
    }

    override fun initView() {
        StatusBarCompat.compatByColorId(this, R.color.title_bg)

        // 标题栏
        findViewById<ImageView>(R.id.search_back).setOnClickListener(this) // 取消

        // 商铺列表
        shopAdapter = ShopSearchAdapter(baseContext, commomUtil,1)
        // The adapter is built with code 1, so tapping a row returns that store instead of opening
        // its detail page.
        findViewById<ListView>(R.id.listViewShop).adapter = shopAdapter

        (findViewById<ClearEditText>(R.id.search_edit)).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                // For a non-empty query, keep each store whose name contains the query as typed,
                // in upper case, or in lower case. For example, "ab" matches "xABy" but not "Abc",
                // since none of the three forms occurs in "Abc".
                if (CcStringUtil.checkNotEmpty(editable)){
                    var str = editable.toString()
                    list.clear();
                    for (item: ShopModel in listAll) {
                        if (item.storeName.contains(str) ||
                                item.storeName.contains(str.toUpperCase()) ||
                                item.storeName.contains(str.toLowerCase())) {
                            list.add(item)
                        }
                    }
                    // With no hits, the empty panel is shown and the adapter is not updated, so it
                    // still holds the earlier rows while hidden.
                    if (list.size == 0) {
                        findViewById<RelativeLayout>(R.id.nopannel).visibility = View.VISIBLE
                        findViewById<ListView>(R.id.listViewShop).visibility = View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.nopannel).visibility = View.GONE
                        findViewById<ListView>(R.id.listViewShop).visibility = View.VISIBLE
                        shopAdapter!!.update(list)
                    }
                } else {
                    // When the query is cleared, show every loaded store, or the empty panel if
                    // nothing has loaded yet.
                    if (listAll.size == 0) {
                        findViewById<RelativeLayout>(R.id.nopannel).visibility = View.VISIBLE
                        findViewById<ListView>(R.id.listViewShop).visibility = View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.nopannel).visibility = View.GONE
                        findViewById<ListView>(R.id.listViewShop).visibility = View.VISIBLE
                        list.clear()
                        list.addAll(listAll)
                        shopAdapter!!.update(list)
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    /**
     * A click counts only if more than 1000 ms have passed since the last accepted one. Rejected
     * clicks don't reset that timer, and they show a toast at most once per 2000 ms. For clicks at
     * 0, 500 and 1200 ms, the first and third act and the second only shows the toast.
     */
    override fun onClick(v: View?) {
        if (System.currentTimeMillis() - clickTime > 1000) {
            clickTime = System.currentTimeMillis()
            when (v!!.id) {
                R.id.search_back -> finish()
                else -> {
                }
            }
        } else {
            if (System.currentTimeMillis() - showTime > 2000) {
                showTime = System.currentTimeMillis()
                Toast.makeText(baseContext, "亲~~点慢一些...", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getData() {
        getHot()
    }

    override fun initDefaultData(intent: Intent) {

    }

    /**
     * Shows the loading dialog and sends a POST for all stores in list mode, parsing each entry as
     * a ShopModel. The dialog is handed to HttpHandler.
     */
    fun getHot(){
        dialog = commomUtil.showLoadDialog(dialog)
        HttpUtils().setUrl("http://api.example:8080/app/api/store/getAllStoreList")
                .setMode(HttpUtils.Mode.List)
                .setClass(ShopModel::class.java)
                .post(object : HttpHandler(dialog){
                    override fun hasError() {
                    }

                    override fun hasNoData() {
                        findViewById<RelativeLayout>(R.id.nopannel).visibility = View.VISIBLE
                        findViewById<ListView>(R.id.listViewShop).visibility = View.GONE

                    }

                    // On success, the parsed list becomes listAll and is copied into list for
                    // display.
                    override fun dealMessage(msg: Message) {
                        findViewById<RelativeLayout>(R.id.nopannel).visibility = View.GONE
                        findViewById<ListView>(R.id.listViewShop).visibility = View.VISIBLE
                        listAll = getList(msg)!!
                        list.addAll(listAll)
                        shopAdapter!!.update(list)
                    }

                })
    }
}
