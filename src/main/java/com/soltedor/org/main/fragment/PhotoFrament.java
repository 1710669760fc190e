/*
 * Shows a photo wall in a staggered grid under a row of category tabs, and reloads it on
 * pull-down, pull-up or a "refreshPhotoWall" broadcast. lazyLoad builds the views; the tab labels
 * arrive through a callback from commomUtil, which fills listForAllType and then simulates a click
 * on the first tab. Each load goes through getPhotoListData: it builds a tagged parameter string
 * from the selected label and the photoWallId cursor, and sends it through baseInterface. The
 * reply comes back to the CcHandler, which uses the load type stored in arg1 to replace, refresh
 * or append the adapter's items.
 */
package com.soltedor.org.main.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.circle.view.pulltorefresh.grid.PullToRefreshStaggeredGridView;
import com.soltedor.org.base.circle.view.pulltorefresh.grid.StaggeredGridView;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.fragment.CcBaseFragment;
import com.soltedor.org.base.model.Banner;
import com.soltedor.org.photowall.PhotoWallAdapter;
import com.soltedor.org.photowall.model.TicketModel;
import com.soltedor.org.photowall.publish.PublishActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's fragment-constructor check is suppressed because of the two-argument constructor; when
 * the system recreates a fragment it uses the no-argument one.
 */
@SuppressLint("ValidFragment")
public class PhotoFrament extends CcBaseFragment implements View.OnClickListener {
    private PhotoWallAdapter adapter = null;
    private PullToRefreshStaggeredGridView listView1;
    private ImageView img_none1;
    private HorizontalScrollView pannel_s;
    private LinearLayout pannel_l;
    /**
     * typePosition is one index into both listForAllType and typeTextViews, and it equals the tag
     * set on each tab TextView.
     */
    private int typePosition = 0;
    /**
     * tagStr holds the label id of the selected tab; getPhotoListData overwrites it before every
     * request.
     */
    private String tagStr = "TYPE_RANDOM";
    private List<TicketModel> listForAllType = new ArrayList<>();
    private List<TextView> typeTextViews = new ArrayList<>();
    /**
     * photoWallId is the paging cursor: "0" asks for the first items, and on load-more it becomes
     * the adapter's last id.
     */
    String photoWallId = "0";

    View.OnClickListener typeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            typePosition = (Integer) v.getTag();
            // Scrolls so the tapped tab's left edge sits near mid-screen; for example, a left of
            // 900 on a 1080-wide screen scrolls to 360, and the scroll view clamps negative values
            // to 0.
            pannel_s.smoothScrollTo(v.getLeft() - commomUtil.screenWidth / 2, 0);
            changeTextColor((TextView) v);
            // The cursor is reset and type 0 is used, so a new tab replaces the grid contents
            // instead of appending.
            photoWallId = "0";
            getPhotoListData(0);
        }
    };
    List<Banner> listObj = new ArrayList<Banner>();
    /**
     * Paging in getPhotoListData moves through photoWallId, and currentPage stays 1 in this class.
     */
    int pageSize = 30;
    int currentPage = 1;

    public PhotoFrament() {
        super(R.layout.activity_photowall);
    }

    /**
     * This constructor passes the user id and util object to the base class; userId is later sent
     * in every request, or "0" when it is empty.
     */
    public PhotoFrament(String userId, CommomUtil commomUtil) {
        super(commomUtil, userId, R.layout.activity_photowall);

    }

    private void initView() {
        initTitleView();
        titleLayout.setDefault("照片");
        titleLayout.title_left_imageView.setVisibility(View.GONE);
        titleLayout.initRightImageView1(R.mipmap.car_bind, this);
        listView1 = (PullToRefreshStaggeredGridView) view.findViewById(R.id.listView1);
        // The pull-to-refresh indicator is configured before the adapter and listener are
        // attached.
        commomUtil.initIndicatorPullToRefresh(listView1);
        img_none1 = (ImageView) view.findViewById(R.id.img_none1);

        adapter = new PhotoWallAdapter(getActivity(), commomUtil);
        listView1.getRefreshableView().setAdapter(adapter);

        listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                photoWallId = "0";
                getPhotoListData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // adapter.getLastId supplies the cursor, so the next page continues after the last
                // photo shown.
                photoWallId = adapter.getLastId();
                getPhotoListData(2);
            }
        });
        // Tabs are built last; their callback triggers the first photo load, which needs listView1
        // and the adapter to exist already.
        initTitleTypeView();
    }

    @Override
    protected void lazyLoad() {
        // initView runs on each lazyLoad call, before the broadcast receiver is registered.
        initView();
        ((BaseActivity) getActivity()).addReceivers("refreshPhotoWall", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                // A Handler made with no arguments posts to the looper of the current thread, so
                // the reload runs later instead of inside onReceived.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        photoWallId = "0";
                        getPhotoListData(1);
                    }
                });
            }
        });
    }

    Dialog dialogPhoto;
    private CcHandler handler = new CcHandler() {
        @Override
        public void handleMessage(Message msg) {
            // The pull-to-refresh spinner is stopped before base handling, so it ends whatever the
            // reply contains.
            listView1.onRefreshComplete();
            super.handleMessage(msg);
        }

        @Override
        public void hasNoNet() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void dealMessage(Message msg) {
            // A null result leaves the adapter untouched, but the empty-state check below still
            // runs.
            listObj = (List<Banner>) msg.obj;
            if (listObj != null) {
                // arg1 was set from the load type in getPhotoListData: 0 replaces the items, 1
                // refreshes them and 2 appends to them.
                switch (arg1) {
                    case 0:
                        adapter.update(listObj);
                        break;
                    case 1:
                        adapter.refresh(listObj);
                        break;
                    case 2:
                        adapter.loadMore(listObj);
                        // An empty load-more page adds nothing and only shows the "no more" toast.
                        if (listObj.size() == 0) {
                            commomUtil.showToast(getResources().getString(R.string.no_load_msg));
                        }
                        break;
                }
            }
            // The placeholder image is shown whenever the adapter holds no items, including after
            // a null result.
            if (adapter.getCount() == 0) {
                img_none1.setVisibility(View.VISIBLE);
            } else {
                img_none1.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_imageView1:
                startActivity(new Intent(getActivity(), PublishActivity.class));
                break;
        }
    }

    private void initTitleTypeView() {
        pannel_s = (HorizontalScrollView) view.findViewById(R.id.pannel_s);
        pannel_l = (LinearLayout) view.findViewById(R.id.pannel_l);
        getTypeData1();
    }

    private void getTypeData1() {
        // Old tabs and labels are cleared and the selection is reset to 0 before the refill, so
        // repeated calls don't leave duplicate tabs and the first tab is selected afterwards.
        pannel_l.removeAllViews();
        listForAllType.clear();
        typeTextViews.clear();
        typePosition = 0;
        commomUtil.getAllTitleLable(new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The labels are read from commomUtil only inside this callback, after
                // getAllTitleLable has delivered them.
                listForAllType.addAll(commomUtil.listForPhotoWallType);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                // The margins are raw pixel values, 25 on the left and right of each tab.
                params.setMargins(25, 0, 25, 0);

                int sizeType = listForAllType.size();
                for (int i = 0; i < sizeType; i++) {
                    TicketModel pubModel = listForAllType.get(i);
                    TextView textView = new TextView(getActivity());
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(pubModel.getLableName());
                    // The loop index is stored as the tag; typeClickListener reads it back as
                    // typePosition.
                    textView.setTag(i);
                    pannel_l.addView(textView, params);
                    typeTextViews.add(textView);
                    textView.setOnClickListener(typeClickListener);
                }
                // Stretch the scroll container to screen width when the tabs are narrower
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // Measuring with UNSPECIFIED gives the row's natural width; for example, tabs
                // totaling 600 px on a 1080 px screen make the scroll view 1080 wide.
                pannel_l.measure(w, h);
                int tvw = pannel_l.getMeasuredWidth();
                if (tvw < commomUtil.screenWidth) {
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) pannel_s.getLayoutParams();
                    params2.width = commomUtil.screenWidth;
                    pannel_s.setLayoutParams(params2);
                }
                // This simulates a click on the tab at typePosition, which is 0 after the reset,
                // so it highlights that tab and starts its first load.
                typeClickListener.onClick(typeTextViews.get(typePosition));
            }
        });
    }

    private void changeTextColor(TextView v) {
        for (TextView textView : typeTextViews) {
            // Only the tab identical to v is made bold with the default color; passing null makes
            // every tab plain.
            if (v != null && textView == v) {
                textView.getPaint().setFakeBoldText(true);
                textView.setTextColor(getResources().getColor(R.color.text_default));
            } else {
                textView.getPaint().setFakeBoldText(false);
                textView.setTextColor(getResources().getColor(R.color.text_t11));
            }
        }
    }

    public void getPhotoListData(int type) {// 0 子页直接加载，1子页下拉刷新，2子页上拉页面加载
        // The label at typePosition decides which feed is requested, so listForAllType must
        // already be filled.
        TicketModel pm = listForAllType.get(typePosition);
        tagStr = pm.getLableId();
        if (type == 0) {
            listView1.getRefreshableView().setAdapter(adapter);
        }
        String param;
        // Five fixed label ids pick their own opType; any other value is sent as lableId to
        // getPhotoWallByLableId. userId falls back to "0" when it is empty.
        if ("TYPE_RANDOM".equals(tagStr)) {
            param = "<opType>getRcmdPhotoWall</opType>"
                    + "<photoWallId>" + photoWallId + "</photoWallId>" + "<size>" + pageSize + "</size>"
                    + "<userId>" + (CcStringUtil.checkNotEmpty(userId) ? userId : "0") + "</userId>"
                    + "<page>" + currentPage + "</page>";
        } else if ("TYPE_NEW".equals(tagStr)) {
            param = "<opType>getAllPhotoWall</opType>"
                    + "<page>" + currentPage + "</page>"
                    + "<photoWallId>" + photoWallId + "</photoWallId>"
                    + "<size>" + pageSize + "</size>"
                    + "<userId>" + (CcStringUtil.checkNotEmpty(userId) ? userId : "0") + "</userId>";
        } else if ("TYPE_ATTENTION".equals(tagStr)) {
            // The attention, friend and mine feeds need a login; without one, the spinner is
            // stopped, the login screen opens and no request is sent.
            if (commomUtil.checkIsLogin()) {
                param = "<opType>getFollowPhotoWalls</opType>" + "<page>" + currentPage + "</page>"
                        + "<photoWallId>" + photoWallId + "</photoWallId>"
                        + "<size>" + pageSize + "</size>"
                        + "<userId>" + (CcStringUtil.checkNotEmpty(userId) ? userId : "0") + "</userId>"
                        + "<type>-1</type>";
            } else {
                listView1.onRefreshComplete();
                commomUtil.goUserLoginUI(false);
                return;
            }
        } else if ("TYPE_FRIEND".equals(tagStr)) {
            if (commomUtil.checkIsLogin()) {
                param = "<opType>getFriendPhotoWall</opType>"
                        + "<page>" + currentPage + "</page>"
                        + "<photoWallId>" + photoWallId + "</photoWallId>"
                        + "<size>" + pageSize + "</size>"
                        + "<userId>" + (CcStringUtil.checkNotEmpty(userId) ? userId : "0") + "</userId>"
                        + "<type>-1</type>";
            } else {
                listView1.onRefreshComplete();
                commomUtil.goUserLoginUI(false);
                return;
            }
        } else if ("TYPE_MINE".equals(tagStr)) {
            if (commomUtil.checkIsLogin()) {
                param = "<opType>getMyPhotoWall</opType>" + "<page>" + currentPage + "</page>"
                        + "<photoWallId>" + photoWallId + "</photoWallId>"
                        + "<size>" + pageSize + "</size>"
                        + "<userId>" + (CcStringUtil.checkNotEmpty(userId) ? userId : "0") + "</userId>"
                        + "<type>-1</type>"
                        + "<operatorUserId></operatorUserId>";
            } else {
                listView1.onRefreshComplete();
                commomUtil.goUserLoginUI(false);
                return;
            }
        } else {
            param = "<opType>getPhotoWallByLableId</opType>"
                    + "<page>" + currentPage + "</page>"
                    + "<size>" + pageSize + "</size>"
                    + "<photoWallId>" + photoWallId + "</photoWallId>"
                    + "<lableId>" + tagStr + "</lableId>"
                    + "<userId>" + (CcStringUtil.checkNotEmpty(userId) ? userId : "0") + "</userId>";
        }
        dialogPhoto = commomUtil.showLoadDialog();
        // The dialog is handed to the handler, and arg1 records the load type that dealMessage
        // switches on when the reply arrives.
        handler.setDialog(dialogPhoto);
        handler.arg1 = type;
        baseInterface.getCcObjectList("", param, new Banner(), handler);
    }
}
