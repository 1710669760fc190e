/*
 * Shows the user's messages as a paged list fetched by last-ID paging, and lets the user pick
 * messages in an edit mode and delete them with one request. The title's right button drives the
 * flow: the first tap opens edit mode, and the second tap sends the selection before closing it.
 * The selection lives in checkList, which is handed to the adapter and is also what getEditList
 * returns. A successful delete removes the rows locally and reloads if the page has run short, and
 * a "refreshMessageActivity" broadcast also reloads the list.
 */
package com.soltedor.org.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.NewBaseListActivity;
import com.soltedor.org.base.refresh.interfaceclass.IEditEvent;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.message.adapter.MessageAdapter;
import com.soltedor.org.message.model.MessageModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我的消息
 */
public class MessageActivity extends NewBaseListActivity<MessageModel> implements IEditEvent<MessageModel> {


    @Override
    public String getUrl() {
        return "http://mall.example:8080/shop/api/note/getNoteList";
    }

    /**
     * Paging by last ID pairs with getParam, which sends lastId as the cursor instead of a page
     * number.
     */
    @Override
    public PageType getPageType() {
        return PageType.BY_LAST_ID;
    }

    @Override
    public Object[] getParam() {
        // The array is read as alternating name/value pairs, so every key must be followed by its
        // value. cardCode, lastId and pageSize come from the base list class.
        return new Object[]{
                "cardCode", cardCode,
                "paginationType", 1,
                "firstId", lastId,
                "size", pageSize,
        };
    }

    @Override
    protected Class getObjClz() {
        return MessageModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        StatusBarCompat.compat(this);
        titleLayout.setDefault("我的消息");
        // One button serves as both toggle and confirm: its label shows "确定" while edit mode is
        // open and "删除" otherwise.
        titleLayout.initRightButton1("删除", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is sent before openEdit(false) runs, because openEdit clears checkList.
                // Swapping the order would always send an empty selection.
                if (isOpenEdit) {
                    titleLayout.title_right_button1.setText("删除");
                    if (getEditList().size() > 0) {
                        sendEditList();
                    }
                } else {
                    titleLayout.title_right_button1.setText("确定");
                }
                isOpenEdit = !isOpenEdit;
                openEdit(isOpenEdit);
            }
        });
        // Pull-to-refresh and load-more call getThreadType with different codes (1 and 2). Both
        // pass true.
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getThreadType(2, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getThreadType(1, true);
            }
        });
    }


    @Override
    protected SuperAdapter<MessageModel> getListAdapter() {
        // The adapter gets the same checkList instance that getEditList returns, so the activity
        // and the adapter share one selection list.
        return new MessageAdapter(baseContext, mData, checkList, getPageSize());
    }

    boolean isOpenEdit = false;
    ArrayList<MessageModel> checkList = new ArrayList<>();

    Dialog dialogDelete;

    @Override
    public List<MessageModel> getEditList() {
        return checkList;
    }

    @Override
    public void sendEditList() {
        unCollect();
    }

    protected void unCollect() {
        dialogDelete = commomUtil.showLoadDialog(dialogDelete);
        List<Integer> list = new ArrayList<>();
        // Snapshot taken before the request, so the rows removed on success are the ones sent,
        // even though openEdit clears checkList right after this call returns.
        final List<MessageModel> checked = new ArrayList<>(checkList);
        for (MessageModel shopModel : checkList) {
            list.add(shopModel.getNoteId());
        }
        new HttpUtils()
                .setUrl("http://mall.example:8080/shop/api/note/delNote")
                .setParams(
                        "cardCode", cardCode,
                        "ids", list,
                        "id", 1
                )
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                    }

                    @Override
                    public void hasNoData() {
                    }

                    @Override
                    public void dealMessage(@NotNull Message msg) {
                        showToast("删除成功");
                        adapter.removeAll(checked);
                        checkList.clear();
                        // Refills a short page. For example, with pageSize 10 and 10 rows shown,
                        // deleting 2 leaves 8 < 10 and triggers a reload with code 0.
                        if (mData.size() < pageSize) {
                            getThreadType(0, true);
                        }
                    }
                }.setDialog(dialogDelete));
    }

    @Override
    public void openEdit(boolean open) {
        // Unchecks each model before the list is cleared, so the rows don't show as still selected
        // the next time edit mode opens.
        for (MessageModel model : checkList) {
            model.setCheck(false);
        }
        checkList.clear();
        ((IEditEvent) adapter).openEdit(open);
    }


    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // An outside "refreshMessageActivity" broadcast reloads the list with code 0, passing
        // false where the other reloads in this class pass true.
        addReceivers("refreshMessageActivity", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                getThreadType(0, false);
            }
        });
    }
}
