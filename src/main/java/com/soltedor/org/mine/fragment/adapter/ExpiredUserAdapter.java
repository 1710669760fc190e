/*
 * Renders a coupon into item_coupon2 with a desaturated image and a hidden now-text. The texts
 * follow the coupon kind. For couponType 3 they are the store name, a struck-through old price and
 * the now price. Otherwise the label and amount are chosen by disType 1, 2, 3, or any other value.
 * The image loads from its URL with shop_unload_image as the placeholder.
 */
package com.soltedor.org.mine.fragment.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.refresh.superadapter.SuperAdapter;
import com.soltedor.org.base.refresh.superadapter.SuperViewHolder;
import com.soltedor.org.mine.fragment.CouponModel.CouponModel;

import java.util.List;

public class ExpiredUserAdapter extends SuperAdapter<CouponModel> {
    /**
     * Shared by every row; it is reset to saturation 0 before each filter is built from it, so all
     * rows get identical grey.
     */
    ColorMatrix matrix = new ColorMatrix();



    public ExpiredUserAdapter(Context context, List<CouponModel> mData) {
        super(context, mData, R.layout.item_coupon2);
    }

    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, CouponModel item) {
        helper.setImageByUrl(R.id.coupon_image2, item.getCouponImage(), R.mipmap.shop_unload_image);
        // A filter set on the view rather than on a bitmap keeps greying whatever image arrives
        // from the URL load.
        matrix.setSaturation(0);

        //----------------------置灰----------------------
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        ImageView imageView = helper.getView(R.id.coupon_image2);
        imageView.setColorFilter(filter);

        helper.setText(R.id.coupon_name2, item.getCouponName());
        helper.setText(R.id.coupon_time_text2, "有效期至 " + item.getUseEnd());
        // Hidden unconditionally, so recycled rows never show it.
        helper.setViewVisible(R.id.coupon_now_text, View.GONE);
        TextView coupon_moneytyp_text2 = helper.findViewById(R.id.coupon_moneytyp_text2);
        // The store-coupon branch shows prices rather than a discount. For example, oldPrice 60
        // and nowPrice 45 give 原价:¥60, struck, and 现价:¥45.
        if (item.getCouponType() == 3) {
            helper.setText(R.id.coupon_typ_text2, item.getStoreName());
            helper.setText(R.id.coupon_listfragment_typ_text, item.getStoreName());
            helper.setText(R.id.coupon_moneytyp_text2, "原价:¥"+item.getOldPrice());
            // Adds strike-through to the current flags with a bitwise OR, leaving other flags
            // intact.
            coupon_moneytyp_text2.getPaint().setFlags(coupon_moneytyp_text2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setText(R.id.coupon_money_text2, "现价:¥" + item.getNowPrice());
        } else {
            // Writing 0 clears strike-through inherited from a reused store-coupon row, together
            // with every other paint flag.
            coupon_moneytyp_text2.getPaint().setFlags(0);//取消删除线
            if (item.getDisType() == 1) {
                helper.setText(R.id.coupon_typ_text2, "折扣券");
                helper.setText(R.id.coupon_moneytyp_text2, "折扣券");
                // Discount values are suffixed with 折, e.g. 9 shows 9折, while cash, threshold and
                // other types prefix ¥.
                helper.setText(R.id.coupon_money_text2, item.getDisValue() + "折");
            } else if (item.getDisType() == 2) {
                helper.setText(R.id.coupon_typ_text2, "现金抵用券");
                helper.setText(R.id.coupon_moneytyp_text2, "抵用券");
                helper.setText(R.id.coupon_money_text2, "¥" + item.getDisValue());
            } else if (item.getDisType() == 3) {
                // minAmount is placed inside the threshold text, e.g. 100 gives 满100元可用.
                helper.setText(R.id.coupon_typ_text2, "满" + item.getMinAmount() + "元可用");
                helper.setText(R.id.coupon_moneytyp_text2, "满减券");
                helper.setText(R.id.coupon_money_text2, "¥" + item.getDisValue());
            } else {
                // Reached by every disType other than 1, 2 or 3; it reuses the threshold text and
                // labels the coupon 测试券.
                helper.setText(R.id.coupon_typ_text2, "满" + item.getMinAmount() + "元可用");
                helper.setText(R.id.coupon_moneytyp_text2, "测试券");
                helper.setText(R.id.coupon_money_text2, "¥" + item.getDisValue());
            }
        }

    }
}
