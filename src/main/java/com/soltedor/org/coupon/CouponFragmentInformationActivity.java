/*
 * Shows one coupon's details from the ShopDetailModel in the "shopDetailModel" extra and lets the
 * user claim it, buy it, or toggle it as a favourite. initDefaultData takes the model, the
 * caller's activityCode and the user info. initView binds the views and asks the server whether
 * the coupon is collected, and getData fills the views and wires the main button. Collect and
 * unCollect swap the title icon and its click handler. When activityCode is 1, finish reports any
 * toggle through a "refreshColloctCoupon" broadcast.
 */
package com.soltedor.org.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcBroadcastReceiver;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.discount.DisCountPayMentActivity;
import com.soltedor.org.shop.model.ShopDetailModel;

import org.jetbrains.annotations.NotNull;

public class CouponFragmentInformationActivity extends BaseActivity {

    ImageView coupon_informationfragmen_image;
    CcCircleImageView couponfragment_userHead;
    TextView coupon_informationfragmen_name, coupon_informationfragmen_place, coupon_informationfragment_name2,
            coupon_informationfragmen_money0, coupon_informationfragmen_money, informationfragmen_cont,
            coupon_informationfragmen_num, coupon_informationfragmen_time, coupon_informationfragmen__textbutton,
            coupon_informationfragmen_moneytext;
    /**
     * The coupon being shown: read from the intent, updated in place when its collect state
     * changes, then sent back out in finish.
     */
    ShopDetailModel couponListFramentModel;
    UserInfo userInfo;

    /**
     * A value of 1 makes finish broadcast the updated model; any other value, including the
     * default 0, skips the broadcast.
     */
    int activityCode = 0;
    /**
     * Both Collect and unCollect set this to true, so it records that the collect state was
     * changed on this screen, not its current value.
     */
    Boolean isColloct = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_couponfragmeninformation);

    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("优惠券详情");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        titleLayout.initRightImageView2(R.mipmap.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("功能建设中");
            }
        });
        coupon_informationfragmen_image = (ImageView) findViewById(R.id.coupon_informationfragmen_image);
        couponfragment_userHead = (CcCircleImageView) findViewById(R.id.couponfragment_userHead);

        coupon_informationfragmen_name = (TextView) findViewById(R.id.coupon_informationfragmen_name);
        coupon_informationfragmen_place = (TextView) findViewById(R.id.coupon_informationfragmen_place);

        coupon_informationfragment_name2 = (TextView) findViewById(R.id.coupon_informationfragment_name2);

        coupon_informationfragmen_money0 = (TextView) findViewById(R.id.coupon_informationfragmen_money0);
        coupon_informationfragmen_money = (TextView) findViewById(R.id.coupon_informationfragmen_money);

        informationfragmen_cont = (TextView) findViewById(R.id.informationfragmen_cont);

        coupon_informationfragmen_num = (TextView) findViewById(R.id.coupon_informationfragmen_num);
        coupon_informationfragmen_time = (TextView) findViewById(R.id.coupon_informationfragmen_time);
        coupon_informationfragmen__textbutton = (TextView) findViewById(R.id.coupon_informationfragmen__textbutton);
        coupon_informationfragmen_moneytext = (TextView) findViewById(R.id.coupon_informationfragmen_moneytext);
        // Needs userInfo and couponListFramentModel, which initDefaultData sets.
        getCollect();
    }

    /**
     * Asks the server whether this coupon is in the user's favourites and sets the right title
     * icon to match. The result is cast to boolean, so the response object must be a Boolean.
     */
    public void getCollect() {
        new HttpUtils()
                .setUrl("http://mall.example:8080/shop/api/collect/checkCouponCollect")
                .setParams("cardCode", userInfo.getCardCode(),
                        "id", couponListFramentModel.getCouponId())
                .setMode(HttpUtils.Mode.Flag)
                .setClass(UserInfo.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {
                    }

                    @Override
                    public void hasNoData() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        final boolean iscollect = (boolean) getObject(msg);
                        if (iscollect) {
                            titleLayout.initRightImageView1(R.mipmap.collection2, null);
                        } else {
                            titleLayout.initRightImageView1(R.mipmap.collection, null);
                        }
                        // This handler keeps the state from this one check; after each toggle,
                        // Collect and unCollect pass their own handler to initRightImageView1.
                        titleLayout.title_right_imageView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iscollect) {
                                    unCollect();
                                } else {
                                    Collect();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Claims the coupon for the current user. On success it shows a toast, broadcasts
     * "_refresh_discount" and closes the screen, and closing also runs the collect broadcast in
     * finish.
     */
    public void getmycoupon() {
        new HttpUtils()
                .setUrl("http://mall.example:8080/shop/api/coupon/addUserCouponCode")
                .setParams("cardCode", userInfo.getCardCode(),
                        "couponId", couponListFramentModel.getCouponId())
                .setMode(HttpUtils.Mode.Flag)
                .setClass(ShopDetailModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasError(@NotNull Message msg) {
                        // An arg1 of -1 is reported as out of stock; any other code shows the text
                        // of msg.obj.
                        switch (msg.arg1) {
                            case -1:
                                showToast("库存不足");
                                break;
                            default:
                                showToast(msg.obj.toString());
                                break;
                        }
                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        showToast("领取优惠券成功");
                        sendBroadcast(new Intent("_refresh_discount"));
                        finish();
                    }
                }.setIsShowError(false));
    }

    @Override
    public void getData() {
        commomUtil.imageLoaderUtil.display(couponListFramentModel.getCouponImage(), coupon_informationfragmen_image, R.mipmap.item_coupon_noimageurl);
        commomUtil.imageLoaderUtil.display(couponListFramentModel.getStoreLogo(), couponfragment_userHead, R.mipmap.shop_unload_image);
        coupon_informationfragmen_name.setText(couponListFramentModel.getStoreName());

        coupon_informationfragmen_place.setText("地址：" + couponListFramentModel.getStoreAddress());

        coupon_informationfragment_name2.setText(couponListFramentModel.getCouponName());
        // By default the main button claims the coupon through getmycoupon; coupon type 3 with a
        // non-zero current price replaces this with a purchase flow below.
        coupon_informationfragmen__textbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getmycoupon();
            }
        });
        // Type 3 is shown as a priced item, with the old price struck through and the current
        // price beside it; other types show a discount whose form depends on disType.
        if (couponListFramentModel.getCouponType() == 3) {
            // ORs the strike-through bit into the existing paint flags so that the other flags are
            // kept.
            coupon_informationfragmen_money0.getPaint().setFlags(coupon_informationfragmen_money0.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            coupon_informationfragmen_money0.setText("原价:¥" + couponListFramentModel.getOldPrice());
            coupon_informationfragmen_money.setText("现价:¥" + couponListFramentModel.getNowPrice());
            coupon_informationfragmen_moneytext.setText("");
            // With a current price of 0 the button keeps the claim action set above; otherwise it
            // opens DisCountPayMentActivity with the model.
            if (couponListFramentModel.getNowPrice() != 0) {
                coupon_informationfragmen__textbutton.setText("立即抢购");
                coupon_informationfragmen__textbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(baseContext, DisCountPayMentActivity.class);
                        intent.putExtra("shopDetailModel", couponListFramentModel);
                        startActivity(intent);
                    }
                });
            }
        } else {
            coupon_informationfragmen_money0.setText("");
            // disType 1 shows the value followed by 折. disType 2 shows the value followed by 元
            // after the "可抵扣¥" label. disType 3 shows 满, the minimum amount, 减, the value and 元,
            // for example minAmount 100 and value 20 as a threshold. Any other disType leaves the
            // amount text as the layout had it.
            if (couponListFramentModel.getDisType() == 1) {
                //折扣
                coupon_informationfragmen_money.setText("" + couponListFramentModel.getDisValue() + "折");
                coupon_informationfragmen_moneytext.setText("");
            } else if (couponListFramentModel.getDisType() == 2) {
                coupon_informationfragmen_money.setText("" + couponListFramentModel.getDisValue() + "元");
                coupon_informationfragmen_moneytext.setText("可抵扣¥");
            } else if (couponListFramentModel.getDisType() == 3) {
                coupon_informationfragmen_moneytext.setText("");
                coupon_informationfragmen_money.setText("满" + couponListFramentModel.getMinAmount() + "减" + couponListFramentModel.getDisValue() + "元");
            }
        }

        informationfragmen_cont.setText(couponListFramentModel.getCouponDesc());

        coupon_informationfragmen_num.setText("" + couponListFramentModel.getRemainTotal());
        coupon_informationfragmen_time.setText("有效期至 " + couponListFramentModel.getUseTimeEnd());

    }

    @Override
    public void initDefaultData(Intent intent) {
        couponListFramentModel = intent.getParcelableExtra("shopDetailModel");
        // Keeps the default of 0 when the caller passes no activityCode.
        activityCode = intent.getIntExtra("activityCode", activityCode);
        userInfo = commomUtil.getUserInfo();
    }

    /**
     * Adds the coupon to the user's favourites. On success it marks the model collected, sets the
     * collection2 icon and makes the next tap call unCollect. Unlike getCollect, it sends the
     * inherited cardCode rather than the one in userInfo.
     */
    public void Collect() {
        new HttpUtils()
                .setUrl("http://mall.example:8080/shop/api/collect/addCouponCollect")
                .setParams("cardCode", cardCode,
                        "id", couponListFramentModel.getCouponId())
                .setMode(HttpUtils.Mode.Flag)
                .setClass(ShopDetailModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        isColloct = true;
                        couponListFramentModel.collectState = true;
                        commomUtil.showToast("已收藏");
                        titleLayout.initRightImageView1(R.mipmap.collection2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unCollect();
                            }
                        });
                    }
                });
    }

    /**
     * Mirror of Collect: it removes the favourite under the "idStr" key, clears collectState and
     * makes the next tap call Collect.
     */
    public void unCollect() {
        new HttpUtils()
                .setUrl("http://mall.example:8080/shop/api/collect/removeCouponCollect")
                .setParams("cardCode", cardCode,
                        "idStr", couponListFramentModel.getCouponId())
                .setMode(HttpUtils.Mode.Flag)
                .setClass(ShopDetailModel.class)
                .post(new HttpHandler() {
                    @Override
                    public void hasError() {

                    }

                    @Override
                    public void hasNoData() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        // Sets the changed flag, not a collected flag, so finish still reports
                        // this removal.
                        isColloct = true;
                        couponListFramentModel.collectState = false;
                        commomUtil.showToast("已取消收藏");
                        titleLayout.initRightImageView1(R.mipmap.collection, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Collect();
                            }
                        });
                    }
                });
    }

    @Override
    public void finish() {
        // Only a caller that passed activityCode 1 hears about a toggle, and it receives the model
        // with its updated collectState.
        if (activityCode == 1 && isColloct) {
            sendBroadcast(new Intent("refreshColloctCoupon")
                    .putExtra("couponInfo", couponListFramentModel));
        }
        super.finish();
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // A "finishPayDis" broadcast closes this screen through finish, so the collect broadcast
        // still applies.
        addReceivers("finishPayDis", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {
                finish();
            }
        });
    }
}
