/*
 * Shows collected shops in a list that switches between browsing and multi-select editing, with
 * the same selection rules as the event list. Each row shows the store name, an address line with
 * a prefix and the logo, and the check icon is visible only in edit mode. openEdit sets the mode
 * and redraws all rows. In edit mode a tap adds the shop to the caller-owned listCheck or removes
 * it, up to maxEditSize items. In browse mode a tap opens ShopDetailActivity for that shop, and
 * getLastId gives the last loaded row's collectId, or "0" when no rows are loaded.
 */
package com.soltedor.org.collection.adpter

import android.content.Context
import android.content.Intent
import android.view.View

import com.soltedor.org.R
import com.soltedor.org.base.commom.CommomUtil
import com.soltedor.org.base.refresh.interfaceclass.IEditEvent
import com.soltedor.org.base.refresh.superadapter.SuperAdapter
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder
import com.soltedor.org.shop.ShopDetailActivity
import com.soltedor.org.shop.model.ShopModel

class CollectionShopAdapter(context: Context, list: List<ShopModel>, editLists: java.util.ArrayList<ShopModel>, maxEditSizes: Int) : SuperAdapter<ShopModel>(context, list, R.layout.item_shop2),IEditEvent<ShopModel> {
    var isOpen=false
    /**
     * Default of 20, replaced in init by maxEditSizes.
     */
    var maxEditSize=20
    /**
     * Shared with the caller: mutated in place by row taps and handed back as is by getEditList.
     */
    var listCheck: java.util.ArrayList<ShopModel>
    override fun getLastId(): String {
        // Reads the last row through getItem. Example: if the last shop has collectId 12, this
        // returns "12".
        return if (data.size == 0) "0" else "${(getItem(data.size - 1)).collectId}"
    }

    override fun getEditList(): java.util.ArrayList<ShopModel> {
        return listCheck
    }

    override fun sendEditList() {

    }

    override fun openEdit(isOpenEdit: Boolean) {
        this.isOpen=isOpenEdit
        // A full redraw makes every visible row show or hide its check icon to match isOpen.
        notifyDataSetHasChanged()
    }
    init {
        maxEditSize=maxEditSizes
        listCheck=editLists
    }

    override fun onBind(helper: SuperViewHolder?, viewType: Int, layoutPosition: Int, info: ShopModel?) {
        if (info == null) {
            throw NullPointerException()
        } else{
            // The check image follows isCheck even when hidden, so selections survive leaving and
            // re-entering edit mode.
            if(info.isCheck){
                if (helper == null) {
                    throw NullPointerException()
                } else{
                    helper?.setImageResource(R.id.check,R.mipmap.item_givecoupon_on)
                }
            } else{
                if (helper == null) {
                    throw NullPointerException()
                } else{
                    helper?.setImageResource(R.id.check,R.mipmap.item_givecoupon_off)
                }
            }
            if(isOpen){
                helper?.setVisibility(R.id.check, View.VISIBLE)
            } else{
                helper?.setVisibility(R.id.check, View.GONE)
            }

            helper.setText(R.id.tv_shopname, info.storeName)
            helper.setText(R.id.tv_address, "地址:${info.address}")
            helper.setImageByUrl(R.id.iv_shopimage, info.logo, R.mipmap.shop_unload_image)
            helper.itemView.setOnClickListener {
                if(isOpen){
                    info.isCheck=!info.isCheck
                    if(info.isCheck){
                        // Size is compared before adding, so a tap on a full selection reverts
                        // isCheck and only shows a toast naming maxEditSize.
                        if(listCheck.size==maxEditSize){
                            // selection limit reached: the item stays unchecked
                            info.isCheck=false
                            CommomUtil.getIns().showToast("最多只能选择"+maxEditSize+"个")
                        } else{
                            listCheck.add(info)
                            helper?.setImageResource(R.id.check,R.mipmap.item_givecoupon_on)
                        }
                    } else{
                        // Unchecking removes the first equal element and updates only this row's
                        // icon.
                        listCheck.remove(info)
                        helper?.setImageResource(R.id.check,R.mipmap.item_givecoupon_off)
                    }
                }  else{
                    // The detail screen receives the whole shop model, its storeId and an
                    // activityCode of 1 as extras.
                    val intent = Intent(context, ShopDetailActivity::class.java)
                    intent.putExtra("shopInfo", info)
                    intent.putExtra("shopId", info.storeId)
                    intent.putExtra("activityCode", 1)
                    context.startActivity(intent)
                }

            }

        }
    }
}
