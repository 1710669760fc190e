/*
 * Shows a friend's coupons and lets the user pick one to ask for. heCouponModel holds the current
 * pick. A tap first unchecks and drops whatever it holds, then triggers a full redraw. It then
 * either leaves nothing picked, if the tapped coupon was already checked, or stores and checks the
 * tapped one. askForCoupon sends the picked coupon's code id with cardCode and mid, and on success
 * broadcasts a refresh.
 */
package com.soltedor.org.myfriend.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.mine.fragment.CouponModel.CouponModel;
import com.soltedor.org.mine.mode.PointModel;

import java.util.ArrayList;
import java.util.List;

public class HeCouponAdapter extends SuperAdapter<CouponModel> {
    public String cardCode;
    public int mid;
    public UserInfo userInfo;
    /**
     * Current pick; the click handler clears it before adding, so it holds zero or one entry.
     */
    public ArrayList<CouponModel> heCouponModel = new ArrayList<>();

    public HeCouponAdapter(Context context, List<CouponModel> items, int mid, String cardCode) {
        super(context, items, R.layout.item_give_coupon);
        this.mid = mid;
        this.cardCode = cardCode;
    }

    @Override
    public void onBind(final SuperViewHolder helper, final int viewType, final int layoutPosition, final CouponModel item) {
        helper.setBackgroundResource(R.id.give_coupon_check, R.mipmap.item_givecoupon_off);
        helper.setImageByUrl(R.id.give_coupon_image, item.getCouponImage(), R.mipmap.shop_unload_image);
        helper.setText(R.id.give_coupon_name, item.getCouponName());
        helper.setText(R.id.give_coupon_time_text, "有效期至 " + item.getUseEnd());
        helper.setText(R.id.give_coupon_moneytyp_text, "抵用券");
        if (item.getTimeState() == 1) {
            helper.setViewVisible(R.id.give_coupon_now_text, View.VISIBLE);
            helper.setText(R.id.give_coupon_now_text, item.getTimeText());
        } else {
            helper.setViewVisible(R.id.give_coupon_now_text, View.GONE);
        }
        if (item.getDisType() == 1) {
            //1:折扣券
            helper.setText(R.id.give_coupon_typ_text, "折扣券");
            helper.setText(R.id.give_coupon_moneytyp_text, "折扣券");
            helper.setText(R.id.give_coupon_money_text, item.getDisValue() + "折");
        } else if (item.getDisType() == 2) {
            //2:现金抵用券
            helper.setText(R.id.give_coupon_typ_text, "现金抵用券");
            helper.setText(R.id.give_coupon_moneytyp_text, "抵用券");
            helper.setText(R.id.give_coupon_money_text, "¥" + item.getDisValue());
        } else if (item.getDisType() == 3) {
            //"3:满减券"
            helper.setText(R.id.give_coupon_typ_text, "满" + item.getMinAmount() + "元可用");
            helper.setText(R.id.give_coupon_moneytyp_text, "满减券");
            helper.setText(R.id.give_coupon_money_text, "¥" + item.getDisValue());
        }
        if (item.isCheck()) {
            helper.setBackgroundResource(R.id.give_coupon_check, R.mipmap.item_givecoupon_on);
        } else {
            helper.setBackgroundResource(R.id.give_coupon_check, R.mipmap.item_givecoupon_off);
        }
        // Clears any selected state a recycled view may carry; only a tap sets it.
        helper.itemView.setSelected(false);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the reset below, because when this coupon is the current pick the
                // reset clears its flag.
                final boolean wasChecked = item.isCheck();
                // Example: with A picked, tapping B unchecks A, empties the list, then adds B,
                // giving [B]. Tapping B again unchecks it and the list stays empty.
                if (heCouponModel.size() > 0) {
                    heCouponModel.get(0).setCheck(false);
                    heCouponModel.clear();
                }
                // The rebind redraws each row from its model's flag, which is how the previous
                // pick's image turns off.
                notifyDataSetHasChanged();
                if (wasChecked) {
                    helper.setBackgroundResource(R.id.give_coupon_check, R.mipmap.item_givecoupon_off);
                    heCouponModel.remove(item);
                    helper.itemView.setSelected(false);
                    item.setCheck(false);
                } else {
                    helper.setBackgroundResource(R.id.give_coupon_check, R.mipmap.item_givecoupon_on);
                    heCouponModel.add(item);
                    helper.itemView.setSelected(true);
                    item.setCheck(true);
                }
            }
        });
    }

    /**
     * Precondition: a coupon must be picked. With an empty heCouponModel, get(0) throws
     * IndexOutOfBoundsException before any request is made. Failure shows nothing, since hasError
     * is empty.
     */
    public void askForCoupon() {
        new HttpUtils().setUrl("http://mall.example:8080/huilinwan/api/coupon/askForCoupon")
                .setParams("cardCode", cardCode, "friendMemberId", mid, "codes", heCouponModel.get(0).getCodeId())
                .setMode(HttpUtils.Mode.Flag)
                .setClass(PointModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        CommomUtil.getIns().showToast("索要优惠券成功");
                        getContext().sendBroadcast(new Intent("RefreshHeCouponActivity"));
                    }
                });
    }
}
