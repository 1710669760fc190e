package com.soltedor.org.home.model

import com.soltedor.org.main.model.BannerModel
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
    class BannerObject : BannerModel() {
        // The fields (image, bannerText, bannerDesc, timeStart, timeEnd, linkValue, type as the
        // request filter, linkType) are BannerModel's, so a BannerObject casts to BannerModel.
    }
}
