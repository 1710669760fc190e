/*
 * Shows one coupon request passed in through the intent and lets the user grant or refuse it.
 * initDefaultData unpacks the parcelled models, and getData fills the views through setViewData.
 * Each button runs check before posting its decision to the server. A successful response sends
 * the refreshMessageActivity broadcast, shows a toast and closes the screen.
 */
package com.soltedor.org.myfriend;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.message.model.MessageModel;
import com.soltedor.org.myfriend.model.AskForCouponModel;

import org.jetbrains.annotations.NotNull;

public class AskForCouponInformationActivity extends BaseActivity implements View.OnClickListener {
    ImageView askforinformation_image;
    TextView askforinformation_time,askforinformation_name,askforinformation_now_text,
    askforinformation_typ_text,askforinformation_time_text,askforinformation_moneytyp_text,askforinformation_money_text,
    askforinformation_use,askforinformation_button1,askforinformation_button2,askforinformation_title_cont;
    /**
     * Taken whole from the AskForCouponModel extra; every view and both requests read from it, so
     * it must be set before getData or onClick run.
     */
    AskForCouponModel askForCouponModel;//整个模型都拿过来
    MessageModel messageModel;//整个模型拿过来
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_askforinformation);
    }

    @Override
    public void initView() {
        initTitleView(0,null);
        titleLayout.setDefault("优惠券详情");
        StatusBarCompat.compatByColorId(this,R.color.title_bg);
        askforinformation_image = (ImageView) findViewById(R.id.askforinformation_image);
        askforinformation_time = (TextView) findViewById(R.id.askforinformation_time);//时间
        askforinformation_name = (TextView) findViewById(R.id.askforinformation_name);//名字
        askforinformation_typ_text = (TextView) findViewById(R.id.askforinformation_typ_text);
        askforinformation_now_text = (TextView) findViewById(R.id.askforinformation_now_text);
        askforinformation_time_text = (TextView) findViewById(R.id.askforinformation_time_text);
        askforinformation_moneytyp_text = (TextView) findViewById(R.id.askforinformation_moneytyp_text);
        askforinformation_money_text = (TextView) findViewById(R.id.askforinformation_money_text);
        askforinformation_use = (TextView) findViewById(R.id.askforinformation_use);
        askforinformation_button1 = (TextView) findViewById(R.id.askforinformation_button1);//确定
        askforinformation_button2 = (TextView) findViewById(R.id.askforinformation_button2);//拒绝
        askforinformation_title_cont = (TextView) findViewById(R.id.askforinformation_title_cont);
        askforinformation_button1.setOnClickListener(this);
        askforinformation_button2.setOnClickListener(this);
    }

    @Override
    public void getData() {
        setViewData(askForCouponModel);
    }

    /**
     * The three coupon kinds differ only in their labels and money format. disType 1 shows the
     * value followed by 折, while 2 and 3 prefix it with ¥. Type 3 also builds its line from the
     * minimum amount, e.g. minAmount 100 and disValue 20 give 满100元可用 and ¥20. Any other disType
     * leaves those three views as the layout set them.
     */
    public void setViewData(AskForCouponModel askForCouponModel){
        askforinformation_title_cont.setText(askForCouponModel.getContent());
        commomUtil.imageLoaderUtil.display(askForCouponModel.getCouponImage(),askforinformation_image);
        askforinformation_time.setText(askForCouponModel.getRegTime());
        askforinformation_name.setText(askForCouponModel.getCouponName());
        if(askForCouponModel.getDisType()==1){
            askforinformation_typ_text.setText("折扣券");
            askforinformation_moneytyp_text.setText("折扣券");
            askforinformation_money_text.setText(askForCouponModel.getDisValue()+"折");
        }else if(askForCouponModel.getDisType()==2){
            askforinformation_typ_text.setText("现金抵用券");
            askforinformation_moneytyp_text.setText("抵用券");
            askforinformation_money_text.setText("¥"+askForCouponModel.getDisValue());
        }else if(askForCouponModel.getDisType()==3){
            askforinformation_typ_text.setText("满"+askForCouponModel.getMinAmount()+"元可用");
            askforinformation_moneytyp_text.setText("满减券");
            askforinformation_money_text.setText("¥"+askForCouponModel.getDisValue());
        }
        // Written for every coupon type, outside the branches.
        askforinformation_time_text.setText("截止时间 "+askForCouponModel.getUseTimeEnd());
    }


    @Override
    public void initDefaultData(Intent intent) {
        messageModel = intent.getParcelableExtra("messageModel");
        // getParcelableExtra returns null when the key is absent; setViewData would then fail on
        // its first getter.
        askForCouponModel = intent.getParcelableExtra("AskForCouponModel");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.askforinformation_button1:
                // Both buttons pass through the same guard, so a request that has already been
                // answered cannot be sent again from this screen.
                if(check()){
                    agreAskForCoupon();
                }
                break;
            case R.id.askforinformation_button2:
                if(check()) {
                    disAgreAskForCoupon();
                }
                break;
        }
    }

    /**
     * Returns true only for gift states other than -1 and 1; those two show a toast naming the
     * earlier choice and return false, while a state such as 0 passes.
     */
    public boolean check(){
        boolean flag = false;
        switch (askForCouponModel.getGiftState()){
            case  -1:
                showToast("您已拒绝过该请求,不能重复操作");
                break;
            case 1 :
                showToast("您已同意过该请求,不能重复操作");
                break;
            default:
                flag = true;
                break;
        }
        return flag;
    }
    //同意赠送
    public void agreAskForCoupon(){
        // Posts cardCode with the request's link id as giftId; only dealMessage acts on the reply,
        // broadcasting the refreshMessageActivity action, showing a toast and finishing the
        // screen.
        new HttpUtils().setUrl("http://shop.example:8080/app/api/coupon/agreeAskForCoupon")
                .setParams("cardCode", cardCode, "giftId",askForCouponModel.getLinkId()).setMode(HttpUtils.Mode.Flag).setClass(AskForCouponModel.class).post(new HttpHandler() {
            @Override
            public void dealMessage(@NotNull Message msg) {
                sendBroadcast(new Intent("refreshMessageActivity"));
                showToast("赠送优惠券成功！");
                finish();
            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void hasError() {

            }
        });
    }
    //拒绝赠送
    public void disAgreAskForCoupon(){
        // Same request shape as agreAskForCoupon, sent to the refuse endpoint, with the same
        // broadcast, toast and finish on success.
        new HttpUtils().setUrl("http://shop.example:8080/app/api/coupon/refuseAskForCoupon")
                .setParams("cardCode",cardCode,"giftId",askForCouponModel.getLinkId()).setMode(HttpUtils.Mode.Flag).setClass(AskForCouponModel.class).post(new HttpHandler() {
            @Override
            public void dealMessage(Message msg) {
                sendBroadcast(new Intent("refreshMessageActivity"));
                showToast("已经拒绝该请求！");
                finish();
            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void hasError() {

            }
        });
    }

}
