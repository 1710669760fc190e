/*
 * Searches friends by a typed keyword and the card code, with its own layout holding a back button
 * and a search box instead of the standard title. Automatic loading is off, so nothing is
 * requested until the text changes. Each non-empty edit stores the keyword and reloads, and
 * clearing the box empties the adapter. Refresh broadcasts repeat the last search.
 */
package com.soltedor.org.myfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.edittext.ClearEditText;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.myfriend.adapter.SearchFriendAdapter;
import com.soltedor.org.myfriend.model.SearchFriendModel;

/**
 * <p>
 * 功能描述:搜索好友
 */

public class SearchFriendActivity extends NewBaseListActivity<SearchFriendModel> {
    public ClearEditText searchfriend_edit;
    ImageView searchfriend_back;
    ImageView searchfriend_clear;
    /**
     * Stays null until the user first types non-empty text, and keeps the last non-empty value
     * after the box is cleared.
     */
    String keyword;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_searchfriend);
    }

    @Override
    public String getUrl() {
        return "http://shop.example:8080/app/api/friend/selectFriendMember";
    }

    @Override
    public Object[] getParam() {
        return new Object[]{"cardCode", cardCode, "keyword", keyword};
    }

    @Override
    protected Class getObjClz() {
        return SearchFriendModel.class;
    }

    @Override
    public boolean getShowTitle() {
        // Turned off because the layout supplies its own header with a back button.
        return false;
    }

    @Override
    protected void initOtherView() {

        searchfriend_back = (ImageView) findViewById(R.id.searchfriend_back);
        searchfriend_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchfriend_edit = (ClearEditText) findViewById(R.id.searchfriend_edit);
        searchfriend_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit with text starts a new request, so typing "abc" sends three requests,
                // one per character.
                if (CcStringUtil.checkNotEmpty(s.toString())) {
                    keyword = s.toString();
                    getThreadType(0, false);
                } else {
                    // Clearing the box only empties the adapter and does not send a request.
                    adapter.clear();
                }
            }
        });
    }

    @Override
    public boolean isAutoLoad() {
        // With this off, the screen opens empty until the user types.
        return false;
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new SearchFriendAdapter(baseContext, mData);
    }

    public boolean isDigit(String strNum) {
        // The whole string must be ASCII digits: "123" is true, while "12a" and "" are false, and
        // a null argument throws NullPointerException.
        return strNum.matches("[0-9]{1,}");
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Both broadcasts rerun the search with the stored keyword.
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
}
