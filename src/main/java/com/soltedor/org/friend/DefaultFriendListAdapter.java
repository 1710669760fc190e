/*
 * Shows one FriendModel per row in the generic friend list. Each row has the avatar, a badge when
 * masterState is "1", the name, the signature and a sex icon. Tapping the row opens that user's
 * detail page.
 */
package com.soltedor.org.friend;

import android.content.Context;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.friend.model.FriendModel;

import java.util.List;

public class DefaultFriendListAdapter extends CcBaseAdapter<FriendModel> {

    @Override
    public void update(List<FriendModel> mDatas) {
        // After the base update, the backing list is cleared and refilled with exactly the passed
        // items, so each call replaces the rows rather than appending.
        super.update(mDatas);
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }

    public DefaultFriendListAdapter(Context context, CommomUtil commomUtil) {
        super(context, R.layout.item_friend_1, commomUtil);
    }

    @Override
    public void convert(CcViewHolder helper, final FriendModel item) {
        // Captured as final so the click listener can use it after convert returns.
        final String friendId = item.getUserId();

        // Forced visible on every bind because rows are recycled between items.
        helper.getView(R.id.right).setVisibility(View.VISIBLE);

        helper.setImageByUrl(R.id.userHead, item.getUserHead(), R.mipmap.defaultroundpannel);
        // The badge is set in both branches so a recycled row never keeps the previous item's
        // badge.
        if("1".equals(item.getMasterState())){
            helper.setViewVisible(R.id.userHeadV,View.VISIBLE);
        }else{
            helper.setViewVisible(R.id.userHeadV,View.GONE);
        }
        helper.setText(R.id.userName, item.getUserName());
        helper.setText(R.id.userMsg, item.getUserSign());
        // A sex of "0" shows the girl icon, and any other value shows the boy icon.
        helper.setImageResource(R.id.userSex, CcStringUtil.isSame(item.getUserSex(), "0") ? R.mipmap.sex_girl : R.mipmap.sex_boy);

        helper.setViewOnclickListener(R.id.item_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomUtil.goFriendDetail(friendId);
            }
        });
    }
}
