/*
 * Binds each EventModel to an event list row. A row shows the name, an image loaded from a URL, a
 * reformatted date range and a running or ended badge. Tapping a row hands the event to CommomUtil
 * to open it.
 */
package com.soltedor.org.event;

import android.content.Context;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.event.model.EventModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListEventAdapter extends SuperAdapter<EventModel> {
    /**
     * sdf reads the dashed dates from the model, and sdf2 writes the dotted form for display. One
     * pair of instances is shared by every row this adapter binds.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");

    public ListEventAdapter(Context context, List<EventModel> items) {
        super(context, items, R.layout.item_event);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final EventModel item) {
        helper.setText(R.id.eventName, item.getProName());
        helper.setImageByUrl(R.id.eventImg, item.getImgUrl());
        try {
            // Both dates must parse. Text shaped like yyyy-MM-dd becomes yyyy.MM.dd for each date,
            // and the two are joined by a long dash.
            Date startDate = sdf.parse(item.getStartTime());
            Date endDate = sdf.parse(item.getEndTime());
            helper.setText(R.id.eventTime, sdf2.format(startDate) + "——" + sdf2.format(endDate));
        } catch (ParseException e) {
            // If either date fails to parse, the row shows no time at all rather than half a
            // range.
            helper.setText(R.id.eventTime, "");
            e.printStackTrace();
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommomUtil.getIns().goByEvent(getContext(), item);
            }
        });
        // The badge image follows the model's running flag and is set on every bind, so a recycled
        // row never keeps the previous event's badge.
        if (item.isRunning())
            helper.setImageResource(R.id.eventNow, R.mipmap.event_now);
        else
            helper.setImageResource(R.id.eventNow, R.mipmap.event_off);
    }
}
