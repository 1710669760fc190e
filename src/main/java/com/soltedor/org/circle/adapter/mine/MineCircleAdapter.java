/*
 * Lists the current user's circles, with rows and click behaviour matching the plain circle list,
 * plus an empty state. The view-type callback maps a null item to type 1 and the default_empty
 * layout, and a real circle to type 0 and item_circle. getItemCount reports one row when the data
 * is empty. The empty row's button broadcasts "goCircleMain" and finishes the hosting activity.
 * getLastId returns the id of the last circle in the list.
 */
package com.soltedor.org.circle.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CirCleApplication;
import com.soltedor.org.base.refresh.superadapter.IMulItemViewType;
import com.soltedor.org.base.refresh.superadapter.SimpleMulItemViewType;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.circle.CircleDetailActivity;
import com.soltedor.org.circle.model.CirCleModel;

import java.util.List;

public class MineCircleAdapter extends SuperAdapter<CirCleModel> {

    @Override
    protected IMulItemViewType<CirCleModel> offerMultiItemViewType() {
        return new SimpleMulItemViewType<CirCleModel>() {
            @Override
            public int getItemViewType(int position, CirCleModel commentModel) {
                // A null item gets the empty-state type; every other item uses the regular circle
                // row.
                return commentModel == null ? 1 : 0;
            }

            @Override
            public int getLayoutId(int viewType) {
                switch (viewType) {
                    case 0:
                        return R.layout.item_circle;
                    default:
                        return R.layout.default_empty;
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one row so the empty layout can appear; otherwise the base
        // count is used.
        return getData().size() == 0 ? 1 : super.getItemCount();
    }


    public MineCircleAdapter(Context context, List<CirCleModel> items) {
        // No fixed layout is passed here; getLayoutId above picks the layout for each view type.
        super(context, items, null);
    }

    @Override
    public void onBind(SuperViewHolder itemView, int viewType, int layoutPosition, final CirCleModel item) {
        if (viewType == 1) {
            itemView.setVisibility(R.id.def_btn, View.VISIBLE);
            itemView.setButtonText(R.id.def_btn, "去看看");//"去看看"
            itemView.setOnClickListener(R.id.def_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After the broadcast, the context is cast to Activity to finish it, so this
                    // adapter must be built with an activity context or the tap throws
                    // ClassCastException.
                    getContext().sendBroadcast(new Intent("goCircleMain"));
                    ((Activity) getContext()).finish();
                }
            });
        } else {
            TextView name = (TextView) itemView.getView(R.id.name);
            name.setTypeface(CirCleApplication.getIns().typeface);

            name.setText(item.getName());
            itemView.setText(R.id.topicCount, "总话题" + item.getTopicCount());
            itemView.setText(R.id.personCount, "圈宝" + item.getPersonCount());
            itemView.setText(R.id.hotCount, "热度" + item.getHotCount());
            itemView.setImageByUrl(R.id.logo, item.getLogo());

            ImageView logo = (ImageView) itemView.getView(R.id.logo);
            // Same tint as the plain circle list but with a different alpha byte, so the overlay
            // here is slightly more opaque.
            logo.setColorFilter(Color.parseColor(("#80000000")));//设置蒙层颜色及透明度


            itemView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().startActivity(new Intent(getContext(), CircleDetailActivity.class)
                            .putExtra("cirCleModel", item));
                }
            });
        }
    }

    @Override
    public String getLastId() {
        // Returns "0" for an empty list, otherwise the id of the last circle; with circles a, b
        // and c it returns c's id.
        return mData.size() == 0 ? "0" : mData.get(mData.size() - 1).getId();
    }
}
