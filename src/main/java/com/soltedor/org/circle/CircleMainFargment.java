/*
 * Shows a paged list of circle entries, filtered by a horizontal row of category labels above the
 * list. The labels are fetched from the server at most once a day, or on every pull to refresh,
 * and are cached with Paper under one key with their fetch time under another. updateLabels
 * rebuilds them as TextViews. Tapping a label stores its id in selectType, which getParam sends as
 * the type parameter, and then reloads the list through getThreadType. A broadcast receiver
 * registered in initOtherView hands an updated entry to the adapter when another screen sends it
 * as "refreshCircle".
 */
package com.soltedor.org.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.base.model.pub.PubModel;
import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.circle.adapter.CircleAdapter;
import com.soltedor.org.circle.model.CirCleModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.autolayout.utils.AutoUtils;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CircleMainFargment extends NewBaseListFragment<CirCleModel> {

    UserInfo userInfo;
    List<TextView> typeTextViews = new ArrayList<>();
    /**
     * Id of the selected label, sent as the type parameter; it starts as "0", the id of the all
     * label that dealMessage inserts at index 0.
     */
    String selectType = "0";
    HorizontalScrollView pannel_s;
    LinearLayout pannel_l;

    public int screenWidth = commomUtil.screenWidth;
    public int screenHeight = commomUtil.screenHeight;

    List<PubModel> listLabels = new ArrayList<>();

    //记录类目的时间和集合，如果在一天之外，重新加载数据,根据id来切换
    String circleLabels = "circleLabels";
    String lastUpdatecircleLabelsTime = "lastUpdatecircleLabelsTime";
    /**
     * Millisecond time of the last label fetch, read from Paper; it is 0 when nothing is stored,
     * which makes checkFilter fetch.
     */
    Long lastUpdateTime = 0L;

    @Override
    public String getUrl() {
        return "http://app.example:8080/mall/api/society/getSocietyListByType";
    }

    @Override
    public Object[] getParam() {
        // Read again on every page request, so the card code sent is the one currently held by
        // commomUtil.
        userInfo = commomUtil.getUserInfo();
        return new Object[]{
                "cardCode", userInfo.getCardCode(), "type", selectType, "page", page, "size", pageSize
        };
    }

    @Override
    protected Class getObjClz() {
        return CirCleModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        ((BaseActivity) getActivity()).addReceivers("refreshCircle", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message message) {
                CirCleModel model = intent.getParcelableExtra("cirCleModel");
                // The entry arrives as a Parcelable extra and is passed to the adapter's set as
                // both arguments.
                adapter.set(model, model);
            }
        });

        titleLayout.setDefault("圈子");
        titleLayout.title_left_imageView.setVisibility(View.GONE);
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more calls getThreadType with 2, while refresh uses 1 and a label tap uses
                // 0.
                getThreadType(2, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull to refresh refetches the labels as well, bypassing the one-day cache,
                // before reloading the list.
                getFilterData();
                getThreadType(1, true);

            }
        });
        StatusBarUtil.setPaddingSmart(getActivity(), titleLayout);
    }

    @Override
    protected void initTop() {
        super.initTop();
        viewStubTop.setLayoutResource(R.layout.label_head);
        RelativeLayout viewHead = (RelativeLayout) viewStubTop.inflate();
        AutoUtils.autoSize(viewHead);
        pannel_s = (HorizontalScrollView) viewHead.findViewById(R.id.pannel_s);
        pannel_l = (LinearLayout) viewHead.findViewById(R.id.pannel_l);
    }

    @Override
    public void getData() {
        // Loads the list first, then either fetches the labels or rebuilds them from the cache.
        super.getData();
        checkFilter();

    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new CircleAdapter(getActivity(), mData);
    }

    private void checkFilter() {
        // The stored time defaults to 0, so a first launch always fetches. The window is 24 * 3600
        // * 1000 = 86,400,000 ms: a fetch stored 25 hours ago goes to getFilterData, while one
        // stored 2 hours ago rebuilds from the cached list.
        lastUpdateTime = Paper.book().read(lastUpdatecircleLabelsTime, 0l);
        if (System.currentTimeMillis() - lastUpdateTime > 24 * 3600 * 1000) {
            getFilterData();
        } else {
            listLabels = Paper.book().read(circleLabels, listLabels);
            updateLabels();
        }
    }

    private void getFilterData() {
        // The timestamp is written before the request, so the next day counts from this attempt
        // whatever its outcome, and the error branches fall back to the cached list.
        Paper.book().write(lastUpdatecircleLabelsTime, System.currentTimeMillis());
        // Cleared so that when no cached list exists, the fallbacks read back this empty list as
        // their default.
        listLabels.clear();
        new HttpUtils().setUrl("http://app.example:8080/mall/api/society/getSocietyTypeList").setClass(PubModel.class).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
            @Override
            public void hasError() {
                listLabels = Paper.book().read(circleLabels, listLabels);
            }

            @Override
            public void hasNoData() {
                listLabels = Paper.book().read(circleLabels, listLabels);
            }

            @Override
            public void dealMessage(@NotNull Message message) {
                // The all label with id "0" is put at index 0, so label positions and the initial
                // selectType "0" line up; the combined list is then cached.
                listLabels = getList(message);
                listLabels.add(0, new PubModel("全部", "0"));
                Paper.book().write(circleLabels, listLabels);
            }

            @Override
            public void finalMessage(@NotNull Message message) {
                super.finalMessage(message);
                // Rebuilds the label row from whatever list the branch that ran left in
                // listLabels.
                updateLabels();
            }
        });
    }

    private void updateLabels() {
        // Rebuilds from scratch: old views and their references are dropped, so each view's tag
        // equals its index in typeTextViews.
        pannel_l.removeAllViews();
        typeTextViews.clear();
        // Each label is screenWidth / 4.5 wide, about four and a half labels per screen; on a 1080
        // px screen that is 240 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth / 4.5), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(5, 0, 5, 0);
        int sizeType = listLabels.size();
        for (int i = 0; i < sizeType; i++) {
            PubModel pubModel = listLabels.get(i);
            TextView textView = new TextView(baseContext);
            textView.setGravity(Gravity.CENTER);
            textView.setText(pubModel.getName());

            textView.setTag(i);
            textView.setPadding(10, 10, 10, 10);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_nochoose));
            // Highlights the label at titlePosition, so the selection stays on the same index
            // after a rebuild.
            if (i == titlePosition) {
                textView.setBackgroundResource(R.drawable.label_bg);
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_choose));
            }
            pannel_l.addView(textView, params);
            typeTextViews.add(textView);
            textView.setOnClickListener(typeClickListener);
        }
        // Measures the row with no size limit to get its natural width; if the labels fit within
        // the screen, the scroll view is widened to the full screen width.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pannel_l.measure(w, h);
        int tvw = pannel_l.getMeasuredWidth();
        if (tvw < commomUtil.screenWidth) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) pannel_s.getLayoutParams();
            params2.width = commomUtil.screenWidth;
            pannel_s.setLayoutParams(params2);
        }
    }

    /**
     * Index of the highlighted label in typeTextViews; it starts at 0, the all label.
     */
    int titlePosition = 0;

    View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int typePosition = (int) v.getTag();
            // Ignores tags beyond the current list, and clears the old highlight only if that
            // index still exists after a rebuild.
            if (typePosition < listLabels.size()) {
                if (titlePosition < typeTextViews.size()) {
                    typeTextViews.get(titlePosition).setBackgroundResource(0);
                    typeTextViews.get(titlePosition).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_nochoose));
                }
                typeTextViews.get(typePosition).setBackgroundResource(R.drawable.label_bg);
                typeTextViews.get(typePosition).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_choose));
                titlePosition = typePosition;
                PubModel pubModel = listLabels.get(typePosition);
                selectType = pubModel.getId();
                // Scrolls so the tapped label's left edge sits at the screen centre: with a left
                // of 720 on a 1080 px screen it scrolls to 180, and HorizontalScrollView clamps
                // negative targets to 0.
                pannel_s.smoothScrollTo(v.getLeft() - commomUtil.screenWidth / 2, 0);
                ((ListView) viewList).setSelection(0);
                // After jumping to the top of the list, reloads it for the new selectType.
                getThreadType(0, true);
            }
        }
    };

    /**
     * Replaces the matching entry only once the fragment is prepared and the entry is already
     * present; matching uses CirCleModel equality, and nothing here asks the adapter to redraw.
     */
    public void refresh(CirCleModel model) {
        if (isPrepared && model != null && adapter.getData().size() > 0 && adapter.getData().contains(model)) {
            adapter.getData().set(adapter.getData().indexOf(model), model);
        }
    }
}
