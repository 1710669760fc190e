/*
 * Shows a topic's comments in the item_circle_topic row layout, filling in the author name, time,
 * text and avatar, and hiding that layout's topic_bottom bar. The list still reports one row when
 * it is empty. A null item switches the row to the no_img placeholder instead of the details.
 * Tapping the avatar passes the commenter's memberId to CommomUtil's gotoFriendInfo.
 */
package com.soltedor.org.circle.adapter;

import android.content.Context;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.circle.model.CommentModel;

import java.util.List;

public class CommentAdapter extends SuperAdapter<CommentModel> {

    public CommentAdapter(Context context, List<CommentModel> mData) {
        super(context, mData, R.layout.item_circle_topic);
    }

    @Override
    public int getCount() {
        // An empty list still yields a count of 1, so one row exists for the placeholder;
        // otherwise the count equals the list size, e.g. 4 comments give 4.
        return getData().size() == 0 ? 1 : getData().size();
    }

    @Override
    public void onBind(SuperViewHolder itemView, int viewType, int layoutPosition, final CommentModel item) {
        // Both branches set both visibilities because recycled rows can keep the state of a
        // previous bind.
        if (item == null) {
            itemView.setViewVisible(R.id.no_img, View.VISIBLE);
            itemView.setViewVisible(R.id.item_detail, View.GONE);

        } else {
            itemView.setViewVisible(R.id.item_detail, View.VISIBLE);
            itemView.setViewVisible(R.id.no_img, View.GONE);
            itemView.setViewVisible(R.id.topic_bottom, View.GONE);

            itemView.setText(R.id.name, item.getUserName());
            itemView.setText(R.id.getTime, item.getRegTime());
            itemView.setText(R.id.topicText, item.getContent());

            itemView.setImageByUrl(R.id.head, item.getUserHead());

            itemView.setOnClickListener(R.id.head, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommomUtil.getIns().gotoFriendInfo(item.memberId);

                }
            });
        }

    }


}
