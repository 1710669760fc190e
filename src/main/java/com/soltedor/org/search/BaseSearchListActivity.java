/*
 * Search screen whose list reloads on every keystroke. The text watcher calls filterData, which
 * either clears the list or calls getThreadType. That method moves page, asks the subclass for
 * parameters and sends url, the parameters and a prototype obj to baseInterface. The shared
 * CcHandler reads the request kind from arg1 and routes the reply to updateList, refreshList or
 * loadMoreList. page and oldPage are shared state: oldPage keeps the last page that loaded, and
 * the page listener rolls page back to it on failure. Subclasses supply the adapter, the list
 * setup, the element class and the parameters.
 */
package com.soltedor.org.search;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.edittext.ClearEditText;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.soltedor.org.base.listener.OnPageChangedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchListActivity<T> extends BaseActivity {

	protected ClearEditText search; 
	
	protected String url;
	
	/**
	 * getThreadType replaces this with setParam() before each request, so a value passed to
	 * setParam(String) is overwritten before it is used.
	 */
	private String param = "";
	
	public void setParam(String param) {
		this.param = param;
	}

	/**
	 * page is the page being requested and oldPage is the last page that loaded. For example,
	 * after page 3 loads, a failed load-more moves page to 4 and then back to 3.
	 */
	protected int page = 1;
	protected int oldPage = 1;
	protected int pageSize = 20;
	protected LinearLayout default_bg;
	
	protected List<T> list = new ArrayList<T>();
	
	protected CcBaseAdapter adapter;
	
	Class<T> cls = null;
	
	T obj = null;

	protected TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			filterData(s.toString());
		}
	};
	
	protected PullToRefreshListView listView;
	
	protected String editStr = "";
	
	protected ImageView img_none;
	
	protected TextView text_no;
	
	protected TextView text_title;
	
	protected ImageButton back;

	@Override
	public void setRootView() {
		setContentView(R.layout.default_search);
		default_bg = (LinearLayout) initView(R.id.all_bg);
	}

	@Override
	public void initView() {
		initTitleView(0,null);
		titleLayout.initLeftImageView(0,null);
		titleLayout.initCenterEditTextView2();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.getRefreshableView().setDividerHeight(0);
		commomUtil.initIndicatorPullToRefresh(listView);
		img_none = (ImageView) findViewById(R.id.img_none);
		// Pulling starts off; subclasses turn it on through setListViewStart or setListViewBoth.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		search = titleLayout.title_center_edit2;
		search.addTextChangedListener(filterTextWatcher);
		text_no =(TextView) findViewById(R.id.text_no);
		text_title = (TextView) findViewById(R.id.text_title);
		
		// setListView runs first, so a subclass can set up listView before its adapter is
		// attached. The adapter is attached only when the subclass returns one.
		setListView();
		adapter = setListViewAdapter();
		if(adapter != null){
			listView.setAdapter(adapter);
		}
	}
	protected abstract CcBaseAdapter setListViewAdapter();
	protected abstract void setListView();

	@Override
	public void registerReceivers() {

	}
	
	@Override
	public void getData() {
		
	}
	
	@Override
	public void doAction() {

	}
	
	@Override
	public void initDefaultData(Intent intent) {
		// Builds a prototype element through the class's no-argument constructor; this becomes obj
		// for getCcObjectList. Any exception leaves obj null.
		cls = initObject();
		try {
			obj = cls.newInstance();
		} catch (Exception e) {
			obj = null;
		} 
	}
	
	protected abstract Class<T> initObject();
	
	protected abstract String setParam();
	
	/**
	 * When CcStringUtil.checkNotEmpty rejects the text, the no-result views are hidden and the
	 * adapter is cleared without a request. Otherwise an initial load (type 0) starts with a
	 * dialog.
	 */
	protected void filterData(String editString){
		editStr = editString;
		if(!CcStringUtil.checkNotEmpty(editString)){
			text_no.setVisibility(View.GONE);
			img_none.setVisibility(View.GONE);
			adapter.clear();
		}else{
			getThreadType(0, true);
		}
	}
	
	public void setListViewStart(PullToRefreshBase.OnRefreshListener listener){
		if(listener != null){
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.setOnRefreshListener(listener);
		}
	}
	
	public void setListViewBoth(PullToRefreshBase.OnRefreshListener2 listener){
		if(listener != null){
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(listener);
		}
	}
	
	// threadType: 0 = initial load, 1 = refresh, 2 = load more
	public void getThreadType(int threadType,boolean isShow){
		// Type 1 resets page to 1, type 2 moves it forward one, and type 0 leaves it as it is.
		// page changes before the request, so a failure must restore it from oldPage.
		switch(threadType){
		case 1:
			page = 1;
			break;
		case 2:
			page ++;
		}
		
		param = setParam();
		
		// If the parameters are empty, no request is sent and only the refresh indicator is
		// stopped.
		if(CcStringUtil.checkNotEmpty(param)){
			if(isShow){
				threadDialg = commomUtil.showLoadDialog();
				handler.setDialog(threadDialg);
			}
			// One handler serves every request, so arg1 holds the kind of the latest request and
			// decides which result method handles the reply.
			handler.arg1 = threadType;
			baseInterface.getCcObjectList(url,param,obj,handler);
		}else{
			listView.onRefreshComplete();
		}
	}
	
	Dialog threadDialg;

	CcHandler handler = new CcHandler(){
		@Override
		public void handleMessage(Message msg) {
			listView.onRefreshComplete();
			super.handleMessage(msg);
		}
		
		@Override
		public void hasNoNet() {
			// Only refresh and load-more (arg1 greater than 0) roll page back; an initial load
			// never changed page.
			if(arg1 > 0){
				onPageChangedListener.setOnPageChangeFail();
			}
		}

		@Override
		public void dealMessage(Message msg) {
			switch (arg1) {
			case 0:
				updateList(msg.obj,"数据获取失败");
				break;
			case 1:
				refreshList(msg.obj,"刷新失败");
				break;
			case 2:
				loadMoreList(msg.obj,"数据加载失败");
			}
		}
	};
	
	OnPageChangedListener onPageChangedListener = new OnPageChangedListener() {

		@Override
		public void setOnPageChangeSuccess(int pageListSize) {
			// An empty page keeps the previous page. For example, if page 4 comes back empty, page
			// returns to 3 and the next load-more asks for 4 again.
			if(pageListSize == 0){
				page = oldPage;
			}else{
				oldPage = page;
			}
		}

		@Override
		public void setOnPageChangeFail() {
			page = oldPage;
		}
	};
	
	
	protected void updateList(Object data,String errorDesc){
		if (data == null) {
			showToast(errorDesc);
		} else {
			list = (List<T>) data;
			adapter.update(list);
		} 
		// The empty image appears only when the adapter has no rows and the latest list is null or
		// empty. A failed load leaves list at its old value.
		if (adapter.getCount() == 0 && (list == null || list.size() == 0)) {
			img_none.setVisibility(View.VISIBLE);
		} else {
			img_none.setVisibility(View.GONE);
		}
	}
	
	protected void refreshList(Object data,String errorDesc){
		if (data == null) {
			if (onPageChangedListener != null) {
				onPageChangedListener.setOnPageChangeFail();
			}
			showToast(errorDesc);
		} else {
			list = (List<T>) data;
			// A refresh has just set page to 1, so a successful refresh makes page 1 the last
			// loaded page.
			oldPage = page;
			adapter.refresh(list);
		} 
		if (adapter.getCount() == 0 && (list == null || list.size() == 0)) {
			img_none.setVisibility(View.VISIBLE);
		} else {
			img_none.setVisibility(View.GONE);
		}
	}
	
	protected void loadMoreList(Object data,String errorDesc){
		if (data == null) {
			if (onPageChangedListener != null) {
				onPageChangedListener.setOnPageChangeFail();
			}
			showToast(errorDesc);
		} else {
			list = (List<T>) data;
			// The number of rows returned decides whether page stays advanced or rolls back.
			if (onPageChangedListener != null) {
				onPageChangedListener.setOnPageChangeSuccess(list.size());
			}
			list = (List<T>) data;
			adapter.loadMore(list);
		} 
		if (adapter.getCount() == 0 && (list == null || list.size() == 0)) {
			img_none.setVisibility(View.VISIBLE);
		} else {
			img_none.setVisibility(View.GONE);
		}
	}
	
	
}
