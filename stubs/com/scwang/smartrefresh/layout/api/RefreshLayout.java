// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which is
// not served. The 1.0.x API ("Loadmore" with a lower-case m); the setters return the layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public interface RefreshLayout {

    /** Pull-down refresh on or off. */
    RefreshLayout setEnableRefresh(boolean enable);

    /** Pull-up load-more on or off. */
    RefreshLayout setEnableLoadmore(boolean enable);

    /** Kept as a flag (the layout sits inside CoordinatorLayouts). */
    RefreshLayout setEnableNestedScroll(boolean enable);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    /** Background and text colour, handed on to the header and footer. */
    RefreshLayout setPrimaryColors(int... colors);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Replaces the refresh listener as well as the load-more listener. */
    RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    /** Shows the header and calls the refresh listener (posted, so it works before layout). */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    /** Ends the refreshing state after delayed ms; does nothing when not refreshing. */
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore();

    /** Ends the loading state after delayed ms; does nothing when not loading. */
    RefreshLayout finishLoadmore(int delayed);
}
