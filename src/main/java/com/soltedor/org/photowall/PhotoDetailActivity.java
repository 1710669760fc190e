/*
 * Shows one photo wall entry. The list header holds the author, text, counts, labels, a support
 * toggle and a row of supporter avatars. A gallery of the entry's photos sits above a paged
 * comment list, and an input bar at the bottom posts comments or replies. getData fires four
 * independent XML requests through baseInterface: info, photos, supporters and comments. Each
 * answer lands on its own CcHandler, which fills the header views, the gallery fragment, the
 * supporter grid or the comment adapter. The comment target (isBoss, commentId, commentUserId) is
 * set by clearComment or by tapping a comment row, and sendComment reads it.
 */
package com.soltedor.org.photowall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.br.ShareBroadcast;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.model.CcShareModel;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.circle.view.input.InputAllRelativeLayout;
import com.soltedor.org.base.circle.view.popup.PopShare;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.soltedor.org.base.circle.view.viewgroup.MultipleTextViewGroup;
import com.soltedor.org.base.fragment.GalleryFragment;
import com.soltedor.org.base.model.Banner;
import com.soltedor.org.entity.GalleryModel;
import com.soltedor.org.friend.DefaultFriendListActivity;
import com.soltedor.org.friend.config.FriendConfig;
import com.soltedor.org.friend.model.FriendModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailActivity extends BaseActivity implements View.OnClickListener {

    private View head;
    private DetailAdapter adapter;
    private InputAllRelativeLayout inputAllRelativeLayout;
    private PullToRefreshListView listView;
    private GridView zan_people;
    private SupportPeopleAdapter spAdapter;
    private ImageButton more;
    private LinearLayout content3;

    private Button comment_btn;
    private ImageView userHead;
    private TextView userName, userDate, userContent, userCommentCount, userReadCount, support_num, userCityName;
    private ImageView support_btn;
    @SuppressWarnings("UnusedDeclaration")
    Dialog dialog1, dialog2, dialog3, dialog4;
    private GalleryFragment galleryFragment;
    private List<GalleryModel> photoUrls = new ArrayList<>();

    private ImageView img_none;

    private MultipleTextViewGroup main_rl;

    private FragmentManager manager;
    /**
     * param keeps the last support request built by addSupportData; pId is the photo wall id from
     * the launching intent and goes into every request.
     */
    private String param = "", pId = "";

    private Banner photoInfo;

    private List<Banner> listBanner = new ArrayList<>();

    /**
     * currentPage is the comment page asked for next, and pageSize fixes 100 comments per page;
     * commentHandler rolls currentPage back to oldPage when a page comes back empty or the network
     * is missing.
     */
    private int currentPage = 1, pageSize = 100;
    private List<Banner> listComment = new ArrayList<>();

    /**
     * pos is only echoed back in the updateSupport broadcast from finish, so the caller can match
     * the entry it launched.
     */
    private int pos = 0;
    /**
     * -1 means no share was requested; registerReceivers only rebroadcasts when the caller passed
     * another code.
     */
    int shareCode = -1;
    String shareId = "0";

    @Override
    public void initDefaultData(Intent intent) {
        pId = intent.getStringExtra("pId");
        pos = intent.getIntExtra("pos", 0);
        shareCode = intent.getIntExtra("shareCode", -1);
        // getStringExtra returns null when the extra is absent, so shareId can be null here
        // despite its "0" default.
        shareId = intent.getStringExtra("shareId");
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.default_listview);
    }

    @Override
    public void initView() {
        // manager must be set before initListView, because initGalleryFragment at the end of it
        // reads it.
        manager = getSupportFragmentManager();
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitle();
        initListView();
    }

    private void initListView() {
        // The input bar is inflated first so inputAllRelativeLayout exists before clearComment,
        // setFocus or the comment-row handler touch it.
        initEdit();

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        img_none = (ImageView) initView(R.id.img_none);
        commomUtil.initIndicatorPullToRefresh(listView);
        // BOTH turns on pull-down (reload everything) and pull-up (next comment page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 pairs with type 1, so the adapter replaces its comments
                // instead of appending.
                currentPage = 1;
                getCommentData(1);
                getPhotoInfo();
                getPhotoListData();
                getZanPeopleList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; if that page turns out empty,
                // commentHandler restores the last good page so the next pull asks for it again.
                currentPage++;
                getCommentData(2);
            }
        });
        // The header is inflated without a parent and added as a list header, so it scrolls
        // together with the comments.
        head = getLayoutInflater().inflate(R.layout.activity_photo_detail_head, null);
        AutoUtils.auto(head);

        main_rl = (MultipleTextViewGroup) head.findViewById(R.id.main_rl);
        zan_people = (GridView) head.findViewById(R.id.zan_people);
        spAdapter = new SupportPeopleAdapter();
        zan_people.setAdapter(spAdapter);
        content3 = (LinearLayout) head.findViewById(R.id.content3);
        more = (ImageButton) head.findViewById(R.id.zan_more);

        // The button is square with side screenWidth / 11 - 20, the same size as each supporter
        // avatar; on a 1080 px wide screen that is 1080 / 11 = 98, minus 20 = 78 px.
        more.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 11 - 20, screenWidth / 11 - 20));

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commomUtil.checkIsLogin(false)) {
                    // supportPeopleList is whatever getZanPeopleList last stored; an empty list
                    // shows a toast instead of opening the full supporter list.
                    if (supportPeopleList.size() == 0) {
                        showToast("还没有任何人赞过哟!");
                    } else {
                        Intent intent = new Intent(PhotoDetailActivity.this, DefaultFriendListActivity.class);
                        intent.putExtra("type", FriendConfig.FRIEND_SUPPORT);
                        intent.putExtra("photoWallId", pId);
                        startActivity(intent);
                    }
                }
            }
        });

        userHead = (ImageView) head.findViewById(R.id.userHead);
        userHead.setOnClickListener(this);
        userName = (TextView) head.findViewById(R.id.userName);
        userDate = (TextView) head.findViewById(R.id.userDate);
        userCityName = (TextView) head.findViewById(R.id.userCityName);
        userContent = (TextView) head.findViewById(R.id.userContent);
        userReadCount = (TextView) head.findViewById(R.id.userReadCount);
        userReadCount.setOnClickListener(this);
        userCommentCount = (TextView) head.findViewById(R.id.userCommentCount);
        support_btn = (ImageView) head.findViewById(R.id.support_btn);
        comment_btn = (Button) head.findViewById(R.id.comment_btn);
        comment_btn.setOnClickListener(this);
        support_btn.setOnClickListener(this);
        support_num = (TextView) head.findViewById(R.id.support_num);

        // The header goes in before setAdapter, which ListView on older Android versions requires.
        listView.getRefreshableView().addHeaderView(head);
        // The adapter gets handlerClickItem; that handler reads msg.obj as the tapped comment and
        // switches the input bar into reply mode.
        adapter = new DetailAdapter(this, userId, handlerClickItem);
        listView.setAdapter(adapter);
        initGalleryFragment();
    }


    private void initTitle() {
        initTitleView(0, null);
        titleLayout.setDefault("详情");
        titleLayout.initRightImageView1(R.mipmap.more, this);
    }

    private void initGalleryFragment() {
        // The fragment is looked up from the layout by id and may be null; handlerGetPhotoData
        // checks for that before feeding it.
        galleryFragment = (GalleryFragment) manager.findFragmentById(R.id.galleryFragment);
    }

    ViewStub viewStubBottom;

    private void initEdit() {
        // A ViewStub can only be inflated once, so initEdit must run a single time per activity.
        viewStubBottom = (ViewStub) findViewById(R.id.ViewStub);
        viewStubBottom.setLayoutResource(R.layout.default_input_all);
        inputAllRelativeLayout = (InputAllRelativeLayout) viewStubBottom.inflate();
        inputAllRelativeLayout.init(1);
        inputAllRelativeLayout.setMaxLenth(5000);
        inputAllRelativeLayout.btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When the user is not logged in, the tap goes to the login screen; an empty input
                // only shows the hint toast from checkNotEmpty.
                if (commomUtil.checkIsLogin()) {
                    if (CcStringUtil.checkNotEmpty(inputAllRelativeLayout.getString(), "请输入回复内容")) {
                        sendComment();
                    }
                } else {
                    commomUtil.goUserLoginUI(false);
                }
            }
        });
    }


    private void sendComment() {
        Dialog dialog = commomUtil.showLoadDialog();
        // escape user text so it cannot break the XML request
        String content = TextUtils.htmlEncode(inputAllRelativeLayout.getString());
        // isBoss picks between a top-level comment on the photo wall and a reply to commentId. For
        // example, userId "5", pId "7" and typed text a<b give
        // <content>a&lt;b</content><photoWallId>7</photoWallId><userId>5</userId>.
        String params = isBoss
                ? "<opType>addPhotoWallComment</opType><content>" + content
                + "</content><photoWallId>" + pId + "</photoWallId><userId>" + userId + "</userId>"
                : "<opType>addCommentReply</opType><userId>" + userId + "</userId><commentId>" + commentId + "</commentId><content>"
                + content + "</content>";
        baseInterface.getCcStringResult("", params,
                new CcHandler(dialog) {
                    @Override
                    public void hasNoNet() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        switch (msg.what) {
                            // Code 0 is success, while 10 and 11 get their own toasts; any other
                            // code gets the generic failure toast.
                            case 0:
                                showToast("评论成功");
                                currentPage = 1;
                                // clearComment also points the input back at the photo itself, so
                                // the next send is a top-level comment again.
                                clearComment();
                                inputAllRelativeLayout.et_sendmessage.setText("");
                                // Info is reloaded so the header's comment count matches, and page
                                // 1 is refetched with type 1 so the new comment replaces the old
                                // list.
                                getPhotoInfo();
                                currentPage = 1;
                                getCommentData(1);
                                break;
                            case 10:
                                showToast("评论失败,您已拉黑对方");
                                break;
                            case 11:
                                showToast("对方设置您无法进行该操作");
                                break;
                            default:
                                showToast("评论失败");
                                break;
                        }
                    }
                });
    }

    @Override
    public void getData() {
        // The four requests run independently, each with its own load dialog; comments use type 0,
        // which hands the first page to adapter.update.
        getPhotoInfo();
        getPhotoListData();
        getZanPeopleList();
        getCommentData(0);
    }

    /**
     * Shared by every getPhotoInfo call. A missing network closes the activity, and any answer
     * whose rt is not "0" toasts and closes it too.
     */
    private CcHandler infoHandler = new CcHandler() {
        @Override
        public void hasNoNet() {
            finish();
        }

        @Override
        public void dealMessage(Message msg) {
            photoInfo = (Banner) msg.obj;
            if (photoInfo != null && CcStringUtil.checkRt(photoInfo.getRt(), "0")) {

                // The adapter is told the creator's id on every successful info load.
                adapter.setPhotoWallCreateUserId(photoInfo.getUserId());
                // clearComment runs only after photoInfo is assigned, so its loaded check sees the
                // new data and resets the reply target to the photo.
                clearComment();
                imageViewUtil.display(photoInfo.getUserHead(), userHead, 0);
                userName.setText(photoInfo.getUserName());
                userDate.setText(photoInfo.getRegTime());
                userCityName.setText(" " + photoInfo.getCityName());
                userContent.setText(photoInfo.getTextContent());
                userReadCount.setText(" 浏览数 " + photoInfo.getBroweCount());
                userCommentCount.setText(" 评论数 " + photoInfo.getCommentCount());
                // A null isSupport is checked last, which is fine because "0".equals(null) and
                // "".equals(null) are both false; null, "" and "0" all show the unsupported icon.
                if ("0".equals(photoInfo.getIsSupport()) || "".equals(photoInfo.getIsSupport()) || photoInfo.getIsSupport() == null) {
                    support_btn.setImageResource(R.mipmap.gallery_un_support);
                } else {
                    support_btn.setImageResource(R.mipmap.gallery_support);
                }
                support_num.setText(" " + photoInfo.getSupportCount() + "人赞");

                main_rl.setTextViews(photoInfo.getLableNames());
                // The clicked position indexes both label lists, so the label ids and names must
                // stay in the same order as getLableNames.
                main_rl.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
                    @Override
                    public void onMultipleTVItemClick(View view, int position) {
                        if (commomUtil.checkIsLoginGoLogin()) {
                            Intent intent = new Intent(baseContext, PhotoWallActivity.class);
                            intent.putExtra("lableId", photoInfo.getLabelId(position));
                            intent.putExtra("lableName", photoInfo.getLabelName(position));
                            startActivity(intent);
                        }
                    }
                });
            } else {
                showToast("该照片已不存在");
                finish();
            }
        }
    };


    private void getPhotoInfo() {
        dialog1 = commomUtil.showLoadDialog();
        String param = "<opType>getPhotoWallInfo</opType>"
                + "<photoWallId>" + pId + "</photoWallId>"
                + "<userId>" + (!CcStringUtil.checkNotEmpty(userId)?"0":userId) + "</userId>";
        // The handler is shared, so each call replaces its dialog with the new one before the
        // request goes out.
        infoHandler.setDialog(dialog1);
        baseInterface.getCcObjectInfo("", param, new Banner(), infoHandler);
    }

    /**
     * Maps each returned Banner to a GalleryModel and hands the whole list to the gallery. A null
     * or empty list means the entry is gone, so it toasts and finishes.
     */
    private CcHandler handlerGetPhotoData = new CcHandler() {
        @Override
        public void hasNoNet() {
            finish();
        }

        @Override
        public void dealMessage(Message msg) {
            listBanner = (List<Banner>) msg.obj;
            if (listBanner != null && listBanner.size() > 0) {
                // Clearing first makes a pull-down reload replace the photos instead of
                // duplicating them.
                photoUrls.clear();
                for (int i = 0; i < listBanner.size(); i++) {
                    GalleryModel model = new GalleryModel();
                    // Only the first photo is flagged as shown; with three photos the flags are 1,
                    // 0, 0.
                    model.setShow(i == 0 ? 1 : 0);
                    model.setSourcePhoto(listBanner.get(i).getSourcePhoto());
                    model.setUrl(listBanner.get(i).getPhotoUrl());
                    // Inserting at i right after clear is the same as appending in server order.
                    photoUrls.add(i, model);
                }
                if (galleryFragment != null) {
                    galleryFragment.initData(photoUrls);
                }
            } else {
                showToast("该照片已不存在");
                finish();
            }
        }
    };

    private void getPhotoListData() {
        dialog2 = commomUtil.showLoadDialog();
        String param = "<opType>getPhotoByPhotoWallId</opType>"
                + "<photoWallId>" + pId + "</photoWallId>";
        handlerGetPhotoData.setDialog(dialog2);
        baseInterface.getCcObjectList("", param, new Banner(), handlerGetPhotoData);
    }


    @Override
    public void registerReceivers() {
        addReceivers("refreshPhotoInfo", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, android.content.Intent intent, Message msg) {
                // The broadcast is turned into a message on handlerRefresh, which reloads only the
                // header info.
                handlerRefresh.sendEmptyMessage(0);
            }
        });
        // The share receiver is registered before the share broadcast below is sent, so this
        // activity's own receiver can pick it up.
        addReceivers("share", new ShareBroadcast(0));
        // A share request carried in the launching intent is rebroadcast once, with the shareId it
        // came with.
        if (shareCode != -1) {
            Intent intent1 = new Intent("share");
            intent1.putExtra("shareCode", shareCode);
            intent1.putExtra("shareId", shareId);
            sendBroadcast(intent1);
        }
    }


    Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getPhotoInfo();
        }
    };

    @Override
    public void doAction() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_btn:
                // clearComment returns false until photoInfo is loaded, so focus only moves to the
                // input once the target has been reset to the photo.
                if (commomUtil.checkIsLogin(false) && clearComment()) {
                    setFocus();
                }
                break;
            case R.id.support_btn:
                // The request is built from photoInfo, so this case assumes the info request has
                // already succeeded.
                if (commomUtil.checkIsLogin(false)) {
                    // A null, empty or "0" isSupport sends an add. Any other value sends
                    // delSupport.
                    if (TextUtils.isEmpty(photoInfo.getIsSupport()) || "0".equals(photoInfo.getIsSupport())) {
                        addSupportData(photoInfo.getPhotoWallId(), 0);
                    } else {
                        addSupportData(photoInfo.getPhotoWallId(), 1);
                    }
                }
                break;
            case R.id.title_right_imageView1:
                if (commomUtil.checkIsLogin(false)) {
                    // The popup is created once and reused, and its first button starts as a
                    // report action.
                    if (popShare == null) {
                        popShare = new PopShare(this);
                        popShare.setFirstBtn("举报", 0, new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                commomUtil.report("addPhotoWallReport", "photoWallId", pId, "确定举报?");
                            }
                        });
                    }
                    // When the viewer created the entry, the first button becomes delete. Because
                    // the popup is reused, that replacement stays. A successful delete broadcasts
                    // refreshPhotoWall before closing.
                    if (photoInfo != null && photoInfo.getUserId().equals(userId)) {
                        popShare.setFirstBtn("删除", 0, new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                commomUtil.delItemNeedAsk("delPhotoWall", "photoWallId", pId,
                                        "确定删除?", new CcHandler() {
                                            @Override
                                            public void hasNoNet() {

                                            }

                                            @Override
                                            public void dealMessage(Message msg) {
                                                switch (msg.what) {
                                                    case 0:
                                                        showToast("删除成功");
                                                        sendBroadcast(new Intent(
                                                                "refreshPhotoWall"));
                                                        finish();
                                                        break;
                                                    default:
                                                        showToast("删除失败");
                                                        break;
                                                }
                                            }
                                        });
                            }
                        });
                    }
                    // share only fetches the share data; shareHandler opens popShare when it
                    // arrives, which relies on popShare having been created just above.
                    share();
                }
                break;
            case R.id.userHead:
                if (commomUtil.checkIsLogin(false) && photoInfo != null) {
                    commomUtil.goFriendDetail(photoInfo.getUserId());
                }
                break;
            case R.id.userReadCount:
                if (commomUtil.checkIsLogin(false)) {
                    Intent intent = new Intent(baseContext, DefaultFriendListActivity.class);
                    intent.putExtra("type", FriendConfig.FRIEND_READ_PEOPLE);
                    intent.putExtra("photoWallId", pId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * type tells commentHandler how to merge the page: 0 update, 1 refresh, 2 loadMore. For
     * example, a pull-up from page 1 sends <page>2</page><size>100</size> with type 2.
     */
    private void getCommentData(int type) {
        dialog4 = commomUtil.showLoadDialog();
        String param = "<opType>getPhotoWallComment</opType>"
                + "<userId>" + userId + "</userId><photoWallId>" + pId + "</photoWallId><page>" + currentPage + "</page><size>" + pageSize + "</size>";
        commentHandler.setDialog(dialog4);
        // The type rides on the shared handler's arg1 field and is read back in dealMessage.
        commentHandler.arg1 = type;
        baseInterface.getCcObjectList("", param, new Banner(), commentHandler);
    }

    /**
     * oldPage is the last page that returned at least one comment, and it is where currentPage
     * falls back to.
     */
    int oldPage = 1;


    private CcHandler commentHandler = new CcHandler() {

        @Override
        public void hasNoNet() {
            currentPage = oldPage;
        }

        // onRefreshComplete runs after every reply, whatever its result, so the pull indicator
        // always stops.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }

        @Override
        public void dealMessage(Message msg) {
            listComment = (List<Banner>) msg.obj;
            if (listComment != null) {
                // A null list skips the merge entirely, so the adapter keeps its current comments.
                switch (arg1) {
                    case 0:
                        adapter.update(listComment);
                        break;
                    case 1:
                        adapter.refresh(listComment);
                        break;
                    case 2:
                        adapter.loadMore(listComment);
                        break;
                }
            }
            // For example, with oldPage 2 a pull-up asks for page 3; an empty answer puts
            // currentPage back to 2, so the next pull-up asks for page 3 again.
            if (listComment == null || listComment.size() == 0) {
                currentPage = oldPage;
            } else {
                oldPage = currentPage;
            }
            // The placeholder image follows the adapter's comment count, so it shows whenever no
            // comments are loaded.
            if (adapter.getCount() == 0) {
                img_none.setVisibility(View.VISIBLE);
            } else {
                img_none.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Filled by getZanPeopleList and read by the grid adapter and the more button.
     */
    private List<FriendModel> supportPeopleList = new ArrayList<>();

    private void getZanPeopleList() {
        dialog3 = commomUtil.showLoadDialog();
        String param = "<opType>getPhotoWallSupportUser</opType>"
                + "<photoWallId>" + pId + "</photoWallId><size>10</size>";
        baseInterface.getCcObjectList("", param, new FriendModel(), new CcHandler(dialog3) {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // A null reply leaves the previous list and views untouched.
                if (msg.obj != null) {
                    supportPeopleList = (List<FriendModel>) msg.obj;
                    if (supportPeopleList.size() == 0) {
                        content3.setVisibility(View.GONE);
                    } else {
                        content3.setVisibility(View.VISIBLE);
                        // With 10 returned the grid shows 9 and the more button appears; with
                        // exactly 9 it stays hidden.
                        if (supportPeopleList.size() > 9) {
                            more.setVisibility(View.VISIBLE);
                        } else {
                            more.setVisibility(View.GONE);
                        }
                    }
                    spAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Receives the support toggle result. On success it reloads the info, for the icon and count,
     * and the supporter row; anything else shows a failure toast.
     */
    private CcHandler handler = new CcHandler() {
        @Override
        public void hasNoNet() {

        }

        @Override
        public void dealMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getPhotoInfo();
                    getZanPeopleList();
                    break;
                default:
                    showToast("操作失败");
                    break;
            }
        }
    };

    /**
     * type 0 adds support and any other value deletes it. The user id comes from
     * commomUtil.getDefaultValue("userId"), not from the userId field.
     */
    private void addSupportData(String id, int type) {
        if (commomUtil.checkIsLogin()) {
            if (type == 0)
                param = "<opType>addPhotoWallSupport</opType>"
                        + "<userId>"
                        + commomUtil.getDefaultValue("userId")
                        + "</userId>"
                        + "<photoWallId>" + pId + "</photoWallId>";
            else
                param = "<opType>delSupport</opType>"
                        + "<userId>" + commomUtil.getDefaultValue("userId")
                        + "</userId>"
                        + "<photoWallId>" + pId + "</photoWallId>";
            baseInterface.getCcStringResult("", param,
                    handler);
        } else {
            commomUtil.goUserLoginUI(false);
        }
    }

    private PopShare popShare;

    private void share() {
        String param = "<opType>getSharePhotoWallUrl</opType><photoWallId>" + pId + "</photoWallId>";
        baseInterface.getCcObjectInfo("", param, new CcShareModel(), shareHandler);
    }

    private CcShareModel shareModel;

    /**
     * dealMessage needs popShare to exist; share is only called from onClick after that popup has
     * been created.
     */
    private CcHandler shareHandler = new CcHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

        @Override
        public void hasNoNet() {

        }

        @Override
        public void dealMessage(Message msg) {
            if (msg.obj != null) {
                shareModel = (CcShareModel) msg.obj;
                popShare.setShareModel(shareModel);
                popShare.show(titleLayout);
            } else {
                showToast("分享信息出错");
            }
        }
    };

    /**
     * Together with isBoss these hold the comment target: isBoss true means a new comment on the
     * photo, false means a reply to commentId.
     */
    String commentUserId = "", commentId = "";
    boolean isBoss = true;

    private void setFocus() {
        inputAllRelativeLayout.et_sendmessage.setFocusable(true);
        inputAllRelativeLayout.et_sendmessage.setFocusableInTouchMode(true);
        inputAllRelativeLayout.et_sendmessage.requestFocus();
        inputAllRelativeLayout.et_sendmessage.findFocus();
    }

    /**
     * A non-empty userHead on photoInfo is treated as the sign that info has loaded; without it,
     * it toasts, leaves the target unchanged and returns false.
     */
    private boolean clearComment() {
        boolean isOk = true;
        if (photoInfo != null && CcStringUtil.checkNotEmpty(photoInfo.getUserHead())) {
            isBoss = true;
            commentId = "";
            commentUserId = photoInfo.getUserId();
            inputAllRelativeLayout.et_sendmessage.setHint("我来说一句...");
            inputAllRelativeLayout.refresh();
        } else {
            showToast("请等待数据加载完毕");
            isOk = false;
        }
        return isOk;
    }

    /**
     * A message with a comment in msg.obj switches the input to reply mode for that comment and
     * focuses it; an empty message is ignored.
     */
    private Handler handlerClickItem = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                Banner comment = (Banner) msg.obj;
                commentUserId = comment.getUserId();
                commentId = comment.getCommentId();
                isBoss = false;
                inputAllRelativeLayout.et_sendmessage.setHint("回复:" + comment.getUserName());
                setFocus();
            }
        }
    };

    /**
     * Every exit goes through here, including the handlers' error exits. The caller gets the
     * latest support state and count for pos only when logged in and some info was loaded.
     */
    @Override
    public void finish() {
        if (commomUtil.checkIsLogin() && photoInfo != null) {
            Intent intent = new Intent("updateSupport");
            intent.putExtra("pos", pos);
            intent.putExtra("isSupport", photoInfo.getIsSupport());
            intent.putExtra("supportCount", photoInfo.getSupportCount());
            sendBroadcast(intent);
        }
        super.finish();
    }

    /**
     * Feeds the supporter grid from supportPeopleList and shows at most 9 avatars; each avatar
     * opens that user's profile for logged-in users.
     */
    class SupportPeopleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = supportPeopleList.size();
            // With 10 supporters the count is capped at 9; with 4 it stays 4.
            if (count >= 9) {
                count = 9;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return supportPeopleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FriendModel model = supportPeopleList.get(position);
            // A new circular image is built on every call instead of reusing convertView.
            ImageView img = new CcCircleImageView(PhotoDetailActivity.this);
            imageViewUtil.display(model.getUserHead(), img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The avatar uses the same screenWidth / 11 - 20 side as the more button, so the two
            // line up in the header row.
            img.setLayoutParams(new AbsListView.LayoutParams(
                    screenWidth / 11 - 20, screenWidth / 11 - 20));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commomUtil.checkIsLogin(false)) {
                        commomUtil.goFriendDetail(model.getUserId());
                    }
                }
            });
            return img;
        }
    }
}
