/*
 * Shows point records, one item_point row each, with the reason name, the registration time text
 * and a signed point amount.
 */
package com.soltedor.org.mine.adapter;

import android.content.Context;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.mine.mode.PointModel;

import java.util.List;

public class PointAdapter extends SuperAdapter<PointModel> {

    public PointAdapter(Context context, List<PointModel> items) {
        super(context, items, R.layout.item_point);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, PointModel item) {
        helper.setText(R.id.point_name,item.getReasonName());
        helper.setText(R.id.point_date,item.getRegtime());
        // getCent is text, so it is parsed only to choose the sign prefix: "5" shows "+5", "0"
        // shows "+0", and "-3" shows unchanged; text that is not an integer makes parseInt throw
        // NumberFormatException out of onBind.
        if (Integer.parseInt(item.getCent())>=0) {
            helper.setText(R.id.point_plus,"+"+item.getCent());
        }else {
            helper.setText(R.id.point_plus,item.getCent());
        }

    }
}
