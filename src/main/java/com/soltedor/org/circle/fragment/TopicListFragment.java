/*
 * Loads one circle's topics a page at a time, with the server ordering chosen by code. The
 * argument constructor sets the fields and also writes them into the arguments Bundle. hasBundle
 * reads them back, so they are restored when the system rebuilds the fragment through the empty
 * constructor. Pull to refresh calls getThreadType(1, true) and load more calls getThreadType(2,
 * true).
 */
package com.soltedor.org.circle.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.circle.adapter.TopicAdapter;
import com.soltedor.org.circle.model.CirCleModel;
import com.soltedor.org.circle.model.TopicModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Lint objects to the non-default constructor; the Bundle written there is what keeps the values
 * when the fragment is recreated.
 */
@SuppressLint("ValidFragment")
public class TopicListFragment extends NewBaseListFragment<TopicModel> {

    int code = 0;
    CirCleModel cirCleModel;
    String cardCode;

    public TopicListFragment() {
    }

    public TopicListFragment(int code, CirCleModel cirCleModel, String cardCode) {
        this.code = code;
        this.cirCleModel = cirCleModel;
        this.cardCode = cardCode;
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putParcelable("cirCleModel", cirCleModel);
        bundle.putString("cardCode", cardCode);
        setArguments(bundle);
    }

    @Override
    protected void hasBundle(Bundle bundle) {
        super.hasBundle(bundle);
        code = bundle.getInt("code", 0);
        cirCleModel = bundle.getParcelable("cirCleModel");
        cardCode = bundle.getString("cardCode");
    }

    @Override
    public String getUrl() {
        return "http://api.example:8080/app/api/society/getSocietyTopicList";
    }

    @Override
    public Object[] getParam() {
        // Pages by page number, unlike the "mine" lists that page by last id. cirCleModel must not
        // be null here, or getId() throws.
        return new Object[]{"cardCode", cardCode, "socId", cirCleModel.getId(), "order", code, "page", page, "size", pageSize};
    }

    @Override
    protected Class getObjClz() {
        return TopicModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }


    public void checkTopicUpdate(TopicModel model) {//model是新数据
        // The new model is passed as both arguments to set, so finding the row to replace rests on
        // contains and TopicModel's equality matching the old entry.
        if (model != null && mData.size() > 0 && mData.contains(model) && adapter != null) {
            adapter.set(model, model);
        }
    }

    @Override
    protected void initOtherView() {
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getThreadType(2, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getThreadType(1, true);
            }
        });
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new TopicAdapter(baseContext, mData, cirCleModel);
    }
}
