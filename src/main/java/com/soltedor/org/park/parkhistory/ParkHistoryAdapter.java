/*
 * Adapts ParkcouponModel items for SuperAdapter using the item_parkhistory row layout.
 * ParkHistoryActivity.getListAdapter builds it with that activity's mData. onBind receives each
 * row's holder, view type, position and item, and sets no views.
 */
package com.soltedor.org.park.parkhistory;

import android.content.Context;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.park.parkcoupon.model.ParkcouponModel;

import java.util.List;

/**
 * 停车历史
 */
public class ParkHistoryAdapter extends SuperAdapter<ParkcouponModel> {

    public ParkHistoryAdapter(Context context, List<ParkcouponModel> items) {
        super(context, items, R.layout.item_parkhistory);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, ParkcouponModel item) {

    }
}
