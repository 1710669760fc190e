/*
 * Binds the topics of one circle to item_circle_topic rows and handles likes on them. Each row
 * shows the author, time, text, avatar, an image grid and the like and comment counts. The like
 * icon switches between two drawables that the constructor prepares once. Tapping the row or the
 * comment count opens TopicDetailActivity with the circle, the topic and its id; the two taps
 * differ only in the inputState flag. Tapping the like count of a topic not yet liked calls
 * support, which posts the like and, on success, updates the TopicModel and broadcasts it as
 * "refreshTopic".
 */
package com.soltedor.org.circle.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.gridview.FeedGridView;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.circle.TopicDetailActivity;
import com.soltedor.org.circle.model.CirCleModel;
import com.soltedor.org.circle.model.TopicModel;

import java.util.List;

public class TopicAdapter extends SuperAdapter<TopicModel> {
    /**
     * Icon for a liked topic; the constructor sets its bounds.
     */
    Drawable supportDrawable1;
    /**
     * Icon for a topic not yet liked.
     */
    Drawable supportDrawable2;
    /**
     * The circle these topics belong to, forwarded to TopicDetailActivity on every row or comment
     * tap.
     */
    CirCleModel cirCleModel;
    /**
     * Loading dialog for the like request; each call hands the previous instance to showLoadDialog
     * and keeps what it returns.
     */
    Dialog dialogSuppport;

    public TopicAdapter(Context context, List<TopicModel> mData, CirCleModel cirCleModel) {
        super(context, mData, R.layout.item_circle_topic);
        this.cirCleModel = cirCleModel;

        supportDrawable2 = ContextCompat.getDrawable(context, R.mipmap.topic_support_no);
        supportDrawable1 = ContextCompat.getDrawable(context, R.mipmap.topic_support);

        // setCompoundDrawables draws each drawable within its existing bounds, so without bounds
        // at the intrinsic size the icon would not appear.
        supportDrawable2.setBounds(0, 0, supportDrawable2.getIntrinsicWidth(), supportDrawable2.getIntrinsicHeight());//此为必须写的
        supportDrawable1.setBounds(0, 0, supportDrawable1.getIntrinsicWidth(), supportDrawable1.getIntrinsicHeight());
    }

    @Override
    public void onBind(SuperViewHolder itemView, int viewType, int layoutPosition, final TopicModel item) {
        // Only the last row shows the bottom view: with 5 topics, position 4 shows it and 0–3 hide
        // it; the else branch clears it on recycled rows.
        if (layoutPosition == getData().size() - 1) {
            itemView.setViewVisible(R.id.bottom, View.VISIBLE);
        } else {
            itemView.setViewVisible(R.id.bottom, View.GONE);
        }
        itemView.setText(R.id.name, item.getUserName());
        itemView.setText(R.id.getTime, item.getGetTime());
        itemView.setText(R.id.topicText, item.getTopicText());

        itemView.setImageByUrl(R.id.head, item.getUserHead());

        FeedGridView feedGridView = (FeedGridView) itemView.getView(R.id.gv_photo);
        feedGridView.setPhotoAdapter(item.getImageUrls(), CommomUtil.getIns(), 3);

        TextView support = (TextView) itemView.getView(R.id.support);
        if (item.isSupport()) {
            // Only the left drawable changes; the top, right and bottom drawables are read back
            // from the view and passed on unchanged.
            support.setCompoundDrawables(supportDrawable1, support.getCompoundDrawables()[1],
                    support.getCompoundDrawables()[2], support.getCompoundDrawables()[3]);
        } else {
            support.setCompoundDrawables(supportDrawable2, support.getCompoundDrawables()[1],
                    support.getCompoundDrawables()[2], support.getCompoundDrawables()[3]);
        }
        // Appending "" turns the count into a String; a bare int passed to setText would be
        // treated as a string resource id.
        support.setText(item.getSupportCount() + "");

        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on a liked topic are ignored, so once a successful like sets isSupport,
                // taps on this row make no further request.
                if (!item.isSupport()) {
                    support(item);
                }
            }
        });
        itemView.setText(R.id.comment, item.getCommentCount() + "");
        itemView.getView(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment-count tap sends inputState true, while the whole-row tap below sends
                // false; otherwise the extras are identical.
                getContext().startActivity(new Intent(getContext(), TopicDetailActivity.class)
                        .putExtra("cirCleModel", cirCleModel)
                        .putExtra("topicModel", item)
                        .putExtra("topicId", item.getTopicId())
                        .putExtra("inputState", true));
            }
        });

        itemView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), TopicDetailActivity.class)
                        .putExtra("cirCleModel", cirCleModel)
                        .putExtra("topicModel", item)
                        .putExtra("topicId", item.getTopicId())
                        .putExtra("inputState", false));
            }
        });

        itemView.setOnClickListener(R.id.head, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommomUtil.getIns().gotoFriendInfo(item.memberId);

            }
        });
    }

    private void support(final TopicModel topicModel) {

        // The loading dialog is shown before the request, and the same instance is attached to the
        // handler through setDialog.
        dialogSuppport = CommomUtil.getIns().showLoadDialog(dialogSuppport);
        new HttpUtils().setUrl("http://mall.example:8080/app/api/support/addTopicSupport")
                .setParams("id", topicModel.getTopicId(),
                        "cardCode", CommomUtil.getIns().getUserInfoValue("cardCode"))
                .setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {
            @Override
            public void dealMessage(Message msg) {
                CommomUtil.getIns().showToast("成功点赞");
                // Runs only on success: the count goes up by one locally (12 becomes 13) and the
                // flag is set, so the click guard in onBind skips later taps.
                topicModel.setSupportCount(topicModel.getSupportCount() + 1);
                topicModel.setSupport(true);
                // The updated model goes out in a "refreshTopic" broadcast to any receiver
                // registered for that action.
                getContext().sendBroadcast(new Intent("refreshTopic").putExtra("topicModel", topicModel));
            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void hasError() {

            }
        }.setDialog(dialogSuppport));
    }


}
