/*
 * Shows the user's friend list with a search box placed as the list header, which filters rows as
 * the user types. getParam builds the getFriendList request with type 1 for the current user, and
 * MyFriendListAdapter draws the rows. Each text change stores the query in editStr and passes it
 * to the adapter's searchList. Pulling the list down reloads it through getThreadType(1, true).
 */
package com.soltedor.org.friend.myfriend.fragment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.util.pinyin.CcCharacterParser;
import com.soltedor.org.base.circle.util.pinyin.CcPinyinComparator;
import com.soltedor.org.base.circle.view.edittext.ClearEditText;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.fragment.CcBaseListFragment;
import com.soltedor.org.friend.adapter.MyFriendListAdapter;
import com.soltedor.org.friend.model.FriendModel;

public class FriendListFragment extends CcBaseListFragment<FriendModel> {
    /**
     * Android recreates fragments through the no-argument constructor, so this one needs the lint
     * suppression and the empty constructor must stay.
     */
    @SuppressLint("ValidFragment")
    public FriendListFragment(String userId, CommomUtil commomUtil) {
    }
    public FriendListFragment() {

    }

    ClearEditText editText;
    public MyFriendListAdapter adapter;
    protected String editStr = "";
    public CcCharacterParser characterParser = CcCharacterParser.getInstance();
    public CcPinyinComparator pinyinComparator = new CcPinyinComparator();
    View search;

    @Override
    public String getParam() {
        String param = "";
        url = "http://api.example:8080/photo/api/appFunction";
        param = "<opType>getFriendList</opType><type>1</type><userId>"+userId+"</userId>";
        return param;
    }

    @Override
    protected FriendModel getObj() {
        return new FriendModel();
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        // Inflated with no parent so it can be attached as a header of the list below.
        search = getActivity().getLayoutInflater().inflate(R.layout.view_search, null);
        editText = (ClearEditText) search.findViewById(R.id.filter_edit);
        editText.setHint("输入昵称搜索好友");
        // As a header of the inner ListView the search box scrolls with the rows; on older Android
        // versions a header must be added before an adapter is set.
        listView1.getRefreshableView().addHeaderView(search);
        setListViewStart(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getThreadType(1, true);
            }
        });

        // filterData calls adapter.searchList, so the adapter field must already be set by
        // getListAdapter before the user can type.
        editText.addTextChangedListener(filterTextWatcher);


    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        // Kept in a field so filterData can reach the same instance the list is showing.
        adapter = new MyFriendListAdapter(getActivity(), commomUtil);
        return adapter;
    }

    /**
     * Only onTextChanged acts: each keystroke, including clearing the box, passes the whole
     * current text to filterData.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            filterData(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String values) {
        // Keeps the latest query, for example "" after the box is cleared.
        editStr = values;
        adapter.searchList(values);
    }


}
