/*
 * Backs a list view with shop history entries; count, item and id come straight from listShop, and
 * the row position is used as the id. update replaces the whole list reference and then calls
 * notifyDataSetChanged, so the view re-queries count and rows.
 */
package com.soltedor.org.search.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.soltedor.org.shop.model.ShopModel
import java.util.ArrayList
import java.util.LinkedList

class HistoryAdapter (context: Context,listShop: LinkedList<ShopModel>) : BaseAdapter() {
    /**
     * The empty list is replaced in init by the caller's list, which is held by reference, not
     * copied.
     */
    var listShop:List<ShopModel> = ArrayList()
    var context: Context? = context
    init {
        this.listShop=listShop
    }
    fun update(listShop: LinkedList<ShopModel>) {
        this.listShop=listShop
        notifyDataSetChanged()
    }
    class ViewHolder{
        var shopHisClear: ImageView? = null
        var shopHisName: TextView? = null
        var shopHisLin: LinearLayout? = null
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        TODO("not implemented")
    }

    override fun getCount(): Int {
        return listShop.size
    }

    /**
     * On a LinkedList this walks to position. An index outside 0 until count throws.
     */
    override fun getItem(position: Int): Any {
        return listShop.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
