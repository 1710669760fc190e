/*
 * Shows collected events in a list that switches between browsing and multi-select editing. Each
 * row shows the event's name, description, image and a running or off badge, and the check icon is
 * visible only while edit mode is on. openEdit changes the mode and redraws every row. In edit
 * mode a row tap adds the event to listCheck or removes it, and listCheck is the caller's own
 * list, returned by getEditList. In browse mode a tap passes the event to CommomUtil.goByEvent,
 * and getLastId gives the collectId of the last loaded row as the paging cursor.
 */
package com.soltedor.org.collection.adpter

import android.content.Context
import android.view.View

import com.soltedor.org.R
import com.soltedor.org.base.commom.CommomUtil
import com.soltedor.org.base.refresh.interfaceclass.IEditEvent
import com.soltedor.org.base.refresh.superadapter.SuperAdapter
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder
import com.soltedor.org.event.model.EventModel

class CollectionEventAdapter(context: Context, list: List<EventModel>, editLists: java.util.ArrayList<EventModel>, maxEditSizes: Int) : SuperAdapter<EventModel>(context, list, R.layout.item_event2), IEditEvent<EventModel> {
    var isOpen=false
    /**
     * Upper bound on the selection; init replaces the default 20 with the constructor argument.
     */
    var maxEditSize=20
    /**
     * The same list object the caller passed as editLists, so each tap's add or remove is seen
     * directly by whoever holds that list.
     */
    var listCheck: java.util.ArrayList<EventModel>
    override fun getLastId(): String {
        // Example: with rows whose last collectId is 57 this returns "57"; with no rows it returns
        // "0".
        return if(data.size>0){"${data[data.size-1].collectId}"}else "0"
    }

    override fun sendEditList() {

    }

    override fun openEdit(isOpenEdit: Boolean) {
        this.isOpen=isOpenEdit
        // Redraws all rows so each one applies the new isOpen to its check icon.
        notifyDataSetHasChanged()
    }

    override fun getEditList(): java.util.ArrayList<EventModel> {
        return listCheck
    }

    init {
        maxEditSize=maxEditSizes
        listCheck=editLists
    }

    /**
     * The check image follows info.isCheck even while hidden, so earlier selections reappear when
     * edit mode is turned on again.
     */
    override fun onBind(helper: SuperViewHolder?, viewType: Int, layoutPosition: Int, info: EventModel?) {
        if (info == null) {
            throw NullPointerException()
        } else{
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
            helper.setText(R.id.tv_shopname, info.proName)
            helper.setText(R.id.type, info.proDesc)
            helper.setImageByUrl(R.id.iv_shopimage, info.imgUrl, R.mipmap.shop_unload_image)
            if (info.isRunning) {
                helper.setImageResource(R.id.eventNow, R.mipmap.event_now)
            } else {
                helper.setImageResource(R.id.eventNow, R.mipmap.event_off)

            }

            helper.itemView.setOnClickListener {
                if(isOpen){
                    info.isCheck=!info.isCheck
                    if(info.isCheck){
                        // The limit is checked before adding. With maxEditSize 20 and 20 items
                        // selected, a tap flips isCheck back and shows a toast with the limit.
                        if(listCheck.size==maxEditSize){
                            // selection limit reached: the item stays unchecked
                            info.isCheck=false
                            CommomUtil.getIns().showToast("最多只能选择"+maxEditSize+"个")
                        } else{
                            listCheck.add(info)
                            helper?.setImageResource(R.id.check,R.mipmap.item_givecoupon_on)
                        }
                    } else{
                        // ArrayList.remove drops the first element equal to info; the icon is
                        // switched off here without a full redraw.
                        listCheck.remove(info)
                        helper?.setImageResource(R.id.check,R.mipmap.item_givecoupon_off)
                    }
                }  else{
                    // Outside edit mode a tap opens the event and leaves the selection unchanged.
                    CommomUtil.getIns().goByEvent(context,info)
                }

            }
        }
    }
}
