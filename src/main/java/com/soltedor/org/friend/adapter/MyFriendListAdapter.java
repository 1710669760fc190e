/*
 * Binds friend rows with an optional first-letter header, avatar, badge, name, sex icon and
 * signature, and can narrow the shown rows by name. update and refresh keep listOld as a copy of
 * the full list. getSearchList replaces the shown rows with the matches, and searchList with empty
 * text restores them from listOld. convert shows a header only on the first row whose first letter
 * matches, which it finds through getPositionForSection. Tapping a row opens the friend's details,
 * and a long press asks before deleting the friend.
 */
package com.soltedor.org.friend.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.SectionIndexer;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.friend.model.FriendModel;

import java.util.ArrayList;
import java.util.List;

public class MyFriendListAdapter extends CcBaseAdapter<FriendModel> implements SectionIndexer {

    public MyFriendListAdapter(Context mContext, CommomUtil commomUtil) {
        super(mContext, R.layout.item_friend_2, commomUtil);
    }


    /**
     * An empty text refills the rows from listOld directly rather than through update, so the copy
     * is not overwritten by a filtered list; text must not be null.
     */
    public void searchList(String text) {
        if (text.length() == 0) {
            mDatas.clear();
            mDatas.addAll(listOld);
            notifyDataSetChanged();
        } else {
            getSearchList(text);
        }
    }

    /**
     * listOld holds the last full list given to update or refresh; listSearch is reused as the
     * buffer for search hits.
     */
    List<FriendModel> listOld = new ArrayList<>();
    List<FriendModel> listSearch = new ArrayList<>();

    /**
     * The match is a case-sensitive substring test on user name over the rows shown now: "an"
     * matches "Dan" but not "DAN". The hits go through super.update, so listOld is left as it was.
     */
    public void getSearchList(String text) {
        listSearch.clear();
        for (FriendModel model : mDatas) {
            if (model.getUserName().contains(text)) {
                listSearch.add(model);
            }
        }
        super.update(listSearch);
    }

    @Override
    public void update(List<FriendModel> mDatas) {
        super.update(mDatas);
        listOld.clear();
        listOld.addAll(mDatas);
    }

    /**
     * Copies this.mDatas, the adapter's own rows after the base refresh, rather than the argument,
     * so listOld matches what is shown.
     */
    @Override
    public void refresh(List<FriendModel> mDatas) {
        super.refresh(mDatas);
        listOld.clear();
        listOld.addAll(this.mDatas);
    }

    @Override
    public void convert(CcViewHolder helper, final FriendModel item) {
        // The char is widened to its int code so it can be compared with the upper-cased first
        // letters checked in getPositionForSection.
        final int section = item.getFirstName().charAt(0);
        // With rows Ann, Amy, Bob, section 'A' maps to position 0 and 'B' to 2, so only rows 0 and
        // 2 show a title; the else branch hides Amy's title, because a recycled view may still
        // show one.
        if (helper.getPosition() == getPositionForSection(section)) {
            helper.getView(R.id.userTitle).setVisibility(View.VISIBLE);
            helper.setText(R.id.userTitle, item.getFirstName());
        } else {
            helper.getView(R.id.userTitle).setVisibility(View.GONE);
        }
        helper.setImageByUrl(R.id.userHead, item.getUserHead());
        if ("1".equals(item.getMasterState())) {
            helper.setViewVisible(R.id.userHeadV, View.VISIBLE);
        } else {
            helper.setViewVisible(R.id.userHeadV, View.GONE);
        }
        helper.setText(R.id.userName, item.getUserName());
        helper.setImageResource(R.id.userSex, item.getUserSex().equals("0") ? R.mipmap.sex_girl : R.mipmap.sex_boy);
        helper.setText(R.id.userMsg, item.getUserSign());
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
                // A result of what 0 means the deletion succeeded, and three refresh broadcasts
                // let the other friend lists reload; any other code shows a failure toast.
                commomUtil.delItemNeedAsk("delFriend", "friendId", friendId, "确认要删除好友?", new CcHandler() {
                    @Override
                    public void hasNoNet() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                commomUtil.showToast("删除成功");
                                commomUtil.sendBr(new Intent("refreshFriend1"));
                                commomUtil.sendBr(new Intent("refreshFriend2"));
                                commomUtil.sendBr(new Intent("refreshFriend3"));
                                break;
                            default:
                                commomUtil.showToast("删除失败");
                        }
                    }
                });
                // Returning true consumes the long press, so the click listener does not also open
                // the details.
                return true;
            }
        });
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {

        // Scans the rows in order and returns the first index whose upper-cased first letter
        // equals section, or -1 if none matches, so a call can cost a full pass.
        for (int i = 0; i < getCount(); i++) {
            FriendModel mContent = mDatas.get(i);
            String sortStr = mContent.getFirstName();
            char firstChar = sortStr.toUpperCase().charAt(0);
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
}
