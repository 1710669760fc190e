/*
 * Runs a gold-coin purchase screen: six preset tiles and a digits-only text field set how many
 * coins to buy, and two payment-method rows pick a method. On startup, initView binds the views
 * and then calls getMoney, which fetches the per-coin rate into num. Every click and every
 * non-empty edit changes goldnum and then calls getData, which redraws the total and every tile's
 * price from goldnum and num. changebackground and afterTextChanged keep at most one tile
 * highlighted, and none while a typed amount is in use.
 */
package com.soltedor.org.gold;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltedor.org.R;
import com.soltedor.org.base.activity.BaseActivity;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.circle.util.StatusBarCompat;
import com.soltedor.org.base.http.HttpHandler;
import com.soltedor.org.base.http.HttpUtils;

import java.util.ArrayList;

public class GoldpayActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    LinearLayout gold_item_money_1;
    LinearLayout gold_item_money_2;
    LinearLayout gold_item_money_3;
    LinearLayout gold_item_money_4;
    LinearLayout gold_item_money_5;
    LinearLayout gold_item_money_6;

    TextView gold_money_1;
    TextView gold_money_2;
    TextView gold_money_3;
    TextView gold_money_4;
    TextView gold_money_5;
    TextView gold_money_6;

    LinearLayout gold_money_zfb;
    LinearLayout gold_money_wx;

    TextView gold_paygold;
    TextView gold_paymoney;


    ImageView gold_money_zfb2;
    ImageView gold_money_wx2;


    TextView gold_paymoney_button;

    /**
     * Coin count being bought; the default 10 matches the first tile, which initView highlights.
     */
    int goldnum = 10;

    int money;
    /**
     * Per-coin rate from the server; it stays 0 until getMoney's response arrives, so every price
     * shown before then is 0.
     */
    int num;
    /**
     * Tile order here is the index that changebackground uses: index 0 is the 10-coin tile and
     * index 5 is the 200-coin tile.
     */
    ArrayList<LinearLayout> layoutlist = new ArrayList<>();

    /**
     * Selected payment row: 1 for gold_money_zfb (the default) and 2 for gold_money_wx, set in
     * onClick.
     */
    int paynum = 1;

    EditText goldpay_edittext;
    boolean isfirst = true;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_goldpay);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault("金币充值");
        StatusBarCompat.compatByColorId(this, R.color.title_bg);

        gold_item_money_1 = (LinearLayout) findViewById(R.id.gold_item_money_1);
        gold_item_money_2 = (LinearLayout) findViewById(R.id.gold_item_money_2);
        gold_item_money_3 = (LinearLayout) findViewById(R.id.gold_item_money_3);
        gold_item_money_4 = (LinearLayout) findViewById(R.id.gold_item_money_4);
        gold_item_money_5 = (LinearLayout) findViewById(R.id.gold_item_money_5);
        gold_item_money_6 = (LinearLayout) findViewById(R.id.gold_item_money_6);
        gold_money_1 = (TextView) findViewById(R.id.gold_money_1);
        gold_money_2 = (TextView) findViewById(R.id.gold_money_2);
        gold_money_3 = (TextView) findViewById(R.id.gold_money_3);
        gold_money_4 = (TextView) findViewById(R.id.gold_money_4);
        gold_money_5 = (TextView) findViewById(R.id.gold_money_5);
        gold_money_6 = (TextView) findViewById(R.id.gold_money_6);
        gold_money_zfb = (LinearLayout) findViewById(R.id.gold_money_zfb);
        gold_money_wx = (LinearLayout) findViewById(R.id.gold_money_wx);
        gold_paygold = (TextView) findViewById(R.id.gold_paygold);
        gold_paymoney = (TextView) findViewById(R.id.gold_paymoney);


        gold_money_zfb2 = (ImageView) findViewById(R.id.gold_money_zfb2);
        gold_money_wx2 = (ImageView) findViewById(R.id.gold_money_wx2);

        gold_paymoney_button = (TextView) findViewById(R.id.gold_paymoney_button);

        layoutlist.add(gold_item_money_1);
        layoutlist.add(gold_item_money_2);
        layoutlist.add(gold_item_money_3);
        layoutlist.add(gold_item_money_4);
        layoutlist.add(gold_item_money_5);
        layoutlist.add(gold_item_money_6);

        goldpay_edittext = (EditText) findViewById(R.id.goldpay_edittext);
        gold_item_money_1.setOnClickListener(this);
        gold_item_money_2.setOnClickListener(this);
        gold_item_money_3.setOnClickListener(this);
        gold_item_money_4.setOnClickListener(this);
        gold_item_money_5.setOnClickListener(this);
        gold_item_money_6.setOnClickListener(this);

        goldpay_edittext.addTextChangedListener(this);

        gold_money_zfb.setOnClickListener(this);
        gold_money_wx.setOnClickListener(this);
        gold_paymoney_button.setOnClickListener(this);

        goldpay_edittext.setInputType(InputType.TYPE_CLASS_PHONE);
        changebackground(0);
        // The digits-only key listener is set after the input type, so the field accepts just 0-9
        // and a typed amount is never negative.
        goldpay_edittext.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        // Requested last, so the response's call to getData finds all views already bound.
        getMoney();
    }


    /**
     * Posts with empty params and expects a GoldModel object; the error and no-data callbacks do
     * nothing, so num then stays 0.
     */
    public void getMoney() {
        new HttpUtils()
                .setUrl("http://shop.example:8080/app/api/scale/getGoldScale")
                .setParams("")
                .setMode(HttpUtils.Mode.Object)
                .setClass(GoldModel.class).post(new HttpHandler() {
            @Override
            public void dealMessage(Message msg) {
                GoldModel goldModel = (GoldModel) getObject(msg);
                // The rate is stored before getData so the redraw uses it.
                num = goldModel.getLeftScale();
                getData();
            }

            @Override
            public void hasError() {

            }

            @Override
            public void hasNoData() {

            }
        });
    }

    /**
     * Prices are the coin count times num: with num = 2 and goldnum = 30, the labels read 60 for
     * the total and 20, 40, 60, 100, 200 and 400 on the six tiles.
     */
    @Override
    public void getData() {
        gold_paygold.setText("购买金币：" + goldnum + "个");
        // The long cast makes the total multiply in long arithmetic, so a large typed goldnum does
        // not wrap; the tile prices use int arithmetic.
        gold_paymoney.setText("支付金额:" + (long) goldnum * num + "元");
        gold_money_1.setText("售价：" + 10 * num + "元");
        gold_money_2.setText("售价：" + 20 * num + "元");
        gold_money_3.setText("售价：" + 30 * num + "元");
        gold_money_4.setText("售价：" + 50 * num + "元");
        gold_money_5.setText("售价：" + 100 * num + "元");
        gold_money_6.setText("售价：" + 200 * num + "元");
    }

    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        // Tile cases clear the typed amount, highlight their tile and set the matching coin count;
        // the payment cases swap the two check icons; the pay button only shows a toast.
        switch (v.getId()) {
            case R.id.gold_item_money_1:
                // Clearing the field fires afterTextChanged synchronously; goldnum is assigned
                // after that call, so the tile's preset always wins over anything the watcher did.
                goldpay_edittext.setText("");
                changebackground(0);
                goldnum = 10;
                break;
            case R.id.gold_item_money_2:
                goldpay_edittext.setText("");
                changebackground(1);
                goldnum = 20;
                break;
            case R.id.gold_item_money_3:
                goldpay_edittext.setText("");
                changebackground(2);
                goldnum = 30;
                break;
            case R.id.gold_item_money_4:
                goldpay_edittext.setText("");
                changebackground(3);
                goldnum = 50;
                break;
            case R.id.gold_item_money_5:
                goldpay_edittext.setText("");
                changebackground(4);
                goldnum = 100;
                break;
            case R.id.gold_item_money_6:
                goldpay_edittext.setText("");
                changebackground(5);
                goldnum = 200;
                break;
            case R.id.gold_money_zfb:
                gold_money_zfb2.setImageResource(R.mipmap.item_givecoupon_on);
                gold_money_wx2.setImageResource(R.mipmap.item_givecoupon_off);
                paynum = 1;
                break;
            case R.id.gold_money_wx:
                gold_money_zfb2.setImageResource(R.mipmap.item_givecoupon_off);
                gold_money_wx2.setImageResource(R.mipmap.item_givecoupon_on);
                paynum = 2;
                break;
            case R.id.gold_paymoney_button:
                showToast("功能建设中");
                break;
        }
        // Runs after every click, the payment-method clicks included, so the labels always reflect
        // the current goldnum and num.
        getData();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The parameter shadows the field num: here it is a tile index, not the rate. An index outside
     * 0-5 leaves every tile unhighlighted.
     */
    public void changebackground(int num) {
        for (int i = 0; i < layoutlist.size(); i++) {
            if (i == num) {
                layoutlist.get(i).setBackgroundResource(R.mipmap.goldpay_item);
            } else {
                layoutlist.get(i).setBackgroundResource(R.drawable.round_gold_button);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only text that CcStringUtil.checkNotEmpty accepts changes the selection; text cleared by
        // a tile click leaves that tile's state alone.
        if (CcStringUtil.checkNotEmpty(s.toString())) {
            // goldnum is reset before parsing, so if parsing fails the amount stays 0.
            goldnum = 0;
            gold_item_money_1.setBackgroundResource(R.drawable.round_gold_button);
            gold_item_money_2.setBackgroundResource(R.drawable.round_gold_button);
            gold_item_money_3.setBackgroundResource(R.drawable.round_gold_button);
            gold_item_money_4.setBackgroundResource(R.drawable.round_gold_button);
            gold_item_money_5.setBackgroundResource(R.drawable.round_gold_button);
            gold_item_money_6.setBackgroundResource(R.drawable.round_gold_button);
            try {
                // A digit string too long for an int, such as "99999999999", throws here and
                // leaves goldnum at 0, so the totals show 0.
                goldnum = Integer.parseInt(s.toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            getData();
        }
    }

}
