/*
 * Lists the stores the user has collected, paged by the last loaded id instead of a page number,
 * with refresh, load-more and a "refreshColloct" broadcast that moves a newly collected store to
 * the top or drops an uncollected one. Rows ticked in edit mode gather in checkList, shared by
 * reference with CollectionShopAdapter. sendEditList turns the whole selection into one
 * removeStoreCollect request, and the rows are removed locally only when the server replies with
 * success. Whenever the list ends up shorter than one page, another load is requested.
 */
package com.soltedor.org.collection.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.interfaceclass.IEditEvent;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.collection.adpter.CollectionShopAdapter;
import com.soltedor.org.shop.model.ShopModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectionShopFragment extends NewBaseListFragment<ShopModel> implements IEditEvent<ShopModel> {

    int collectType = 0;
    Dialog dialogDelete;
    /**
     * Cleared rather than replaced, because the adapter holds this same instance.
     */
    ArrayList<ShopModel> checkList=new ArrayList<>();
    @Override
    public String getUrl() {
        return "http://mall.example:8080/app/api/store/getCollectStores";
    }

    @Override
    public PageType getPageType() {
        return PageType.BY_LAST_ID;
    }

    @Override
    public Object[] getParam() {
        // Sends lastId instead of a page number, matching BY_LAST_ID from getPageType, with
        // "paginationType" fixed at 1.
        return new Object[]{"cardCode", getCardCode(), "paginationType", 1,"lastId",lastId};
    }

    @Override
    public int getPageSize() {
        // Fifteen rows per load; this value is also handed to the adapter in getListAdapter.
        return 15;
    }

    @Override
    protected Class getObjClz() {
        return ShopModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        ((BaseActivity)getActivity()).addReceivers("refreshColloct", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                ShopModel shopModel=intent.getParcelableExtra("shopInfo");
                // Removing first and inserting at 0 keeps a store that is already listed from
                // appearing twice.
                if(shopModel.isCollect) {
                    mData.remove(shopModel);
                    adapter.add(0,shopModel);
                }else {
                    adapter.remove(shopModel);
                    // An uncollect that leaves fewer than a page of rows triggers mode 0 to load
                    // more.
                    if(mData.size()<pageSize){
                      getThreadType(0,true);
                    }
                }
            }
        });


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
        return new CollectionShopAdapter(baseContext, mData, checkList, getPageSize());
    }

    @Override
    public List<ShopModel> getEditList() {
        return checkList;
    }

    @Override
    public void sendEditList() {
       unCollect();
    }

    protected void unCollect() {
        dialogDelete = commomUtil.showLoadDialog(dialogDelete);
        // Each id is followed by a comma, so stores 3 and 7 produce "3,7," with a trailing comma.
        StringBuilder strIds = new StringBuilder();
        for (ShopModel shopModel : checkList) {
            strIds.append(shopModel.storeId + ",");
        }

        new HttpUtils().setUrl("http://mall.example:8080/app/api/collect/removeStoreCollect")
                .setParams("cardCode", getCardCode(),"idStr",strIds).setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {
            @Override
            public void dealMessage(@NotNull Message msg) {
                showToast("已成功取消收藏");
                // Local removal waits for the success reply; because hasNoData and hasError are
                // empty, the rows and their ticks stay as they were when the request fails.
                adapter.removeAll(checkList);
                checkList.clear();
                if(mData.size()<pageSize)
                  getThreadType(0,true);
            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void hasError() {

            }
        }.setDialog(dialogDelete));
    }

    @Override
    public void openEdit(boolean isOpenEdit) {
        // Unticking each model before clearing keeps stale selections out of the next edit
        // session.
        for (ShopModel model : checkList) {
            model.isCheck = false;
        }
        checkList.clear();
        ((IEditEvent)adapter).openEdit(isOpenEdit);
    }


}
