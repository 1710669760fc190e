/*
 * Binds each record to item_selfpoint_record, filling the time, title, state text and reason, and
 * loading a thumbnail from the record's image URL. Tapping the thumbnail opens that image in a
 * full-screen viewer. The type passed in by the fragment decides whether the divider and reason
 * rows are forced visible.
 */
package com.soltedor.org.point.fragment;

import android.content.Context;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.point.model.SelefPointRecordModel;

import java.util.List;

public class ListSelfPointAdapter extends SuperAdapter<SelefPointRecordModel> {
    public ListSelfPointAdapter(Context context, List<SelefPointRecordModel> items,int type) {
        super(context, items, R.layout.item_selfpoint_record);
        this.type=type;
    }
    int type=0;
    @Override
    public void onBind(SuperViewHolder helper, int type1, int layoutPosition, final SelefPointRecordModel item) {
        helper.setText(R.id.time,item.getAddTime());
        helper.setText(R.id.title,item.getTitle());
        helper.setText(R.id.stateName,item.getStateInfo());

        // Any non-zero type (1 or -1 from the fragments) makes the divider and reason visible. For
        // type 0 they keep whatever visibility the layout gives them, and the reason text is still
        // set either way.
        if (type!=0){
            helper.setViewVisible(R.id.line,View.VISIBLE);
            helper.setViewVisible(R.id.reason,View.VISIBLE);
        }
        helper.setText(R.id.reason,item.getReason());
        helper.setImageByUrl(R.id.imageView,item.getImg());
        helper.setOnClickListener(R.id.imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-element array holding this record's image, with start
                // index 0.
                getContext().startActivity(CommomUtil.getIns().goHttpImageShow(new String[]{item.getImg()},0,false));
            }
        });
    }
}
