package com.soltedor.org.home.model

import java.util.ArrayList

/**
 * 首页
 * 轮播图广告
 */
class Banner          // 数据源
    : BaseModel() {
    // Starts as an empty list, so a model built without data reads as no banners.
    var data: ArrayList<BannerObject>? = arrayListOf()

    /**
     * bean
     */
    class BannerObject {

        var image: String? = null // 图片地址

        var bannerText: String? = null // 链接图片文字描述

        var bannerDesc: String? = null // 广告描述

        var timeStart: String? = null // 开始时间

        var timeEnd: String? = null // 结束时间

        var linkValue: String? = null // 链接值

        // Also sent alone as the request filter; only this field is set in that body.
        var type: String? = null // 广告栏类型

        var linkType: String? = null // 链接类别
    }
}
