/*
 * Adapts chat messages for the list, keeping them in display order in mDatas. refresh puts a new
 * batch before the held messages, loadMore puts one after them, and both mark each message so only
 * the first message with a given timestamp shows a time header. convert uses that mark, then picks
 * the own-message or other-side bubble by comparing the sender id with the logged-in userId.
 * getFirstId and getLastId supply the anchors MsgActivity sends when it requests older or newer
 * messages.
 */
package com.soltedor.org.talk;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.circle.view.input.emoji.FaceConversionUtil;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.talk.model.MsgModel;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends CcBaseAdapter<MsgModel> {
    /**
     * Id of the logged-in user; messages whose sender id equals it are drawn in the own-message
     * bubble.
     */
    private String userId;
    private String tempTime = "";
    /**
     * Every timestamp among the held messages, rebuilt on each refresh. Only the first message
     * with a given timestamp shows it.
     */
    private List<String> timeList = new ArrayList<>();

    public MsgAdapter(Context context, CommomUtil commomUtil, String userId) {
        super(context, R.layout.item_msg, commomUtil);
        this.userId = userId;
    }

    @Override
    public String getLastId() {
        String id = "0";
        if (mDatas.size() > 0) {
            id = mDatas.get(mDatas.size() - 1).getMessageId();
        }
        return id;
    }

    @Override
    public String getFirstId() {
        String id = "0";
        if (mDatas.size() > 0) {
            id = mDatas.get(0).getMessageId();
        }
        return id;
    }

    @Override
    public void refresh(List<MsgModel> list) {
        if (list != null && list.size() > 0) {
            // The incoming list is mutated: held messages are appended after it, so the new batch
            // ends up first.
            list.addAll(mDatas);
            mDatas.clear();
            // Header marks are recomputed over the whole combined list. E.g. held A(10:00),
            // B(10:01) plus incoming C(10:00) gives C shown, A hidden, B shown.
            timeList.clear();
            for (MsgModel msgModel : list) {
                if (!timeList.contains(msgModel.getMsgRegtime())) {
                    timeList.add(msgModel.getMsgRegtime());
                    // "0" means show the time header; "1" means hide it.
                    msgModel.setShowTime("0");
                } else {
                    msgModel.setShowTime("1");
                }
            }
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void loadMore(List<MsgModel> list) {
        if (list != null && list.size() > 0) {
            // timeList is not cleared here, so an appended message whose timestamp is already
            // shown gets "1".
            for (MsgModel msgModel : list) {
                if (!timeList.contains(msgModel.getMsgRegtime())) {
                    timeList.add(msgModel.getMsgRegtime());
                    msgModel.setShowTime("0");
                } else {
                    msgModel.setShowTime("1");
                }
            }
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(CcViewHolder helper, final MsgModel msg) {
        if (msg.getShowTime().equals("0")) {
            helper.setText(R.id.timeAll, msg.getMsgRegtime());
            helper.setViewVisible(R.id.timeAll, View.VISIBLE);
        } else {
            helper.setViewVisible(R.id.timeAll, View.GONE);
        }
        // Emoji codes in the content are converted to images before the text is set.
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, msg.getMsgContent());
        TextView msg_remark = (TextView) helper.getView(R.id.msg_remark);
        TextView msg_he_remark = (TextView) helper.getView(R.id.msg_he_remark);
        // Both bubbles exist in every row; one is hidden so recycled rows never show both.
        if (userId.equals(msg.getUserId())) {
            helper.setViewVisible(R.id.heChat, View.GONE);
            helper.setViewVisible(R.id.allChat, View.VISIBLE);
            helper.setImageByUrl(R.id.chat_userHeadImage, msg.getUserHead());
            msg_remark.setText(spannableString);
        } else {
            helper.setViewVisible(R.id.heChat, View.VISIBLE);
            helper.setViewVisible(R.id.allChat, View.GONE);
            helper.setImageByUrl(R.id.chat_he_userHeadImage, msg.getUserHead());
            msg_he_remark.setText(spannableString);
        }
        // Listeners go on both text views whatever the sender, and each passes the raw content
        // rather than the converted text to commomUtil.clone.
        msg_remark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                commomUtil.clone(msg.getMsgContent());
                return true;
            }
        });
        msg_he_remark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                commomUtil.clone(msg.getMsgContent());
                return true;
            }
        });
    }
}
