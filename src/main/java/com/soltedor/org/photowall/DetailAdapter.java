/*
 * Feeds a list of comments on one photo wall, each held as a Banner, and shows a single
 * placeholder row when there are none. Child views are looked up once per new row and cached in a
 * ViewHolder tag, then rebound on every getView call. A row tap goes to the Handler given by the
 * host. A long press can ask CommomUtil to delete the comment, and an avatar tap opens the
 * author's profile. update, refresh and loadMore replace or append to mInfos; a successful delete
 * removes the comment from that same list.
 */
package com.soltedor.org.photowall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.input.emoji.FaceConversionUtil;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.model.Banner;

import java.util.LinkedList;
import java.util.List;

public class DetailAdapter extends BaseAdapter {

    private CommomUtil commomUtil = CommomUtil.getIns();
    private Context mContext;
    /**
     * Current comments. When this list is empty, getCount still reports one placeholder row rather
     * than zero.
     */
    private LinkedList<Banner> mInfos;
    /**
     * The viewer's id. It is compared with the comment author and with createUserId to decide
     * whether a long press may delete a comment.
     */
    private String userId;
    /**
     * Stays null until setPhotoWallCreateUserId is called. While it fails
     * CcStringUtil.checkNotEmpty, a long press deletes nothing.
     */
    private String createUserId;

    public DetailAdapter(Context context, String userId, Handler handler) {
        mContext = context;
        mInfos = new LinkedList<Banner>();
        this.userId = userId;
        this.handler = handler;
    }

    /**
     * Receives one Message per row tap, with obj set to that row's Banner and what left at the 0
     * that Message.obtain gives.
     */
    private Handler handler;

    public void setPhotoWallCreateUserId(String photoWallUserId) {
        this.createUserId = photoWallUserId;
    }

    public int getCount() {
        // Example: an empty list gives 1, so getView runs once for position 0 and shows the
        // placeholder; 5 comments give 5 rows.
        return mInfos.size() == 0 ? 1 : mInfos.size();
    }

    public Object getItem(int position) {
        // Returns null for the placeholder position, so callers cannot assume every position holds
        // a Banner.
        return mInfos.size() == 0 ? null : mInfos.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches child views only for a fresh row; a recycled convertView already
        // carries its ViewHolder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_detail_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.vip = (ImageView) convertView.findViewById(R.id.vip);
            viewHolder.commentId = (TextView) convertView.findViewById(R.id.chat_commentId);
            viewHolder.userHead = (ImageView) convertView.findViewById(R.id.chat_userHeadImage);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.comment_content);
            viewHolder.commentData = (TextView) convertView.findViewById(R.id.chat_comment_date);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.chat_userName);
            viewHolder.img_none = (ImageView) convertView.findViewById(R.id.img_none);
            viewHolder.allComment = (RelativeLayout) convertView.findViewById(R.id.allComment);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Both branches set img_none and allComment visibility because a recycled row may come
        // from the other state.
        if (mInfos.size() > 0) {
            holder.img_none.setVisibility(View.GONE);
            holder.allComment.setVisibility(View.VISIBLE);
            // Final so the listeners below capture this row's comment. They are set again on every
            // bind, so a recycled row acts on its current comment.
            final Banner comment = mInfos.get(position);
            holder.commentId.setText(comment.getCommentId());
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext,
                    comment.getContent());
            holder.contentView.setText(spannableString);
            holder.commentData.setText(comment.getRegTime());
            holder.userName.setText(comment.getUserName());
            // Only the exact string "1" shows the vip badge; the else branch clears a badge left
            // on a recycled row.
            if ("1".equals(comment.getMasterState())) {
                holder.vip.setVisibility(View.VISIBLE);
            }else{
                holder.vip.setVisibility(View.GONE);
            }
            CommomUtil.getIns().imageLoaderUtil.display(comment.getUserHead(), holder.userHead, 0);
            holder.userHead.setOnClickListener(new View.OnClickListener() {//点击头像
                @Override
                public void onClick(View view) {
                    // Opens the author's profile only when checkIsLogin(false) returns true;
                    // otherwise the tap does nothing here.
                    if (commomUtil.checkIsLogin(false)) {
                        commomUtil.goFriendDetail(comment.getUserId());
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {//长按事件
                @Override
                public boolean onLongClick(View view) {
                    if (commomUtil.checkIsLogin(false)) {
                        if (!CcStringUtil.checkNotEmpty(userId) || !CcStringUtil.checkNotEmpty(createUserId)) {
                            return true;
                        }
                        if (CcStringUtil.isSame(userId, comment.getUserId(), false)
                                || CcStringUtil.isSame(userId, createUserId, false)) {
                            // Asks for confirmation, then sends the delPhotoWallComment request
                            // keyed by commentId. A reply with what 0 removes this Banner from
                            // mInfos and redraws the list; any other what shows a failure toast
                            // and leaves the list unchanged.
                            commomUtil.delItemNeedAsk("delPhotoWallComment", "commentId", comment.getCommentId(),
                                    "确认要删除?", new CcHandler() {
                                        @Override
                                        public void hasNoNet() {
                                        }

                                        @Override
                                        public void dealMessage(Message msg) {
                                            switch (msg.what) {
                                                case 0:
                                                    commomUtil.showToast("删除成功");
                                                    mInfos.remove(comment);
                                                    notifyDataSetChanged();
                                                    break;
                                                default:
                                                    commomUtil.showToast("删除失败");
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            commomUtil.showToast("您没有删除此条评论的权限");
                        }
                    }
                    return true;
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {//点击回复
                @Override
                public void onClick(View view) {
                    // The host's handler decides what a tap does; the adapter only hands it the
                    // tapped comment.
                    Message message = Message.obtain();
                    message.obj = comment;
                    handler.sendMessage(message);
                }
            });
        } else {
            holder.img_none.setVisibility(View.VISIBLE);
            holder.allComment.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView zan;
        TextView commentId;
        TextView zan_num;
        ImageView userHead;
        TextView contentView;
        TextView timeView;
        TextView commentData;
        TextView userName;
        RelativeLayout allComment;
        ImageView img_none;
        ImageView vip;
    }

    /**
     * @description 全部替换
     */
    public void update(List<Banner> mDatas) {
        // Clears first, so a null argument leaves the list empty and the placeholder row shows.
        mInfos.clear();
        if (mDatas != null) {
            mInfos.addAll(mDatas);
        }
        this.notifyDataSetChanged();
    }
    /**
     * @description 下拉刷新，全部替换
     */
    public void refresh(List<Banner> mDatas) {
        // Unlike update, a null list here keeps the current comments.
        if (mDatas != null) {
            update(mDatas);
        }
    }

    /**
     * @description 上拉刷新追加
     */
    public void loadMore(List<Banner> mDatas) {
        // A null or empty page leaves the list unchanged and shows the no_load_msg string instead.
        if (mDatas != null && mDatas.size() > 0) {
            mInfos.addAll(mDatas);
            notifyDataSetChanged();
        } else {
            commomUtil.showToast(mContext.getResources().getString(R.string.no_load_msg));
        }
    }
}
