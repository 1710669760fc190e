/*
 * Shows a payment dialog for a parking charge, lets the user toggle between two payment options,
 * and on confirm requests an Alipay order from the server and then launches the Alipay payment.
 * The constructor shows the dialog before inflating its layout, then initView binds the views and
 * initByModel fills in amount, plate and time from values. Confirm runs zfbPayThread, whose
 * response reaches payHandler; payHandler stores the OrderModel in the order field and calls pay.
 * pay builds, signs and encodes the order string and calls Alipay on a background thread, and
 * mHandler turns the returned status into a toast. pay, getOrderInfo and sign all read order, so
 * they only work after payHandler has set it.
 */
package com.soltedor.org.stopcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.BaseInterface;
import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.button.CcButton;
import com.soltedor.org.base.circle.view.viewgroup.CcLinearLayout;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.util.SignUtils;
import com.soltedor.org.stopcar.model.OrderModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import qqkj.qqkj_library.pay.alipay.AliPayUtil;
import qqkj.qqkj_library.pay.alipay.model.PayResult;

public class PayDialog extends AlertDialog implements View.OnClickListener {


    Window window;
    CommomUtil commomUtil;
    Context context;
    TextView dialogmsgtitle;

    TextView money,plateNums,regtime;

    ImageView paywximg;
    CcLinearLayout paywx;
    ImageView payzfbimg;
    CcLinearLayout payzfb;
    CcButton btnsingle;
    /**
     * values[0] is the amount in cents, [1] the plate, [2] the time text and [3] the order id
     * later sent to the server.
     */
    String[] values;
    /**
     * Selection state: 1 means the option marked by payzfbimg is chosen, 0 the one marked by
     * paywximg, -1 neither; only 1 lets the confirm button start a payment.
     */
    int code = 1;
    Dialog dialogPay;
    OrderModel order;
    BaseInterface baseInterface;

    LinearLayout dialogbg;

    public PayDialog(Context context, int theme) {
        super(context, theme);
    }

    public PayDialog(Context context, CommomUtil commomUtil, String[] values) {
        super(context);
        this.context = context;
        this.commomUtil = commomUtil;
        this.values = values;
        this.baseInterface = commomUtil.baseInterface;
        // show() runs first so the dialog window exists before getWindow(), setContentView and the
        // view lookups in initView use it.
        show();
        window = getWindow();
        View view = getLayoutInflater().inflate(R.layout.show_dialog_pay, null);
        setContentView(view);
        dialogbg = (LinearLayout) view.findViewById(R.id.dialog_bg);
        AutoUtils.auto(view);
       initView();
    }

    public PayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {
        dialogmsgtitle = (TextView) window.findViewById(R.id.dialog_msg_title);
        money = (TextView) window.findViewById(R.id.money);
        plateNums=(TextView) window.findViewById(R.id.plateNums);
        regtime=(TextView) window.findViewById(R.id.reg_time);
        paywximg = (ImageView) window.findViewById(R.id.pay_wx_img);
        paywx = (CcLinearLayout) window.findViewById(R.id.pay_wx);
        payzfbimg = (ImageView) window.findViewById(R.id.pay_zfb_img);
        payzfb = (CcLinearLayout) window.findViewById(R.id.pay_zfb);
        btnsingle = (CcButton) window.findViewById(R.id.btn_single);
        dialogmsgtitle.setOnClickListener(this);
        paywx.setOnClickListener(this);
        payzfb.setOnClickListener(this);
        btnsingle.setOnClickListener(this);
        initByModel();
    }

    /**
     * Reuses an existing dialog with new values; initByModel also resets the selection to option 1
     * before the dialog is shown again.
     */
    public  void show(String[] values){
        this.values = values;
        initByModel();
        show();
    }

    private void initByModel() {
        Double moneyVal = CcStringUtil.toDouble(values[0]);
        // The amount is stored in cents and shown in yuan, e.g. "1250" becomes 12.5 and is
        // displayed as ¥12.5.
        money.setText("\u00A5"+moneyVal/100);
        plateNums.setText(values[1]);
        regtime.setText(values[2]);
        // ok1 is the image for the selected option, so this marks option 1 as chosen and option 0
        // as not chosen, matching code = 1.
        code=1;
        paywximg.setImageResource(R.mipmap.ok);
        payzfbimg.setImageResource(R.mipmap.ok1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_single:
                // Only option 1 starts a payment; code 0 and code -1 both show the toast asking
                // the user to pick a payment method.
                if(code == 1){
                    zfbPayThread();
                    // The dialog closes at once, while the order request and payment keep running
                    // through payHandler and mHandler, so their toasts appear after it is gone.
                    PayDialog.this.dismiss();
                }else {
                    commomUtil.showToast("请选择支付方式");
                }
                break;
            case R.id.dialog_msg_title:
                PayDialog.this.dismiss();
                break;
            case R.id.pay_wx:
                // Tapping the option that is already selected clears the choice (-1, both images
                // unselected); tapping the other option selects this one and unmarks the other.
                if (code == 0) {
                    code = -1;
                    paywximg.setImageResource(R.mipmap.ok);
                    payzfbimg.setImageResource(R.mipmap.ok);
                } else {
                    code = 0;
                    paywximg.setImageResource(R.mipmap.ok1);
                    payzfbimg.setImageResource(R.mipmap.ok);
                }
                break;

            case R.id.pay_zfb:
                if (code == 1) {
                    code = -1;
                    paywximg.setImageResource(R.mipmap.ok);
                    payzfbimg.setImageResource(R.mipmap.ok);
                } else {
                    code = 1;
                    paywximg.setImageResource(R.mipmap.ok);
                    payzfbimg.setImageResource(R.mipmap.ok1);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // The context must be an Activity for this cast; dismissing is skipped while the Activity
        // is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    private void zfbPayThread() {
        dialogPay = commomUtil.showLoadDialog();
        // The request body is an XML fragment: the addAlipayOrder operation plus the order id from
        // values[3].
        String param = "<opType>addAlipayOrder</opType>" +
                "<orderId>"+values[3]+"</orderId>";
        payHandler.setDialog(dialogPay);
        baseInterface.getCcObjectInfo("",param,new OrderModel(),payHandler);
    }
    /**
     * Receives the server's reply to addAlipayOrder as an OrderModel and decides whether a payment
     * can be started.
     */
    private CcHandler payHandler = new CcHandler(){

        @Override
        public void hasNoNet() {

        }

        @Override
        public void dealMessage(Message msg) {
            order= (OrderModel) msg.obj;
            // A reply only leads to payment when rt is "0" and total_fee parses to a positive
            // number, e.g. "0.01" goes on to pay() while "0" shows the no-payment-info toast.
            if(order!=null && CcStringUtil.checkRt(order.getRt(),"0")){
                Double fee = CcStringUtil.toDouble(order.getTotal_fee());
                if(fee>0){
                    pay();
                }else {
                    commomUtil.showToast("没有检测到支付信息");
                }
            }else {
                commomUtil.showToast("支付失败...");
            }
        }
    };
    /**
     * Created on the thread that builds the dialog, so payment results posted from the background
     * thread are handled back on that thread, where toasts and broadcasts run.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = (PayResult) msg.obj;
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            switch (resultStatus){
                // 9000 is treated as success: besides the toast, a "refreshHistory" broadcast is
                // sent for any registered receivers.
                case "9000":
                    commomUtil.showToast("支付成功!");
                    context.sendBroadcast(new Intent("refreshHistory"));
                    break;
                case "8000":
                    commomUtil.showToast("正在处理中...");
                    break;
                case "4000":
                    commomUtil.showToast("订单支付失败!");
                    break;
                case "6001":
                    commomUtil.showToast("取消支付");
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

    public void pay() {
        // 订单
        if (TextUtils.isEmpty(order.getPartner()) || TextUtils.isEmpty(order.getPrivate_key()) || TextUtils.isEmpty(order.getSeller_id())) {
            commomUtil.showWarnMsg("警告","需要配置PARTNER | RSA_PRIVATE| SELLER","",null);
            return;
        }
        String orderInfo = getOrderInfo();

        // 对订单做RSA 签名
        String sign = sign(orderInfo);
        // If encoding fails, the unencoded signature is kept and used in payInfo.
        try {
            // 对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 调用支付接口，获取支付结果
                PayResult payResult= AliPayUtil.getIns((Activity) context)._get_alipay(payInfo);
                Message msg = new Message();
                msg.obj = payResult;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Builds the order as key="value" pairs joined by "&", mixing server-supplied fields from
     * order with fixed values; this exact string is both signed and sent, so the signature covers
     * the field order and quoting used here.
     */
    public String getOrderInfo() {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + order.getPartner() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + order.getSeller_id() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + order.getOut_trade_no() + "\"";

        // 商品名称
        orderInfo += "&subject=\"停车费\"";

        // 商品详情
        orderInfo += "&body=\"" + order.getBody() + "\"";

        // 商品金额
        orderInfo += "&total_fee=\"" + order.getTotal_fee() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + order.getNotify_url() + "\"";

        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }
    /**
     * Signs with the private key that came in the server's OrderModel, so order must already be
     * set.
     */
    public String sign(String content) {
        return SignUtils.sign(content, order.getPrivate_key());
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

}
