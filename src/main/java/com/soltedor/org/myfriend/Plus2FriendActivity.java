/*
 * Uploads the phone-book entries passed in as a JSON array string with the card code, then lists
 * the PlusFriendModel results. For flag 0 it sorts the results by the pinyin first letter of each
 * phone-book name before the base update. A side bar selects rows in a ListView. Two refresh
 * broadcasts call getThreadType(0, false) again, which resends the same phone book.
 */
package com.soltedor.org.myfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.soltedor.org.myfriend.adapter.Plus2FriendAdapter;
import com.soltedor.org.myfriend.model.PlusFriendModel;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p>
 * 功能描述:添加好友
 */
public class Plus2FriendActivity extends NewBaseListActivity<PlusFriendModel> implements SideBar.OnTouchingLetterChangedListener {
    Plus2FriendAdapter adapter;
    UserInfo userInfo;
    public CcCharacterParser characterParser = CcCharacterParser.getInstance();
    public CcPinyinComparator pinyinComparator = new CcPinyinComparator();
    String numbers = "";
    LinearLayout title;
    /**
     * Starts as an empty array, so it is still sent if the extra fails to parse.
     */
    JSONArray jsonArray = new JSONArray();

    @Override
    public String getUrl() {
        return "http://shop.example:8080/app/api/friend/uploadPhoneBook";
    }

    @Override
    public Object[] getParam() {
        // The phone book goes into the request as a JSONArray object, not as the raw string it was
        // read from.
        return new Object[]{"cardCode", cardCode, "phoneBooks", jsonArray};
    }

    @Override
    protected Class getObjClz() {
        return PlusFriendModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("添加好友");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new Plus2FriendAdapter(baseContext, mData, cardCode);
    }

    @Override
    public void initDefaultDatas(Intent intent) {
        super.initDefaultDatas(intent);
        // The phone book comes in as JSON text under the extra "jsonarray".
        numbers = intent.getStringExtra("jsonarray");
        try {
            jsonArray = new JSONArray(numbers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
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

    /**
     * Only the user info is loaded here; the phone-book extra is read in initDefaultDatas.
     */
    @Override
    public void initDefaultData(Intent intent) {
        userInfo = commomUtil.getUserInfo();
    }

    @Override
    protected void updateList(int flag) {
        if (flag == 0)
            sortList();
        super.updateList(flag);
    }

    public void sortList() {
        if (CcStringUtil.checkListNotEmpty(list)) {
            for (PlusFriendModel model : list) {
                // Each entry's letter comes only from its phone-book name, with no fallback name.
                model.setFirstName(characterParser.getFirstChar(model.getPhoneBookName()));
            }
            Collections.sort(list, pinyinComparator);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Stays 0 when the adapter field is null, which makes the list select row 1.
        int position = 0;
        if (adapter != null) {
            position = adapter.getPositionForSection(s.charAt(0));
        }
        // An index of p selects row p + 1; for -1, only a label containing "#" moves the list, to
        // row 0.
        if (position != -1) {
            ((ListView) viewList).setSelection(position + 1);
        } else if (s.contains("#"))
            ((ListView) viewList).setSelection(0);
    }
}
