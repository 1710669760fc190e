/*
 * Binds each circle in the list to an item_circle row. The row shows the name in the application's
 * shared typeface, three labelled counts, and a logo loaded by URL under a colour filter. Tapping
 * the row opens CircleDetailActivity with the circle passed as the "cirCleModel" extra.
 * SuperAdapter supplies the view holder and calls onBind once for each bound row.
 */
package com.soltedor.org.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.CirCleApplication;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.circle.CircleDetailActivity;
import com.soltedor.org.circle.model.CirCleModel;

import java.util.List;

public class CircleAdapter extends SuperAdapter<CirCleModel> {

    public CircleAdapter(Context context, List<CirCleModel> items) {
        super(context, items, R.layout.item_circle);
    }

    @Override
    public void onBind(SuperViewHolder itemView, int viewType, int layoutPosition, final CirCleModel item) {

        TextView name = (TextView) itemView.getView(R.id.name);
        name.setTypeface(CirCleApplication.getIns().typeface);

        name.setText(item.getName());
        itemView.setText(R.id.topicCount, "总话题" + item.getTopicCount());
        itemView.setText(R.id.personCount, "圈宝" + item.getPersonCount());
        itemView.setText(R.id.hotCount, "热度" + item.getHotCount());
        itemView.setImageByUrl(R.id.logo, item.getLogo());

        ImageView logo = (ImageView) itemView.getView(R.id.logo);
        // Color.parseColor reads "#AARRGGBB", so the first two hex digits set how opaque the black
        // tint over the loaded logo is.
        logo.setColorFilter(Color.parseColor(("#70000000")));//设置蒙层颜色及透明度


        // item is final so the listener captures this row's circle, and each rebind of a recycled
        // row replaces the listener.
        itemView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), CircleDetailActivity.class)
                        .putExtra("cirCleModel", item));
            }
        });

    }


}
