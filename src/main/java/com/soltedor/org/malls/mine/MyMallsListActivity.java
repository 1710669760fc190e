/*
 * Shows the user's own exchange bills in a list that can be pulled from either end, and each row
 * opens MyGoodDetailActivity through MyMallsListAdapter. Requests use getExBillList with the card
 * id and the inherited page and pageSize. A refreshGoods broadcast, which GoodDetailActivity sends
 * after a successful purchase, reloads the list through handler.
 */
package com.soltedor.org.malls.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CcBaseListActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.malls.GoodsModel;

public class MyMallsListActivity extends CcBaseListActivity<GoodsModel> {

    @Override
    public String getParam() {
        // page and pageSize are read when the string is built, so they must already hold the
        // values for the page being fetched.
        String param = "<opType>getExBillList</opType>" +
                "<vipId>" + commomUtil.getUserInfoValue("cardId") + "</vipId>" +
                "<page>" + page + "</page>" +
                "<size>" + pageSize + "</size>";
        return param;
    }

    @Override
    protected void initHead() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        titleLayout.setDefault("我的积分兑换");
    }

    @Override
    protected GoodsModel getObj() {
        return new GoodsModel();
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        // Both pull directions make the same getThreadType(1, true) call.
        setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getThreadType(1, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getThreadType(1, true);
            }
        });
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        adapter = new MyMallsListAdapter(baseContext, commomUtil);
        return adapter;
    }

    /**
     * No Looper is given, so messages run on the looper of the thread that builds the activity.
     * The receiver only posts an empty message, and the reload happens here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getThreadType(1, false);
        }
    };

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        addReceivers("refreshGoods", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                handler.sendEmptyMessage(0);
            }
        });
    }
}
