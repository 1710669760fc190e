/*
 * Binds saved-coupon rows and, in edit mode, lets the user tick up to a fixed number of them. The
 * selection list comes in through the constructor and is kept by reference, so ticks added or
 * removed here show up in whatever list the caller passed. Outside edit mode, tapping a row opens
 * the coupon's detail screen. openEdit flips the mode and rebinds every row, which shows or hides
 * the tick icon.
 */
package com.soltedor.org.collection.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltedor.org.R;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.refresh.interfaceclass.IEditEvent;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.coupon.CouponFragmentInformationActivity;
import com.soltedor.org.shop.model.ShopDetailModel;

import java.util.ArrayList;
import java.util.List;

public class CollectionCouponAdapter extends SuperAdapter<ShopDetailModel> implements IEditEvent<ShopDetailModel> {
    /**
     * Replaced in the constructor by the caller's list, so this list and the caller's are the same
     * object.
     */
    ArrayList<ShopDetailModel> listCheck = new ArrayList<>(); //选择的集合
    Boolean isOpen = false; // 是否开启编辑
    /**
     * Cap on how many rows can be ticked; the constructor overrides the default of 20.
     */
    int maxEditSize = 20;

    public CollectionCouponAdapter(Context context, List<ShopDetailModel> items, ArrayList<ShopDetailModel> editLists, int maxEditSizes) {
        super(context, items, R.layout.item_couponlistfragment);
        this.maxEditSize = maxEditSizes;
        listCheck = editLists;

    }


    @Override
    public String getLastId() {

        // Paging cursor is the collectId of the last loaded row, or "0" when the list is empty.
        return getData().size() > 0 ? getData().get(getData().size() - 1).getCollectId() + "" : "0";
    }

    @Override
    public void onBind(final SuperViewHolder helper, int viewType, final int layoutPosition, final ShopDetailModel item) {
        // The tick icon always reflects item.isCheck, so a rebind after openEdit or scrolling
        // shows the current state.
        if (item.isCheck) {
            helper.setImageResource(R.id.check, R.mipmap.item_givecoupon_on);
        } else {
            helper.setImageResource(R.id.check, R.mipmap.item_givecoupon_off);
        }
        // The tick is shown only in edit mode; GONE also removes its space from the row layout.
        if (isOpen) {
            helper.setVisibility(R.id.check, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.check, View.GONE);
        }
        helper.setImageByUrl(R.id.coupon_listfragment_image, item.getCouponImage(), R.mipmap.shop_unload_image);
        helper.setText(R.id.coupon_listfragment_name, item.getCouponName());
        // The three discount types differ in label and value format, e.g. type 1 with value 8
        // shows "8折", type 2 with value 8 shows "¥8", and type 3 with a minimum of 100 shows
        // "满100元可用".
        if (item.getDisType() == 1) {//代表折扣券
            helper.setText(R.id.coupon_listfragment_typ_text, "折扣券");
            helper.setText(R.id.coupon_listfragment_moneytyp_text, "折扣券");
            helper.setText(R.id.coupon_listfragment_money_text, item.getDisValue() + "折");
        } else if (item.getDisType() == 2) {//代表现金券
            helper.setText(R.id.coupon_listfragment_typ_text, "现金抵用券");
            helper.setText(R.id.coupon_listfragment_moneytyp_text, "抵用券");
            helper.setText(R.id.coupon_listfragment_money_text, "¥" + item.getDisValue());
        } else if (item.getDisType() == 3) {//代表满减券
            helper.setText(R.id.coupon_listfragment_typ_text, "满" + item.getMinAmount() + "元可用");
            helper.setText(R.id.coupon_listfragment_moneytyp_text, "满减券");
            helper.setText(R.id.coupon_listfragment_money_text, "¥" + item.getDisValue());
        } else {
            // Any other type blanks all three texts, so a reused row does not keep a previous
            // item's labels.
            helper.setText(R.id.coupon_listfragment_typ_text, "");
            helper.setText(R.id.coupon_listfragment_moneytyp_text, "");
            helper.setText(R.id.coupon_listfragment_money_text, "");
        }
        helper.setText(R.id.coupon_listfragment_now_text, "剩余张数：" + item.getRemainTotal());
        helper.setText(R.id.coupon_listfragment_time_text, "截止时间 " + item.getUseTimeEnd());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    // The flag is flipped first and undone below if the cap is hit.
                    item.isCheck = item.isCheck ? false : true;
                    if (item.isCheck) {
                        // Checked against the size before adding, e.g. with a cap of 20 and 20
                        // already ticked, the 21st tap reverts the flag and only shows the toast.
                        if (listCheck.size() == maxEditSize) {
                            item.isCheck = false;
                            CommomUtil.getIns().showToast("最多只能选择" + maxEditSize + "个");
                        } else {
                            listCheck.add(item);
                            helper.setImageResource(R.id.check, R.mipmap.item_givecoupon_on);
                        }
                    } else {
                        // Unticking removes the item from the shared selection and resets the icon
                        // directly, without a full rebind.
                        listCheck.remove(item);
                        helper.setImageResource(R.id.check, R.mipmap.item_givecoupon_off);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), CouponFragmentInformationActivity.class);
                    // The detail screen receives the whole model together with activityCode 1.
                    intent.putExtra("shopDetailModel", item);
                    intent.putExtra("activityCode", 1);
                    getContext().startActivity(intent);
                }


            }
        });
    }

    @Override
    public List<ShopDetailModel> getEditList() {
        return listCheck;
    }

    @Override
    public void sendEditList() {

    }

    @Override
    public void openEdit(boolean isOpenEdit) {
        this.isOpen = isOpenEdit;
        // A full rebind is needed because every row's tick visibility depends on isOpen.
        notifyDataSetHasChanged();
    }
}
