/*
 * One list screen serves several user lists, chosen by the "type" intent extra. initDefaultData
 * reads the type and the ids it needs. initHead builds the title and header. getParam turns the
 * type into the XML-like request body the base list class sends. initOtherView sets up
 * pull-to-refresh, with paging when "isPage" is set. initHead and getParam read fields set in
 * initDefaultData, so it has to run before them. Rows are FriendModel objects shown by
 * DefaultFriendListAdapter.
 */
package com.soltedor.org.friend;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CcBaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.friend.config.FriendConfig;
import com.soltedor.org.friend.model.FriendModel;
import com.zhy.autolayout.utils.AutoUtils;

public class DefaultFriendListActivity extends CcBaseListActivity<FriendModel> {

    private int typeCode;//0通讯录1黑名单2照片点赞3关注列表5粉丝列表6他的粉丝7公司关注用户8帖子点赞9浏览
    private String titleStr, photoBook, photoWallId, friendId;

    /**
     * When true, both pull directions are enabled so the list can page. When false, only
     * pull-from-start refresh is offered.
     */
    private boolean isPage = false;

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
        typeCode = intent.getIntExtra("type", 0);
        isPage = intent.getBooleanExtra("isPage", false);
        // For the soc-user type the id comes from the "sId" extra rather than "friendId". In both
        // cases it ends up in friendId, and for that type getParam sends it as socId.
        friendId = intent.getStringExtra(typeCode == FriendConfig.FRIEND_SOC_USER ? "sId" : "friendId");
        photoBook = intent.getStringExtra("photoBook");
        // Types 2, 8 and 9 read the photo or post id; only types 2 and 9 set a title here.
        if (typeCode == FriendConfig.FRIEND_SUPPORT) {
            photoWallId = intent.getStringExtra("photoWallId");
            titleStr = "赞过的用户";
        } else if (typeCode == FriendConfig.FRIEND_READ_PEOPLE) {
            photoWallId = intent.getStringExtra("photoWallId");
            titleStr = "浏览过的人";
        } else if (typeCode == FriendConfig.FRIEND_POST_SUPPORT) {
            // The post-like list reuses photoWallId to hold the post id. titleStr is set only for
            // types 2 and 9, so it stays null for every other type.
            photoWallId = intent.getStringExtra("postId");
        }
    }

    @Override
    protected void initHead() {
        // Only the photo-like list inflates the extra header text above the list.
        if (typeCode == FriendConfig.FRIEND_SUPPORT) {
            initTop();
            viewStubTop.setLayoutResource(R.layout.item_text_defaut);
            ViewGroup viewGroup = (ViewGroup) viewStubTop.inflate();
            AutoUtils.auto(viewGroup);
            TextView textView = (TextView) viewGroup.findViewById(R.id.default_text);
            textView.setText("他们觉得很赞");
        }
        initTitleView(0, null);
        titleLayout.setDefault(titleStr);
        StatusBarCompat.compat(this);
    }

    @Override
    public String getParam() {
        // If typeCode matches no branch, the empty string is returned as the request body.
        String param = "";
        if (typeCode == FriendConfig.FRIEND_PHONE) {
            param = "<opType>getPhoneBook</opType><phoneBook>" + photoBook + "</phoneBook><userId>" + userId + "</userId>";
        } else if (typeCode == FriendConfig.FRIEND_BLACKLIST) {
            param = "<opType>getAllBlackList</opType><userId>" + userId + "</userId>";
        } else if (typeCode == FriendConfig.FRIEND_SUPPORT) {
            // Only the follows and fans requests carry page and pageSize. Every other type asks
            // for its whole list in one request, so paging has no effect for them.
            param = "<opType>getPhotoWallSupportUser</opType><photoWallId>" + photoWallId + "</photoWallId><size>0</size>";
        } else if (typeCode == FriendConfig.FRIEND_FOLLOWS) {
            param = "<opType>getFollowsList</opType><userId>" + userId + "</userId><friendId>" + friendId + "</friendId><page>" + page + "</page><size>" + pageSize + "</size>";
        } else if (typeCode == FriendConfig.FRIEND_FANS) {
            param = "<opType>getFansList</opType><userId>" + userId + "</userId><friendId>" + friendId + "</friendId><page>" + page + "</page><size>" + pageSize + "</size>";
        } else if (typeCode == FriendConfig.FRIEND_FANS_OTHER) {
            // The roles are swapped for another user's fans. friendId goes in userId and the
            // logged-in user goes in operatorUserId. For example, viewing user 7's fans while
            // logged in as 3 sends userId 7 and operatorUserId 3.
            param = "<opType>getFansList</opType><userId>" + friendId + "</userId><operatorUserId>" + userId + "</operatorUserId><page>" + page + "</page><size>" + pageSize + "</size>";
        } else if (typeCode == FriendConfig.FRIEND_SOC_USER) {
            param = "<opType>findSocUsersBySocId</opType><socId>" + friendId + "</socId>";
        } else if (typeCode == FriendConfig.FRIEND_POST_SUPPORT) {
            param = "<opType>getPostSupportUser</opType><postId>" + photoWallId + "</postId><size>0</size>";
        } else if (typeCode == FriendConfig.FRIEND_READ_PEOPLE) {
            param = "<opType>getPhotoBrowseUser</opType><photoWallId>" + photoWallId + "</photoWallId>";
        }
        return param;
    }

    @Override
    protected FriendModel getObj() {
        return new FriendModel();
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        if (isPage) {
            // Pulling down calls getThreadType with 1 and pulling up calls it with 2. The
            // non-paged branch only ever uses 1.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    getThreadType(1, true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    getThreadType(2, true);
                }
            });
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            setListViewStart(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh(PullToRefreshBase refreshView) {
                    getThreadType(1, true);
                }
            });
        }
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        // The adapter is also stored in the inherited adapter field as well as being returned.
        adapter = new DefaultFriendListAdapter(this, commomUtil);
        return adapter;
    }
}
