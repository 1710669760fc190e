/*
 * Lists the current user's own comments, each shown with its topic text and circle name, and lets
 * the user delete them. The row layout follows a per-item view type: type 0 for a comment, type 1
 * (default_empty) for a null item. An empty list still counts as one row. A delete goes through a
 * confirmation dialog and then a POST with the comment id and the user's cardCode; on success the
 * comment is removed from the adapter. Tapping the topic area or the whole row opens
 * TopicDetailActivity with the topic id, sending isScroll false or true respectively.
 */
package com.soltedor.org.circle.adapter.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.superadapter.IMulItemViewType;
import com.soltedor.org.base.refresh.superadapter.SimpleMulItemViewType;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.base.refresh.superadapter.animation.ScaleInAnimation;
import com.soltedor.org.circle.TopicDetailActivity;
import com.soltedor.org.circle.model.CommentModel;

import java.util.List;

public class MineCommentAdapter extends SuperAdapter<CommentModel> {


    public MineCommentAdapter(Context context, List<CommentModel> items) {
        super(context, items, null);
        // Both calls set SuperAdapter options before any row is bound: onlyOnce turned off, and a
        // ScaleInAnimation load animation with a duration argument of 300L.
        super.setOnlyOnce(false);
        super.enableLoadAnimation(300L, new ScaleInAnimation());
    }

    @Override
    protected IMulItemViewType<CommentModel> offerMultiItemViewType() {
        return new SimpleMulItemViewType<CommentModel>() {
            @Override
            public int getItemViewType(int position, CommentModel commentModel) {
                return commentModel == null ? 1 : 0;
            }

            @Override
            public int getLayoutId(int viewType) {
                switch (viewType) {
                    case 0:
                        return R.layout.item_circle_topic_comment_mine;
                    default:
                        return R.layout.default_empty;
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // An empty list gives one row so the empty layout can show; 0 comments give 1, while 7
        // comments give the base count.
        return getData().size() == 0 ? 1 : super.getItemCount();
    }

    @Override
    public String getLastId() {
        // Returns "0" when the list is empty, otherwise the comment id (not the topic id) of the
        // last item.
        return mData.size() == 0 ? "0" : mData.get(mData.size() - 1).getCommentId();
    }

    /**
     * Loading dialog for deletions; each delete passes the previous instance to showLoadDialog and
     * keeps the one it returns.
     */
    Dialog dialogDelete;

    @Override
    public void onBind(SuperViewHolder itemView, int viewType, int layoutPosition, final CommentModel item) {
        if (viewType == 0) {
            // All three visibilities are reset on every bind because a recycled row may carry
            // settings from another row.
            itemView.setVisibility(R.id.item_detail, View.VISIBLE);
            itemView.setVisibility(R.id.no_img, View.GONE);
            itemView.setVisibility(R.id.topic_bottom, View.GONE);

            itemView.setText(R.id.name, item.getUserName());
            itemView.setText(R.id.getTime, item.getRegTime());
            itemView.setText(R.id.topicText, item.getContent());
            itemView.setText(R.id.topicText2, item.getTopicContent());
            itemView.setText(R.id.circle, item.getSocName());

            itemView.setImageByUrl(R.id.head, item.getUserHead());

            itemView.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left button of the confirmation dialog runs delete for this row's
                    // comment, and the right button's handler does nothing.
                    MessageDialog.getIns(getContext(), null).setDialogTitle("提示").setDialogMsg("确定要删除这条评论?").setDoubleBtn
                            (null, null, new MessageDialog.OnDoubleBtnClick() {
                                @Override
                                public void onClickLeft(View v) {
                                    delete(item);
                                }

                                @Override
                                public void onClickRight(View v) {

                                }
                            });
                }
            });

            // The topic-area tap sends isScroll false, while the whole-row tap below sends true;
            // both pass only the topic id.
            itemView.setOnClickListener(R.id.topicRel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().startActivity(new Intent(getContext(), TopicDetailActivity.class)
                            .putExtra("topicId", item.getTopicId()).putExtra("isScroll", false));
                }
            });

            itemView.setOnClickListener(R.id.head, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommomUtil.getIns().gotoFriendInfo(item.memberId);
                }
            });

            itemView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getContext().startActivity(new Intent(getContext(), TopicDetailActivity.class)
                            .putExtra("topicId", item.getTopicId()).putExtra("isScroll", true));
                }
            });
        } else {
            // Empty-state row: it sends the same "goCircleMain" broadcast and finish as
            // MineCircleAdapter, so the context must also be an Activity here.
            itemView.setVisibility(R.id.def_btn, View.VISIBLE);
            itemView.setButtonText(R.id.def_btn, "去看看");//"去看看"
            itemView.setOnClickListener(R.id.def_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().sendBroadcast(new Intent("goCircleMain"));
                    ((Activity) getContext()).finish();
                }
            });
        }

    }

    private void delete(final CommentModel topicModel) {

        // The loading dialog is shown before the POST and handed to the handler through setDialog.
        dialogDelete = CommomUtil.getIns().showLoadDialog(dialogDelete);
        new HttpUtils().setUrl("http://mall.example:8080/app/api/comment/delComment")
                .setParams("id", topicModel.getCommentId(),
                        "cardCode", CommomUtil.getIns().getUserInfoValue("cardCode"))
                .setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {
            @Override
            public void dealMessage(Message msg) {
                CommomUtil.getIns().showToast("删除成功");
                // Runs only on success and removes the same object that was bound, so the list
                // must still hold that instance; hasNoData and hasError leave the list unchanged.
                MineCommentAdapter.this.remove(topicModel);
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
