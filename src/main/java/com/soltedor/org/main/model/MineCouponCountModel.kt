/*
 * Pairs a card code, set by the secondary constructor, with nested data holding coupon and park
 * coupon counts as strings.
 */
package com.soltedor.org.main.model

import com.soltedor.org.home.model.BaseModel

class MineCouponCountModel : BaseModel{
    var data : MineCouponCount? = null
    var cardCode : String? = null
    constructor() : super()
    constructor(_cardCode: String?) : super() {
        cardCode = _cardCode
    }
    class MineCouponCount{
        var couponCount : String? = null
        var parkCouponCount : String? = null
    }
}
