/*
 * Shows one paged list of coupons in a RecyclerView, using the list machinery inherited from
 * NewBaseListFragment. Each returned row is parsed as a ShopDetailModel and drawn by
 * CouponListFramentAdapter2. The request differs from the two sibling fragments only in the type
 * value it sends.
 */
package com.soltedor.org.coupon.fragment;

import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.shop.model.ShopDetailModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class CouponListFragmentFirst extends NewBaseListFragment<ShopDetailModel> {

    @Override
    public String getUrl() {
        return "http://api.shop.example:8080/app/api/coupon/getCouponList";
    }

    @Override
    public Object[] getParam() {
        // The array holds key/value pairs in order: type 1, then the inherited page and pageSize
        // counters, so each load asks for the current page.
        return new Object[]{"type", 1, "page", page, "Size", pageSize,};
    }

    @Override
    public ListType getListType() {
        return ListType.RecylerView;
    }

    @Override
    public boolean getShowImageNone() {
        return false;
    }


    @Override
    protected Class getObjClz() {
        return ShopDetailModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        refreshLayout.setEnableNestedScroll(true);
        // Pull-to-refresh passes 1 and load-more passes 2 to getThreadType, and both pass true.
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
        return new CouponListFramentAdapter2(getContext(), mData);
    }


    /**
     * Lets a host screen reload this list; it passes 0 where the gestures above pass 1 or 2.
     */
    public void refreshCoupon1() {
        getThreadType(0, true);
    }

}
