/*
 * Binds one row of the unlocked list. It uses the same row layout as the not-reached adapter, but
 * shows the unlocked image and a visible date.
 */
package com.soltedor.org.achievement.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.soltedor.org.R;
import com.soltedor.org.achievement.model.ReachedModel;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * type:已解锁的适配
 */
public class ReachedAdapter  extends SuperAdapter<ReachedModel> {
    ProgressBar progressBar;
    public ReachedAdapter(Context context, List<ReachedModel> items) {
        // Uses the same item_notreached layout as NotReachedAdapter, so both lists share the same
        // view ids.
        super(context, items, R.layout.item_notreached);
    }

    /**
     * The same pattern is used to parse and to format. A timestamp that has a time of day after
     * the date is read only up to the date, so only the date part is shown.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ReachedModel item) {
        progressBar = (ProgressBar)holder.findViewById(R.id.notreached_progressBar);
        // Zeroed first because rows are reused and incrementProgressBy adds to whatever the bar
        // already shows.
        progressBar.setProgress(0);
        // Only items with status 1 get their fields set here.
        if(item.getStatus()==1){
            progressBar.setMax((int)item.getTargetValue());
            progressBar.incrementProgressBy((int)item.getCurrentValue());
            holder.setText(R.id.reached_name, item.getAchName());
            double num=item.getTargetPre()*100;
            holder.setText(R.id.reached_num, (int)num+"%");
            holder.setText(R.id.reached_cont, item.getAchDesc());
            holder.setVisibility(R.id.reached_time, View.VISIBLE);
            holder.setBackgroundResource(R.id.reached_image, R.mipmap.item_reached);
            // If updateTime does not start with a yyyy-MM-dd date, parse throws. The time text is
            // then left as it was and only the stack trace is printed.
            try {
                Date date=sdf.parse(item.getUpdateTime());
                holder.setText(R.id.reached_time, sdf.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
