/*
 * Chooses a layout per item: non-null items use item_circle and null items use the default_empty
 * placeholder. getItemCount reports one row when the data is empty, so the placeholder can be
 * shown. onBind sets no views, so rows show only their layout's static content.
 */
package com.soltedor.org.rank.adapter;

import android.content.Context;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.IMulItemViewType;
import com.soltedor.org.base.refresh.superadapter.SimpleMulItemViewType;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.rank.model.RanKModel;

import java.util.List;

public class AllRankAdapter extends SuperAdapter<RanKModel> {

    public AllRankAdapter(Context context, List<RanKModel> items) {
        // No single layout id is given, because layouts come from offerMultiItemViewType per view
        // type.
        super(context, items, null);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, RanKModel item) {
    }

    @Override
    protected IMulItemViewType<RanKModel> offerMultiItemViewType() {
        return new  SimpleMulItemViewType<RanKModel>(){
            @Override
            public int getItemViewType(int position, RanKModel item) {

                // A null item maps to view type 1, and any other item maps to 0.
                return item==null?1:0;
            }
            @Override
            public int getLayoutId(int viewType) {
                // Any view type other than 0 falls through to the placeholder layout.
                switch (viewType){
                    case 0: return R.layout.item_circle;
                    default: return R.layout.default_empty;
                }
            }
        };
    }
    // An empty list still shows one item: the empty placeholder
    @Override
    public int getItemCount() {
        return getData().size()==0?1:super.getItemCount();
    }
}
