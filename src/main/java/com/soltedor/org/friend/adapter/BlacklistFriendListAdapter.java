/*
 * Shows blacklisted users, each with a "remove" button. The button calls delItemNeedAsk with
 * opType delBlackList and asks for confirmation first. On success it shows a toast and broadcasts
 * "refreshBlackList" so the list screen can reload. Tapping the row opens FriendDetailActivity
 * with the user's id in the "friendId" extra.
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
import com.soltedor.org.base.circle.view.button.CcButton;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.friend.model.FriendModel;
import com.soltedor.org.friend.myfriend.personinfo.FriendDetailActivity;

public class BlacklistFriendListAdapter extends CcBaseAdapter<FriendModel> {

    public BlacklistFriendListAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_friend_1, commomUtil);
    }

    @Override
    public void convert(CcViewHolder helper, final FriendModel item) {
        final String friendId = item.getUserId();

        helper.setImageByUrl(R.id.userHead, item.getUserHead(), R.mipmap.defaultroundpannel);
        // The badge is set in both branches because recycled rows may still carry the previous
        // item's visibility.
        if("1".equals(item.getMasterState())){
            helper.setViewVisible(R.id.userHeadV,View.VISIBLE);
        }else{
            helper.setViewVisible(R.id.userHeadV,View.GONE);
        }
        CcButton btn = (CcButton) helper.getView(R.id.userBtn);
        // The shared item layout keeps this button hidden by default, so each bind makes it
        // visible and relabels it.
        btn.setVisibility(View.VISIBLE);
        btn.setText("移除");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBlack(friendId);
            }
        });
        helper.setText(R.id.userName, item.getUserName());

        helper.setViewOnclickListener(R.id.item_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This adapter opens the detail screen with an explicit intent, where the other
                // adapters go through commomUtil.goFriendDetail.
                Intent intent = new Intent(mContext, FriendDetailActivity.class);
                intent.putExtra("friendId", friendId);
                mContext.startActivity(intent);
            }
        });
    }

    private void unBlack(String friendId) {
        // The request names the row's user in the "friendId" field, and the confirmation text is
        // shown before anything is sent.
        commomUtil.delItemNeedAsk("delBlackList", "friendId", friendId, "确定要将好友移出黑名单?", new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // A what of 0 means success. Any other code shows the failure toast and sends no
                // refresh broadcast. hasNoNet is empty, so nothing is shown when there is no
                // network.
                switch (msg.what) {
                    case 0:
                        commomUtil.showToast("已成功移出黑名单");
                        commomUtil.sendBr(new Intent("refreshBlackList"));
                        break;
                    default:
                        commomUtil.showToast("移出黑名单失败");
                        break;
                }
            }
        });
    }
}
