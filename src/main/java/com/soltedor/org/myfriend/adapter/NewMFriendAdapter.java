/*
 * Lists incoming friend requests and lets the user accept pending ones. onBind sets the button
 * from the request status. Pending requests (-1 or 0) get an accept button wired to getFriendYes;
 * accepted (1) and refused (3) ones get a label with no click action. getFriendYes posts the
 * acceptance with cardCode and the friend's id, and on success broadcasts a refresh and shows a
 * toast.
 */
package com.soltedor.org.myfriend.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.myfriend.FriendInformationActivity;
import com.soltedor.org.myfriend.model.MyFriendModel;

import java.util.List;

public class NewMFriendAdapter extends SuperAdapter<MyFriendModel> {
    /**
     * Sent as the cardCode parameter of every acceptance request.
     */
    String cardCode;

    public NewMFriendAdapter(Context context, List<MyFriendModel> items, String cardCode) {
        super(context, items, R.layout.item_newfriend);
        this.cardCode = cardCode;
    }

    @Override
    public void onBind(SuperViewHolder helper, final int viewType, final int layoutPosition, final MyFriendModel item) {
        helper.setImageByUrl(R.id.item_newfriend_handimage, item.getHeadImg(), R.mipmap.head_default);
        helper.setText(R.id.item_newfriend_name, item.getNickname());
        //状态：-1、0 可同意 1：已同意 3：已拒绝
        if (item.getStatus() == -1 || item.getStatus() == 0) {
            helper.setBackgroundResource(R.id.item_newfriend_button, R.drawable.round_friend_plus);
            helper.setText(R.id.item_newfriend_button, "同意");
            helper.setOnClickListener(R.id.item_newfriend_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFriendYes(item.getmId());//同意添加好友
                }
            });
        } else if (item.getStatus() == 1) {
            helper.setBackgroundResource(R.id.item_newfriend_button, R.drawable.round_friend_plus2);
            helper.setText(R.id.item_newfriend_button, "已同意");
            // Clears any listener a recycled pending row may have left, so the label does nothing
            // when tapped.
            helper.setOnClickListener(R.id.item_newfriend_button, null);
        } else if (item.getStatus() == 3) {
            helper.setBackgroundResource(R.id.item_newfriend_button, R.drawable.round_friend_plus2);
            helper.setText(R.id.item_newfriend_button, "已拒绝");
            helper.setOnClickListener(R.id.item_newfriend_button, null);
            helper.itemView.setOnClickListener(null);
        }
        // Set after the status branch, so every row opens the profile on tap, including status 3
        // rows where it was cleared above.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), FriendInformationActivity.class);
                intent.putExtra("mId", item.getmId());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Failure is silent because hasError is empty. The adapter never changes the item's status
     * itself; the row changes only if a receiver of refreshNewMyFriendActivity reloads the data.
     */
    public void getFriendYes(int friendMemberId) {
        new HttpUtils().setUrl("http://mall.example:8080/huilinwan/api/friend/acceptFriendRequest")
                .setParams("cardCode", cardCode, "friendMemberId", friendMemberId)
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
                        getContext().sendBroadcast(new Intent("refreshNewMyFriendActivity"));
                        CommomUtil.getIns().showToast("好友添加成功！");
                    }
                });
    }
}
