/*
 * Wraps one inflated row view for BaseRecyclerAdapter and adds nothing to the base holder.
 */
package com.soltedor.org.base.refresh.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * BaseRecyclerAdapter 的行
 */
public class SmartViewHolder extends RecyclerView.ViewHolder {

    public SmartViewHolder(View itemView) {
        super(itemView);
    }
}
