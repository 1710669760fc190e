/*
 * Adapts a list of ParkcouponModel items for SuperAdapter. The constructor passes the caller's
 * list and the item_parkcoupon row layout. onBind receives each row's holder, view type, position
 * and item, and sets no views.
 */
package com.soltedor.org.park.parkcoupon.adapter;

import android.content.Context;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.park.parkcoupon.model.ParkcouponModel;

import java.util.List;

/**
 * 已使用
 */
public class ParkcouponAlreadyAdapter  extends SuperAdapter<ParkcouponModel> {
    public ParkcouponAlreadyAdapter(Context context, List<ParkcouponModel> items) {
        super(context, items, R.layout.item_parkcoupon);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, ParkcouponModel item) {

    }
}
