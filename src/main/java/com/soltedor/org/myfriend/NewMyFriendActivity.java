/*
 * Lists incoming friend requests for the card code that the base activity holds, using
 * NewMFriendAdapter with that same code under a fixed title. It has no sorting or side bar.
 */
package com.soltedor.org.myfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.myfriend.adapter.NewMFriendAdapter;
import com.soltedor.org.myfriend.model.MyFriendModel;

/**
 * <p>
 * 功能描述:新朋友
 */

public class NewMyFriendActivity  extends NewBaseListActivity<MyFriendModel> {
    @Override
    public String getUrl() {
        return "http://shop.example:8080/app/api/friend/getFriendRequestList";
    }

    @Override
    public Object[] getParam() {
        // cardCode is read from the base class and also given to the adapter, so the request and
        // the row actions use the same card.
        return new Object[]{"cardCode", cardCode};
    }

    @Override
    protected Class getObjClz() {
        return MyFriendModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("新朋友");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new NewMFriendAdapter(baseContext, mData,cardCode);
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Unlike the other friend screens, which reload on this broadcast, this one closes.
        addReceivers("refreshNewMyFriendActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                finish();
            }
        });
    }
}
