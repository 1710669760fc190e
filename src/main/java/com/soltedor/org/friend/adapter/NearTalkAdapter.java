/*
 * Binds recent chat sessions, each showing avatar, badge, name, time, last message and sex icon.
 * update replaces the rows with a copy of the given list and redraws. Tapping a row opens
 * MsgActivity for that user, and a long press asks before deleting the chat record, then
 * broadcasts a refresh on success.
 */
package com.soltedor.org.friend.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.friend.model.FriendModel;
import com.soltedor.org.talk.MsgActivity;

import java.util.List;

public class NearTalkAdapter extends CcBaseAdapter<FriendModel> {

    public NearTalkAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_friend_1, commomUtil);
    }

    @Override
    public void update(List<FriendModel> mDatas) {
        super.update(mDatas);
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }

    @Override
    public void convert(CcViewHolder helper, final FriendModel item) {

        helper.setImageByUrl(R.id.userHead, item.getUserHead(), R.mipmap.defaultroundpannel);
        // MasterState "1" shows the userHeadV overlay; any other value, null included, hides it,
        // because equals is called on the literal.
        if ("1".equals(item.getMasterState())) {
            helper.setViewVisible(R.id.userHeadV, View.VISIBLE);
        } else {
            helper.setViewVisible(R.id.userHeadV, View.GONE);
        }
        helper.setText(R.id.userName, item.getUserName());
        helper.setText(R.id.msgTime, item.getRegTime());
        helper.setText(R.id.userMsg, item.getMessage());
        // Any sex other than "0" gets the boy icon; here equals is called on the value itself, so
        // a null sex throws.
        helper.setImageResource(R.id.userSex, item.getUserSex().equals("0") ? R.mipmap.sex_girl : R.mipmap.sex_boy);
        // Id and name are copied into finals so the anonymous listeners below can use them.
        final String friendId = item.getUserId();
        final String friendName = item.getUserName();
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MsgActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("friendName", friendName);
                mContext.startActivity(intent);
            }
        });
        helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                commomUtil.delItemNeedAsk("delSession", "friendId", friendId, "确认要删除和TA的聊天记录?", new CcHandler() {
                    @Override
                    public void hasNoNet() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // Only what 0 counts as success, and only refreshFriend1 is broadcast, not
                        // the three that the friend list adapter sends.
                        switch (msg.what) {
                            case 0:
                                commomUtil.showToast("删除成功");
                                commomUtil.sendBr(new Intent("refreshFriend1"));
                                break;
                            default:
                                commomUtil.showToast("删除失败");
                        }

                    }
                });
                // Returning true consumes the long press, so the tap that opens the chat is not
                // also fired.
                return true;
            }
        });
    }
}
