/*
 * Binds banner entries into RecyclerView rows. Each row's image is loaded from the entry's image
 * field through CcImageLoaderUtil, and a tap passes the stored context and that entry to
 * CommomUtil.goByBanner2. The base adapter holds items as Any, so binding casts them back.
 */
package com.soltedor.org.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.soltedor.org.R
import com.soltedor.org.base.circle.util.CcImageLoaderUtil
import com.soltedor.org.base.commom.CommomUtil
import com.soltedor.org.base.refresh.adapter.BaseRecyclerAdapter
import com.soltedor.org.base.refresh.adapter.SmartViewHolder
import com.soltedor.org.home.model.Banner

/**
 * 首页
 * 轮播图广告
 */
class HomeBannerListAdapter : BaseRecyclerAdapter<Any>{

    var _context:Context? = null

    /**
     * The list is cast rather than copied, so the base adapter works on the caller's list object.
     */
    constructor(_context: Context, _list_data: MutableList<Banner.BannerObject>, _layout_id: Int) : super(_list_data as MutableList<Any>?, _layout_id) {
        this._context = _context
    }

    override fun onBindViewHolder(holder: SmartViewHolder?, model: Any?, position: Int) {
        // A model of any other type, or a null holder on the next line, throws during binding.
        var _banner:Banner.BannerObject = model  as Banner.BannerObject
        var _image:ImageView = holder!!.itemView.findViewById<View>(R.id._home_banner_adapter_image) as ImageView
        CcImageLoaderUtil.getIns(_context).display(_banner.image,_image)
        // The listener captures this row's entry, so rebinding a recycled row replaces it with the
        // new entry.
        _image.setOnClickListener {
            CommomUtil.getIns().goByBanner2(_context,_banner)
        }
    }
}
