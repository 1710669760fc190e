/*
 * A screen built on NewBaseListActivity that supplies no URL, result class or list adapter and
 * only sets up its title bar. initOtherView sets the title text and the status-bar colour, and
 * adds two right-hand icons. The first icon opens MyFriendActivity.
 */
package com.soltedor.org.myfriend.chat;

import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.myfriend.MyFriendActivity;

/**
 * 聊天界面
 */
public class ChatActivity extends NewBaseListActivity {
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
        return null;
    }


    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("好友");
        StatusBarCompat.compatByColorId(this,R.color.title_bg);
        titleLayout.initRightImageView1(R.mipmap.myfriendplus2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(baseContext,MyFriendActivity.class);
                // MyFriendActivity receives a title string and a type value of 1 through these
                // extras.
                intent.putExtra("title","我的好友");
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        titleLayout.initRightImageView2(R.mipmap.myfriendplus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    protected SuperAdapter getListAdapter() {
        return null;
    }


}
