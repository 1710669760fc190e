/*
 * Shows one coupon that can be bought with points and lets the user spend points on it. The
 * GoodsModel arrives as a serializable extra and getData uses it to fill the views. Either buy
 * button opens a confirmation dialog, and that dialog's left button sends an addCouponOrder
 * request through baseInterface. A successful reply broadcasts refreshGoods so the lists that
 * listen for it reload, then offers to open the user's exchange list; failures show a warning
 * chosen by the reply code.
 */
package com.soltedor.org.malls;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.malls.mine.MyMallsListActivity;

public class GoodDetailActivity extends BaseActivity {
    private ImageView bg;
    private ImageView head;
    private TextView store_name_text;
    private TextView coupon_desc;
    private TextView coupon_time_text;
    private TextView counpon_gold_text;
    /**
     * initDefaultData replaces this with the extra. It becomes null when the intent has no
     * goodsModel entry, and getData turns that case into a toast and finish.
     */
    GoodsModel info = new GoodsModel();
    private ImageView discount_desc_pic;
    private Button coupon_buy, coupon_buy2;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_good_detail);
    }

    @Override
    public void initView() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitleView(0, null);
        titleLayout.setDefault("商品详情");
        bg = (ImageView) findViewById(R.id.bg);
        head = (ImageView) findViewById(R.id.head);
        store_name_text = (TextView) findViewById(R.id.store_name_text);
        coupon_desc = (TextView) findViewById(R.id.coupon_desc);
        coupon_time_text = (TextView) findViewById(R.id.coupon_time_text);
        counpon_gold_text = (TextView) findViewById(R.id.counpon_gold_text);
        discount_desc_pic = (ImageView) findViewById(R.id.discount_desc_pic);
        coupon_buy = (Button) findViewById(R.id.coupon_buy);
        coupon_buy2 = (Button) findViewById(R.id.coupon_buy2);
        // Both buttons share one action, so the confirmation flow has a single entry point in
        // showBuy.
        coupon_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuy();
            }
        });
        coupon_buy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuy();
            }
        });
    }

    /**
     * Kept so that getIns receives the previous dialog on each call to showBuy.
     */
    MessageDialog messageDialog1;

    private void showBuy() {
        // The message quotes info.getPrice() as the points to be deducted. Only the left button
        // goes on to buy; the right button's callback is empty.
        messageDialog1 = MessageDialog.getIns(baseContext, messageDialog1)
                .setDialogTitle("请确定积分消费")
                .setDialogMsg("您将消费" + info.getPrice() + "积分\n点击确认后将扣除相应积分")
                .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View v) {
                        buy();
                    }

                    @Override
                    public void onClickRight(View v) {

                    }
                });

    }

    Dialog buyDialog;
    MessageDialog msgDialogWarn1;

    /**
     * Shows a loading dialog, then posts the order as a string of XML-style elements. Every value
     * taken from the model, the user info or userId passes through xmlText first, while opType and
     * locationCode are fixed text. The loading dialog is handed to CcHandler together with the
     * reply handling.
     */
    private void buy() {
        buyDialog = commomUtil.showLoadDialog();
        String param = "<opType>addCouponOrder</opType>" +
                "<couponId>" + xmlText(info.getCouponId()) + "</couponId>" +
                "<vipId>" + xmlText(commomUtil.getUserInfoValue("cardId")) + "</vipId>" +
                "<giftScore>" + xmlText(info.getPrice()) + "</giftScore>" +
                "<giftName>" + xmlText(info.getCouponName()) + "</giftName>" +
                "<userId>" + xmlText(userId) + "</userId>" +
                "<locationCode>0102</locationCode>" +
                "<ruleId>" + xmlText(info.getStoreId()) + "</ruleId>" +
                "<ruleName>" + xmlText(info.getStoreName()) + "</ruleName>";
        baseInterface.getCcStringResult("", param, new CcHandler(buyDialog) {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // Reply codes: 0 is success, 2 reports a parameter error, and 1 or any other code
                // shows the same generic failure message.
                switch (msg.what) {
                    case 0:
                        // Sent before the dialog so that MallsMainListActivity and
                        // MyMallsListActivity, which both register for refreshGoods, reload their
                        // lists.
                        sendBroadcast(new Intent("refreshGoods"));
                        // The left button, labelled 查看, opens MyMallsListActivity; the right
                        // button's callback is empty.
                        msgDialogWarn1 = MessageDialog.getIns(baseContext, msgDialogWarn1).setDialogTitle("提示").setDialogMsg("已购买成功")
                                .setDoubleBtn(new String[]{"查看", "关闭"}, null, new MessageDialog.OnDoubleBtnClick() {
                                    @Override
                                    public void onClickLeft(View v) {
                                        startActivity(new Intent(baseContext, MyMallsListActivity.class));
                                    }

                                    @Override
                                    public void onClickRight(View v) {
                                    }
                                });
                        break;
                    case 1:
                        commomUtil.showWarnMsg("哎呀!糟糕!", "购买失败!", "", null, 1);
                        break;
                    case 2:
                        commomUtil.showWarnMsg("哎呀!糟糕!", "购买失败!参数错误", "", null, 1);
                        break;
                    default:
                        commomUtil.showWarnMsg("哎呀!糟糕!", "购买失败!", "", null, 1);
                        break;
                }
            }
        });
    }

    /**
     * Escapes text before it is placed in the request. TextUtils.htmlEncode replaces &, <, > and
     * both quote characters with entities, so a name like A&B is sent as A&amp;B. String.valueOf
     * turns a null value into the four letters null instead of failing.
     */
    private static String xmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void getData() {
        if (null != info) {
            imageViewUtil.display(info.getPic(), bg);
            imageViewUtil.display(info.getStoreLogo(), head);
            counpon_gold_text.setText(info.getPrice());
            coupon_time_text.setText(info.getStartTime() + " 至 " + info.getEndTime());
            store_name_text.setText(info.getStoreName());
            coupon_desc.setText(info.getCouponName() + " " + info.getDesc());
            // The coupon picture is optional. With no URL the view is set GONE, so the layout
            // leaves no empty space for it.
            if (CcStringUtil.checkNotEmpty(info.getCouponInfoPic1())) {
                discount_desc_pic.setVisibility(View.VISIBLE);
                imageViewUtil.display(info.getCouponInfoPic1(), discount_desc_pic);
            } else {
                discount_desc_pic.setVisibility(View.GONE);
            }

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
