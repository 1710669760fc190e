/*
 * Detail screen for one coupon. The model from the intent supplies the code id; getData requests
 * the full record and, when the rt code is "0" and the state is not "3", fills the views,
 * otherwise it shows a toast and closes. A "TYPE_USECOUPON" broadcast whose coupon code matches
 * opens a dialog with its message; confirming a status of 0 broadcasts "refreshMyCoupon" so the
 * coupon list reloads, then closes. initDefaultData must set info before getData runs, since the
 * request reads its code id.
 */
package com.soltedor.org.pack;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.discount.model.DiscountModel;
import com.soltedor.org.shop.ShopDetailActivity;

public class PackCouponDetailActivity extends BaseActivity{
    private ImageView bg;
    private TextView shop_name,shop_position;
    private TextView discount,shop_time,shop_phone;
    /**
     * Read from the "type" extra, so it is null when that extra is absent; finish compares it with
     * "boss".equals, which accepts null.
     */
    private String type = "";
    private TextView coupon_name;
    private ImageView discount_desc_pic;
    private TextView discount_desc;
    private TextView discount_oldPrice;
    private TextView discount_nowPrice;
    Button getDiscount;
    /**
     * Starts as the intent's model and is replaced by the server response, which the use-coupon
     * receiver later compares against.
     */
    DiscountModel info;
    private ImageView barCode;
    Dialog dialogInfo;
    MessageDialog messageDialogUse;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_discount_detail);
    }

    @Override
    public void initView() {
        StatusBarCompat.compatByColorId(this,R.color.bg_default);
        initTitleView(0,null);
        titleLayout.setDefault("优惠券详情");
        bg = (ImageView) findViewById(R.id.bg);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_position = (TextView) findViewById(R.id.shop_position_text);
        discount = (TextView) findViewById(R.id.discount);
        shop_time = (TextView) findViewById(R.id.shop_time_text);
        shop_phone = (TextView) findViewById(R.id.shop_photo_text);
        coupon_name = (TextView) initView(R.id.coupon_name);
        discount_desc_pic = (ImageView) initView(R.id.discount_desc_pic);
        discount_desc = (TextView) initView(R.id.discount_desc);
        discount_oldPrice = (TextView) initView(R.id.discount_oldPrice);
        discount_nowPrice = (TextView) initView(R.id.discount_nowPrice);
        getDiscount = (Button) initView(R.id.getDiscount);
        barCode = (ImageView) initView(R.id.barCode);


    }

    @Override
    public void getData() {
        getCounponDetail();
    }

    @Override
    public void initDefaultData(Intent intent) {
        // getExtras() must be non-null, which requires the caller to have put at least one extra.
        info = ((DiscountModel)intent.getExtras().getSerializable("discountModel"));
        type = intent.getStringExtra("type");
    }
    private void getCounponDetail(){
        dialogInfo = commomUtil.showLoadDialog(dialogInfo);
        // The code id is inserted as is, so id 42 gives
        // "<opType>getCouponInfoByCodeId</opType><codeId>42</codeId>".
        String params = "<opType>getCouponInfoByCodeId</opType><codeId>"+info.getCodeId()+"</codeId>";
        baseInterface.getCcObjectInfo("", params, new DiscountModel(), new CcHandler(dialogInfo){

            @Override
            public void hasNoNet() {
                // Without network the screen closes instead of showing empty views.
                finish();
            }

            @Override
            public void dealMessage(Message msg) {
                info = (DiscountModel) getObject(msg);
                if(CcStringUtil.checkRt(info.getRt(), "0")){
                    // State "3" is treated as expired: a toast is shown and the screen closes.
                    if("3".equals(info.getState())){
                        showToast("优惠券已过期");
                        finish();
                    }else {
                        initByValue();
                    }
                }else{
                    showToast("获取优惠券详情失败,请重试");
                    finish();
                }
            }
        });
    }

    private void initByValue() {
        imageViewUtil.display(info.getCouponPic(), bg);
        // The description picture is shown only when its URL is non-empty; otherwise its view is
        // removed from the layout.
        if(CcStringUtil.checkNotEmpty(info.getCouponInfoPic())){
            discount_desc_pic.setVisibility(View.VISIBLE);
            imageViewUtil.display(info.getCouponInfoPic(),discount_desc_pic);
        }else{
            discount_desc_pic.setVisibility(View.GONE);
        }
        imageViewUtil.display(info.getBarCode(),barCode);
        // State "0" labels the code as a coupon code with a validity range; state "2" labels it as
        // an order number, shows the use date and reveals the discount amount. Any other state
        // leaves these texts as the layout sets them.
        if(info.getState().equals("0")){
            shop_position.setText("券码 " + info.getCouponCode());
            shop_phone.setText("有效期 "+info.getStartTime()+" 至 "+info.getEndTime());
        }else if(info.getState().equals("2")){
            shop_position.setText("订单号 " + info.getCouponCode());
            shop_phone.setText("核销日期 " + info.getUseTime());
            discount.setVisibility(View.VISIBLE);
            discount.setText("抵用金额  ¥ " + info.getDiscount());
        }
        shop_name.setText(info.getStoreName());
        coupon_name.setText(info.getCouponName());
        discount_desc.setText(info.getCouponDesc());
        discount_nowPrice.setText(info.getNowPrice());
        discount_oldPrice.setText(info.getOldPrice());
        // setPaintFlags replaces all paint flags, so strike-through is added to the current ones.
        discount_oldPrice.setPaintFlags(discount_oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Opens the shop page for the coupon's store id.
        getDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext,ShopDetailActivity.class);
                intent.putExtra("shopId",info.getStoreId());
                startActivity(intent);
            }
        });

    }



    @Override
    public void registerReceivers() {
        // Only broadcasts for this screen's coupon code open the dialog; messageDialogUse is
        // passed back so the same dialog is reused.
        addReceivers("TYPE_USECOUPON", new CcBroadcastReceiver(){

            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                // An absent status extra reads as 0 and so follows the success path below.
                final int stuats = intent.getIntExtra("status",0);
                final String message = intent.getStringExtra("msg");
                String couponCode = intent.getStringExtra("couponCode");
                if(couponCode.equals(info.getCouponCode())){
                    messageDialogUse = MessageDialog.getIns(baseContext,messageDialogUse)
                            .setDialogTitle("提示")
                            .setDialogMsg(message)
                            .setSingleBtn(null, null, new MessageDialog.OnSingleBtnClick() {
                                @Override
                                public void onClick(View v) {
                                    // Only status 0 triggers the list refresh and closes this
                                    // screen; any other status leaves the screen open.
                                    if(stuats == 0){
                                        Intent intent = new Intent("refreshMyCoupon");
                                        sendBroadcast(intent);
                                        finish();
                                    }
                                }
                            });
                }

            }
        });

    }

    @Override
    public void doAction() {

    }

    @Override
    public void finish() {
        if("boss".equals(type)){
        }
        super.finish();
    }
}
