/*
 * Shows a paged list of circles filtered by a type chosen from a horizontal strip of labels above
 * the list. Labels come from a server list cached with Paper for one day, with a "全部" entry of id
 * "0" prepended. getData, pull-to-refresh and the cache path all end in updateLabels, which
 * rebuilds the strip and selects titlePosition through typeClick. typeClick sets selectType, which
 * getParam sends with page and pageSize, and then starts a load. A "refreshCircle" broadcast
 * updates one item in place.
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
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.pub.PubModel;
import com.soltedor.org.base.refresh.NewBaseListActivity;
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

public class CircleMainActivity extends NewBaseListActivity<CirCleModel> {

    List<TextView> typeTextViews = new ArrayList<TextView>();
    String selectType = "0";
    List<PubModel> listLabels = new ArrayList<>();
    String circleLabels = "circleLabels";
    String lastUpdatecircleLabelsTime = "lastUpdatecircleLabelsTime";
    Long lastUpdateTime = 0L;
    HorizontalScrollView pannel_s;
    LinearLayout pannel_l;
    int titlePosition = 0;

    @Override
    public NewBaseListActivity.ListType getListType() {
        return NewBaseListActivity.ListType.RecylerView;
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // The CirCleModel parcelled under "cirCleModel" is passed as both arguments of
        // adapter.set.
        addReceivers("refreshCircle", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context mContext, Intent intent, Message msg) {
                CirCleModel cirCleModel = intent.getParcelableExtra("cirCleModel");
                adapter.set(cirCleModel, cirCleModel);
            }
        });
    }

    @Override
    public String getUrl() {
        return "http://api.shop.example:8080/app/api/society/getSocietyListByType";
    }

    @Override
    public Object[] getParam() {
        return new Object[]{"cardCode", cardCode, "type", selectType, "page", page, "size", pageSize};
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

        titleLayout.setDefault("圈子");
        refreshLayout.setEnableNestedScroll(true);
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Loading more keeps the current selectType. A pull-down refresh refetches the
                // labels, and the load then happens from typeClick.
                getThreadType(2, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getFilterData();
            }
        });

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
    public boolean isAutoLoad() {
        // Auto-loading is off because the first load waits for the labels: getData only runs
        // checkFilter.
        return false;
    }

    @Override
    public void getData() {
        checkFilter();
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new CircleAdapter(this, mData);
    }

    private void checkFilter() {
        //先检查更新时间
        lastUpdateTime = Paper.book().read(lastUpdatecircleLabelsTime, 0L);
        if (System.currentTimeMillis() - lastUpdateTime > 1 * 24 * 60 * 60 * 1000) {
            //大于一天的时间
            getFilterData();

        } else {

            listLabels = Paper.book().read(circleLabels, listLabels);
            updateLabels();
        }

    }


    private void getFilterData() {
        // The timestamp is written before the request, so even a failed fetch counts as fresh, and
        // for the next day checkFilter reads the cache.
        Paper.book().write(lastUpdatecircleLabelsTime, System.currentTimeMillis());
        // Clearing first means the error and no-data handlers pass an empty list as the Paper
        // default, so with no cached labels the strip stays empty.
        listLabels.clear();
        new HttpUtils().setUrl("http://api.shop.example:8080/app/api/society/getSocietyTypeList").setClass(PubModel.class).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
            @Override
            public void hasError() {
                listLabels = Paper.book().read(circleLabels, listLabels);
            }

            @Override
            public void hasNoData() {
                listLabels = Paper.book().read(circleLabels, listLabels);
            }

            @Override
            public void dealMessage(@NotNull Message msg) {
                listLabels = getList(msg);
                // The prepended entry has id "0", matching the initial selectType. It is stored
                // together with the server labels, so the cache path shows it too.
                listLabels.add(0, new PubModel("全部", "0"));
                Paper.book().write(circleLabels, listLabels);
            }

            @Override
            public void finalMessage(@NotNull Message msg) {
                super.finalMessage(msg);
                updateLabels();
            }
        });
    }

    private void updateLabels() {
        pannel_l.removeAllViews();
        typeTextViews.clear();
        // Each label is screenWidth / 4.5 wide, for example 240 px on a 1080 px screen, plus 5 px
        // margins on each side. Five labels therefore measure about 1250 px and scroll.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth / 4.5), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(5, 0, 5, 0);
        int sizeType = listLabels.size();
        for (int i = 0; i < sizeType; i++) {
            final PubModel pubModel = listLabels.get(i);
            TextView textView = new TextView(baseContext);
            textView.setGravity(Gravity.CENTER);
            textView.setText(pubModel.getName());
            // The tag holds the label's index, which typeClickListener reads back to pick the
            // type.
            textView.setTag(i);
            textView.setPadding(10, 10, 10, 10);
            textView.setTextColor(ContextCompat.getColor(this, R.color.text_default2));
            if (i == titlePosition) {
                textView.setBackgroundResource(R.drawable.label_bg);
            }
            pannel_l.addView(textView, params);
            typeTextViews.add(textView);
            textView.setOnClickListener(typeClickListener);
        }
        // Measuring with UNSPECIFIED specs gives the strip's full natural width.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pannel_l.measure(w, h);
        int tvw = pannel_l.getMeasuredWidth();
        // A strip narrower than the screen, such as three labels of about 750 px on 1080, widens
        // the scroll view to the full screen width.
        if (tvw < commomUtil.screenWidth) {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) pannel_s.getLayoutParams();
            params2.width = commomUtil.screenWidth;
            pannel_s.setLayoutParams(params2);
        }
        // no labels loaded (e.g. first start without network): nothing to select
        if (titlePosition < typeTextViews.size()) {
            typeClick(titlePosition);
        }
    }

    View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int typePosition = (int) v.getTag();
            typeClick(typePosition);
        }
    };

    private void typeClick(int typePosition) {
        // Indexes past the loaded labels are ignored.
        if (typePosition >= listLabels.size()) {
            return;
        }
        View typeView = typeTextViews.get(typePosition);
        // The old highlight is cleared before the new one is set. After a shorter label list was
        // loaded, titlePosition may no longer index a view in typeTextViews.
        if (titlePosition < typeTextViews.size()) {
            typeTextViews.get(titlePosition).setBackgroundResource(0);
        }
        typeTextViews.get(typePosition).setBackgroundResource(R.drawable.label_bg);
        titlePosition = typePosition;
        PubModel pubModel = listLabels.get(typePosition);
        // selectType is set before the load so that getParam sends the new type.
        selectType = pubModel.getId();
        // Scrolls so the chosen label's left edge sits at mid-screen: a label at 1000 px on a 1080
        // px screen scrolls to 460. HorizontalScrollView clamps values below zero.
        pannel_s.smoothScrollTo(typeView.getLeft() - commomUtil.screenWidth / 2, 0);
        if (viewList instanceof ListView) {
            ((ListView) viewList).setSelection(0);
        }
        getThreadType(0, true);
    }
}
