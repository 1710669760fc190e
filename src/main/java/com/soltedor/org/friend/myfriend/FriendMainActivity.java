/*
 * Hosts the friends screen as a pager of three list fragments: recent chats, the friend list and
 * pending friend requests. getListTitle and getListFragment return their entries in matching
 * order, so index 0 is recent chats, 1 the friend list and 2 new friends. initTitle sets the "好友"
 * caption and adds an add-friend icon that opens AddFriendActivity.
 */
package com.soltedor.org.friend.myfriend;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CcBasePagerFramentActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.friend.myfriend.fragment.FriendAddListFragment;
import com.soltedor.org.friend.myfriend.fragment.FriendListFragment;
import com.soltedor.org.friend.myfriend.fragment.NearTalkFragment;

import java.util.ArrayList;
import java.util.List;

public class FriendMainActivity extends CcBasePagerFramentActivity {
    LinearLayout allbg;

    @Override
    public String[] getListTitle() {
        return new String[]{"最近聊天", "好友列表", "新的朋友"};
    }

    @Override
    public List<Fragment> getListFragment() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        NearTalkFragment nearTalkFragment = new NearTalkFragment(userId, commomUtil);
        FriendListFragment friendListFragment = new FriendListFragment(userId, commomUtil);
        FriendAddListFragment friendAddListFragment = new FriendAddListFragment(userId, commomUtil);
        // The add order sets the page order and must stay in step with the titles from
        // getListTitle.
        fragmentList.add(nearTalkFragment);
        fragmentList.add(friendListFragment);
        fragmentList.add(friendAddListFragment);
        return fragmentList;
    }

    @Override
    protected void initTitle() {
        initTitleView();
        StatusBarCompat.compat(this);
        titleLayout.setDefault("好友");
        // The right-hand title icon is the only way shown here to reach AddFriendActivity.
        titleLayout.initRightImageView1(R.mipmap.mine_addfriend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendMainActivity.this, AddFriendActivity.class));
            }
        });

    }

    /**
     * Page changes need no extra handling on this screen.
     */
    @Override
    public void onSelect(int i) {

    }
}
