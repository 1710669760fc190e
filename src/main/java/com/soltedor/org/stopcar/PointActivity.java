/*
 * Lets the user spend loyalty points on a parking charge, in blocks of num (20) points, each worth
 * pointnum (0.5) in currency. initDefaultData reads the charge in cents and the point balance from
 * the launching intent and works out the points to spend and the deduction for full use. Each
 * button click first re-runs initDefaultData, then either offers full use (dialog2) or a deduction
 * from the amount chosen in AmountView (dialog). Confirming calls usePoint, which sends a
 * useCentToPayMoney request. On success the activity sets ParkPayModelInfo.code to 3 and finishes;
 * when points are insufficient, getdatas and getPoint reload the charge and balance and write them
 * back into the intent.
 */
package com.soltedor.org.stopcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.circle.view.button.CcButton;
import com.soltedor.org.base.circle.view.dialog.MessageDialog;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.stopcar.model.ParkPayModel;
import com.soltedor.org.stopcar.model.ParkPayModelInfo;
import com.soltedor.org.stopcar.view.AmountView;

public class PointActivity extends BaseActivity {


    CcButton pointpay;
    CcButton pointallpay;
    TextView pointpaytext,pointpaytext1;
    UserInfo userInfo;
    EditText etAmount;
    MessageDialog messageDialog2;
    /**
     * pount is the point balance; num is the number of points per block; maxnum and minnum are the
     * balance divided by num, rounded up and down.
     */
    int pount, maxnum, minnum,num=20;
    /**
     * pointnum is the money value of one block of num points.
     */
    double s,pointnum=0.5;
    String pointNum, msgs,plateNums;
    double money;
    /**
     * amounts is the block count from AmountView; point is the points to spend; logmoney is the
     * deduction for full use; moneys is the deduction actually sent to the server.
     */
    double max,amounts=1,point,logmoney,moneys;

    private AmountView mAmountView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_point);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("积分");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);
        mAmountView = (AmountView) findViewById(R.id.amount_view);
        pointpay = (CcButton) findViewById(R.id.point_pay);
        pointallpay = (CcButton) findViewById(R.id.point_all_pay);
        etAmount = (EditText) findViewById(R.id.etAmount);

        pointpay = (CcButton) findViewById(R.id.point_pay);
        pointallpay = (CcButton) findViewById(R.id.point_all_pay);

        pointpay.setOnClickListener(new MyOnClickListener());
        pointallpay.setOnClickListener(new MyOnClickListener());

        // Passes the current max deduction, block size, balance and block value to the AmountView,
        // and keeps the block count it reports in amounts.
        mAmountView.setGoods_storage(max, num,pount,pointnum,this);
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                amounts = amount;
            }
        });
    }

    @Override
    public void getData() {
        pointpaytext = (TextView) findViewById(R.id.point_pay_text);
        pointpaytext1= (TextView) findViewById(R.id.point_pay_text1);
        String moneytext="待支付金额 ¥"+money+"元";
        pointpaytext1.setText(moneytext);

        String wholeStr="当前拥有"+pount+"积分";
        pointpaytext.setText(wholeStr);
    }

    @Override
    public void initDefaultData(Intent intent) {
        // The charge arrives in cents, e.g. "1250" gives 12.5; parseDouble throws if the extra is
        // missing or not numeric.
        money = Double.parseDouble(intent.getStringExtra("paymoney"))/100;

        Double d = Double.parseDouble(intent.getStringExtra("paypoint"));
        // Any fractional part of the point balance is dropped.
        pount = d.intValue();
        plateNums=intent.getStringExtra("plateNums");

        double n = (double)pount /num ;
        double m= money/pointnum;
        maxnum =(int)Math.ceil(n);
        minnum =(int)Math.floor(n);
        Double paymoney=minnum*pointnum;
        // Worked example with 130 points: minnum = 6 and paymoney = 3.0. For a 2.0 charge, 3.0 >
        // 2.0, so point = ceil(2.0 / 0.5) * 20 = 80 and logmoney = 2.0. For a 5.0 charge, point =
        // 120 and logmoney = 3.0.
        if (paymoney>money){
            msgs="";
            point=(int)Math.ceil(m)*num;
            logmoney=money;
        }else{
            msgs="";
            point=minnum*num;
            logmoney=minnum*pointnum;
        }

        max= minnum*pointnum;
        Log.e("max",""+max);

    }
    MessageDialog messageDialog;
    private void dialog() {
        // On the point_pay path, money has just been set to amounts * pointnum, so the title shows
        // the deduction the user chose, and confirming sends that value as moneys.
        messageDialog = MessageDialog.getIns(baseContext, messageDialog).setDialogTitle((int)point + "积分\n可抵扣\u00A5"+money+"元").setDialogMsg(msgs+"\n确定后会立即核销减免相关费用")
                .setDoubleBtn(new String[]{"确定使用", "取消"}, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View v) {
                    moneys=money;
                        usePoint();
                    }

                    @Override
                    public void onClickRight(View v) {
                    }
                });
    }

    private void dialog2() {
        // The full-use dialog shows and sends logmoney, the smaller of the charge and the value of
        // all whole blocks held.
        messageDialog2 = MessageDialog.getIns(baseContext, messageDialog2).setDialogTitle((int)point + "积分\n可抵扣\u00A5"+logmoney+"元").setDialogMsg(msgs+"\n确定后会立即核销减免相关费用")
                .setDoubleBtn(new String[]{"确定使用", "取消"}, null, new MessageDialog.OnDoubleBtnClick() {
                    @Override
                    public void onClickLeft(View v) {
                    moneys=logmoney;
                        usePoint();
                    }

                    @Override
                    public void onClickRight(View v) {
                    }
                });
    }

    private void usePoint2() {
        new HttpUtils().setUrl("http://mall.example:8080/app/api/collect/removePromotionCollect").setParams("cardCode",cardCode,"idStr").setMode(HttpUtils.Mode.Flag).post(new HttpHandler() {

            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ParkPayModelInfo.code = 3;
                        finish();

                        break;
                    case 1:
                        commomUtil.showToast("系统错误，积分使用失败");
                        break;
                    case 4:
                        commomUtil.showToast("积分不足");
                        getdatas();
                        break;
                    default:
                        commomUtil.showToast("积分使用失败");
                        break;
                }
            }
        });
    }

    private void usePoint() {
        String phone="13000000000";
        Dialog dialog = commomUtil.showLoadDialog();
        String paramsName = "plateNum";
        // A purely numeric identifier is sent as barcode, anything else as plateNum.
        if (CcStringUtil.isNumber(plateNums)) {
            paramsName = "barcode";
        }
        String params = "<opType>useCentToPayMoney</opType>" +
                "<userId>" + userId + "</userId>" +
                "<type>0</type>" +
                "<" + paramsName + ">" + plateNums + "</" + paramsName + ">" +
                "<phone>" + phone + "</phone>" +
                "<useCent>" + (int) point + "</useCent>" +
                "<disMoney>" + moneys + "</disMoney>";
        // useCent is sent as an integer number of points and disMoney as the deduction picked in
        // the confirmed dialog.
        commomUtil.baseInterface.getCcStringResult("", params, new CcHandler(dialog) {
            @Override
            public void hasNoNet() {

            }
            @Override
            public void dealMessage(Message msg) {
                // what 0 marks success: ParkPayModelInfo.code is set to 3 before finishing; 4
                // means insufficient points and triggers a reload of the charge and balance.
                switch (msg.what) {
                    case 0:
                        ParkPayModelInfo.code = 3;
                        finish();
                        break;
                    case 1:
                        commomUtil.showToast("系统错误，积分使用失败");
                        break;
                    case 4:
                        commomUtil.showToast("积分不足");
                        getdatas();
                        break;
                    default:
                        commomUtil.showToast("积分使用失败");
                        break;
                }
            }
        });
    }
    /**
     * Reloads the parking charge for the plate; a charge is still owed only when rt is "0" and
     * orderCharge is not "0", and then the point balance is refreshed too.
     */
    private void getdatas() {
        commomUtil.getPay(plateNums,true,new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                ParkPayModel parkPayModel = ((ParkPayModel) msg.obj);
                if (parkPayModel != null && CcStringUtil.checkRt(parkPayModel.getRt(), "0") && !parkPayModel.getOrderCharge().equals("0")) {
                    getPoint();
                } else if (parkPayModel !=null && (CcStringUtil.checkRt(parkPayModel.getRt(),"3") || CcStringUtil.checkRt(parkPayModel.getRt(),"2")||CcStringUtil.checkRt(parkPayModel.getRt(),"0") && parkPayModel.getOrderCharge().equals("0"))) {
                    showToast("未产生停车费用");
                    // In both branches that leave, "finishPayMent" is broadcast before finishing
                    // so receivers can close the payment flow as well.
                    final Intent intent=new Intent("finishPayMent");
                    sendBroadcast(intent);
                    finish();
                }else{
                    showToast("查询停车信息失败,请稍后再试...");
                    final Intent intent=new Intent("finishPayMent");
                    sendBroadcast(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Fetches the user's current balance and recomputes the same values as initDefaultData, using
     * the charge held in ParkPayModelInfo.parkPayModel.
     */
    private void getPoint(){
        commomUtil.getUserInfoById(userId, new CommomUtil.OnFinishGetUserInfo() {
            @Override
            public void getSuccess(UserInfo userInfos) {
                userInfo=userInfos;
                pointNum=userInfo.getValidCent();
                pount = Integer.parseInt(pointNum);
                // Writing the fresh charge and balance back into the intent matters because each
                // click re-runs initDefaultData(getIntent()); without this, the next click would
                // use the old values.
                getIntent().putExtra("paymoney", ParkPayModelInfo.parkPayModel.getOrderCharge());
                getIntent().putExtra("paypoint", pointNum);
                money = Double.parseDouble(ParkPayModelInfo.parkPayModel.getOrderCharge())/100;
                s = Double.parseDouble(ParkPayModelInfo.parkPayModel.getOrderCharge())/100;
                Double d = Double.parseDouble(pointNum);
                pount = d.intValue();
                double n = (double) pount / num;
                double m=money/pointnum;
                maxnum = (int) Math.ceil(n);
                minnum = (int) Math.floor(n);

                Double paymoney = minnum * pointnum;
                if (paymoney > money) {
                    msgs="";
                    point = (int) Math.ceil(m)*num;
                    logmoney = s;
                }else{
                    msgs="";
                    point =minnum*num;
                    logmoney =minnum*pointnum;
                }
                max= minnum*pointnum;
                // Pushes the recomputed limits into the AmountView and refreshes both text labels.
                mAmountView.setGoods_storage(max, num, pount, pointnum, PointActivity.this);
                getData();
            }
            @Override
            public void getFail(int errorCode) {
            }
            @Override
            public void getNoNet() {
            }

        },true);
    }


    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Resets money, point and logmoney from the intent on each click, because the
            // point_pay branch overwrites money and point below.
            initDefaultData(getIntent());
            switch (v.getId()) {
                case R.id.point_all_pay:
                    // Fewer points than one block (20) cannot buy any deduction.
                    if (pount < num){
                        showToast("积分不足！");
                    }else{
                        dialog2();
                    }
                break;
                case R.id.point_pay:
                    if (pount < num) {
                        showToast("积分不足！");
                    } else if ("0".equals(etAmount.getText().toString().trim()) || "".equals(etAmount.getText().toString().trim()) || Integer.parseInt(etAmount.getText().toString().trim()) == 0) {
                        showToast("请输入要兑换的金额");
                    } else if (amounts * pointnum > money) {
                        msgs="系统已修正为最高抵扣";
                        dialog2();
                    } else {
                        msgs="";
                        // E.g. 4 blocks give money = 2.0 and point = 80, which dialog() then shows
                        // and sends.
                        money=amounts*pointnum;
                        point = amounts * num;
                        dialog();
                    }
                    break;
            }
        }
    }
}
