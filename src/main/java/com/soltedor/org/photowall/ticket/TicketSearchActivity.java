/*
 * Tag picker built on BaseSearchListActivity. It lists recommended tags, or tags matching the
 * typed text, and a chosen tag goes back to PublishActivity as a "refreshTicket" broadcast
 * carrying ticketName, after which the screen closes. The code field selects the request that
 * setParam builds; getData and filterData set it and reset page to 1 before calling getThreadType.
 * After each list update, updateList offers the typed text itself as a new tag when no loaded
 * label matches it exactly.
 */
package com.soltedor.org.photowall.ticket;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.photowall.model.TicketModel;
import com.soltedor.org.search.BaseSearchListActivity;

import java.util.List;

public class TicketSearchActivity extends BaseSearchListActivity<TicketModel> {
    int code=0;//0为默认查询 1为输入查询
    @Override
    protected Class<TicketModel> initObject() {
        return TicketModel.class;
    }

    @Override
    protected void setListView() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        // Each page holds up to 100 labels, and the length filter caps typed tags at 12
        // characters.
        pageSize=100;
        search.setHint("输入标签名称搜索");
        InputFilter[] filters = {new InputFilter.LengthFilter(12)};
        search.setFilters(filters);
    }

    @Override
    public void getData() {
        super.getData();
        page=1;
        // Opening the screen always starts in recommendation mode from page 1.
        code=0;
        getThreadType(0,true);
    }

    @Override
    protected CcBaseAdapter setListViewAdapter() {
        adapter=new TicketAdapter(baseContext,commomUtil);
        return adapter;
    }

    @Override
    protected String setParam() {
        String params="";
        // Code 0 builds getRcmdLable, and code 1 builds getSearchLable with the HTML-encoded
        // editStr. Any other code returns an empty string.
        switch (code){
            case 0:
                params="<opType>getRcmdLable</opType><userId>" + userId + "</userId><page>"+page+"</page>" +
                        "<size>"+pageSize+"</size>";
                break;
            case 1:
                params="<opType>getSearchLable</opType><userId>" + userId + "</userId><str>"+TextUtils.htmlEncode(editStr)+"</str>" +
                        "<page>"+page+"</page><size>"+pageSize+"</size>";
                break;
        }
        return params;
    }

    class TicketAdapter extends CcBaseAdapter<TicketModel>{

        public TicketAdapter(Context context, CommomUtil commomUtil) {
            super(context, R.layout.item_text_defaut, commomUtil);
        }

        @Override
        public void convert(CcViewHolder helper, final TicketModel item) {
            helper.setText(R.id.default_text, item.getLableName());
            // Tapping a row broadcasts the label and closes the picker. PublishActivity's receiver
            // wraps it in '#' and skips duplicates.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("refreshTicket");
                    intent.putExtra("ticketName", item.getLableName());
                    mContext.sendBroadcast(intent);
                    finish();
                }
            });

        }
    }
    //搜索是否存在
    public boolean isExitTicket(String ticketStr){
        // The match is exact and case-sensitive, and it only checks labels currently held by the
        // adapter, not every label on the server.
        boolean isExit=false;
        for(TicketModel model: (List<TicketModel>) adapter.getList()){
            if(model.getLableName().equals(ticketStr)){
                isExit=true;
                break;
            }
        }
        return isExit;
    }
    @Override
    protected void filterData(String str) {
        // Input containing '#' is rejected because PublishActivity wraps tags in '#' and removes
        // every '#' when sending. The box is restored to the last accepted editStr.
        if(str.contains("#")){
            showToast("含有非法字符!");
            search.setText(editStr);
        }else{
            editStr=str;
            // Empty input hides the add prompt and the empty-state image and returns to
            // recommendations. Non-empty input switches to search, and both paths restart at page
            // 1.
            if(!CcStringUtil.checkNotEmpty(str)){
                text_title.setVisibility(View.GONE);
                img_none.setVisibility(View.GONE);
                page=1;
                code=0;
            }else{
                page=1;
                code=1;
            }
            getThreadType(0,false);
        }
    }

    @Override
    protected void updateList(Object object, String error) {
        super.updateList(object, error);
        // This check runs after super.updateList has handled the result. For example, typing "sea"
        // with no exact "sea" in the list shows "点击添加标签: sea", and tapping it broadcasts the raw
        // text.
        if(CcStringUtil.checkNotEmpty(editStr)&&!isExitTicket(editStr)){
            text_title.setVisibility(View.VISIBLE);
            text_title.setText("点击添加标签: "+editStr);
            text_title.getPaint().setFakeBoldText(true);
            text_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("refreshTicket");
                    intent.putExtra("ticketName", editStr);
                    sendBroadcast(intent);
                    finish();
                }
            });
        }else{
            text_title.setVisibility(View.GONE);
        }
    }
}
