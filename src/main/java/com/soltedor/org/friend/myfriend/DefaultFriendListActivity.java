/*
 * Shows one of several user lists chosen by the "type" intent extra, whose FriendConfig code
 * selects the title, header, request body, adapter and paging. initDefaultData reads the type and
 * its ids, and initHead, getParam and getListAdapter all branch on the typeCode it sets. The
 * blacklist and the follows and fans types register broadcast receivers that forward to ccHandler,
 * which reloads the first page. Paged types also allow pulling up for more rows, while the others
 * only allow a pull-down refresh.
 */
package com.soltedor.org.friend.myfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CcBaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcViewUtil;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.friend.adapter.BlacklistFriendListAdapter;
import com.soltedor.org.friend.adapter.FansFriendListAdapter;
import com.soltedor.org.friend.config.FriendConfig;
import com.soltedor.org.friend.model.FriendModel;

public class DefaultFriendListActivity extends CcBaseListActivity<FriendModel> {

    /**
     * friendId and photoWallId are reused across types: friendId also holds the group id for
     * FRIEND_SOC_USER, and photoWallId holds the post id for FRIEND_POST_SUPPORT.
     */
    private String titleStr, photoBook, photoWallId, friendId;
    private int typeCode;
    private boolean isPage = false;

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
        // A missing type defaults to 0, FRIEND_PHONE, so the contacts list is built.
        typeCode = intent.getIntExtra("type", 0);
        // The intent's isPage value is kept only for types that leave it alone below; follows and
        // both fans types force it true, and FRIEND_SOC_USER forces it false.
        isPage = intent.getBooleanExtra("isPage", false);
        if (typeCode == FriendConfig.FRIEND_PHONE) {
            //  0 通讯录朋友
            photoBook = intent.getStringExtra("photoBook");
            titleStr = "通讯录";
        } else if (typeCode == FriendConfig.FRIEND_BLACKLIST) {
            //  1 黑名单朋友
            titleStr = "黑名单";
            // A blacklist change broadcast reloads the list from the first page through ccHandler.
            addReceivers("refreshBlackList", new CcBroadcastReceiver() {
                @Override
                public void onReceived(Context context, Intent intent, Message msg) {
                    ccHandler.sendMessage(msg);
                }
            });
        } else if (typeCode == FriendConfig.FRIEND_SUPPORT) {
            //  2 点赞朋友
            photoWallId = intent.getStringExtra("photoWallId");
            // FRIEND_SUPPORT only reads photoWallId; its request asks for size 0 and sends no
            // page.
            titleStr = "赞过的用户";
        } else if (typeCode == FriendConfig.FRIEND_FOLLOWS) {
            //  3 我的关注
            addReceivers("refreshFans", new CcBroadcastReceiver() {
                @Override
                public void onReceived(Context context, Intent intent, Message msg) {
                    ccHandler.sendMessage(msg);
                }
            });
            // Follows, like both fans types, registers a refreshFans receiver, so one refreshFans
            // broadcast reloads whichever of these lists registered it.
            friendId = intent.getStringExtra("friendId");
            titleStr = "关注";
            isPage = true;
        } else if (typeCode == FriendConfig.FRIEND_FANS) {
            //  5 我的粉丝
            addReceivers("refreshFans", new CcBroadcastReceiver() {
                @Override
                public void onReceived(Context context, Intent intent, Message msg) {
                    ccHandler.sendMessage(msg);
                }
            });
            friendId = intent.getStringExtra("friendId");
            titleStr = "粉丝";
            isPage = true;
        } else if (typeCode == FriendConfig.FRIEND_FANS_OTHER) {
            //  6 他人的粉丝
            addReceivers("refreshFans", new CcBroadcastReceiver() {
                @Override
                public void onReceived(Context context, Intent intent, Message msg) {
                    ccHandler.sendMessage(msg);
                }
            });
            friendId = intent.getStringExtra("friendId");
            titleStr = "粉丝";
            isPage = true;
        } else if (typeCode == FriendConfig.FRIEND_SOC_USER) {
            //  7 加入这个群的人
            friendId = intent.getStringExtra("sId");
            titleStr = "加入的人";
            isPage = false;
        } else if (typeCode == FriendConfig.FRIEND_POST_SUPPORT) {
            //  8 点赞这个贴子的人
            photoWallId = intent.getStringExtra("postId");
            titleStr = "点赞用户";
        } else if (typeCode == FriendConfig.FRIEND_READ_PEOPLE) {
            //  9 浏览这个贴子的人
            photoWallId = intent.getStringExtra("photoWallId");
            titleStr = "浏览过的人";
        }
    }

    @Override
    protected void initHead() {
        // The follows and fans types show an add-friend image on the right of the title bar that
        // opens AddFriendActivity; the three branches are identical.
        if (typeCode == FriendConfig.FRIEND_FOLLOWS) {
            initHead_image(this);
            title_right_image.setBackgroundResource(R.mipmap.mine_addfriend);
            title_right_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DefaultFriendListActivity.this, AddFriendActivity.class));
                }
            });
        } else if (typeCode == FriendConfig.FRIEND_FANS) {
            initHead_image(this);
            title_right_image.setBackgroundResource(R.mipmap.mine_addfriend);
            title_right_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DefaultFriendListActivity.this, AddFriendActivity.class));
                }
            });
        } else if (typeCode == FriendConfig.FRIEND_FANS_OTHER) {
            initHead_image(this);
            title_right_image.setBackgroundResource(R.mipmap.mine_addfriend);
            title_right_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DefaultFriendListActivity.this, AddFriendActivity.class));
                }
            });
        } else if (typeCode == FriendConfig.FRIEND_SUPPORT) {
            // FRIEND_SUPPORT inflates a fixed caption above the list before the default title bar
            // is set up.
            initTop();
            viewStubTop.setLayoutResource(R.layout.item_text_defaut);
            ViewGroup viewGroup = (ViewGroup) viewStubTop.inflate();
            CcViewUtil.scaleContentView(viewGroup);
            ((TextView) viewGroup.findViewById(R.id.default_text)).setText("他们觉得很赞");
            initHead_default(this);
        } else {
            initHead_default(this);
        }
        // The title from initDefaultData is applied after whichever title bar was built; for a
        // type with no branch there, titleStr is still null.
        titleText.setText(titleStr);
    }

    @Override
    public String getParam() {
        // A type with no branch below, such as 4, sends this empty body.
        String param = "";
        // Each type sends its own opType; paged types add page and pageSize, FRIEND_FANS_OTHER
        // sends the viewed user as userId and the current user as operatorUserId, and the contacts
        // type wraps the XML items built by AddFriendActivity, escaped there field by field,
        // inside phoneBook.
        if (typeCode == FriendConfig.FRIEND_PHONE) {
            // 0 通讯录朋友
            param = "<opType>getPhoneBook</opType>" +
                    "<phoneBook>" + photoBook + "</phoneBook>" +
                    "<userId>" + userId + "</userId>";
        } else if (typeCode == FriendConfig.FRIEND_BLACKLIST) {
            // 1 黑名单朋友
            param = "<opType>getAllBlackList</opType>" +
                    "<userId>" + userId + "</userId>";
        } else if (typeCode == FriendConfig.FRIEND_SUPPORT) {
            // 2 点赞朋友
            param = "<opType>getPhotoWallSupportUser</opType>" +
                    "<photoWallId>" + photoWallId + "</photoWallId>" +
                    "<size>0</size>";
        } else if (typeCode == FriendConfig.FRIEND_FOLLOWS) {
            // 3 自己的关注
            param = "<opType>getFollowsList</opType>" +
                    "<userId>" + userId + "</userId>" +
                    "<friendId>" + friendId + "</friendId>" +
                    "<page>" + page + "</page>" +
                    "<size>" + pageSize + "</size>";
        } else if (typeCode == FriendConfig.FRIEND_FANS) {
            // 5 自己的粉丝
            param = "<opType>getFansList</opType>" +
                    "<userId>" + userId + "</userId>" +
                    "<friendId>" + friendId + "</friendId>" +
                    "<page>" + page + "</page>" +
                    "<size>" + pageSize + "</size>";
        } else if (typeCode == FriendConfig.FRIEND_FANS_OTHER) {
            // 6 他人的粉丝
            param = "<opType>getFansList</opType>" +
                    "<userId>" + friendId + "</userId>" +
                    "<operatorUserId>" + userId + "</operatorUserId>" +
                    "<page>" + page + "</page>" +
                    "<size>" + pageSize + "</size>";
        } else if (typeCode == FriendConfig.FRIEND_SOC_USER) {
            // 7 加入这个群的人
            param = "<opType>findSocUsersBySocId</opType>" +
                    "<socId>" + friendId + "</socId>";
        } else if (typeCode == FriendConfig.FRIEND_POST_SUPPORT) {
            // 8 点赞这个贴子的人
            param = "<opType>getPostSupportUser</opType>" +
                    "<postId>" + photoWallId + "</postId>" +
                    "<size>0</size>";
        } else if (typeCode == FriendConfig.FRIEND_READ_PEOPLE) {
            // 9 浏览这个贴子的人
            param = "<opType>getPhotoBrowseUser</opType>" +
                    "<photoWallId>" + photoWallId + "</photoWallId>";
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
        // Paged lists allow both directions: pull-down reloads with type 1 and pull-up asks for
        // more with type 2; other lists only allow pull-down.
        if (isPage) {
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
        // The blacklist has its own adapter, follows and both fans types share
        // FansFriendListAdapter, and every other type, contacts included, uses
        // DefaultFriendListAdapter.
        switch (typeCode) {
            case FriendConfig.FRIEND_BLACKLIST:
                adapter = new BlacklistFriendListAdapter(this, commomUtil);
                break;
            case FriendConfig.FRIEND_FOLLOWS:
                adapter = new FansFriendListAdapter(this, commomUtil);
                break;
            case FriendConfig.FRIEND_FANS:
                adapter = new FansFriendListAdapter(this, commomUtil);
                break;
            case FriendConfig.FRIEND_FANS_OTHER:
                adapter = new FansFriendListAdapter(this, commomUtil);
                break;
            default:
                adapter = new DefaultFriendListAdapter(this, commomUtil);
                break;
        }
        return adapter;
    }


    /**
     * Any message, whatever it holds, reloads from the first page; the receivers registered in
     * initDefaultData forward their broadcasts here.
     */
    CcHandler ccHandler = new CcHandler() {
        @Override
        public void hasNoNet() {

        }

        @Override
        public void dealMessage(Message msg) {
            getThreadType(1, true);
        }
    };

}
