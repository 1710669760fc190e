/*
 * Binds friend-search results into rows showing avatar, nickname, phone number and a friend-status
 * button, and lets the user send a friend request from a row. The button's look and listener
 * depend on the result's status code, and tapping the row opens the member's detail screen.
 * addFriend posts the request with the card code of the current user, read from CommomUtil when
 * the request is sent. It then broadcasts a refresh action and shows a confirmation dialog.
 */
package com.soltedor.org.myfriend.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.myfriend.FriendInformationActivity;
import com.soltedor.org.myfriend.model.SearchFriendModel;

import java.util.List;

public class SearchFriendAdapter extends SuperAdapter<SearchFriendModel> {
    MessageDialog dialog;
    String cont;
    public SearchFriendAdapter(Context context, List<SearchFriendModel> items) {
        super(context, items, R.layout.item_searchfriend1);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, final int layoutPosition, final SearchFriendModel item) {

        helper.setImageByUrl(R.id.item_searchfriend_handimage, item.getHeadImg(), R.mipmap.head_default);
        helper.setText(R.id.item_searchfriend_name, item.getNickname());
        helper.setText(R.id.item_searchfriend_phone,"手机号："+item.getPhone());
        // Made visible on every bind because the last else branch hides it, and row views are
        // reused.
        helper.setVisibility(R.id.item_searchfriend_button,View.VISIBLE);
        // Statuses -1, 0, 2, 3 and 5 give a clickable add button. Status 1 gives an added label, 4
        // gives a pending-verification label, and any other value hides the button.
        if (item.getStatus()==-1||item.getStatus()==2||item.getStatus()==5
                ||item.getStatus()==3||item.getStatus()==0){
            helper.setBackgroundResource(R.id.item_searchfriend_button, R.drawable.round_friend_plus);
            helper.setText(R.id.item_searchfriend_button,"添加");
            helper.setOnClickListener(R.id.item_searchfriend_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFriend(item.getmId());
                }
            });
        }else if(item.getStatus()==1){
            helper.setBackgroundResource(R.id.item_searchfriend_button, R.drawable.round_friend_plus2);
            helper.setText(R.id.item_searchfriend_button,"已添加");
            // A null listener clears a click handler left on a reused button by an earlier bind.
            helper.setOnClickListener(R.id.item_searchfriend_button, null);
        }else if(item.getStatus()==4) {
            helper.setBackgroundResource(R.id.item_searchfriend_button, R.drawable.round_friend_plus2);
            helper.setText(R.id.item_searchfriend_button, "待验证");
            helper.setOnClickListener(R.id.item_searchfriend_button, null);
        }else{
            helper.setVisibility(R.id.item_searchfriend_button,View.GONE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getContext(), FriendInformationActivity.class);
                // The member id goes under the "mId" key that FriendInformationActivity receives.
                intent.putExtra("mId",item.getmId());
                getContext().startActivity(intent);
            }
        });
    }
    /**
     * The card code is read from the current user info when this method runs, so getUserInfo must
     * return non-null at the moment the button is tapped.
     */
    public void addFriend(int friendMemberId){
        new HttpUtils()
                .setUrl("http://shop.example:8080/mall/api/friend/sendFriendRequest")
                .setParams("cardCode", CommomUtil.getIns().getUserInfo().getCardCode(),
                        "friendMemberId",friendMemberId,
                        "remark","")
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // Only the success path acts. The item's status is left unchanged, so the
                        // row's button updates only when its data is reloaded.
                        getContext().sendBroadcast(new Intent("RefreshMyFriendActivity"));//刷新我的好友列表
                        // Keeps the latest dialog in the field; the single button callback adds no
                        // action of its own.
                        dialog = MessageDialog.getIns(getContext(),null)
                                .setDialogTitle("好友请求成功！")
                                .setSingleBtn(null, null, new MessageDialog.OnSingleBtnClick() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    }
                });
    }
}
