/*
 * Runs a paged pull-to-refresh list inside a lazily shown fragment and fetches it with HttpUtils.
 * The first time the page is visible, lazyLoad runs once: it finds the list and the empty image,
 * attaches the adapter and asks for the first page. Each getThreadType call builds a fresh
 * HttpHandler that remembers its request type and the page before it. The answer then either
 * replaces or extends the adapter, and failures put page back.
 */
package com.soltedor.org.base.fragment;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.soltedor.org.base.circle.view.pulltorefresh.PullToRefreshListView;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment twin of TtBaseListActivity: posts getUrl with getParam (HttpUtils, List mode) and
 * shows the getObjClz items in R.id.ListView. The title bar is found before initOtherView when
 * getShowTitle is true. An empty url or parameter list makes no request.
 */
public abstract class TtBaseListFragment<T> extends CcBaseFragment {

    protected int page = 1;
    protected List<T> list = new ArrayList<>();
    protected PullToRefreshBase listView;
    protected CcBaseAdapter adapter;
    protected ImageView img_none;

    private boolean isInit = false;
    private Dialog threadDialog;

    public TtBaseListFragment() {
        super(R.layout.default_listview);
    }

    public abstract String getUrl();

    public abstract Object[] getParam();

    protected abstract Class getObjClz();

    public abstract boolean getShowTitle();

    protected abstract void initOtherView();

    protected abstract CcBaseAdapter getListAdapter();

    @Override
    protected void lazyLoad() {
        // lazyLoad is called on every visibility change; this flag limits the setup and the first
        // request to one time.
        if (isInit) {
            return;
        }
        isInit = true;
        if (getShowTitle()) {
            initTitleView();
        }
        View viewList = view.findViewById(R.id.ListView);
        // Any other kind of R.id.ListView leaves listView null, so refresh completion is skipped;
        // the adapter is attached only when the view is a PullToRefreshListView.
        if (viewList instanceof PullToRefreshBase) {
            listView = (PullToRefreshBase) viewList;
        }
        img_none = (ImageView) view.findViewById(R.id.img_none);
        initOtherView();
        adapter = getListAdapter();
        if (adapter != null && listView instanceof PullToRefreshListView) {
            ((PullToRefreshListView) listView).setAdapter(adapter);
        }
        getThreadType(0, true);
    }

    /**
     * type 0 first load, 1 refresh from page 1, 2 next page.
     */
    public void getThreadType(final int type, boolean showDialog) {
        // Saved so a failed refresh can return to where paging stood: from page 3 a refresh asks
        // for 1, and an error restores 3.
        final int lastPage = page;
        if (type == 1) {
            page = 1;
        } else if (type == 2) {
            page += 1;
        }
        String url = getUrl();
        Object[] params = getParam();
        // An empty url, no parameters or no adapter stops here, with only the pull animation
        // ended.
        if (!CcStringUtil.checkNotEmpty(url) || params == null || params.length == 0 || adapter == null) {
            if (listView != null) {
                listView.onRefreshComplete();
            }
            return;
        }
        // A new handler for each request keeps type and lastPage fixed for its own answer, even if
        // another request starts meanwhile.
        HttpHandler handler = new HttpHandler() {
            @Override
            public void dealMessage(Message msg) {
                List<T> rows = getList(msg);
                list = rows != null ? rows : new ArrayList<T>();
                if (type == 2) {
                    adapter.loadMore(list);
                } else {
                    adapter.update(list);
                }
            }

            @Override
            public void hasNoData() {
                // An empty load-more steps back, so when page 4 returns nothing page is 3 again
                // and the next load-more asks for 4 again. An empty first load or refresh clears
                // the old rows.
                if (type == 2) {
                    page -= 1;
                } else {
                    adapter.clear();
                }
            }

            @Override
            public void hasError() {
                // A failed load-more steps back one page, as with no data. A failed first load
                // leaves page unchanged.
                if (type == 2) {
                    page -= 1;
                } else if (type == 1) {
                    page = lastPage;
                }
            }

            @Override
            public void finalMessage(Message msg) {
                super.finalMessage(msg);
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // The empty image follows the adapter's whole content and is shown only when the
                // adapter holds no rows.
                if (img_none != null) {
                    img_none.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        };
        if (showDialog) {
            threadDialog = commomUtil.showLoadDialog(threadDialog);
            handler.setDialog(threadDialog);
        }
        // In List mode msg.obj holds a List of getObjClz models, which dealMessage reads through
        // getList.
        new HttpUtils().setUrl(url).setParams(params).setMode(HttpUtils.Mode.List).setClass(getObjClz()).post(handler);
    }
}
