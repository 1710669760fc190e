/*
 * Lists the user's coupons in state 3 from the same getMyCouponList endpoint and renders them
 * through ExpiredUserAdapter. The inherited list fragment does the loading and paging. This class
 * provides the URL, the parameters and CouponModel as the model class, and hides the title. The
 * refresh and load-more gestures go to getThreadType with codes 1 and 2 respectively.
 */
package com.soltedor.org.mine.fragment;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.mine.fragment.CouponModel.CouponModel;
import com.soltedor.org.mine.fragment.adapter.ExpiredUserAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * 已失效
 */

@SuppressLint("ValidFragment")
public class ExpiredUseFragment extends NewBaseListFragment<CouponModel> {

    LinearLayout title;

    @Override
    public String getUrl() {
        return "http://mall.example:8080/shop/api/coupon/getMyCouponList";
    }

    @Override
    public Object[] getParam() {
        // Only the state value, 3, separates this request from the other coupon lists; page and
        // pageSize come from the base class at call time.
        return new Object[]{"cardCode", getCardCode(), "state", 3, "page", page, "Size", pageSize};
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
        // The adapter wraps mData, the list the base fragment fills, and is also kept in the
        // inherited adapter field.
        adapter = new ExpiredUserAdapter(baseContext, mData);
        return adapter;
    }

}
