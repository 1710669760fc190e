/*
 * Binds FriendModel rows to the item_friend_1 layout for friend lists and search results. update
 * replaces the adapter's list contents and redraws. convert fills one row with the avatar, a badge
 * shown only when master state is "1", the name, the signature and a sex icon. It also makes a tap
 * on the row background open that friend's detail page through commomUtil.
 */
package com.soltedor.org.friend.myfriend;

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
        super.update(mDatas);
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }

    public DefaultFriendListAdapter(Context mContext, CommomUtil commomUtil) {
        super(mContext, R.layout.item_friend_1, commomUtil);
    }

    @Override
    public void convert(CcViewHolder helper, FriendModel item) {
        // Copied into a final local because the anonymous click listener below needs an
        // effectively final value, and so each row opens its own friend.
        final String friendId = item.getUserId();
        helper.getView(R.id.right).setVisibility(View.VISIBLE);
        helper.setImageByUrl(R.id.head_image, item.getUserHead(), R.mipmap.defaultroundpannel);
        if ("1".equals(item.getMasterState())){
            helper.setViewVisible(R.id.userHeadV,View.VISIBLE);
        }else {
            helper.setViewVisible(R.id.userHeadV,View.GONE);
        }
        helper.setText(R.id.user_name, item.getUserName());
        helper.setText(R.id.userMsg, item.getUserSign());
        // Only a sex value that isSame matches to "0" shows the girl icon; every other value falls
        // back to the boy icon.
        helper.setImageResource(R.id.userSex, CcStringUtil.isSame(item.getUserSex(), "0") ? R.mipmap.sex_girl : R.mipmap.sex_boy);
        helper.setViewOnclickListener(R.id.item_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomUtil.goFriendDetail(friendId);
            }
        });
    }

}
