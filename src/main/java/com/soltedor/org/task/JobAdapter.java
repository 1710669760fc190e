/*
 * Binds the mission list: each row shows its description, a points reward, and an action button
 * chosen by status. Rows are grouped by missionType, and getPositionForSection finds the first row
 * of a group so only that row shows the group title. Status 1 lets the user claim the reward
 * through getMissionGift. On success that marks the item claimed and broadcasts
 * "refershTaskActivity", which TaskActivity handles by reloading the list. Status 0 sends the user
 * to a screen picked by linkType, and any other status shows an inactive claimed label.
 */
package com.soltedor.org.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.SectionIndexer;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.coupon.MineCouponActivity;
import com.soltedor.org.mine.MineInformationActivity;
import com.soltedor.org.mine.SignActivity;
import com.soltedor.org.myfriend.MyFriendActivity;
import com.soltedor.org.park.ParkServiceActvity;
import com.soltedor.org.rank.MineRankingActivity2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JobAdapter extends SuperAdapter<JobsModel> implements SectionIndexer {
    /**
     * Load dialog reused across claim requests; showLoadDialog receives the previous one.
     */
    Dialog dialog = null;

    public JobAdapter(Context context, List<JobsModel> items) {
        super(context, items, R.layout.item_job);
    }

    public String getTitleByType(int type) {
        // Type 1 gets its own title; every other type falls through to the default title.
        switch (type) {
            case 1:
                return "新手任务";
            default:
                return "每日任务";
        }
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, final int layoutPosition, final JobsModel item) {
        int section = item.getMissionType();
        // A row shows the header only when it is the first row with its missionType. Rows of one
        // type must be adjacent, or later runs of that type get no header.
        if (layoutPosition == getPositionForSection(section)) {
            helper.setVisibility(R.id.item_task_text, View.VISIBLE);
            helper.setText(R.id.item_task_text, getTitleByType(item.getMissionType()));
        } else {
            helper.setVisibility(R.id.item_task_text, View.GONE);
        }
        helper.setText(R.id.item_task_name, item.getMissionDesc());
        // Reward text is "+", the points value, then the points label, e.g. centGift 20 gives
        // "+20积分".
        helper.setText(R.id.item_task_cont, "+" + item.getCentGift() + "积分");
        // default is written before case 0, but Java matches labels by value, and each branch ends
        // in break, so order has no effect.
        switch (item.getStatus()) {
            case 1:
                helper.setBackgroundResource(R.id.item_task_button, R.drawable.round_friend_plus);
                helper.setText(R.id.item_task_button, "可领奖");
                helper.setOnClickListener(R.id.item_task_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMissionGift(item);
                    }
                });
                break;
            default:
                helper.setBackgroundResource(R.id.item_task_button, R.drawable.round_friend_plus2);
                helper.setText(R.id.item_task_button, "已领取");
                // Clearing the listener stops a recycled view from keeping a claim or navigate
                // action from an earlier row.
                helper.setOnClickListener(R.id.item_task_button, null);
                break;
            case 0:
                helper.setBackgroundResource(R.id.item_task_button, R.drawable.round_friend_plus);
                helper.setText(R.id.item_task_button, "去完成");
                helper.setOnClickListener(R.id.item_task_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getContext() must be an Activity or the casts throw ClassCastException.
                        // Unlisted linkType values do nothing. Every case except 4 finishes the
                        // task screen, and case 4 plays a transition animation instead.
                        switch (item.getLinkType()) {
                            case 1:
                                // Cases 1, 3 and 8 only broadcast an action and finish; any screen
                                // change depends on the receivers of those actions.
                                getContext().sendBroadcast(new Intent("goMain"));
                                ((Activity) getContext()).finish();
                                break;
                            case 2:
                                getContext().startActivity(new Intent(getContext(), ParkServiceActvity.class));
                                ((Activity) getContext()).finish();
                                break;
                            case 3:
                                getContext().sendBroadcast(new Intent("goCircleMain"));
                                ((Activity) getContext()).finish();
                                break;
                            case 4:
                                getContext().startActivity(new Intent(getContext(), SignActivity.class));
                                ((Activity) getContext()).overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                                break;
                            case 5:
                                getContext().startActivity(new Intent(getContext(), MyFriendActivity.class));
                                ((Activity) getContext()).finish();
                                break;
                            case 6:
                                getContext().startActivity(new Intent(getContext(), MineInformationActivity.class));
                                ((Activity) getContext()).finish();
                                break;
                            case 7:
                                getContext().startActivity(new Intent(getContext(), MineCouponActivity.class));
                                ((Activity) getContext()).finish();
                                break;
                            case 8:
                                getContext().sendBroadcast(new Intent("goEventMain"));
                                ((Activity) getContext()).finish();
                                break;
                            case 9:
                                getContext().startActivity(new Intent(getContext(), MineRankingActivity2.class));
                                ((Activity) getContext()).finish();
                                break;
                        }
                    }
                });
                break;
        }
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so each bind costs up to getCount() steps; returns -1 when no
        // row has that type.
        for (int i = 0; i < getCount(); i++) {
            JobsModel mContent = getData().get(i);
            int sortStr = mContent.getMissionType();
            if (sortStr == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Always 0; only getPositionForSection carries real logic.
        return 0;
    }

    /**
     * 领取奖励
     */
    public void getMissionGift(final JobsModel jobsModel) {
        dialog = CommomUtil.getIns().showLoadDialog(dialog);
        // Posts the user's cardCode and the mission id; Flag mode means dealMessage runs only on a
        // success result with no list to parse.
        new HttpUtils()
                .setUrl("http://app.example:8080/api/achievement/getMissionGift")
                .setParams("cardCode", CommomUtil.getIns().getUserInfoValue("cardCode"),
                        "id", jobsModel.getMissionId())
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {

                    @Override
                    public void hasError() {
                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(@NotNull Message msg) {
                        CommomUtil.getIns().showToast("领取成功");
                        // Setting status 2 moves the row into the default branch on its next bind.
                        jobsModel.setStatus(2);
                        // TaskActivity listens for this action and reloads the list from the
                        // server.
                        getContext().sendBroadcast(new Intent("refershTaskActivity"));
                    }
                }.setDialog(dialog));
    }
}
