/*
 * Lists friends grouped by the first letter of firstName, with a new-friends entry above the first
 * row. Each bind asks getPositionForSection for the first row with the same letter and shows the
 * letter header only on that row. A row tap either opens the friend's profile or, after a confirm
 * dialog, calls giftCoupon. giftCoupon gives the coupon codeId passed to the constructor to that
 * friend.
 */
package com.soltedor.org.myfriend.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.SectionIndexer;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.myfriend.FriendInformationActivity;
import com.soltedor.org.myfriend.NewMyFriendActivity;
import com.soltedor.org.myfriend.model.MyFriendModel;

import java.util.List;

public class MyFriendAdapter2 extends SuperAdapter<MyFriendModel> implements SectionIndexer {
    String codeId;
    /**
     * Reused across taps through MessageDialog.getIns, and dismissed by the left button.
     */
    MessageDialog dialog;
    int type;//1 点击查看好友信息 其他 确认后赠送优惠券

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public MyFriendAdapter2(Context context, List<MyFriendModel> list, String codeId, int type) {
        super(context, list, R.layout.item_myfriend);
        this.codeId = codeId;
        this.type = type;

    }

    @Override
    public void onBind(final SuperViewHolder helper, final int viewType, final int layoutPosition, final MyFriendModel item) {
        // Only row 0 shows the entry that opens NewMyFriendActivity; other rows hide it because
        // views are recycled.
        if (layoutPosition == 0) {
            helper.setVisibility(R.id.myfriend_newfriends, View.VISIBLE);
            helper.setOnClickListener(R.id.myfriend_newfriends, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), NewMyFriendActivity.class));
                }
            });
        } else {
            helper.setVisibility(R.id.myfriend_newfriends, View.GONE);
        }
        // Precondition: firstName is non-empty, or charAt(0) throws. The raw first char is
        // compared with the upper-cased first char of each name. So for names "Amy", "Ann", "Bob",
        // headers show at rows 0 and 2.
        int section = item.getFirstName().charAt(0);
        if (layoutPosition == getPositionForSection(section)) {
            helper.setVisibility(R.id.item_myfriend_title, View.VISIBLE);
            helper.setText(R.id.userTitle, item.getFirstName());
        } else {
            helper.setVisibility(R.id.item_myfriend_title, View.GONE);
        }
        helper.setImageByUrl(R.id.item_friend_handimage, item.getHeadImg(), R.mipmap.head_default);
        // The display name falls back from remark name to nickname to a fixed default.
        if (CcStringUtil.checkNotEmpty(item.getRemarkName())) {
            helper.setText(R.id.item_friend_name, item.getRemarkName());
        } else if (CcStringUtil.checkNotEmpty(item.getNickname())) {
            helper.setText(R.id.item_friend_name, item.getNickname());
        } else {
            helper.setText(R.id.item_friend_name, "汇邻湾新用户");
        }
        if (item.getGender() == 0) {
            helper.setBackgroundResource(R.id.item_friend_sex, R.mipmap.woman);
        } else if (item.getGender() == 1) {
            helper.setBackgroundResource(R.id.item_friend_sex, R.mipmap.man);
        } else {
            // Resource 0 clears the icon for gender values other than 0 and 1.
            helper.setBackgroundResource(R.id.item_friend_sex, 0);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getContext(), FriendInformationActivity.class);
                    intent2.putExtra("mId", item.getmId());
                    getContext().startActivity(intent2);
                } else {
                    // Confirming passes the tapped friend's mId to giftCoupon.
                    dialog = MessageDialog.getIns(getContext(), dialog)
                            .setDialogMsg("确定赠送给此好友？")
                            .setDoubleBtn(new String[]{"取消", "确定"}, null,
                                    new MessageDialog.OnDoubleBtnClick() {
                                        @Override
                                        public void onClickLeft(View v) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onClickRight(View v) {
                                            giftCoupon(item.getmId());
                                        }
                                    });
                }
            }
        });
    }

    /**
     * num is the friend's member id. The card code comes from the logged-in user, and codes is the
     * single codeId. Both failure and success broadcast closeActivity, so the host screen gets the
     * same signal either way.
     */
    public void giftCoupon(int num) {
        new HttpUtils().setUrl("http://mall.example:8080/huilinwan/api/coupon/giftCoupon")
                .setParams("cardCode", CommomUtil.getIns().getUserInfo().getCardCode(), "friendMemberId", num, "codes", codeId)
                .setMode(HttpUtils.Mode.Flag)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        CommomUtil.getIns().showToast("赠送优惠券失败");
                        getContext().sendBroadcast(new Intent("closeActivity"));
                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        CommomUtil.getIns().showToast("赠送优惠券成功！");
                        getContext().sendBroadcast(new Intent("closeActivity"));
                    }
                });
    }

    @Override
    public int getPositionForSection(int section) {

        // A linear scan that returns the first matching row, so each bind costs O(n) in the list
        // size.
        for (int i = 0; i < getCount(); i++) {
            MyFriendModel mContent = getData().get(i);
            String sortStr = mContent.getFirstName();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // -1 never equals a layout position, so no header shows for that row.
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Only the position lookup carries logic; this method and getSections return fixed values.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
