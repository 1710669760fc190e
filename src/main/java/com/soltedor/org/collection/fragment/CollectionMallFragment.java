/*
 * Shows the user's collected events as a paged list with pull-to-refresh and load-more, and keeps
 * it in step through a "refreshColloctEvent" broadcast. The ticked rows live in checkList, which
 * is shared with CollectionEventAdapter, so the adapter and the bulk actions here work on the same
 * selection. After any removal, a list shorter than one page asks the base class for another load.
 */
package com.soltedor.org.collection.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.refresh.NewBaseListFragment;
import com.soltedor.org.base.refresh.interfaceclass.IEditEvent;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.collection.adpter.CollectionEventAdapter;
import com.soltedor.org.event.model.EventModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class CollectionMallFragment extends NewBaseListFragment<EventModel> implements IEditEvent<EventModel> {
    Dialog dialogDelte;
    /**
     * Handed to the adapter by reference in getListAdapter, so it is only ever cleared, never
     * reassigned.
     */
    ArrayList<EventModel> checkList=new ArrayList<>();
    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public Object[] getParam() {
        // Page-number paging: the base class's page and pageSize are sent as "page" and "size".
        return new Object[]{"page", page, "size", pageSize};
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
        ((BaseActivity)getActivity()).addReceivers("refreshColloctEvent", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                EventModel eventModel=intent.getParcelableExtra("eventModel");
                // A collected event is removed first and then inserted at position 0, so one
                // already listed moves to the top instead of showing twice.
                if(eventModel.collectState) {
                    mData.remove(eventModel);
                    adapter.add(0,eventModel);
                }else {
                    adapter.remove(eventModel);
                    // With pageSize 10 and ten rows, uncollecting one leaves nine, so mode 0 is
                    // requested to fill the gap.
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
        return new CollectionEventAdapter(baseContext, mData, checkList, getPageSize());
    }

    @Override
    public List<EventModel> getEditList() {
        return checkList;
    }

    @Override
    public void sendEditList() {
        // Rows are dropped only from the local list here; no request is sent.
        adapter.removeAll(checkList);
        checkList.clear();
        if(mData.size()<pageSize)
            getThreadType(0,true);
    }

    public void delete(){
        dialogDelte=commomUtil.showLoadDialog(dialogDelte);
    }

    @Override
    public void openEdit(boolean isOpenEdit) {
        // Clearing each model's flag before emptying the list stops rows from reappearing as
        // ticked when edit mode opens again.
        for (EventModel model : checkList) {
            model.setCheck(false);
        }
        checkList.clear();
        ((IEditEvent)adapter).openEdit(isOpenEdit);
    }

}
