/*
 * Loads a list of T from a URL, shows it through a SuperAdapter in one of several list widgets,
 * and drives a pull-to-refresh layout around it. initView first copies the subclass's getter
 * values into fields, then finds the views, installs the default refresh listener and attaches the
 * adapter. onFirstUserVisible calls getData, which starts getThreadType either directly or through
 * autoRefresh. getThreadType moves page or lastId for the request kind (0 update, 1 refresh, 2
 * load more), tags httpHandler with that kind and posts the request. The handler routes the reply
 * to updateList, refreshList or loadMoreList with a data code (0 data, 1 none, 2 error), and these
 * fan out to overridable hooks.
 */
package com.soltedor.org.base.refresh;

import android.app.Dialog;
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
import com.soltedor.org.base.fragment.BaseFragment;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.view.CcClassicsFooter;
import com.soltedor.org.base.refresh.view.CcClassicsHeader;
import com.soltedor.org.base.refresh.view.LoadFrameLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类
 *
 */
public abstract class NewBaseListFragment<T> extends BaseFragment {
    //控件
    protected RefreshLayout refreshLayout;
    /**
     * Only assigned when getRefreshType() is 0, so every use below is guarded by that check.
     */
    protected LoadFrameLayout loadFrameLayout;
    /**
     * Either the LoadFrameLayout's content or the view inflated from the stub; the list widget is
     * looked up inside it.
     */
    protected View contentView;

    protected ViewStub viewStubTop, viewStubBottom;
    protected RelativeLayout default_top;
    protected LinearLayout default_bottom, default_bottom2;
    /**
     * Found by listType.contentId; its runtime class decides how the adapter is attached in
     * initView.
     */
    protected View viewList;

    /**
     * Null when getListAdapter returns null, in which case getThreadType sends no request.
     */
    public SuperAdapter<T> adapter;

    /**
     * Reset to "0" on update or refresh under BY_LAST_ID and taken from adapter.getLastId() on
     * load more, before getParam is called again.
     */
    protected String lastId = "0";
    /**
     * Incremented before a load-more request and put back to oldPage by finalMessage when that
     * request fails.
     */
    protected int page = 1;//当前请求的page
    /**
     * Last page confirmed by a successful reply, e.g. page 3 succeeds so oldPage = 3; load more
     * sets page 4; on failure page returns to 3.
     */
    protected int oldPage = 1;//上一个reponse所告诉我们的page
    /**
     * These defaults are overwritten by initDefaultParams from the matching getters.
     */
    protected int pageSize = 20;//每页显示的条数
    protected boolean isShowImageNone = true;
    protected boolean isShowErrorMsg = true;
    protected boolean isShowNoDataMsg1 = false; //更新 没有数据 显示toast
    protected boolean isShowNoDataMsg2 = true; //刷新 没有数据 显示toast
    protected boolean isShowNoDataMsg3 = true; //加载更多 没有数据 显示toast
    protected boolean isShowTitle = false;
    /**
     * Starts as NO_PAGE, but initDefaultParams replaces it with getPageType(), which returns
     * BY_PAGE unless overridden.
     */
    protected PageType pageType = PageType.NO_PAGE;
    /**
     * Forced to RecylerView when getRefreshType() is not 0.
     */
    protected ListType listType = ListType.ListView;
    /**
     * Re-read from getUrl() on every request.
     */
    protected String url = "";                          // 完全的路径
    protected Object[] params = new Object[]{};             // 参数
    /**
     * Its size, not the adapter's, decides between onNoAllDataEvent and onHasAllDataEvent and
     * whether the empty view appears.
     */
    protected List<T> mData = new ArrayList<>();//所有的数据源
    /**
     * Cleared before each request and replaced by getList(msg) when data arrives; the onHasData
     * hooks hand it to the adapter.
     */
    protected List<T> list = new ArrayList<>();//单次更新或者加载的数据源
    protected int contentViewLayoutId = 0;                    // 内容布局Id
    protected boolean localHttp = false;                    // 是否是本地网络，默认是服务器网络
    /**
     * When true, getData goes through refreshLayout.autoRefresh and initView installs the default
     * refresh listener.
     */
    protected boolean isAutoLoad = true;                    // 是否自动加载

    /**
     * Consumed once: the first type 1 request under auto load is sent as type 0.
     */
    boolean isFirst = true;

    /**
     * Passed back into showLoadDialog on each request so one dialog is reused.
     */
    Dialog threadDialg;
    // arg1: 0 更新, 1 刷新, 2 加载更多
    HttpHandler httpHandler = new HttpHandler() {
        @Override
        public void hasError() {
            // Errors reach the list callbacks as data code 2.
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
            }
        }

        @Override
        public void hasNoData() {
            // An empty reply reaches the list callbacks as data code 1; for load more this means
            // the last page was passed.
            switch (getArg1()) {
                case 0:
                    updateList(1);
                    break;
                case 1:
                    refreshList(1);
                    break;
                case 2:
                    loadMoreList(1);//分页到最后 nodata
                    break;
            }
        }

        @Override
        public void dealMessage(Message msg) {
            // Replaced before dispatch so the hooks see only this reply's items.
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
            }
        }

        @Override
        public void finalMessage(Message msg) {
            super.finalMessage(msg);
            // Commits the page on success and rolls it back on failure, so a failed load more can
            // be retried with the same page number.
            if (getSuccess()) {
                if (pageType == PageType.BY_PAGE) {
                    oldPage = page;
                }
            } else {
                if (pageType == PageType.BY_PAGE) {
                    page = oldPage;
                }
            }

            // Update and refresh close the header spinner and load more closes the footer, each
            // after 300 ms.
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
            }
        }
    };

    /**
     * NO_PAGE leaves both page and lastId untouched in getThreadType.
     */
    public enum PageType {
        NO_PAGE, BY_PAGE, BY_LAST_ID;
    }

    public enum ListType {
        /**
         * contentId is the view id looked up in contentView for that widget.
         */
        ListView(R.id.listView), RecylerView(R.id.recyclerView), PullToRefreshListView(R.id.pullToRefreshStaggeredGridView), GridView(R.id.gridView);
        public int contentId;

        ListType(int contentId) {
            this.contentId = contentId;
        }
    }

    /**
     * Called once in initView, after initOtherView.
     */
    protected abstract SuperAdapter getListAdapter();

    /**
     * Passed to HttpUtils.setClass so the List-mode reply is parsed into this type.
     */
    protected abstract Class getObjClz();

    //是否显示 标题栏
    public abstract boolean getShowTitle();

    //完整的 http 路径
    public abstract String getUrl();

    //请求参数
    public abstract Object[] getParam();

    /**
     * Runs after the list widget and default refresh listener are set up but before the adapter is
     * attached; setListViewStart or setListViewBoth belong here.
     */
    protected abstract void initOtherView();

    /**
     * 第一次可见时回调 刷新界面
     */
    @Override
    protected void onFirstUserVisible() {
        getData();
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void DetoryViewAndThing() {
    }

    /*************************************自定义方法************************************************/
    public NewBaseListFragment() {
        // Uses the default refresh layout, which must contain refreshLayout, loadFrameLayout and
        // the list widgets' ids.
        this(R.layout.default_refresh_layout);
    }

    public NewBaseListFragment(int layoutId) {
        super(layoutId);
    }

    public int getPage() {
        // Starting page, applied in initDefaultParams and again on every update or refresh.
        return 1;
    }

    public int getPageSize() {
        return 20;
    }

    //默认显示 '暂无内容' 图片提示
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
        return true;
    }

    public boolean getShowNoDataMsg3() {
        return true;
    }

    //默认按页拉取
    public PageType getPageType() {
        // BY_PAGE by default, so page and oldPage are managed unless a subclass overrides this.
        return PageType.BY_PAGE;
    }

    //默认使用ListView
    public ListType getListType() {
        return ListType.ListView;
    }

    /**
     * @Title:下面是一些列回调：可在子类中去除super 重写
     */
    //初始化 参数
    protected void initDefaultParams() {
        // Must run before initListView, which reads contentViewLayoutId and listType from these
        // fields.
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

    protected void initHead() {
        initTitleView();
    }

    /**
     * 0 uses the layout's own refreshLayout and LoadFrameLayout; any other value inflates
     * contentViewLayoutId into the refresh_content stub, which must then hold refreshLayout and
     * recyclerView.
     */
    public int getRefreshType() {
        return 0;
    }

    public int getContentViewLayoutId() {
        return 0;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(baseContext);
    }

    /***********************************请求数据***********************************************/
    @Override
    protected void firstInitViews(View view) {
        initView();
    }

    protected void initListView() {
        if (getRefreshType() == 0) {
            refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
            ((View) refreshLayout).setVisibility(View.VISIBLE);
            loadFrameLayout = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);
            if (contentViewLayoutId != 0) {
                loadFrameLayout.setContentView(contentViewLayoutId);
            }
            contentView = loadFrameLayout.contentView;
        }else {
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.refresh_content);
            //将布局文件填充到ViewStub中
            if (contentViewLayoutId == 0) {
                // The stub branch has no layout of its own, so a content layout id is required.
                throw new RuntimeException("请传入 contentViewLayoutId");
            }
            viewStub.setLayoutResource(contentViewLayoutId);
            contentView = viewStub.inflate();
            viewStub.setVisibility(View.VISIBLE);

            refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
            // Forced so that contentId matches the recyclerView id expected in the inflated
            // layout.
            listType = ListType.RecylerView;
        }
        initRefreshHeadAndFooter();
        // Both gestures start disabled; initView or setListViewStart/Both turn them back on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        // The content must hold a view with listType.contentId, since setVisibility is called on
        // the result.
        viewList = contentView.findViewById(listType.contentId);
        viewList.setVisibility(View.VISIBLE);
    }

    protected void initRefreshHeadAndFooter(){
        // Header and footer both use the Scale spinner style and share the colours set below.
        CcClassicsHeader refreshHeader = new CcClassicsHeader(baseContext).setSpinnerStyle(SpinnerStyle.Scale);
        CcClassicsFooter refreshFooter = new CcClassicsFooter(baseContext).setSpinnerStyle(SpinnerStyle.Scale);

        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setRefreshFooter(refreshFooter);

        refreshLayout.setPrimaryColors(ContextCompat.getColor(baseContext, R.color.refresh_bg),
                ContextCompat.getColor(baseContext, R.color.refresh_text));
    }

    public void initView() {
        // Configuration comes first because initListView and the auto-load branch depend on the
        // copied fields.
        initDefaultParams();//先配置
        if (isShowTitle) {
            initHead();
        }
        initTop();
        initBottom();
        initCoverBottom();
        initListView();
        //设置下拉刷新
        if (isAutoLoad()) {
            refreshLayout.setEnableRefresh(true);
            // Pulling down always requests type 0, so it resets page or lastId.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    if (!isLocalHttp()) {
                        getThreadType(0, true);
                    } else {
                        getLocalThreadType(0, true);
                    }
                }
            });
        }
        initOtherView();
        // Only the four widget types are handled; RecyclerView also gets getLayoutManager(). Any
        // other view gets no adapter.
        adapter = getListAdapter();
        if (adapter != null) {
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

    //在 initOtherView 中调用
    protected void setListViewStart(OnRefreshListener onRefreshListener) {
        // Pull only; replaces the default listener installed by initView.
        if (null != onRefreshListener) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setOnRefreshListener(onRefreshListener);
        }
    }

    protected void setListViewBoth(OnRefreshLoadmoreListener onRefreshListener) {
        // Enables both gestures; the listener decides which request kind each gesture sends.
        if (null != onRefreshListener) {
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

    public void getData() {
        if (!isLocalHttp()) {
            if (isAutoLoad()) {
                // autoRefresh fires the listener installed in initView, which calls
                // getThreadType(0, true).
                refreshLayout.autoRefresh();
            } else {
                getThreadType(0, true);
            }
        } else {
            getLocalThreadType(0, true);
        }

    }

    public void getThreadType(int types, boolean isShow) {
        url = getUrl();
        // With an empty url or no adapter no request is sent; both spinners finish and the empty
        // or content view is shown.
        if (CcStringUtil.checkNotEmpty(url) && adapter != null) {
            // Only a type 1 call can be converted here, since the default listener and getData
            // already send 0.
            if (isFirst && isAutoLoad && types == 1) {
                types = 0;
                isFirst = false;
            }
            switch (types) {
                case 0://更新
                case 1://刷新
                    if (pageType == PageType.BY_PAGE) {//考虑到 首次默认page 是 1,并且我还是想 setPage可配, 而 lastId 是'0'
                        // oldPage is reset too, so a failed refresh rolls back to getPage() rather
                        // than to an older page.
                        oldPage = page = getPage();
                    } else if (pageType == PageType.BY_LAST_ID) {
                        lastId = "0";
                    }
                    break;
                case 2://上拉加载更多
                    if (pageType == PageType.BY_PAGE) {//考虑到 首次默认page 是 1
                        // Sent as page + 1, e.g. 2 becomes 3; finalMessage rolls back to 2 if the
                        // request fails.
                        page++;
                    } else if (pageType == PageType.BY_LAST_ID) {
                        lastId = adapter.getLastId();
                    }
                    break;
            }
            // Rebuilt after page or lastId change so getParam can include the new values.
            params = getParam();
            if (isShow) {
                threadDialg = commomUtil.showLoadDialog(threadDialg);
                httpHandler.setDialog(threadDialg);
            }
            httpHandler.setIsShowError(isShowErrorMsg);
            // Stored so the reply callbacks and finalMessage know the request kind.
            httpHandler.setArg1(types);
            list.clear();
            // The reply is handled asynchronously by httpHandler.
            new HttpUtils().setUrl(url)
                    .setParams(params)
                    .setMode(HttpUtils.Mode.List)
                    .setClass(getObjClz())
                    .post(httpHandler);
        } else {
            // Both are finished because this branch may be reached from any request kind.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (getRefreshType() == 0) {
                if (isShowImageNone)
                    loadFrameLayout.showEmptyView();
                else
                    loadFrameLayout.showContentView();
            }
        }
    }

    //没实现
    public void getLocalThreadType(int type, boolean isShow) {
    }

    /**
     * 回调
     */
    protected void updateList(int dataCode) {
        // Routes to the kind-specific hook with kind 0, then reports whether mData is empty.
        switch (dataCode) {
            case 0://有数据
                onHasDataEvent(0);
                break;
            case 1://没数据
                onNoDataEvent(0);
                break;
            case 2://网络出错等其他错误
                onNoDataError(0);
                break;
        }
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    /**
     * Same routing as updateList but with kind 1.
     */
    protected void refreshList(int dataCode) {
        switch (dataCode) {
            case 0://有数据
                onHasDataEvent(1);
                break;
            case 1://没数据
                onNoDataEvent(1);
                break;
            case 2://网络出错等其他错误
                onNoDataError(1);
                break;
        }
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    /**
     * Same routing with kind 2.
     */
    protected void loadMoreList(int dataCode) {
        switch (dataCode) {
            case 0://有数据
                onHasDataEvent(2);
                break;
            case 1://没数据
                onNoDataEvent(2);
                break;
            case 2://网络出错等其他错误
                onNoDataError(2);
                break;
        }
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    //更新 刷新 加载更多 有数据回调
    protected void onHasDataEvent(int code) {
        // Only the LoadFrameLayout setup has an empty view to leave.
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
        }
    }


    //更新 有数据回调 list通知adapter刷新界面
    protected void onHasDataEventForUpdate() {
        // Update and refresh replace the adapter's contents; load more appends to them.
        adapter.replaceAll(list);
    }

    protected void onHasDataEventForRefresh() {
        adapter.replaceAll(list);
    }

    protected void onHasDataEventForLoadMore() {
        adapter.addAll(list);
    }

    //更新 刷新 加载更多 无数据回调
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
        }
    }

    private String noDataForUpdate = "暂无内容";

    public String getNoDataForUpdate() {
        return noDataForUpdate;
    }

    //更新 无数据回调
    protected void onNoDataEventForUpdate() {
        // The adapter is emptied, but the empty view depends on mData's size.
        adapter.clear();//这里默认会清空
        if (isShowNoDataMsg1) {
            commomUtil.showToast(getNoDataForUpdate());
        }
        if (mData.size() == 0 && getRefreshType() == 0) {
            if (isShowImageNone)
                loadFrameLayout.showEmptyView();
            else
                loadFrameLayout.showContentView();
        }
    }

    private String noDataForRefresh = "已经是最新...";

    public String getNoDataForRefresh() {
        return noDataForRefresh;
    }

    protected void onNoDataEventForRefresh() {
        adapter.clear();
        if (isShowNoDataMsg2) {
            commomUtil.showToast(getNoDataForRefresh());
        }
        if (mData.size() == 0 && getRefreshType() == 0) {
            if (isShowImageNone)
                loadFrameLayout.showEmptyView();
            else
                loadFrameLayout.showContentView();
        }
    }

    /**
     * Shown as a toast when a load more returns nothing.
     */
    private String noDataForLoadMore = "已经到最后...";

    public String getNoDataForLoadMore() {
        return noDataForLoadMore;
    }

    //加载更多 无数据回调
    protected void onNoDataEventForLoadMore() {
        // Unlike update and refresh, the adapter keeps its items and only the toast is shown.
        if (isShowNoDataMsg3) {
            commomUtil.showToast(getNoDataForLoadMore());
        }
    }


    //更新 刷新 加载更多 出错回调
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
        }
    }

    //更新 出错回调
    protected void onNoDataErrorForUpdate() {
        // Of the three error hooks, only this one changes the view by default.
        if (mData.size() == 0 && getRefreshType() == 0) {
            if (isShowImageNone)
                loadFrameLayout.showEmptyView();
            else
                loadFrameLayout.showContentView();
        }
    }

    //刷新 出错回调
    protected void onNoDataErrorForRefresh() {
    }

    //加载更多 出错回调
    protected void onNoDataErrorForLoadMore() {
    }

    //总数据列表无数据回调
    protected void onNoAllDataEvent() {
    }

    //总数据列表有数据回调
    protected void onHasAllDataEvent() {

    }

    protected void initBottom() {
        // These lookups return null when the layout lacks the ids; subclasses can use them in
        // initOtherView.
        default_bottom = (LinearLayout) view.findViewById(R.id.default_bottom);
        viewStubBottom = (ViewStub) view.findViewById(R.id.ViewStub);
    }

    protected void initCoverBottom() {
        default_bottom2 = (LinearLayout) view.findViewById(R.id.default_bottom2);
    }

    protected void initTop() {
        default_top = (RelativeLayout) view.findViewById(R.id.default_top);
        viewStubTop = (ViewStub) view.findViewById(R.id.viewStubTop);
    }
}
