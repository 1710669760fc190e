/*
 * Shows another user's profile above a two-column grid of that user's photo wall. Each onResume
 * fetches the profile (getFriendInfo) and background image (getFriendPic), while getData loads the
 * first photo page and pull-to-refresh loads later pages, using photoWallId as a paging cursor.
 * The loaded FriendInfoModel is shared state: initFriendByValue draws the header and the two
 * bottom buttons from it, and the overflow menu reads its blacklist flag. Follow changes refetch
 * the profile from the server, but blacklist changes flip the flag locally and redraw.
 */
package com.soltedor.org.friend.myfriend.personinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcActivityStack;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.CcViewUtil;
import com.soltedor.org.base.circle.view.button.CcButton;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.circle.view.popup.PopBottomMenu;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.circle.view.pulltorefresh.grid.PullToRefreshStaggeredGridView;
import com.soltedor.org.base.circle.view.pulltorefresh.grid.StaggeredGridView;
import com.soltedor.org.base.model.Banner;
import com.soltedor.org.friend.config.FriendConfig;
import com.soltedor.org.friend.myfriend.DefaultFriendListActivity;
import com.soltedor.org.friend.myfriend.personinfo.model.FriendInfoModel;
import com.soltedor.org.friend.myfriend.personinfo.model.MinePicModel;
import com.soltedor.org.talk.MsgActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendDetailActivity extends BaseActivity {

    @Override
    public void initDefaultData(Intent intent) {
        // friendId comes only from the launching intent; it goes into every request and every
        // intent started here, and getFriendPhoto sends "0" in its place when it is empty.
        friendId = intent.getStringExtra("friendId");
    }

    @Override
    public void registerReceivers() {

    }

    RelativeLayout allbg;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_friend);
        // The root layout is scaled once here; the inflated header is scaled separately in
        // initView because it is not part of this content view.
        allbg = (RelativeLayout) findViewById(R.id.all_bg);
        CcViewUtil.scaleContentView(allbg);
    }

    /**
     * Holds only the most recent page returned by getFriendPhoto; the adapter keeps the
     * accumulated list.
     */
    private List<Banner> listObj = new ArrayList<>();

    private void initHead() {
        initTitleView(0, null);
        // The title bar gets a transparent-style background so the header's background image shows
        // through.
        titleLayout.setBackground(R.mipmap.default_top_tran);
        titleLayout.initLeftImageView(R.mipmap.back2, null);
        //顶部标题栏右边
        titleLayout.initRightImageView2(R.mipmap.more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is rebuilt on every tap, so the second button's label follows the
                // current blacklist state. The menu opens only once friendInfoModel has been loaded
                // by getFriendInfo.
                if (friendInfoModel == null) {
                    return;
                }
                // The first button files a report through commomUtil.report keyed by friendId; the
                // second is labelled "拉黑" when getBlackListState is "0" and "取消拉黑" for any other
                // value.
                popBottomMenu = new PopBottomMenu(FriendDetailActivity.this).setTitle("选择操作", 0, 0).setFirstBtn("举报", 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commomUtil.report("addUserReport", "friendId", friendId, "确定要举报对方?");
                    }
                }).setSecondBtn(CcStringUtil.isSame(friendInfoModel.getBlackListState(), "0") ? "拉黑" : "取消拉黑", 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The left button of the confirmation dialog carries the action; the right
                        // button does nothing.
                        new MessageDialog(FriendDetailActivity.this).setDialogTitle(CcStringUtil.isSame(friendInfoModel.getBlackListState(), "0") ? "确定拉黑?" : "确定取消拉黑?").setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                            @Override
                            public void onClickLeft(View view) {
                                // The state is read again when the user confirms: "0" calls
                                // blackFriend(0) to add to the blacklist, and any other value
                                // calls blackFriend(1) to remove.
                                if (CcStringUtil.isSame(friendInfoModel.getBlackListState(), "0")) {
                                    blackFriend(0);
                                } else {
                                    blackFriend(1);
                                }
                            }

                            @Override
                            public void onClickRight(View view) {

                            }
                        });
                    }
                });
                popBottomMenu.show(v);
            }
        });
    }

    String friendId;
    ImageView userSex, userHeadV, userBg;
    TextView babyinfoDesc, userName, userSign, userPhoto, userPost, userCircle, userFans;
    CcCircleImageView userHead;
    TextView textViewNone;
    ImageView person_left, person_right;
    FriendDetailAdapter adapter;
    PullToRefreshStaggeredGridView listView;
    View head;
    CcButton editBaby, userCard, userInfo;

    @Override
    public void initView() {

        initHead();

        person_left = (ImageView) initView(R.id.person_left);
        person_right = (ImageView) initView(R.id.person_right);
        textViewNone = (TextView) initView(R.id.textViewNone);
        // The header is inflated with no parent and added to the grid as a header view, so the
        // profile scrolls together with the photos; it is added before setAdapter is called.
        head = getLayoutInflater().inflate(R.layout.activity_friend_head, null);
        CcViewUtil.scaleContentView(head, R.id.head_bg);
        re_userPost = (RelativeLayout) head.findViewById(R.id.re_userPost);
        userBg = (ImageView) head.findViewById(R.id.userBg);
        userName = (TextView) head.findViewById(R.id.userName);
        userSex = (ImageView) head.findViewById(R.id.userSex);
        userSign = (TextView) head.findViewById(R.id.userSign);
        userHead = (CcCircleImageView) head.findViewById(R.id.userHead);
        userHeadV = (ImageView) head.findViewById(R.id.userHeadV);
        userPhoto = (TextView) initView(R.id.userPhoto, head);
        userPost = (TextView) initView(R.id.userPost, head);
        userFans = (TextView) initView(R.id.userFans, head);
        userCircle = (TextView) initView(R.id.userCircle, head);
        babyinfoDesc = (TextView) initView(R.id.babyfiledesc, head);
        listView = (PullToRefreshStaggeredGridView) findViewById(R.id.listView);
        listView.getRefreshableView().addHeaderView(head);
        adapter = new FriendDetailAdapter(this, commomUtil);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<StaggeredGridView> refreshView) {
                // A pull-down resets the cursor to "0", and type 1 makes dealMessage replace the
                // adapter data through refresh.
                photoWallId = "0";
                getFriendPhoto(1);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<StaggeredGridView> refreshView) {
                // A pull-up uses the photoWallId of the last loaded item as the cursor, and type 2
                // appends through loadMore; with an empty adapter this falls back to "0".
                photoWallId = adapter.getLastId();
                getFriendPhoto(2);
            }
        });
    }

    @Override
    public void getData() {
        // Only the first photo page (type 0, adapter.update) is loaded here; profile data is
        // loaded in onResume so it is refreshed whenever the screen returns.
        getFriendPhoto(0);
    }

    /**
     * isShow decides whether a load dialog appears; the dialog, or null, is handed to CcHandler
     * with the request. A null result, or any rt other than "0", shows a toast and closes the
     * screen.
     */
    private void getFriendInfo(boolean isShow) {
        Dialog dialogFriInfo = null;
        if (isShow) {
            dialogFriInfo = commomUtil.showLoadDialog();
        }
        // Parameters are built as an XML-like string; userId is the viewer's id and friendId is
        // the profile being viewed.
        String param = "<opType>getFriendInfoById</opType><userId>" + userId + "</userId><friendId>" + friendId + "</friendId>";
        baseInterface.getCcObjectInfo("", param, new FriendInfoModel(), new CcHandler(dialogFriInfo) {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // The field is assigned before it is checked, so the overflow menu's null guard
                // opens the menu only after a response has arrived.
                friendInfoModel = (FriendInfoModel) msg.obj;
                if (friendInfoModel != null && CcStringUtil.isSame(friendInfoModel.getRt(), "0")) {
                    initFriendByValue();
                } else {
                    showToast("获取用户信息失败,请稍后重试");
                    finish();
                }
            }
        });
    }

    /**
     * Runs after every successful profile load and after a blacklist change. Every click listener
     * is replaced on each call, so the buttons always act on the current state.
     */
    private void initFriendByValue() {
        imageViewUtil.display(friendInfoModel.getUserHead(), userHead, R.mipmap.defaultroundpannel);
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image viewer with the avatar URL as a one-element array starting at
                // index 0.
                startActivity(commomUtil.goHttpImageShow(new String[]{friendInfoModel.getUserHead()}, 0, false));
            }
        });
        //设置昵称以及签名
        userName.setText(friendInfoModel.getUserName());
        userSign.setText(friendInfoModel.getUserSign());
        //设置性别
        userSex.setBackgroundResource("0".equals(friendInfoModel.getUserSex()) ? R.mipmap.sex_girl : R.mipmap.sex_boy);
        //是否是大会员
        if (friendInfoModel.getMasterState().equals("1")) {
            userHeadV.setVisibility(View.VISIBLE);
        } else {
            userHeadV.setVisibility(View.GONE);
        }
        userPhoto.setText(friendInfoModel.getPhotoCount());
        userPost.setText(friendInfoModel.getPostCount());
        // getFollowCount is shown in the userFans field.
        userFans.setText(friendInfoModel.getFollowCount());
        userCircle.setText(friendInfoModel.getSocCount());

        // State "0" makes the left button open AddFriendEditActivity; any other state turns it
        // into a chat button.
        if (CcStringUtil.isSame(friendInfoModel.getState(), "0")) {
            person_left.setImageResource(R.mipmap.person_add);
            person_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FriendDetailActivity.this, AddFriendEditActivity.class);
                    intent.putExtra("friendId", friendId);
                    startActivity(intent);
                }
            });
        } else {
            person_left.setImageResource(R.mipmap.person_talk);
            person_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the activity below this one in CcActivityStack is MsgActivity, finishing
                    // returns to that chat instead of stacking a second one.
                    String beforeClass = CcActivityStack.create().beforeActivity().getClass().getName();
                    String msgClass = MsgActivity.class.getName();
                    if (beforeClass.equals(msgClass)) {
                        finish();
                    } else {
                        Intent intent = new Intent(FriendDetailActivity.this, MsgActivity.class);
                        intent.putExtra("friendId", friendId);
                        intent.putExtra("friendName", friendInfoModel.getUserName());
                        startActivity(intent);
                    }
                }
            });
        }
        // isFollow "0" makes the right button call black, which sends "addFollows"; any other
        // value makes it call unBlack, which sends "delFollows".
        if (CcStringUtil.isSame(friendInfoModel.getIsFollow(), "0")) {
            person_right.setImageResource(R.mipmap.person_focus);
            person_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    black(friendId);
                }
            });
        } else {
            person_right.setImageResource(R.mipmap.person_focused);
            person_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unBlack(friendId);
                }
            });
        }
        // These toasts appear on every render, which includes each onResume and each blacklist
        // change.
        if (!CcStringUtil.isSame(friendInfoModel.getBlackListState(), "0")) {
            showToast("您已拉黑对方");
        }
        if (!CcStringUtil.isSame(friendInfoModel.getBlackToMe(), "0")) {
            showToast("对方已将您拉黑");
        }
    }


    /**
     * Requests getUserOrg with friendId passed as userId, and replaces userBg only when a
     * non-empty background URL comes back; otherwise the image already shown stays.
     */
    private void getFriendPic() {
        Dialog dialogFriInfo2 = commomUtil.showLoadDialog();
        String param = "<opType>getUserOrg</opType><userId>" + friendId + "</userId>";
        baseInterface.getCcObjectInfo("", param,new MinePicModel(), new CcHandler(dialogFriInfo2) {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                MinePicModel minePicModel = (MinePicModel) msg.obj;
                if (minePicModel != null && CcStringUtil.checkNotEmpty(minePicModel.getBackground())) {
                    imageViewUtil.display(minePicModel.getBackground(), userBg, R.mipmap.default_bg2);
                }
            }
        });
    }

    /**
     * True only until the first onResume finishes, so the profile load dialog appears on first
     * entry but not when the user returns to the screen.
     */
    boolean isShow = true;

    /**
     * Requests 30 photos starting after photoWallId. type chooses how the page is merged: 0
     * update, 1 refresh, 2 loadMore. type is also passed to CcHandler.
     */
    private void getFriendPhoto(final int type) {
        String param = "<opType>getMyPhotoWall</opType><photoWallId>" + photoWallId + "</photoWallId><size>" + 30 + "</size><userId>" + (CcStringUtil.checkNotEmpty(friendId) ? friendId : "0") + "</userId><newType>" + 1 + "</newType><type>-1</type><operatorUserId></operatorUserId>";

        baseInterface.getCcObjectList("", param,new Banner(), new CcHandler(null, type) {
            @Override
            public void handleMessage(Message msg) {
                // onRefreshComplete runs after super.handleMessage, so the pull indicator is
                // cleared whichever branch dealMessage takes.
                super.handleMessage(msg);
                listView.onRefreshComplete();
            }

            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // A null result only shows a toast and leaves the adapter unchanged, so a failed
                // load-more keeps the photos already shown.
                if (msg.obj != null) {
                    listObj = (List<Banner>) msg.obj;
                    switch (type) {
                        case 0:
                            adapter.update(listObj);
                            break;
                        case 1:
                            adapter.refresh(listObj);
                            break;
                        case 2:
                            adapter.loadMore(listObj);
                            break;
                    }
                } else {
                    showToast("获取数据失败");
                }
                // The empty text depends on the adapter's total after merging, not on the size of
                // this page.
                if (adapter.getCount() == 0) {
                    textViewNone.setVisibility(View.VISIBLE);
                } else {
                    textViewNone.setVisibility(View.GONE);
                }
            }
        });
    }

    private RelativeLayout re_userPost;

    /**
     * Only re_userFans is handled; it opens DefaultFriendListActivity with FRIEND_FANS_OTHER for
     * this friendId, and clicks on any other view id are ignored.
     */
    public void onLinearClick(View v) {
        switch (v.getId()) {
            case R.id.re_userFans:
                Intent intent = new Intent(FriendDetailActivity.this, DefaultFriendListActivity.class);
                intent.putExtra("type", FriendConfig.FRIEND_FANS_OTHER);
                intent.putExtra("friendId", friendId);
                startActivity(intent);
                break;
        }
    }

    /**
     * type 0 sends "addBlackList" and 1 sends "delBlackList"; type is stored in the CcHandler and
     * read back with getObject(0) in dealMessage.
     */
    private void blackFriend(final int type) {
        String opType = type == 0 ? "addBlackList" : "delBlackList";
        Dialog dialogBlack = commomUtil.showLoadDialog();
        String param = "<opType>" + opType + "</opType><userId>" + userId + "</userId><friendId>" + friendId + "</friendId>";
        baseInterface.getCcStringResult("", param, new CcHandler(dialogBlack, type) {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                int type = (int) getObject(0);
                switch (msg.what) {
                    case 0:
                        showToast(type == 0 ? "拉黑成功" : "取消拉黑成功");
                        sendBroadcast(new Intent("refreshFriend1"));
                        sendBroadcast(new Intent("refreshFriend2"));
                        // The local flag is flipped without refetching: type 0 sets "1" and type 1
                        // sets "0". initFriendByValue then redraws the screen, so the next menu
                        // label matches the new state.
                        friendInfoModel.setBlackListState(type == 0 ? "1" : "0");
                        initFriendByValue();
                        break;
                    default:
                        showToast(type == 0 ? "拉黑失败" : "取消拉黑失败");
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume shows changes made in screens opened from here, such as an
        // added friend.
        getFriendInfo(isShow);
        getFriendPic();
        isShow = false;
    }

    FriendInfoModel friendInfoModel;
    /**
     * "0" means the first page; later pages use the last loaded photoWallId.
     */
    private String photoWallId = "0";
    PopBottomMenu popBottomMenu;

    /**
     * 关注
     */
    private void black(String id) {
        // Sends "addFollows" for id through commomUtil.deleteItem. msg.what 0 counts as success
        // and refetches the profile with a dialog, plus the background, so the right button
        // switches to its followed state.
        commomUtil.deleteItem("addFollows", "friendId", id, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        commomUtil.showToast("已成功关注");
                        getFriendInfo(true);
                        getFriendPic();
                        break;
                    default:
                        commomUtil.showToast("关注失败");
                        break;
                }
            }
        });
    }

    /**
     * 取消关注
     */
    private void unBlack(String id) {
        // Sends "delFollows" the same way. On msg.what 0 the profile and background are refetched,
        // so the button switches back.
        commomUtil.deleteItem("delFollows", "friendId", id, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        commomUtil.showToast("已成功取消关注");
                        getFriendInfo(true);
                        getFriendPic();
                        break;
                    default:
                        commomUtil.showToast("取消关注失败");
                        break;
                }
            }
        });
    }
}
