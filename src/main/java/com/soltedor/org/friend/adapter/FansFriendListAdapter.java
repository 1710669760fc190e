/*
 * Shows a fans list in which each row carries a follow toggle icon. State "0" shows the add icon,
 * wired to black, which sends addFollows. Any other state shows the selected icon, wired to
 * unBlack, which sends delFollows. Both requests go through commomUtil.deleteItem with the row's
 * user as friendId. On success they broadcast "refreshFans" so the list can reload and the icon
 * can change. The toggle is hidden on the logged-in user's own row.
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
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.button.CcButton;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.friend.model.FriendModel;

public class FansFriendListAdapter extends CcBaseAdapter<FriendModel> {

    public FansFriendListAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_friend_1, commomUtil);
    }

    @Override
    public void convert(CcViewHolder helper, final FriendModel item) {
        final String friendId = item.getUserId();

        helper.setImageByUrl(R.id.userHead, item.getUserHead(), R.mipmap.defaultroundpannel);
        if("1".equals(item.getMasterState())){
            helper.setViewVisible(R.id.userHeadV,View.VISIBLE);
        }else{
            helper.setViewVisible(R.id.userHeadV,View.GONE);
        }
        CcButton btn = (CcButton) helper.getView(R.id.userBtnImg);
        // The stored logged-in userId is compared with the row's id. On the user's own row the
        // toggle is hidden, though its listener is still attached below.
        if(CcStringUtil.isSame(commomUtil.getDefaultValue("userId"),friendId)){
            btn.setVisibility(View.GONE);
        }else{
            btn.setVisibility(View.VISIBLE);
        }
        // For example, a row with state "0" gets fans_add, and a tap follows that user. A row with
        // state "1" gets fans_select, and a tap unfollows.
        if (CcStringUtil.isSame(item.getState(), "0")) {
            btn.setBackgroundResource(R.mipmap.fans_add);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    black(friendId);
                }
            });
        } else {
            btn.setBackgroundResource(R.mipmap.fans_select);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unBlack(friendId);
                }
            });
        }
        // Here the signature goes into the userNumber view, not userMsg as in the other adapters.
        helper.setText(R.id.userNumber, item.getUserSign());
        helper.setText(R.id.userName, item.getUserName());

        helper.setViewOnclickListener(R.id.item_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomUtil.goFriendDetail(friendId);
            }
        });
    }

    private void black(String friendId) {
        // Despite the method name deleteItem, opType addFollows makes this a follow request. It is
        // sent without any confirmation prompt.
        commomUtil.deleteItem("addFollows", "friendId", friendId, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // A what of 0 means success. Any other code only shows the failure toast. The
                // item's state is not changed here, so the icon flips only after a reload.
                switch (msg.what) {
                    case 0:
                        commomUtil.showToast("已成功关注");
                        commomUtil.sendBr(new Intent("refreshFans"));
                        break;
                    default:
                        commomUtil.showToast("关注失败");
                        break;
                }
            }
        });
    }

    private void unBlack(String friendId) {
        // opType delFollows removes the follow for friendId, with no confirmation prompt.
        commomUtil.deleteItem("delFollows", "friendId", friendId, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        commomUtil.showToast("已成功取消关注");
                        commomUtil.sendBr(new Intent("refreshFans"));
                        break;
                    default:
                        commomUtil.showToast("取消关注失败");
                        break;
                }
            }
        });
    }
}
