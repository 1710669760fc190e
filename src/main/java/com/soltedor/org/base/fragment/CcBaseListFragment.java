/*
 * Runs a paged pull-to-refresh list inside a lazily shown fragment. The first time CcBaseFragment
 * reports the page visible, lazyLoad finds the views, attaches the subclass adapter to either a
 * list or a staggered grid, and asks for the first page. getThreadType builds each request from
 * getParam and getObj and sends it through baseInterface with the one shared handler. That handler
 * feeds the rows into the adapter according to the request type and keeps page, oldPage and
 * firstPage in step.
 */
package com.soltedor.org.base.fragment;

import android.app.Dialog;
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

/**
 * Fragment twin of CcBaseListActivity: a pull-to-refresh list filled from one old XML request
 * (baseInterface.getCcObjectList(url, getParam(), getObj(), …)).
 * The views are built and the first page loaded the first time the page is shown. Subclasses may
 * return null for the parameter, the object and the adapter: no request is made then.
 */
public abstract class CcBaseListFragment<T> extends CcBaseFragment {

    /**
     * Request address passed to getCcObjectList; it stays empty unless a subclass sets it.
     */
    protected String url = "";
    /**
     * Last value from getParam, read again on every getThreadType call.
     */
    protected String params = "";
    /**
     * Page asked for next; a subclass may change it before lazyLoad copies it into firstPage and
     * oldPage.
     */
    protected int page = 1;
    protected int pageSize = 20;
    protected List<T> list = new ArrayList<>();

    protected View viewList;
    protected PullToRefreshBase listView;
    /**
     * Only one of listView1 and listView2 is set, chosen by the type of the R.id.pullView view;
     * listView points to that same one.
     */
    protected PullToRefreshListView listView1;
    protected PullToRefreshStaggeredGridView listView2;
    protected CcBaseAdapter adapter;
    protected ImageView img_none;
    protected ViewStub viewStubTop;
    protected LinearLayout default_bottom;

    private boolean isInit = false;
    /**
     * The page of the first request, where a refresh starts again; and the last page that returned
     * rows, where an empty load, or a failed load-more or refresh, falls back to.
     */
    private int firstPage;
    private int oldPage;
    private Dialog threadDialog;

    public CcBaseListFragment() {
        this(R.layout.default_listview);
    }

    public CcBaseListFragment(int layoutId) {
        super(layoutId);
    }

    public abstract String getParam();

    protected abstract T getObj();

    public abstract boolean getShowTitle();

    protected abstract void initOtherView();

    protected abstract CcBaseAdapter getListAdapter();

    @Override
    protected void lazyLoad() {
        // showPage calls lazyLoad on every visibility change, so this guard limits the view lookup
        // and the first load to one time.
        if (isInit) {
            return;
        }
        isInit = true;
        if (getShowTitle()) {
            initTitleView();
        }
        viewStubTop = (ViewStub) view.findViewById(R.id.viewStubTop);
        default_bottom = (LinearLayout) view.findViewById(R.id.default_bottom);
        img_none = (ImageView) view.findViewById(R.id.img_none);
        viewList = view.findViewById(R.id.pullView);
        // A pullView of any other type leaves all three list fields null, so no adapter is
        // attached and refresh completion is skipped.
        if (viewList instanceof PullToRefreshListView) {
            listView1 = (PullToRefreshListView) viewList;
            listView = listView1;
        } else if (viewList instanceof PullToRefreshStaggeredGridView) {
            listView2 = (PullToRefreshStaggeredGridView) viewList;
            listView = listView2;
        }
        // initOtherView runs before getListAdapter and before page is copied, so it may prepare
        // what the adapter needs or change the starting page.
        initOtherView();
        adapter = getListAdapter();
        if (adapter != null) {
            if (listView1 != null) {
                listView1.setAdapter(adapter);
            } else if (listView2 != null) {
                listView2.getRefreshableView().setAdapter(adapter);
            }
        }
        // With page 1 here, a refresh returns to 1 and each load-more asks 2, 3 and so on.
        firstPage = oldPage = page;
        getThreadType(0, true);
    }

    protected void setListViewStart(PullToRefreshBase.OnRefreshListener onRefreshListener) {
        // Nothing happens until lazyLoad has found the list. PULL_FROM_START allows only the
        // pull-down gesture, while setListViewBoth also allows pulling up at the end.
        if (onRefreshListener != null && listView != null) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setOnRefreshListener(onRefreshListener);
        }
    }

    protected void setListViewBoth(PullToRefreshBase.OnRefreshListener2 onRefreshListener) {
        if (onRefreshListener != null && listView != null) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(onRefreshListener);
        }
    }

    /**
     * type 0 first load, 1 refresh from the first page, 2 next page. showDialog shows the loading
     * dialog.
     */
    public void getThreadType(int type, boolean showDialog) {
        // Example: type 2 from page 3 asks for page 4, while type 1 asks for firstPage whatever
        // the current page is.
        if (type == 1) {
            page = firstPage;
        } else if (type == 2) {
            page += 1;
        }
        params = getParam();
        T obj = getObj();
        // When a subclass returns empty parameters, a null object or a null adapter, no request is
        // made; the pull animation is still ended so the list does not stay refreshing.
        if (!CcStringUtil.checkNotEmpty(params) || obj == null || adapter == null) {
            if (listView != null) {
                listView.onRefreshComplete();
            }
            return;
        }
        if (showDialog) {
            threadDialog = commomUtil.showLoadDialog(threadDialog);
            handler.setDialog(threadDialog);
        }
        // The handler is one shared instance, so arg1 records the type of the most recent request
        // and decides how its answer is applied.
        handler.arg1 = type;
        baseInterface.getCcObjectList(url, params, obj, handler);
    }

    @SuppressWarnings("unchecked")
    protected CcHandler handler = new CcHandler() {
        @Override
        public void hasNoNet() {
        }

        @Override
        public void dealMessage(Message msg) {
            // Anything but a List in msg.obj counts as no rows. Example: after page 3 has loaded,
            // a load-more asks for 4; rows make 4 the new oldPage.
            list = msg.obj instanceof List ? (List<T>) msg.obj : new ArrayList<T>();
            // An empty load-more rolls page back, so the next load-more asks for it again.
            if (list.size() == 0 && arg1 == 2) {
                page = oldPage;
            } else {
                oldPage = page;
            }
            // A load-more appends its rows, a refresh goes through adapter.refresh and a first
            // load through adapter.update; the toast marks the end of the data.
            switch (arg1) {
                case 2:
                    adapter.loadMore(list);
                    if (list.size() == 0) {
                        commomUtil.showToast("已经到最后...");
                    }
                    break;
                case 1:
                    adapter.refresh(list);
                    break;
                default:
                    adapter.update(list);
                    break;
            }
            // The empty image follows the adapter's total count, not this answer's rows, so an
            // empty load-more keeps it hidden while older rows remain.
            if (img_none != null) {
                img_none.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void finalMessage(Message msg) {
            super.finalMessage(msg);
            // isSuccess comes from CcHandler. A failed refresh or load-more returns page to the
            // last page that gave rows, and a failed first load leaves it as it is.
            if (!isSuccess && (arg1 == 1 || arg1 == 2)) {
                page = oldPage;
            }
            // The pull animation ends on every outcome.
            if (listView != null) {
                listView.onRefreshComplete();
            }
        }
    };
}
