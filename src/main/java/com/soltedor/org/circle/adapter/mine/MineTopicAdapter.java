/*
 * Shows the current user's own topics, or one placeholder row with a "去看看" button when there are
 * none. getItemCount reports one row for an empty list, the view-type callback gives a null item
 * type 1 and the empty layout, and onBind fills either the placeholder or a topic row. A topic row
 * has a like button, a comment tap and a whole-row tap that open TopicDetailActivity, and a delete
 * button behind a confirm dialog. support and delete post to the server and, on success, change
 * the local TopicModel or remove it, so the list redraws without reloading.
 */
package com.soltedor.org.circle.adapter.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.circle.view.gridview.FeedGridView;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.superadapter.IMulItemViewType;
import com.soltedor.org.base.refresh.superadapter.SimpleMulItemViewType;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.circle.TopicDetailActivity;
import com.soltedor.org.circle.model.TopicModel;

import java.util.List;

public class MineTopicAdapter extends SuperAdapter<TopicModel> {

    @Override
    protected IMulItemViewType<TopicModel> offerMultiItemViewType() {
        return new SimpleMulItemViewType<TopicModel>() {
            @Override
            public int getItemViewType(int position, TopicModel commentModel) {
                // Type 1 marks a null item. getLayoutId sends it, and any type other than 0, to
                // default_empty.
                return commentModel == null ? 1 : 0;
            }

            @Override
            public int getLayoutId(int viewType) {
                int res;
                switch (viewType) {
                    case 0:
                        res = R.layout.item_circle_topic_mine;
                        break;
                    default:
                        res = R.layout.default_empty;
                        break;
                }
                return res;
            }
        };
    }

    @Override
    public int getItemCount() {
        // Because of this extra row, onBind must handle viewType 1 without reading item.
        return getData().size() == 0 ? 1 : super.getItemCount();//无数据时占一条，用于显示空布局
    }


    public MineTopicAdapter(Context context, List<TopicModel> list) {
        super(context, list, null);
        // setCompoundDrawables draws a drawable only within its bounds, so both icons get their
        // intrinsic size here once and every row reuses them.
        supportDrawable2 = ContextCompat.getDrawable(context, R.mipmap.topic_support_no);
        supportDrawable1 = ContextCompat.getDrawable(context, R.mipmap.topic_support);
        supportDrawable2.setBounds(0, 0, supportDrawable2.getIntrinsicWidth(), supportDrawable2.getIntrinsicHeight());
        supportDrawable1.setBounds(0, 0, supportDrawable1.getIntrinsicWidth(), supportDrawable1.getIntrinsicHeight());
    }

    @Override
    public String getLastId() {
        // Returns the last topic's id as the paging cursor, or "0" when the list is empty.
        return mData.size() == 0 ? "0" : mData.get(mData.size() - 1).getTopicId();
    }

    /**
     * supportDrawable1 is the liked icon and supportDrawable2 the not-liked one; each is one
     * instance shared by every row.
     */
    Drawable supportDrawable2, supportDrawable1;

    @Override
    public void onBind(SuperViewHolder helper, int viewType, final int layoutPosition, final TopicModel item) {
        if (viewType == 1) {
            // On the placeholder row the button broadcasts "goCircleMain" and finishes the host;
            // getContext() must be an Activity, or the cast throws ClassCastException.
            helper.setVisibility(R.id.button, View.VISIBLE);
            helper.setButtonText(R.id.button, "去看看");
            helper.setOnClickListener(R.id.button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().sendBroadcast(new Intent("goCircleMain"));
                    ((Activity) getContext()).finish();
                }
            });
            // Returning here keeps the topic-binding code below away from the null placeholder
            // item.
            return;
        }

        // Only the last topic shows the bottom view; with 5 topics, position 4 shows it and 0–3
        // hide it. Both branches are needed because row holders are recycled.
        if (layoutPosition == getData().size() - 1) {
            helper.setVisibility(R.id.bottom, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.bottom, View.GONE);
        }
        helper.setText(R.id.getTime, item.getGetTime());

        helper.setText(R.id.topicText, item.getTopicText());

        helper.setText(R.id.circle, item.getSocName());
        //图片展示相关，默认显示宫格
        FeedGridView feedGridView = helper.getView(R.id.gv_photo);
        feedGridView.setPhotoAdapter(item.getImageUrls(), CommomUtil.getIns(), 3);
        TextView support = helper.getView(R.id.support);
        if (item.isSupport()) {
            // Only the left icon changes; indexes 1–3 of getCompoundDrawables() (top, right,
            // bottom) are passed back unchanged.
            support.setCompoundDrawables(supportDrawable1, support.getCompoundDrawables()[1], support.getCompoundDrawables()[2], support.getCompoundDrawables()[3]);
        } else {
            support.setCompoundDrawables(supportDrawable2, support.getCompoundDrawables()[1], support.getCompoundDrawables()[2], support.getCompoundDrawables()[3]);
        }

        support.setText(item.getSupportCount() + "");
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only for topics not yet liked; tapping a liked topic does
                // nothing.
                if (!item.isSupport()) {//点赞
                    support(item);
                }
            }
        });

        helper.setText(R.id.comment, item.getCommentCount() + "");
        helper.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the comment count opens the detail with inputState true; tapping the row
                // below passes false.
                getContext().startActivity(new Intent(getContext(), TopicDetailActivity.class)
                        .putExtra("topicModel", item)
                        .putExtra("topicId", item.getTopicId())
                        .putExtra("inputState", true));
            }
        });
        helper.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.getIns(getContext(), null).setDialogTitle("提示").setDialogMsg("确定要删除这条帖子?").setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View view) {
                        // Confirming on the left button starts the delete request; the right
                        // button's handler is empty.
                        delete(item);
                    }

                    @Override
                    public void onClickRight(View view) {

                    }
                });
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), TopicDetailActivity.class)
                        .putExtra("topicModel", item)
                        .putExtra("topicId", item.getTopicId())
                        .putExtra("inputState", false));
            }
        });
    }


    /**
     * Loading dialog for likes, passed back into showLoadDialog on each later like.
     */
    Dialog dialogSuppport;

    /**
     * On success this sets the count and flag locally, adding 1 to the count (3 becomes 4), then
     * redraws every row. hasNoData and hasError are empty, so on failure the topic stays unliked.
     */
    private void support(final TopicModel topicModel) {//点赞
        dialogSuppport = CommomUtil.getIns().showLoadDialog(dialogSuppport);
        new HttpUtils().setUrl("http://api.example:8080/app/api/support/addTopicSupport")
                .setParams("id", topicModel.getTopicId(), "cardCode",
                        CommomUtil.getIns().getUserInfoValue("cardCode"))
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void dealMessage(Message msg) {
                        CommomUtil.getIns().showToast("成功点赞");
                        topicModel.setSupportCount(topicModel.getSupportCount() + 1);
                        topicModel.setSupport(true);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void hasError() {

                    }
                }.setDialog(dialogSuppport));
    }

    Dialog dialogDelete;

    /**
     * On success the topic is removed from the adapter and "refreshTopicCount" is broadcast. Its
     * loading dialog is kept in dialogDelete, apart from the like dialog.
     */
    private void delete(final TopicModel topicModel) {//删除
        dialogDelete = CommomUtil.getIns().showLoadDialog(dialogDelete);
        new HttpUtils().setUrl("http://api.example:8080/app/api/society/delSocietyTopic")
                .setParams("id", topicModel.getTopicId(), "cardCode",
                        CommomUtil.getIns().getUserInfoValue("cardCode"))
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void dealMessage(Message msg) {
                        CommomUtil.getIns().showToast("删除成功");
                        remove(topicModel);
                        getContext().sendBroadcast(new Intent("refreshTopicCount"));
                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void hasError() {

                    }
                }.setDialog(dialogDelete));
    }
}
