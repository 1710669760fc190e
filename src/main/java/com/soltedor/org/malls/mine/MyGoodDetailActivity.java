/*
 * Read-only detail screen for a coupon the user has already exchanged. It is filled from the
 * GoodsModel that MyMallsListAdapter passes under the goodsModel extra. getData shows the same
 * fields as GoodDetailActivity plus the bill id, and a null model shows a toast and closes the
 * screen.
 */
package com.soltedor.org.malls.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.malls.GoodsModel;

public class MyGoodDetailActivity extends BaseActivity {
    private ImageView bg;
    private ImageView head;
    private TextView store_name_text;
    private TextView coupon_desc;
    private TextView coupon_time_text;
    private TextView counpon_gold_text;
    /**
     * initDefaultData overwrites this field. getSerializable yields null when the extras have no
     * goodsModel key, and getData handles that case.
     */
    GoodsModel info = new GoodsModel();
    private TextView counpon_bill_text;
    private ImageView discount_desc_pic;
    private Button coupon_buy, coupon_buy2;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_good_detail);
    }

    @Override
    public void initView() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitleView(0, null);
        titleLayout.setDefault("积分兑换详情");
        bg = (ImageView) findViewById(R.id.bg);
        head = (ImageView) findViewById(R.id.head);
        // discount_desc_pic and counpon_bill_text are found through the inherited initView(int)
        // helper; the other views use findViewById with a cast.
        discount_desc_pic = initView(R.id.discount_desc_pic);
        store_name_text = (TextView) findViewById(R.id.store_name_text);
        coupon_desc = (TextView) findViewById(R.id.coupon_desc);
        coupon_time_text = (TextView) findViewById(R.id.coupon_time_text);
        counpon_gold_text = (TextView) findViewById(R.id.counpon_gold_text);
        counpon_bill_text = initView(R.id.counpon_bill_text);
        // The two buttons are looked up but get no listeners in this class, so tapping them runs
        // nothing defined here.
        coupon_buy = (Button) findViewById(R.id.coupon_buy);
        coupon_buy2 = (Button) findViewById(R.id.coupon_buy2);

    }


    @Override
    public void getData() {
        if (null != info) {
            imageViewUtil.display(info.getPic(), bg);
            imageViewUtil.display(info.getStoreLogo(), head);
            // Without a coupon picture URL the view is set GONE, so no blank area is left.
            if (CcStringUtil.checkNotEmpty(info.getCouponInfoPic1())) {
                discount_desc_pic.setVisibility(View.VISIBLE);
                imageViewUtil.display(info.getCouponInfoPic1(), discount_desc_pic);
            } else {
                discount_desc_pic.setVisibility(View.GONE);
            }
            counpon_gold_text.setText(info.getPrice());
            coupon_time_text.setText(info.getStartTime() + " 至 " + info.getEndTime());
            store_name_text.setText(info.getStoreName());
            coupon_desc.setText(info.getCouponName() + " " + info.getDesc());
            // The bill id is the one value this screen shows that GoodDetailActivity does not.
            counpon_bill_text.setText(info.getBillId());

        } else {
            showToast("商品信息获取失败");
            finish();
        }
    }

    @Override
    public void initDefaultData(Intent intent) {
        info = (GoodsModel) intent.getExtras().getSerializable("goodsModel");
    }

    @Override
    public void registerReceivers() {

    }


    @Override
    public void doAction() {

    }

}
