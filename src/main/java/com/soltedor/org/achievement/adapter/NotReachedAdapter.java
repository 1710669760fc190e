/*
 * Binds one row of the not-yet-unlocked list: progress bar, name, whole-number percentage and
 * description, with the time hidden and the locked image set.
 */
package com.soltedor.org.achievement.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.soltedor.org.R;
import com.soltedor.org.achievement.model.NotReachedModel;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;

import java.util.List;

/**
 * type:未解锁适配
 */
public class NotReachedAdapter  extends SuperAdapter<NotReachedModel> {
    ProgressBar progressBar;
    public NotReachedAdapter(Context context, List<NotReachedModel> items) {
        super(context, items, R.layout.item_notreached);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, NotReachedModel item) {
        progressBar = (ProgressBar)holder.findViewById(R.id.notreached_progressBar);
        // Rows are reused and incrementProgressBy adds to the current value, so the bar is zeroed
        // first.
        progressBar.setProgress(0);
        // Only items with status 0 get their fields set here.
        if(item.getStatus()==0){
            // The double target is truncated, so 10.9 becomes a maximum of 10.
            progressBar.setMax((int)item.getTargetValue());
            progressBar.incrementProgressBy((int)item.getCurrentValue());
            holder.setText(R.id.reached_name, item.getAchName());
            // Scales the ratio to a percent and truncates it: 0.456 gives 45.6, which is shown as
            // "45%".
            double num=item.getTargetPre()*100;
            holder.setText(R.id.reached_num, (int)num+"%");
            holder.setText(R.id.reached_cont, item.getAchDesc());
            holder.setText(R.id.reached_time, item.getUpdateTime());
            holder.setVisibility(R.id.reached_time,View.GONE);
            holder.setBackgroundResource(R.id.reached_image, R.mipmap.item_notreached);
        }
    }
}
