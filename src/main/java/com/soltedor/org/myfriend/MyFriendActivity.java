/*
 * Shows the signed-in user's friend list as an alphabetised list with a letter side bar for
 * jumping between sections. The request sends the user's phone, and each result is a
 * MyFriendModel. Before the base class updates the list for flag 0, sortList gives each entry a
 * first letter and sorts the list with the pinyin comparator. Touching a side-bar letter asks the
 * adapter where that section starts and scrolls there. Broadcast receivers can close the screen or
 * reload the list.
 */
package com.soltedor.org.myfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.util.pinyin.CcCharacterParser;
import com.soltedor.org.base.circle.util.pinyin.CcPinyinComparator;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.util.city.SideBar;
import com.soltedor.org.myfriend.adapter.MyFriendAdapter2;
import com.soltedor.org.myfriend.model.MyFriendModel;

import java.util.Collections;

import org.json.JSONArray;

/**
 * <p>
 * 功能描述:我的好友
 */
public class MyFriendActivity extends NewBaseListActivity<MyFriendModel> implements SideBar.OnTouchingLetterChangedListener {
    /**
     * Values for the intent's "type" extra; 1 is also the default when the extra is missing, and
     * only that value adds the add-friend icon to the title bar.
     */
    public final static int TYPE_FROM_MINEFRIEND = 1;
    public final static int TYPE_FROM_COUPONINFORMATION = 2;
    int type;
    UserInfo userInfo;
    /**
     * initOtherView passes titletext to the title bar, so it depends on initDefaultData having set
     * it; codeId is read from the intent and handed to the adapter unchanged.
     */
    String titletext, phone, codeId;
    /**
     * The parser and comparator are created once and shared by every sortList call.
     */
    public CcCharacterParser characterParser = CcCharacterParser.getInstance();
    public CcPinyinComparator pinyinComparator = new CcPinyinComparator();
    MyFriendAdapter2 adapter;
    public JSONArray jsonarray = new JSONArray();
    LinearLayout title;

    @Override
    public ListType getListType() {
        return ListType.RecylerView;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_myfriend);
    }

    @Override
    public String getUrl() {
        return "http://shop.example:8080/app/api/friend/getFriendMemberList";
    }

    @Override
    public Object[] getParam() {
        // Reads the phone from userInfo, which initDefaultData fills, so this throws if it runs
        // while userInfo is still null.
        return new Object[]{"phone", userInfo.getPhone()};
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
        titleLayout.setDefault(titletext);
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        SideBar mSideBar = (SideBar) findViewById(R.id.school_friend_sidrbar);
        TextView mDialog = (TextView) findViewById(R.id.school_friend_dialog);
        mSideBar.setTextView(mDialog);
        mSideBar.setOnTouchingLetterChangedListener(this);
        if (type == TYPE_FROM_MINEFRIEND)
            titleLayout.initRightImageView1(R.mipmap.myfriendplus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(baseContext, AddMyFriendActivity.class));
                }
            });
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // The adapter is kept in a field so onTouchingLetterChanged can look up section positions.
        adapter = new MyFriendAdapter2(baseContext, mData, codeId,type);
        return adapter;
    }

    @Override
    protected void updateList(int flag) {
        // Sorting happens only for flag 0 and before the base update, so that update sees the list
        // already sorted.
        if (flag == 0)
            sortList();
        super.updateList(flag);
    }

    @Override
    public void initDefaultData(Intent intent) {
        titletext = intent.getStringExtra("title");
        if (!CcStringUtil.checkNotEmpty(titletext))
            titletext = "我的好友";
        // A missing "type" extra falls back to 1, the own-friends case.
        type = intent.getIntExtra("type", 1);
        codeId = intent.getStringExtra("codeId");
        userInfo = commomUtil.getUserInfo();
    }

    /**
     * 名单排序
     */
    public void sortList() {
        // A null or empty list is left as it is.
        if (CcStringUtil.checkListNotEmpty(list)) {
            for (MyFriendModel model : list) {
                // The remark name wins over the nickname; if both are empty, a fixed placeholder
                // name sets the letter, so every entry ends up with a first letter.
                if (CcStringUtil.checkNotEmpty(model.getRemarkName())) {
                    model.setFirstName(characterParser.getFirstChar(model.getRemarkName()));
                } else if (CcStringUtil.checkNotEmpty(model.getNickname())) {
                    model.setFirstName(characterParser.getFirstChar(model.getNickname()));
                } else {
                    model.setFirstName(characterParser.getFirstChar("好邻居新用户"));
                }
            }
            Collections.sort(list, pinyinComparator);
        }

    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        addReceivers("closeActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                finish();
            }
        });
        // Both refresh broadcasts trigger the same getThreadType(0, false) call.
        addReceivers("RefreshMyFriendActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                getThreadType(0, false);
            }
        });
        addReceivers("refreshNewMyFriendActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                getThreadType(0, false);
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // If the adapter is still null, position stays 0 and the list scrolls to row 1.
        int position = 0;
        if (adapter != null) {
            position = adapter.getPositionForSection(s.charAt(0));
        }
        // Only the first character of the touched label is looked up; if the adapter returns 3 for
        // 'B', the list scrolls to row 4, and for -1 it moves only when the label contains "#",
        // going to the top.
        if (position != -1) {
            ((RecyclerView) viewList).getLayoutManager().scrollToPosition(position + 1);
        } else if (s.contains("#"))
            ((RecyclerView) viewList).scrollToPosition(0);
    }

    private long lastonclickTime = 0;
}
