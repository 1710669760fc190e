/*
 * Fills each search-result row with a store's name, address, category and logo, and uses code to
 * decide what a tap does. With code 0, the default, the store is recorded through
 * DBConfig.addShopSearchList and its detail page opens. With code 1, the row acts as a choice
 * handed back to the hosting activity.
 */
package com.soltedor.org.shop.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View

import com.soltedor.org.R
import com.soltedor.org.base.circle.app.CcBaseAdapter
import com.soltedor.org.base.circle.app.CcViewHolder
import com.soltedor.org.base.commom.CommomUtil
import com.soltedor.org.db.DBConfig
import com.soltedor.org.shop.ShopDetailActivity
import com.soltedor.org.shop.model.ShopModel

/**
 * 搜索结果商铺列表
 *
 */
class ShopSearchAdapter(context: Context, commomUtil: CommomUtil,var code:Int=0) : CcBaseAdapter< ShopModel>(context, R.layout.item_shop2, commomUtil){

    override fun convert(helper: CcViewHolder, info: ShopModel) {
        helper.setText(R.id.name, info.storeName)// 商铺名称
        helper.setText(R.id.address, "地址:" + info.address) // 地址
        helper.setText(R.id.type, "商户类型:" + info.categoryName) // 类型
        helper.setImageByUrl(R.id.icon, info.logo, R.mipmap.shop_unload_image) // 图标

        helper.convertView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // With code 1, the adapter casts its context to Activity, sets result code 10 with
                // the extras shopName and shopId, and finishes that activity. Any other code value
                // makes the tap do nothing.
                if (code == 0){
                    DBConfig.addShopSearchList(info)
                    val intent = Intent(mContext, ShopDetailActivity::class.java)
                    intent.putExtra("shopInfo", info as Parcelable)
                    mContext.startActivity(intent)
                }else if (code == 1){
                    (mContext as Activity).setResult(10, Intent().putExtra("shopName",info.storeName).putExtra("shopId",info.storeId))
                    (mContext as Activity).finish()
                }

            }

        })
    }


}
