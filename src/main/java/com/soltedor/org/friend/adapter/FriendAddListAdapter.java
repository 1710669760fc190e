/*
 * Shows incoming friend requests. Pending rows (state "0") show an agree button that sends
 * acceptFriend through BaseInterface while a loading dialog is shown. Other rows hide the button
 * and show "已添加" instead. Tapping a row opens the requester's detail page. A long press asks
 * before deleting the request record with delVerifyMsg. A successful accept broadcasts
 * refreshFriend1, refreshFriend2 and refreshFriend3. A successful delete broadcasts only
 * refreshFriend3.
 */
package com.soltedor.org.friend.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.soltedor.org.BaseInterface;
import com.soltedor.org.BaseInterfaceImpl;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.view.button.CcButton;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.friend.model.FriendModel;

public class FriendAddListAdapter extends CcBaseAdapter<FriendModel> {
    /**
     * Each adapter holds its own BaseInterfaceImpl, used only by acceptFriend.
     */
    BaseInterface baseInterface = new BaseInterfaceImpl();

    public FriendAddListAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_friend_1, commomUtil);
    }

    @Override
    public void convert(final CcViewHolder helper, final FriendModel item) {
        helper.setImageByUrl(R.id.userHead, item.getUserHead(), R.mipmap.defaultroundpannel);
        if("1".equals(item.getMasterState())){
            helper.setViewVisible(R.id.userHeadV,View.VISIBLE);
        }else{
            helper.setViewVisible(R.id.userHeadV,View.GONE);
        }
        helper.setText(R.id.userName, item.getUserName());
        helper.setText(R.id.userMsg, item.getMsg());
        // A sex of "0" shows the girl icon, and any other value shows the boy icon.
        helper.setImageResource(R.id.userSex, item.getUserSex().equals("0") ? R.mipmap.sex_girl : R.mipmap.sex_boy);

        if ("0".equals(item.getState())) {
            // Both the button and msg2 are set in each branch, since a recycled row may still show
            // the other state.
            helper.setViewVisible(R.id.msg2, View.GONE);
            CcButton btn = (CcButton) helper.getView(R.id.userBtn);
            btn.setVisibility(View.VISIBLE);
            btn.setText("同意");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptFriend(item.getUserId(), helper.getPosition());
                }
            });
        } else {
            helper.setViewVisible(R.id.userBtn, View.GONE);
            helper.setViewVisible(R.id.msg2, View.VISIBLE);
            helper.setText(R.id.msg2, "已添加");
        }
        final String friendId = item.getUserId();
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomUtil.goFriendDetail(friendId);
            }
        });
        helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The record is deleted only after the user confirms this prompt.
                commomUtil.delItemNeedAsk("delVerifyMsg", "friendId", friendId, "确认要删除此条记录?", new CcHandler() {
                    @Override
                    public void hasNoNet() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                commomUtil.showToast("删除成功");
                                commomUtil.sendBr(new Intent("refreshFriend3"));
                                break;
                            default:
                                commomUtil.showToast("删除失败");
                                break;
                        }
                    }
                });
                // Returning true consumes the long press, so the row's click listener does not
                // also open the detail page.
                return true;
            }
        });
    }

    private void acceptFriend(String id, final int position) {
        // The dialog is shown before the request and handed to the CcHandler that receives the
        // response.
        final Dialog loadDialog = commomUtil.showLoadDialog();
        // The logged-in user is sent as userId and the requester as friendId. For example, userId
        // "12" and id "34" produce
        // <opType>acceptFriend</opType><userId>12</userId><friendId>34</friendId>.
        String param = "<opType>acceptFriend</opType><userId>" +
                commomUtil.getDefaultValue("userId") + "</userId><friendId>" + id + "</friendId>";
        baseInterface.getCcStringResult("", param, new CcHandler(loadDialog) {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // The item's state is not changed here, so the row switches to "已添加" only after a
                // list reload driven by the broadcasts. Any what other than 0 shows the retry
                // toast.
                switch (msg.what) {
                    case 0:
                        commomUtil.showToast("已同意对方添加您为好友");
                        commomUtil.sendBr(new Intent("refreshFriend1"));
                        commomUtil.sendBr(new Intent("refreshFriend2"));
                        commomUtil.sendBr(new Intent("refreshFriend3"));
                        break;
                    default:
                        commomUtil.showToast("操作失败,请稍后重试");
                        break;
                }
            }
        });
    }
}
