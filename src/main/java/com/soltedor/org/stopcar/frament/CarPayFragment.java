/*
 * Shows the current parking charge for the plate and starts payment. lazyLoad runs initView, which
 * binds the views and makes this fragment the click listener of the refresh and pay buttons. Both
 * buttons call commomUtil.getPay for the plate and store the returned ParkPayModel in a shared
 * field. initByParkPayModel then renders that model, and only the pay path goes on to a PayDialog.
 * refresh lets a caller supply a model directly without opening the dialog. An invalid model sends
 * a "refreshPage" broadcast instead of updating the views.
 */
package com.soltedor.org.stopcar.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.view.button.CcButton;
import com.soltedor.org.base.circle.view.imageview.CcCircleImageView;
import com.soltedor.org.base.commom.CommomUtil;
import com.soltedor.org.base.fragment.CcBaseFragment;
import com.soltedor.org.base.model.UserInfo;
import com.soltedor.org.stopcar.PayDialog;
import com.soltedor.org.stopcar.model.ParkPayModel;

/**
 * 停车缴费
 */
@SuppressLint("ValidFragment")
public class CarPayFragment extends CcBaseFragment implements View.OnClickListener {
    //主布局
    LinearLayout allbg;
    LinearLayout payedmoneylin;
    /**
     * Shown only when the free amount is non-empty and not "0"; hidden otherwise.
     */
    LinearLayout freemoneylin;
    CcCircleImageView userHead;
    TextView userName;
    TextView plateNums;
    TextView starttime;
    TextView looktime;
    TextView totalmoney;
    TextView payedmoney;
    TextView needmoney;
    TextView freemoney;
    CcButton refreshbtn;
    CcButton pay_btn;

    String platerNums;
    UserInfo userInfo = null; //用户基本信息
    /**
     * Shared by both button callbacks and refresh, and overwritten by whichever result arrives
     * last.
     */
    ParkPayModel parkPayModel = null; //缴费实体类

    /**
     * Created on the first successful pay and reused afterwards through show.
     */
    PayDialog payDialog = null;


    public CarPayFragment() {
        super(R.layout.activity_car_pay);
    }

    public CarPayFragment(String userId, CommomUtil commomUtil, String platerNums) {
        // The user info is captured once here, and commomUtil must be non-null.
        super(commomUtil, userId, R.layout.activity_car_pay);
        this.platerNums = platerNums;
        this.userInfo = commomUtil.getUserInfo();
    }

    @Override
    protected void lazyLoad() {
        initView();
    }

    private void initView() {
        //主布局
        allbg = (LinearLayout) view.findViewById(R.id.all_bg);
        payedmoneylin = (LinearLayout) view.findViewById(R.id.payed_money_lin);
        freemoneylin = (LinearLayout) view.findViewById(R.id.free_money_lin);
        userHead = (CcCircleImageView) view.findViewById(R.id.user_head);
        userName = (TextView) view.findViewById(R.id.userName);
        plateNums = (TextView) view.findViewById(R.id.plateNums);
        starttime = (TextView) view.findViewById(R.id.start_time);
        looktime = (TextView) view.findViewById(R.id.look_time);
        totalmoney = (TextView) view.findViewById(R.id.total_money);
        payedmoney = (TextView) view.findViewById(R.id.payed_money);
        needmoney = (TextView) view.findViewById(R.id.need_money);
        freemoney = (TextView) view.findViewById(R.id.free_money);
        refreshbtn = (CcButton) view.findViewById(R.id.refresh_btn);
        pay_btn = (CcButton) view.findViewById(R.id.pay_btn);
        // Both buttons route to onClick, which tells them apart by view id.
        refreshbtn.setOnClickListener(this);
        pay_btn.setOnClickListener(this);

        //用户信息
        if (userInfo != null) {
            commomUtil.imageLoaderUtil.display(userInfo.getUserHead(), userHead, R.mipmap.defaultroundpannel);
            userName.setText(userInfo.getUserName());
            plateNums.setText(platerNums);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                // The charge is fetched again before paying, so the dialog receives the latest
                // amount and order id.
                commomUtil.getPay(platerNums, true, new CcHandler() {
                    @Override
                    public void hasNoNet() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        parkPayModel = (ParkPayModel) msg.obj;
                        initByParkPayModel(true);
                    }
                });
                break;

            case R.id.refresh_btn:
                // Same request as the pay button, but passes false so the views are only redrawn.
                commomUtil.getPay(platerNums, true, new CcHandler() {
                    @Override
                    public void hasNoNet() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        parkPayModel = (ParkPayModel) msg.obj;
                        initByParkPayModel(false);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 刷新
     *
     * @param parkPayModel
     */
    public void refresh(ParkPayModel parkPayModel) {
        this.parkPayModel = parkPayModel;
        initByParkPayModel(false);
    }

    private void initByParkPayModel(boolean goNext) {
        // A null model or an rt other than "0" leaves the shown values as they were and announces
        // "refreshPage" to receivers instead.
        if (parkPayModel == null || !CcStringUtil.checkRt(parkPayModel.getRt(), "0")) {
            Intent intent = new Intent("refreshPage");
            getActivity().sendBroadcast(intent);
            return;
        }
        // Both amounts go through changeToMoney before display; the needed amount comes from
        // payCharge.
        totalmoney.setText(commomUtil.changeToMoney(parkPayModel.getCharge()));
        needmoney.setText(commomUtil.changeToMoney(parkPayModel.getPayCharge()));
        // For example, a freeMoney of "" or "0" hides the row, while "200" shows it with
        // changeToMoney("200").
        if (CcStringUtil.checkNotEmpty(parkPayModel.getFreeMoney()) && !parkPayModel.getFreeMoney().equals("0")) {
            freemoneylin.setVisibility(View.VISIBLE);
            freemoney.setText(commomUtil.changeToMoney(parkPayModel.getFreeMoney()));
        } else {
            freemoneylin.setVisibility(View.GONE);
        }
        starttime.setText(parkPayModel.getInTimes());
        looktime.setText(parkPayModel.getGetTimes());

        // Only the pay button passes true; refresh and the refresh button stop after updating the
        // views.
        if (goNext) {
            //提示支付弹出框
            if (payDialog == null) {
                //缴费参数依次为：金额，车牌号，时间，orderId
                payDialog = new PayDialog(getActivity(), commomUtil, new String[]{parkPayModel.getOrderCharge(), platerNums, parkPayModel.getGetTimes(), parkPayModel.getOrderId()});
            } else {
                // Later payments reuse the existing dialog and pass it a freshly built array in
                // the same order.
                payDialog.show(new String[]{parkPayModel.getOrderCharge(), platerNums, parkPayModel.getGetTimes(), parkPayModel.getOrderId()});
            }
        }
    }
}
