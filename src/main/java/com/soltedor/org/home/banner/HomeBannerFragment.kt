/*
 * Feeds a BannerFragment its data, image binding, tap handling and indicator drawables.
 * getBannerData posts a type "1" filter as JSON to the banner endpoint and, when resCode is "0",
 * replaces _list_object with the response list. The image adapter and click listener then read
 * entries from that same list by position. Once the host activity exists, a "_banner_refresh"
 * broadcast receiver is registered that calls LoadBanner.
 */
package com.soltedor.org.home.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.soltedor.org.R
import com.soltedor.org.base.activity.BaseActivity
import com.soltedor.org.base.circle.util.CcImageLoaderUtil
import com.soltedor.org.base.commom.CommomUtil
import com.soltedor.org.home.model.Banner
import com.soltedor.org.home.request.RequestUtil

import qqkj.qqkj_library.network.parser.json.JsonUtil
import qqkj.qqkj_library.view.banner.BannerFragment
import qqkj.qqkj_library.view.banner.BannerUtil

/**
 * 首页
 * 轮播图广告
 */
class HomeBannerFragment : BannerFragment() {

    /**
     * Shared by getBannerData and the click listener, so tap positions line up only with the list
     * last returned here.
     */
    var _list_object: MutableList<Banner.BannerObject> = arrayListOf()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        _home_refresh_banner()
    }

    /**
     * 获取轮播图数据
     */
    override fun getBannerData(): MutableList<Any> {
        val _url = "http://mall.example:8080/app/api/banner/getBannerByType"
        var _type: Banner.BannerObject = Banner.BannerObject()
        _type.type = "1"  // 轮播图
        val _base_json = JsonUtil.getIns()._get_object_to_json(_type)
        // A null result or any resCode other than "0" leaves the previous list in place. The first
        // call then yields an empty list, and later calls yield the last successful data.
        val _object = RequestUtil.getIns()._get_object(_url, _base_json, Banner())
        if (_object != null) {
            // String?.equals is null-safe in Kotlin, so a missing resCode gives false instead of
            // throwing.
            if ((_object as Banner).resCode.equals("0")) {
                _list_object = (_object as Banner).data as MutableList<Banner.BannerObject>
            }
        }
        return _list_object as MutableList<Any>
    }

    /**
     * 设置适配器
     */
    override fun setBannerAdapter(): BannerUtil.XBannerAdapter {
        return object : BannerUtil.XBannerAdapter() {
            override fun loadBanner(banner: BannerUtil?, model: Any?, view: View?, position: Int) {
                val _model = model as Banner.BannerObject
                CcImageLoaderUtil.getIns(activity)
                        .display(_model.image, view as ImageView)
            }
        }
    }

    override fun setBannerItemClick(): BannerUtil.OnItemClickListener {
        return object : BannerUtil.OnItemClickListener {
            override fun onItemClick(banner: BannerUtil?, position: Int) {
                // The position indexes _list_object directly, so it must be within the list the
                // banner is showing.
                CommomUtil.getIns()
                        .goByBanner2(activity, _list_object.get(position))
            }

        }
    }

    /**
     * 设置圆点默认图标
     */
    override fun setBannerNormalPoint(): Int {
        return R.drawable.banner_shape_normal
    }

    /**
     * 设置圆点选中图标
     */
    override fun setBannerSelectPoint(): Int {
        return R.drawable.banner_shape_select
    }

    /**
     * 刷新广告轮播
     */
    private fun _home_refresh_banner() {
        // If the host is not a BaseActivity, the cast throws and the catch leaves the fragment
        // with no refresh receiver.
        try {
            val activity = getActivity()
            (activity as BaseActivity).addReceivers("_banner_refresh", object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    LoadBanner()
                }
            })
        } catch (e: Exception) {
        }

    }
}
