/*
 * Lists the user's saved events page by page and removes saved events in bulk from the edit mode
 * driven by the hosting activity. checkList is given to the adapter, which fills it with the rows
 * the user ticks, and unCollect reads the same list to build the request. Event changes made
 * elsewhere arrive through the "refreshColloctEvent" broadcast and update the list in place.
 * Whenever the list drops below one page, the fragment reloads it.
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
import com.soltedor.org.collection.adpter.CollectionEventAdapter;
import com.soltedor.org.event.model.EventModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** 活动中的收藏*/
public class CollectionEventFragment extends NewBaseListFragment<EventModel> implements IEditEvent<EventModel> {


    @Override
    public String getUrl() {
        return "http://mall.example:8080/app/api/activity/getCollectPromotion";
    }

    @Override
    public Object[] getParam() {
        // The base list's lastId is sent under the key "firstId", with a fixed paginationType of
        // 1.
        return new Object[]{"cardCode", getCardCode(), "paginationType", 1,"firstId",lastId,"size",pageSize};
    }

    @Override
    public PageType getPageType() {
        return PageType.BY_LAST_ID;
    }

    @Override
    protected Class getObjClz() {
        return EventModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    protected void initOtherView() {
        ((BaseActivity) getActivity()).addReceivers("refreshColloctEvent", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message handlerMsg) {
                EventModel eventModel=intent.getParcelableExtra("eventModel");//获取的
                // A still-saved event is moved to the top of the list; an event that is no longer
                // saved is removed.
                if(eventModel.collectState){//如果收藏状态为true  则 没有变化  false  是说明取消收藏了
                    mData.remove(eventModel);
                    adapter.add(0,eventModel);
                }else{//如果收藏状态为false  说明  是取消收藏
                    adapter.remove(eventModel);
                    // E.g. with a page size of 20, removing one of 20 rows leaves 19 and triggers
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
                // Load-more and pull-to-refresh pass 2 and 1 respectively to getThreadType.
                getThreadType(2,true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getThreadType(1,true);
            }
        });
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // checkList goes to the adapter as its selection list, and the page size serves as the
        // selection cap.
        return new CollectionEventAdapter(baseContext,mData,checkList,getPageSize());
    }

    /**
     * Filled by the adapter as rows are ticked and read by unCollect and openEdit.
     */
    ArrayList<EventModel> checkList=new ArrayList<>();
    @Override
    public List<EventModel> getEditList() {
        return checkList;
    }

    @Override
    public void sendEditList() {
        unCollect();
    }
    Dialog dialogDelete;
    protected void unCollect(){
        dialogDelete=commomUtil.showLoadDialog(dialogDelete);
        StringBuilder strIds=new StringBuilder();
        // Each event's proId is followed by a comma, e.g. ids 5 and 9 become "5,9,".
        for (EventModel shopModel:checkList){
            strIds.append(shopModel.getProId()+",");
        }
        // The loading dialog shown above is attached to the handler for this request.
        new HttpUtils().setUrl("http://mall.example:8080/app/api/collect/removePromotionCollect")
                .setParams("cardCode",getCardCode(),"idStr",strIds)
                .setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {
            @Override
            public void dealMessage(@NotNull Message msg) {
                showToast("已成功取消收藏");
                // After the toast, rows still in checkList are removed and the selection is
                // cleared; a reload follows if fewer than a page remain.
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
    @Override
    public void openEdit(boolean isOpenEdit) {
        // Ticks are reset before the list is cleared, so the rebind in openEdit draws every row
        // unticked.
        for (EventModel model : checkList) {
            model.setCheck(false);
        }
        checkList.clear();
        ((IEditEvent)adapter).openEdit(isOpenEdit);
    }
}
