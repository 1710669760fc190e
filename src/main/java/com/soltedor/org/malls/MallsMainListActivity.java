/*
 * Lists the goods that can be bought with points, using MallsListAdapter over the inherited mData.
 * It turns off automatic loading and returns a null getUrl and an empty getParam. A refreshGoods
 * broadcast, which GoodDetailActivity sends after a purchase, reaches handler, and handler calls
 * getThreadType(1, false).
 */
package com.soltedor.org.malls;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;

public class MallsMainListActivity extends NewBaseListActivity<GoodsModel> {

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public Object[] getParam() {
        return new Object[0];
    }

    @Override
    protected Class getObjClz() {
        return GoodsModel.class;
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initHead() {
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        initTitleView(0, null);
        titleLayout.setDefault("积分兑换");
    }

    @Override
    protected void initOtherView() {

    }

    @Override
    protected SuperAdapter getListAdapter() {
        // The adapter is stored in the inherited adapter field as well as returned.
        adapter = new MallsListAdapter(baseContext, mData);
        return adapter;
    }

    /**
     * The Handler is created without a Looper, so it posts to the looper of the thread that builds
     * the activity. The broadcast callback only sends an empty message, and the reload runs here.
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
