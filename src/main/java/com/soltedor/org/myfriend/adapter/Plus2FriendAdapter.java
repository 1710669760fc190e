/*
 * Binds each PlusFriendModel into a friend-suggestion row with a letter group header, avatar,
 * phone-book name, nickname and a friend-status button. onBind asks getPositionForSection for the
 * first row that shares this row's initial, so a header shows only once per letter; the list is
 * expected to arrive already sorted by initial. Tapping the add button calls addFriend, which
 * posts a friend request with the card code given to the constructor. On success it broadcasts a
 * refresh action and shows a dialog. Tapping anywhere else on the row opens the member's detail
 * screen.
 */
package com.soltedor.org.myfriend.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.SectionIndexer;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.myfriend.FriendInformationActivity;
import com.soltedor.org.myfriend.model.PlusFriendModel;

import java.util.List;

public class Plus2FriendAdapter extends SuperAdapter<PlusFriendModel> implements SectionIndexer {
    String friendMemberId;
    MessageDialog dialog;
    /**
     * Card code passed to the constructor and sent with every friend request from this adapter.
     */
    String cardCode;
    public Plus2FriendAdapter(Context context, List<PlusFriendModel> items,String mCardCode) {
        super(context, items, R.layout.item_pulsmyfriend);
        cardCode=mCardCode;
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, final int layoutPosition, final PlusFriendModel item) {
        // getFirstName must return a non-empty string here, because charAt(0) throws on an empty
        // one. getPositionForSection has the same need for every item.
        String sortStr = item.getFirstName();
        int section = sortStr.charAt(0);
        // Example: with initials A, A, B at positions 0, 1 and 2, getPositionForSection('A') is 0
        // and getPositionForSection('B') is 2. So rows 0 and 2 show the header and row 1 hides it.
        // The raw initial is compared with upper-cased initials, so it can only match when
        // upper-casing leaves it unchanged.
        if (layoutPosition == getPositionForSection(section)) {
            helper.setVisibility(R.id.item_plusfriend_title, View.VISIBLE);
            helper.setText(R.id.userTitle, item.getFirstName());
        } else {
            // Hidden on purpose because a reused row view may still show a header from an earlier
            // bind.
            helper.setVisibility(R.id.item_plusfriend_title, View.GONE);
        }

        helper.setImageByUrl(R.id.item_pulsfriend_handimage, item.getHeadImg(), R.mipmap.head_default);
        helper.setText(R.id.item_pulsfriend_name, item.getPhoneBookName());
        if(CcStringUtil.checkNotEmpty(item.getNickname())) {
            helper.setText(R.id.tangtown_name, item.getNickname());
        }else{
            // Fallback label used when the nickname is empty.
            helper.setText(R.id.tangtown_name, "示例社区新用户");
        }

        // Reset to visible on every bind because the last else branch below hides both views, and
        // row views are reused.
        helper.setVisibility(R.id.tangtown_name,View.VISIBLE);
        helper.setVisibility(R.id.item_friend_plus_button,View.VISIBLE);
        // Statuses -1, 0, 2, 3 and 5 all show the active add button. Status 1 shows an added
        // label, 4 shows a pending-verification label, and any other value hides the nickname and
        // the button.
        if (item.getFriendStatus()==-1||item.getFriendStatus()==2||item.getFriendStatus()==5
                ||item.getFriendStatus()==3||item.getFriendStatus()==0){
            helper.setBackgroundResource(R.id.item_friend_plus_button, R.drawable.round_friend_plus);
            helper.setText(R.id.item_friend_plus_button,"添加");
            helper.setOnClickListener(R.id.item_friend_plus_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFriend(item.getMemberId());
                }
            });
        }else if(item.getFriendStatus()==1){
            helper.setBackgroundResource(R.id.item_friend_plus_button, R.drawable.round_friend_plus2);
            helper.setText(R.id.item_friend_plus_button,"已添加");
            // Clearing the listener stops a reused button from still sending a request set by an
            // earlier bind.
            helper.setOnClickListener(R.id.item_friend_plus_button, null);
        }else if(item.getFriendStatus()==4) {
            helper.setBackgroundResource(R.id.item_friend_plus_button, R.drawable.round_friend_plus2);
            helper.setText(R.id.item_friend_plus_button, "待验证");
            helper.setOnClickListener(R.id.item_friend_plus_button, null);
        }else{
            helper.setVisibility(R.id.tangtown_name,View.GONE);
            helper.setVisibility(R.id.item_friend_plus_button,View.GONE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getContext(), FriendInformationActivity.class);
                // FriendInformationActivity receives the member id under the "mId" key.
                intent.putExtra("mId",item.getMemberId());
                getContext().startActivity(intent);
            }
        });
    }
    /**
     * Posts a friend request for the given member id with an empty remark. The int parameter
     * shadows the String field of the same name.
     */
    public void addFriend(int friendMemberId){
        new HttpUtils()
                .setUrl("http://shop.example:8080/mall/api/friend/sendFriendRequest")
                .setParams("cardCode",cardCode,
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
                        // Lets the friend-list screen reload. This row's item status is not
                        // changed here, so its button keeps the add label until the data is
                        // reloaded.
                        getContext().sendBroadcast(new Intent("RefreshMyFriendActivity"));//刷新我的好友列表
                         // The latest dialog is kept in the field, and its single button callback
                         // adds no action of its own.
                         dialog = MessageDialog.getIns(getContext(),null)
                                .setDialogTitle("请求添加成功")
                                .setSingleBtn(null, null, new MessageDialog.OnSingleBtnClick() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    }
                });
    }

    //返回首字母（大写）等于 section 的第一项位置，没有则返回 -1
    @Override
    public int getPositionForSection(int section) {
        PlusFriendModel mContent;
        String sortStr;
        char firstChar;
        // Linear scan from the top on every call, so each bind costs O(n) and binding the whole
        // list costs O(n²).
        for (int i = 0; i < getCount(); i++) {
            mContent = getData().get(i);
            sortStr = mContent.getFirstName();
            firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
    @Override
    public Object[] getSections() {
        return null;
    }
}
