/*
 * Base activity for screens that show one server-backed list in either a pull-to-refresh list or a
 * staggered grid. initView copies the subclass's settings into fields, finds the views and
 * attaches the adapter from getListAdapter. getThreadType(type, isShow) then works out the page
 * number or last-id cursor, posts the request through HttpUtils and tags it with type as
 * httpHandler's arg1. The handler uses that tag to route success, no-data and error back to
 * updateList, refreshList or loadMoreList, while finalMessage keeps or rolls back the page and
 * closes the refresh indicator. These methods share two code sets: request type 0 update, 1
 * refresh, 2 load more; data code 0 has data, 1 none, 2 error.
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
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.soltedor.org.base.circle.view.pulltorefresh.grid.PullToRefreshStaggeredGridView;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.util.permission.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the item type held in list; dealMessage casts the parsed response to List<T>, so it has to
 * match the class returned by getObjClz.
 */
public abstract class TtBaseListActivity<T> extends PermissionActivity {

    // 列表信息类型
    public enum PageType {
        /**
         * NO_PAGE leaves page untouched in getThreadType, BY_PAGE counts pages starting from
         * getPage, and BY_LAST_ID takes the cursor from adapter.getLastId.
         */
        NO_PAGE, BY_PAGE, BY_LAST_ID;
    }

    // 默认初始化数据
    @Override
    public void initDefaultData(Intent intent) {
    }

    // 返回URL路径
    abstract public String getUrl();

    // 返回URL中的PARAM的Object类型的数组，如:new Object[] { "a", "b", "c", "d", "e" }
    abstract public Object[] getParam();

    // 设置是否显示标题panel
    abstract public boolean getShowTitle();

    /**
     * These defaults are overwritten by initDefaultParams when initView runs.
     */
    protected int page = 1;
    /**
     * Last page number that loaded successfully; finalMessage restores page to it after a failed
     * BY_PAGE request.
     */
    protected int oldPage = page;
    protected int pageSize = 20;
    protected boolean isShowImageNone = true;
    protected boolean isShowErrorMsg = true;
    protected boolean isShowNoDataMsg1 = false;

    protected PullToRefreshListView listView1;
    protected PullToRefreshStaggeredGridView listView2;
    /**
     * Whichever of listView1 or listView2 findListView found; it stays null if the view with id
     * ListView is neither type, yet the setListView methods and finalMessage call it.
     */
    protected PullToRefreshBase listView;
    protected View viewList;
    protected boolean isShowNoDataMsg2 = true;
    protected boolean isShowNoDataMsg3 = true;
    protected boolean isShowTitle = false;
    protected CcBaseAdapter adapter;
    protected ImageView img_none;
    protected ViewStub viewStubTop;
    protected ViewStub viewStubBottom;
    protected LinearLayout default_bottom;
    protected LinearLayout default_bottom2;
    // 分页类型 默认是不分页,这种类型会加载全部，没有分页。
    protected PageType pageType = PageType.NO_PAGE;
    protected String url = "";
    protected Object[] params = new Object[]{};
    /**
     * Reused across requests: the previous dialog is passed back into showLoadDialog each time.
     */
    Dialog threadDialg;
    /**
     * Replaced on every successful response, so it holds only the latest batch, which the update,
     * refresh and loadMore adapter calls receive.
     */
    protected List<T> list = new ArrayList<T>();

    // 返回页数
    public int getPage() {
        // Starting page number; update and refresh both reset page and oldPage to this value under
        // BY_PAGE.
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
        return true;
    }

    public boolean getShowNoDataMsg3() {
        return true;
    }

    /**
     * initDefaultParams copies this into pageType, so unless a subclass overrides it, lists page
     * by number rather than using the NO_PAGE field default.
     */
    public PageType getPageType() {
        return PageType.BY_PAGE;
    }

    // 初始化默认参数(可以在子类重写方法)
    protected void initDefaultParams() {
        /* 默认参数名字的数组 */
        params = getParam();
        /* 设置当前页开始 */
        page = getPage();
        // 每页条数；
        pageSize = getPageSize();
        // 当没有数据的时候，是否显示图片说明；
        isShowImageNone = getShowImageNone();
        // 是否显示标题；
        isShowTitle = getShowTitle();
        // 分页类型
        pageType = getPageType();
        // 当有异常的时候，是否显示异常；
        isShowErrorMsg = getShowErrorMsg();
        // 是否显示初始化或更新后，没有内容的提示；
        isShowNoDataMsg1 = getShowNoDataMsg1();
        // 是否显示重新刷新后，没有内容的提示；
        isShowNoDataMsg2 = getShowNoDataMsg2();
        // 是否显示获取更多后，没有内容的提示；
        isShowNoDataMsg3 = getShowNoDataMsg3();
    }

    // 返回适配器
    abstract protected CcBaseAdapter getListAdapter();

    // 返回实体对象
    abstract protected Class getObjClz();

    protected void initHead() {
        initTitleView();
    }

    /**
     * Checks the view's runtime type so that exactly one of listView1 or listView2 is set; if
     * neither type matches, all three fields stay null.
     */
    protected void findListView() {
        viewList = findViewById(R.id.ListView);
        if (viewList instanceof PullToRefreshListView) {
            listView1 = (PullToRefreshListView) viewList;
            listView = listView1;
        } else if (viewList instanceof PullToRefreshStaggeredGridView) {
            listView2 = (PullToRefreshStaggeredGridView) viewList;
            listView = listView2;
        }
    }

    // 初始化视图，这里分发一些常用功能，具体工作交给子类实现功能。
    @Override
    public void initView() {
        /* 页面参数变量复制 */
        initDefaultParams();

        /* 初始化标题Panel并生成标题 */
        if (isShowTitle) {
            initHead();
        }
        /* 初始化上面区域 */
        initTop();
        /* 初始化下面区域 */
        initBottom();
        /* 初始化覆盖在底部区域 */
        initCoverBottom();
        /* 获取ListView 和无数据显示的图片 */
        findListView();
        img_none = (ImageView) findViewById(R.id.img_none);
        /* 初始化其他View */
        initOtherView();
        /* 设置ListView的适配器 */
        adapter = getListAdapter();
        // A null adapter is simply not attached, but the update, refresh and load-more paths still
        // call methods on adapter.
        if (adapter != null) {
            if (viewList instanceof PullToRefreshListView) {
                listView1.setAdapter(adapter);
            } else if (viewList instanceof PullToRefreshStaggeredGridView) {
                // The staggered grid takes its adapter on its inner refreshable view, not on the
                // pull-to-refresh wrapper.
                listView2.getRefreshableView().setAdapter(adapter);
            }
        }
    }

    /**
     * 初始化其他View
     */
    abstract protected void initOtherView();

    @Override
    public void setRootView() {
        // Subclasses that replace this layout must still provide the ids looked up in initView,
        // such as ListView, img_none and the bottom and stub views.
        setContentView(R.layout.default_listview);
    }

    // 设置下拉刷新事件（可复写）
    protected void setListViewStart(PullToRefreshBase.OnRefreshListener onRefreshListener) {
        if (onRefreshListener != null) {
            // Each of these setters replaces the mode; calling setListViewStart and then
            // setListViewEnd leaves only PULL_FROM_END, so use setListViewBoth with an
            // OnRefreshListener2 for both directions.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setOnRefreshListener(onRefreshListener);
        }
    }

    // 设置上拉刷新事件（可复写）
    protected void setListViewEnd(PullToRefreshBase.OnRefreshListener onRefreshListener) {
        if (onRefreshListener != null) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listView.setOnRefreshListener(onRefreshListener);
        }
    }

    protected void setListViewBoth(PullToRefreshBase.OnRefreshListener2 onRefreshListener) {
        if (onRefreshListener != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(onRefreshListener);
        }
    }

    // 开始获取数据（可复写）
    @Override
    public void getData() {
        // The first load is an update (type 0) with the loading dialog shown.
        getThreadType(0, true);
    }

    // 线程状态 0-更新列表，1-刷新列表，2-加载更多
    public void getThreadType(final int type, final boolean isShow) {
        // Example under BY_PAGE: after two successful load-mores, page and oldPage are 3; type 2
        // raises page to 4, and if that request fails finalMessage puts it back to 3. Types 0 and
        // 1 reset both to getPage(), which is 1 by default.
        switch (type) {
            case 0:// 更新列表
                if (pageType == PageType.BY_PAGE) {
                    oldPage = page = getPage();
                } else if (pageType == PageType.BY_LAST_ID) {
                    // Under BY_LAST_ID the adapter's last id, parsed as an int with oldPage as the
                    // fallback, becomes page, so getParam can send it as the cursor.
                    page = CcStringUtil.toInt(adapter.getLastId(), oldPage);
                }
                break;
            case 1:// 刷新(加载第一页的内容)
                if (pageType == PageType.BY_PAGE) {
                    oldPage = page = getPage();
                } else if (pageType == PageType.BY_LAST_ID) {
                    page = CcStringUtil.toInt(adapter.getLastId(), oldPage);
                }
                break;
            case 2:// 加载更多(加载下一页的内容)
                if (pageType == PageType.BY_PAGE) {
                    page += 1;
                } else if (pageType == PageType.BY_LAST_ID) {
                    page = CcStringUtil.toInt(adapter.getLastId(), oldPage);
                }
                break;
            default:
                break;
        }
        // Read again on every call so the subclass can put the current page value into the
        // request.
        params = getParam();
        url = getUrl();
        // Without a non-empty url and at least one param nothing is sent: the refresh indicator is
        // stopped, img_none is shown, and none of the list callbacks run.
        if (CcStringUtil.checkNotEmpty(url) && params != null && params.length != 0) {
            if (isShow) {
                threadDialg = commomUtil.showLoadDialog(threadDialg);
                httpHandler.setDialog(threadDialg);
            }
            httpHandler.setIsShowError(isShowErrorMsg);
            // This tag is how the handler later knows whether to call updateList, refreshList or
            // loadMoreList.
            httpHandler.setArg1(type);
            new HttpUtils().setUrl(url).setParams(params).setMode(HttpUtils.Mode.List).setClass(getObjClz()).post(httpHandler);
        } else {
            if (viewList instanceof PullToRefreshListView) {
                listView1.onRefreshComplete();
            } else if (viewList instanceof PullToRefreshStaggeredGridView) {
                listView2.onRefreshComplete();
            }
            if (isShowImageNone) {
                img_none.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新列表 0-有数据 1-暂无数据 2-暂无网络
     */
    protected void updateList(int dataCode) {
        // Update replaces the items on data, and clears them for both no-data and error.
        switch (dataCode) {
            case 0:
                adapter.update(list);
                break;
            case 1:
                adapter.clear();
                onNoDataEvent(0);
                if (isShowNoDataMsg1) {
                    commomUtil.showToast("暂无内容");
                }
                break;
            case 2:
                adapter.clear();
                onNoDataError(0);
                break;
            default:
                break;
        }
        // Whatever the code, an empty adapter fires onNoAllDataEvent and shows img_none, while a
        // non-empty one hides it; this only happens when isShowImageNone is set.
        if (adapter.getCount() == 0) {
            onNoAllDataEvent();
            if (isShowImageNone) {
                img_none.setVisibility(View.VISIBLE);
            }
        } else {
            if (isShowImageNone) {
                img_none.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新列表 0-有数据 1-暂无数据 2-暂无网络
     */
    protected void refreshList(int dataCode) {
        // Unlike update, an error here keeps the items already shown and only clears them on
        // no-data.
        switch (dataCode) {
            case 0:
                adapter.refresh(list);
                break;
            case 1:
                adapter.clear();
                onNoDataEvent(1);
                if (isShowNoDataMsg2) {
                    commomUtil.showToast("已经是最新...");
                }
                break;
            case 2:
                onNoDataError(1);
                break;
            default:
                break;
        }
        if (adapter.getCount() == 0) {
            onNoAllDataEvent();
            if (isShowImageNone) {
                img_none.setVisibility(View.VISIBLE);
            }
        } else {
            if (isShowImageNone) {
                img_none.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends on data; no-data and error both keep the existing items, so a failed load-more
     * leaves the list as it was.
     */
    protected void loadMoreList(int dataCode) {
        switch (dataCode) {
            case 0:
                adapter.loadMore(list);
                break;
            case 1:
                onNoDataEvent(2);
                if (isShowNoDataMsg3) {
                    commomUtil.showToast("已经到最后...");
                }
                break;
            case 2:
                onNoDataError(2);
                break;
            default:
                break;
        }
        if (adapter.getCount() == 0) {
            onNoAllDataEvent();
            if (isShowImageNone) {
                img_none.setVisibility(View.VISIBLE);
            }
        } else {
            if (isShowImageNone) {
                img_none.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The code passed in is the request type (0 update, 1 refresh, 2 load more), and the same
     * holds for onNoDataEvent.
     */
    protected void onNoDataError(int code) {
    }

    protected void onNoDataEvent(int code) {
    }

    protected void onNoAllDataEvent() {
    }

    protected void initBottom() {
        default_bottom = (LinearLayout) findViewById(R.id.default_bottom);
        // The stub is only looked up here; subclasses decide whether to inflate it.
        viewStubBottom = (ViewStub) findViewById(R.id.ViewStub);
    }

    protected void initCoverBottom() {
        default_bottom2 = (LinearLayout) findViewById(R.id.default_bottom2);
    }

    protected void initTop() {
        viewStubTop = (ViewStub) findViewById(R.id.viewStubTop);
    }

    /**
     * 异步Handler，负责处理Http请求的回调信息
     */
    @SuppressWarnings("static-access")
    HttpHandler httpHandler = new HttpHandler() {

        // Each callback below dispatches on getArg1, the type set in getThreadType, and passes
        // data code 2 for an error or 1 for no data.
        @Override
        public void hasError() {
            // 分发接收信息，根据不同的线程状态，进行不同的事件通知
            switch (getArg1()) {
                case 0:// 加载更新
                    updateList(2);
                    break;
                case 1:// 刷新
                    refreshList(2);
                    break;
                case 2:// 加载更多
                    loadMoreList(2);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void hasNoData() {
            // 分发接收信息，根据不同的线程状态，进行不同的事件通知
            switch (getArg1()) {
                case 0:// 加载更新
                    updateList(1);
                    break;
                case 1:// 刷新
                    refreshList(1);
                    break;
                case 2:// 加载更多
                    loadMoreList(1);
                    break;
                default:
                    break;
            }
        }

        // The parsed response is stored in list before the dispatch because the update, refresh
        // and load-more methods read that field.
        @Override
        public void dealMessage(Message msg) {

            // 获取数据,并保存到list里面
            list = (List<T>) getList(msg);
            // 分发接收信息，根据不同的线程状态，进行不同的事件通知
            switch (getArg1()) {
                case 0:// 加载更新
                    updateList(0);
                    break;
                case 1:// 刷新
                    refreshList(0);
                    break;
                case 2:// 加载更多
                    loadMoreList(0);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void finalMessage(Message msg) {
            // The superclass handling runs first, before the page bookkeeping below.
            super.finalMessage(msg);

            // 保存页码
            if (!getSuccess()) {
                // Only BY_PAGE is touched here: failure rolls page back to oldPage, and success
                // commits page into oldPage; BY_LAST_ID recomputes its cursor on each request
                // instead.
                if (pageType == PageType.BY_PAGE) {
                    page = oldPage;
                }
            } else {
                if (pageType == PageType.BY_PAGE) {
                    oldPage = page;
                }
            }

            // 关闭下拉刷新的进度条，这里是延时800毫秒关闭，让用户有东西可看，提高用户体验。
            new Handler().postDelayed(new Runnable() {
                // Runs 800 ms later on the main looper, through the shared listView field.
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 800);
        }

    };

}
