/*
 * Shows stores by name only. Tapping a row records the store through DBConfig.addShopSearchList
 * and then opens ShopDetailActivity for it.
 */
package com.soltedor.org.shop.adapter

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

class HistoryAdapter(context: Context, commomUtil: CommomUtil, list: List< ShopModel>) : CcBaseAdapter< ShopModel>(context, R.layout.list_item_his, commomUtil){
    init {
        // The rows come straight from the list passed to the constructor.
        mDatas = list
    }
    override fun convert(helper: CcViewHolder, item: ShopModel) {
        helper.setText(R.id.his_name, item.storeName)
        helper.convertView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The store is recorded before navigation. It is sent as the Parcelable extra
                // "shopInfo", so ShopModel must implement Parcelable or this cast throws.
                DBConfig.addShopSearchList(item)
                val intent = Intent(mContext, ShopDetailActivity::class.java)
                intent.putExtra("shopInfo", item as Parcelable)
                mContext.startActivity(intent)
            }

        })
    }
}
