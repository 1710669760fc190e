/*
 * Binds photo wall posts to list rows and lets a signed-in user like or unlike a post. convert
 * fills each row from a Banner and wires two listeners. The like icon flips the post's flag and
 * count in mDatas and sends an add or delete request through addSupportData. The row itself opens
 * PhotoDetailActivity. The request's reply arrives on handler, which redraws the list, so the flag
 * and count changed in memory only show after that reply. getLastId and updateSupport let outside
 * code page from the last post and set a post's like state by list index.
 */
package com.soltedor.org.photowall;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.BaseInterface;
import com.soltedor.org.BaseInterfaceImpl;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcBaseAdapter;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.app.CcViewHolder;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.model.Banner;

public class PhotoWallAdapter extends CcBaseAdapter<Banner> {

    private BaseInterface baseInterface = new BaseInterfaceImpl();
    private CommomUtil commomUtil = CommomUtil.getIns();
    /**
     * Rebuilt by every addSupportData call just before the request is sent; it holds only the
     * latest request body.
     */
    private String param = "";

    public PhotoWallAdapter(Context con, CommomUtil commomUtil) {
        super(con, R.layout.item_activity_photowall, commomUtil);
    }

    @Override
    public String getLastId() {
        // Example: with three posts whose last one has photo wall id "57", this returns "57"; an
        // empty list returns "0".
        return mDatas.size() > 0 ? mDatas.get(mDatas.size() - 1).getPhotoWallId() : "0";
    }

    /**
     * id is the position in mDatas, not a photo wall id; both values are stored as strings and the
     * whole list is redrawn.
     */
    public void updateSupport(int id, String isSupport, String supportcount) {
        mDatas.get(id).setSupportCount(supportcount);
        mDatas.get(id).setIsSupport(isSupport);
        notifyDataSetChanged();
    }

    @Override
    public void convert(CcViewHolder helper, final Banner item) {
        final ImageView view1 = helper.getView(R.id.imageView);

        TextView p_user_name = helper.getView(R.id.p_user_name);
        TextView p_user_date = helper.getView(R.id.p_user_date);

        final ImageView support = helper.getView(R.id.support);
        final TextView support_num = helper.getView(R.id.support_num);
        ImageView p_user_head_v = helper.getView(R.id.p_user_head_v);

        TextView pic_num = helper.getView(R.id.pic_num);
        //个人认证的
        if ("1".equals((String) item.getMasterState())) {
            p_user_head_v.setVisibility(View.VISIBLE);
        } else {
            p_user_head_v.setVisibility(View.GONE);
        }
        //点赞效果
        if ("0".equals(item.getIsSupport())) {
            support.setImageResource(R.mipmap.gallery_un_support);
        } else {
            support.setImageResource(R.mipmap.gallery_support);
        }
        pic_num.setText(item.getPhotoCount());
        support_num.setText(item.getSupportCount());
        p_user_name.setText(item.getUserName());
        p_user_date.setText(item.getRegTime());
        helper.setImageByUrl(R.id.p_user_head, item.getUserHead());
        helper.setImageByUrl(R.id.imageView, (String) item.getPhotoUrl());
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commomUtil.checkIsLoginGoLogin()) {
                    // The stored count must be a decimal integer string, or parseInt throws.
                    // Example: count "5" with flag "0" becomes "6" and "1"; with flag "1" it
                    // becomes "4" and "0".
                    int count = Integer.parseInt((String) item.getSupportCount());
                    if ("0".equals(item.getIsSupport())) {
                        addSupportData(item.getPhotoWallId(), 0);
                        //保存点赞状态
                        mDatas.get(helper.mPosition).setIsSupport("1");
                        mDatas.get(helper.mPosition).setSupportCount((count + 1) + "");
                    } else {
                        addSupportData(item.getPhotoWallId(), 1);
                        //保存点赞状态
                        mDatas.get(helper.mPosition).setIsSupport("0");
                        mDatas.get(helper.mPosition).setSupportCount((count - 1) + "");
                    }
                }
            }
        });
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                // pos is the adapter position at click time and pId is this post's photo wall id.
                intent.putExtra("pos", helper.getPosition());
                intent.putExtra("pId", (String) item.getPhotoWallId());
                mContext.startActivity(intent);
            }
        });
    }

    private void addSupportData(String photoWallId, int zan) {
        if (commomUtil.checkIsLogin()) {
            if (zan == 0) {
                param = "<opType>addPhotoWallSupport</opType><userId>" + commomUtil.getDefaultValue("userId") + "</userId><photoWallId>" + photoWallId + "</photoWallId>";
            } else {
                param = "<opType>delSupport</opType><userId>" + commomUtil.getDefaultValue("userId") + "</userId><photoWallId>" + photoWallId + "</photoWallId>";
            }
            // The reply to this request is delivered to handler.
            baseInterface.getCcStringResult("", param, handler);
        } else {
            commomUtil.goUserLoginUI(false);
        }
    }

    private CcHandler handler = new CcHandler() {
        @Override
        public void hasNoNet() {

        }

        @Override
        public void dealMessage(Message msg) {
            // Any non-null message, whatever its content, refreshes the list; the no-network
            // callback does nothing.
            if (msg != null) {
                notifyDataSetChanged();
            }
        }
    };
}
