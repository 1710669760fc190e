/*
 * Base activity for screens that load a list from one HTTP endpoint into a pull-to-refresh layout.
 * Subclasses supply the URL, parameters, adapter, item class and option getters. initView copies
 * those options into fields, builds the list view and wires the refresh listener, and getData
 * starts the first load. getThreadType sets the page or lastId cursor for the request kind (0
 * update, 1 refresh, 2 load more), posts the request and puts that kind in the handler's arg1;
 * httpHandler routes each result by arg1 to updateList, refreshList or loadMoreList, which call
 * overridable hooks. finalMessage then commits or rolls back the page number and stops the refresh
 * or load-more animation.
 */
package com.soltedor.org.base.refresh;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.pulltorefresh.grid.PullToRefreshStaggeredGridView;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.view.CcClassicsFooter;
import com.soltedor.org.base.refresh.view.CcClassicsHeader;
import com.soltedor.org.base.refresh.view.LoadFrameLayout;
import com.soltedor.org.base.util.permission.PermissionActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装RecycleView+SmartRefreshLayout+LoadFrameLayout 的view
 * 处理高复杂view 实用
 */
public abstract class NewBaseListActivity<T> extends PermissionActivity {

    /**
     * RecycleView与SmartRefreshLayout
     */
    protected SuperAdapter<T> adapter;

    /**
     * Containers looked up by initTop, initBottom and initCoverBottom; they stay null until
     * initView has run.
     */
    protected RelativeLayout default_top;
    protected LinearLayout default_bottom;
    protected LinearLayout default_bottom2;

    /**
     * Holds the list and the refresh layout: the LoadFrameLayout's content view when
     * getRefreshType() is 0, otherwise the layout inflated from the stub.
     */
    protected View contentView;

    protected ViewStub viewStubTop;
    protected ViewStub viewStubBottom;

    /**
     * Loading dialog reused across requests: showLoadDialog gets the previous one, and its result
     * is handed to httpHandler.
     */
    Dialog threadDialg;

    /**
     * RecycleView与SmartRefreshLayout
     */
    protected LoadFrameLayout loadFrameLayout;
    /**
     * The view found by listType.contentId inside contentView; its runtime class decides how
     * initView attaches the adapter.
     */
    protected View viewList;
    protected RefreshLayout refreshLayout;

    /**
     * 最后一条 处理时间戳专用
     */
    protected String lastId = "0";
    /**
     * 记录传入page
     */
    protected int page = 1;
    /**
     * Page of the last successful request. finalMessage restores page from it on failure; for
     * example, page 3 succeeds so oldPage is 3, load more raises page to 4 and fails, and page
     * goes back to 3 so the next try asks for 4 again.
     */
    protected int oldPage = page;

    /**
     * 每页返回数据大小
     */
    protected int pageSize = 20;

    /**
     * 重写getShowImageNone() 可在子类中快速设置
     */
    protected boolean isShowImageNone = true;
    /**
     * 重写getShowErrorMsg() 可在子类中快速设置
     */
    protected boolean isShowErrorMsg = true;
    /**
     * 重写getShowNoDataMsgX() 可在子类中快速设置
     */
    protected boolean isShowNoDataMsg1 = false;
    protected boolean isShowNoDataMsg2 = true;
    protected boolean isShowNoDataMsg3 = true;
    /**
     * 重写getShowTitle() 可在子类中快速设置
     */
    protected boolean isShowTitle = false;

    /**
     * 翻页子类必须重写getPageType() 可在子类中快速设置
     */
    protected PageType pageType = PageType.NO_PAGE;

    /**
     * listView种类 默认使用ListView
     */
    protected ListType listType = ListType.ListView;

    /**
     * 请求地址
     */
    protected String url = "";

    /**
     * 请求参数
     */
    protected Object[] params = new Object[]{};

    /**
     * 展示数据源
     */
    protected List<T> mData = new ArrayList<>();

    /**
     * 缓存数据源
     */
    protected List<T> list = new ArrayList<>();

    /**
     * contentViewLayoutId
     */
    protected int contentViewLayoutId = 0;

    /**
     * 判断是否是本地接口
     */
    protected boolean localHttp = false;

    /**
     * 页面是否自动加载
     */
    protected boolean isAutoLoad = true;

    /**
     * 是否是第一次加载
     */
    boolean isFirst = true;

    /**
     * getThreadType sets arg1 to the request kind, so each callback dispatches on it (0 update, 1
     * refresh, 2 load more) and passes on 0 for data, 1 for no data or 2 for an error.
     */
    HttpHandler httpHandler = new HttpHandler() {
        @Override
        public void hasError() {
            switch (getArg1()) {
                case 0:
                    updateList(2);
                    break;
                case 1:
                    refreshList(2);
                    break;
                case 2:
                    loadMoreList(2);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void hasNoData() {
            switch (getArg1()) {
                case 0:
                    updateList(1);
                    break;
                case 1:
                    refreshList(1);
                    break;
                case 2:
                    loadMoreList(1);
                    break;
                default:
                    break;
            }
        }


        @Override
        public void dealMessage(Message msg) {

            // The parsed page goes into the shared list before dispatch, because the
            // onHasDataEvent hooks read it from there.
            list = getList(msg);
            switch (getArg1()) {
                case 0:
                    updateList(0);
                    break;
                case 1:
                    refreshList(0);
                    break;
                case 2:
                    loadMoreList(0);
                    break;
                default:
                    break;

            }

        }

        @Override
        public void finalMessage(Message msg) {
            super.finalMessage(msg);

            // Only BY_PAGE lists track the page: a failed request rolls page back to oldPage, and
            // a successful one commits page into oldPage.
            if (!getSuccess()) {
                if (pageType == PageType.BY_PAGE) {
                    page = oldPage;
                }
            } else {
                if (pageType == PageType.BY_PAGE) {
                    oldPage = page;
                }
            }

            // Kinds 0 and 1 both come from a pull-down or a first load, so they end the header
            // animation, and kind 2 ends the footer, each delayed by 300 ms.
            switch (getArg1()) {
                case 0:
                    refreshLayout.finishRefresh(300);
                    break;
                case 1:
                    refreshLayout.finishRefresh(300);
                    break;
                case 2:
                    refreshLayout.finishLoadmore(300);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新列表没内容提示
     */
    private String noDataForUpdate = "暂无内容";
    /**
     * 刷新没内容提示
     */

    private String noDataForRefresh = "已经是最新...";
    /**
     * 加载更多没内容提示
     */

    private String noDataForLoadMore = "已经到最后...";

    // ---------------------------子类配置

    /**
     * 加载数据请求
     */
    public abstract String getUrl();

    /**
     * Called again before every request, so the parameters can include the current page or lastId.
     */
    public abstract Object[] getParam();

    /**
     * 是否展示head
     */
    public abstract boolean getShowTitle();

    /**
     * 获取当前页面
     */
    public int getPage() {
        // Starting page; update and refresh reset page and oldPage to this value.
        return 1;
    }

    /**
     * 返回每页数据大小
     */
    public int getPageSize() {
        return 20;
    }

    /**
     * 是否展示无数据或请求失败是Imageview
     *
     * @return 默认展示
     */
    public boolean getShowImageNone() {
        return true;
    }

    /**
     * 是否展示请求失败消息
     *
     * @return 默认展示
     */
    public boolean getShowErrorMsg() {
        return true;
    }

    /**
     * 是否展示为更新时没有数据消息
     *
     * @return 默认不展示
     */
    public boolean getShowNoDataMsg1() {
        return false;
    }

    /**
     * 是否展示刷新时没有数据消息
     *
     * @return 默认展示
     */
    public boolean getShowNoDataMsg2() {
        return true;
    }

    /**
     * 是否展示加载更多时没有数据消息
     *
     * @return 默认展示
     */
    public boolean getShowNoDataMsg3() {
        return true;
    }

    /**
     * 选择翻页类型 默认为BY_PAGE
     *
     * @return pageType
     */
    public PageType getPageType() {
        // The default here is BY_PAGE even though the field starts as NO_PAGE; initDefaultParams
        // copies this result into the field.
        return PageType.BY_PAGE;
    }

    /**
     * 设置listview种类 默认ListView
     *
     * @return listType
     */
    public ListType getListType() {
        return ListType.ListView;
    }


    /**
     * 初始化Adapter
     *
     * @return adapter对象
     */
    protected abstract SuperAdapter getListAdapter();

    /**
     * 返回展示类
     */
    protected abstract Class getObjClz();


    /**
     * 初始化传入参数 该方法需要空实现
     */
    @Override
    public void initDefaultData(Intent mIntent) {

    }

    /**
     * Copies each overridable getter into its field. initView runs this first, so later view setup
     * and requests see the subclass's values.
     */
    protected void initDefaultParams() {
        params = getParam();
        page = getPage();
        pageSize = getPageSize();
        isShowImageNone = getShowImageNone();
        isShowTitle = getShowTitle();
        pageType = getPageType();
        listType = getListType();
        isShowErrorMsg = getShowErrorMsg();
        isShowNoDataMsg1 = getShowNoDataMsg1();
        isShowNoDataMsg2 = getShowNoDataMsg2();
        isShowNoDataMsg3 = getShowNoDataMsg3();
        contentViewLayoutId = getContentViewLayoutId();

    }

    /**
     * 初始化顶部view 需要时重载 一般都getShowTitle
     */
    protected void initHead() {
        initTitleView();
    }

    /**
     * 获取刷新类型 默认为0
     *
     * @return 0  1.
     */
    public int getRefreshType() {
        // 0 uses the root layout's refreshLayout and LoadFrameLayout; any other value inflates
        // contentViewLayoutId into the refresh_content stub, and the empty and content view
        // switching elsewhere is skipped.
        return 0;
    }

    /**
     * 0 means no custom content layout, which initListView accepts only when getRefreshType() is
     * 0.
     */
    public int getContentViewLayoutId() {
        return 0;
    }

    /**
     * 获取布局类型 建议放在listtype中供选择
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        // Used only when the list view is a RecyclerView.
        return new LinearLayoutManager(baseContext);
    }

    /**
     * 初始化ListView 不推荐重载 建议使用继承
     */
    protected void initListView() {


        if (getRefreshType() == 0) {

            refreshLayout = findViewById(R.id.refreshLayout);
            ((View) refreshLayout).setVisibility(View.VISIBLE);
            loadFrameLayout = findViewById(R.id.loadFrameLayout);
            // With 0, the LoadFrameLayout keeps its own content view.
            if (contentViewLayoutId != 0) {
                loadFrameLayout.setContentView(contentViewLayoutId);
            }
            contentView = loadFrameLayout.contentView;
        } else {

            ViewStub viewStub = findViewById(R.id.refresh_content);
            if (contentViewLayoutId == 0) {
                // The stub path cannot inflate without a layout, so a missing id stops here with
                // an exception.
                throw new RuntimeException("请传入 contentViewLayoutId");
            }
            viewStub.setLayoutResource(contentViewLayoutId);
            contentView = viewStub.inflate();
            viewStub.setVisibility(View.VISIBLE);
            refreshLayout = contentView.findViewById(R.id.refreshLayout);
            // The stub path always uses a RecyclerView, whatever getListType() returned.
            listType = ListType.RecylerView;
        }

        initRefreshHeadAndFooter();
        // Both gestures start disabled; initView turns refresh back on when isAutoLoad is set, and
        // setListViewStart or setListViewBoth enable them for subclasses.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        // The chosen ListType's id must exist inside contentView.
        viewList = contentView.findViewById(listType.contentId);
        viewList.setVisibility(View.VISIBLE);


    }

    protected void initRefreshHeadAndFooter() {
        // Header and footer use SpinnerStyle.Scale and share the refresh_bg and refresh_text
        // colors set below.
        CcClassicsHeader refreshHeader = new CcClassicsHeader(baseContext).setSpinnerStyle(SpinnerStyle.Scale);
        CcClassicsFooter refreshFooter = new CcClassicsFooter(baseContext).setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setRefreshFooter(refreshFooter);
        refreshLayout.setPrimaryColors(ContextCompat.getColor(baseContext, R.color.refresh_bg), ContextCompat.getColor(baseContext, R.color.refresh_text));
    }

    @Override
    public void initView() {
        // Options must be copied before any view setup reads them, and initListView must run
        // before the listener and adapter are attached, because it assigns refreshLayout and
        // viewList.
        initDefaultParams();
        if (isShowTitle) {
            initHead();
        }

        initTop();
        initBottom();
        initCoverBottom();
        initListView();
        if (isAutoLoad()) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // A pull-down always requests kind 0 with the loading dialog, on either the
                    // network path or the local one.
                    if (!isLocalHttp()) {

                        getThreadType(0, true);
                    } else {
                        getLocalThreadType(0, true);
                    }
                }
            });
        }
        initOtherView();
        // getListAdapter is called once per initView. With a null adapter the list has none, and
        // getThreadType shows the empty state instead of sending a request.
        adapter = getListAdapter();
        if (adapter != null) {
            // The adapter is attached according to the list view's class; a view of none of these
            // classes gets no adapter.
            if (viewList instanceof ListView) {
                ((ListView) viewList).setAdapter(adapter);
            } else if (viewList instanceof RecyclerView) {

                ((RecyclerView) viewList).setLayoutManager(getLayoutManager());
                ((RecyclerView) viewList).setAdapter(adapter);

            } else if (viewList instanceof PullToRefreshStaggeredGridView) {

                ((PullToRefreshStaggeredGridView) viewList).getRefreshableView().setAdapter(adapter);

            } else if (viewList instanceof GridView) {

                ((GridView) viewList).setAdapter(adapter);

            }
        }
    }

    /**
     * 设置根视图 需要特殊视图的时候重载
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.default_refresh_layout);

    }

    /**
     * 初始化其他控件
     */
    protected abstract void initOtherView();


    /**
     * 设置下拉刷新开始
     */
    protected void setListViewStart(OnRefreshListener onRefreshListener) {
        // A null listener leaves both gestures as they were.
        if (onRefreshListener != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setOnRefreshListener(onRefreshListener);
        }

    }

    /**
     * 设置列表上拉和下拉
     */
    protected void setListViewBoth(OnRefreshLoadmoreListener onRefreshListener) {
        if (onRefreshListener != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setOnRefreshLoadmoreListener(onRefreshListener);
        }
    }

    public boolean isLocalHttp() {
        return localHttp;
    }

    public boolean isAutoLoad() {
        return isAutoLoad;
    }

    @Override
    public void getData() {
        if (!isLocalHttp()) {

            if (isAutoLoad()) {
                // autoRefresh fires the listener set in initView, which sends the request, so no
                // direct call is made here.
                refreshLayout.autoRefresh();
            } else {
                getThreadType(0, true);
            }
        } else {
            getLocalThreadType(0, true);
        }
    }

    /**
     * 线程方式请求数据 提取成公共方法 必要时可重载
     *
     * @param type    0.update 非翻页更新 1.refresh 页面刷新 2.loadMore 页面加载更多
     * @param isShow  是否展示loading
     */
    public void getThreadType(int type, boolean isShow) {

        // The URL is read again for each request, so a subclass may change it between loads.
        url = getUrl();

        // With no URL or no adapter nothing is sent: both animations stop and, for refresh type 0,
        // the empty or content view is shown according to isShowImageNone.
        if (!CcStringUtil.checkNotEmpty(url) || adapter == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (getRefreshType() == 0) {
                if (isShowImageNone) {
                    loadFrameLayout.showEmptyView();
                } else {
                    loadFrameLayout.showContentView();
                }
            }
            return;
        }

        // The first kind-1 call of an auto-loading page is treated as an update; isFirst is
        // cleared only in this branch.
        if (isFirst && isAutoLoad && type == 1) {
            type = 0;
            isFirst = false;
        }

        switch (type) {
            case 0: // 非翻页更新
            case 1: // 刷新
                if (pageType == PageType.BY_PAGE) {
                    // Update and refresh restart from getPage(), and oldPage is set as well, so a
                    // later failure cannot roll back to an older page.
                    oldPage = page = getPage();
                } else if (pageType == PageType.BY_LAST_ID) {
                    lastId = "0";
                }
                break;
            case 2: // 翻页加载更多
                if (pageType == PageType.BY_PAGE) {
                    // Load more moves the cursor before the request: page goes up by one, and
                    // finalMessage undoes that on failure. BY_LAST_ID takes the cursor from
                    // adapter.getLastId().
                    page++;
                } else if (pageType == PageType.BY_LAST_ID) {
                    lastId = adapter.getLastId();
                }
                break;
            default:
                break;
        }

        // params is rebuilt after the cursor changes so that getParam can include the new page or
        // lastId.
        params = getParam();
        if (isShow) {
            // A loading dialog is attached to the handler only when isShow is true.
            threadDialg = commomUtil.showLoadDialog(threadDialg);
            httpHandler.setDialog(threadDialg);
        }
        httpHandler.setIsShowError(isShowErrorMsg);
        // arg1 carries the request kind to every httpHandler callback.
        httpHandler.setArg1(type);


        // The cache is emptied before the request, so a failed request leaves no earlier results
        // in it.
        list.clear();

        // Posts in List mode with the subclass's item class; results come back through
        // httpHandler.
        new HttpUtils().setUrl(url).setParams(params).setMode(HttpUtils.Mode.List).setClass(getObjClz()).post(httpHandler);

    }


    /**
     * 本地方式请求数据 提取成公共方法 必要时可重载
     *
     * @param type    0.update 非翻页更新 1.refresh 页面刷新 2.loadMore 页面加载更多
     * @param isShow  是否展示loading
     */
    public void getLocalThreadType(int type, boolean isShow) {

    }

    /**
     * 更新情况 update列表情况 加载后展示
     */
    protected void updateList(int dataCode) {

        // dataCode is 0 for data, 1 for no data and 2 for an error. After the hook for that case,
        // onNoAllDataEvent or onHasAllDataEvent runs depending on whether mData is empty.
        switch (dataCode) {
            case 0:
                onHasDataEvent(0);
                break;
            case 1:
                onNoDataEvent(0);
                break;
            case 2:
                onNoDataError(0);
                break;
            default:
                break;
        }
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }

    }

    /**
     * 刷新情况 refresh列表情况 加载后展示
     */
    protected void refreshList(int dataCode) {

        // Same dispatch as updateList, with kind 1 passed to the hooks.
        switch (dataCode) {
            case 0:
                onHasDataEvent(1);
                break;
            case 1:
                onNoDataEvent(1);
                break;
            case 2:
                onNoDataError(1);
                break;
            default:
                break;
        }
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }

    }

    /**
     * 加载更多情况 loadmore列表情况 加载后展示
     */
    protected void loadMoreList(int dataCode) {
        // Same dispatch as updateList, with kind 2 passed to the hooks.
        switch (dataCode) {
            case 0:
                onHasDataEvent(2);
                break;
            case 1:
                onNoDataEvent(2);
                break;
            case 2:
                onNoDataError(2);
                break;
            default:
                break;
        }

        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }

    }

    /**
     * 正常返回  0更新，1刷新，2加载更多
     */
    protected void onHasDataEvent(int code) {

        // Only refresh type 0 has a LoadFrameLayout to switch.
        if (getRefreshType() == 0) {
            loadFrameLayout.showContentView();
        }

        switch (code) {
            case 0:
                onHasDataEventForUpdate();
                break;
            case 1:
                onHasDataEventForRefresh();
                break;
            case 2:
                onHasDataEventForLoadMore();
                break;
            default:
                break;
        }

    }

    protected void onHasDataEventForUpdate() {
        // Update and refresh replace the adapter's contents with the new page.
        adapter.replaceAll(list);
    }

    protected void onHasDataEventForRefresh() {
        adapter.replaceAll(list);
    }

    protected void onHasDataEventForLoadMore() {
        // Load more appends, so items from earlier pages stay in the adapter.
        adapter.addAll(list);

    }

    /**
     * 数据为空 0更新，1刷新，2加载更多
     */
    protected void onNoDataEvent(int code) {

        switch (code) {
            case 0:
                onNoDataEventForUpdate();
                break;
            case 1:
                onNoDataEventForRefresh();
                break;
            case 2:
                onNoDataEventForLoadMore();
                break;
            default:
                break;
        }

    }

    /**
     * 设置无数据1时操作，0更新
     */
    public String getNoDataForUpdate() {
        // Override to change the toast text shown when an update returns no data.
        return noDataForUpdate;
    }

    protected void onNoDataEventForUpdate() {

        // No data on update or refresh empties the adapter; no data on load more keeps the loaded
        // items and only shows the toast.
        adapter.clear();
        if (isShowNoDataMsg1) {
            commomUtil.showToast(getNoDataForUpdate());
        }

        // The empty view depends on mData being empty, not on the adapter that was just cleared.
        if (mData.size() == 0) {
            if (getRefreshType() == 0) {
                if (isShowImageNone) {
                    loadFrameLayout.showEmptyView();
                } else {
                    loadFrameLayout.showContentView();
                }
            }
        }
    }

    /**
     * 设置无数据2时操作，1刷新
     */
    public String getNoDataForRefresh() {
        return noDataForRefresh;
    }

    protected void onNoDataEventForRefresh() {
        adapter.clear();
        if (isShowNoDataMsg2) {
            commomUtil.showToast(getNoDataForRefresh());
        }

        if (mData.size() == 0) {
            if (getRefreshType() == 0) {
                if (isShowImageNone) {
                    loadFrameLayout.showEmptyView();
                } else {
                    loadFrameLayout.showContentView();
                }
            }
        }

    }

    /**
     * 设置无数据3时操作，2更多
     */
    public String getNoDataForLoadMore() {
        return noDataForLoadMore;
    }

    protected void onNoDataEventForLoadMore() {
        // Nothing is removed here; only the optional toast is shown.
        if (isShowNoDataMsg3) {
            commomUtil.showToast(getNoDataForLoadMore());
        }
    }

    /**
     * 网络未请求成功 0更新，1刷新，2加载更多
     */
    protected void onNoDataError(int code) {
        switch (code) {
            case 0:
                onNoDataErrorForUpdate();
                break;
            case 1:
                onNoDataErrorForRefresh();
                break;
            case 2:
                onNoDataErrorForLoadMore();
                break;
            default:
                break;
        }
    }

    protected void onNoDataErrorForUpdate() {
        // A failed update shows the empty view only when mData is empty; failed refresh and
        // load-more do nothing by default, so the current list stays visible.
        if (mData.size() == 0) {
            if (getRefreshType() == 0) {
                if (isShowImageNone) {
                    loadFrameLayout.showEmptyView();
                } else {
                    loadFrameLayout.showContentView();
                }
            }
        }
    }

    protected void onNoDataErrorForRefresh() {
    }

    protected void onNoDataErrorForLoadMore() {
    }

    /**
     * 在开始提示完毕时没有数据处理事并且成功后 建议方法  重载使用
     */
    protected void onNoAllDataEvent() {

    }

    /**
     * Hook run after any result when mData is not empty; the counterpart of onNoAllDataEvent.
     */
    protected void onHasAllDataEvent() {

    }

    /**
     * 初始化底部控件
     */
    protected void initBottom() {

        default_bottom = findViewById(R.id.default_bottom);
        // These ids must exist in the root layout; when a setRootView override lacks them, the
        // fields stay null.
        viewStubBottom = findViewById(R.id.ViewStub);

    }

    /**
     * 初始化遮罩底部控件
     */
    protected void initCoverBottom() {

        default_bottom2 = findViewById(R.id.default_bottom2);

    }

    /**
     * 初始化顶部控件
     */
    protected void initTop() {

        default_top = findViewById(R.id.default_top);
        viewStubTop = findViewById(R.id.viewStubTop);

    }

    /**
     * ListType 类枚举方式
     **/
    public enum ListType {
        /**
         * Each constant's contentId is the view id that initListView looks up inside contentView.
         */
        ListView(R.id.listView), RecylerView(R.id.recyclerView), PullToRefreshListView(R.id.pullToRefreshStaggeredGridView), GridView(R.id.gridView);

        public int contentId;

        ListType(int contentId) {
            this.contentId = contentId;
        }
    }

    /**
     * PageType 类枚举方式
     **/
    public enum PageType {
        /**
         * NO_PAGE leaves both cursors alone; BY_PAGE moves page and oldPage; BY_LAST_ID sets
         * lastId to "0" on update or refresh and reads adapter.getLastId() on load more.
         */
        NO_PAGE, BY_PAGE, BY_LAST_ID
    }
}
