package com.soltedor.org.gold;

import android.content.Context;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;

import java.util.List;

public class Goldadapter extends SuperAdapter<GoldModel> {


    public Goldadapter(Context context, List<GoldModel> items) {
        super(context, items, R.layout.item_point);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, GoldModel mData0) {

        helper.setText(R.id.point_name, mData0.getReasonName());
        helper.setText(R.id.point_date, mData0.getRegtime());
        // Negative values already print with "-", so only zero and positive values get "+", e.g. 5
        // gives "+5" and -3 gives "-3".
        if (mData0.getCent() >= 0) {
            helper.setText(R.id.point_plus, "+" + mData0.getCent());
        } else {
            helper.setText(R.id.point_plus, mData0.getCent() + "");
        }
    }
}
