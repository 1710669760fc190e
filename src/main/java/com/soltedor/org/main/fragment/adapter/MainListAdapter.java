/*
 * Binds each EventModel into an item_event row. The row shows the name, an image loaded from its
 * URL, a start-to-end date label, a running or off status icon, and a tap handler that opens
 * CcWebActivity on the item's link. One SimpleDateFormat held by the adapter both parses the raw
 * start and end strings and formats them back for the label.
 */
package com.soltedor.org.main.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.event.model.EventModel;
import com.soltedor.org.web.CcWebActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainListAdapter extends SuperAdapter<EventModel> {


    /**
     * This pattern is used for parsing and for formatting, so the label is built from the parsed
     * Date rather than copied from the raw strings.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");

    public MainListAdapter(Context context, List<EventModel> items) {
        super(context, items, R.layout.item_event);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, final int layoutPosition, final EventModel item) {
        helper.setText(R.id.eventName, item.getProName());
        helper.setImageByUrl(R.id.eventImg, item.getImgUrl());
        try {
            Date date = sdf.parse(item.getStartTime());
            Date date2 = sdf.parse(item.getEndTime());

            // Each date is formatted back, its dashes are turned into dots, and the two results
            // are joined with a double dash.
            helper.setText(R.id.eventTime, sdf.format(date).replace("-", ".") + "——" + sdf.format(date2).replace("-", "."));
        } catch (ParseException e) {
            // Blanking the label when either date fails to parse keeps a reused row from showing
            // the previous item's range.
            helper.setText(R.id.eventTime, "");
            e.printStackTrace();
        }
        // The listener is set again on every bind and captures this item, so a recycled row opens
        // the link of the item it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CcWebActivity.class);
                intent.putExtra("title", item.getProName());
                intent.putExtra("url", item.getLinkUrl());
                getContext().startActivity(intent);
            }
        });
        if (item.isRunning()) {
            helper.setImageResource(R.id.eventNow, R.mipmap.event_now);
        } else {
            helper.setImageResource(R.id.eventNow, R.mipmap.event_off);
        }
    }
}
