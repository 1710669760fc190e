/*
 * Holds a ShopEntity list and a context for a list view. The context is internal so that
 * ShopSearchClickListener in the same module can send broadcasts through it.
 */
package com.soltedor.org.search.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.soltedor.org.search.model.ShopEntity
import java.util.ArrayList

class SearchAdapter (context: Context,listShopEntity: List<ShopEntity>) : BaseAdapter() {
    /**
     * The empty list is replaced in init by the constructor's list, kept as the same reference.
     */
    private var listShopEntity:List<ShopEntity> = ArrayList()
    internal var context: Context? = context
    init {
        this.listShopEntity=listShopEntity
    }

    class ViewHolder{
        var searchName: TextView? = null
        var lin: LinearLayout? = null
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        TODO("not implemented")
    }

    override fun getCount(): Int {
        TODO("not implemented")
    }

    override fun getItem(position: Int): Any {
        TODO("not implemented")
    }

    override fun getItemId(position: Int): Long {
        TODO("not implemented")
    }

}
