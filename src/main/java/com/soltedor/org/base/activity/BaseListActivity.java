/*
 * Loads a paged list from the old XML request API into a pull-to-refresh list and keeps a page
 * counter in step with the replies. initDefaultData builds the model instance, initView finds the
 * views and asks the subclass for its listener setup and adapter, and getData starts the first
 * load. getThreadType adjusts the page, sends setParam() and the model to getCcObjectList, and
 * tags the one shared handler with the request type. The handler's dealMessage uses that tag to
 * pick update, refresh or load-more, and failures copy oldPage back into page.
 */
package com.soltedor.org.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseSearchListActivity without the search box: a pull-to-refresh list (R.id.pullView of
 * R.layout.default_listview) filled through baseInterface.getCcObjectList(url, setParam(),
 * an initObject() instance, …). threadType 0 is the first load, 1 a refresh, 2 load more.
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    protected String url = "";
    protected int page = 1;
    protected int oldPage = 1;
    protected int pageSize = 20;
    /**
     * Holds only the rows of the last reply; the adapter keeps every row shown.
     */
    protected List<T> list = new ArrayList<T>();
    protected CcBaseAdapter adapter;
    protected PullToRefreshListView listView;
    protected ImageView img_none;

    /**
     * Model instance handed to each request as the type to parse rows into; it is null when
     * initObject's class cannot be instantiated, e.g. when it has no public no-argument
     * constructor.
     */
    private T obj;
    private Dialog threadDialog;

    protected abstract Class<T> initObject();

    protected abstract String setParam();

    protected abstract void setListView();

    protected abstract CcBaseAdapter setListViewAdapter();

    @Override
    public void initDefaultData(Intent intent) {
        try {
            obj = initObject().newInstance();
        } catch (Exception e) {
            obj = null;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.default_listview);
    }

    /**
     * Title bar; subclasses may use initHead_* instead.
     */
    protected void initHead() {
        initTitleView();
    }

    @Override
    public void initView() {
        initHead();
        // Views are looked up before setListView runs, so the subclass can call setListViewStart
        // or setListViewBoth on listView there.
        listView = (PullToRefreshListView) findViewById(R.id.pullView);
        img_none = (ImageView) findViewById(R.id.img_none);
        // Pull-to-refresh stays off until setListViewStart or setListViewBoth sets a mode.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        setListView();
        // Replies need a non-null adapter here, since the list handlers and showNone call it.
        adapter = setListViewAdapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void getData() {
        getThreadType(0, true);
    }

    public void setListViewStart(PullToRefreshBase.OnRefreshListener listener) {
        if (listener != null) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setOnRefreshListener(listener);
        }
    }

    public void setListViewBoth(PullToRefreshBase.OnRefreshListener2 listener) {
        if (listener != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(listener);
        }
    }

    /**
     * Type 2 advances page before the request; an empty or failed page rolls it back.
     * An empty setParam() makes no request and only stops the refresh indicator.
     */
    public void getThreadType(int threadType, boolean isShow) {
        switch (threadType) {
            case 1:
                // Refresh restarts from page 1 while oldPage keeps the previous value until the
                // reply succeeds, so page 3 becomes 1 and falls back to 3 if the refresh fails.
                page = 1;
                break;
            case 2:
                page++;
                break;
            default:
                break;
        }
        String param = setParam();
        if (CcStringUtil.checkNotEmpty(param)) {
            if (isShow) {
                // The dialog is handed to the handler so that CcHandler.handleMessage dismisses it
                // when the reply arrives.
                threadDialog = commomUtil.showLoadDialog(threadDialog);
                handler.setDialog(threadDialog);
            }
            // arg1 on the one shared handler records which kind of request is in flight;
            // dealMessage and hasNoNet read it back.
            handler.arg1 = threadType;
            baseInterface.getCcObjectList(url, param, obj, handler);
        } else {
            listView.onRefreshComplete();
        }
    }

    CcHandler handler = new CcHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before super so that the pull indicator stops on every reply, NO_NET included.
            listView.onRefreshComplete();
            super.handleMessage(msg);
        }

        @Override
        public void hasNoNet() {
            // For a refresh or load-more the page moved before the request, so it is put back; a
            // first load never changed page.
            if (arg1 > 0) {
                page = oldPage;
            }
        }

        @Override
        public void dealMessage(Message msg) {
            // Anything but a List is passed on as null and handled as a failure with a toast.
            Object data = msg.obj instanceof List ? msg.obj : null;
            switch (arg1) {
                case 1:
                    refreshList(data, "刷新失败");
                    break;
                case 2:
                    loadMoreList(data, "数据加载失败");
                    break;
                default:
                    updateList(data, "数据获取失败");
                    break;
            }
        }
    };

    @SuppressWarnings("unchecked")
    protected void updateList(Object data, String errorDesc) {
        if (data == null) {
            showToast(errorDesc);
        } else {
            list = (List<T>) data;
            adapter.update(list);
        }
        showNone();
    }

    @SuppressWarnings("unchecked")
    protected void refreshList(Object data, String errorDesc) {
        if (data == null) {
            page = oldPage;
            showToast(errorDesc);
        } else {
            list = (List<T>) data;
            oldPage = page;
            adapter.refresh(list);
        }
        showNone();
    }

    /**
     * Appends the rows; errorDesc is shown when the reply held no list.
     */
    @SuppressWarnings("unchecked")
    protected void loadMoreList(Object data, String errorDesc) {
        if (data == null) {
            page = oldPage;
            showToast(errorDesc);
        } else {
            list = (List<T>) data;
            pageLoaded(list.size());
            adapter.loadMore(list);
        }
        showNone();
    }

    /**
     * Commits or rolls back a load-more: with page 3 confirmed the request asked for 4, 0 rows put
     * page back to 3, and any rows make oldPage 4.
     */
    private void pageLoaded(int size) {
        if (size == 0) {
            page = oldPage;
        } else {
            oldPage = page;
        }
    }

    private void showNone() {
        if (img_none != null) {
            // The empty image shows only when the adapter holds no rows and the last reply had
            // none, so a failed load keeps it hidden while older rows remain.
            img_none.setVisibility(adapter.getCount() == 0 && (list == null || list.size() == 0) ? View.VISIBLE : View.GONE);
        }
    }
}
