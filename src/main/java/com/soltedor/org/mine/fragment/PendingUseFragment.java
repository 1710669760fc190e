/*
 * Lists the user's coupons in state 0 from getMyCouponList and shows them with PendingUserAdapter.
 * The base list fragment performs the requests and paging. This class supplies the URL, the
 * parameters and the model class, and hides the title. Refresh and load-more call getThreadType
 * with codes 1 and 2, and the public refresh lets other code trigger a reload.
 */
package com.soltedor.org.mine.fragment;

import android.annotation.SuppressLint;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.mine.fragment.CouponModel.CouponModel;
import com.soltedor.org.mine.fragment.adapter.PendingUserAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

@SuppressLint("ValidFragment")
public class PendingUseFragment extends NewBaseListFragment<CouponModel> {

    @Override
    public String getUrl() {
        return "http://mall.example:8080/shop/api/coupon/getMyCouponList";
    }

    @Override
    public Object[] getParam() {
        // state 0 selects this list. The page and Size values come from the base fragment's
        // current paging fields.
        return new Object[]{"cardCode", getCardCode(), "state", 0, "page", page, "Size", pageSize};
    }

    @Override
    protected Class getObjClz() {
        return CouponModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getThreadType(2, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getThreadType(1, true);
            }
        });
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // Built over mData and stored in the inherited adapter field as well as returned.
        adapter = new PendingUserAdapter(baseContext, mData);
        return adapter;
    }

    /**
     * Uses code 0 and false, unlike the listeners, which pass 1 or 2 with true.
     */
    public void refresh(){
        getThreadType(0,false);
    }
}
