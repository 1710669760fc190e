/*
 * Search screen for finding users by ID or nickname, reusing the generic search list with
 * DefaultFriendListAdapter for the rows. setParam builds the findFriend request from the typed
 * text and the current user.
 */
package com.soltedor.org.friend.myfriend;

import android.text.TextUtils;

import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.friend.model.FriendModel;
import com.soltedor.org.search.BaseSearchListActivity;

public class SearchFriendActivity extends BaseSearchListActivity<FriendModel> {


    @Override
    protected Class<FriendModel> initObject() {
        return FriendModel.class;
    }

    @Override
    protected void setListView() {
        search.setHint("通过ID或昵称搜索");
    }

    @Override
    protected CcBaseAdapter setListViewAdapter() {
        adapter = new DefaultFriendListAdapter(this,commomUtil);
        return adapter;
    }

    @Override
    protected String setParam() {
        String param = "";
        url = "http://api.example:8080/photo/api/appFunction";
        // String.valueOf turns a null editStr into the text "null" instead of throwing, and
        // htmlEncode escapes characters such as < and & so the input cannot break the tag-based
        // request.
        param = "<opType>findFriend</opType><userName>"+TextUtils.htmlEncode(String.valueOf(editStr))+"</userName><userId>"+userId+"</userId>";
        return param;
    }
}
