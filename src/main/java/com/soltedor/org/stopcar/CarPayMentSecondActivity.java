/*
 * Shows the amount due for one plate or ticket number and lets the user pay it with Alipay. Each
 * time the screen resumes, check asks the server for the current fee, stores it in the shared
 * ParkPayModelInfo.parkPayModel and lets ParkPayModelInfo.checkByCode decide whether to refresh
 * the labels or leave the screen. Pressing confirm runs check again. If that check reaches
 * onFinishAllNext and code is 1, the activity asks the server for an Alipay order, builds and
 * signs the order string, and calls the Alipay SDK on a background thread. The SDK result comes
 * back through mHandler, which records the outcome in ParkPayModelInfo.code.
 */
package com.soltedor.org.stopcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.soltedor.org.base.util.SignUtils;
import com.soltedor.org.stopcar.model.OrderModel;
import com.soltedor.org.stopcar.model.ParkPayModel;
import com.soltedor.org.stopcar.model.ParkPayModelInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import qqkj.qqkj_library.pay.alipay.AliPayUtil;
import qqkj.qqkj_library.pay.alipay.model.PayResult;

/**
 *   缴费支付页面
 */
public class CarPayMentSecondActivity extends BaseActivity {

    TextView payment_second_platenum;    //车牌号码
    TextView payment_second_daizhifu;	   //待支付费用
    TextView payment_second_time;        //离开时间
    Button payment_second_button;        //确认支付
    ImageView pay_zhifubao_img;          //支付宝图片
    ImageView pay_weixin_img;            //微信图片
    RelativeLayout pay_weixin;           //微信
    RelativeLayout pay_zhifubao;         //支付宝
    /**
     * Selected payment method: 0 for the WeChat row, 1 for the Alipay row, -1 for none. It starts
     * at 1, so Alipay is the choice until the user taps a row.
     */
    int code = 1;
    String plateNums;
    /**
     * Alipay order fields from the server reply in payHandler. pay, getOrderInfo and sign all read
     * it, so it must be set before they run.
     */
    OrderModel order;
    /**
     * Loading dialog shown while the Alipay order is requested; it is handed to payHandler.
     */
    Dialog dialogPay;

    @Override
    public void setRootView() {
        setContentView(R.layout.payment_detail);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("缴费明细");
        StatusBarCompat.compat(this);
        TextView car_title = (TextView)findViewById(R.id.car_title);
        payment_second_platenum = (TextView)findViewById(R.id.payment_second_platenum);
        payment_second_daizhifu = (TextView)findViewById(R.id.payment_second_daizhifu);
        payment_second_time = (TextView)findViewById(R.id.payment_second_time);
        payment_second_button = (Button)findViewById(R.id.payment_second_button);
        pay_weixin_img = (ImageView)findViewById(R.id.pay_weixin_imgs);
        pay_zhifubao_img = (ImageView)findViewById(R.id.pay_zfb_imgs);
        pay_weixin = (RelativeLayout)findViewById(R.id.pay_weixin);
        pay_zhifubao = (RelativeLayout)findViewById(R.id.pay_zfb);
        payment_second_button.setOnClickListener(new myOnClickListener());
        pay_weixin.setOnClickListener(new myOnClickListener());
        pay_zhifubao.setOnClickListener(new myOnClickListener());
        // A digits-only value is a ticket number rather than a plate, so the label changes. This
        // relies on initDefaultData having filled plateNums first.
        if(CcStringUtil.isNumber(plateNums)){
            car_title.setText("小票号");
        }
    }

    @Override
    public void getData() {

    }

    /**
     * Reads the shared ParkPayModelInfo.parkPayModel, which check must already have loaded. The
     * charge goes through changeToMoney for both the amount label and the button text.
     */
    private void refreshData(){
        payment_second_platenum.setText(plateNums);
        payment_second_daizhifu.setText("¥" + commomUtil.changeToMoney(ParkPayModelInfo.parkPayModel.getCharge()));
        payment_second_time.setText(ParkPayModelInfo.parkPayModel.getGetTimes());
        payment_second_button.setText("确认支付¥"+ commomUtil.changeToMoney(ParkPayModelInfo.parkPayModel.getCharge()));
    }

    @Override
    public void initDefaultData(Intent intent) {
        plateNums = intent.getStringExtra("plateNums");
    }

    @Override
    public void finish() {
        // Clears the shared status code whenever this screen finishes, including after checkZFBPay
        // has stored a payment outcome in it.
        ParkPayModelInfo.code = 0;
        super.finish();
    }

    private class myOnClickListener implements  View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected clears the choice, setting code to -1 and
            // hiding both ticks. Tapping the other row selects it and shows only its tick. For
            // example, with code 1, tapping WeChat sets code to 0 and shows only the WeChat tick.
            switch (v.getId()) {
                case R.id.pay_weixin:
                    if(code==0){
                        code = -1;
                        pay_weixin_img.setVisibility(View.GONE);
                        pay_zhifubao_img.setVisibility(View.GONE);
                    }else {
                        code =0;
                        pay_weixin_img.setVisibility(View.VISIBLE);
                        pay_zhifubao_img.setVisibility(View.GONE);
                    }

                    break;
                case R.id.pay_zfb:
                    if(code==1){
                        code = -1;
                        pay_weixin_img.setVisibility(View.GONE);
                        pay_zhifubao_img.setVisibility(View.GONE);
                    }else {
                        code =1;
                        pay_weixin_img.setVisibility(View.GONE);
                        pay_zhifubao_img.setVisibility(View.VISIBLE);
                    }

                    break;

                case R.id.payment_second_button:
                    // With no method selected, payment is refused with a toast. Otherwise the fee
                    // is fetched again before paying.
                    if(code==-1){
                        commomUtil.showToast("请选择支付方式");
                    }else{
                        checkPay();
                    }

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Queries the fee again so payment uses the server's current order. Payment starts only when
     * checkByCode reaches onFinishAllNext, and only code 1 leads to an Alipay call.
     */
    private void checkPay() {
        check(new ParkPayModelCheckCallBack(){
            @Override
            public void onFinishAllNext() {
                super.onFinishAllNext();
                getData();
                if (code == 0) {
                } else if (code == 1) {
                    zfbPayThread();
                }
            }
        });
    }

    /**
     * Asks the server to create an Alipay order for the current orderId. The dialog is attached to
     * payHandler before the request so that the handler holds it when the reply arrives.
     */
    private void zfbPayThread() {
        dialogPay = commomUtil.showLoadDialog();
        String param = "<opType>addAlipayOrder</opType>"+"<orderId>"+ParkPayModelInfo.parkPayModel.getOrderId()+"</orderId>";
        payHandler.setDialog(dialogPay);
        baseInterface.getCcObjectInfo("", param, new OrderModel(), payHandler);
    }

    /**
     * Handles the order reply. An rt of 0 together with a total_fee above zero leads to pay. A fee
     * that is not positive, any other rt, or a null reply ends with a toast.
     */
    private CcHandler payHandler = new CcHandler() {
        @Override
        public void dealMessage(Message msg){
            order = (OrderModel) msg.obj;
            if (order != null && CcStringUtil.checkRt(order.getRt(), "0")) {
                Double con = CcStringUtil.toDouble(order.getTotal_fee());
                if(con >0){
                    pay();
                }else{
                    commomUtil.showToast("没有检测到支付信息");
                }
            } else {
                commomUtil.showToast("支付失败...");
            }
        }

        @Override
        public void hasNoNet() {

        }
    };

    /**
     * Receives the PayResult posted by the payment thread. It is created without a Looper
     * argument, so it is bound to the thread that builds the activity, and its toasts run there.
     * Only 9000, 4000 and 6001 record an outcome: 2 after success, and 1 after failure or
     * cancellation. 8000, 6002 and any other status only show a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = (PayResult) msg.obj;
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // resultStatus 为“9000”代表支付成功
            switch (resultStatus){
                case "9000":
                    commomUtil.showToast("支付成功!");
                    checkZFBPay(2);//支付成功
                    break;
                case "8000":
                    commomUtil.showToast("正在处理中...");
                    break;
                case "4000":
                    commomUtil.showToast("订单支付失败!");
                    checkZFBPay(1);//支付失败
                    break;
                case "6001":
                    commomUtil.showToast("取消支付");
                    checkZFBPay(1);//取消支付
                    break;
                case "6002":
                    commomUtil.showToast("网络连接出错");
                    break;
                default:
                    commomUtil.showToast("订单支付失败!");
                    break;
            }

        }
    };

    /**
     * Stops with a warning when the partner, private key or seller id is missing. Otherwise it
     * signs the order string and URL-encodes only the signature. The parts are joined as
     * orderInfo&sign="…"&sign_type="RSA".
     */
    public void pay() {
        if (TextUtils.isEmpty(order.getPartner())
                || TextUtils.isEmpty(order.getPrivate_key())
                || TextUtils.isEmpty(order.getSeller_id())) {
            commomUtil.showWarnMsg("警告", "需要配置PARTNER | RSA_PRIVATE| SELLER", "", null);
            return;
        }
        String orderInfo = getOrderInfo();
        String sign = sign(orderInfo);
        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding fails, sign keeps its unencoded value.
            e.printStackTrace();
        }

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign
                + "\"&" + getSignType();
        // The Alipay call blocks until it returns a result, so it runs on a new thread and passes
        // that result to mHandler instead of touching views directly.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayResult payResult = AliPayUtil.getIns(CarPayMentSecondActivity.this).
                        _get_alipay(payInfo);
                // 调用支付接口，获取支付结果
                Message msg = new Message();
                msg.obj = payResult;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * create the order info. 创建订单信息
     *
     */
    public String getOrderInfo() {
        // This exact string is what sign receives, so the same text must be sent as the first part
        // of payInfo. Every value is wrapped in double quotes and the pairs are joined with &.
        String orderInfo = "partner=" + "\"" + order.getPartner()
                + "\"";
        orderInfo += "&seller_id=" + "\"" + order.getSeller_id() + "\"";
        orderInfo += "&out_trade_no=" + "\"" + order.getOut_trade_no()
                + "\"";
        orderInfo += "&subject=" + "\"" +"停车费" + "\"";
        orderInfo += "&body=" + "\"" + order.getBody() + "\"";
        orderInfo += "&total_fee=" + "\"" + order.getTotal_fee()
                + "\"";
        orderInfo += "&notify_url=" + "\"" + order.getNotify_url()
                + "\"";

        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     */
    public String sign(String content) {
        // Signs with the private key carried in the server's order reply, not with a key held by
        // the app.
        return SignUtils.sign(content, order.getPrivate_key());
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private void checkZFBPay(int code){
        // Stores the Alipay outcome in the shared ParkPayModelInfo.code: 2 after success, 1 after
        // failure or cancellation.
        ParkPayModelInfo.code = code;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the fee on every resume, including the first one and any return from the Alipay
        // app. A null callback means nothing extra runs after a payable result.
        check(null);
    }

    /**
     * Fetches the fee for plateNums, then checkByCode chooses one callback. onFinishAllNext
     * refreshes the labels and then runs the caller's callback, if there is one. onAllFinish,
     * onMoneyPayNext and onMoneyPayFinish each broadcast finishPayMent and close this screen; the
     * last two first open CarHistoryActivity.
     */
    public void check(final ParkPayModelCheckCallBack parkPayModelCheckCallBack){
        commomUtil.getPay(plateNums,true,new CcHandler(){
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // The reply is stored in the shared holder before the check runs, so refreshData
                // and zfbPayThread read this latest fee and orderId.
                ParkPayModelInfo.parkPayModel = (ParkPayModel) msg.obj;
                ParkPayModelInfo.checkByCode(new ParkPayModelCheckCallBack(){
                    @Override
                    public void onFinishAllNext() {
                        super.onFinishAllNext();
                        refreshData();
                        if(parkPayModelCheckCallBack!=null){
                            parkPayModelCheckCallBack.onFinishAllNext();
                        }
                    }

                    @Override
                    public void onAllFinish(String message) {
                        super.onAllFinish(message);
                        showToast(message);
                        sendBroadcast(new Intent("finishPayMent"));
                        finish();
                    }

                    @Override
                    public void onMoneyPayNext() {
                        super.onMoneyPayNext();
                        startActivity(new Intent(baseContext,CarHistoryActivity.class));
                        sendBroadcast(new Intent("finishPayMent"));
                        finish();
                    }

                    @Override
                    public void onMoneyPayFinish() {
                        super.onMoneyPayFinish();
                        startActivity(new Intent(baseContext,CarHistoryActivity.class));
                        sendBroadcast(new Intent("finishPayMent"));
                        finish();
                    }
                });

            }
        });
    }


}
