/*
 * Lists the user's saved coupons page by page, using the last loaded item as the cursor, and
 * removes saved coupons in bulk from the edit mode driven by the hosting activity. checkList is
 * handed to the adapter, which appends the rows the user ticks, and the same list is read here to
 * build the removal request. Coupon changes made on other screens arrive through the
 * "refreshColloctCoupon" broadcast and are applied to the list in place. Whenever a removal leaves
 * fewer rows than one page, the fragment reloads so the screen is not left short.
 */
package com.soltedor.org.collection.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.interfaceclass.IEditEvent;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.collection.adpter.CollectionCouponAdapter;
import com.soltedor.org.shop.model.ShopDetailModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**消费券*/
public class CollectionCouponFragment extends NewBaseListFragment<ShopDetailModel> implements View.OnClickListener ,IEditEvent<ShopDetailModel> {
    /**
     * Sent as paginationType with every list request.
     */
    public int type = 1;
    /**
     * Selection shared with the adapter, which adds and removes ticked rows in it.
     */
    ArrayList<ShopDetailModel> checkList = new ArrayList<>();
    Dialog dialogDelete;
    Dialog dialogDelte;
    @Override
    public PageType getPageType() {
        return PageType.BY_LAST_ID;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getUrl() {
        return "http://mall.example:8080/app/api/coupon/getCollectCoupons";
    }

    @Override
    public Object[] getParam() {
        // lastId comes from the base list and is sent alongside page and size, matching the
        // BY_LAST_ID page type above.
        return new Object[]{"cardCode", commomUtil.getUserInfo().getCardCode(), "page", page, "size", pageSize, "paginationType", type,"lastId",lastId};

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
        ((BaseActivity) getActivity()).addReceivers("refreshColloctCoupon", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message handlerMsg) {
                ShopDetailModel shopModel=intent.getParcelableExtra("couponInfo");//获取的
                // A coupon that is still saved is moved to the top; one that is no longer saved is
                // dropped.
                if(shopModel.isCollectState()){//如果收藏状态为true  则 没有变化  false  是说明取消收藏了
                    mData.remove(shopModel);
                    adapter.add(0,shopModel);
                }else{//如果收藏状态为false  说明  是取消收藏
                    adapter.remove(shopModel);
                    // E.g. with a page size of 20, dropping one of 20 rows leaves 19 and triggers
                    // a reload.
                    if(mData.size()<pageSize){
                        getThreadType(0, true);
                    }
                }
            }
        });
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more and pull-to-refresh pass different first arguments to getThreadType: 2
                // and 1 respectively.
                getThreadType(2, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getThreadType(1, true);

            }
        });
    }

    public void refresh() {
        getThreadType(0, false);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // Passes the page size as the selection cap, so at most one page's worth of rows can be
        // ticked at once.
        adapter=new CollectionCouponAdapter(getActivity(),mData,checkList,getPageSize());
        return adapter;
    }

    @Override
    public List<ShopDetailModel> getEditList() {
        return checkList;
    }

    @Override
    public void sendEditList() {
        unCollect();
    }
    protected void unCollect(){
        dialogDelete=commomUtil.showLoadDialog(dialogDelete);
        // Ids are joined with a trailing comma after each one, e.g. ids 3 and 7 become "3,7,".
        StringBuilder strIds=new StringBuilder();
        for (ShopDetailModel shopModel:checkList){
            strIds.append(shopModel.couponId+",");
        }
        // The loading dialog is attached to the handler so it is tied to this request.
        new HttpUtils().setUrl("http://mall.example:8080/app/api/collect/removeCouponCollect")
                .setParams("cardCode",getCardCode(),"idStr",strIds)
                .setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {
            @Override
            public void dealMessage(@NotNull Message msg) {
                showToast("已成功取消收藏");
                // After the success toast, rows still in checkList are removed and the selection
                // is cleared; a reload follows if fewer than a page remain.
                adapter.removeAll(checkList);
                checkList.clear();
                if(mData.size()<pageSize){
                    getThreadType(0, true);
                }
            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void hasError() {

            }
        }.setDialog(dialogDelete));
    }

    public void delete(){
        dialogDelte=commomUtil.showLoadDialog(dialogDelte);
    }

    @Override
    public void openEdit(boolean isOpenEdit) {
        // Every ticked model is reset before the list is cleared, so no stale tick is drawn after
        // the rebind.
        for (ShopDetailModel model : checkList) {
            model.setCheck(false);
        }
        checkList.clear();
        ((IEditEvent)adapter).openEdit(isOpenEdit);
    }
}
