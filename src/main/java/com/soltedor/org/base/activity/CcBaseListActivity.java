/*
 * Base screen for a pull-to-refresh list or staggered grid that pages through server data.
 * initView copies the subclass hook values into fields, finds the views and attaches the subclass
 * adapter. getThreadType then moves page for the request type and passes url and params to
 * baseInterface together with the shared handler. The handler takes the result, keeps page and
 * oldPage in step and sends the new list to updateList, refreshList or loadMoreList according to
 * the type stored in its arg1. Subclasses see the outcome through onNoDataEvent and onNoDataError.
 */
package com.soltedor.org.base.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.soltedor.org.base.circle.view.pulltorefresh.grid.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class CcBaseListActivity<T> extends BaseActivity {
    /**
     * Page cursor sent with each request. oldPage holds the last value that a response committed,
     * so a failed request can roll back to it.
     */
    protected int page = 1;
    protected int oldPage = 1;
    protected int pageSize = 20;
    /**
     * These display switches start with the same values as their hooks, but initDefaultParams
     * overwrites each one from the subclass hooks.
     */
    protected boolean isShowImageNone = true;
    protected boolean isShowErrorMsg = true;
    /**
     * The three no-data toast switches belong, in order, to the first load, a pull refresh and a
     * load more.
     */
    protected boolean isShowNoDataMsg1 = false;
    protected boolean isShowNoDataMsg2 = false;
    protected boolean isShowNoDataMsg3 = true;
    protected boolean isShowTitle = false;
    protected View viewList;

    protected ViewStub viewStubTop;
    protected ViewStub viewStubBottom;
    protected LinearLayout default_bottom;
    protected LinearLayout default_bottom2;
    protected ImageView img_none;

    /**
     * Common type of whichever pull view the layout holds. It sets modes and stops the refresh
     * indicator, and listView1 or listView2 holds the same object under its concrete type.
     */
    protected PullToRefreshBase listView;
    protected PullToRefreshListView listView1;
    protected PullToRefreshStaggeredGridView listView2;
    protected String url = "";
    protected String params = "";
    /**
     * Holds only the latest response and is replaced on each result. The adapter keeps the rows
     * already shown.
     */
    protected List<T> list = new ArrayList<T>();
    protected CcBaseAdapter adapter;

    /**
     * Stays NO_PAGE until initDefaultParams reads getPageType, which returns BY_PAGE unless
     * overridden.
     */
    protected PageType pageType = PageType.NO_PAGE;

    Dialog threadDialg;

    /**
     * One handler serves every request. getThreadType sets its arg1 to the request type before
     * each call, so the callbacks know which kind of result they are handling.
     */
    protected CcHandler handler = new CcHandler() {
        @Override
        public void hasNoNet() {

        }

        @Override
        public void dealMessage(Message msg) {
            // The result replaces the list field, and the update methods below read that field
            // rather than taking the list as an argument.
            list = (List<T>) getList(msg);
            int listSize = list.size();
            // With BY_PAGE, an empty load-more page rolls page back to the last page that returned
            // items. For example, if page 3 comes back empty, page returns to 2 and the next
            // load-more asks for 3 again. Any other page is committed as oldPage.
            if (pageType == PageType.BY_PAGE) {
                if (listSize == 0 && arg1 == 2) {
                    page = oldPage;
                } else {
                    oldPage = page;
                }
            }
            // Type 0 is the first load, 1 a pull refresh and 2 a load more. Any other type stores
            // the list but leaves the adapter alone.
            switch (arg1) {
                case 0:
                    updateList("未获取到数据");
                    break;
                case 1:
                    refreshList("已经是最新...");
                    break;
                case 2:
                    loadMoreList("已经到最后...");
                    break;
            }
        }

        @Override
        public void finalMessage(Message msg) {
            super.finalMessage(msg);
            // On failure a BY_PAGE cursor falls back to the last committed page. For example, a
            // failed load more of page 4 leaves page at 3, so the next attempt asks for 4 again.
            if (!isSuccess) {
                if (pageType == PageType.BY_PAGE) {
                    page = oldPage;
                }
                onNoDataError(arg1);
            }
            // The indicator is stopped 800 ms later whether or not the request succeeded.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 800);
        }
    };

    /**
     * Base address used as url for every request. Subclasses override it to target another server.
     */
    protected String getUrl() {
        return "http://shop.example:8080/";
    }

    /**
     * Read again before each request, so a subclass can build it from the current page. An empty
     * value makes getThreadType skip the request.
     */
    public abstract String getParam();

    public abstract boolean getShowTitle();

    /**
     * Starting page, and also the value that a BY_PAGE pull refresh resets page to.
     */
    public int getPage() {
        return 1;
    }

    public int getPageSize() {
        return 20;
    }

    public boolean getShowImageNone() {
        return true;
    }

    public boolean getShowErrorMsg() {
        return true;
    }

    public boolean getShowNoDataMsg1() {
        return false;
    }

    public boolean getShowNoDataMsg2() {
        return false;
    }

    public boolean getShowNoDataMsg3() {
        return true;
    }

    public PageType getPageType() {
        return PageType.BY_PAGE;
    }

    @Override
    public void initDefaultData(Intent intent) {

    }

    /**
     * Must run before anything reads the flags or pageType, which is why initView calls it first.
     */
    protected void initDefaultParams() {
        url = getUrl();
        params = getParam();
        page = getPage();
        pageSize = getPageSize();
        isShowImageNone = getShowImageNone();
        isShowTitle = getShowTitle();
        pageType = getPageType();
        isShowErrorMsg = getShowErrorMsg();
        isShowNoDataMsg1 = getShowNoDataMsg1();
        isShowNoDataMsg2 = getShowNoDataMsg2();
        isShowNoDataMsg3 = getShowNoDataMsg3();
    }

    protected void initHead() {
        initTitleView();
    }

    /**
     * Only the list and staggered-grid pull views are recognised. Any other view under pullView
     * leaves listView unset.
     */
    protected void findListView() {
        viewList = findViewById(R.id.pullView);
        if (viewList instanceof PullToRefreshListView) {
            listView1 = (PullToRefreshListView) viewList;
            listView = listView1;
        }
        else if (viewList instanceof PullToRefreshStaggeredGridView) {
            listView2 = (PullToRefreshStaggeredGridView) viewList;
            listView = listView2;
        }
    }

    protected abstract void initOtherView();

    @Override
    public void initView() {

        // Parameters are read first because isShowTitle decides whether the head is built.
        initDefaultParams();
        if (isShowTitle) {
            initHead();
        }
        initTop();
        initBottom();
        initCoverBottom();
        findListView();
        img_none = (ImageView) findViewById(R.id.img_none);
        // initOtherView runs before getListAdapter so subclass views exist when the adapter is
        // built.
        initOtherView();
        adapter = getListAdapter();
        if (adapter != null) {
            if (viewList instanceof PullToRefreshListView) {
                listView1.setAdapter(adapter);
            }
            else if (viewList instanceof PullToRefreshStaggeredGridView) {
                // The staggered grid takes its adapter on the inner refreshable view rather than
                // on the pull wrapper.
                listView2.getRefreshableView().setAdapter(adapter);
            }
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.default_listview);
    }

    protected abstract CcBaseAdapter getListAdapter();

    /**
     * A null listener leaves the current mode and listener unchanged. setListViewEnd and
     * setListViewBoth behave the same way.
     */
    protected void setListViewStart(PullToRefreshBase.OnRefreshListener onRefreshListener) {
        if (onRefreshListener != null) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setOnRefreshListener(onRefreshListener);
        }
    }

    protected void setListViewEnd(PullToRefreshBase.OnRefreshListener onRefreshListener) {
        if (onRefreshListener != null) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listView.setOnRefreshListener(onRefreshListener);
        }
    }

    /**
     * BOTH mode needs an OnRefreshListener2, which reports pulls from the start and from the end
     * separately.
     */
    protected void setListViewBoth(PullToRefreshBase.OnRefreshListener2 onRefreshListener) {
        if (onRefreshListener != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(onRefreshListener);
        }
    }

    @Override
    public void getData() {
        // The first load keeps page as initialised and shows the loading dialog.
        getThreadType(0, true);
    }

    /**
     * With BY_PAGE and a start page of 1, once pages 1 to 3 have loaded, a load more (type 2)
     * sends page 4 and a refresh (type 1) sends page 1. With NO_PAGE, page never changes here.
     */
    public void getThreadType(int type, boolean isShow) {
        switch (type) {
            case 1:
                if (pageType == PageType.BY_PAGE) {
                    page = getPage();
                }
                else if (pageType == PageType.BY_LAST_ID) {
                    // With BY_LAST_ID, page carries the adapter's last id converted by
                    // CcStringUtil.toInt, with oldPage passed as its second argument.
                    page = CcStringUtil.toInt(adapter.getLastId(), oldPage);
                }
                break;
            case 2:
                if (pageType == PageType.BY_PAGE) {
                    page += 1;
                }
                else if (pageType == PageType.BY_LAST_ID) {
                    page = CcStringUtil.toInt(adapter.getLastId(), oldPage);
                }
                break;
            default:
                break;
        }
        params = getParam();
        // With empty parameters nothing is requested, so finalMessage never runs. The indicator is
        // therefore stopped here instead.
        if (!CcStringUtil.checkNotEmpty(params)) {
            if (viewList instanceof PullToRefreshListView) {
                listView1.onRefreshComplete();
            }
            else if (viewList instanceof PullToRefreshStaggeredGridView) {
                listView2.onRefreshComplete();
            }
        }
        else {
            if (isShow) {
                // The dialog is handed to the handler together with the request.
                threadDialg = commomUtil.showLoadDialog(threadDialg);
                handler.setDialog(threadDialg);
            }
            // Stored before the call so that dealMessage and finalMessage see this request's type.
            handler.arg1 = type;
            baseInterface.getCcObjectList(url, params, getObj(), handler);
        }
    }

    protected abstract T getObj();

    /**
     * The empty image follows the adapter's total count, while the toast looks only at this
     * response.
     */
    protected void updateList(String msg) {
        adapter.update(list);
        if (isShowImageNone) {
            if (adapter.getCount() == 0) {
                img_none.setVisibility(View.VISIBLE);
            }
            else {
                img_none.setVisibility(View.GONE);
            }
        }
        if (adapter.getCount() == 0) {
            this.onNoDataEvent(false, 0);
        }
        else {
            this.onNoDataEvent(true, 0);
        }
        // An empty response shows the toast even when the adapter count is non-zero.
        if (list.size() == 0 && isShowNoDataMsg1) {
            showToast(msg);
        }
    }

    protected void refreshList(String msg) {
        adapter.refresh(list);
        if (isShowImageNone) {
            if (adapter.getCount() == 0) {
                img_none.setVisibility(View.VISIBLE);
            }
            else {
                img_none.setVisibility(View.GONE);
            }
        }
        if (adapter.getCount() == 0) {
            this.onNoDataEvent(false, 1);
        }
        else {
            this.onNoDataEvent(true, 1);
        }
        if (list.size() == 0 && isShowNoDataMsg2) {
            showToast(msg);
        }
    }

    protected void loadMoreList(String msg) {
        adapter.loadMore(list);
        if (isShowImageNone) {
            // For a load more, the empty image also requires that this response is empty.
            if (adapter.getCount() == 0 && (list == null || list.size() == 0)) {
                img_none.setVisibility(View.VISIBLE);
            }
            else {
                img_none.setVisibility(View.GONE);
            }
        }
        if (adapter.getCount() == 0) {
            this.onNoDataEvent(false, 2);
        }
        else {
            this.onNoDataEvent(true, 2);
        }
        if (list.size() == 0 && isShowNoDataMsg3) {
            showToast(msg);
        }
    }

    protected void onNoDataEvent(boolean hasData) {

    }

    /**
     * The default forwards to the one-argument form and drops the type. Subclasses may override
     * either form.
     */
    protected void onNoDataEvent(boolean hasData, int type) {
        this.onNoDataEvent(hasData);
    }

    /**
     * Called from finalMessage with the request type when the handler reports failure. It does
     * nothing by default.
     */
    protected void onNoDataError(int type) {

    }

    /**
     * Looks up optional areas of default_listview for subclasses to fill. initView calls this
     * after initTop and before initCoverBottom and findListView.
     */
    protected void initBottom() {
        default_bottom = (LinearLayout) findViewById(R.id.default_bottom);
        viewStubBottom = (ViewStub) findViewById(R.id.ViewStub);
    }

    protected void initCoverBottom() {
        default_bottom2 = (LinearLayout) findViewById(R.id.default_bottom2);
    }

    protected void initTop() {
        viewStubTop = (ViewStub) findViewById(R.id.viewStubTop);
    }

    /**
     * NO_PAGE never moves page. BY_PAGE counts from getPage and rolls back on a failure or an
     * empty load more. BY_LAST_ID takes page from the adapter's last id.
     */
    public enum PageType {
        NO_PAGE, BY_PAGE, BY_LAST_ID
    }
}
