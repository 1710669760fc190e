/*
 * Shows one discount coupon's details and lets the user either grab it or open its shop. The id
 * arrives in the "shopId" extra and getShopDetail escapes it into an XML-like request. The reply
 * handler fills the views and picks the button's action from the coupon type. Grabbing goes
 * through a confirm dialog, after which getCoupon sends a second request with the user id and
 * shows the result in a dialog. The phone field may hold several comma-separated numbers, and
 * callPhone lets the user pick one before dialing.
 */
package com.soltedor.org.discount;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.circle.view.dialog.WheelDialog;
import com.soltedor.org.discount.model.DiscountModel;
import com.soltedor.org.pack.CouponPackPaperListActivity;
import com.soltedor.org.shop.ShopDetailActivity;

public class DiscountDetailActivity extends BaseActivity {


    private ImageView bg;
    /**
     * Starts as an empty model and is replaced by whatever the detail request returns, null
     * included.
     */
    DiscountModel info = new DiscountModel();
    private RelativeLayout shop_phone_re;
    private TextView shop_name;
    private TextView shop_position;
    private TextView shop_time;
    private TextView shop_phone;
    private TextView coupon_name;
    private ImageView discount_desc_pic;
    private TextView discount_desc;
    private TextView discount_oldPrice;
    private TextView discount_nowPrice;
    private Button getDiscount;
    /**
     * Created on the first multi-number call and reused afterwards, so its title is set only once.
     */
    WheelDialog wheelDialog = null;
    String shopId;
    /**
     * Loading dialogs handed to each CcHandler: dialog goes with the detail request and dialogGet
     * with the grab request.
     */
    Dialog dialog, dialogGet;
    String phone;
    /**
     * msgDialogWarn1 and msgDialogWarn2 are stored from MessageDialog.getIns and passed back in on
     * the next grab result.
     */
    MessageDialog messageDialog1, msgDialogWarn1, msgDialogWarn2;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_discount_detail);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reapplies the status bar layout for the title when the activity receives a new intent.
        StatusBarCompat.compatTitleNoFitsSystemWindows(this, titleLayout);
    }

    @Override
    public void initView() {
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initTitleView(0, null);
        titleLayout.setDefault("优惠详情");
        bg = (ImageView) findViewById(R.id.bg);

        shop_phone_re = (RelativeLayout) findViewById(R.id.shop_photo);
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_position = (TextView) findViewById(R.id.shop_position_text);
        shop_time = (TextView) findViewById(R.id.shop_time_text);
        shop_phone = (TextView) findViewById(R.id.shop_photo_text);

        coupon_name = (TextView) initView(R.id.coupon_name);
        discount_desc_pic = (ImageView) initView(R.id.discount_desc_pic);
        discount_desc = (TextView) initView(R.id.discount_desc);
        discount_oldPrice = (TextView) initView(R.id.discount_oldPrice);
        discount_nowPrice = (TextView) initView(R.id.discount_nowPrice);
        getDiscount = (Button) initView(R.id.getDiscount);
    }

    @Override
    public void getData() {
        getShopDetail();
    }

    @Override
    public void initDefaultData(Intent intent) {
        // getShopDetail reads shopId, so this must run before getData.
        shopId = intent.getExtras().getString("shopId");
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    private void getShopDetail() {
        dialog = commomUtil.showLoadDialog();
        // The id is escaped before being placed in the request markup. For example, "a<b" is sent
        // as "a&lt;b".
        String param = "<opType>getCouponByCouponId</opType><couponId>" + escapeXml(shopId) + "</couponId>";
        baseInterface.getCcObjectInfo("", param, new DiscountModel(), new CcHandler(dialog) {

            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // When present, the reply's rt code overrides msg.what: rt "0" reaches the success
                // case and rt "3" the failure toast. A null reply forces 1, which also fails. An
                // empty rt keeps the what value the handler was sent, and a non-numeric rt makes
                // Integer.valueOf throw.
                info = (DiscountModel) msg.obj;
                if (info != null) {
                    if (CcStringUtil.checkNotEmpty(info.getRt())) {
                        msg.what = Integer.valueOf(info.getRt());
                    }
                } else {
                    msg.what = 1;
                }
                switch (msg.what) {
                    case 0:
                        imageViewUtil.display(info.getCouponPic(), bg);
                        // The extra description image is shown only when its URL is non-empty, and
                        // hidden otherwise.
                        if (CcStringUtil.checkNotEmpty(info.getCouponInfoPic1())) {
                            discount_desc_pic.setVisibility(View.VISIBLE);
                            imageViewUtil.display(info.getCouponInfoPic1(), discount_desc_pic);
                        } else {
                            discount_desc_pic.setVisibility(View.GONE);
                        }
                        shop_position.setText(info.getAddress());
                        phone = info.getPhone();
                        // The phone row becomes tappable only when a number is present. The
                        // listener reads the phone field at click time, so it dials the latest
                        // value.
                        if (CcStringUtil.checkNotEmpty(phone)) {
                            shop_phone.setText(phone);
                            shop_phone_re.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    callPhone(phone);
                                }
                            });
                        }
                        shop_time.setText(info.getOperateTime());
                        shop_name.setText(info.getStoreName());
                        coupon_name.setText(info.getCouponName());
                        discount_desc.setText(info.getCouponDesc());
                        discount_nowPrice.setText(info.getNowPrice());
                        discount_oldPrice.setText(info.getOldPrice());
                        discount_oldPrice.setPaintFlags(discount_oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        // Any type other than "0" offers grabbing behind a confirm dialog; type
                        // "0" turns the button into a link to the shop's detail screen.
                        if (!info.getType().equals("0")) {
                            getDiscount.setText("马上抢");
                            getDiscount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MessageDialog.getIns(baseContext, messageDialog1).setDialogTitle("确定要抢此优惠券?").setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                                        @Override
                                        public void onClickLeft(View v) {
                                            // Only the left button grabs; the right one does
                                            // nothing here. info is read at click time, so the id
                                            // comes from the latest reply.
                                            getCoupon(info.getCouponId());
                                        }

                                        @Override
                                        public void onClickRight(View v) {
                                        }
                                    });
                                }
                            });

                        } else {
                            getDiscount.setText("店铺详情");
                            getDiscount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(baseContext, ShopDetailActivity.class);
                                    intent.putExtra("shopId", info.getStoreId());
                                    startActivity(intent);
                                }
                            });
                        }
                        break;
                    default:
                        // Any non-zero result shows a failure toast and closes the screen.
                        showToast("获取优惠详情信息失败!");
                        finish();
                        break;
                }
            }
        });
    }


    private void callPhone(String phone) {
        // For example, "111,222" splits into two numbers and opens the picker, while "111" gives
        // one entry and dials at once. A string of only commas splits into zero entries, and then
        // nothing happens.
        final String[] phones = phone.split(",");
        if (phones.length > 1) {
            if (wheelDialog == null) {
                wheelDialog = WheelDialog.getIns(baseContext).setDialogTitle("拨打商家电话");
            }
            // The wheel's entries and callback are replaced on every call, so a reused dialog
            // shows the current numbers.
            wheelDialog.setTextWheel(phones);
            wheelDialog.show();
            wheelDialog.setOnChooseCallBack(new WheelDialog.OnChooseCallBack() {
                @Override
                public void onResult(String str) {
                    callPhone2(str);
                }
            });
        } else if (phones.length == 1) {
            callPhone2(phone);
        }
    }

    /**
     * Used for every value placed into request markup by getShopDetail and getCoupon.
     */
    private static String escapeXml(Object value) {
        // & is replaced first so the entities added afterwards are not escaped again. "<" becomes
        // "&lt;", not "&amp;lt;". A null value becomes the text "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void callPhone2(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // The call starts only if CALL_PHONE is already granted; otherwise nothing happens, since
        // no permission is requested here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    void getCoupon(String couponId) {
        dialogGet = commomUtil.showLoadDialog();
        // userId is not declared in this class; both ids are escaped the same way as in
        // getShopDetail.
        String params = "<opType>addUserCouponOrder</opType><couponId>" + escapeXml(couponId) + "</couponId><userId>" + escapeXml(userId) + "</userId>";
        baseInterface.getCcStringResultByCode("", params, "msg", new CcHandler(dialogGet) {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // msg.what is used here as delivered, with no rt parsing. msg.obj is shown as text
                // in either dialog, so it must be non-null.
                switch (msg.what) {
                    case 0:
                        // On success the left button opens the coupon pack list; the right button
                        // does nothing here.
                        msgDialogWarn1 = MessageDialog.getIns(baseContext, msgDialogWarn1).setDialogTitle("提示").setDialogMsg(msg.obj.toString()).setDoubleBtn(new String[]{"查看", "关闭"}, null, new MessageDialog.OnDoubleBtnClick() {
                            @Override
                            public void onClickLeft(View v) {
                                startActivity(new Intent(baseContext, CouponPackPaperListActivity.class));
                            }

                            @Override
                            public void onClickRight(View v) {
                            }
                        });
                        break;
                    default:
                        msgDialogWarn2 = MessageDialog.getIns(baseContext, msgDialogWarn2).setDialogTitle("提示").setDialogMsg(msg.obj.toString()).setSingleBtn();
                        break;
                }
            }
        });
    }
}
