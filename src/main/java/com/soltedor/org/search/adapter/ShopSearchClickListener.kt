/*
 * On any click, sends two broadcasts through the adapter's context with fixed values: shop_info
 * with a shop name and id, then update_shop_search_history with the same name under his and finish
 * set to yes.
 */
package com.soltedor.org.search.adapter

import android.content.Intent
import android.view.View

class ShopSearchClickListener(private val adapter: SearchAdapter) : View.OnClickListener {

    override fun onClick(view: View?) {
        val intentShopSearch = Intent("shop_info")
        intentShopSearch.putExtra("shop_name","测试店铺")
        intentShopSearch.putExtra("shop_id","1")
        // Throws if the adapter's context has been set to null.
        adapter.context!!.sendBroadcast(intentShopSearch)
        val intentShopSearchHistory = Intent("update_shop_search_history")
        intentShopSearchHistory.putExtra("his", "测试店铺")
        intentShopSearchHistory.putExtra("finish", "yes")
        adapter.context!!.sendBroadcast(intentShopSearchHistory)
    }
}
