/*
 * Binds message rows for a list that switches between browse mode and selection mode. In browse
 * mode, a tap opens MessageDetailActivity with the item and marks it read. In selection mode, a
 * tap toggles the item's isCheck flag and adds it to or removes it from listCheck, which is the
 * caller-supplied list that getEditList returns. Selection is capped at maxEditSize. openEdit
 * switches the mode and rebinds every row.
 */
package com.soltedor.org.message.adapter

import android.content.Context
import android.content.Intent
import android.view.View

import com.soltedor.org.R
import com.soltedor.org.base.commom.CommomUtil
import com.soltedor.org.base.refresh.interfaceclass.IEditEvent
import com.soltedor.org.base.refresh.superadapter.SuperAdapter
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder
import com.soltedor.org.message.MessageDetailActivity
import com.soltedor.org.message.model.MessageModel

/**
 * description：消息
 */
class MessageAdapter(context : Context, list : List<MessageModel>
                     , editLists : ArrayList<MessageModel>, maxEditSizes : Int)
    : SuperAdapter<MessageModel>(context,list,R.layout.item_message_main)
    ,IEditEvent<MessageModel> {
    var isOpen = false
    /**
     * The default 20 is replaced by the constructor argument in init.
     */
    var maxEditSize = 20
    /**
     * Holds the caller's list itself, so additions and removals here show up in that caller's
     * list.
     */
    var listCheck : ArrayList<MessageModel>
    init {
        maxEditSize = maxEditSizes
        listCheck = editLists
    }
    override fun getLastId(): String {
        // Gives the last item's noteId as a string, for example "12" for noteIds 5, 9, 12, or "0"
        // when the list is empty.
        return if(data.size ==0) "0" else "" + (getItem(data.size-1) as MessageModel).noteId
    }

    override fun onBind(helper: SuperViewHolder?, viewType: Int, layoutPosition: Int, item: MessageModel?) {
        // Only the first row shows the top view.
        if(layoutPosition == 0){
            helper!!.setVisibility(R.id.top, View.VISIBLE)
        }else{
            helper!!.setVisibility(R.id.top, View.GONE)
        }
        if(!item!!.readed) helper!!.setVisibility(R.id.hint, View.VISIBLE)
        else helper!!.setVisibility(R.id.hint, View.GONE)
        // The icon follows isCheck even while hidden, so earlier selections reappear when
        // selection mode is reopened.
        if(item!!.isCheck){
            helper!!.setImageResource(R.id.check,R.mipmap.item_givecoupon_on)
        }else{
            helper!!.setImageResource(R.id.check,R.mipmap.item_givecoupon_off)
        }
        if(isOpen){
            helper!!.setVisibility(R.id.check,View.VISIBLE)
        }else{
            helper!!.setVisibility(R.id.check,View.GONE)
        }
        helper!!.setText(R.id.msgType,item.typeName)
        helper!!.setText(R.id.time,item.regTime)
        helper!!.setText(R.id.msgContent,item.content)
        helper!!.setImageByUrl(R.id.icon,item.noteLogo)

        helper!!.itemView.setOnClickListener {
            if(isOpen){
                item.isCheck = !item.isCheck
                if(item.isCheck){
                    // With maxEditSize 20 and 20 items already selected, the flag just set is
                    // reverted and a toast shows the limit.
                    if(listCheck.size == maxEditSize){
                        // selection limit reached: keep the item unchecked
                        item.isCheck = false
                        CommomUtil.getIns().showToast("最多只能选择" + this.maxEditSize + "个")
                    }else{
                        listCheck.add(item)
                        helper!!.setImageResource(R.id.check,R.mipmap.item_givecoupon_on)
                    }
                }else{
                    // Removal relies on MessageModel's equals to find the entry.
                    listCheck.remove(item)
                    helper!!.setImageResource(R.id.check,R.mipmap.item_givecoupon_off)
                }
            }else{
                context.startActivity(
                        Intent(context, MessageDetailActivity::class.java)
                                .putExtra("messageModel",item)
                )
                // Marking the item read and rebinding hides its unread hint dot when the list is
                // shown again.
                item.readed = true
                notifyDataSetHasChanged()
            }
        }
    }

    override fun openEdit(isOpenEdit: Boolean) {
        isOpen = isOpenEdit
        // Rebinding shows or hides every check icon; leaving selection mode keeps listCheck and
        // the isCheck flags as they are.
        notifyDataSetHasChanged()
    }

    override fun getEditList(): ArrayList<MessageModel> {
        return listCheck
    }

    /**
     * Does nothing in this adapter.
     */
    override fun sendEditList() {}


}
